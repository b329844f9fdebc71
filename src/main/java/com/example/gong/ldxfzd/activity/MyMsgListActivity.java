/*
 * Shows one of three paged message lists, chosen once from the "title" extra, each with its own
 * list, adapter, POST endpoint and detail screen. onCreate binds the views, adds a window overlay,
 * attaches the matching adapter and fetches page 1. Swipe-to-refresh clears the lists and
 * refetches page 1, while the adapter's load-more callback advances pageNumber and appends the
 * next page. All branches share pageNumber, isLoadingMore, isExtraPageLoaded, shouldUpdateAdapter
 * and itemCount; each response's onCompleted uses isLoadingMore to choose between finishing a
 * refresh and finishing a load-more.
 */
package com.example.gong.ldxfzd.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import adapter.XtxxAdapter;
import adapter.MessageAdapter;
import adapter.ShMsgAdapter;

import app.net.NetworkRequests;
import app.net.SimpleSubscriber;
import app.net.ApiUrls;

import butterknife.BindView;
import butterknife.ButterKnife;

import security.RequestSigner;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.gong.news.R;
import com.example.gong.ldxfzd.bean.MyMessageListModel;
import com.example.gong.ldxfzd.bean.RequestResultModel;
import com.example.gong.ldxfzd.bean.ShMsgModel;
import com.example.gong.ldxfzd.bean.XtxxListModel;
import com.example.gong.ldxfzd.utils.WrapContentLinearLayoutManager;
import com.example.gong.ldxfzd.utils.ThemeUtils;
import com.google.gson.Gson;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyMsgListActivity extends AppCompatActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_msg_title)
    TextView tvTitle;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.news_rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.pb_commentlist)
    ProgressBar mProgressBar;

    /**
     * Copied from the "title" extra. Its value picks the adapter, endpoint and click target, and
     * it is compared against the same three literals in initData, requestMessageList and the item
     * click listener.
     */
    private String pageTitle;
    /**
     * Used only as a threshold against itemCount in the load-more bookkeeping; it is never sent to
     * the server, so the server decides how many rows a page holds.
     */
    public static final int PAGE_SIZE = 20;

    /**
     * One-based page index sent as NEXTPAGE. loadMore increments it and swipe-to-refresh resets it
     * to 1.
     */
    private int pageNumber = 1;

    /**
     * Guards addMaskView so at most one overlay view is added to the window.
     */
    private boolean isMaskAdded;

    private List<MyMessageListModel.VarListBean> commentList = new ArrayList<>();
    private List<ShMsgModel.VarListBean> auditList = new ArrayList<>();
    private List<XtxxListModel.VarListBean> systemList = new ArrayList<>();

    private MessageAdapter commentAdapter;
    private XtxxAdapter systemAdapter;
    private ShMsgAdapter auditAdapter;

    /**
     * Row index from the last tap, kept so onActivityResult can redraw that row once the detail
     * screen returns.
     */
    private int clickedPosition;

    /**
     * The order matters: views must be bound before initViews touches them, and initData must
     * create the three adapters before initListeners registers load-more listeners on them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_msg_list);
        ButterKnife.bind(this);
        initViews();
        initData();
        initEmptyState();
        initListeners();
        initItemClickListener();
    }

    private void initViews() {

        // The overlay is always added; night mode only decides its colour, so in day mode it stays
        // on screen but is transparent.
        addMaskView();
        if (ThemeUtils.isNightMode()) {
            maskView.setBackgroundResource(R.color.night_mask);
        } else {
            maskView.setBackgroundResource(android.R.color.transparent);
        }

        mSwipeRefreshLayout.setColorSchemeColors(getResources().getIntArray(R.array.gplus_colors));
        initRecyclerView();
    }

    // Overlay on top of the window, used to dim the screen in night mode.
    private View maskView = null;

    /**
     * Adds a full-window View through WindowManager. It is not focusable and not touchable, so
     * input passes through to the activity underneath.
     */
    private void addMaskView() {
        if (!isMaskAdded) {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.TRANSPARENT);
            windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            maskView = new View(this);
            windowManager.addView(maskView, params);
            isMaskAdded = true;
        }
    }

    private WindowManager windowManager = null;

    /**
     * Called from onDestroy. removeViewImmediate detaches the overlay synchronously so it is not
     * left attached to a window that is going away.
     */
    private void removeMaskView() {
        if (isMaskAdded) {
            windowManager.removeViewImmediate(maskView);
            windowManager = null;
            maskView = null;
        }
    }

    private void initRecyclerView() {

        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    /**
     * Builds all three adapters but attaches only the one matching pageTitle. If the title matches
     * none of the literals, no adapter is set and requestMessageList sends no request.
     */
    private void initData() {

        pageTitle = getIntent().getStringExtra("title");
        tvTitle.setText(getIntent().getStringExtra("title"));
        commentAdapter = new MessageAdapter(R.layout.item_xtxx, commentList);
        auditAdapter = new ShMsgAdapter(R.layout.item_xtxx, auditList);
        systemAdapter = new XtxxAdapter(R.layout.item_xtxx, systemList);

        if ("评论消息".equals(pageTitle)) {
            commentAdapter.openLoadAnimation(1);
            commentAdapter.setPreLoadNumber(1);
            // Taken right after construction, while the backing list is still empty, so itemCount
            // starts at 0 whichever branch runs.
            itemCount = commentAdapter.getData().size();
            // Load-more starts disabled here. The load-more listeners from initListeners are
            // registered afterwards on all three adapters.
            commentAdapter.setEnableLoadMore(false);
            commentAdapter.notifyDataSetChanged();
            mRecyclerView.setAdapter(commentAdapter);
        } else if ("系统消息".equals(pageTitle)) {
            systemAdapter.openLoadAnimation(1);
            systemAdapter.setPreLoadNumber(1);
            itemCount = systemAdapter.getData().size();
            systemAdapter.setEnableLoadMore(false);
            systemAdapter.notifyDataSetChanged();
            mRecyclerView.setAdapter(systemAdapter);
        } else if ("审核消息".equals(pageTitle)) {
            auditAdapter.openLoadAnimation(1);
            auditAdapter.setPreLoadNumber(1);
            itemCount = auditAdapter.getData().size();
            auditAdapter.setEnableLoadMore(false);
            auditAdapter.notifyDataSetChanged();
            mRecyclerView.setAdapter(auditAdapter);
        }

        // Fetches page 1 with isLoadingMore false, so its onCompleted takes the refresh path.
        requestMessageList();
    }

    /**
     * True from the moment loadMore runs until the delayed runnable in onCompleted clears it. A
     * response that arrives in between is treated as a load-more.
     */
    boolean isLoadingMore;
    boolean hasPendingLoad;
    /**
     * Set on the first load-more that finds itemCount below PAGE_SIZE. From then on, short pages
     * refresh itemCount from the adapter's data size.
     */
    boolean isExtraPageLoaded;
    /**
     * Cleared when a comment or audit response reports no next page, which stops their refresh
     * path from calling setNewData. Swipe-to-refresh sets it back to true.
     */
    boolean shouldUpdateAdapter = true;
    /**
     * Compared with PAGE_SIZE in onCompleted. It starts at 0 and is only updated in the
     * isExtraPageLoaded branch.
     */
    int itemCount = 0;

    /**
     * Sets isLoadingMore before requesting so onCompleted takes the load-more path. Both outcomes
     * of the test increment pageNumber, so page 1 always becomes page 2 here.
     */
    private void loadMore() {
        isLoadingMore = true;
        if (!isLoadingMore && itemCount == 0 || isLoadingMore && itemCount != 0) {
            pageNumber++;
        } else {
            pageNumber++;
        }
        requestMessageList();
    }

    /**
     * Sends the current page request to the endpoint for pageTitle. Responses append to the
     * matching list, so callers must clear the list first when they want a fresh page 1, as the
     * refresh listener does.
     */
    private void requestMessageList() {

        String fkey, userId;

        Map<String, String> map = new HashMap<>();

        // Falls back to an empty USER_ID when the preference has never been stored.
        userId = getSharedPreferences("user_info", MODE_PRIVATE).getString("USER_ID", "");
        map.put("USER_ID", userId);
        // The signed input contains the device's current date as yyyyMMdd, so FKEY changes from
        // one calendar day to the next. markAsRead builds FKEY the same way.
        fkey = RequestSigner.sign("USER_ID" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "," + "fh" + "," + "");
        map.put("FKEY", fkey);
        map.put("NEXTPAGE", "" + pageNumber);

        if ("评论消息".equals(pageTitle)) {
            Request<String> request = NoHttp.createStringRequest(ApiUrls.APP + "/mmsxfzd/appMessage/getCommentMessage",
                    RequestMethod.POST);
            request.add(map);
            NetworkRequests.execute(this, request, new SimpleSubscriber() {
                @Override
                public void onNext(Object o) {
                    handleResponse((Response<String>) o);
                }

                public void handleResponse(Response<String> response) {
                    Log.e("log", response.get());
                    Gson gson = new Gson();
                    MyMessageListModel resultModel = gson.fromJson(response.get(), MyMessageListModel.class);
                    // On result "01", the page's rows are appended to commentList; on "02", only
                    // the progress bar is hidden. Any other result leaves the list untouched.
                    if ("01".equals(resultModel.getResult())) {
                        commentList.addAll(resultModel.getVarList());
                        commentAdapter.notifyDataSetChanged();
                    } else if ("02".equals(resultModel.getResult())) {
                        mProgressBar.setVisibility(View.GONE);
                    }
                    // When there is no next page, load-more is ended and disabled, and the same
                    // three calls run again 1 s later on the RecyclerView's queue.
                    // shouldUpdateAdapter is also cleared so the refresh path skips setNewData.
                    if (!resultModel.isHasNextPage()) {
                        shouldUpdateAdapter = false;
                        commentAdapter.loadMoreEnd();
                        commentAdapter.loadMoreComplete();
                        commentAdapter.setEnableLoadMore(false);
                        mRecyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                commentAdapter.loadMoreEnd();
                                commentAdapter.loadMoreComplete();
                                commentAdapter.setEnableLoadMore(false);
                            }
                        }, 1000);
                    }


                }

                @Override
                public void onError(Throwable throwable) {
                    super.onError(throwable);
                }

                // Runs after every response, including the last page. The refresh spinner is
                // stopped on both paths.
                @Override
                public void onCompleted() {
                    super.onCompleted();
                    if (isLoadingMore) {
                        mRecyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Worked trace with 20-row pages: itemCount is 0, so the first
                                // load-more takes the else branch and sets isExtraPageLoaded. The
                                // second finds the flag set and copies the adapter size into
                                // itemCount, for example 60. The third sees 60 >= PAGE_SIZE and
                                // only completes the load.
                                if (itemCount >= PAGE_SIZE) {
                                    commentAdapter.loadMoreComplete();
                                    mSwipeRefreshLayout.setEnabled(true);
                                } else if (isExtraPageLoaded) {
                                    itemCount = commentAdapter.getData().size();
                                    commentAdapter.loadMoreComplete();
                                } else {
                                    isExtraPageLoaded = true;
                                    commentAdapter.loadMoreComplete();
                                }
                                // Re-enables swipe-to-refresh after every load-more, whichever
                                // branch ran, and then clears isLoadingMore after the 1 s delay.
                                mSwipeRefreshLayout.setEnabled(true);
                                isLoadingMore = false;
                            }
                        }, 1000);
                    } else {
                        // Skipped once a response has reported no next page, so the adapter keeps
                        // the data it already has.
                        if (shouldUpdateAdapter) {
                            commentAdapter.setNewData(commentList);
                        }
                        mProgressBar.setVisibility(View.GONE);
                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                    mSwipeRefreshLayout.setRefreshing(false);

                }
            });
        } else if ("系统消息".equals(pageTitle)) {
            // Same flow as the comment branch, with these differences: when there is no next page,
            // only setEnableLoadMore(false) runs, shouldUpdateAdapter is not touched, and
            // onCompleted always calls setNewData.
            Request<String> request = NoHttp.createStringRequest(ApiUrls.APP + "/mmsxfzd/appMessage/getSysMessage",
                    RequestMethod.POST);
            request.add(map);
            NetworkRequests.execute(this, request, new SimpleSubscriber() {
                @Override
                public void onNext(Object o) {
                    handleResponse((Response<String>) o);
                }

                public void handleResponse(Response<String> response) {
                    Log.e("log", response.get());

                    Gson gson = new Gson();
                    XtxxListModel resultModel = gson.fromJson(response.get(), XtxxListModel.class);
                    if ("01".equals(resultModel.getResult())) {
                        systemList.addAll(resultModel.getVarList());
                        systemAdapter.notifyDataSetChanged();
                    } else if ("02".equals(resultModel.getResult())) {
                        mProgressBar.setVisibility(View.GONE);
                    }

                    if (!resultModel.isHasNextPage()) {
                        systemAdapter.setEnableLoadMore(false);
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    super.onError(throwable);
                }

                @Override
                public void onCompleted() {
                    super.onCompleted();
                    if (isLoadingMore) {
                        mRecyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                if (itemCount >= PAGE_SIZE) {
                                    systemAdapter.loadMoreComplete();
                                    mSwipeRefreshLayout.setEnabled(true);
                                } else if (isExtraPageLoaded) {
                                    itemCount = systemAdapter.getData().size();
                                    systemAdapter.loadMoreComplete();
                                } else {
                                    isExtraPageLoaded = true;
                                    systemAdapter.loadMoreComplete();
                                }
                                mSwipeRefreshLayout.setEnabled(true);

                                isLoadingMore = false;
                            }
                        }, 1000);
                    } else {
                        systemAdapter.setNewData(systemList);
                        mProgressBar.setVisibility(View.GONE);
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            });
        } else if ("审核消息".equals(pageTitle)) {
            // Same flow as the comment branch, against the audit endpoint, appending to auditList.
            Request<String> request = NoHttp.createStringRequest(ApiUrls.APP + "/mmsxfzd/appMessage/getAuditMessage",
                    RequestMethod.POST);
            request.add(map);
            NetworkRequests.execute(this, request, new SimpleSubscriber() {
                @Override
                public void onNext(Object o) {
                    handleResponse((Response<String>) o);
                }

                public void handleResponse(Response<String> response) {
                    Log.e("log", response.get());
                    Gson gson = new Gson();
                    ShMsgModel resultModel = gson.fromJson(response.get(), ShMsgModel.class);
                    if ("01".equals(resultModel.getResult())) {
                        auditList.addAll(resultModel.getVarList());
                        auditAdapter.notifyDataSetChanged();
                    } else if ("02".equals(resultModel.getResult())) {
                        mProgressBar.setVisibility(View.GONE);
                    }

                    // Mirrors the comment branch: load-more is ended and disabled now and again 1
                    // s later, and shouldUpdateAdapter is cleared.
                    if (!resultModel.isHasNextPage()) {
                        shouldUpdateAdapter = false;
                        auditAdapter.loadMoreEnd();
                        auditAdapter.loadMoreComplete();
                        auditAdapter.setEnableLoadMore(false);
                        mRecyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                auditAdapter.loadMoreEnd();
                                auditAdapter.loadMoreComplete();
                                auditAdapter.setEnableLoadMore(false);
                            }
                        }, 1000);

                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    super.onError(throwable);
                }

                @Override
                public void onCompleted() {
                    super.onCompleted();
                    if (isLoadingMore) {
                        mRecyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (itemCount >= PAGE_SIZE) {
                                    auditAdapter.loadMoreComplete();
                                    mSwipeRefreshLayout.setEnabled(true);
                                } else if (isExtraPageLoaded) {
                                    itemCount = auditAdapter.getData().size();
                                    auditAdapter.loadMoreComplete();
                                } else {
                                    isExtraPageLoaded = true;
                                    auditAdapter.loadMoreComplete();
                                }
                                mSwipeRefreshLayout.setEnabled(true);
                                isLoadingMore = false;
                            }
                        }, 1000);
                    } else {
                        if (shouldUpdateAdapter) {
                            auditAdapter.setNewData(auditList);
                        }
                        mProgressBar.setVisibility(View.GONE);
                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                    mSwipeRefreshLayout.setRefreshing(false);

                }
            });
        }
    }

    private void initEmptyState() {

    }

    /**
     * All three adapters get the same loadMore callback. Only the attached one can request more,
     * and loadMore relies on pageTitle to pick the endpoint.
     */
    private void initListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        commentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        });
        systemAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        });
        auditAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        });
        // Clears all three lists, whichever one is shown, so the next response starts a fresh
        // list. It also resets to page 1 and re-allows setNewData before refetching.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                commentList.clear();
                systemList.clear();
                shouldUpdateAdapter = true;
                auditList.clear();
                pageNumber = 1;
                requestMessageList();
            }
        });
    }

    private void initItemClickListener() {

        // position indexes the list chosen by pageTitle directly, so that list's order must match
        // the adapter's rows.
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View v, int position) {


                clickedPosition = position;
                if ("评论消息".equals(pageTitle)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("photo", commentList.get(position).getPHOTOS());
                    bundle.putString("name", commentList.get(position).getUSER_NAME());
                    bundle.putString("date", commentList.get(position).getPOST_TIME());
                    bundle.putString("content", commentList.get(position).getCOM_CONTENT());
                    bundle.putString("PARENT_ID", commentList.get(position).getUSER_ID());
                    bundle.putString("DOC_TITLE", commentList.get(position).getDOC_TITLE());
                    bundle.putString("DOC_PUBURL", commentList.get(position).getDOC_PUBURL());
                    bundle.putString("DOC_ID", commentList.get(position).getDOC_ID());
                    bundle.putString("DOC_ID1", commentList.get(position).getAPPCOMMENT_ID());
                    bundle.putString("status", commentList.get(position).getSTATUS());
                    bundle.putString("TYPE", commentList.get(position).getTYPE());
                    bundle.putString("path", "");
                    // The mark-read request is started without waiting for its response. The
                    // detail screen opens at the same time and the row is redrawn right away with
                    // payload 1.
                    markAsRead(position);
                    // Results for request code 707 are not handled in onActivityResult.
                    startActivityForResult(new Intent(MyMsgListActivity.this, MyMsgDetailActivity.class).putExtras(bundle), 707);
                    commentAdapter.notifyItemChanged(position, 1);
                } else if ("系统消息".equals(pageTitle)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", systemList.get(position).getTITLE());
                    bundle.putString("source", systemList.get(position).getSOURCE());
                    bundle.putString("content", systemList.get(position).getCONTENT());
                    bundle.putString("date", systemList.get(position).getPUBTIME());
                    // The system detail opens with startActivity, so it returns no result and its
                    // row is never redrawn.
                    startActivity(new Intent(MyMsgListActivity.this, XtxxActivity.class).putExtras(bundle));
                } else if ("审核消息".equals(pageTitle)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("photo", auditList.get(position).getPHOTOS());
                    bundle.putString("username", auditList.get(position).getNAME());
                    bundle.putString("date", auditList.get(position).getCREATETIME());
                    bundle.putString("content", auditList.get(position).getCONTENT());
                    bundle.putString("path", auditList.get(position).getPATH());
                    bundle.putString("docid", auditList.get(position).getAPPBBSDOC_ID());
                    bundle.putString("status", auditList.get(position).getSTATUS());
                    // Request code 666 is the only one onActivityResult reacts to.
                    startActivityForResult(new Intent(MyMsgListActivity.this, ShActivity.class).putExtras(bundle), 666);
                }


            }
        });
    }

    /**
     * Reports one comment as read, using its APPCOMMENT_ID as MSG_ID and a fixed MSG_TYPE of "2".
     * The USER_ID and FKEY are built the same way as in requestMessageList.
     */
    private void markAsRead(int position) {

        String fkey, userId;

        Map<String, String> map = new HashMap<>();

        userId = getSharedPreferences("user_info", MODE_PRIVATE).getString("USER_ID", "");
        map.put("USER_ID", userId);
        map.put("MSG_ID", commentList.get(position).getAPPCOMMENT_ID());
        map.put("MSG_TYPE", "2");
        fkey = RequestSigner.sign("USER_ID" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "," + "fh" + "," + "");
        map.put("FKEY", fkey);

        Request<String> request = NoHttp.createStringRequest(ApiUrls.APP + "/mmsxfzd/appMessage/haveReadMessage",
                RequestMethod.POST);
        request.add(map);
        NetworkRequests.execute(this, request, new SimpleSubscriber() {
            @Override
            public void onNext(Object o) {
                handleResponse((Response<String>) o);
            }

            public void handleResponse(Response<String> response) {
                Log.e("hasread", response.get());
                Gson gson = new Gson();
                // The parsed result is only checked for "01", and nothing is done with it in any
                // case.
                RequestResultModel resultModel = gson.fromJson(response.get(), RequestResultModel.class);
                if ("01".equals(resultModel.getResult())) {

                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Redraws the tapped audit row with payload 1 for result code 777 or payload 2 for 888.
        // Any other result code, or a missing one, changes nothing.
        if (requestCode == 666 && resultCode == 777) {
            auditAdapter.notifyItemChanged(clickedPosition, 1);
        } else if (requestCode == 666 && resultCode == 888) {
            auditAdapter.notifyItemChanged(clickedPosition, 2);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the overlay that onCreate added to the window through WindowManager.
        removeMaskView();
    }
}
