/*
 * Shows a video detail screen. It plays a video passed in intent extras, lists that document's
 * comments from the server, and lets the user post comments or replies, like comments, keep the
 * video as a local favourite and share it. onCreate binds the views, then initData reads the
 * extras and preferences, builds the adapter and starts the comment load. initViews then sets up
 * the overlay, the list layout and the player, and the listeners are attached last. The comments
 * list is shared by the adapter, the network callbacks and the click handlers. Likes and
 * favourites are DBFlow rows looked up by comment id or video URL, and every server call carries
 * an FKEY from RequestSigner.
 */
package com.example.gong.ldxfzd.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import adapter.CommentAdapter;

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
import com.example.gong.news.DBflowModel.NewsDBModel;
import com.example.gong.news.DBflowModel.NewsDBModel_Table;
import com.example.gong.news.R;
import com.example.gong.ldxfzd.bean.CommentListModel;
import com.example.gong.ldxfzd.bean.RequestResultModel;
import com.example.gong.ldxfzd.utils.WrapContentLinearLayoutManager;
import com.example.gong.ldxfzd.utils.ThemeUtils;
import com.example.gong.ldxfzd.utils.ViewSizeUtils;
import com.google.gson.Gson;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.shuyu.gsyvideoplayer.GSYVideoPlayer;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.yolanda.nohttp.Logger;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import android.support.transition.TransitionManager;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import player.VideoCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class VideoDetailActivity extends AppCompatActivity {
    /**
     * Tapping this row opens the composer for a new top-level comment.
     */
    @BindView(R.id.ll_conment)
   LinearLayout postComment;
    /**
     * This is the comment composer form; it is shown for posting or replying and hidden on cancel
     * or on success.
     */
    @BindView(R.id.ll_comment_form)
   LinearLayout ll_conment;
    @BindView(R.id.et_comment)
    EditText et_comment;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.set_fontsize)
    ImageView ivSetFontSize;
    @BindView(R.id.collect)
    ImageView ivCollect;
    @BindView(R.id.share_news)
    ImageView ivShareNews;
    private CommentAdapter commentAdapter;
    /**
     * This same list instance is handed to the adapter in initData and refilled in place by
     * loadComments. Click positions from the adapter therefore index straight into it.
     */
    private ArrayList<CommentListModel.PdListBean> comments = new ArrayList<CommentListModel.PdListBean>();
   InputMethodManager inputMethodManager;
    /**
     * A single instance is reused for every favourite save; collectNews overwrites its fields each
     * time.
     */
    NewsDBModel newsModel;
    /**
     * A single instance is reused for every like; saveLikeRecord writes the comment id and type
     * onto it before each save.
     */
    private LikeDBModel likeModel;
    @BindView(R.id.rv_video_comment)
     RecyclerView mRecyclerView;
    @BindView(R.id.progressbar)  ProgressBar mProgressBar;
    private String videoUrl;
    private StandardGSYVideoPlayer videoPlayer;
    /**
     * Set once the player reports onPrepared; onConfigurationChanged ignores rotation until then.
     */
    private boolean isPrepared;
    private boolean isPaused;
    private String title;
    /**
     * parentId is "" for a top-level comment and holds the replied-to comment id for a reply.
     * submitComment sends "" as "0".
     */
    private String userName,userId,signature,docId,pubUrl,commentText,parentId;

    private OrientationUtils orientationUtils;
    /**
     * Set by enterFullscreen and cleared by exitFullscreen; the player's back button checks it to
     * decide between leaving fullscreen and finishing.
     */
    private boolean isFullScreen;
    private RelativeLayout playerContainer;
   /**
    * Remembered at like time so onActivityResult can refresh that row.
    */
   private int likedPosition;
   private String imageUrl;
    /**
     * Chooses the load-more completion path instead of the first-load path in
     * loadComments.onCompleted.
     */
    private boolean isRefreshing=false;
    //集上拉加载更多
    private boolean hasLoadedPage=false;
    /**
     * Stays 0 until a later load-more completion copies the adapter's item count into it; once it
     * is at least 1, completions only finish the load-more state.
     */
    private int loadedCount=0;
    private int pageCount=0;
    public static final int DEFAULT_FLAG=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters. initData starts loadComments, which needs mProgressBar bound
        // and the adapter created. bindAdapter follows initViews, which installs the layout
        // manager. setupListeners needs videoPlayer and orientationUtils, which initViews assigns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail);
        //黄油刀
        ButterKnife.bind(this);
        initData();
        initViews();
        bindAdapter();
        setupListeners();
        setupItemClicks();
        showSystemBars(true);
    }
    //切换沉静模式
    private void showSystemBars(boolean show) {
        // Reads the current flags and only adds or removes the three immersive bits, so every
        // other system UI flag set on the decor view is kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            int flags = getWindow().getDecorView().getSystemUiVisibility();
            if (show) {
                flags &= ~(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_FULLSCREEN);
            } else {
                flags |= (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
            getWindow().getDecorView().setSystemUiVisibility(flags);
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the 443/200 request and result pair is handled. The "num" extra (default 0) goes to
        // the adapter, and row likedPosition is rebound with payload 2 so the adapter can do a
        // partial update.
        super.onActivityResult(requestCode, resultCode, data);
        //回传点赞数量
        if (requestCode == 443&&resultCode==200) {
           commentAdapter.setPendingComments(data.getIntExtra("num",0));
            commentAdapter.notifyItemChanged(likedPosition,2);
        }
    }
    //获取评论数据
    private void loadComments() {
        //清空所有的评论
        comments.clear();
        // The list is cleared first so that a reload after posting does not duplicate entries; the
        // bar stays visible until a branch or onCompleted hides it.
        mProgressBar.setVisibility(View.VISIBLE);
        Map <String,String>params=new HashMap<>();
        params.put("DOC_ID",docId);
        SimpleDateFormat formatter=new SimpleDateFormat("yyyyMMdd");
        Date date=new Date();
        String today=formatter.format(date);
        // The signed text is "DOC_ID", then today's date in the eight-digit yyyyMMdd form, then
        // the literal ",fh,". loadComments, likeComment and submitComment all build their FKEY
        // this way, with their own field name as the prefix.
        String str="DOC_ID"+today+",fh,";
        params.put("FKEY",RequestSigner.sign(str));
        Request<String>request= NoHttp.createStringRequest(ApiUrls.APP + "/mmsxfzd/appcomment/getCommAllRecords",RequestMethod.POST);
        request.add(params);
        NetworkRequests.execute(this,request,new SimpleSubscriber() {
            @Override
            public void onNext(Object o) {

                // The subscriber is untyped, so the raw NoHttp response is cast back here.
                handleResponse((Response<String>) o);
            }
            public void handleResponse(Response<String> response) {
                String jString=response.get();
                Log.e("j",jString);
                Gson gson=new Gson();
                CommentListModel commentListModel=gson.fromJson(jString,CommentListModel.class);
                // For result "01", a comment count of 0 shows the empty layout; otherwise the page
                // is appended to the shared list. The adapter is not notified here; onCompleted
                // calls setNewData for that.
                if(commentListModel.getResult().equals("01")) {
                    if(commentListModel.getCommsize()==0){
                        mProgressBar.setVisibility(View.GONE);
                        commentAdapter.setEmptyView(R.layout.emptyview_comment, (ViewGroup) mRecyclerView.getParent());
                    }
                    else {
                        comments.addAll(commentListModel.getPdList());

                    }

                }else if(commentListModel.getResult().equals("02") && commentListModel.getCommsize()==0){
                    mProgressBar.setVisibility(View.GONE);
                    commentAdapter.setEmptyView(R.layout.emptyview_comment, (ViewGroup) mRecyclerView.getParent());

                }else
                {
                    Toast.makeText(VideoDetailActivity.this,"请求数据失败，请稍后尝试!",Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onError(Throwable error) {
                super.onError(error);
                // RxJava delivers either onError or onCompleted, never both, so this path has to
                // hide the progress bar itself.
                mProgressBar.setVisibility(View.GONE);
                Toast.makeText(VideoDetailActivity.this,"请求数据失败，请稍后尝试!",Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onCompleted() {
                super.onCompleted();
                if(isRefreshing) {

                    // The load-more bookkeeping runs one second later on the RecyclerView's
                    // message queue, not straight away.
                    mRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            // First load-more completion (count 0, flag false): the flag is set
                            // and loadMoreFail then loadMoreComplete are called. Second:
                            // loadedCount takes the adapter size, e.g. 5, and it completes. Every
                            // later one only completes. If the size is 0, the middle branch
                            // repeats.
                            if (loadedCount >= 1) {
                                commentAdapter.loadMoreComplete();
                            } else {
                                if (hasLoadedPage) {
                                    loadedCount = commentAdapter.getData().size();
                                    commentAdapter.loadMoreComplete();
                                } else {
                                    hasLoadedPage = true;
                                    commentAdapter.loadMoreFail();
                                    commentAdapter.loadMoreComplete();
                                }
                            }
                            // Clearing the flag sends the next completion back to the first-load
                            // path.
                            isRefreshing=false;
                        }
                    }, 1000);

                }else{
                    //第一次加载 设置适配器
                    commentAdapter.setNewData(comments);
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        });
    }
    //评论列表点击事件处理
    private void setupItemClicks() {
        // BaseQuickAdapter child-view clicks arrive through this touch listener; the clicked
        // child's id picks the action.
        mRecyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    //评论回复处理
                    case R.id.ll_comment_num:  showReplyBox(position); break;
                    //点赞
                    case R.id.ll_like_num:
                        // Duplicate likes are caught only by the local DBFlow record for this
                        // comment id; the server is not asked.
                        if(isLiked(comments.get(position).getAPPCOMMENT_ID())){
                            Toast.makeText(VideoDetailActivity.this,"已经点赞",Toast.LENGTH_SHORT).show();

                        }else {
                            //保存点赞记录到数据库
                            saveLikeRecord(comments.get(position).getAPPCOMMENT_ID());
                            // The row is refreshed with payload 1 straight away, before
                            // likeComment's request finishes; the response is only logged.
                            likeComment(position);
                            likedPosition=position;
                            commentAdapter.notifyItemChanged(position,1);
                        }
                        ;
                }
            }
        });
    }


    private void showReplyBox(int position) {
        // Replying needs the "isLogin" preference. The comment id stored in parentId becomes
        // PARENT_ID when the reply is submitted.
        if(isLoggedIn()) {
            parentId=comments.get(position).getAPPCOMMENT_ID();
            ll_conment.setVisibility(View.VISIBLE);
            et_comment.requestFocus();
            if(comments.get(position).getUSER_NAME()!=null) {
                // The hint names the replied-to user only when the comment has a user name;
                // otherwise the previous hint stays.
                et_comment.setHint("@// "+comments.get(position).getUSER_NAME()+":");
            }
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        }
        else
        {
            Toast.makeText(VideoDetailActivity.this,"您需要登录以后才可以评论！",Toast.LENGTH_SHORT).show();
        }

    }


    //点赞评论
    private void likeComment(int position) {
        // Sends a like for the comment at position. Identity falls back step by step: USER_ID,
        // then the stored UUID, and the name falls back to a fixed anonymous label, so a like can
        // be sent without logging in.
        Map<String,String>likeMap=new HashMap<>();
        SharedPreferences sp=getSharedPreferences("user_info", MODE_PRIVATE);
        String likeuserId=sp.getString("USER_ID","");
        String likeuserName=sp.getString("name","");
        if("".equals(likeuserId))
            likeuserId=sp.getString("UUID","");
        if("".equals(likeuserName))
            likeuserName="匿名用户";
        likeMap.put("BBSDOC_ID",comments.get(position).getAPPCOMMENT_ID());
        likeMap.put("USER_ID",likeuserId);
        likeMap.put("USER_NAME",likeuserName);
        likeMap.put("LIKETYPE","1");
        SimpleDateFormat formatter=new SimpleDateFormat("yyyyMMdd");
        Date date=new Date();
        String today=formatter.format(date);
        String str="BBSDOC_ID"+today+",fh,";
        // This signature is built over "BBSDOC_ID" plus today's date, matching the first key in
        // likeMap.
        likeMap.put("FKEY",RequestSigner.sign(str));
        Request<String>request=NoHttp.createStringRequest(ApiUrls.APP + "/mmsxfzd/applikerecord/addLike",RequestMethod.POST);
        request.add(likeMap);
        NetworkRequests.execute(this,request,new SimpleSubscriber() {
            @Override
            public void onNext(Object o) {

                handleResponse((Response<String>) o);
            }
            public void handleResponse(Response<String> response) {
                String jString=response.get();
                Log.e("nohttp",jString);

            }
            @Override
            public void onError(Throwable error) {
                super.onError(error);
                Log.e("nohttp.error",String.valueOf(error.getMessage()));
            }
            @Override
            public void onCompleted() {
                super.onCompleted();

            }
        });

    }
    /**
     * Writes the like record on the io scheduler so the click handler does not block. The
     * subscriber acts only on errors, logging the message on the main thread.
     */
    private void saveLikeRecord(String newsId) {
        Observable.create(new Observable.OnSubscribe<LikeDBModel>() {
            @Override
            public void call(Subscriber<? super LikeDBModel> subscriber) {
                // newsId holds a comment id here, and type 1 is the value isLiked filters on.
                likeModel.newsId=newsId;
                likeModel.isLike=true;
                likeModel.type=1;
                likeModel.save();

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<LikeDBModel>() {
            @Override
            public void onNext(LikeDBModel likeDBModel) {

            }


            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                Log.e("error",throwable.getMessage());
            }
        });
    }
    public boolean isLiked(String newsId){
        // This is a synchronous query on the caller's thread; it is true when any row matches this
        // id with type 1.
        return SQLite.select().from(LikeDBModel.class).where(LikeDBModel_Table.newsId.eq(newsId)).and(LikeDBModel_Table.type.eq(1)).querySingle()!=null;
    }
    //监听器设置
    private void setupListeners() {
        // The fullscreen button first lets OrientationUtils rotate the screen, then opens the
        // player's window fullscreen.
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                orientationUtils.resolveByClick();
                videoPlayer.startWindowFullscreen(VideoDetailActivity.this, true, true);
            }
        });
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // While the activity's own fullscreen is active, back shrinks the player;
                // otherwise it closes the screen.
                if (isFullScreen) {
                    exitFullscreen();
                }
                else{
                    finish();
                }
            }
        });
        //视频播放器监听器
        videoPlayer.setStandardVideoAllCallBack(new VideoCallback() {
            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                // Sensor rotation is switched on only after playback is prepared, and isPrepared
                // also gates onConfigurationChanged.
                orientationUtils.setEnable(true);
                isPrepared = true;
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
            }

            @Override
            public void onClickStartError(String url, Object... objects) {
                super.onClickStartError(url, objects);
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);
                //半屏
                if (orientationUtils != null) {
                    // Leaving the player's window fullscreen returns the screen to portrait.
                    orientationUtils.backToProtVideo();
                }
            }
            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                super.onEnterFullscreen(url, objects);
                // Entering fullscreen, or tapping its blank area, hides the system bars again.
                showSystemBars(false);
            }

            @Override
            public void onClickBlankFullscreen(String url, Object... objects) {
                super.onClickBlankFullscreen(url, objects);
                showSystemBars(false);

            }


        });

        //视频评论发表
        postComment.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View v) {
                                                if(isLoggedIn()){
                                                    // A new top-level comment resets parentId, so a
                                                    // reply target chosen earlier is not reused.
                                                    parentId="";
                                                    ll_conment.setVisibility(View.VISIBLE);
                                                    et_comment.requestFocus();
                                                    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                                                }

                                               else
                                                {
                                                    Toast.makeText(VideoDetailActivity.this,"您还没有登录，不能评论！",Toast.LENGTH_SHORT).show();

                                                }
                                           }
                                       }
        );
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel hides the composer and the keyboard but keeps the typed text for the next
                // time it opens.
                et_comment.clearFocus();
                ll_conment.setVisibility(View.GONE);
                hideKeyboard(VideoDetailActivity.this);
            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentText=et_comment.getText().toString();
                // Only the exact empty string is rejected; text made only of spaces is submitted.
                if(!commentText.equals(""))
                    submitComment();
                else
                    Toast.makeText(VideoDetailActivity.this,"您没有评论!",Toast.LENGTH_SHORT).show();
            }
        });
        //收藏
        ivCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isCollected()){
                // The favourite is keyed by videoUrl. The delete runs asynchronously and the icon
                // is swapped at once, without waiting for it.
                SQLite.delete().from(NewsDBModel.class).where(
                        NewsDBModel_Table.newsUrl.eq(videoUrl)).async().execute();
                Glide.with(VideoDetailActivity.this).load(R.mipmap.nd_shouc).dontAnimate().into(ivCollect);}
                else
                {
                    collectNews();
                    Glide.with(VideoDetailActivity.this).load(R.mipmap.nd_shouc1).dontAnimate().into(ivCollect);
                }
            }
        });
        //分享
        ivShareNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no usable image URL, a null or blank one, the share card falls back to the
                // launcher icon. The target URL is always pubUrl.
                if(imageUrl==null||imageUrl.trim().length()==0){
                    new ShareAction(VideoDetailActivity.this)
                            .setDisplayList( SHARE_MEDIA.QZONE,SHARE_MEDIA.QQ,SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE)
                            .withText(title)
                            .withTitle(title)

                            .withTargetUrl(pubUrl)
                            .withMedia(new UMImage(VideoDetailActivity.this, R.mipmap.ic_launcher))
                            .open();}
                else {
                    new ShareAction(VideoDetailActivity.this)
                            .setDisplayList( SHARE_MEDIA.QZONE,SHARE_MEDIA.QQ,SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE)
                            .withText(title)
                            .withTitle(title)

                            .withTargetUrl(pubUrl)
                            .withMedia(new UMImage(VideoDetailActivity.this,imageUrl))
                            .open();
                }
            }
        });
    }
    //评论提交
    private void submitComment() {
        // Posts the composer text as a comment or reply. The FKEY is signed over "PARENT_ID" plus
        // today's date and kept in the signature field.
        SimpleDateFormat formatter=new SimpleDateFormat("yyyyMMdd");
        Date date=new Date();
        String today=formatter.format(date);
        String str="PARENT_ID"+today+",fh,";
        signature= RequestSigner.sign(str);
        Map<String,String>params=new HashMap<>();
        // A top-level comment, with parentId "", is sent with PARENT_ID "0".
        if("".equals(parentId))
            params.put("PARENT_ID","0");
        else
        params.put("PARENT_ID",parentId);
        // userId and userName come from preferences read once in initData, so a login made after
        // this screen opened is not reflected.
        params.put("USER_ID",userId);
        params.put("USER_NAME",userName);
        params.put("DOC_ID",docId);
        if("".equals(title))
            params.put("DOC_TITLE","");
        else
        params.put("DOC_TITLE",title);
        if("".equals(pubUrl))
            params.put("DOC_PUBURL","");
        else
        params.put("DOC_PUBURL",pubUrl);
        params.put("POST_IP","");
        params.put("COM_CONTENT",commentText);
        params.put("TYPE","0");
        params.put("FKEY",signature);
        Request<String>request= NoHttp.createStringRequest(ApiUrls.APP + "/mmsxfzd/appcomment/addComment",RequestMethod.POST);
        request.add(params);
        NetworkRequests.execute(this,request,new SimpleSubscriber() {
            @Override
            public void onNext(Object o) {

                handleResponse((Response<String>) o);
            }
            public void handleResponse(Response<String> response) {
                String jString=response.get();
                Log.e("post_json",jString);
                Logger.setDebug(true);
                Logger.setTag("NoHttpSample");
                Gson gson=new Gson();
                RequestResultModel requestResultModel=gson.fromJson(jString,RequestResultModel.class);
                // On result "01" the composer is cleared and closed and the whole list is
                // reloaded; loadComments clears comments first, so the new comment appears without
                // duplicates.
                if("01".equals(requestResultModel.getResult())){
                    Toast.makeText(VideoDetailActivity.this,"评论成功",Toast.LENGTH_SHORT).show();
                    et_comment.clearFocus();
                    et_comment.setText("");
                    ll_conment.setVisibility(View.GONE);
                    hideKeyboard(VideoDetailActivity.this);
                    loadComments();
                }else{
                    Toast.makeText(VideoDetailActivity.this,"评论失败",Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onError(Throwable error) {
                super.onError(error);
            }
            @Override
            public void onCompleted() {
                super.onCompleted();

            }
        });

    }
    private void collectNews() {
        // Saves the video as a favourite on the io scheduler and reports on the main thread.
        // newsId stores the title, and newsUrl, the key used by isCollected and the delete, stores
        // videoUrl. An exception from save reaches onError, which shows the failure toast.
        Observable .create(new Observable.OnSubscribe<NewsDBModel>() {
            @Override
            public void call(Subscriber<? super NewsDBModel> subscriber) {
                newsModel.isText = false;
                newsModel.newsId=title;
                newsModel.newsUrl=videoUrl;
                newsModel.posterUrl = imageUrl;
                newsModel.save();
                subscriber.onNext(newsModel);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<NewsDBModel>() {
            @Override
            public void onNext(NewsDBModel newsDBModel) {
                Toast.makeText(VideoDetailActivity.this,"存储成功",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                Toast.makeText(VideoDetailActivity.this,"存储失败",Toast.LENGTH_SHORT).show();
            }
        });
    }
    //判断新闻是否收藏过
    private boolean isCollected() {
        // This synchronous lookup by videoUrl drives both the initial icon and the toggle in the
        // favourite click handler.
        return SQLite.select().from(NewsDBModel.class).where(NewsDBModel_Table.newsUrl.eq(videoUrl)).querySingle()!=null;
    }

    public void hideKeyboard(Activity activity) {
        if(activity != null){
            // peekDecorView returns null before the decor view exists, and hiding the soft input
            // needs a window token, so both checks come first.
            View view =activity.getWindow().peekDecorView();
            if(view != null && view.getWindowToken() != null){
                //隐藏软键盘
                ((InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }
    //bindAdapter
    private void bindAdapter() {
        // Runs after initViews, so the layout manager is already set when the adapter is attached.
        mRecyclerView.setAdapter(commentAdapter);
    }

    private void initData() {
        // Each extra may still be null individually. parentId starts as "" so the first submit
        // counts as top-level.
        if(getIntent()!=null){
            videoUrl=getIntent().getStringExtra("videourl");
            imageUrl=getIntent().getStringExtra("img");
            title=getIntent().getStringExtra("title");
            docId=getIntent().getStringExtra("docid");
            pubUrl=getIntent().getStringExtra("puburl");
            parentId="";
        }
        SharedPreferences sp=getSharedPreferences("user_info",MODE_PRIVATE);
        userId=sp.getString("USER_ID","");
        userName=sp.getString("name","");
        newsModel=new NewsDBModel();
        likeModel=new LikeDBModel();
        // The adapter wraps the shared comments list; loadComments runs after this because its
        // callbacks use the adapter.
        commentAdapter=new CommentAdapter(R.layout.item_comment_list,comments);
        //获取评论列表
        loadComments();
    }

    private void initViews() {
        // The overlay covers the window; in night mode it is tinted with the night mask, otherwise
        // it is transparent.
        addOverlayView();
        if(ThemeUtils.isNightMode())
            overlayView.setBackgroundResource(R.color.night_mask);
        else
            overlayView.setBackgroundResource(android.R.color.transparent);
        initLayoutManager();
        // The input manager is stored before setupListeners runs, since the composer handlers
        // toggle the keyboard with it.
        inputMethodManager=(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The player and its container are found by id rather than bound by ButterKnife, so they
        // must be assigned here before setupListeners.
        videoPlayer = (StandardGSYVideoPlayer) findViewById(R.id.detail_player);
        playerContainer=(RelativeLayout)findViewById(R.id.activity_detail_player);
        initVideoPlayer();
        // The favourite icon starts from the database state for this videoUrl.
        if (isCollected()) {
            Glide.with(this).load(R.mipmap.nd_shouc1).centerCrop().dontAnimate().into(ivCollect);
        } else {
            Glide.with(this).load(R.mipmap.nd_shouc).centerCrop().dontAnimate().into(ivCollect);

        }
    }

    //initLayoutManager
    private void initLayoutManager() {
        LinearLayoutManager manager=new WrapContentLinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        mRecyclerView.setLayoutManager(manager);
    }

    private void initVideoPlayer() {
        //设置播放源

        if(videoUrl!=null){
            // Without a video URL, the player is configured but given no source.
            videoPlayer.setUp(videoUrl, true,null,title);}

        //增加封面
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The cover is a blank center-cropped ImageView; nothing is loaded into it here.
        videoPlayer.setThumbImageView(imageView);
        // hidePlayerChrome hides the title and back button, but the lines further down show them
        // again, so they end up visible.
        hidePlayerChrome();
        //外部辅助的旋转，帮助全屏
        orientationUtils = new OrientationUtils(this, videoPlayer);
        //初始化时不可旋转
        orientationUtils.setEnable(false);
        videoPlayer.setIsTouchWiget(true);
        videoPlayer.setRotateViewAuto(true);
        //不需要屏幕旋转
        videoPlayer.setLockLand(false);
        videoPlayer.setShowFullAnimation(false);
        //小屏屏锁定全屏
        videoPlayer.setNeedLockFull(true);
        //设置title
        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        videoPlayer.getTitleTextView().setText(title);
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);
        //视频播放前手机流量提醒
        videoPlayer.showWifiDialog();
    }
    @Override
    public void onBackPressed() {
        // The screen is turned back to portrait first. If backFromWindowFull closed a fullscreen
        // player window, the press is used up; otherwise the default back finishes the activity.
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
        if (StandardGSYVideoPlayer.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The overlay was added straight to the WindowManager, so it is removed here before the
        // players and the orientation listener are released.
        removeOverlayView();
        GSYVideoPlayer.releaseAllVideos();
        if (orientationUtils != null)
            orientationUtils.releaseListener();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //如果旋转了就全屏
        if (isPrepared && !isPaused) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (!videoPlayer.isIfCurrentIsFullscreen()) {
                    videoPlayer.startWindowFullscreen(VideoDetailActivity.this, true, true);
                }
            } else {
                //竖屏，切回之前状态
                if (videoPlayer.isIfCurrentIsFullscreen()) {
                    StandardGSYVideoPlayer.backFromWindowFull(this);
                }
            }
        }

    }

    private void setFullscreenFlags(boolean isFullscreen) {
        // Sets or clears FLAG_FULLSCREEN on the window attributes, together with
        // FLAG_LAYOUT_NO_LIMITS, so both are toggled as a pair.
        if (isFullscreen) {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        } else {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // isPaused makes onConfigurationChanged ignore rotation while the activity is not in the
        // foreground.
        isPaused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
    }

    private void enterFullscreen() {
        // beginDelayedTransition is called before the resize, so the player animates to
        // match_parent in both directions.
        isFullScreen=true;
        TransitionManager.beginDelayedTransition(playerContainer);
        ViewSizeUtils.setSize(videoPlayer,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        hidePlayerChrome();
        //外部辅助的旋转，帮、于全屏
        orientationUtils.setEnable(true);
    }
    private void exitFullscreen() {
        // Rotation is disabled first. backToProtVideo returns how long the turn back to portrait
        // takes, and the player is shrunk to post_media_height only after that delay.
        isFullScreen=false;
        orientationUtils.setEnable(false);
        int turnDelay = orientationUtils.backToProtVideo();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                TransitionManager.beginDelayedTransition(playerContainer);
                //调整播放器高度
                ViewSizeUtils.setSize(videoPlayer,ViewGroup.LayoutParams.MATCH_PARENT,(int) getResources().getDimension(R.dimen.post_media_height));
            }
        },turnDelay);
    }
    private void toggleFullscreen() {
        // Switches between the two size modes according to isFullScreen.
        if (isFullScreen) {
            exitFullscreen();
        } else {
            enterFullscreen();
        }
    }
    private void hidePlayerChrome() {
        // The title text is set again even while it is hidden, so it is current when shown.
        videoPlayer.getTitleTextView().setVisibility(View.GONE);
        videoPlayer.getTitleTextView().setText(title);
        videoPlayer.getBackButton().setVisibility(View.GONE);
    }


    public boolean isLoggedIn() {
        // A missing "isLogin" value counts as logged out.
        SharedPreferences sp = getSharedPreferences("user_info",
                Activity.MODE_PRIVATE);
        return sp.getBoolean("isLogin", false);
    }
    private WindowManager windowManager = null;
    /**
     * The overlay view is created in addOverlayView and removed in onDestroy; initViews sets its
     * background.
     */
    private View overlayView = null;
    private boolean overlayAdded;

    /**
     * add a transparent, untouchable view over the window
     *
     */
    private void addOverlayView() {
        // The flag prevents a second add, which would stack another overlay view. The
        // not-focusable and not-touchable flags pass all input through to the activity.
        if (!overlayAdded) {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.TRANSPARENT);
            windowManager = (WindowManager) this
                    .getSystemService(WINDOW_SERVICE);
            overlayView = new View(this);
            windowManager.addView(overlayView, params);
            overlayAdded = true;
        }
    }

    /**
     * remove overlay view
     *
     * @see #addOverlayView()
     */
    private void removeOverlayView() {
        if (overlayAdded) {
            // removeViewImmediate detaches the overlay at once, before the window is destroyed.
            windowManager.removeViewImmediate(overlayView);
            windowManager = null;
            overlayView = null;
        }
    }

}
