/*
 * Follows the same tab-screen pattern as HomeFragment, but reads the JcljTabDBModel channel table.
 * Each selected channel, in index order, becomes a ChannelListFragment, a JstdListFragment or a
 * NewsListFragment depending on its id, and all are tagged "herffragment". The add-channel button
 * is hidden, and no fab enable or disable events are subscribed, so nothing here turns the up
 * button's clicks off. onCreateView binds the views and creates the lists before loadChannels,
 * then passes the root view to ViewUtils.setup.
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

import com.example.gong.news.DBflowModel.JcljTabDBModel;
import com.example.gong.news.DBflowModel.JcljTabDBModel_Table;
import com.example.gong.news.R;
import com.example.gong.ldxfzd.activity.ChooseTabActivity;
import com.example.gong.ldxfzd.activity.MainActivity;
import com.example.gong.ldxfzd.utils.ThemeUtils;
import com.example.gong.ldxfzd.utils.EventBus;
import com.example.gong.ldxfzd.utils.ViewUtils;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import adapter.TabPagerAdapter;
import api.BaseActivity;
import app.net.AppConstants;
import event.ScrollToTopEvent;
import rx.Subscription;

import java.util.ArrayList;
import java.util.List;

public class NewsChannelFragment extends Fragment {

    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ImageView addChannelButton;
    private ViewPager viewPager;
    private FloatingActionButton upButton;
    private TabPagerAdapter pagerAdapter;
    /**
     * Set only when a channel falls to the NewsListFragment branch; the other branches use local
     * variables of the same name.
     */
    private NewsListFragment articleFragment;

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
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_herf, container, false);

        bindViews(rootView);
        initLists();
        loadChannels();
        bindListeners();
        ViewUtils.setup(rootView);
        return rootView;
    }

    public void loadChannels() {

        // Only rows marked as selected are used, sorted by newsindex in ascending order, which
        // sets the tab order.
        List<JcljTabDBModel> DBModelList = SQLite.select()
                .from(JcljTabDBModel.class)
                .where(JcljTabDBModel_Table.newsChannelSelect.eq(true))
                .orderBy(JcljTabDBModel_Table.newsindex, true).queryList();

        // channelTitles is not cleared here, so it must be freshly created by initLists before
        // each call.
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


    private void setupTabs(List<JcljTabDBModel> channelsChoosed, final List<String> titleList, List<String> channelIds) {
        fragments.clear();
        for (int i = 0; i < channelsChoosed.size(); i++) {
            // The page type is chosen by exact channel id: "xfzdjclj/xfzdjclj/" gets a
            // ChannelListFragment, "xfzdjclj/xfzdjstd/" gets a JstdListFragment, and any other id
            // gets a NewsListFragment. Each page receives its id as "newsid", which
            // ChannelListFragment appends to the news base URL.
            if ("xfzdjclj/xfzdjclj/".equals(channelsChoosed.get(i).newsChannelId)) {
                ChannelListFragment articleFragment = new ChannelListFragment();
                Bundle bundle = new Bundle();
                bundle.putString("newsid", channelIds.get(i));
                bundle.putString("fragment", "herffragment");
                articleFragment.setArguments(bundle);
                fragments.add(articleFragment);
            } else if ("xfzdjclj/xfzdjstd/".equals(channelsChoosed.get(i).newsChannelId)) {
                JstdListFragment articleFragment = new JstdListFragment();
                Bundle bundle = new Bundle();
                bundle.putString("newsid", channelIds.get(i));
                bundle.putString("fragment", "herffragment");
                articleFragment.setArguments(bundle);
                fragments.add(articleFragment);
            } else {
                articleFragment = new NewsListFragment();
                Bundle bundle = new Bundle();
                bundle.putString("newsid", channelIds.get(i));
                bundle.putString("fragment", "herffragment");
                articleFragment.setArguments(bundle);
                fragments.add(articleFragment);
            }

        }

        pagerAdapter = new TabPagerAdapter(
                getChildFragmentManager(), fragments, titleList);

        viewPager.setAdapter(pagerAdapter);

        // Keeps up to five pages on each side of the current one alive, so nearby pages keep their
        // loaded lists.
        viewPager.setOffscreenPageLimit(5);


        tabLayout.setupWithViewPager(viewPager);
        // On a normal screen, 3 tabs fill the width and 4 scroll; on a large screen, up to 4 fill
        // and 5 or more scroll.
        if (!ThemeUtils.isLargeScreen(getActivity())&&titleList.size()<=3){
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }else if (!ThemeUtils.isLargeScreen(getActivity())&&titleList.size()>3){
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }else if (ThemeUtils.isLargeScreen(getActivity())&&titleList.size()<=4){
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }else if (ThemeUtils.isLargeScreen(getActivity())&&titleList.size()>4){
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
    }


    private void bindViews(View rootView) {

        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
        addChannelButton = (ImageView) rootView.findViewById(R.id.add_channel_iv);
        viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        upButton = (FloatingActionButton) rootView.findViewById(R.id.up_point);
        // The button is hidden, yet bindListeners still gives it the chooser launcher, so it
        // cannot be tapped only while it stays hidden.
        addChannelButton.setVisibility(View.GONE);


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
                // The event goes to every subscriber on the bus, so every ChannelListFragment
                // still subscribed scrolls to its top.
                EventBus.getInstance().post(new ScrollToTopEvent());

            }
        });
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case AppConstants.REQUEST_CODE_CHOOSE_CHANNEL:
                // On a channels-changed result, fresh lists are created and the tabs are rebuilt;
                // other result codes leave the pages unchanged.
                if (resultCode == AppConstants.RESULT_CHANNELS_CHANGED) {
                    Log.d("startactivity", "forresult");
                    channelTitles.clear();
                    channelIds.clear();
                    fragments.clear();
                    initLists();
                    loadChannels();
                    bindListeners();
                }
                break;
        }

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
