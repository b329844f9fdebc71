/*
 * Shows one comment as a header with its replies listed below, lets a logged-in user post a reply,
 * and records likes on replies. onCreate binds the views, adds a window-level overlay for night
 * mode, reads the comment and document data from intent extras, and sends a signed request for the
 * replies. The response fills commentList, which is handed to CommentAdapter. Posting sends
 * another signed request, and on success the list is cleared and reloaded while postCount counts
 * the posts. Likes are checked against and stored in a local LikeDBModel table. Tapping a reply
 * relaunches this same activity for a result, and on leaving, the post count goes back to the
 * caller with a result code chosen by where the activity was opened from.
 */
package com.example.gong.ldxfzd.activity;

import adapter.CommentAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.example.gong.news.DBflowModel.LikeDBModel;
import com.example.gong.news.DBflowModel.LikeDBModel_Table;
import com.example.gong.news.R;
import com.example.gong.ldxfzd.applicaiton.MyApp;
import com.example.gong.ldxfzd.bean.CommentListModel;
import com.example.gong.ldxfzd.bean.RequestResultModel;
import com.example.gong.ldxfzd.utils.DateUtils;
import com.example.gong.ldxfzd.utils.ThemeUtils;
import com.example.gong.ldxfzd.utils.WrapContentLinearLayoutManager;
import com.google.gson.Gson;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.yolanda.nohttp.Logger;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import de.hdodenhof.circleimageview.CircleImageView;

import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.net.NetworkRequests;
import app.net.SimpleSubscriber;
import app.net.ApiUrls;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;

import rx.schedulers.Schedulers;

import security.RequestSigner;

import rx.android.schedulers.AndroidSchedulers;

public class CommentDetailActivity extends AppCompatActivity {

    /**
     * Written as the type of every like record and also used as the adapter payload for a like
     * redraw; isCommentLiked only matches records stored with this value.
     */
    public static final int LIKE_TYPE = 1;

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
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.pb_commentlist)
    ProgressBar mProgressBar;
    @BindView(R.id.tv_name)
    TextView tvname;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.iv_icon_head)
    CircleImageView ivHead;
    @BindView(R.id.tv_pinglun_content)
    TextView tvContent;

    /**
     * This list is shared with CommentAdapter: loadComments appends to it, and a successful post
     * clears it before reloading.
     */
    private List<CommentListModel.PdListBean> commentList = new ArrayList<>();
    private CommentAdapter commentAdapter;
    /**
     * pendingRefresh, firstLoadDone and previousCount steer onCompleted in loadComments. When
     * pendingRefresh is true, the adapter's load-more state is settled after a delay instead of
     * the data being replaced.
     */
    private boolean pendingRefresh = false;
    private boolean firstLoadDone = false;
    /**
     * Set after a successful post; both back paths return a result carrying postCount only when
     * this is true.
     */
    private boolean hasPosted = false;
    private int previousCount = 0;

    // Comment, document and user data
    private String signature;
    private String commentText;
    private String docId;
    /**
     * Holds the "from" extra. It is null when an outer caller opens the screen and "this" when
     * openReplyActivity opens it, and it selects the result code on exit.
     */
    private String fromSource;
    private String quotedContent;
    private String postDate;
    private String authorName;
    private String photoUrl;
    /**
     * Forwarded unchanged as TYPE, both to nested reply screens and to the addComment request.
     */
    private String commentType;
    private String parentId;
    private String docPubUrl;
    private String docTitle;
    private String userId;
    private String userName;

    /**
     * Counts the successful posts on this screen and is returned to the caller as the "num" extra.
     */
    private int postCount = 0;
    private LikeDBModel likeRecord;
    /**
     * Marks the row whose reply count is refreshed when the reply screen returns in
     * onActivityResult.
     */
    private int clickedPosition;
    private WindowManager windowManager = null;
    private View overlayView = null;
    /**
     * Guards addOverlayView so that only one overlay is ever added.
     */
    private boolean windowAttached;
    InputMethodManager inputMethodManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. Views must be bound before initViews sets the layout manager.
        // readIntentExtras must create commentAdapter and fill the header fields before
        // setupAdapter binds the header and attaches the adapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_detail);
        ButterKnife.bind(this);

        initViews();
        readIntentExtras();
        setupAdapter();
        setupClickListeners();
        setupItemTouchListener();
    }

    /**
     * Setup the item touch listener for handling comment item clicks
     */
    private void setupItemTouchListener() {
        mRecyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the comment-count and like-count children of a row react; clicks on other
                // children fall through the switch.
                switch (view.getId()) {
                    case R.id.ll_comment_num:
                        clickedPosition = position;
                        openReplyActivity(position);
                        break;
                    case R.id.ll_like_num:
                        handleLikeClick(position);
                        break;
                }
            }
        });
    }

    /**
     * Open reply activity for the selected comment
     */
    private void openReplyActivity(int position) {
        // Relaunches this same screen for the tapped reply. The reply's id becomes PARENT_ID
        // there, and "from" is set to "this" so that the nested instance returns result code 200.
        Intent intent = new Intent(this, CommentDetailActivity.class);
        Bundle bundle = new Bundle();
        CommentListModel.PdListBean comment = commentList.get(position);

        bundle.putString("PARENT_ID", comment.getAPPCOMMENT_ID());
        bundle.putString("name", comment.getUSER_NAME());
        bundle.putString("date", DateUtils.formatDate(comment.getPOST_TIME()));
        bundle.putString("TYPE", commentType);
        bundle.putString("content", comment.getCOM_CONTENT());
        bundle.putString("photo", comment.getPHOTOS());
        bundle.putString("from", "this");
        bundle.putString("DOC_ID", docId);
        bundle.putString("DOC_TITLE", docTitle);
        bundle.putString("DOC_PUBURL", docPubUrl);

        intent.putExtras(bundle);
        // Request code 199 is the one matched in onActivityResult.
        startActivityForResult(intent, 199);
    }

    /**
     * Handle the like click event
     */
    private void handleLikeClick(int position) {
        CommentListModel.PdListBean comment = commentList.get(position);
        String commentId = comment.getAPPCOMMENT_ID();

        // A reply already recorded as liked in the local table gets a toast and no request.
        if (isCommentLiked(commentId)) {
            Toast.makeText(CommentDetailActivity.this, "已经点赞", Toast.LENGTH_SHORT).show();
            return;
        }

        // The local record is written before the server call. The row is then redrawn with the
        // LIKE_TYPE payload so the adapter can update just the like display.
        saveLikeRecord(commentId);
        likeComment(position);
        clickedPosition = position;
        commentAdapter.notifyItemChanged(position, LIKE_TYPE);
    }

    /**
     * Send like request to server
     */
    private void likeComment(int position) {
        Map<String, String> params = new HashMap<>();
        // Falls back to the stored UUID when no user id is saved, and to a fixed anonymous name
        // when no name is saved, so a like can be sent without logging in.
        SharedPreferences pref = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String userId = pref.getString("USER_ID", "");
        String userName = pref.getString("name", "");

        if ("".equals(userId)) {
            userId = pref.getString("UUID", "");
        }
        if ("".equals(userName)) {
            userName = "匿名用户";
        }

        params.put("BBSDOC_ID", commentList.get(position).getAPPCOMMENT_ID());
        params.put("USER_ID", userId);
        params.put("USER_NAME", userName);
        params.put("LIKETYPE", "1");
        // FKEY is the signature of the literal field name, the current day formatted as yyyyMMdd,
        // and a fixed suffix. It therefore changes once per day, not once per reply.
        params.put("FKEY", RequestSigner.sign("BBSDOC_ID" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ",fh,"));

        Request<String> request = NoHttp.createStringRequest(ApiUrls.APP + "/app/applikerecord/addLike", RequestMethod.POST);
        request.add(params);

        NetworkRequests.execute(CommentDetailActivity.this, request, new SimpleSubscriber() {
            @Override
            public void onNext(Object response) {
                // The subscriber delivers an Object, which is cast to the NoHttp string response
                // built above; its body is only logged.
                handleResponse((Response<String>) response);
            }

            void handleResponse(Response<String> likeResult) {
                Log.e("nohttp", likeResult.get());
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

    public boolean isCommentLiked(String commentId) {
        // Matches on both the reply id and LIKE_TYPE, and any matching row counts as liked.
        return SQLite.select()
                .from(LikeDBModel.class)
                .where(LikeDBModel_Table.newsId.eq(commentId))
                .and(LikeDBModel_Table.type.eq(LIKE_TYPE))
                .querySingle() != null;
    }

    private void saveLikeRecord(String newsId) {
        // The save runs on the io scheduler, which keeps the database write off the main thread.
        // It reuses the single likeRecord created in readIntentExtras and overwrites its fields on
        // each like.
        Observable.create(new Observable.OnSubscribe<LikeDBModel>() {
            @Override
            public void call(Subscriber<? super LikeDBModel> subscriber) {
                likeRecord.newsId = newsId;
                likeRecord.isLike = true;
                likeRecord.type = LIKE_TYPE;
                likeRecord.save();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LikeDBModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("error", e.getMessage());
                    }

                    @Override
                    public void onNext(LikeDBModel likeDBModel) {
                        handleLike(likeDBModel);
                    }

                    private void handleLike(LikeDBModel likeDBModel) {
                    }
                });
    }

    private void initViews() {
        setupLayoutManager();
        // addOverlayView must run before the theme check below, because overlayView stays null
        // until then.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        addOverlayView();

        // In night mode the overlay tints the whole window; otherwise it stays transparent but
        // remains attached.
        if (ThemeUtils.isNightMode()) {
            overlayView.setBackgroundResource(R.color.night_mask);
        } else {
            overlayView.setBackgroundResource(android.R.color.transparent);
        }
    }

    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        // A missing key leaves its field null. submitComment sends empty strings for null document
        // fields.
        fromSource = extras.getString("from");
        quotedContent = extras.getString("content");
        postDate = extras.getString("date");
        authorName = extras.getString("name");
        photoUrl = extras.getString("photo");
        commentType = extras.getString("TYPE");
        docId = extras.getString("DOC_ID");
        parentId = extras.getString("PARENT_ID");
        docTitle = extras.getString("DOC_TITLE");
        docPubUrl = extras.getString("DOC_PUBURL");

        // Get user info from SharedPreferences
        SharedPreferences pref = getSharedPreferences("user_info", MODE_PRIVATE);
        // Read once here for submitComment; likeComment reads the preferences again and applies
        // its own fallbacks.
        userId = pref.getString("USER_ID", "");
        userName = pref.getString("name", "");

        likeRecord = new LikeDBModel();
        // The adapter is built over commentList itself, so data later appended to the list is data
        // the adapter holds.
        commentAdapter = new CommentAdapter(R.layout.item_comment_list, commentList);
        mRecyclerView.setAdapter(commentAdapter);

        // The request starts before setupAdapter binds the header, and its response arrives
        // asynchronously.
        loadComments();
    }

    /**
     * Load comments from server
     */
    private void loadComments() {
        Map<String, String> params = new HashMap<>();
        // Replies are fetched by the parent comment id from the intent, not by docId.
        params.put("DOC_ID", parentId);
        params.put("FKEY", RequestSigner.sign("DOC_ID" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ",fh,"));

        Request<String> request = NoHttp.createStringRequest(ApiUrls.APP + "/app/appcomment/getCommentByParentId", RequestMethod.POST);
        request.add(params);

        NetworkRequests.execute(CommentDetailActivity.this, request, new SimpleSubscriber() {
            @Override
            public void onNext(Object response) {
                handleResponse((Response<String>) response);
            }

            void handleResponse(Response<String> commentResponse) {
                Log.e("json", commentResponse.get());
                Gson gson = new Gson();
                CommentListModel commentData = gson.fromJson(commentResponse.get(), CommentListModel.class);

                // Result "01" appends the returned list and "02" installs the empty view; any
                // other result only shows a toast. The adapter is refreshed afterwards, in
                // onCompleted.
                if (commentData.getResult().equals("01")) {
                    commentList.addAll(commentData.getPdList());
                } else if (commentData.getResult().equals("02")) {
                    View emptyView = getLayoutInflater().inflate(R.layout.emptyview_comment, mRecyclerView, false);
                    commentAdapter.setEmptyView(emptyView);
                    Toast.makeText(CommentDetailActivity.this, "暂无评论!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(CommentDetailActivity.this, "请求数据失败，请稍后尝试!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                // When pendingRefresh is false, the whole list is pushed to the adapter and the
                // spinner is hidden. When it is true, the code waits one second; then a
                // previousCount of 1 or more just completes loading. Otherwise the first such pass
                // sets firstLoadDone and reports a failure followed by completion, and later
                // passes store the data size in previousCount. Example: with previousCount 0 and
                // firstLoadDone false, the pass calls loadMoreFail then loadMoreComplete. The next
                // pass sets previousCount to the size, say 5, so later passes take the first
                // branch.
                if (pendingRefresh) {
                    mRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (previousCount >= 1) {
                                commentAdapter.loadMoreComplete();
                            } else {
                                if (firstLoadDone) {
                                    previousCount = commentAdapter.getData().size();
                                    commentAdapter.loadMoreComplete();
                                } else {
                                    firstLoadDone = true;
                                    commentAdapter.loadMoreFail();
                                    commentAdapter.loadMoreComplete();
                                }
                            }
                            pendingRefresh = false;
                        }
                    }, 1000);
                } else {
                    commentAdapter.setNewData(commentList);
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    private void setupAdapter() {
        bindHeaderView();
        mRecyclerView.setAdapter(commentAdapter);
    }

    private void bindHeaderView() {
        tvname.setText(authorName);
        tvContent.setText(quotedContent);
        tvDate.setText(postDate);

        // A null photo path, or one containing the text "null", loads the bundled placeholder. Any
        // other path is resolved under the server's /app/ prefix.
        if (photoUrl == null || photoUrl.contains("null")) {
            Glide.with(MyApp.mContext)
                    .load(R.mipmap.txiang)
                    .into(ivHead);
        } else {
            Glide.with(MyApp.mContext)
                    .load(ApiUrls.APP + "/app/" + photoUrl)
                    .into(ivHead);
        }
    }

    private void setupClickListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Result code 202 goes to a caller that passed no "from" extra, and 200 goes to a
                // nested instance opened with "this". With no post, or with any other "from"
                // value, the screen just finishes without setting a result.
                if (hasPosted && fromSource == null) {
                    setResult(202, getIntent().putExtra("num", postCount));
                    finish();
                } else if (hasPosted && fromSource.equals("this")) {
                    setResult(200, getIntent().putExtra("num", postCount));
                    finish();
                } else {
                    finish();
                }
            }
        });

        postComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The form opens only when the stored isLogin flag is true; toggleSoftInput then
                // brings up the keyboard for the focused input.
                if (isLoggedIn()) {
                    ll_comment_form.setVisibility(View.VISIBLE);
                    et_comment.requestFocus();
                    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    Toast.makeText(CommentDetailActivity.this, "您需要登录以后才可以评论！", Toast.LENGTH_SHORT).show();
                }
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the form without clearing its text, so reopening it keeps the draft.
                et_comment.clearFocus();
                ll_comment_form.setVisibility(View.GONE);
                hideKeyboard(CommentDetailActivity.this);
            }
        });

        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentText = et_comment.getText().toString();
                // Only an exactly empty string is refused; text made only of whitespace is still
                // sent.
                if (!commentText.equals("")) {
                    submitComment();
                } else {
                    Toast.makeText(CommentDetailActivity.this, "您没有评论!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Submit comment to server
     */
    private void submitComment() {
        // Sign the request
        signature = RequestSigner.sign("PARENT_ID" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ",fh,");

        Map<String, String> params = new HashMap<>();
        // An empty parentId is sent as "0", while a null one is put into the map as it is.
        if ("".equals(parentId)) {
            params.put("PARENT_ID", "0");
        } else {
            params.put("PARENT_ID", parentId);
        }

        params.put("USER_ID", userId);
        params.put("USER_NAME", userName);

        // Document id, title and URL are each sent as an empty string when they are null or empty.
        if (!"".equals(docId) && docId != null) {
            params.put("DOC_ID", docId);
        } else {
            params.put("DOC_ID", "");
        }

        if (!"".equals(docTitle) && docTitle != null) {
            params.put("DOC_TITLE", docTitle);
        } else {
            params.put("DOC_TITLE", "");
        }

        if (!"".equals(docPubUrl) && docPubUrl != null) {
            params.put("DOC_PUBURL", docPubUrl);
        } else {
            params.put("DOC_PUBURL", "");
        }

        // POST_IP is always sent as an empty string.
        params.put("POST_IP", "");
        params.put("COM_CONTENT", commentText);
        params.put("TYPE", commentType);
        params.put("FKEY", signature);

        Request<String> postRequest = NoHttp.createStringRequest(ApiUrls.APP + "/app/appcomment/addComment", RequestMethod.POST);
        postRequest.add(params);

        NetworkRequests.execute(CommentDetailActivity.this, postRequest, new SimpleSubscriber() {
            @Override
            public void onNext(Object response) {
                handleResponse((Response<String>) response);
            }

            void handleResponse(Response<String> postResponse) {
                Log.e("post_json", postResponse.get());
                Logger.setDebug(true);
                Logger.setTag("NoHttpSample");

                Gson gson = new Gson();
                RequestResultModel result = gson.fromJson(postResponse.get(), RequestResultModel.class);

                // On success, the count and flag that feed the back result are updated and the
                // form is reset and hidden. The list is then cleared before reloading, so the
                // refetched replies replace the old ones instead of being appended after them.
                if ("01".equals(result.getResult())) {
                    postCount++;
                    Toast.makeText(CommentDetailActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                    hasPosted = true;
                    et_comment.clearFocus();
                    et_comment.setText("");
                    ll_comment_form.setVisibility(View.GONE);
                    hideKeyboard(CommentDetailActivity.this);
                    commentList.clear();
                    loadComments();
                } else {
                    Toast.makeText(CommentDetailActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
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

    private void setupLayoutManager() {
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(CommentDetailActivity.this, LinearLayoutManager.VERTICAL, false));
    }

    public void hideKeyboard(Activity activity) {
        // Returns without doing anything when the decor view does not exist yet or has no window
        // token, since hiding the keyboard needs that token.
        if (activity == null)
            return;
        View view = activity.getWindow().peekDecorView();
        if (view != null && view.getWindowToken() != null) {
            InputMethodManager inputmanger = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a reply screen launched with code 199 that finishes with 200 updates a row. Its
        // returned "num" count goes to the adapter, and row clickedPosition is redrawn with
        // payload 2.
        if (requestCode == 199 && resultCode == 200) {
            commentAdapter.setPendingComments(data.getIntExtra("num", 0));
            commentAdapter.notifyItemChanged(clickedPosition, 2);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Repeat events from a held key are ignored, and the first back press picks its result
        // exactly as the back icon does.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (hasPosted && fromSource == null) {
                setResult(202, getIntent().putExtra("num", postCount));
                finish();
            } else if (hasPosted && fromSource.equals("this")) {
                setResult(200, getIntent().putExtra("num", postCount));
                finish();
            } else {
                finish();
            }
        }
        return false;
    }

    public boolean isLoggedIn() {
        SharedPreferences pref = getSharedPreferences("user_info", MODE_PRIVATE);
        // Reads the isLogin flag from the same user_info preferences; if the flag is absent, the
        // user counts as not logged in.
        return pref.getBoolean("isLogin", false);
    }

    // Adds a non-touchable view over the window, used as the night mode mask
    private void addOverlayView() {
        if (!windowAttached) {
            // TYPE_APPLICATION with the not-focusable and not-touchable flags lets the mask cover
            // the window while touches and focus pass through to the views beneath.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.TRANSPARENT);

            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            overlayView = new View(this);
            windowManager.addView(overlayView, params);
            windowAttached = true;
        }
    }

    private void removeOverlayView() {
        if (windowAttached) {
            // The immediate variant detaches the overlay synchronously, while onDestroy is still
            // running.
            windowManager.removeViewImmediate(overlayView);
            windowManager = null;
            overlayView = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeOverlayView();
    }
}
