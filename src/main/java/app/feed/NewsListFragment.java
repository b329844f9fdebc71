/*
 * Shows one paged news channel in a RecyclerView, with pull-to-refresh, page-by-page loading and,
 * for one channel only, an auto-playing banner header; the channel comes from the "newsid"
 * argument. onCreateView finds the views, initData sets the layout manager and the scroll-to-top
 * subscription, and initAdapter builds a fresh NewsTabAdapter over the shared newsList and
 * requests page 0. Each response is parsed into newsList and bannerList. onCompleted then
 * refreshes the adapter, builds the banner after page 0 and posts EnableFabEvent. Swipe-to-refresh
 * resets the paging state and reruns the same setup, so listeners are always rebound to the newly
 * created adapter.
 */
package app.feed;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import adapter.NewsTabAdapter;

import app.net.NetworkRequests;
import app.net.SimpleSubscriber;
import app.net.ApiUrls;

import event.DisableFabEvent;
import event.EnableFabEvent;
import event.ScrollToTopEvent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.gong.news.R;
import com.example.gong.ldxfzd.activity.NewsWebActivity;
import com.example.gong.ldxfzd.bean.NewsTabModel;
import com.example.gong.ldxfzd.utils.BannerImageLoader;
import com.example.gong.ldxfzd.utils.EventBus;
import com.example.gong.ldxfzd.utils.ThemeUtils;
import com.example.gong.ldxfzd.utils.ViewUtils;
import com.example.gong.ldxfzd.utils.WrapContentLinearLayoutManager;
import com.google.gson.Gson;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerClickListener;

import rx.Subscription;
import rx.functions.Action1;

import java.util.ArrayList;
import java.util.List;

public class NewsListFragment extends Fragment {

    /**
     * Load-more threshold: onCompleted compares itemCount with it to decide whether a load-more
     * round ends normally or goes through the reloaded path.
     */
    public static final int PAGE_SIZE = 20;
    protected Subscription subscription;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    private NewsTabAdapter adapter;
    View emptyView;
    int savedPosition;
    String newsId;
    String fragmentType;
    Bundle args;
    private NewsTabModel tabModel;
    /**
     * reloaded records that one short load-more round was already reported as failed; loadingMore
     * tells onCompleted whether the finished request was a following page; loadFailed is set by
     * any request error.
     */
    boolean reloaded, loadingMore, loadFailed;
    /**
     * Relative page path appended to ApiUrls.PUB + "/pub/newsapp/"; loadPage reads it, so it must
     * be set before every call.
     */
    String pageUrlPath;
    private View bannerView;
    private Banner banner;
    private ArrayList bannerImages;
    private ArrayList bannerTitles;

    /**
     * Zero means the first page (index.html); n of 1 or more maps to index_n.html.
     */
    int pageIndex = 0;
    boolean bannerShown = false;
    /**
     * The adapter is built over this same list and parseResponse appends into it, so new rows show
     * once the adapter is notified.
     */
    private List<NewsTabModel.NewsListBean> newsList = new ArrayList<>();
    /**
     * Filled only from the first response that carries banners and cleared on refresh, so later
     * pages never change the banner.
     */
    private List<NewsTabModel.BannerListBean> bannerList = new ArrayList<>();

    RequestQueue requestQueue = NoHttp.newRequestQueue();

    int itemCount = 0;

    SwipeRefreshLayout refreshLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pub_newslist, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.news_rv);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        // Inflated without being attached, so showEmptyView can later hand it to the adapter.
        emptyView = inflater.inflate(R.layout.layout_emptyview,(ViewGroup) recyclerView.getParent(), false);

        // Order matters: initData installs the layout manager and subscription, initAdapter
        // creates the adapter and starts the page-0 request, and bindListeners must follow because
        // it dereferences adapter.
        initData();
        initAdapter();
        initPlaceholder();
        bindListeners();

        ViewUtils.setup(view);

        return view;
    }

    private void bindListeners() {

        // The adapter calls this when the user nears the end of the list; each call requests the
        // following page.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadNextPage();
            }
        });

        adapter.setClickListener(new NewsTabAdapter.NewsItemClickCallback() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onChildClick(View v, int position) {

                // Only the banner channel has a header, which shifts its adapter positions by one,
                // so rows are read at position-1; e.g. tapping adapter position 1 opens newsList
                // item 0. Other channels index newsList directly.
                if(!newsId.isEmpty() && newsId.equals("xfzdsy/xfzdxwdt/")) {
                    if (newsList.get(position-1).getUrl() != null) {
                        // Both branches pass the url as "postid", the title, the newsid as
                        // "DOC_ID" and the first image as "imgshare" (null when the image list is
                        // empty); topic items also pass "from" = "newslist".
                        if ("topic".equals(newsList.get(position-1).getNewsType())) {
                            Bundle args = new Bundle();
                            args.putString("postid", newsList.get(position-1).getUrl());
                            args.putString("title", newsList.get(position-1).getTitle());
                            args.putString("DOC_ID", newsList.get(position-1).getNewsid());
                            args.putString("imgshare", newsList.get(position-1).getImg().isEmpty() ? null : newsList.get(position-1).getImg().get(0));
                            args.putString("from", "newslist");
                            startActivity(new Intent(getContext(), NewsWebActivity.class).putExtras(args));
                        } else {
                            Bundle args = new Bundle();
                            args.putString("postid", newsList.get(position-1).getUrl());
                            args.putString("title", newsList.get(position-1).getTitle());
                            args.putString("DOC_ID", newsList.get(position-1).getNewsid());
                            args.putString("imgshare", newsList.get(position-1).getImg().isEmpty() ? null : newsList.get(position-1).getImg().get(0));
                            startActivity(new Intent(getContext(), NewsWebActivity.class).putExtras(args));
                        }
                    }
                } else {
                    // Without a header, the adapter position equals the newsList index.
                    if (newsList.get(position).getUrl() != null) {
                        if ("topic".equals(newsList.get(position).getNewsType())) {
                            Bundle args = new Bundle();
                            args.putString("postid", newsList.get(position).getUrl());
                            args.putString("title", newsList.get(position).getTitle());
                            args.putString("DOC_ID", newsList.get(position).getNewsid());
                            args.putString("imgshare", newsList.get(position).getImg().isEmpty() ? null : newsList.get(position).getImg().get(0));
                            args.putString("from", "newslist");
                            startActivity(new Intent(getContext(), NewsWebActivity.class).putExtras(args));
                        } else {
                            Bundle args = new Bundle();
                            args.putString("postid", newsList.get(position).getUrl());
                            args.putString("title", newsList.get(position).getTitle());
                            args.putString("DOC_ID", newsList.get(position).getNewsid());
                            args.putString("imgshare", newsList.get(position).getImg().isEmpty() ? null : newsList.get(position).getImg().get(0));
                            startActivity(new Intent(getContext(), NewsWebActivity.class).putExtras(args));
                        }
                    }
                }
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh rebuilds everything: counters and banner data are reset, a new adapter
                // replaces the old one, page 0 is fetched again and the listeners are bound to the
                // new adapter.
                if (ThemeUtils.isNetworkAvailable(getActivity())) {
                    reloaded = false;
                    pageIndex = 0;
                    itemCount = 0;
                    bannerList.clear();
                    initData();
                    initAdapter();
                    initPlaceholder();
                    bindListeners();
                    scrollPosition = 0;
                } else {
                    // Offline: the refresh spinner keeps running for a second before the empty
                    // view replaces the list.
                    recyclerView.postDelayed(new Runnable() {
                        public void run() {
                            showEmptyView();
                        }
                    }, 1000);
                }
            }
        });

        // Tells other components to disable the floating action button while a refresh is showing,
        // and to enable it otherwise.
        if (refreshLayout.isRefreshing()) {
            EventBus.getInstance().post(new DisableFabEvent());
        } else {
            EventBus.getInstance().post(new EnableFabEvent());
        }
        refreshLayout.setColorSchemeColors(getActivity().getResources().getIntArray(R.array.gplus_colors));


    }

    private void initPlaceholder() {

    }

    /**
     * Fills the banner image and title lists from bannerList, stopping before its last entry; e.g.
     * 5 banners give 4 slides. Only the banner channel also gets the header view and a started
     * Banner.
     */
    private void initBanner() {
        for (int i=0; i<bannerList.size()-1;i++) {
            bannerImages.add(bannerList.get(i).getImg());
            bannerTitles.add(bannerList.get(i).getTitle());
        }


        if (!newsId.isEmpty() && newsId.equals("xfzdsy/xfzdxwdt/")) {

            bannerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_banner, recyclerView, false);
            // This header is what shifts this channel's item positions by one in onChildClick.
            adapter.addHeaderView(bannerView);

            //带标题的自定义样式banner
            banner = (Banner) bannerView.findViewById(R.id.banner);
            banner.setBannerStyle(4);
            banner.setImageLoader(new BannerImageLoader());
            banner.setImages(bannerImages);
            banner.setBannerAnimation(Transformer.DepthPage);
            banner.setBannerTitles(bannerTitles);
            banner.isAutoPlay(true);
            // Auto-play moves to the next slide every 3000 ms.
            banner.setDelayTime(3000);
            banner.setIndicatorGravity(7);
            banner.setBannerStyle(5);
            banner.setOnBannerClickListener(new OnBannerClickListener() {
                @Override
                public void OnBannerClick(int position) {
                    // The reported banner position is reduced by one before indexing bannerList.
                    Bundle args = new Bundle();
                    args.putString("postid", bannerList.get(position-1).getUrl());
                    args.putString("title", bannerList.get(position-1).getTitle());
                    args.putString("DOC_ID", bannerList.get(position-1).getNewsid());
                    args.putString("imgshare", bannerList.get(position-1).getImg());
                    startActivity(new Intent(getContext(), NewsWebActivity.class).putExtras(args));
                }
            });


            banner.start();
        }
    }

    /**
     * Resets the banner lists and newsList, reads the channel arguments and creates a fresh
     * adapter over newsList with load-more switched off. It then points pageUrlPath at the
     * channel's index.html and starts the page-0 request before attaching the adapter. Expects
     * getArguments() to carry "newsid".
     */
    private void initAdapter() {
        bannerImages = new ArrayList();
        bannerTitles = new ArrayList();
        newsList.clear();

        args = getArguments();
        newsId = args.getString("newsid");
        fragmentType = args.getString("fragment");

        adapter = new NewsTabAdapter(newsList);
        adapter.openLoadAnimation(4);
        adapter.setPreLoadNumber(3);
        // Zero here, since newsList was just cleared.
        itemCount = adapter.getData().size();
        adapter.setEnableLoadMore(false);
        adapter.notifyDataSetChanged();

        pageIndex=0;

        if (pageIndex == 0) {
            pageUrlPath = newsId + "index.html";
        }
        loadPage(pageIndex);

        recyclerView.setAdapter(adapter);

    }

    /**
     * Every call advances pageIndex by one and points pageUrlPath at index_<pageIndex>.html under
     * newsId; e.g. from page 0 the next request is newsId + "index_1.html".
     */
    private void loadNextPage() {

        // Set before the request, so onCompleted takes the load-more branch.
        loadingMore = true;
        if ((loadingMore == false && itemCount == 0) || (loadingMore == true && itemCount != 0)) {
            pageIndex++;
        } else {
            pageIndex++;
        }

        if (pageIndex >= 1){
            pageUrlPath = newsId + "index_" + pageIndex + ".html";
        }
        loadPage(pageIndex);
    }

    private void loadPage(final int page) {

        // The URL comes from the current pageUrlPath, not from page, so callers update pageUrlPath
        // first.
        Request<String> request = NoHttp.createStringRequest(ApiUrls.PUB + "/pub/newsapp/" + pageUrlPath);

        NetworkRequests.execute(getActivity(), request, new SimpleSubscriber() {
            @Override
            public void onNext(Object o) {
                parseResponse((Response<String>) o);
            }

            public void parseResponse(Response<String> mResponse) {

                String s = mResponse.get();

                NewsTabModel model = new Gson().fromJson(s, NewsTabModel.class);
                if (bannerList.isEmpty() && model.getBannerList() != null) {
                    bannerList.addAll(model.getBannerList());
                }
                // Copies every entry except the last; e.g. 21 entries add indices 0 to 19, and an
                // empty list adds nothing.
                for (int i = 0; i <= model.getNewsList().size() - 2; i++) {
                    newsList.add(model.getNewsList().get(i));
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                Log.e("error", String.valueOf(e.getMessage()));
                loadFailed = true;
                // Only a lost connection swaps in the empty view; other errors keep the current
                // list.
                if (!ThemeUtils.isNetworkAvailable(getActivity())) {
                    showEmptyView();
                }

                // Load-more is switched off from the RecyclerView's message queue after 1 ms, not
                // inside this callback.
                recyclerView.postDelayed(new Runnable() {
                    public void run() {
                        adapter.setEnableLoadMore(false);
                    }
                }, 1);
            }


            @Override
            public void onCompleted() {
                super.onCompleted();
                // A load-more round ends after 1000 ms. With itemCount at PAGE_SIZE or more it
                // completes normally. Otherwise the first short round sets reloaded and reports
                // failure, and the next one stores the adapter's row count in itemCount; e.g.
                // itemCount 0 gives fail first, then a count.
                if (loadingMore) {
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (itemCount >= PAGE_SIZE) {
                                adapter.loadMoreComplete();
                                refreshLayout.setEnabled(true);
                            } else {
                                if (reloaded) {
                                    itemCount = adapter.getData().size();
                                    adapter.loadMoreComplete();
                                } else {
                                    reloaded = true;
                                    adapter.loadMoreFail();
                                    adapter.loadMoreComplete();
                                }
                            }
                            refreshLayout.setEnabled(true);
                            loadingMore = false;
                        }
                    }, 1000);
                } else {
                    // First page or refresh: the adapter already holds newsList, so this
                    // redisplays it and hides the initial progress bar.
                    adapter.setNewData(newsList);
                    progressBar.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                    refreshLayout.setRefreshing(false);
                }

                // The banner is built only when pageIndex is 0, so each fresh load adds one
                // header.
                if (pageIndex == 0) {
                    initBanner();
                }
                adapter.notifyDataSetChanged();
                refreshLayout.setRefreshing(false);
                // Re-enables the floating action button that bindListeners may have disabled
                // during a refresh.
                EventBus.getInstance().post(new EnableFabEvent());
            }
        });
    }

    /**
     * A View can have only one parent, so the parent holding emptyView is cleared before the
     * adapter receives it.
     */
    private void showEmptyView() {
        ViewGroup parent = (ViewGroup) emptyView.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        refreshLayout.setRefreshing(false);
        EventBus.getInstance().post(new EnableFabEvent());
        adapter.setEmptyView(emptyView);
        progressBar.setVisibility(View.GONE);
    }

    public void initData() {
        setLayoutManager();
        subscribeScrollToTop();
    }

    private void setLayoutManager() {
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    int scrollPosition;

    /**
     * Drops any earlier subscription first, so repeated setups keep exactly one scroll-to-top
     * listener.
     */
    private void subscribeScrollToTop() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = EventBus.getInstance()
                .toObservable(ScrollToTopEvent.class)
                .subscribe(new Action1<ScrollToTopEvent>() {
                    @Override
                    public void call(ScrollToTopEvent scrollToTopEvent) {
                            // Jumps to the top without animation whenever any component posts
                            // ScrollToTopEvent.
                            recyclerView.getLayoutManager().scrollToPosition(0);
                            scrollPosition = 0;
                    }
                });
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e("stop", "" + newsId);
    }

    /**
     * Stops the NoHttp queue and ends the scroll-to-top subscription if it is still active;
     * subscription is only created in onCreateView, so this relies on that having run.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("destroy", "" + newsId);
        requestQueue.stop();
        if (subscription.isUnsubscribed()) {
            return;
        } else {
            subscription.unsubscribe();
        }


    }

}
