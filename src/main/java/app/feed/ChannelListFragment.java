/*
 * Shows one channel's news list. The channel id from the fragment arguments is appended to the
 * news base URL, fetched through NetworkRequests, parsed with Gson into JcljTabModel and added to
 * the list the adapter shows. onCreateView subscribes to scroll-to-top events and then builds the
 * list. setupList must run before bindAdapter because it creates the adapter that bindAdapter
 * attaches. The response is delivered on the main thread after onCreateView has returned, when the
 * adapter is already attached, and onDestroyView ends the event subscription.
 */
package app.feed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import adapter.JcljTabAdapter;
import app.net.ApiUrls;
import app.net.NetworkRequests;
import app.net.SimpleSubscriber;
import callback.EventCallback;
import event.ScrollToTopEvent;

import com.example.gong.news.R;
import com.example.gong.ldxfzd.bean.JcljTabModel;
import com.example.gong.ldxfzd.utils.EventBus;
import com.example.gong.ldxfzd.utils.WrapContentLinearLayoutManager;
import com.example.gong.ldxfzd.utils.ThemeUtils;
import com.google.gson.Gson;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import rx.Subscription;

import java.util.ArrayList;
import java.util.List;

public class ChannelListFragment extends Fragment {

    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private JcljTabAdapter adapter;
    /**
     * Shared with the adapter: this same list object is passed at construction and to setNewData,
     * so rows added here are what the adapter shows.
     */
    private List<JcljTabModel.NewsListBean> newsList = new ArrayList<>();
    View emptyView;
    Bundle arguments;
    String newsId;
    String fragmentTag;

    protected Subscription subscription;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_jclj, container, false);

        progressBar = (ProgressBar) rootView.findViewById(R.id.jclj_progressbar);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_jclj_tab);

        // Inflated against the list's parent only to pick up matching layout params; it is not
        // attached until showEmptyView runs.
        emptyView = inflater.inflate(R.layout.layout_emptyview, (ViewGroup) recyclerView.getParent(), false);

        subscribeScrollToTop();


        setupList();
        bindAdapter();
        prepareViews();
        prepareData();
        return rootView;
    }

    private void prepareViews() {
    }

    private void prepareData() {

    }

    private void bindAdapter() {
        recyclerView.setAdapter(adapter);

    }

    private void setupList() {


        arguments = getArguments();
        // Requires arguments containing "newsid"; if the fragment has no arguments, getArguments
        // returns null and this line throws.
        newsId = arguments.getString("newsid");
        fragmentTag = arguments.getString("fragment");
        progressBar.setVisibility(View.VISIBLE);


        adapter = new JcljTabAdapter(R.layout.item_jclj_list, newsList);


        WrapContentLinearLayoutManager wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(wrapContentLinearLayoutManager);

        loadNews();
    }

    private void loadNews() {
        // The id is appended directly, so the channel id "xfzdjclj/xfzdjclj/" gives PUB plus
        // "/pub/newsapp/xfzdjclj/xfzdjclj/".
        Request<String> request = NoHttp.createStringRequest(ApiUrls.BASE_URL + newsId);

        NetworkRequests.execute(getActivity(), request, new SimpleSubscriber<Response<String>>() {
            @Override
            public void onNext(Response<String> response) {
                handleResponse(response);
            }

            public void handleResponse(Response<String> newsModelResponse) {
                progressBar.setVisibility(View.GONE);

                Log.e("st", newsModelResponse.get());
                String st = newsModelResponse.get();

                JcljTabModel jcljTabModel = new Gson().fromJson(st, JcljTabModel.class);
                // Parsed items are appended to newsList, not swapped in, so existing rows stay in
                // place.
                for (int i = 0; i < jcljTabModel.getNewsList().size() - 1; i++) {
                    newsList.add(jcljTabModel.getNewsList().get(i));
                }
                adapter.setNewData(newsList);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                Log.e("error", String.valueOf(e.getMessage()));
                // The empty view appears only when there is no network; other failures leave the
                // list as it was.
                if (!ThemeUtils.isNetworkAvailable(getActivity())) {
                    showEmptyView();
                }
                // Disabling load-more is posted to the list's message queue with a 1 ms delay, so
                // it runs after this error callback has returned instead of inside it.
                recyclerView.postDelayed(new Runnable() {
                    public void run() {
                        adapter.setEnableLoadMore(false);
                    }
                }, 1);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                // Reached after a successful response, once onNext has filled newsList.
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void showEmptyView() {
        // A view can have only one parent, so if the empty view was attached before, its old
        // parent is emptied before the adapter receives it again.
        ViewGroup parent = (ViewGroup) emptyView.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        adapter.setEmptyView(emptyView);
        progressBar.setVisibility(View.GONE);
    }


    private void subscribeScrollToTop() {
        subscription = EventBus.getInstance().toObservable(ScrollToTopEvent.class)
                .subscribe(new EventCallback<ScrollToTopEvent>() {
                    @Override
                    public void onEvent(ScrollToTopEvent scrollToTopEvent) {
                        // Jumps to the first row without animation; the up buttons in HomeFragment
                        // and NewsChannelFragment post this event.
                        recyclerView.getLayoutManager().scrollToPosition(0);
                    }
                });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ending the subscription stops later scroll-to-top events from reaching the recyclerView
        // of a destroyed view.
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
