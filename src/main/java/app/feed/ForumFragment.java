/*
 * Shows a paged forum post list in a RecyclerView with a header image, pull-to-refresh, load-more,
 * likes and a comment shortcut. Every adapter is built over the one shared postList, and creating
 * one immediately fetches the current page. Each response is appended to that list, and
 * onCompleted then settles the adapter's load-more or refresh state. loadMore advances the page
 * and fetches again, while a refresh resets the paging fields, clears the list and builds a new
 * adapter. Likes are stored locally with DBFlow before being posted to the server, and
 * comment-list results update a row through onActivityResult.
 */
package app.feed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import adapter.ForumAdapter;

import api.BaseActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;

import security.RequestSigner;

import com.example.gong.news.DBflowModel.LikeDBModel;
import com.example.gong.news.DBflowModel.LikeDBModel_Table;
import com.example.gong.news.R;
import com.example.gong.ldxfzd.activity.CommontListActivity;
import com.example.gong.ldxfzd.activity.MainActivity;
import com.example.gong.ldxfzd.activity.PostActivity;
import com.example.gong.ldxfzd.bean.XfqyListModel;
import com.example.gong.ldxfzd.utils.ThemeUtils;
import com.example.gong.ldxfzd.utils.ViewUtils;
import com.example.gong.ldxfzd.utils.WrapContentLinearLayoutManager;
import com.google.gson.Gson;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import app.net.NetworkRequests;
import app.net.SimpleSubscriber;
import app.net.ApiUrls;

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

public class ForumFragment extends Fragment {


    /**
     * Threshold for lastItemCount in the delayed load-more completion: with at least 10 items in
     * the adapter, load-more simply completes and refresh is re-enabled.
     */
    public static final int MIN_PAGE_ITEMS = 10;
    private Toolbar toolbar;
    private FloatingActionButton upFab;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private View emptyView;
    private ImageView postButton;
    private BaseActivity hostActivity = null;
    /**
     * One-based page number sent as NEXTPAGE; a refresh sets it back to 1, and loadMore increments
     * it before each fetch.
     */
    private int page = 1;
    /**
     * Handed to every ForumAdapter constructor, so fetches append to it and a refresh clears it in
     * place for whichever adapter is current.
     */
    private List<XfqyListModel.VarListBean> postList = new ArrayList<>();
    /**
     * Items from the most recent response only; postList keeps the running total.
     */
    private List<XfqyListModel.VarListBean> newPosts = new ArrayList<>();
    private ForumAdapter adapter;
    /**
     * Set by loadMore so that onCompleted takes the load-more branch; cleared inside that branch's
     * delayed runnable.
     */
    boolean loadingMore;
    /**
     * Lets the first short load-more completion report loadMoreFail once; later short completions
     * just complete.
     */
    boolean loadedOnce;
    /**
     * Adapter data size after the latest response, compared with MIN_PAGE_ITEMS in onCompleted; a
     * refresh resets it to 0.
     */
    int lastItemCount = 0;
    boolean hasPending;
    /**
     * Copied from the server when it reports no further page; while false the load-more listener
     * does nothing, and a refresh sets it back to true.
     */
    boolean hasNextPage = true;
    /**
     * Data index, not adapter position, of the last comment or like tap; callers add the header
     * count when notifying.
     */
    private int lastClickedPosition;
    /**
     * When true, onCompleted notifies only lastClickedPosition with payload 1 instead of the whole
     * data set, then clears the flag and the position.
     */
    private boolean needsRefresh = false;
    private boolean loading;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a MainActivity, otherwise this cast throws a ClassCastException; the
        // reference is kept typed as BaseActivity.
        hostActivity = (MainActivity) activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        bindViews(view);
        // Requires bindViews to have run, because it uses recyclerView's parent for layout
        // parameters; with attachToRoot false, the empty view is not added to that parent.
        emptyView = inflater.inflate(R.layout.layout_emptyview, (ViewGroup) recyclerView.getParent(), false);

        // initAdapter also starts the first fetch. addHeader then sets the adapter on the
        // RecyclerView, and setupListeners needs the adapter to exist, so this order matters.
        initAdapter();
        addHeader();

        setupListeners();
        setupItemTouchListener();

        ViewUtils.setup(view);
        return view;
    }

    private void setupItemTouchListener() {
        // Registered as an item touch listener; it dispatches on the id of the tapped child view,
        // and position is the index into postList.
        OnItemChildClickListener itemClickListener = new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter quickAdapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ic_plinglun:
                        lastClickedPosition = position;
                        Bundle bundle = new Bundle();
                        // Extras for the comment list. NAME and PUBTIME are null-checked, while
                        // PHOTOS, CONTENT and PATH are called directly and must be non-null; an
                        // empty value is passed on as an empty string either way.
                        bundle.putString("TYPE", 1 + "");
                        bundle.putString("DOC_ID", postList.get(position).getAPPBBSDOC_ID());
                        bundle.putString("PARENT_ID", "");
                        bundle.putString("DOC_TITLE", "");
                        bundle.putString("DOC_PUBURL", "");
                        if (postList.get(position).getPHOTOS().isEmpty()) {
                            bundle.putString("photo", "");
                        } else {
                            bundle.putString("photo", postList.get(position).getPHOTOS());
                        }
                        if (postList.get(position).getNAME() == null) {
                            bundle.putString("name", "");
                        } else {
                            bundle.putString("name", postList.get(position).getNAME());
                        }
                        if (postList.get(position).getCONTENT().isEmpty()) {
                            bundle.putString("content", "");
                        } else {
                            bundle.putString("content", postList.get(position).getCONTENT());
                        }
                        if (postList.get(position).getPATH().isEmpty()) {
                            bundle.putString("path", "");
                        } else {
                            bundle.putString("path", postList.get(position).getPATH());
                        }
                        if (postList.get(position).getPUBTIME() == null) {
                            bundle.putString("date", "");
                        } else {
                            bundle.putString("date", postList.get(position).getPUBTIME());
                        }
                        Intent intent = new Intent(getActivity(), CommontListActivity.class);
                        intent.putExtras(bundle);
                        // Request code 108 is matched in onActivityResult together with result
                        // code 105 to refresh this row's comment count.
                        startActivityForResult(intent, 108);
                        break;

                    case R.id.ic_zan:
                        // The local DBFlow table is checked first, so a post id can be liked only
                        // once per device; otherwise the icon is swapped, the like is saved and
                        // sent, and the row is redrawn.
                        if (hasLiked(postList.get(position).getAPPBBSDOC_ID())) {
                            Toast.makeText(getActivity(), "已经点赞", Toast.LENGTH_SHORT).show();
                        } else {
                            Glide.with(getActivity())
                                    .load(R.mipmap.zan1)
                                    .placeholder(R.mipmap.zan)
                                    .into((ImageView) view);

                            saveLikeLocally(postList.get(position).getAPPBBSDOC_ID());
                            lastClickedPosition = position;
                            submitLike(position);

                            // Adapter positions count header views, so the data index is offset by
                            // getHeaderLayoutCount; for example, position 0 with one header
                            // becomes adapter item 1. Payload 1 asks for a partial rebind.
                            adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount(), 1);
                            Toast.makeText(getActivity(), "点赞成功！", Toast.LENGTH_SHORT).show();

                        }
                        break;
                }
            }
        };

        recyclerView.addOnItemTouchListener(itemClickListener);
    }

    private void setupListeners() {
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Once the server has said there is no next page, requests from the adapter are
                // ignored.
                if (hasNextPage) {
                    ForumFragment.this.loadMore();
                }
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (ThemeUtils.isNetworkAvailable(getActivity())) {
                    // With a network, the paging fields are reset and the list cleared, then a new
                    // adapter fetches page 1. addHeader attaches it, and setupListeners
                    // re-registers the load-more listener on the new adapter instead of the
                    // discarded one.
                    hasNextPage = true;
                    loadedOnce = false;
                    page = 1;
                    lastItemCount = 0;
                    postList.clear();
                    initAdapter();
                    addHeader();
                    setupListeners();
                } else {
                    // With no network, the spinner is stopped after one second through
                    // resetLoadingState.
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            resetLoadingState();
                        }
                    }, 1000);
                }
            }
        });
        refreshLayout.setColorSchemeColors(getActivity().getResources().getIntArray(R.array.gplus_colors));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the static drawer layout held by MainActivity.
                MainActivity.drawerLayout.openDrawer(Gravity.LEFT);
            }
        });
        postButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLoggedIn()) {
                    startActivity(new Intent(getActivity(), PostActivity.class));

                } else {
                    Toast.makeText(getActivity(), "您需要登录之后才能发表动态！", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    public boolean isLoggedIn() {
        // Reads the isLogin flag from the private user_info preferences; a missing flag counts as
        // logged out.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("isLogin", false);
    }

    /**
     * Posts the like with the post id, user id, user name, LIKETYPE 1 and FKEY. The response and
     * any error are only logged, so the local like record stays even if the server call fails.
     */
    private void submitLike(int position) {
        Map map = new HashMap();
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String userId = sharedPreferences.getString("USER_ID", "");
        String name = sharedPreferences.getString("name", "");
        // Guests are identified by their device UUID
        if (("").equals(userId)) {
            userId = sharedPreferences.getString("UUID", "");
        }
        if (("").equals(name)) {
            name = "匿名用户";
        }
        map.put("BBSDOC_ID", postList.get(position).getAPPBBSDOC_ID());
        map.put("USER_ID", userId);
        map.put("USER_NAME", name);
        map.put("LIKETYPE", "1");
        // Request signature built from the parameter name and today's date
        String key = "BBSDOC_ID" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ",fh,";
        String fkey = RequestSigner.sign(key);
        map.put("FKEY", fkey);

        Request<String> request = NoHttp.createStringRequest(ApiUrls.APP + "/mmsxfzd/applikerecord/addLike", RequestMethod.POST);
        request.add(map);
        NetworkRequests.execute(getActivity(), request, new SimpleSubscriber<Response<String>>() {

            @Override
            public void onNext(Response<String> response) {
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

    public boolean hasLiked(String newsId) {
        // True when any stored row has this newsId; querySingle returns null when none matches,
        // and isLike and type are not part of the query.
        return SQLite.select().from(LikeDBModel.class).where(LikeDBModel_Table.newsId.eq(newsId)).querySingle() != null;
    }

    private void saveLikeLocally(final String newsId) {
        final LikeDBModel likeModel = new LikeDBModel();
        // The save runs on the io scheduler. The OnSubscribe never emits onNext or onCompleted, so
        // the subscriber only reacts when save throws, which arrives in onError on the main thread
        // and is logged.
        Observable.create(new Observable.OnSubscribe<LikeDBModel>() {
            @Override
            public void call(Subscriber<? super LikeDBModel> subscriber) {
                likeModel.newsId = newsId;
                likeModel.isLike = true;
                likeModel.type = 0;
                likeModel.save();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<LikeDBModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.e("error", String.valueOf(e.getMessage()));
            }

            @Override
            public void onNext(LikeDBModel likeDBModel) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the comment list: update the comment count
        if (requestCode == 108 && resultCode == 105) {
            // data is read without a null check when the result code is 105, and a missing "num"
            // extra counts as 0. The count goes to the adapter, and the tapped row is redrawn with
            // payload 2.
            this.adapter.setPendingComments(data.getIntExtra("num", 0));
            adapter.notifyItemChanged(lastClickedPosition + adapter.getHeaderLayoutCount(), 2);
        }
    }

    private void loadMore() {
        loadingMore = true;
        // Both branches increment page, so each call advances exactly one page before fetching.
        if ((!loadingMore && lastItemCount == 0) || (loadingMore && lastItemCount != 0)) {
            page++;
        } else {
            page++;
        }
        fetchPostList();
    }

    private void addHeader() {
        // Inflated against recyclerView only for layout parameters. The background skips the disk
        // cache, and setAdapter follows addHeaderView so each new adapter is attached with its
        // single header.
        View header = getActivity().getLayoutInflater().inflate(R.layout.headbg_bbs, recyclerView, false);
        ImageView bg = (ImageView) header.findViewById(R.id.bg_head_bbs);

        Glide.with(getActivity())
                .load(R.mipmap.bg_bbs)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(bg);
        adapter.addHeaderView(header);
        recyclerView.setAdapter(adapter);
    }

    private void fetchPostList() {
        Map map = new HashMap();
        // Page and FKEY are sent as POST parameters, with the key built the same way as in
        // submitLike but from "NEXTPAGE".
        map.put("NEXTPAGE", "" + page);
        String key = "NEXTPAGE" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ",fh,";
        String fkey = RequestSigner.sign(key);
        map.put("FKEY", fkey);
        Log.e("NEXTPAGE", "NEXTPAGE" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ",fh,");
        Request<String> request = NoHttp.createStringRequest(ApiUrls.APP + "/mmsxfzd/appBBS/getBBSInfoList", RequestMethod.POST);
        request.add(map);
        NetworkRequests.execute(getActivity(), request, new SimpleSubscriber<Response<String>>() {
            @Override
            public void onNext(Response<String> response) {
                Log.e("xfqy", response.get());
                // The body is parsed with Gson into XfqyListModel, and its var list is appended to
                // the shared list.
                XfqyListModel newsModel = new Gson().fromJson(response.get(), XfqyListModel.class);
                newPosts = newsModel.getVarList();
                postList.addAll(newPosts);
                // Because the adapter's data is postList, this is the running total; for example,
                // two pages of 10 give 20.
                lastItemCount = adapter.getData().size();
                // When the server reports no further page, load-more is ended and disabled after a
                // one-second delay.
                if (!newsModel.isHasNextPage()) {
                    hasNextPage = newsModel.isHasNextPage();
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adapter.loadMoreEnd();
                            adapter.loadMoreComplete();
                            adapter.setEnableLoadMore(false);
                        }
                    }, 1000);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Loading indicators are cleared only when the error coincides with no network
                // being available.
                if (!ThemeUtils.isNetworkAvailable(getActivity())) {
                    resetLoadingState();
                }
                Log.e("json", String.valueOf(e.getMessage()));
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                // Load-more completions settle after a one-second delay. For example, a first page
                // of 6 posts gives lastItemCount 6, below 10; the first such completion sees
                // loadedOnce false, shows loadMoreFail and sets loadedOnce, and later ones
                // complete normally.
                if (loadingMore) {
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (lastItemCount >= MIN_PAGE_ITEMS) {
                                adapter.loadMoreComplete();
                                refreshLayout.setEnabled(true);
                            } else if (loadedOnce) {
                                lastItemCount = adapter.getData().size();
                                adapter.loadMoreComplete();
                            } else {
                                loadedOnce = true;

                                adapter.loadMoreFail();
                                adapter.loadMoreComplete();
                            }
                            refreshLayout.setEnabled(true);
                            loadingMore = false;
                        }
                    }, 1000);
                } else {
                    // Initial or refresh load: the adapter gets postList again only while more
                    // pages exist, and the progress bar is hidden.
                    if (hasNextPage)
                        adapter.setNewData(postList);
                    progressBar.setVisibility(View.GONE);

                    if (needsRefresh) {
                        adapter.notifyItemChanged(lastClickedPosition, 1);
                        needsRefresh = false;
                        lastClickedPosition = 0;
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    refreshLayout.setRefreshing(false);
                }
                // Runs after either branch, so the adapter is notified and the refresh spinner
                // stopped for both load-more and initial loads.
                if(needsRefresh) {
                    adapter.notifyItemChanged(lastClickedPosition, 1);
                    needsRefresh = false;
                    lastClickedPosition = 0;
                } else {
                    adapter.notifyDataSetChanged();
                }

                adapter.notifyDataSetChanged();
                refreshLayout.setRefreshing(false);
            }
        });


    }


    private void initAdapter() {
        // Creates the adapter over the shared list and starts fetching the current page at once.
        // The response arrives asynchronously, after addHeader has set the adapter on the
        // RecyclerView.
        adapter = new ForumAdapter(R.layout.item_luntan, postList);
        fetchPostList();
    }


    /**
     * Null until onCreateView has run bindViews.
     */
    public Toolbar getToolbar() {
        return toolbar;
    }

    private void bindViews(View view) {
        // Looks up the toolbar, fab, refresh layout, list, progress bar and post button, then
        // installs the layout manager, which every later step relies on.
        view.setBackgroundColor(Color.YELLOW);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        upFab = (FloatingActionButton) view.findViewById(R.id.up_point);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.news_rv);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        postButton = (ImageView) view.findViewById(R.id.tv_post);
        initLayoutManager();
    }
    private void initLayoutManager() {
        // A vertical, non-reversed wrap-content linear layout manager.
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
    }
    private void resetLoadingState() {
        // emptyView is inflated without being attached, so its parent is null unless something
        // else attached it; when it is attached, every child of that parent is removed before the
        // spinner and progress bar are cleared.
        ViewGroup parent = (ViewGroup) emptyView.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        refreshLayout.setRefreshing(false);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
