/*
 * Builds the home screen's channel tabs. Selected channels are read from the TabDBModel table in
 * index order, and one NewsListFragment is created per channel with its id as "newsid". A
 * TabPagerAdapter then ties those pages to a ViewPager and TabLayout. onCreateView must run
 * bindViews and initLists before loadChannels, which needs both the views and the lists. The up
 * button posts a ScrollToTopEvent, and DisableFabEvent and EnableFabEvent switch whether the
 * button accepts clicks. When the channel chooser returns RESULT_CHANNELS_CHANGED, the lists and
 * tabs are rebuilt from the database.
 */
package app.feed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.gong.news.DBflowModel.TabDBModel;
import com.example.gong.news.DBflowModel.TabDBModel_Table;
import com.example.gong.news.R;
import com.example.gong.ldxfzd.activity.ChooseTabActivity;
import com.example.gong.ldxfzd.activity.MainActivity;
import com.example.gong.ldxfzd.utils.ThemeUtils;
import com.example.gong.ldxfzd.utils.EventBus;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import adapter.TabPagerAdapter;
import api.BaseActivity;
import app.net.AppConstants;
import callback.EventCallback;
import event.DisableFabEvent;
import event.EnableFabEvent;
import event.ScrollToTopEvent;
import rx.Subscription;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment {

    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ImageView addChannelButton;
    private ViewPager viewPager;
    private FloatingActionButton upButton;
    private TabPagerAdapter pagerAdapter;
    /**
     * Holds only the page created last; the full set of pages is kept in fragments.
     */
    private NewsListFragment articleFragment;

    /**
     * channelTitles, channelIds and fragments are parallel lists: index i of each refers to the
     * same channel.
     */
    private ArrayList<String> channelTitles;
    private ArrayList<String> channelIds;
    private ArrayList<Fragment> fragments;

    protected Subscription showSubscription;
    protected Subscription hideSubscription;


    //MainActivity.class
    private BaseActivity host = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be MainActivity; any other activity makes this cast throw
        // ClassCastException.
        host = (MainActivity) activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("homefragment", "oncreate");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.e("homefragment", "oncreateView");
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);

        bindViews(rootView);
        initLists();
        loadChannels();
        setupExtras();
        bindListeners();

        return rootView;
    }

    private void bindViews(View rootView) {

        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
        addChannelButton = (ImageView) rootView.findViewById(R.id.add_channel_iv);
        viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        upButton = (FloatingActionButton) rootView.findViewById(R.id.up_point);


    }

    public void loadChannels() {

        // Only rows marked as selected are used, sorted by newsindex in ascending order, so the
        // stored index sets the tab order.
        List<TabDBModel> DBModelList = SQLite.select()
                .from(TabDBModel.class)
                .where(TabDBModel_Table.newsChannelSelect.eq(true))
                .orderBy(TabDBModel_Table.newsindex, true).queryList();

        // Only channelIds is emptied here, so loadChannels must follow initLists, or channelTitles
        // would gain duplicate titles.
        channelIds.clear();

        for (int i = 0; i < DBModelList.size(); i++) {
            String channelName = DBModelList.get(i).newsChannelName;
            String channelId = DBModelList.get(i).newsChannelId;
            channelTitles.add(channelName);
            channelIds.add(channelId);
        }
        if (DBModelList != null) {
            setupTabs(DBModelList, channelTitles, channelIds);
        }
    }


    private void subscribeHideFab() {
        hideSubscription = EventBus.getInstance().toObservable(DisableFabEvent.class)
                .subscribe(new EventCallback<DisableFabEvent>() {
                    @Override
                    public void onEvent(DisableFabEvent disableFabEvent) {
                        // The button stays visible and only stops responding to clicks until an
                        // EnableFabEvent arrives.
                        upButton.setClickable(false);
                    }
                });

    }

    private void subscribeShowFab() {
        showSubscription = EventBus.getInstance().toObservable(EnableFabEvent.class)
                .subscribe(new EventCallback<EnableFabEvent>() {
                    @Override
                    public void onEvent(EnableFabEvent enableFabEvent) {
                        upButton.setClickable(true);
                    }
                });

    }

    /**
     * The number of pages comes from channelsChoosed, and titles and ids are read by the same
     * index, so titleList and channelIds must be at least as long.
     */
    private void setupTabs(List<TabDBModel> channelsChoosed, final List<String> titleList, List<String> channelIds) {
        fragments.clear();
        for (int i = 0; i < channelsChoosed.size(); i++) {

            articleFragment = new NewsListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("newsid", channelIds.get(i));
            bundle.putString("fragment", "homefragment");
            articleFragment.setArguments(bundle);
            fragments.add(articleFragment);


        }

        pagerAdapter = new TabPagerAdapter(
                getChildFragmentManager(), fragments, titleList);

        viewPager.setAdapter(pagerAdapter);

        // Keeps up to five pages on each side of the current one alive, so swiping back to them
        // does not recreate those lists.
        viewPager.setOffscreenPageLimit(5);


        tabLayout.setupWithViewPager(viewPager);
        // Tab layout by count: on a normal screen, 3 tabs fill the width and 4 scroll; on a large
        // screen, up to 4 fill and 5 or more scroll.
        if (!ThemeUtils.isLargeScreen(getActivity()) && titleList.size() <= 3) {
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        } else if (!ThemeUtils.isLargeScreen(getActivity()) && titleList.size() > 3) {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else if (ThemeUtils.isLargeScreen(getActivity()) && titleList.size() <= 4) {
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        } else if (ThemeUtils.isLargeScreen(getActivity()) && titleList.size() > 4) {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
    }

    private void initLists() {
        channelTitles = new ArrayList<>();
        channelIds = new ArrayList<>();
        fragments = new ArrayList<>();
    }


    private void bindListeners() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the drawer held in MainActivity's static drawerLayout from the left edge.
                MainActivity.drawerLayout.openDrawer(Gravity.LEFT);

            }
        });

        addChannelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ChooseTabActivity.class);
                // The chooser's answer comes back in onActivityResult under this same request
                // code.
                startActivityForResult(intent, AppConstants.REQUEST_CODE_CHOOSE_CHANNEL);

            }
        });

        upButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event goes to every subscriber on the bus, not only to the page currently
                // shown.
                EventBus.getInstance().post(new ScrollToTopEvent());

            }
        });
    }

    private void setupExtras() {
        subscribeHideFab();
        subscribeShowFab();
    }


    @Override
    public void onPause() {
        super.onPause();
        Log.e("homefragment", "onpause");
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case AppConstants.REQUEST_CODE_CHOOSE_CHANNEL:
                // Any other result code leaves the current tabs unchanged.
                if (resultCode == AppConstants.RESULT_CHANNELS_CHANGED) {
                    Log.d("startactivity", "forresult");
                    channelTitles.clear();
                    channelIds.clear();
                    fragments.clear();
                    // Fresh empty lists are created before loadChannels builds new pages and a new
                    // pager adapter. setupExtras and bindListeners then subscribe to the fab
                    // events and attach the click handlers again.
                    initLists();
                    loadChannels();
                    setupExtras();
                    bindListeners();
                }
                break;
        }

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e("homefragment", "ondestroyView");
    }
}
