/*
 * Shows one news post: it reads a post id from the launching intent, requests that post's details
 * through a Retrofit and RxJava call, then fills the body text, header image and collapsing
 * toolbar title. Views are looked up before the request starts because the subscriber callbacks
 * write into them on the main thread. The share link and title kept from the response are handed
 * to NewsWebActivity from the toolbar menu. The request's subscription is kept so onDestroy can
 * cancel it.
 */
package com.example.gong.ldxfzd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.net.ApiUrls;

import api.NewsApi;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import com.example.gong.news.R;
import com.example.gong.ldxfzd.bean.NewsDetail;
import com.example.gong.ldxfzd.utils.ViewUtils;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;
import java.util.Map;

public class NewsDetailActivity extends AppCompatActivity {

    private ImageView photoView;
    private Toolbar toolbar;
    private CollapsingToolbarLayout collapsingToolbar;
    private AppBarLayout appBar;
    /**
     * Read from the "postid" extra; it is also the key used to pick this post out of the response
     * map.
     */
    private String postId;
    private TextView bodyView;
    private FloatingActionButton fab;
    private ProgressBar progressBar;
    /**
     * Stays null until onNext runs, so opening the web view before the response arrives passes
     * null extras.
     */
    private String shareLink;
    private String newsTitle;
    private View maskView;
    /**
     * Set in loadDetail and cancelled in onDestroy.
     */
    private Subscription detailSubscription;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        ViewUtils.configureScreen(this, true, 768, 1280);
        ViewUtils.configureActivity(this);
        // Must run before readPostIdAndLoad, since the request's callbacks use the fields assigned
        // here.
        initViews();
        readPostIdAndLoad();
        initPlaceholder();
        setupListeners();
    }

    private void setupListeners() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only action_web_view is handled, yet true is returned for every item, so any
                // click counts as consumed.
                switch (item.getItemId()) {
                    case R.id.action_web_view:
                        openWebView();
                        break;
                }
                return true;
            }

        });
    }

    private void initHooks() {
    }

    private void initPlaceholder() {
    }

    /**
     * 从startActivity获取帖子id
     */
    private void readPostIdAndLoad() {
        // The launching intent must carry extras containing a "postid" string.
        postId = getIntent().getExtras().getString("postid");
        loadDetail();
    }

    /**
     * load details from apis
     */
    private void loadDetail() {
        // A new Retrofit instance is built on each call, with base URL ApiUrls.PUB plus
        // "/pub/newsapp/". The RxJava adapter lets NewsApi return an observable, and Gson turns
        // the JSON into a map of NewsDetail.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiUrls.PUB + "/pub/newsapp/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        NewsApi api = retrofit.create(NewsApi.class);
        // The network call runs on the io scheduler and results come back on the main thread,
        // where the views may be changed.
        detailSubscription = api.getNewsDetail(postId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Map<String, NewsDetail>>() {
                    @Override
                    public void onNext(Map<String, NewsDetail> stringNewsDetailMap) {
                        // The response map is keyed by post id, and the body is HTML rendered
                        // through Html.fromHtml.
                        bodyView.setText(Html.fromHtml(stringNewsDetailMap.get(postId).getBody()));
                        // Decodes as an ARGB_8888 bitmap, shows ic_loading while waiting and
                        // ic_load_fail on error, and keeps both the source and the transformed
                        // image in the disk cache.
                        Glide.with(NewsDetailActivity.this)
                                .load(getImageUrl(stringNewsDetailMap.get(postId)))
                                .asBitmap()
                                .placeholder(R.mipmap.ic_loading)
                                .format(DecodeFormat.PREFER_ARGB_8888)
                                .error(R.mipmap.ic_load_fail)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(photoView);
                        setCollapsingTitle(stringNewsDetailMap.get(postId).getTitle());
                        // Both values are stored for openWebView.
                        shareLink = stringNewsDetailMap.get(postId).getShareLink();
                        newsTitle = stringNewsDetailMap.get(postId).getTitle();

                    }

                    @Override
                    public void onCompleted() {
                        // Only this callback reveals the button; it and onError hide the progress bar.
                        progressBar.setVisibility(View.GONE);
                        fab.setVisibility(View.VISIBLE);
                        // The button is made visible first so the RollIn animation can be seen on
                        // it.
                        YoYo.with(Techniques.RollIn)
                                .playOn(fab);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // After a failure the progress bar goes and the button stays hidden.
                        Log.e("error", String.valueOf(throwable.getMessage()));
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(NewsDetailActivity.this, "请求数据失败，请稍后尝试!", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void initViews() {
        photoView = (ImageView) findViewById(R.id.news_detail_photo_iv);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);
        appBar = (AppBarLayout) findViewById(R.id.app_bar);
        bodyView = (TextView) findViewById(R.id.news_detail_body_tv);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        maskView = findViewById(R.id.mask_view);
        // Adds the news_detail menu items to the toolbar; clicks on them reach the listener set in
        // setupListeners.
        toolbar.inflateMenu(R.menu.news_detail);
    }

    private void setCollapsingTitle(String title) {
        collapsingToolbar.setTitle(title);
        // White while expanded, primary_text_white once collapsed.
        collapsingToolbar.setExpandedTitleColor
                (ContextCompat.getColor(this, R.color.white));
        collapsingToolbar.setCollapsedTitleTextColor
                (ContextCompat.getColor(this, R.color.primary_text_white));
    }

    /**
     * 确保图片在 不同种类News中加载的都是有效ImagBean
     *
     * @param newsDetail newsDetail
     * @return url
     */
    private String getImageUrl(NewsDetail newsDetail) {
        // If the post has two images, the first one's src is used. If the list is null or empty,
        // the "news_img_res" extra is used instead, which is null when that extra is absent.
        List<NewsDetail.ImgBean> imgBeanList = newsDetail.getImg();
        if (imgBeanList != null && imgBeanList.size() > 0) {
            return imgBeanList.get(0).getSrc();
        }
        return getIntent().getStringExtra("news_img_res");
    }

    private void openWebView() {
        Intent intent = new Intent(this, NewsWebActivity.class);
        // The share link goes under the "postid" key. finish closes this screen, so pressing back
        // from the web page skips the detail view.
        intent.putExtra("postid", shareLink);
        intent.putExtra("title", newsTitle);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops callbacks from reaching views after the activity is gone.
        detailSubscription.unsubscribe();
    }

}
