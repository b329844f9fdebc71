/*
 * Shows one news article in a WebView and adds commenting, a comment-count badge, a favourite
 * toggle kept in a local DBFlow table, a font-size picker, sharing and a night-mode overlay.
 * onCreate reads the article URL, title and id from the launching intent and the user from the
 * "user_info" preferences, starts the comment-count request, then builds the views and wires the
 * clicks. That order matters because each step uses fields the step before it fills. Every button
 * goes through the single onClick switch; counting and posting comments are POST requests whose
 * JSON replies are parsed with Gson, and a successful post triggers a fresh count. Favourites are
 * matched by the article URL held in pubUrl.
 */
package com.example.gong.ldxfzd.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.net.NetworkRequests;
import app.net.SimpleSubscriber;
import app.net.ApiUrls;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import security.RequestSigner;

import com.allenliu.badgeview.BadgeView;
import com.allenliu.badgeview.BadgeFactory;
import com.example.gong.news.DBflowModel.NewsDBModel;
import com.example.gong.news.DBflowModel.NewsDBModel_Table;
import com.example.gong.news.R;
import com.example.gong.ldxfzd.bean.CommentSizeModel;
import com.example.gong.ldxfzd.bean.RequestResultModel;
import com.example.gong.ldxfzd.utils.ThemeUtils;
import com.google.gson.Gson;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.yolanda.nohttp.Logger;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;

import rx.android.schedulers.AndroidSchedulers;

import rx.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class NewsWebActivity extends AppCompatActivity implements View.OnClickListener{

    private Toolbar toolbar;
    private WebView webView;
    private ProgressBar progressBar;

    /**
     * Article URL from the "postid" extra; it is loaded into the WebView, used as the favourites
     * key and share target, and sent as DOC_PUBURL.
     */
    private String pubUrl;
    private String title;
    /**
     * Article id from the "DOC_ID" extra; it is sent with both the count and the comment requests
     * and passed on to the comment list.
     */
    private String docId;
    /**
     * Only ever tested for null: when the "from" extra is present, the comment bar is hidden and
     * the built-in zoom controls are enabled.
     */
    private String sourceFrom;
    private WebSettings webSettings;
    private String userId;
    private String userName;
    /**
     * Signature computed in submitComment and sent as the FKEY parameter.
     */
    private String fkey;
    /**帖子的父评论，默认为空*/
    private String parentId;
    /**
     * Comment text captured when submit is clicked and read later by submitComment.
     */
    private String commentText;
    /**
     * A single row object reused by saveNews for every save; isNewsSaved does not use it and runs
     * its own query instead.
     */
    NewsDBModel newsDBModel;
    /**绑定到 Views*/
      @BindView(R.id.user_conmentlist) LinearLayout getPostComment;//底部评论栏
      @BindView(R.id.ll_conment) LinearLayout postComment;//点击发表评论
      @BindView(R.id.ll_comment_form) LinearLayout ll_conment;//发表评论部分
      @BindView(R.id.et_comment) EditText et_comment;//输入评论内容
      @BindView(R.id.tv_cancel) TextView tvCancel;//取消评论
      @BindView(R.id.tv_submit) TextView tvSubmit;//提交评论
      @BindView(R.id.set_fontsize) ImageView ivSetFontSize;//设置字体大小
      @BindView(R.id.collect) ImageView ivCollect;//收藏
      @BindView(R.id.share_news) ImageView ivShareNews;//分享新闻
      @BindView(R.id.detail_message) ImageView ivMessage;//跳转到评论列表

    InputMethodManager inputMethodManager;

    /**
     * The overlay window state is set by addMaskView and cleared by removeMaskView; maskAdded
     * stops a second overlay from being added.
     */
    private WindowManager windowManager = null;
    private View maskView = null;
    private boolean maskAdded = false;
    /**
     * Created the first time a positive count arrives and reused after that, so later refreshes
     * change one badge's text instead of stacking new badges.
     */
    private BadgeView badgeView;
    /**
     * Latest comment count from the server. It stays 0 until a count reply with result "01"
     * arrives, and onClick uses it to decide whether to open the comment list.
     */
    private int commentCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_web);

        // Must run first: both initViews and bindClickListeners touch the bound view fields.
        ButterKnife.bind(this);
        // Must come before initViews, which reads title, sourceFrom and pubUrl; it also starts the
        // count request, whose reply attaches the badge to the already bound ivMessage.
        loadIntentData();
        initViews();
        // Must come after initViews, because toolbar is only looked up there.
        bindClickListeners();
    }

    private void loadIntentData() {
        pubUrl = getIntent().getStringExtra("postid");
        title = getIntent().getStringExtra("title");
        docId = getIntent().getStringExtra("DOC_ID");
        sourceFrom = getIntent().getStringExtra("from");
        parentId = "";
        newsDBModel = new NewsDBModel();

        SharedPreferences preferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        // Both default to "" when no user is stored, and these values go straight into the comment
        // request.
        userId = preferences.getString("USER_ID","");
        userName = preferences.getString("name","");
        //加载评论数量
        loadCommentCount();
    }

    /**加载评论数量
     * 提交的 DOC_ID 在这里从意图中得到*/
    private void loadCommentCount(){
        /**
         * 设置请求参数DOC_ID*/
        Map<String,String> params = new HashMap<>();
        params.put("DOC_ID", docId);
        /**请求获取评论数量*/
        Request<String> request = NoHttp.createStringRequest(ApiUrls.APP + "/mmsxfzd/appcomment/getCommCount", RequestMethod.POST);
        request.add(params);
        // The SimpleSubscriber receives the raw response in onNext, which casts it to
        // Response<String> before parsing.
        NetworkRequests.execute(this, request, new SimpleSubscriber() {
            @Override
            public void onNext(Object o) {
                handleResponse((Response<String>) o);
            }

            public void handleResponse(Response<String> responese){
                Log.e("json", responese.get());
                CommentSizeModel commentSizeModel = new Gson().fromJson(responese.get(), CommentSizeModel.class);
                // Only result "01" updates the count and the badge; any other result leaves both
                // as they were.
                if (commentSizeModel.getResult().equals("01")) {
                    // parseInt throws NumberFormatException if commsize is not a whole number.
                    commentCount = Integer.parseInt(commentSizeModel.getCommsize());
                    //有评论时，动态添加评论数量
                    if ((Integer.parseInt(commentSizeModel.getCommsize()) > 0) && (Integer.parseInt(commentSizeModel.getCommsize())) > 99) {
                        if (badgeView != null) {
                            badgeView.setBadgeCount("99+");
                        } else {
                            // Built once and bound to ivMessage as a red circle pinned top-right;
                            // it is stored so later replies only change its text.
                            badgeView = BadgeFactory.create(NewsWebActivity.this)
                                    .setBadgeBackground(Color.RED).setWidthAndHeight(21, 21).setTextColor(Color.WHITE).setTextSize(12).setBadgeGravity(Gravity.TOP | Gravity.RIGHT).setShape(BadgeFactory.SHAPE_CIRCLE)
                                    .setMargin(-5, 0).bind(ivMessage);
                            badgeView.setBadgeCount("99+");
                            // The badge sits over ivMessage and gets its own click handler, which
                            // opens the comment list with the same extras as the detail_message
                            // case but without checking commentCount.
                            badgeView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("TYPE", "0");//资讯
                                    bundle.putString("DOC_ID", docId);//资讯ID
                                    bundle.putString("PARENT_ID", parentId);//当前评论的父评论ID
                                    bundle.putString("DOC_TITLE", title);//资讯的标题（非必填）
                                    bundle.putString("DOC_PUBURL", pubUrl);//资讯的链接（非必填）
                                    Intent it = new Intent(NewsWebActivity.this, CommontListActivity.class);
                                    it.putExtras(bundle);
                                    startActivity(it);
                                }
                            });
                        }
                    } else if ((Integer.parseInt(commentSizeModel.getCommsize()) > 0) && (Integer.parseInt(commentSizeModel.getCommsize())) <= 99) {
                        if (badgeView != null) {
                            badgeView.setBadgeCount(commentSizeModel.getCommsize());
                        } else {
                            badgeView = BadgeFactory.create(NewsWebActivity.this)
                                    .setBadgeBackground(Color.RED).setWidthAndHeight(21, 21).setTextColor(Color.WHITE).setTextSize(12).setBadgeGravity(Gravity.TOP | Gravity.RIGHT).setShape(BadgeFactory.SHAPE_CIRCLE)
                                    .setMargin(-5, 0).bind(ivMessage);
                            //显示评论数量
                            badgeView.setBadgeCount(commentSizeModel.getCommsize());
                            badgeView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("TYPE", "0");//资讯
                                    bundle.putString("DOC_ID", docId);//资讯ID
                                    bundle.putString("PARENT_ID", parentId);//当前评论的父评论ID
                                    bundle.putString("DOC_TITLE", title);//资讯的标题（非必填）
                                    bundle.putString("DOC_PUBURL", pubUrl);//资讯的链接（非必填）
                                    Intent it = new Intent(NewsWebActivity.this, CommontListActivity.class);
                                    it.putExtras(bundle);
                                    startActivity(it);
                                }
                            });
                        }
                    }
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

    private void bindClickListeners(){
        //返回
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //点击发表评论
        postComment.setOnClickListener(this);
        //点击取消评论
        tvCancel.setOnClickListener(this);
        //点击提交评论
        tvSubmit.setOnClickListener(this);
        //设置字体大小
        ivSetFontSize.setOnClickListener(this);
        //收藏（点击收藏的图片、能将资讯保存到本地数据库中）
        ivCollect.setOnClickListener(this);
        //分享新闻页面
        ivShareNews.setOnClickListener(this);
        //查看评论列表
        ivMessage.setOnClickListener(this);

    }
    private void initViews() {
        inputMethodManager = (InputMethodManager) getSystemService(NewsWebActivity.INPUT_METHOD_SERVICE);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        webView = (WebView) findViewById(R.id.web_view);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        toolbar.setTitle(title);
        // Pages opened with a "from" extra get no comment bar at all.
        if (sourceFrom != null) {
            getPostComment.setVisibility(View.GONE);
        }

        // Sets the favourite icon from the database: nd_shouc1 means saved and nd_shouc means not
        // saved. The query runs on the main thread.
        if (isNewsSaved()) {
            Glide.with(this).load(R.mipmap.nd_shouc1).into(ivCollect);
        } else {
            Glide.with(this).load(R.mipmap.nd_shouc).into(ivCollect);
        }
        // The overlay must exist before the night-mode check below sets its background.
        addMaskView();
        initWebView();
        // In night mode the overlay is tinted with night_mask; otherwise it is made transparent,
        // so it stays in the window but cannot be seen.
        if (ThemeUtils.isNightMode()) {
            maskView.setBackgroundResource(R.color.night_mask);
        } else {

            maskView.setBackgroundResource(android.R.color.transparent);
        }
    }

    //在窗口上覆盖一层遮罩View，用于夜间模式
    private void addMaskView() {
        //window中覆盖一个view
        if(!maskAdded){
            // This three-argument constructor makes an application window that fills the screen;
            // not focusable and not touchable means touches and keys pass through to the activity
            // below, and TRANSPARENT lets the tint blend over the page.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.TRANSPARENT);
            windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            maskView = new View(this);
            windowManager.addView(maskView, params);
            maskAdded = true;
        }

    }

    //View 删除
    private void removeMaskView(){
        if(maskAdded){
            // Removes the overlay synchronously during onDestroy, so it is detached while the
            // activity's window still exists.
            windowManager.removeViewImmediate(maskView);
            windowManager = null;
            maskView = null;
        }
    }

    private void initWebView(){
        // Settings are applied before setupWebView calls loadUrl, so the first page already loads
        // with JavaScript on and the viewport options set.
        setupWebSettings();
        setupWebView();
    }

    private void setupWebView() {
        //! 直接加载文章链接
        webView.loadUrl(pubUrl);
           /*
            当点击链接时,希望覆盖WebView所有三方浏览器或WebView自带的页面跳转，自己定制跳转逻辑,
            那只能自己处理了,比如:
               a.不跳转,不做任何处理
               b.自己定义跳转事件
             * 重写此方法表明点击网页里面的链接还是在当前的webView里跳转，不跳到浏览器那边
             */
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //使用自身的webView进入网页
                if (url!= null ) {
                    view.loadUrl(url);
                }
                // Returning true means the WebView does not handle the link itself; a non-null URL
                // is loaded into this same view, so navigation stays in this activity and no
                // external browser opens.
                return true;
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
            /*	页面加载完成后，主题为夜间模式时修改页面颜色*/
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // In night mode, each finished page gets a script that sets the body background
                // and the text colour.
                if (ThemeUtils.isNightMode()) {
                    // evaluateJavascript only exists from KITKAT on; older versions run the same
                    // script through a javascript: URL.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        webView.loadUrl("javascript:document.body.style.backgroundColor=" + "\"#41494B\";document.body.style.color=\"white\";");
                    } else {
                        webView.evaluateJavascript("document.body.style.backgroundColor=" + "\"#41494B\";document.body.style.color=\"white\";", null);
                    }
                }

            }
        });
        //设置Web视图
        webView.setWebChromeClient(new WebChromeClient(){
            //表示加载状态
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Only 100 hides the bar; a value such as 40 shows it with 40 progress, so a new
                // page load makes it visible again.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });
        /*用于html和js之间的数据交互*/
        webView.addJavascriptInterface(this, "bjxf");
    }

    private void setupWebSettings() {
        webSettings = webView.getSettings();

        // Together with overview mode, this scales a wide page down to the screen width.
        webSettings.setUseWideViewPort(true);//H5页面自适应手机屏幕
        webSettings.setLoadWithOverviewMode(true);
        // Needed both for the night-mode script and for calls made through bjxf.
        webSettings.setJavaScriptEnabled(true);//支持JavaScript
        webSettings.setSupportZoom(true);
         // Built-in zoom is enabled only for pages opened with "from";
         // setDisplayZoomControls(false) below hides the on-screen buttons while pinch zoom keeps
         // working.
         if (sourceFrom != null) {
             webSettings.setBuiltInZoomControls(true);
         }
        //隐藏缩放控件
        webSettings.setDisplayZoomControls(false);
        //放大缩小
        webSettings.setSupportZoom(true);
        //打开本地缓存功能
        webSettings.setAppCacheEnabled(true);
        // LOAD_NO_CACHE makes pages load from the network rather than from the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }
    @JavascriptInterface
    public void todetail(String docId ,String title,String postid,String imgshare){

        Intent it=new Intent(this,NewsWebActivity.class);
        Bundle bundle=new Bundle();
        bundle.putString("DOC_ID",docId);
        bundle.putString("postid",postid);
        bundle.putString("title",title);
        bundle.putString("imgshare", imgshare);
        it.putExtras(bundle);
        startActivity(it);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses and resumes the WebView together with the activity, so page processing stops
        // while the screen is not in front.
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView, resets the count and removes the window overlay as the activity
        // ends.
        webView.destroy();
        commentCount=0;
        removeMaskView();
    }

    /**@Description:点击事件
     * */
    @Override
    public void onClick(View view) {
        // Single handler for every button registered in bindClickListeners, chosen by view id.
        switch (view.getId()) {
            //点击发表评论
            case R.id.ll_conment:
                // Login is read from the "isLogin" preference; a user who is not logged in only
                // gets a toast, and the form stays hidden.
                if (isLoggedIn()) {
                    ll_conment.setVisibility(View.VISIBLE);
                    // Focusing the input first makes the soft keyboard, toggled next, type into
                    // et_comment.
                    et_comment.requestFocus();
                    //切换输入法
                    inputMethodManager.toggleSoftInput(0,
                            InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    Toast.makeText(NewsWebActivity.this, "您还没有登录，不能评论！", Toast.LENGTH_SHORT).show();
                }
                break;
                //设置字体的大小
            case R.id.set_fontsize:
                showFontSizePopup();
                break;
                //收藏
            case R.id.collect:
                // The favourite button toggles: a saved URL is deleted, otherwise the article is
                // saved.
                if (isNewsSaved()) {
                    //删除已经收藏的新闻
                    SQLite.delete().from(NewsDBModel.class).where(NewsDBModel_Table.newsUrl.eq(pubUrl)).async().execute();
                    // The icon changes right away and does not wait for the asynchronous delete to
                    // finish.
                    Glide.with(this).load(R.mipmap.nd_shouc).dontAnimate().into(ivCollect);
                } else {
                    //收藏新闻
                    saveNews();
                    // saveNews writes on a background thread, so the icon is switched before the
                    // save completes.
                    Glide.with(this).load(R.mipmap.nd_shouc1).dontAnimate().into(ivCollect);
                }
                break;
                //分享
            case R.id.share_news:
                /**
                 * 判断是否包含图片地址*/
                  if(getIntent().getStringExtra("imgshare")!=null){
                      // Uses the "imgshare" extra (set when the page was opened through todetail)
                      // as the share image; otherwise the launcher icon is used.
                      UMImage image = new UMImage(this,getIntent().getStringExtra("imgshare"));

                      // Opens the share panel with the four listed targets; the results are
                      // reported to shareListener.
                      new ShareAction(this).withText("").withTitle(title).withTargetUrl(pubUrl).withMedia(image).
                              setDisplayList(SHARE_MEDIA.QZONE, SHARE_MEDIA.QQ,SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener).open();

                  }else{
                   /**
                    * 使用默认的图标
                    * */
                      UMImage image = new UMImage(this,R.mipmap.ic_launcher);
                      /**设置分享*/

                      new ShareAction(this).withText("").withTitle(title).withTargetUrl(pubUrl).withMedia(image).
                              setDisplayList(SHARE_MEDIA.QZONE, SHARE_MEDIA.QQ,SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener).open();

                  }
                break;
            case R.id.tv_cancel:
                // Cancel hides the form and the keyboard but keeps the typed text in et_comment.
                et_comment.clearFocus();
                ll_conment.setVisibility(View.GONE);
                // 隐藏输入法
                hideSoftInput(this);
                break;
            case R.id.tv_submit:
                // Only the exact empty string is rejected; any other text, including spaces, is
                // sent as typed.
                commentText = et_comment.getText().toString();
                if (!commentText.equals("")) {
                    submitComment();
                } else {
                    Toast.makeText(this, "您没有评论!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.detail_message:
                // commentCount is still 0 before the first count reply arrives, so the list does
                // not open until the server has reported at least one comment.
                if (commentCount > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("TYPE", "0");//资讯
                    bundle.putString("DOC_ID", docId);//资讯ID
                    bundle.putString("PARENT_ID", parentId);//当前评论的父评论ID
                    bundle.putString("DOC_TITLE", title);//资讯的标题（非必填）
                    bundle.putString("DOC_PUBURL", pubUrl);//资讯的链接（非必填）
                    Intent it = new Intent(this, CommontListActivity.class);
                    it.putExtras(bundle);
                    startActivity(it);
                }else{
                    Toast.makeText(this, "暂无评论！", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
    // 隐藏软键盘
    public void hideSoftInput(Activity activity) {
        // Does nothing if the activity is null, if the decor view does not exist yet
        // (peekDecorView returns null) or if it has no window token.
        if (activity != null) {
            View view = activity.getWindow().peekDecorView();
            if (view != null && view.getWindowToken() != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /** 请求提交评论*/
    private void submitComment() {
        // Builds the text to sign: the literal "PARENT_ID", then today's date as eight digits in
        // yyyyMMdd form (default time zone), then ",fh," with the empty fm appended. The result of
        // RequestSigner.sign is stored in fkey.
        String fid = "PARENT_ID";
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());

        String fw = "fh";
        String fm = "";

        String signText = fid + today + "," + fw + "," + fm;

        fkey = RequestSigner.sign(signText);
        //传递所要提交的参数
        Map<String,String> params = new HashMap<>();
        /**父评论Id，如果为空则填写为 0 */
        if ("".equals(parentId)) {
            // Because parentId is always "" in this class, this branch is the one taken and
            // PARENT_ID is sent as "0".
            params.put("PARENT_ID","0");
        } else {
            params.put("PARENT_ID",parentId);
        }
        params.put("USER_ID",userId);/**用户Id*/
        params .put("USER_NAME",userName);/**用户名称*/
        params .put("DOC_ID",docId);/**资讯ID*/
        /**当前资讯标题（非必填）*/
        if ("".equals(title)) {
            params.put("DOC_TITLE", "");
        } else {
            params.put("DOC_TITLE", title);
        }
        if ("".equals(pubUrl)) {
            params.put("DOC_PUBURL","");
        } else {
            params.put("DOC_PUBURL", pubUrl);
        }
        params.put("POST_IP", "");/**评论者IP*/
        params.put("COM_CONTENT", commentText);/**评论内容*/
        params.put("TYPE", "0");/**资讯*/
        /**签名*/
        params.put("FKEY", fkey);
        /** 请求评论*/
        Request<String> request = NoHttp.createStringRequest(ApiUrls.APP + "/mmsxfzd/appcomment/addComment", RequestMethod.POST);
        request.add(params);
        NetworkRequests.execute(this, request, new SimpleSubscriber() {

            @Override
            public void onNext(Object o) {
                handleResponse((Response<String>) o);
            }

            public void handleResponse(Response<String> responese) {
                Log.e("post_json", responese.get());
                Logger.setDebug(true);// 开启NoHttp调试模式。
                Logger.setTag("NoHttpSample");// 设置NoHttp打印Log的TAG。
                RequestResultModel requestResultModel = new Gson().fromJson(responese.get(), RequestResultModel.class);

                // Writing "01".equals(...) avoids an exception when result is null; only "01"
                // clears the form.
                if ( "01".equals(requestResultModel.getResult())) {
                    // 评论成功
                    Toast.makeText(NewsWebActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                    et_comment.clearFocus();
                    et_comment.setText("");
                    ll_conment.setVisibility(View.GONE);
                    //评论成功后 隐藏输入法
                    hideSoftInput(NewsWebActivity.this);
                    // Requests the count again, so the badge and commentCount include the new
                    // comment.
                    loadCommentCount();

                } else {
                    // 评论失败
                    Toast.makeText(NewsWebActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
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
    /**保存新闻*/
    private void saveNews() {
        // The row is filled and saved inside the OnSubscribe, which subscribeOn moves to the io
        // scheduler; observeOn brings the callbacks back to the main thread for the toasts. An
        // exception thrown by save() reaches onError.
        Observable.create(new Observable.OnSubscribe<NewsDBModel>() {
            @Override
            public void call(Subscriber<? super NewsDBModel> subscriber) {
                newsDBModel.isText = true;
                // newsId stores the title, and newsUrl stores the key that isNewsSaved and the
                // delete in onClick match on.
                newsDBModel.newsId = title;
                newsDBModel.newsUrl = pubUrl;
                newsDBModel.save();
                subscriber.onNext(newsDBModel);
                subscriber.onCompleted();
            }
        })

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NewsDBModel>() {
                    @Override
                    public void onNext(NewsDBModel value) {
                        handleSaved(value);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(NewsWebActivity.this, "存储失败", Toast.LENGTH_SHORT).show();
                    }

                    private void handleSaved(NewsDBModel value) {
                        Toast.makeText(NewsWebActivity.this, "存储成功", Toast.LENGTH_SHORT).show();
                    }
                });
    }
    /**判断新闻是否 已 保存*/
    private boolean isNewsSaved() {
        // Exact match on newsUrl; querySingle returns null when no row matches, which means not
        // saved.
        NewsDBModel newsDBModel = SQLite.select().from(NewsDBModel.class).where(NewsDBModel_Table.newsUrl.eq(pubUrl)).querySingle();
        if (newsDBModel != null) {
            return true;
        } else {
            return false;
        }
    }

    /**设置字体大小*/
    private void showFontSizePopup() {
        LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.pop_set_font_size, null);

        // The popup spans the full width and is as tall as its content.
        final PopupWindow popupWindow = new PopupWindow(popupView,
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // A focusable popup receives key input, so the back key closes it; the background drawable
        // lets it draw its tint behind the options.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));

        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        // Shown at the bottom of the window; the comment-bar view is used only to supply the
        // window to attach to.
        popupWindow.showAtLocation(findViewById(R.id.user_conmentlist),
                Gravity.BOTTOM, 0, 0);

        ((TextView) popupView.findViewById(R.id.tv_text_small))
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Changes the text size of the current WebView through the shared
                        // webSettings; the choice is not stored, so a new instance starts at the
                        // default size.
                        webSettings.setTextSize(WebSettings.TextSize.SMALLER);

                        popupWindow.dismiss();
                    }
                });

        ((TextView) popupView.findViewById(R.id.tv_text_nomal))
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        webSettings.setTextSize(WebSettings.TextSize.NORMAL);

                        popupWindow.dismiss();
                    }
                });

        ((TextView) popupView.findViewById(R.id.tv_text_large))
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        webSettings.setTextSize(WebSettings.TextSize.LARGER);

                        popupWindow.dismiss();
                    }
                });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

            }
        });

    }
    /**是否登录*/
    public boolean isLoggedIn() {
        SharedPreferences sharedPreferences = getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        // A missing "isLogin" entry counts as not logged in.
        boolean islogin = sharedPreferences.getBoolean("isLogin", false);
        return islogin;
    }


     /**友盟第三方平台分享监听---------------------------------------*/
    private UMShareListener shareListener =  new UMShareListener() {

        /**
         * 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            Toast.makeText(NewsWebActivity.this, "分享成功啦", Toast.LENGTH_SHORT).show();
        }

        /**
         * 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(NewsWebActivity.this, " 分享失败啦", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        /**
         * 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(NewsWebActivity.this, " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    /**要将分享传回*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to UMShareAPI, so the share library can finish the share
        // and call shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
