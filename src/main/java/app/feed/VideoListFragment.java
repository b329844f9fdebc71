/*
 * Shows a paged video list in a RecyclerView with pull-to-refresh, load-more, a back-to-top
 * button, a toolbar that opens the main drawer, and a banner header that is always added.
 * initAdapter builds a VideoAdapter over the shared videos list and requests page 0. parseResponse
 * appends videos and banner models, and onCompleted updates the adapter and builds the banner
 * after page 0. Load-more advances pageIndex and rewrites pageUrl before each request, and a
 * refresh clears all data and repeats the setup. Taps open NewsWebActivity for topic items and
 * VideoDetailActivity for everything else.
 */
package app.feed;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import adapter.VideoAdapter;

import api.BaseActivity;

import app.net.NetworkRequests;
import app.net.SimpleSubscriber;
import app.net.ApiUrls;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.gong.news.R;
import com.example.gong.ldxfzd.activity.MainActivity;
import com.example.gong.ldxfzd.activity.NewsWebActivity;
import com.example.gong.ldxfzd.activity.VideoDetailActivity;
import com.example.gong.ldxfzd.bean.XxcdModel;
import com.example.gong.ldxfzd.utils.BannerImageLoader;
import com.example.gong.ldxfzd.utils.ThemeUtils;
import com.example.gong.ldxfzd.utils.ViewUtils;
import com.example.gong.ldxfzd.utils.WrapContentLinearLayoutManager;
import com.google.gson.Gson;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.List;

public class VideoListFragment extends Fragment {

    /**
     * Load-more threshold that onCompleted compares with videoCount.
     */
    public static final int PAGE_LIMIT = 6;

    private Toolbar toolbar;
    private FloatingActionButton backToTopButton;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private VideoAdapter adapter;
    private View emptyView;

    private BaseActivity host = null;

    /**
     * The adapter is built over this list; initAdapter and refresh clear it, and parseResponse
     * appends to it.
     */
    private List<XxcdModel.VideoListBean> videos = new ArrayList<>();
    /**
     * Appended from every response, unlike the news list; initBanner reads it only after page 0.
     */
    private List<XxcdModel.BannerListBean> bannerModels = new ArrayList<>();

    int videoCount = 0;
    int pageIndex = 0;

    private Banner banner;
    private View bannerView;
    private ArrayList bannerImages;
    private ArrayList bannerTitles;


    boolean loadingMore;
    boolean loadFailed;
    /**
     * Set once a load-more round that ends below PAGE_LIMIT has been reported as failed.
     */
    boolean extraPageLoaded;
    /**
     * Absolute URL read by loadPage: index.html for page 0 and index_n.html after that.
     */
    String pageUrl;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_luntan, container, false);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        backToTopButton = (FloatingActionButton) view.findViewById(R.id.up_point);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.news_rv);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        emptyView = inflater.inflate(R.layout.layout_emptyview,(ViewGroup) recyclerView.getParent(), false);

        // setLayoutManager and initAdapter must run before bindListeners, which dereferences
        // adapter.
        setLayoutManager();
        initAdapter();
        initPlaceholder();
        bindListeners();

        ViewUtils.setup(view);

        return view;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    private void bindListeners() {

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the drawer held statically by MainActivity, so that field must already be
                // set.
                MainActivity.drawerLayout.openDrawer(Gravity.LEFT);
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadNextPage();
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (ThemeUtils.isNetworkAvailable(getActivity())) {


                    // Clears data and paging state, then rebuilds the adapter and listeners and
                    // fetches page 0 again.
                    videos.clear();
                    bannerModels.clear();
                    extraPageLoaded = false;
                    pageIndex = 0;
                    videoCount = 0;
                    setLayoutManager();
                    initAdapter();
                    initPlaceholder();
                    bindListeners();

                } else {
                    // Offline: the spinner runs for a second before the empty view is shown.
                    recyclerView.postDelayed(new Runnable() {
                        public void run() {
                            showEmptyView();
                        }
                    }, 1000);
                }
            }
        });

        refreshLayout.setColorSchemeColors(getActivity().getResources().getIntArray(R.array.gplus_colors));

        backToTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.scrollToPosition(0);
            }
        });

        adapter.setItemListener(new VideoAdapter.VideoItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onVideoClick(View v, int position) {
                // The banner is always added as the header, so positions are shifted by one; e.g.
                // adapter position 1 is videos item 0.
                if (v != null) {

                    // Topic items open as a web page with "from" = "zhuanti"; all others open
                    // VideoDetailActivity with the video URL, poster, id and page URL.
                    if ("topic".equals(videos.get(position-1).getVideoType())) {
                        Bundle args = new Bundle();
                        args.putString("postid", videos.get(position-1).getHtmlUrl());
                        args.putString("title", videos.get(position-1).getVideoTitle());
                        args.putString("from", "zhuanti");
                        startActivity(new Intent(getContext(), NewsWebActivity.class).putExtras(args));

                    } else {
                        Bundle args = new Bundle();
                        args.putString("videourl", videos.get(position-1).getVideoUrl());
                        args.putString("title", videos.get(position-1).getVideoTitle());
                        args.putString("img", videos.get(position-1).getPosterUrl());
                        args.putString("docid", videos.get(position - 1).getVideoId());
                        args.putString("puburl", videos.get(position - 1).getHtmlUrl());
                        startActivity(new Intent(getContext(), VideoDetailActivity.class).putExtras(args));
                    }
                }
            }
        });

    }

    private void initPlaceholder() {

    }

    /**
     * Unlike the news list, load-more is enabled from the start; page 0 is requested before the
     * adapter is attached.
     */
    private void initAdapter() {
        bannerImages = new ArrayList();
        bannerTitles= new ArrayList();

        videos.clear();

        adapter = new VideoAdapter(R.layout.item_xxcd, videos);
        adapter.openLoadAnimation(4);
        adapter.setPreLoadNumber(3);
        // Zero, since videos was just cleared.
        videoCount = adapter.getData().size();
        adapter.setEnableLoadMore(true);
        adapter.notifyDataSetChanged();

        pageIndex = 0;

        if (pageIndex == 0) {
            pageUrl = ApiUrls.PUB + "/pub/newsapp/xxcd/index.html";
        }
        loadPage(pageIndex);


        recyclerView.setAdapter(adapter);
    }

    private void loadPage(final int page) {

        // Uses whatever pageUrl holds, so loadNextPage sets it before calling.
        Request<String> request = NoHttp.createStringRequest(pageUrl, RequestMethod.GET);


        NetworkRequests.execute(getActivity(), request, new SimpleSubscriber() {
            @Override
            public void onNext(Object o) {
                parseResponse((Response<String>) o);
            }

            public void parseResponse(Response<String> mResponse) {

                String s = mResponse.get();

                XxcdModel model = new Gson().fromJson(s, XxcdModel.class);
                // Both loops copy every entry except the last; e.g. 7 videos add 6, and an empty
                // list adds nothing.
                for (int i = 0; i <= model.getVideoList().size() - 2; i++) {
                    videos.add(model.getVideoList().get(i));
                }

                for (int i = 0; i <= model.getBannerList().size() - 2; i++) {
                    bannerModels.add(model.getBannerList().get(i));
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                Log.e("errorxxcd", String.valueOf(e.getMessage()));
                loadFailed = true;
                // When offline the empty view appears at once; in every case the deferred runnable
                // also disables load-more and shows the empty view.
                if (!ThemeUtils.isNetworkAvailable(getActivity())) {
                    showEmptyView();
                }
                // Marks the current load-more round as failed right away.
                adapter.loadMoreFail();

                recyclerView.postDelayed(new Runnable() {
                    public void run() {
                        adapter.setEnableLoadMore(false);
                        showEmptyView();
                    }
                }, 1);
            }


            @Override
            public void onCompleted() {
                super.onCompleted();
                // Same rule as the news list: the round completes normally at PAGE_LIMIT or more.
                // Below it, the first round is reported failed and the next records the adapter's
                // row count.
                if (loadingMore) {
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (videoCount >= PAGE_LIMIT) {
                                adapter.loadMoreComplete();
                                refreshLayout.setEnabled(true);
                            } else {
                                if (extraPageLoaded) {
                                    videoCount = adapter.getData().size();
                                    adapter.loadMoreComplete();
                                } else {
                                    extraPageLoaded = true;
                                    adapter.loadMoreFail();
                                    adapter.loadMoreComplete();
                                }
                            }
                            refreshLayout.setEnabled(true);
                            loadingMore = false;
                        }
                    }, 1000);
                } else {
                    // First page or refresh: hides the progress bar and redisplays videos.
                    adapter.setNewData(videos);
                    progressBar.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                    refreshLayout.setRefreshing(false);
                }

                // Builds the banner only after page 0.
                if (pageIndex == 0) {
                    initBanner();
                }

                    adapter.notifyDataSetChanged();

                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Uses every banner model with none skipped, adds the header every time it is called and
     * starts auto-play at 3000 ms per slide.
     */
    private void initBanner() {
        for (int i=0; i<bannerModels.size();i++) {
            bannerImages.add(bannerModels.get(i).getPosterUrl());
            bannerTitles.add(bannerModels.get(i).getVideoTitle());
        }

            bannerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_banner, recyclerView, false);
            adapter.addHeaderView(bannerView);

            banner = (Banner) bannerView.findViewById(R.id.banner);
            banner.setBannerStyle(4);
            banner.setImageLoader(new BannerImageLoader());
            banner.setImages(bannerImages);
            banner.setBannerAnimation(Transformer.DepthPage);
            banner.setBannerTitles(bannerTitles);
            banner.isAutoPlay(true);
            banner.setDelayTime(3000);
            banner.setIndicatorGravity(7);
            banner.setBannerStyle(5);
            banner.setOnBannerClickListener(new OnBannerClickListener() {
                @Override
                public void OnBannerClick(int position) {
                    // The banner position is reduced by one before indexing bannerModels.
                    Bundle args = new Bundle();
                    args.putString("img", bannerModels.get(position - 1).getPosterUrl());
                    args.putString("videourl", bannerModels.get(position - 1).getVideoUrl());
                    args.putString("title", bannerModels.get(position - 1).getVideoTitle());
                    args.putString("docid", bannerModels.get(position - 1).getVideoId());
                    args.putString("puburl", bannerModels.get(position - 1).getHtmlUrl());
                    startActivity(new Intent(getContext(), VideoDetailActivity.class).putExtras(args));
                }
            });


        banner.start();
    }

    /**
     * Every call moves to the next page and rewrites pageUrl; e.g. from page 0 the request goes to
     * xxcd/index_1.html.
     */
    private void loadNextPage() {

        loadingMore = true;
        if ((loadingMore == false && videoCount == 0) || (loadingMore == true && videoCount != 0)) {
            pageIndex++;
        } else {
            pageIndex++;
        }

        if (pageIndex >= 1){
            pageUrl = ApiUrls.PUB + "/pub/newsapp/xxcd/index_" + pageIndex + ".html";
        }
        loadPage(pageIndex);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void setLayoutManager() {
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
    }

    /**
     * Clears any parent holding emptyView, since a View may have only one parent, then gives it to
     * the adapter; unlike the news list, no FAB event is posted.
     */
    private void showEmptyView() {
        ViewGroup parent = (ViewGroup) emptyView.getParent();

        if (parent != null) {
            parent.removeAllViews();
        }
        refreshLayout.setRefreshing(false);

        adapter.setEmptyView(emptyView);
        progressBar.setVisibility(View.GONE);
    }

}
