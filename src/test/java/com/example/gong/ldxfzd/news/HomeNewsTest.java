/*
 * Robolectric tests for the home screen and the links tab, with news served by TestServer. Channel
 * rows are written to DBFlow before MainActivity starts, and the tests check the tab order, the
 * per-channel news lists (banner header, rows by picture count, paging with a failing page, pull
 * to refresh), the up button and the link, picture and news lists of the links tab. The static
 * helpers are shared with ChooseTabTest: seedChannels writes the five home channels, home,
 * fragment, list, find and row walk fragments and views, and later and frames advance the main
 * looper so network replies, timers and animations happen.
 */
package com.example.gong.ldxfzd.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.gong.ldxfzd.TestServer;
import com.example.gong.ldxfzd.UiTest;
import com.example.gong.ldxfzd.activity.MainActivity;
import com.example.gong.ldxfzd.activity.NewsWebActivity;
import com.example.gong.ldxfzd.utils.EventBus;
import com.example.gong.news.DBflowModel.JcljTabDBModel;
import com.example.gong.news.DBflowModel.TabDBModel;
import com.example.gong.news.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import app.feed.ChannelListFragment;
import app.feed.HomeFragment;
import app.feed.NewsChannelFragment;
import app.feed.NewsListFragment;
import app.feed.JstdListFragment;
import event.ScrollToTopEvent;

/** The home channel tabs, a channel's news list, the up button, the links tab. */
@RunWith(RobolectricTestRunner.class)
public class HomeNewsTest {

    /**
     * NAMES and IDS are parallel: NAMES[i] is stored with IDS[i], and list() finds a channel's
     * page by that id.
     */
    static final String[] NAMES = {"新闻动态", "通知公告", "基层动态", "政策法规", "消防常识"};
    static final String[] IDS = {"xfzdsy/xfzdxwdt/", "xfzdsy/xfzdtzgg/", "xfzdsy/xfzdjcdt/", "xfzdsy/xfzdzcfg/", "xfzdsy/xfzdxfcs/"};
    @ClassRule
    public static final TestServer SERVER = new TestServer();

    /** The channels as the first start writes them, with the given newsindex each. */
    static void seedChannels(int... order) {
        // order must hold at least five values, one newsindex per channel in NAMES order. Only the
        // first three are selected and fixed, so order decides their tab order and where the other
        // two sit among the rows.
        for (int i = 0; i < 5; i++) {
            TabDBModel m = new TabDBModel();
            m.newsChannelName = NAMES[i];
            m.newsChannelId = IDS[i];
            m.newsindex = order[i];
            m.newsChannelSelect = m.newsChannelFixed = i < 3;
            m.save();
        }
    }

    static HomeFragment home(MainActivity main) {
        return fragment(main.getSupportFragmentManager(), HomeFragment.class);
    }

    /**
     * Returns the first fragment of the given type, or null if there is none. isInstance is false
     * for null, so any null slots in the list are skipped.
     */
    static <T> T fragment(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /**
     * Matches a child fragment by its "newsid" argument. Fragments with no view yet, such as a
     * pager page not yet created, are skipped, so this gives null until that page exists.
     */
    static RecyclerView list(Fragment parent, String newsId) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (f != null && f.getView() != null && newsId.equals(f.getArguments().getString("newsid"))) {
                return (RecyclerView) f.getView().findViewById(R.id.news_rv);
            }
        }
        return null;
    }

    /**
     * Depth-first search for the first TextView whose text equals text. contentEquals compares any
     * CharSequence, so styled text still matches.
     */
    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row (child of the RecyclerView) that shows text. */
    static View row(RecyclerView rv, String text) {
        // Only laid-out children count. A child whose adapter position is below the header count,
        // such as the banner, is skipped, and so is one that is not bound (position -1), so banner
        // titles never match a row.
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (rv.getChildAdapterPosition(rv.getChildAt(i)) >= ((BaseQuickAdapter) rv.getAdapter()).getHeaderLayoutCount() && find(rv.getChildAt(i), text) != null) {
                return rv.getChildAt(i);
            }
        }
        return null;
    }

    static void later(long ms) {
        // Moves Robolectric's main-looper clock on by ms and runs every task that falls due,
        // including posted delays and network callbacks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Gives the next activity the tap started, or null if it started none.
     */
    static Intent openRow(MainActivity main, RecyclerView rv, String title) {
        row(rv, title).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /** Lets ms of animations run, drawing the screen frame by frame as a device does. */
    static void frames(android.app.Activity activity, int ms) {
        // The canvas is a fixed 320×470 bitmap. With ms = 1000 the loop draws 50 frames, one every
        // 20 ms, since some animations only progress when the decor view is drawn.
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        View decor = activity.getWindow().getDecorView();
        for (int t = 0; t < ms; t += 20) {
            later(20);
            decor.draw(canvas);
        }
    }

    @Test
    public void homeShowsOneTabPerSelectedChannelInOrderAndOpensTheDrawer() throws Exception {
        // The selected three get indexes 2, 0 and 1, so the tabs come out 通知公告, 基层动态, 新闻动态, and
        // three tabs keep MODE_FIXED.
        seedChannels(2, 0, 1, 3, 4);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = home(main);
        TabLayout tabs = (TabLayout) home.getView().findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("通知公告", tabs.getTabAt(0).getText());
        assertEquals("基层动态", tabs.getTabAt(1).getText());
        assertEquals("新闻动态", tabs.getTabAt(2).getText());
        assertEquals(TabLayout.MODE_FIXED, tabs.getTabMode());
        assertNotNull(list(home, "xfzdsy/xfzdtzgg/"));

        // Each ImageButton in the toolbar is clicked, which includes its navigation button. frames
        // then lets the drawer slide open so isDrawerOpen becomes true.
        ViewGroup toolbar = home.getToolbar();
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        frames(main, 1000);
        assertTrue(((DrawerLayout) main.findViewById(R.id.drawlayout_main)).isDrawerOpen(Gravity.LEFT));
    }

    @Test
    public void channelListShowsRowsBannerAndPagesAndOpensArticles() throws Exception {
        seedChannels(0, 1, 2, 3, 4);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = home(main);
        final RecyclerView rv = list(home, "xfzdsy/xfzdxwdt/");
        // The list fills only after the server reply, so the wait comes before any row is read.
        UiTest.idleUntil(() -> row(rv, "新闻动态：全区消防工作会议召开") != null);
        // rows by picture count
        assertNotNull(row(rv, "新闻动态：全区消防工作会议召开").findViewById(R.id.news_summary_photo_iv));
        assertNotNull(row(rv, "新闻动态：夏季防火检查全面展开").findViewById(R.id.item_3pic_3));
        // banner header with titles and auto-play
        assertNotNull(find(rv.getChildAt(0), "1/3"));
        // Three seconds of auto-play move the banner to 2/3. The indicator's grandparent holds the
        // page container as child 0, and clicking page 1 opens xwdt002.
        later(3000);
        ViewGroup pages = (ViewGroup) ((ViewGroup) find(rv.getChildAt(0), "2/3").getParent().getParent()).getChildAt(0);
        pages.getChildAt(1).performClick();
        assertEquals("xwdt002", shadowOf(main).getNextStartedActivity().getStringExtra("DOC_ID"));

        Intent open = openRow(main, rv, "新闻动态：全区消防工作会议召开");
        assertEquals(NewsWebActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("xwdt001", open.getStringExtra("DOC_ID"));
        assertTrue(open.getStringExtra("postid").endsWith("/xfzdxwdt/content/xwdt001.html"));
        assertTrue(open.getStringExtra("imgshare").endsWith("/images/n1.png"));

        rv.scrollToPosition(5);
        UiTest.idleUntil(() -> row(rv, "新闻动态：专题 安全生产月") != null);
        // a row with no picture: no crash, no imgshare
        open = openRow(main, rv, "新闻动态：总队举行实战演练");
        assertEquals("xwdt004", open.getStringExtra("DOC_ID"));
        assertNull(open.getStringExtra("imgshare"));
        assertEquals("newslist", openRow(main, rv, "新闻动态：专题 安全生产月").getStringExtra("from"));

        // the next page comes as the user reaches the end; the page after it fails and paging stops
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        UiTest.idleUntil(() -> rv.getAdapter().getItemCount() == 1 + 9 + 1);
        UiTest.footer(rv).performClick();   // a tap on the footer is no row's
        later(1000);
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        // When the third page fails, the footer goes and 10 items remain. The predicate advances
        // the clock itself, so each poll moves time forward.
        UiTest.idleUntil(() -> { later(10); return rv.getAdapter().getItemCount() == 1 + 9; });
        assertNotNull(row(rv, "新闻动态：表彰先进集体"));

        // pull to refresh reloads the first page
        rv.scrollToPosition(0);
        later(100);
        UiTest.pull((SwipeRefreshLayout) rv.getParent());
        // A refresh may swap the adapter, hence the null check; the first page again gives header,
        // 6 rows and footer.
        UiTest.idleUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1 + 6 + 1);

        // a channel whose reply has no bannerList: rows, no header
        final RecyclerView other = list(home, "xfzdsy/xfzdtzgg/");
        UiTest.idleUntil(() -> row(other, "通知公告：消防设施检查通知") != null);
        assertEquals(0, ((BaseQuickAdapter) other.getAdapter()).getHeaderLayoutCount());
    }

    @Test
    public void upButtonScrollsTheListToTopAndIsDisabledWhileRefreshing() throws Exception {
        seedChannels(0, 1, 2, 3, 4);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = home(main);
        final RecyclerView rv = list(home, "xfzdsy/xfzdxwdt/");
        // More than 6 items means the first page is in, so scrolling to position 6 can actually
        // move the list.
        UiTest.idleUntil(() -> rv.getAdapter().getItemCount() > 6);
        LinearLayoutManager layout = (LinearLayoutManager) rv.getLayoutManager();
        rv.scrollToPosition(6);
        later(100);
        assertTrue(layout.findFirstVisibleItemPosition() > 0);
        View up = home.getView().findViewById(R.id.up_point);
        assertTrue(up.isClickable());
        up.performClick();
        later(100);
        assertEquals(0, layout.findFirstVisibleItemPosition());

        UiTest.idleUntil(() -> rv.getAdapter().getItemCount() == 1 + 9 + 1);   // the page asked for on the way down is in
        RecyclerView.Adapter shown = rv.getAdapter();
        final SwipeRefreshLayout refresh = (SwipeRefreshLayout) rv.getParent();
        UiTest.pull(refresh);
        // Pulling to refresh installs a new adapter, and the up button stays unclickable until
        // refreshing ends.
        assertNotSame(shown, rv.getAdapter());
        assertFalse(up.isClickable());
        UiTest.idleUntil(() -> !refresh.isRefreshing());
        assertTrue(up.isClickable());
    }

    @Test
    public void linksTabShowsLinkGroupsPictureGridAndNewsList() throws Exception {
        // Three link channels with indexes 0 to 2 give three tabs in that order, and tab 1 is
        // named 精彩1.
        String[] ids = {"xfzdjclj/xfzdjclj/", "xfzdjclj/xfzdjstd/", "xfzdjclj/xfzdjcfc/"};
        for (int i = 0; i < 3; i++) {
            JcljTabDBModel m = new JcljTabDBModel();
            m.newsChannelName = "精彩" + i;
            m.newsChannelId = ids[i];
            m.newsindex = i;
            m.newsChannelSelect = m.newsChannelFixed = true;
            m.save();
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_herf).performClick();
        NewsChannelFragment links = fragment(main.getSupportFragmentManager(), NewsChannelFragment.class);
        TabLayout tabs = (TabLayout) links.getView().findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("精彩1", tabs.getTabAt(1).getText());

        // link groups, each a two-column grid of links
        final RecyclerView groups = (RecyclerView) fragment(links.getChildFragmentManager(), ChannelListFragment.class).getView().findViewById(R.id.rv_jclj_tab);
        UiTest.idleUntil(() -> row(groups, "消防网站") != null);
        RecyclerView grid = (RecyclerView) row(groups, "政府网站").findViewById(R.id.rv_jclj_tab_list);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(3, grid.getAdapter().getItemCount());
        row(grid, "应急管理部").performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals("jclj", open.getStringExtra("from"));
        assertTrue(open.getStringExtra("postid").endsWith("/pub/newsapp/xfzdjclj/xfzdjclj/links/l2.html"));

        // the picture grid, with its next page
        tabs.getTabAt(1).select();
        final RecyclerView pictures = (RecyclerView) fragment(links.getChildFragmentManager(), JstdListFragment.class).getView().findViewById(R.id.news_rv);
        assertEquals(2, ((GridLayoutManager) pictures.getLayoutManager()).getSpanCount());
        UiTest.idleUntil(() -> ((BaseQuickAdapter) pictures.getAdapter()).getData().size() == 4 + 2);
        row(pictures, "图说消防：训练场上").performClick();
        open = shadowOf(main).getNextStartedActivity();
        assertEquals("jstd", open.getStringExtra("from"));
        assertEquals("jstd002", open.getStringExtra("DOC_ID"));
        assertTrue(open.getStringExtra("postid").endsWith("/pub/nmgxfzdapp/xfzdjclj/xfzdjstd/content/jstd002.html"));
        UiTest.footer(pictures).performClick();   // a tap on the footer is no tile's

        // any other channel is a news list
        final RecyclerView news = (RecyclerView) fragment(links.getChildFragmentManager(), NewsListFragment.class).getView().findViewById(R.id.news_rv);
        UiTest.idleUntil(() -> row(news, "基层风采：最美消防员") != null);
    }

    /** How often one up-button event scrolls rv to its top. */
    static int scrollsToTop(RecyclerView rv) {
        final int[] scrolls = {0};
        rv.setLayoutManager(new LinearLayoutManager(rv.getContext()) {
            @Override
            public void scrollToPosition(int position) {
                scrolls[0]++;
            }
        });
        EventBus.getInstance().post(new ScrollToTopEvent());
        return scrolls[0];
    }

    /**
     * Each list is refreshed twice, and one up event must still scroll it once, not once per
     * refresh.
     */
    @Test
    public void aListPulledTwiceScrollsToTopOncePerUpEvent() throws Exception {
        seedChannels(0, 1, 2, 3, 4);
        // The only links channel is xfzdjstd, with the default newsindex, so the links tab opens
        // straight onto the picture list.
        JcljTabDBModel m = new JcljTabDBModel();
        m.newsChannelName = "图说";
        m.newsChannelId = "xfzdjclj/xfzdjstd/";
        m.newsChannelSelect = m.newsChannelFixed = true;
        m.save();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home list is taken before switching to the links tab, while its page still has a
        // view.
        final RecyclerView news = list(home(main), "xfzdsy/xfzdtzgg/");
        main.findViewById(R.id.tab_herf).performClick();
        NewsChannelFragment links = fragment(main.getSupportFragmentManager(), NewsChannelFragment.class);
        final RecyclerView pictures = (RecyclerView) fragment(links.getChildFragmentManager(), JstdListFragment.class).getView().findViewById(R.id.news_rv);
        for (final RecyclerView rv : new RecyclerView[] {news, pictures}) {
            for (int i = 0; i < 2; i++) {
                UiTest.idleUntil(() -> !((BaseQuickAdapter) rv.getAdapter()).getData().isEmpty());
                UiTest.pull((SwipeRefreshLayout) rv.getParent());
            }
            assertEquals(1, scrollsToTop(rv));
        }
    }
}
