/*
 * Shows one posted item with its author, text, date and pictures, and lists the comments made on
 * it. A logged-in user can post a top-level comment or reply to one comment, and any user can like
 * a comment. onCreate binds the views, sets up the list layout and a full-window overlay, reads
 * the item and user data from the Intent and SharedPreferences, fills the header and then fetches
 * the comments. Each network call goes through NetworkRequests with a signed FKEY parameter and is
 * handled in SimpleSubscriber callbacks. Likes are also stored as local LikeDBModel rows, and a
 * comment that already has a row is not liked again. The comments list backs the adapter and is
 * cleared and refilled after each successful post, and commentCount goes back to the caller when
 * the screen closes.
 */
package com.example.gong.ldxfzd.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import adapter.CommentAdapter;
import adapter.SquareGridAdapter;
import adapter.ThreeColumnAdapter;

import app.net.NetworkRequests;
import app.net.SimpleSubscriber;
import app.net.ApiUrls;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.example.gong.news.DBflowModel.LikeDBModel;
import com.example.gong.news.DBflowModel.LikeDBModel_Table;
import com.example.gong.news.R;
import com.example.gong.ldxfzd.bean.CommentListModel;
import com.example.gong.ldxfzd.bean.RequestResultModel;
import com.example.gong.ldxfzd.utils.WrapContentLinearLayoutManager;
import com.example.gong.ldxfzd.utils.ThemeUtils;
import com.example.gong.ldxfzd.utils.DateUtils;
import com.google.gson.Gson;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.yolanda.nohttp.Logger;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import security.RequestSigner;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.chensir.expandabletextview.ExpandableTextView;

public class CommontListActivity extends AppCompatActivity {
    @BindView(R.id.news_rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.user_conmentlist)
    LinearLayout ll_Pinglun;
    @BindView(R.id.ll_conment)
    LinearLayout postComment;
    @BindView(R.id.ll_comment_form)
    LinearLayout ll_comment_form;
    @BindView(R.id.et_comment)
    EditText et_comment;
    @BindView(R.id.tv_text_count)
    TextView tvTextCount;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.pb_commentlist)
    ProgressBar mProgressBar;
    @BindView(R.id.ll_bbs_content)
    RelativeLayout llBBs;
    @BindView(R.id.icon_head)
    CircleImageView iconHead;
    @BindView(R.id.icon_name)
    TextView tvName;
    @BindView(R.id.tv_content)
    ExpandableTextView tvContent;
    @BindView(R.id.rv_pics)
    RecyclerView mRecyclerView_pic;
    @BindView(R.id.tv_date)
    TextView tvDate;
    private CommentAdapter commentAdapter;
    private ThreeColumnAdapter picGridAdapter;
    private SquareGridAdapter picListAdapter;
    /**
     * This is the same list object handed to commentAdapter in readIntentData. loadComments
     * appends to it, and submitComment clears it before reloading.
     */
    private List<CommentListModel.PdListBean> comments = new ArrayList<>();
    /**
     * When true, the next loadComments completion runs the delayed load-more branch instead of
     * replacing the adapter data.
     */
    private boolean needsRefresh = false;
    private boolean loadMoreRequested = false;
    /**
     * Set only after a successful post. It decides whether closing the screen sets a result.
     */
    private boolean commentPosted = false;
    private int loadedCount = 0;
    /**
     * Counts the comments posted during this session, not the total on the server. It is returned
     * as the "num" extra.
     */
    private int commentCount = 0;
    /**
     * The row whose reply button was tapped last. onActivityResult redraws this row.
     */
    private int clickedPosition;
    private String type;
    private String docId;
    /**
     * An empty string marks a top-level comment, and submitComment sends it as "0". The value
     * starts from the PARENT_ID extra and is overwritten by the post and reply buttons.
     */
    private String parentId;
    private String docTitle;
    private String docPubUrl;
    private String userId;
    private String userName;
    private String spareText;
    private String commentText;
    private String signKey;
    private String date;
    /**
     * Holds the full URLs of the item's pictures. The whole list goes to PhotoActivity together
     * with the tapped index.
     */
    ArrayList<String> imageUrls = new ArrayList<>();
    private String authorPhoto;
    private String authorName;
    private String content;
    private String imagePaths;
    public static final int LIKE_TYPE = 1;
    /**
     * One instance is created in readIntentData and reused for every like, so each save writes
     * through the same object with fresh field values.
     */
    private LikeDBModel likeModel;


    /**
     * Order matters here. Views must be bound before initViews touches mRecyclerView, and
     * readIntentData creates commentAdapter before initAdapter attaches it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commont_list);
        ButterKnife.bind(this);
        initViews();
        readIntentData();
        initAdapter();
        bindListeners();
        setItemTouchListener();
    }

    private void setItemTouchListener() {
        // The position from each child click is used directly as an index into comments.
        mRecyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_like_num:
                        // The local like table is checked first. Only when no row exists for this
                        // comment is it saved locally, sent to the server and redrawn with the
                        // LIKE_TYPE payload as a partial update.
                        if (!isLiked(comments.get(position).getAPPCOMMENT_ID())) {
                            saveLike(comments.get(position).getAPPCOMMENT_ID());
                            postLike(position);
                            commentAdapter.notifyItemChanged(position, LIKE_TYPE);
                        } else {
                            Toast.makeText(CommontListActivity.this, "已经点赞", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    // Remembers the row so that a later onActivityResult can update it.
                    case R.id.ll_comment_num:
                        clickedPosition = position;
                        showReplyForm(position);
                        break;
                }
            }
        });
    }

    /**
     * @param position 点评位置
     */
    private void showReplyForm(int position) {
        boolean isLoggedIn = isLoggedIn();
        if (isLoggedIn) {
            // The tapped comment's id becomes the parent for the next submit, which turns that
            // submit into a reply.
            parentId = comments.get(position).getAPPCOMMENT_ID();
            ll_comment_form.setVisibility(View.VISIBLE);
            et_comment.requestFocus();
            if (comments.get(position).getUSER_NAME() != null) {
                // The hint names the user being replied to. When the name is null, the previous
                // hint stays.
                et_comment.setHint("@// " + comments.get(position).getUSER_NAME() + ":");
            }
            // Toggles the soft keyboard so the focused field can be typed into.
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            Toast.makeText(CommontListActivity.this, "您需要登录以后才可以评论！", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Sends one like to the server. It works without a login: when no USER_ID is stored, the saved
     * UUID is sent in its place, and an empty name is replaced by a fixed anonymous label.
     */
    private void postLike(int position) {
        Map<String, String> param = new HashMap();
        SharedPreferences sp = getSharedPreferences("user_info", MODE_PRIVATE);
        String usr_id = sp.getString("USER_ID", "");
        String usr_name = sp.getString("name", "");
        if ("".equals(usr_id)) usr_id = sp.getString("UUID", "");
        if ("".equals(usr_name)) usr_name = "匿名用户";
        param.put("BBSDOC_ID", comments.get(position).getAPPCOMMENT_ID());
        param.put("USER_ID", usr_id);
        param.put("USER_NAME", usr_name);
        param.put("LIKETYPE", "1");
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

        // FKEY is the signature of the parameter name followed by today's date in yyyyMMdd form
        // and a fixed suffix, so the signed input changes every day. submitComment and
        // loadComments use the same scheme with their own key names.
        String signKey = RequestSigner.sign("BBSDOC_ID" + dateFormat.format(new Date()) + ",fh,");
        param.put("FKEY", signKey);

        Request<String> request = NoHttp.createStringRequest(ApiUrls.APP + "/app/applikerecord/addLike", RequestMethod.POST);
        request.add(param);

        // The reply is only logged. The like marker and the row were already updated in the click
        // handler before this request was sent.
        NetworkRequests.execute(this, request, new SimpleSubscriber() {
            @Override
            public void onNext(Object o) {
                onResponse((Response<String>) o);
            }

            public void onResponse(Response<String> response) {
                Log.e("nohttp", response.get());
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                Log.e("nohttp.error", String.valueOf(e.getMessage()));
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }
        });
    }

    /**
     * A row counts only if it matches both the id and type LIKE_TYPE. querySingle returns null
     * when no row matches.
     */
    private LikeDBModel findLikeModel(String id) {
        return SQLite.select().from(LikeDBModel.class)
                .where(LikeDBModel_Table.newsId.eq(id)).and(
                        LikeDBModel_Table.type.eq(LIKE_TYPE)).querySingle();
    }

    public boolean isLiked(String id) {
        LikeDBModel model = findLikeModel(id);
        return model != null ? true : false;
    }

    /**
     * Writes the like row on an io thread and observes on the main thread. The subscriber only
     * logs errors.
     */
    private void saveLike(final String commentId) {
        Observable.create(new Observable.OnSubscribe<LikeDBModel>() {

            @Override
            public void call(Subscriber<? super LikeDBModel> subscriber) {
                // likeModel is shared, so its fields are overwritten before every save.
                likeModel.newsId = commentId;
                likeModel.isLike = true;
                likeModel.type = LIKE_TYPE;
                likeModel.save();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("error", e.getMessage());
                    }

                    @Override
                    public void onNext(Object o) {
                        onSaved((LikeDBModel) o);
                    }

                    public void onSaved(LikeDBModel model) {
                    }
                });
    }

    private boolean overlayAdded;
    private WindowManager windowManager = null;
    private View overlayView = null;
    InputMethodManager inputMethodManager;
    /**
     * Sets the list layout and caches the InputMethodManager used by the post and reply buttons.
     * It then adds the overlay and tints it: night mode gets night_mask, and day mode gets
     * transparent.
     */
    private void initViews() {
        setupLayoutManager();
        inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        // This must come before the tint below, because overlayView is only created in addOverlay.
        addOverlay();
        if (ThemeUtils.isNightMode()) {
            overlayView.setBackgroundResource(R.color.night_mask);
        } else {
            overlayView.setBackgroundResource(android.R.color.transparent);
        }
    }

    private void addOverlay() {
        if (!overlayAdded) {
            // The overlay is an application window flagged as neither touchable nor focusable.
            // Touches and key input therefore reach the activity underneath, while the overlay
            // only colours the screen.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            overlayView = new View(this);
            windowManager.addView(overlayView, params);
            // Prevents a second overlay view from being added.
            overlayAdded = true;
        }
    }

    /**
     * Called from onDestroy so the overlay view is taken out of the window manager along with the
     * activity.
     */
    private void removeOverlay() {
        if (overlayAdded) {
            windowManager.removeViewImmediate(overlayView);
            windowManager = null;
            overlayView = null;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event of a press is handled, which is when the repeat count is 0.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            if (commentPosted) {
                // Returns the starting Intent with result code 105 and the extra "num" set to
                // commentCount. For example, two successful posts send num = 2.
                setResult(105, getIntent().putExtra("num", commentCount));
                finish();
            } else {
                finish();
            }
        }
        return false;
    }


    private void bindListeners() {

        // Uses the same closing logic as the back key in onKeyDown.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commentPosted) {
                    setResult(105, getIntent().putExtra("num", commentCount));
                    finish();
                } else {
                    finish();
                }
            }
        });

        postComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isLoggedIn = isLoggedIn();
                if (isLoggedIn) {
                    // An empty parentId marks a top-level comment, and submitComment turns it into
                    // PARENT_ID "0".
                    parentId = "";
                    ll_comment_form.setVisibility(View.VISIBLE);
                    et_comment.setHint("优质评论将会被优先展示…");
                    et_comment.requestFocus();
                    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    Toast.makeText(CommontListActivity.this, "您需要登录以后才可以评论！", Toast.LENGTH_SHORT).show();
                }
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_comment.clearFocus();
                ll_comment_form.setVisibility(View.GONE);
                hideKeyboard(CommontListActivity.this);
            }
        });

        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty string is rejected. Text made of spaces alone is still
                // submitted.
                commentText = et_comment.getText().toString();
                if (!commentText.equals("")) {
                    submitComment();
                } else {
                    Toast.makeText(CommontListActivity.this, "您没有评论!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //评论文字数
        et_comment.addTextChangedListener(new TextWatcher() {
            private CharSequence lastText;
            private int selectionStart;
            private int selectionEnd;
            // The character limit, shown as the denominator of the counter.
            int maxLength = 100;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the latest text so that afterTextChanged can test its length.
                lastText = s;

            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();
                // The counter updates on every change. For example, 37 characters show as 37/100.
                tvTextCount.setText(length + "/" + maxLength);

                selectionStart = et_comment.getSelectionStart();
                selectionEnd = et_comment.getSelectionEnd();
                // When the text grows past maxLength, the span from one before the selection start
                // to the selection end is deleted. This drops the character just typed at the
                // cursor.
                if (lastText.length() > maxLength) {
                    s.delete(selectionStart - 1, selectionEnd);//getSelectionStart()表示选择的字符的开头，getSelectionEnd表示选择的字符的结尾
                    //如果不指定最大输入字数，可以使用setFilters来对其有效输入作限定
                    int tempSelection = selectionEnd;
                    // setText runs this watcher again with the shortened text.
                    et_comment.setText(s);
                    et_comment.setSelection(tempSelection);
                }
            }
        });
    }

    /**
     * Hide keyboard if keyboard is visible
     */
    public void hideKeyboard(Activity activity) {
        // peekDecorView returns null before the window is set up, and hiding needs the window
        // token. Both are checked before the input method is asked to hide.
        if (activity != null) {
            View view = activity.getWindow().peekDecorView();

            if (view != null && view.getWindowToken() != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    private void initAdapter() {
        // commentAdapter was already built in readIntentData, which onCreate runs first. Its rows
        // arrive later through setNewData.
        mRecyclerView.setAdapter(commentAdapter);
    }


    /**
     * Reads the item and document fields from the Intent extras and the current user from the
     * user_info preferences, then fills the header and starts the comment fetch. A null content
     * hides the whole header block, while an empty content leaves the block shown but unfilled.
     */
    private void readIntentData() {
        type = getIntent().getExtras().getString("TYPE");
        docId = getIntent().getExtras().getString("DOC_ID");
        parentId = getIntent().getExtras().getString("PARENT_ID");
        docTitle = getIntent().getExtras().getString("DOC_TITLE");
        docPubUrl = getIntent().getExtras().getString("DOC_PUBURL");
        SharedPreferences sp = getSharedPreferences("user_info", MODE_PRIVATE);
        userId = sp.getString("USER_ID", "");
        userName = sp.getString("name", "");
        authorName = getIntent().getExtras().getString("name");
        authorPhoto = getIntent().getExtras().getString("photo");
        content = getIntent().getExtras().getString("content");
        date = getIntent().getExtras().getString("date");
        imagePaths = getIntent().getExtras().getString("path");
        likeModel = new LikeDBModel();
        // The adapter is built on the shared comments list, so later appends to that list feed
        // this adapter.
        commentAdapter = new CommentAdapter(R.layout.item_comment_list, comments);
        if (content == null) {
            llBBs.setVisibility(View.GONE);
        } else {
            if (!content.isEmpty()) {
                tvName.setText(authorName);
                tvContent.setText(content);
                tvDate.setText(DateUtils.formatDate(date));
                // A photo path containing "null" loads the bundled default avatar. Any other path
                // is appended to ApiUrls.APP + "/app/".
                if (authorPhoto.contains("null")) {
                    Glide.with(this)
                            .load(R.mipmap.txiang)
                            .placeholder(R.mipmap.ic_loading)
                            .error(R.mipmap.ic_load_fail)
                            .dontAnimate()
                            .into(iconHead);
                } else {
                    Glide.with(this)
                            .load(ApiUrls.APP + "/app/" + authorPhoto)
                            .placeholder(R.mipmap.ic_loading)
                            .error(R.mipmap.txiang)
                            .dontAnimate()
                            .into(iconHead);
                }
                // The picture layout depends on the count. A comma list of two, such as
                // "a.jpg,b.jpg", uses the 2-column SquareGridAdapter, and three or more use the
                // 3-column ThreeColumnAdapter. A single path without a comma also goes into the
                // 2-column grid.
                if (imagePaths.isEmpty()) {
                    mRecyclerView_pic.setVisibility(View.GONE);
                } else {
                    if (imagePaths.contains(",")) {
                        String[] imgs = imagePaths.split(",");
                        for (int i = 0; i < imgs.length; i++) {
                            // Each relative path gets the server base plus "/app/" in front of it.
                            imageUrls.add(ApiUrls.APP + "/app/" + imgs[i]);
                            Log.e("imgurl", ApiUrls.APP + "/app/" + imgs[i]);
                        }
                        if (imageUrls.size() <= 2) {
                            mRecyclerView_pic.setLayoutManager(new GridLayoutManager(CommontListActivity.this, 2));
                            picListAdapter = new SquareGridAdapter(R.layout.item_bbs_pic_2, imageUrls);
                            picListAdapter.setItemClickListener(new SquareGridAdapter.OnSquareItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                                }

                                @Override
                                public void onRowClick(View view, int position) {
                                    // Opens PhotoActivity with every picture URL and the tapped
                                    // index, passed as a string.
                                    Intent intent = new Intent(CommontListActivity.this, PhotoActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putStringArrayList("imgs", imageUrls);
                                    bundle.putString("position", position + "");
                                    intent.putExtras(bundle);
                                    CommontListActivity.this.startActivity(intent);

                                }
                            });
                            mRecyclerView_pic.setAdapter(picListAdapter);
                            picListAdapter.notifyDataSetChanged();
                        } else {
                            picGridAdapter = new ThreeColumnAdapter(R.layout.item_bbs_pics, imageUrls);
                            mRecyclerView_pic.setLayoutManager(new GridLayoutManager(CommontListActivity.this, 3));
                            picGridAdapter.setItemClickListener(new ThreeColumnAdapter.OnThreeColumnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                }

                                @Override
                                public void onRowClick(View view, int position) {
                                    Intent intent = new Intent(CommontListActivity.this, PhotoActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putStringArrayList("imgs", imageUrls);
                                    bundle.putString("position", position + "");
                                    intent.putExtras(bundle);
                                    CommontListActivity.this.startActivity(intent);
                                }
                            });
                            mRecyclerView_pic.setAdapter(picGridAdapter);
                            picGridAdapter.notifyDataSetChanged();
                        }
                    } else {
                        imageUrls.add(ApiUrls.APP + "/app/" + imagePaths);
                        mRecyclerView_pic.setLayoutManager(new GridLayoutManager(CommontListActivity.this, 2));
                        picListAdapter = new SquareGridAdapter(R.layout.item_bbs_pic_2, imageUrls);
                        picListAdapter.setItemClickListener(new SquareGridAdapter.OnSquareItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            }

                            @Override
                            public void onRowClick(View view, int position) {
                                Intent intent = new Intent(CommontListActivity.this, PhotoActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putStringArrayList("imgs", imageUrls);
                                bundle.putString("position", position + "");
                                intent.putExtras(bundle);
                                CommontListActivity.this.startActivity(intent);
                            }
                        });
                        mRecyclerView_pic.setAdapter(picListAdapter);
                        picListAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
        // A TYPE extra of "0" hides the ll_Pinglun block.
        if ("0".equals(type)) {
            ll_Pinglun.setVisibility(View.GONE);
        }
        // Comments are fetched last, after the adapter exists, because the response callbacks fill
        // commentAdapter.
        loadComments();
    }


    /**
     * Posts the text of et_comment as a comment on docId, or as a reply when parentId is set. The
     * FKEY is signed with the PARENT_ID key name.
     */
    private void submitComment() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

        signKey = RequestSigner.sign("PARENT_ID" + dateFormat.format(new Date()) + ",fh,");
        Map<String, String> addCommParamsMap = new HashMap<>();
        // An empty parentId is sent as "0", and any other value is sent unchanged.
        if ("".equals(parentId)) {
            addCommParamsMap.put("PARENT_ID", "0");
        } else {
            addCommParamsMap.put("PARENT_ID", parentId);
        }
        addCommParamsMap.put("USER_ID", userId);
        addCommParamsMap.put("USER_NAME", userName);
        addCommParamsMap.put("DOC_ID", docId);

        if ("".equals(docTitle)) {
            addCommParamsMap.put("DOC_TITLE", "");
        } else {
            addCommParamsMap.put("DOC_TITLE", docTitle);
        }
        if ("".equals(docPubUrl)) {
            addCommParamsMap.put("DOC_PUBURL", "");
        } else {
            addCommParamsMap.put("DOC_PUBURL", docPubUrl);
        }
        addCommParamsMap.put("POST_IP", "");
        addCommParamsMap.put("COM_CONTENT", commentText);
        addCommParamsMap.put("TYPE", type);
        addCommParamsMap.put("FKEY", signKey);
        Request<String> request = NoHttp.createStringRequest(ApiUrls.APP + "/app/appcomment/addComment", RequestMethod.POST);
        request.add(addCommParamsMap);
        NetworkRequests.execute(this, request, new SimpleSubscriber() {
            @Override
            public void onNext(Object o) {
                onResponse((Response<String>) o);
            }

            public void onResponse(Response<String> response) {
                Log.e("post_json", response.get());
                Logger.setDebug(true);// 开启NoHttp调试模式。
                Logger.setTag("NoHttpSample");
                // Only the result field of the reply is read. Any value other than "01" is
                // reported as a failure.
                String status = new Gson().fromJson(response.get(), RequestResultModel.class).getResult();

                if ("01".equals(status)) {
                    // The count rises only when the server confirms the post, so a failed submit
                    // does not change the value returned on close.
                    commentCount++;
                    Toast.makeText(CommontListActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                    commentPosted = true;
                    et_comment.clearFocus();
                    et_comment.setText("");
                    ll_comment_form.setVisibility(View.GONE);
                    hideKeyboard(CommontListActivity.this);
                    // The list is cleared before reloading because loadComments appends rather
                    // than replaces, and rows would otherwise appear twice.
                    comments.clear();
                    loadComments();
                } else {
                    Toast.makeText(CommontListActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
                }
            }


            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }
        });
    }

    /**
     * Fetches every comment on docId in one request and appends them to comments. onCompleted then
     * either gives the list to the adapter and hides the progress bar, or finishes a load-more
     * cycle after a 1000 ms delay.
     */
    private void loadComments() {
        Map<String, String> getCommentsMap = new HashMap<>();
        getCommentsMap.put("DOC_ID", docId);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

        String signKey = RequestSigner.sign("DOC_ID" + dateFormat.format(new Date()) + ",fh,");
        getCommentsMap.put("FKEY", signKey);
        Request<String> request = NoHttp.createStringRequest(ApiUrls.APP + "/app/appcomment/getCommAllRecords", RequestMethod.POST);
        request.add(getCommentsMap);
        NetworkRequests.execute(this, request, new SimpleSubscriber() {
            @Override
            public void onNext(Object o) {
                onResponse((Response<String>) o);
            }

            public void onResponse(Response<String> response) {
                Log.e("json", response.get());
                CommentListModel commentListModel = new Gson().fromJson(response.get(), CommentListModel.class);
                // A result of "01" appends pdList. A result of "02" with commsize 0 shows the
                // empty view. Anything else shows a toast saying the request failed.
                if (commentListModel.getResult().equals("01")) {
                    comments.addAll(commentListModel.getPdList());
                } else if (commentListModel.getResult().equals("02") && commentListModel.getCommsize() == 0) {
                    commentAdapter.setEmptyView(R.layout.emptyview_comment, (ViewGroup) mRecyclerView.getParent());
                    Toast.makeText(CommontListActivity.this, "暂无评论！", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(CommontListActivity.this, "请求数据失败，请稍后尝试!", Toast.LENGTH_SHORT).show();
                }
            }


            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                if (needsRefresh) {
                    mRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            // Trace starting from loadedCount 0 and loadMoreRequested false. The
                            // first pass marks the load-more as failed and sets the flag. The
                            // second pass stores the adapter's size in loadedCount. From then on,
                            // as long as that size was at least 1, each pass only completes.
                            if (loadedCount >= 1) {
                                commentAdapter.loadMoreComplete();
                            } else {
                                if (loadMoreRequested) {
                                    loadedCount = commentAdapter.getData().size();
                                    commentAdapter.loadMoreComplete();
                                } else {
                                    loadMoreRequested = true;
                                    commentAdapter.loadMoreFail();
                                    commentAdapter.loadMoreComplete();
                                }
                            }
                            // Reset here so that the next completion takes the plain refresh path
                            // unless the flag is set again.
                            needsRefresh = false;
                        }
                    }, 1000);
                } else {
                    // setNewData receives the same list object the adapter was built with, now
                    // holding the fetched rows.
                    commentAdapter.setNewData(comments);
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    private void setupLayoutManager() {
        //使用自定义的LinearLayoutManager
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 201 with result 202 is handled. Its "num" extra (0 when absent) goes to the
        // adapter, and row clickedPosition is redrawn with payload 2.
        if (requestCode == 201 && resultCode == 202) {
            commentAdapter.setPendingComments(data.getIntExtra("num", 0));
            commentAdapter.notifyItemChanged(clickedPosition, 2);
        }
    }

    /**
     * Login state comes only from the isLogin flag in user_info, which reads as false when the
     * flag is absent.
     */
    public boolean isLoggedIn() {
        SharedPreferences sp = getSharedPreferences("user_info", MODE_PRIVATE);
        return sp.getBoolean("isLogin", false);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the overlay view added in initViews from the window manager.
        removeOverlay();
    }
}
