/*
 * Shows one news column as a two-column grid of picture items fetched page by page, with
 * pull-to-refresh, load-more and scroll-to-top. onCreateView inflates the layout, then runs
 * initViews, initData, initItemDecoration, bindAdapter and bindListeners; initData reads the
 * "newsid" argument, builds a new JstdAdapter over newsList and requests page 0. loadPage requests
 * whatever path pageUrl holds and appends the parsed items to newsList. In onCompleted it then
 * either hands the list to the adapter or, while loadingMore is set, settles the load-more state
 * after a delay. A refresh resets the paging fields and reruns the same set-up steps.
 */
package app.feed;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import adapter.JstdAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.gong.news.R;
import com.example.gong.ldxfzd.activity.NewsWebActivity;
import com.example.gong.ldxfzd.bean.JstdModel;
import com.example.gong.ldxfzd.bean.NewsTabModel;
import com.example.gong.ldxfzd.utils.ThemeUtils;
import com.example.gong.ldxfzd.utils.EventBus;
import com.example.gong.ldxfzd.utils.SpacesItemDecoration;
import com.example.gong.ldxfzd.utils.ViewUtils;
import com.google.gson.Gson;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;
import com.youth.banner.Banner;

import rx.Subscription;
import rx.functions.Action1;

import event.DisableFabEvent;
import event.EnableFabEvent;
import event.ScrollToTopEvent;

import app.net.NetworkRequests;
import app.net.SimpleSubscriber;
import app.net.ApiUrls;

import java.util.ArrayList;
import java.util.List;

/*
*新闻列表
* */
public class JstdListFragment extends Fragment {

    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    View emptyView;
    /**
     * The delayed load-more handler compares this threshold with loadedCount; it is not part of
     * the request URL.
     */
    public static final int PAGE_SIZE = 20;
    /**
     * Replaced by a new JstdAdapter on every initData, so setAdapter and the listeners must follow
     * each call, as they do in onCreateView and onRefresh.
     */
    private JstdAdapter adapter;

    private View extraView;
    /**
     * Column path prefix taken from the "newsid" argument; page URLs start with it, and the click
     * handler compares it with one column path to choose the index offset.
     */
    String newsId;
    String fragmentName;

    private Banner banner;
    private NewsTabModel tabModel;

    private ArrayList tempList;
    private ArrayList tempList2;
    //页码
    int pageIndex = 0;
    /**
     * Path of the page about to be requested, newsId included, below the "/pub/nmgxfzdapp/"
     * prefix.
     */
    String pageUrl;

    /**
     * False after a refresh. The first delayed load-more that finds loadedCount under PAGE_SIZE
     * sets it and reports loadMoreFail; later ones record loadedCount instead.
     */
    boolean loaded;
    boolean hasError;
    /**
     * Set by loadNextPage and cleared by the delayed task in onCompleted; it selects which branch
     * onCompleted takes.
     */
    boolean loadingMore;
    /**
     * The live ScrollToTopEvent subscription; subscribeScrollEvent replaces it and onDestroy
     * releases it.
     */
    protected Subscription scrollSubscription;
    int scrollPosition;
    /**
     * Zero after initData; the delayed load-more handler sets it to the adapter's data size and
     * compares it with PAGE_SIZE.
     */
    int loadedCount;
    int pendingCount;
    boolean flag = false;
    /**
     * The same list object goes to the JstdAdapter constructor and to setNewData; onNext appends
     * to it and initData clears it.
     */
    private List<JstdModel.NewsListBean> newsList = new ArrayList<>();
    private List<NewsTabModel.BannerListBean> bannerList = new ArrayList<>();
    Bundle arguments;
    /**
     * Stopped in onDestroy; loadPage sends its requests through NetworkRequests.execute rather
     * than through this queue.
     */
    RequestQueue requestQueue = NoHttp.newRequestQueue();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.pub_newslist, null);

        recyclerView = (RecyclerView) view.findViewById(R.id.news_rv);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);

        // Inflated without attaching, so it stays out of the layout until showEmptyView hands it
        // to the adapter.
        emptyView = inflater.inflate(R.layout.layout_emptyview, (ViewGroup) recyclerView.getParent(), false);

        // Order matters: initData builds the adapter that bindAdapter sets and bindListeners
        // configures, so if those two ran earlier they would see null or an older adapter.
        initViews();
        initData();
        initItemDecoration();
        bindAdapter();
        bindListeners();

        ViewUtils.setup(view);

        return view;
    }


    private void initItemDecoration() {
        recyclerView.addItemDecoration(new SpacesItemDecoration(8));
    }

    /**
     * Attaches the load-more, click and refresh handlers to the current adapter, then posts a FAB
     * event for the current refresh state. Each initData builds an adapter without these handlers,
     * so this must run again after it.
     */
    private void bindListeners() {
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadNextPage();
            }
        });
        adapter.setClickListener(new JstdAdapter.ItemClickCallback() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

            }

            @Override
            public void onChildClick(View view, int position) {
                // 该栏目的列表位置比数据下标多一位
                if (!newsId.isEmpty() && newsId.equals("xfzdsy/xfzdxwdt/")) {
                    // Items with a null url do nothing on click.
                    if (newsList.get(position - 1).getUrl() != null) {
                        Bundle bundle = new Bundle();
                        // NewsWebActivity receives the item url as "postid", together with "title"
                        // and "DOC_ID".
                        bundle.putString("postid", newsList.get(position - 1).getUrl());
                        bundle.putString("title", newsList.get(position - 1).getTitle());
                        bundle.putString("DOC_ID", newsList.get(position - 1).getNewsid());
                        startActivity(new Intent(getContext(), NewsWebActivity.class).putExtras(bundle));
                    }
                } else {
                    // Other columns map the list position directly to the data index and also pass
                    // "from" as "jstd".
                    if (newsList.get(position).getUrl() != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("postid", newsList.get(position).getUrl());
                        bundle.putString("title", newsList.get(position).getTitle());
                        bundle.putString("DOC_ID", newsList.get(position).getNewsid());
                        bundle.putString("from", "jstd");
                        startActivity(new Intent(getContext(), NewsWebActivity.class).putExtras(bundle));
                    }
                }
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (ThemeUtils.isNetworkAvailable(getActivity())) {
                    // Paging state is reset and the adapter is rebuilt over the cleared newsList;
                    // initData then reloads page 0.
                    loaded = false;
                    pageIndex = 0;
                    loadedCount = 0;
                    bannerList.clear();

                    // initViews replaces the scroll subscription, and bindAdapter and
                    // bindListeners attach the adapter that initData has just built.
                    initViews();
                    initData();
                    bindAdapter();
                    bindListeners();
                    scrollPosition = 0;
                } else {
                    // With no network, the empty view appears after a 1000 ms delay instead of a
                    // reload.
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showEmptyView();
                        }
                    }, 1000);
                }
            }
        });

        // The FAB event reflects the refresh state at the moment listeners are bound.
        if (refreshLayout.isRefreshing()) {
            EventBus.getInstance().post(new DisableFabEvent());
        } else {
            EventBus.getInstance().post(new EnableFabEvent());
        }
        // The activity must be attached here, because the colours are read from its resources.
        refreshLayout.setColorSchemeColors(getActivity().getResources().getIntArray(R.array.gplus_colors));
    }

    private void bindAdapter() {
        recyclerView.setAdapter(adapter);
    }

    /**
     * Clears newsList, reads the arguments, builds a new adapter over the empty list with
     * load-more off, and requests page 0. Callers must bind the adapter and listeners afterwards.
     */
    private void initData() {
        tempList = new ArrayList<>();
        tempList2 = new ArrayList<>();
        newsList.clear();
        arguments = getArguments();
        // Requires fragment arguments holding "newsid", because every page URL is built from it.
        newsId = arguments.getString("newsid");
        fragmentName = arguments.getString("fragment");
        adapter = new JstdAdapter(R.layout.item_jstd, newsList);
        adapter.openLoadAnimation(4);
        adapter.setPreLoadNumber(3);
        // Always 0, because newsList was cleared above.
        loadedCount = adapter.getData().size();
        adapter.setEnableLoadMore(false);
        adapter.notifyDataSetChanged();
        pageIndex = 0;
        if (pageIndex == 0) {
            // The first page has no index suffix; later pages are built in loadNextPage.
            pageUrl = newsId + "index.html";
        }

        loadPage(pageIndex);
    }

    /**
     * pageIndex grows by one on each call and goes back to 0 only through initData, so after the
     * first page, pages 1, 2, 3 are requested in order.
     */
    private void loadNextPage() {
        // Set before the request so that the end callback takes the delayed load-more path and
        // clears the flag afterwards.
        loadingMore = true;
        // 两个分支都翻到下一页
        if ((!loadingMore && loadedCount == 0) || (loadingMore && !(loadedCount == 0))) {
            pageIndex = pageIndex + 1;
        } else {
            pageIndex = pageIndex + 1;
        }
        if (pageIndex >= 1) {
            // Page 0 is newsId + "index.html"; page n is newsId + "index_" + n + ".html", so page
            // 2 gives "index_2.html".
            pageUrl = newsId + "index_" + pageIndex + ".html";
        }
        loadPage(pageIndex);
    }

    /**
     * Appends one page's items to newsList in onNext and marks failures in onError. In onCompleted
     * it either shows the list at once or settles load-more after a delay.
     */
    private void loadPage(final int page) {
        // The request is built from the pageUrl field, not the page argument, so callers must set
        // pageUrl before calling this.
        Request request = NoHttp.createStringRequest(ApiUrls.PUB + "/pub/nmgxfzdapp/" + pageUrl);
        NetworkRequests.execute(getActivity(), request, new SimpleSubscriber<Response>() {
            // 成功回调。
            @Override
            public void onNext(Response response) {

                // The body is a String because the request was made with createStringRequest.
                String res = (String) response.get();
                // The JSON must hold a newsList array, because getNewsList().size() is called on
                // it below.
                JstdModel newsVo = new Gson().fromJson(res, JstdModel.class);
                // 不取最后一条
                for (int i = 0; i < (newsVo.getNewsList().size() - 1); i++) {
                    // With 20 entries in a response, 19 are added; an empty list gives a bound of
                    // -1 and adds nothing.
                    newsList.add(newsVo.getNewsList().get(i));
                }
            }

            // 请求失败。
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // String.valueOf turns a null message into the text "null" for the log.
                Log.e("error", String.valueOf(e.getMessage()));
                hasError = true;

                // The empty view is shown only when the failure comes with no network; other
                // errors keep the current list.
                if (!ThemeUtils.isNetworkAvailable(getActivity())) {
                    showEmptyView();
                }
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Posted rather than run directly, so it runs from the view's message
                        // queue after this callback returns.
                        adapter.setEnableLoadMore(false);
                    }
                }, 1);
            }

            // 请求结束。
            @Override
            public void onCompleted() {
                super.onCompleted();
                // Only loadNextPage sets loadingMore, so page-0 loads after creation or a refresh
                // take the else branch.
                if (loadingMore) {
                    // The load-more result is applied after a 1000 ms delay, and loadingMore is
                    // cleared only when that delayed task runs.
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // PAGE_SIZE (20) is compared against loadedCount, which is set only
                            // here and in initData.
                            if (loadedCount >= PAGE_SIZE) {

                                adapter.loadMoreComplete();
                                refreshLayout.setEnabled(true);
                            } else if (loaded) {
                                // loadedCount takes the adapter's data size. For example, three
                                // pages with 19 kept items each give 57, so later load-mores take
                                // the PAGE_SIZE branch.
                                loadedCount = adapter.getData().size();
                                adapter.loadMoreComplete();

                            } else {
                                // The first load-more after initData ends here, because
                                // loadedCount is still 0 and loaded is false; it reports failure,
                                // then completion.
                                loaded = true;
                                adapter.loadMoreFail();
                                adapter.loadMoreComplete();

                            }
                            refreshLayout.setEnabled(true);
                            // Cleared only after the delay, so a request that completes within
                            // that second also takes the load-more path.
                            loadingMore = false;
                        }
                    }, 1000);
                } else {
                    // The first-page path hands newsList to the adapter and hides the progress bar
                    // without any delay.
                    adapter.setNewData(newsList);
                    progressBar.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                    refreshLayout.setRefreshing(false);
                }
                // Runs on both paths; on the load-more path it runs before the delayed task.
                adapter.notifyDataSetChanged();


                refreshLayout.setRefreshing(false);
                // The FAB is enabled after every finished request, whatever bindListeners posted
                // earlier.
                EventBus.getInstance().post(new EnableFabEvent());

            }
        });
    }

    /**
     * Stops the refresh spinner, enables the FAB, hands emptyView to the adapter and hides the
     * progress bar. It is called on a refresh without network and on a request error without
     * network.
     */
    private void showEmptyView() {
        // A View with a parent cannot be attached again, so the empty view is detached from any
        // earlier parent before it goes to the adapter.
        ViewGroup parent = (ViewGroup) emptyView.getParent();
        if (parent != null) {
            // removeAllViews clears every child of that parent, not only emptyView.
            parent.removeAllViews();
        }
        refreshLayout.setRefreshing(false);
        EventBus.getInstance().post(new EnableFabEvent());
        adapter.setEmptyView(emptyView);
        progressBar.setVisibility(View.GONE);
    }


    /**
     * Sets the grid layout manager and subscribes to ScrollToTopEvent; runs from onCreateView and
     * again on each refresh.
     */
    public void initViews() {
        initLayoutManager();
        subscribeScrollEvent();
    }

    private void initLayoutManager() {
        // Two-column grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Unsubscribes any earlier subscription first, so repeated initViews calls leave only one
     * active listener.
     */
    private void subscribeScrollEvent() {
        if (scrollSubscription != null) {
            scrollSubscription.unsubscribe();
        }
        scrollSubscription = EventBus.getInstance().toObservable(ScrollToTopEvent.class)
                .subscribe(new Action1<ScrollToTopEvent>() {
                    @Override
                    public void call(ScrollToTopEvent event) {
                        // A scroll-to-top event also resets the stored scrollPosition so it
                        // matches the list.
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

    @Override
    public void onDestroy() {
        // scrollSubscription is assigned in initViews during onCreateView, and it is released here
        // only if it is still subscribed.
        super.onDestroy();
        Log.e("destroy", "" + newsId);
        requestQueue.stop();
        if (!scrollSubscription.isUnsubscribed()) {
            scrollSubscription.unsubscribe();
        }
    }

}
