/*
 * Shows one post with its comment thread and lets the user comment on it, reply to a comment or
 * like a comment. onCreate sets a fixed order: first the layout manager and the dimming overlay
 * are set up; then the intent extras either fill the post header (type "0") or start a server
 * fetch of the post (type "1"); then the comment adapter is built and the first comment load
 * starts; only after that is the adapter attached and are the listeners registered. Every server
 * call is a signed POST. Its JSON reply is parsed with Gson in a callback that updates the shared
 * comments list and the view fields. After at least one comment has been posted, closing the
 * screen returns the number of new comments to the caller.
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

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;

import security.RequestSigner;

import com.example.gong.news.DBflowModel.LikeDBModel;
import com.example.gong.news.DBflowModel.LikeDBModel_Table;
import com.example.gong.news.R;
import com.example.gong.ldxfzd.bean.CommentListModel;
import com.example.gong.ldxfzd.bean.RequestResultModel;
import com.example.gong.ldxfzd.bean.SingleBBSModel;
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

public class MyMsgDetailActivity extends AppCompatActivity
{
    @BindView(R.id.news_rv) RecyclerView mRecyclerView;
    @BindView(R.id.user_conmentlist) LinearLayout ll_Pinglun;
    @BindView(R.id.ll_conment) LinearLayout postComment;
    @BindView(R.id.ll_comment_form) LinearLayout ll_comment_form;
    @BindView(R.id.et_comment) EditText et_comment;
    @BindView(R.id.tv_text_count) TextView tvTextCount;
    @BindView(R.id.tv_cancel) TextView tvCancel;
    @BindView(R.id.tv_submit) TextView tvSubmit;
    @BindView(R.id.iv_back) ImageView ivBack;
    @BindView(R.id.pb_commentlist) ProgressBar mProgressBar;

    @BindView(R.id.ll_bbs_content) RelativeLayout llBBs;
    @BindView(R.id.icon_head) CircleImageView iconHead;
    @BindView(R.id.icon_name) TextView tvName;
    @BindView(R.id.tv_content) ExpandableTextView tvContent;
    @BindView(R.id.rv_pics) RecyclerView mRecyclerView_pic;
    @BindView(R.id.tv_date) TextView tvDate;
    @BindView(R.id.tv_title_mymsg) TextView tvTitle;

    private SquareGridAdapter smallPicAdapter;
    private ThreeColumnAdapter picAdapter;
    private CommentAdapter commentAdapter;
    private LikeDBModel likeModel;
    /**
     * Backing list for commentAdapter. The adapter is built with this list and refilled with it,
     * so clearing and reloading it changes what the list shows.
     */
    private List<CommentListModel.PdListBean> comments = new ArrayList<>();

    /**
     * Chooses between the two paths in loadComments.onCompleted. When false, the list is refilled
     * and the progress bar hidden; when true, the load-more state is finished after a delay.
     */
    private boolean reloading = false;
    /**
     * Only read and set inside the delayed load-more branch of loadComments.
     */
    private boolean extraLoaded = false;
    /**
     * Set only after the server accepts a comment. The back button and the back key check it to
     * decide whether to return the count to the caller.
     */
    private boolean commentPosted = false;
    InputMethodManager inputMethodManager;

    /**
     * Set to the adapter's item count in the load-more branch. A value of 1 or more makes later
     * load-more rounds just complete.
     */
    private int loadedCount = 0;//已加载的评论数
    /**
     * Increased by one on each accepted post and sent back as the "num" extra. For example, two
     * successful posts return 2.
     */
    private int commentCount = 0; //新发表的评论数
    /**
     * Row of the comment whose reply area was last tapped. onActivityResult refreshes that row.
     */
    private int clickedPosition;

    /**
     * Guards addMaskOverlay so the overlay view is added to the window at most once.
     */
    private boolean overlayAdded;
    public static final int LIKE_TYPE = 1;
    /**
     * Full image URLs of the post. Filled only by fetchBbsInfo and passed whole to PhotoActivity.
     */
    ArrayList<String> picUrls = new ArrayList<>();
    private WindowManager windowManager = null;
    private View maskView = null;

    private String type;
    private String commentText;
    private String docId;
    private String userId;
    private String userName;
    /**
     * An empty string means a top-level comment (sent as "0"). A comment id means a reply to that
     * comment.
     */
    private String parentId;
    private String docTitle;
    private String docUrl;
    private String authorName, authorPhoto, docContent, docDate, picPaths;
    /**
     * fkey holds the signature of the last comment submission.
     */
    private String replyTo, fkey;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // loadIntentData must run before bindAdapter because it creates commentAdapter, and
        // bindAdapter attaches that field to the RecyclerView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_msg_detail);
        ButterKnife.bind(this);
        initView();
        loadIntentData();
        bindAdapter();
        setupListeners();
        initItemListener();
    }

    /**
     * Handles taps on child views inside comment rows, keyed by the child's id.
     */
    private void initItemListener()
    {
        mRecyclerView.addOnItemTouchListener(new OnItemChildClickListener()
        {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position)
            {
                switch (view.getId())
                {
                    case R.id.ll_comment_num:
                        // Stored before the form opens so that onActivityResult can later refresh
                        // this same row.
                        clickedPosition = position;
                        showCommentForm(position);
                        break;
                    case R.id.ll_like_num:
                        // A comment already liked on this device only shows a toast. No second
                        // request is sent.
                        if (isLiked(comments.get(position).getAPPCOMMENT_ID()))
                            Toast.makeText(MyMsgDetailActivity.this, "已经点赞", Toast.LENGTH_SHORT).show();
                        else
                        {
                            // Saved locally first so that a repeat tap on this row is caught by
                            // isLiked.
                            saveLikeLocally(comments.get(position).getAPPCOMMENT_ID());
                            postLike(position);
                            // Passes LIKE_TYPE as a payload so the adapter can redraw only part of
                            // the row.
                            commentAdapter.notifyItemChanged(position, LIKE_TYPE);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Opens the input form as a reply to the comment at position. Users who are not logged in only
     * get a toast.
     */
    private void showCommentForm(int position)
    {
        if (isLoggedIn())
        {
            // Makes the next submitComment send this comment's id as PARENT_ID.
            parentId = comments.get(position).getAPPCOMMENT_ID();
            //设置评论布局可见
            ll_comment_form.setVisibility(View.VISIBLE);
            //请求焦点
            et_comment.requestFocus();
            // The hint names the user being replied to only if the comment has a user name.
            // Otherwise the previous hint stays.
            if (comments.get(position).getUSER_NAME() != null)
                et_comment.setHint("@// " + comments.get(position).getUSER_NAME() + ":");
            //显示软键盘
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
        else
            Toast.makeText(MyMsgDetailActivity.this, "您需要登录以后才可以评论！", Toast.LENGTH_SHORT).show();
    }

    //点赞记录，POST数据类型是：BBSDOC_ID , USER_ID , USER_NAME , LIKETYPE , FKEY
    private void postLike(int position)
    {
        // Posts a like for the comment at position. The reply is only logged, so the local record
        // from saveLikeLocally is what the screen relies on.
        Map<String, String> map = new HashMap<>();
        SharedPreferences sp = getSharedPreferences("user_info", MODE_PRIVATE);
        String temUserId = sp.getString("USER_ID", "");
        String temUserName = sp.getString("name", "");
        //未登录时使用UUID和匿名用户名
        final String userId = "".equals(temUserId) ? sp.getString("UUID", "") : temUserId;
        final String userName = "".equals(temUserName) ? "匿名用户" : temUserName;
        // The comment's own id is sent in the BBSDOC_ID field.
        map.put("BBSDOC_ID", comments.get(position).getAPPCOMMENT_ID());
        map.put("USER_ID", userId);
        map.put("USER_NAME", userName);
        map.put("LIKETYPE", "1");
        // The signature input is the field name, today's date as yyyyMMdd and a fixed suffix, so
        // the signed value changes every day.
        map.put("FKEY", RequestSigner.sign("BBSDOC_ID" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ",fh,"));

        Request<String> request = NoHttp.createStringRequest(ApiUrls.APP + "/app/applikerecord/addLike", RequestMethod.POST);
        request.add(map);

        NetworkRequests.execute(MyMsgDetailActivity.this, request, new SimpleSubscriber<Response>()
        {
            @Override
            public void onNext(Response value)
            {
                Response<String> response = value;
                // Only logged. The like count on screen is updated through the adapter payload,
                // not from this reply.
                Log.e("nohttp", response.get());
            }

            @Override
            public void onCompleted()
            {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e)
            {
                super.onError(e);
                Log.e("nohttp.error", String.valueOf(e.getMessage()));
            }
        });
    }

    //读取点赞记录
    public boolean isLiked(String newsId)
    {
        // A like counts as present when a row exists with this id and type LIKE_TYPE. querySingle
        // returns null when no row matches.
        return SQLite.select().from(LikeDBModel.class)
                .where(LikeDBModel_Table.newsId.eq(newsId))
                .and(LikeDBModel_Table.type.eq(LIKE_TYPE))
                .querySingle() != null;
    }

    //保存点赞记录
    private void saveLikeLocally(final String newsId)
    {
        // The database write runs on an IO thread. Errors are logged on the main thread.
        Observable.create(new Observable.OnSubscribe<LikeDBModel>()
        {
            @Override
            public void call(Subscriber<? super LikeDBModel> subscriber)
            {
                // Fills and saves the single likeModel created in loadIntentData, so a like tapped
                // before that point would fail here.
                likeModel.newsId = newsId;
                likeModel.isLike = true;
                likeModel.type = LIKE_TYPE;
                likeModel.save();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LikeDBModel>()
                {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onNext(LikeDBModel LikeModel) {}

                    @Override
                    public void onError(Throwable e)
                    {
                        Log.e("error", e.getMessage());
                    }
                });
    }

    private void initView()
    {
        // The layout manager has to be set before the RecyclerView can lay out any rows.
        setupLayoutManager();
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        addMaskOverlay();
        // The overlay is always added. Only its background changes: night_mask in night mode,
        // transparent otherwise.
        if (ThemeUtils.isNightMode())
            maskView.setBackgroundResource(R.color.night_mask);
        else
            maskView.setBackgroundResource(android.R.color.transparent);
    }

    private void addMaskOverlay()
    {
        if (!overlayAdded)
        {
            // NOT_FOCUSABLE and NOT_TOUCHABLE let key input and touches pass through the overlay
            // to the activity underneath, while it still covers the window as a tint.
            WindowManager.LayoutParams winParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.TRANSPARENT);
            windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            maskView = new View(this);
            // A view added directly to the WindowManager is not removed with the activity, which
            // is why onDestroy calls removeMaskOverlay.
            windowManager.addView(maskView, winParams);
            overlayAdded = true;
        }
    }

    private void removeMaskOverlay()
    {
        if (overlayAdded)
        {
            // removeViewImmediate detaches the view at once, before the activity window goes away.
            // An added view left behind is reported as a leaked window.
            windowManager.removeViewImmediate(maskView);
            windowManager = null;
            maskView = null;
        }
    }

    //返回键退出
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the first back-key event counts. Held-key repeats (repeat count above 0) are
        // ignored.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0)
        {
            if (commentPosted)
            {
                // Result code 105 carries the number of accepted comments in the "num" extra. For
                // example, one post gives num=1.
                setResult(105, getIntent().putExtra("num", commentCount));
                finish();
            }
            else
                finish();
        }
        // false is returned for every key, including back after finish, so default key handling
        // still sees each event.
        return false;

    }

    private void setupListeners()
    {
        // Closes the screen with the same result rules as the back key.
        ivBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (commentPosted)
                {
                    setResult(105, getIntent().putExtra("num", commentCount));
                    finish();
                }
                else
                    finish();
            }
        });
        postComment.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (isLoggedIn())
                {
                    // Clears any reply target left by showCommentForm, so this post is a top-level
                    // comment.
                    parentId = "";
                    //设置评论布局可见
                    ll_comment_form.setVisibility(View.VISIBLE);
                    et_comment.setHint("优质评论将会被优先展示…");
                    //请求焦点
                    et_comment.requestFocus();
                    //显示软键盘
                    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                //如果没有登陆弹出Toast
                else
                    Toast.makeText(MyMsgDetailActivity.this, "您需要登录以后才可以评论！", Toast.LENGTH_SHORT).show();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Clearing focus before hiding the form keeps the input field from holding focus
                // while it is gone.
                et_comment.clearFocus();
                ll_comment_form.setVisibility(View.GONE);
                hideKeyboard(MyMsgDetailActivity.this);
            }
        });

        tvSubmit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                commentText = et_comment.getText().toString();
                // Only an exact empty string is rejected. Text made only of spaces is submitted.
                if (!commentText.equals("") )
                    submitComment();
                else
                    Toast.makeText(MyMsgDetailActivity.this, "您没有评论!", Toast.LENGTH_SHORT).show();

            }
        });

        // Keeps the counter up to date and trims input past 100 characters.
        et_comment.addTextChangedListener(new TextWatcher()
        {
            private CharSequence currentText;
            private int selectionStart;
            private int selectionEnd;
            int maxLength = 100;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // currentText is the same Editable that afterTextChanged later receives, so its
                // length there already includes the edit.
                currentText = s;
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                int number = s.length();
                // For example, 37 characters show "37/100".
                String tvNum = number + "/" + maxLength;
                tvTextCount.setText(tvNum);
                selectionStart = et_comment.getSelectionStart();
                selectionEnd = et_comment.getSelectionEnd();
                // For example, with 101 characters and the cursor at the end, the character at
                // index 100 is removed, which leaves 100.
                if (currentText.length() > maxLength)
                {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionEnd;
                    // setText fires this watcher again. The new length is within the limit, so
                    // that second pass only updates the counter.
                    et_comment.setText(s);
                    et_comment.setSelection(tempSelection);
                }
            }
        });
    }

    //隐藏软键盘的方法
    public void hideKeyboard(Activity activity)
    {
        // A null activity, or a window with no decor view or window token yet, leaves the keyboard
        // as it is.
        if (activity != null)
        {
            // peekDecorView returns null instead of creating the decor view, so this call never
            // forces the window to be built.
            View view = activity.getWindow().peekDecorView();
            if (view != null && view.getWindowToken() != null)
            {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    private void bindAdapter()
    {
        // commentAdapter was created in loadIntentData. A comment reply that arrives before this
        // line still fills the same adapter.
        mRecyclerView.setAdapter(commentAdapter);
    }

    private void loadIntentData()
    {
        // TYPE decides the header source. "0" reads the post from the extras, "1" fetches it from
        // the server, and any other value shows no header.
        type = getIntent().getExtras().getString("TYPE");
        if ("0".equals(type))
        {
            // Type "0" always hides the picture grid, because this branch never fills picUrls.
            mRecyclerView_pic.setVisibility(View.GONE);
            tvTitle.setVisibility(View.VISIBLE);
            docId = getIntent().getExtras().getString("DOC_ID");

            parentId = getIntent().getExtras().getString("PARENT_ID");
            docTitle = getIntent().getExtras().getString("DOC_TITLE");
            docUrl = getIntent().getExtras().getString("DOC_PUBURL");

            SharedPreferences sp = getSharedPreferences("user_info", MODE_PRIVATE);
            userId = sp.getString("USER_ID", "");
            userName = sp.getString("name", "");

            authorName = getIntent().getExtras().getString("name");
            authorPhoto = getIntent().getExtras().getString("photo");
            docContent = getIntent().getExtras().getString("content");
            docDate = getIntent().getExtras().getString("date");
            picPaths = getIntent().getExtras().getString("path");

            tvTitle.setText(docTitle);
            tvName.setText(authorName);
            tvContent.setText(docContent);
            tvDate.setText(DateUtils.formatDate(docDate));
            // A photo path containing "null" loads the bundled default avatar. Otherwise the path
            // is appended to the server base URL.
            if (authorPhoto.contains("null"))
                Glide.with(this)
                        .load(R.mipmap.txiang)
                        .placeholder(R.mipmap.ic_loading)
                        .error(R.mipmap.ic_load_fail)
                        .into(iconHead);
            else
                Glide.with(this)
                        .load(ApiUrls.APP + "/app/" + authorPhoto)
                        .placeholder(R.mipmap.ic_loading)
                        .error(R.mipmap.txiang)
                        .into(iconHead);
            if (picPaths.isEmpty())
                mRecyclerView_pic.setVisibility(View.GONE);
        }
        else if ("1".equals(type))
        {
            docId = getIntent().getExtras().getString("DOC_ID");
            parentId = getIntent().getExtras().getString("PARENT_ID");
            docTitle = getIntent().getExtras().getString("DOC_TITLE");
            docUrl = getIntent().getExtras().getString("DOC_PUBURL");

            SharedPreferences sp = getSharedPreferences("user_info", MODE_PRIVATE);
            userId = sp.getString("USER_ID", "");
            userName = sp.getString("name", "");

            authorName = getIntent().getExtras().getString("name");
            authorPhoto = getIntent().getExtras().getString("photo");
            docContent = getIntent().getExtras().getString("content");
            docDate = getIntent().getExtras().getString("date");
            picPaths = getIntent().getExtras().getString("path");

            // The extras read above are used as initial values. The server reply replaces the
            // author name, content, date and picture paths, but authorPhoto stays as given in the
            // intent.
            fetchBbsInfo(docId);
        }

        // Created here and reused by every saveLikeLocally call.
        likeModel = new LikeDBModel();
        commentAdapter = new CommentAdapter(R.layout.item_comment_list, comments);
        // With no content in the extras the header starts hidden. For type "1", fetchBbsInfo shows
        // it again if the server returns content.
        if (docContent == null)
            llBBs.setVisibility(View.GONE);

        // The load starts before the adapter is attached. The reply fills comments, and
        // onCompleted hands that list to the adapter.
        loadComments();
    }

    //上个页面跳转到此也要读取相应信息
    private void fetchBbsInfo(String singleBBSId)
    {

        // Loads one post by id and, if it has content, fills the header and builds the picture
        // grid from its comma-separated paths.
        Map<String, String> map = new HashMap<>();
        map.put("APPBBSDOC_ID", singleBBSId);
        map.put("FKEY", RequestSigner.sign("APPBBSDOC_ID" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ",fh,"));
        Request<String> request = NoHttp.createStringRequest(ApiUrls.APP + "/app/appBBS/getBBSInfo", RequestMethod.POST);
        request.add(map);

        NetworkRequests.execute(MyMsgDetailActivity.this, request, new SimpleSubscriber<Response>()
        {
            @Override
            public void onNext(Response value)
            {
                Response<String> response = value;
                Log.e("singleBBs", response.get());
                SingleBBSModel bbsReqModel = new Gson().fromJson(response.get(), SingleBBSModel.class);
                // "01" is the success code tested in every reply here. On any other code the
                // header stays as it was.
                if ("01".equals(bbsReqModel.getResult()))
                {
                    authorName = bbsReqModel.getPd().getNAME();
                    docContent = bbsReqModel.getPd().getCONTENT();
                    docDate = bbsReqModel.getPd().getCREATETIME();
                    picPaths = bbsReqModel.getPd().getPATH();

                    // Empty server content leaves the header hidden.
                    if (!docContent.isEmpty())
                    {
                        llBBs.setVisibility(View.VISIBLE);
                        tvName.setText(authorName);
                        tvContent.setText(docContent);
                        tvDate.setText(DateUtils.formatDate(docDate));
                        // Unlike type "0", an empty photo path also falls back to the default
                        // avatar here.
                        if (authorPhoto.contains("null") || "".equals(authorPhoto))
                            Glide.with(MyMsgDetailActivity.this)
                                    .load(R.mipmap.txiang)
                                    .placeholder(R.mipmap.ic_loading)
                                    .error(R.mipmap.ic_load_fail)
                                    .into(iconHead);
                        else
                            Glide.with(MyMsgDetailActivity.this)
                                    .load(ApiUrls.APP + "/app/" + authorPhoto)
                                    .placeholder(R.mipmap.ic_loading)
                                    .error(R.mipmap.txiang)
                                    .into(iconHead);
                        //图片地址串解析
                        if (picPaths.isEmpty())
                        {
                            mRecyclerView_pic.setVisibility(View.GONE);
                        }
                        else
                        {
                            mRecyclerView_pic.setVisibility(View.VISIBLE);
                            // For example, "a.jpg,b.jpg,c.jpg" gives three URLs and the
                            // three-column grid, and "a.jpg,b.jpg" gives two URLs and the
                            // two-column grid.
                            if (picPaths.contains(","))
                            {
                                String[] strs = picPaths.split(",");
                                for (int i = 0; i < strs.length; i++)
                                {
                                    picUrls.add(ApiUrls.APP + "/app/" + strs[i]);
                                    Log.e("imgurl", ApiUrls.APP + "/app/" + strs[i]);
                                }
                                // One or two images use two square columns. Three or more use
                                // three columns.
                                if (picUrls.size() <= 2)
                                {
                                    mRecyclerView_pic.setLayoutManager(new GridLayoutManager(MyMsgDetailActivity.this, 2));
                                    smallPicAdapter = new SquareGridAdapter(R.layout.item_bbs_pic_2, picUrls);
                                    smallPicAdapter.setItemClickListener(new SquareGridAdapter.OnSquareItemClickListener()
                                    {
                                        @Override
                                        public void onRowClick(View v, int position)
                                        {
                                            Intent intent = new Intent(MyMsgDetailActivity.this, PhotoActivity.class);
                                            Bundle bundle = new Bundle();

                                            bundle.putStringArrayList("imgs", picUrls);
                                            // The tapped index is sent as a string, together with
                                            // the full URL list, so PhotoActivity can start at
                                            // that image.
                                            bundle.putString("position", position + "");//每张图片的位置
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                        }

                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                                        {

                                        }
                                    });
                                    mRecyclerView_pic.setAdapter(smallPicAdapter);
                                    smallPicAdapter.notifyDataSetChanged();
                                }
                                else
                                {
                                    picAdapter = new ThreeColumnAdapter(R.layout.item_bbs_pics, picUrls);
                                    mRecyclerView_pic.setLayoutManager(new GridLayoutManager(MyMsgDetailActivity.this, 3));
                                    picAdapter.setItemClickListener(new ThreeColumnAdapter.OnThreeColumnItemClickListener()
                                    {
                                        @Override
                                        public void onRowClick(View v, int position)
                                        {
                                            Intent intent = new Intent(MyMsgDetailActivity.this, PhotoActivity.class);
                                            Bundle bundle = new Bundle();

                                            bundle.putStringArrayList("imgs", picUrls);
                                            bundle.putString("position", position + "");//每张图片的位置
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                        }

                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                                        {

                                        }
                                    });
                                    mRecyclerView_pic.setAdapter(picAdapter);
                                    picAdapter.notifyDataSetChanged();
                                }
                            }
                            else
                            {
                                // A path with no comma is one image and always uses the two-column
                                // grid.
                                picUrls.add(ApiUrls.APP + "/app/" + picPaths);
                                mRecyclerView_pic.setLayoutManager(new GridLayoutManager(MyMsgDetailActivity.this, 2));
                                smallPicAdapter = new SquareGridAdapter(R.layout.item_bbs_pic_2, picUrls);
                                smallPicAdapter.setItemClickListener(new SquareGridAdapter.OnSquareItemClickListener()
                                {
                                    @Override
                                    public void onRowClick(View v, int position)
                                    {
                                        Intent intent = new Intent(MyMsgDetailActivity.this, PhotoActivity.class);
                                        Bundle bundle = new Bundle();

                                        bundle.putStringArrayList("imgs", picUrls);
                                        bundle.putString("position", position + "");//每张图片的位置
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                                    {

                                    }

                                });
                                mRecyclerView_pic.setAdapter(smallPicAdapter);
                                smallPicAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }

            @Override
            public void onCompleted()
            {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e)
            {
                super.onError(e);
            }
        });
    }

    //发表评论
    private void submitComment()
    {
        // Signed over "PARENT_ID" plus today's date and the fixed suffix, in the same way as the
        // other requests.
        fkey = RequestSigner.sign("PARENT_ID" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ",fh,");
        Map<String, String> newsMap = new HashMap<>();
        // An empty parentId, set by the post-comment button, is sent as "0". A comment id, set by
        // showCommentForm, makes the comment a reply.
        if ("".equals(parentId))
            newsMap.put("PARENT_ID", "0");

        else
            newsMap.put("PARENT_ID", parentId);
        newsMap.put("USER_ID", userId);
        newsMap.put("USER_NAME", userName);
        newsMap.put("DOC_ID", docId);
        // DOC_TITLE and DOC_PUBURL are always sent. A null or empty value is sent as an empty
        // string.
        if (!"".equals(docTitle) && docTitle != null)
            newsMap.put("DOC_TITLE", docTitle);
        else
            newsMap.put("DOC_TITLE", "");
        if (!"".equals(docUrl) && docUrl != null)
            newsMap.put("DOC_PUBURL", docUrl);
        else
            newsMap.put("DOC_PUBURL", "");
        newsMap.put("POST_IP", "");
        newsMap.put("COM_CONTENT", commentText);
        // The TYPE read from the intent ("0" or "1") is passed through unchanged.
        newsMap.put("TYPE", type);
        newsMap.put("FKEY", fkey);

        Request<String> request = NoHttp.createStringRequest(ApiUrls.APP + "/app/appcomment/addComment", RequestMethod.POST);
        request.add(newsMap);
        NetworkRequests.execute(MyMsgDetailActivity.this, request, new SimpleSubscriber<Response>()
        {
            @Override
            public void onNext(Response value)
            {
                Response<String> response = value;
                Log.e("post_json", response.get());
                Logger.setDebug(true);
                Logger.setTag("NoHttpSample");

                RequestResultModel resultModel = new Gson().fromJson(response.get(), RequestResultModel.class);
                if ("01".equals(resultModel.getResult()))
                {
                    // Only accepted posts are counted, so "num" in the result equals the number of
                    // successful submissions.
                    commentCount++;
                    Toast.makeText(MyMsgDetailActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                    commentPosted = true;
                    et_comment.clearFocus();
                    //提交之后再次填充list，加入最新评论
                    et_comment.setText("");
                    ll_comment_form.setVisibility(View.GONE);
                    hideKeyboard(MyMsgDetailActivity.this);
                    // The list is emptied before reloading because loadComments appends with
                    // addAll, which would otherwise duplicate every existing comment.
                    comments.clear();
                    loadComments();
                }
                else
                    Toast.makeText(MyMsgDetailActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Throwable e)
            {
                super.onError(e);
            }

            @Override
            public void onCompleted()
            {
                super.onCompleted();
            }
        });
    }

    //加载评论
    private void loadComments()
    {
        Map<String, String> map = new HashMap<>();
        // Fetches all comments for docId in one request. There is no paging parameter.
        map.put("DOC_ID", docId);
        map.put("FKEY", RequestSigner.sign("DOC_ID" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ",fh,"));

        Request<String> request = NoHttp.createStringRequest(ApiUrls.APP + "/app/appcomment/getCommAllRecords", RequestMethod.POST);
        request.add(map);

        NetworkRequests.execute(MyMsgDetailActivity.this, request, new SimpleSubscriber<Response>()
        {
            @Override
            public void onNext(Response value)
            {
                Response<String> response = value;
                Log.e("json", response.get());
                CommentListModel commentListModel = new Gson().fromJson(response.get(), CommentListModel.class);
                // "01" appends the returned comments. "02" with a size of 0 shows the empty view.
                // Any other reply shows an error toast and leaves the list unchanged.
                if (commentListModel.getResult().equals("01"))
                {
                    comments.addAll(commentListModel.getPdList());
                }
                else if (commentListModel.getResult().equals("02") && commentListModel.getCommsize() == 0)
                {
                    // The empty view is placed in the RecyclerView's parent, so the adapter needs
                    // that parent to be a ViewGroup.
                    commentAdapter.setEmptyView(R.layout.emptyview_comment, (ViewGroup) mRecyclerView.getParent());
                    Toast.makeText(MyMsgDetailActivity.this, "暂无评论！", Toast.LENGTH_SHORT).show();
                }
                else
                    Toast.makeText(MyMsgDetailActivity.this, "请求数据失败，请稍后尝试!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Throwable e)
            {
                super.onError(e);
            }

            @Override
            public void onCompleted()
            {
                // Adapter updates happen here, after onNext has run, so the list is filled before
                // it is shown.
                super.onCompleted();
                if (reloading)
                {
                    mRecyclerView.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // After one load-more round has recorded loadedCount, later rounds
                            // only end the loading state.
                            if (loadedCount >= 1)
                                commentAdapter.loadMoreComplete();
                            else
                            {
                                // First round: extraLoaded is false, so the adapter is marked
                                // failed and complete and the flag is set. Second round: the
                                // current item count is recorded in loadedCount.
                                if (extraLoaded)
                                {
                                    loadedCount = commentAdapter.getData().size();
                                    commentAdapter.loadMoreComplete();
                                }
                                else
                                {
                                    extraLoaded = true;
                                    commentAdapter.loadMoreFail();
                                    commentAdapter.loadMoreComplete();
                                }
                            }
                            // Cleared after the one-second delay, so the next call to loadComments
                            // takes the refill path unless reloading is set again.
                            reloading = false;
                        }
                    }, 1000);
                }
                else
                {
                    // Hands over the same comments list again, so the rows reflect any clear and
                    // reload done by submitComment.
                    commentAdapter.setNewData(comments); //把list填充进适配器中去
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    private void setupLayoutManager()
    {
        // The app's own WrapContentLinearLayoutManager is used, vertical and not reversed.
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the 201/202 request and result pair is handled. Other results are ignored.
        if (requestCode == 201 && resultCode == 202)
        {
            // The "num" extra defaults to 0 when it is missing.
            commentAdapter.setPendingComments(data.getIntExtra("num", 0));
            // Refreshes the row stored in clickedPosition with payload 2, which is distinct from
            // the LIKE_TYPE payload used for likes.
            commentAdapter.notifyItemChanged(clickedPosition, 2);
        }
    }

    public boolean isLoggedIn()
    {
        SharedPreferences sp = getSharedPreferences("user_info", MODE_PRIVATE);
        // Login state is the "isLogin" flag in user_info and defaults to false when the flag is
        // absent.
        return sp.getBoolean("isLogin", false);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Removes the overlay window view so it does not outlive the activity.
        removeMaskOverlay();
    }
}
