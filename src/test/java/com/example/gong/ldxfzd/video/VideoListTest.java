/*
 * Drives MainActivity under Robolectric against a stub backend started once for the whole class,
 * opening the video tab and checking what the list shows and which screens its taps start.
 * openVideoTab builds the activity, clicks the tab, keeps the VideoListFragment's view in page,
 * and waits through advanceUntil for the progress bar to go. The tests then scroll, tap or pull,
 * moving the main looper's clock on until the adapter's item count reaches the expected total.
 * Totals are written as parts, so 1 + 4 + 1 is a banner row, four items and a load-more footer.
 * main and page are set by each openVideoTab call, so every test calls it first.
 */
package com.example.gong.ldxfzd.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.gong.ldxfzd.TestServer;
import com.example.gong.ldxfzd.UiTest;
import com.example.gong.ldxfzd.activity.MainActivity;
import com.example.gong.ldxfzd.activity.NewsWebActivity;
import com.example.gong.ldxfzd.activity.VideoDetailActivity;
import com.example.gong.news.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.feed.VideoListFragment;
import stubserver.BackendServer;

/** The video list, the third tab of MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class VideoListTest {

    /**
     * Shared by all tests; aFailedFirstPageShowsTheEmptyView stops it and puts a new server in its
     * place.
     */
    private static BackendServer server;
    private static String site;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
        // Every expected URL below starts with this property's value; if it is unset, site is null
        // and those URLs start with "null".
        site = System.getProperty("ldxfzd.pub");
    }

    @AfterClass
    public static void stopServer() {
        // Stops whichever server is current, including one restarted by the empty-view test.
        server.stop();
    }

    /**
     * Set by openVideoTab and read by started and the tests; JUnit makes a new instance per test,
     * so they start out null.
     */
    private MainActivity main;
    private View page;

    /** Opens the main screen on the video tab and returns its list once it has been loaded. */
    private RecyclerView openVideoTab() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_luntan).performClick();
        // If no VideoListFragment is found, page stays null and the wait below fails on it.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof VideoListFragment) {
                page = fragment.getView();
            }
        }
        // The progress bar goes once the first page has loaded or failed, so this wait also
        // returns in the empty-view test.
        advanceUntil(() -> page.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        return (RecyclerView) page.findViewById(R.id.news_rv);
    }

    /** Idles the main looper, moving its clock on for the list's delayed steps, until done holds. */
    private static void advanceUntil(final Callable<Boolean> done) throws Exception {
        UiTest.idleUntil(() -> {
            // Each check first moves the clock 500 ms on and runs what fell due, so work posted
            // with a delay still runs while waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return done.call();
        });
    }

    private static View row(RecyclerView list, int position) {
        // The holder exists only once the row is laid out; the 100 ms idle lets that layout run,
        // otherwise findViewHolderForAdapterPosition gives null and itemView fails.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts a view shows, in order. */
    private static List<String> texts(View view) {
        // Depth first, children in order, so a row of title then date gives "[title, date]" as the
        // asserts compare.
        List<String> found = new ArrayList<>();
        if (view instanceof TextView) {
            found.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    private Intent started(Class<?> screen) {
        // Each call takes the next started intent off Robolectric's queue, so checks must follow
        // the taps in order; with none started, intent is null and getComponent fails.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void pagesThroughTheListAndOpensTopicsVideosAndBanners() throws Exception {
        final RecyclerView list = openVideoTab();
        // First page: banner row, four items, footer.
        assertEquals(1 + 4 + 1, list.getAdapter().getItemCount());
        List<String> banner = texts(row(list, 0));
        assertTrue(banner.contains("消防员的一天") && banner.contains("1/2"));
        assertEquals("[消防员的一天, 2017-06-17]", texts(row(list, 1)).toString());

        // Binding the footer at position 5 asks for the next page; two more items give 1 + 6 + 1.
        list.scrollToPosition(5);
        advanceUntil(() -> list.getAdapter().getItemCount() == 1 + 6 + 1);
        UiTest.footer(list).performClick();   // a tap on the load-more footer is no row's
        // index_2.html does not exist: the list ends there.
        advanceUntil(() -> list.getAdapter().getItemCount() == 1 + 6);
        // Row 6 is the last item of the second page.
        assertEquals("[家庭防火小知识, 2017-06-12]", texts(row(list, 6)).toString());
        page.findViewById(R.id.up_point).performClick();
        // The idle lets the scroll back to the top run before the first visible position is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(0, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());

        // Row 3 is a topic and row 2 a video; the two open different screens with different
        // extras.
        row(list, 3).performClick();
        Intent topic = started(NewsWebActivity.class);
        assertEquals(site + "/pub/newsapp/xxcd/content/v003.html", topic.getStringExtra("postid"));
        assertEquals("zhuanti", topic.getStringExtra("from"));

        row(list, 2).performClick();
        Intent video = started(VideoDetailActivity.class);
        assertEquals(site + "/pub/newsapp/xxcd/videos/v1.mp4", video.getStringExtra("videourl"));
        assertEquals("灭火器使用演示", video.getStringExtra("title"));
        assertEquals(site + "/pub/newsapp/images/n2.png", video.getStringExtra("img"));
        assertEquals("v002", video.getStringExtra("docid"));
        assertEquals(site + "/pub/newsapp/xxcd/content/v002.html", video.getStringExtra("puburl"));

        ViewGroup pager = (ViewGroup) ((ViewGroup) row(list, 0).findViewById(R.id.banner)).getChildAt(0);
        // Tapping the banner's pager child at index 1 opens the same item, v002, as row 2.
        pager.getChildAt(1).performClick();
        assertEquals("v002", started(VideoDetailActivity.class).getStringExtra("docid"));
    }

    @Test
    public void toolbarOpensTheDrawerAndPullToRefreshReloadsTheFirstPage() throws Exception {
        final RecyclerView list = openVideoTab();
        Toolbar toolbar = (Toolbar) page.findViewById(R.id.toolbar);
        // Every child is clicked rather than one found by id; the drawer only needs one of them to
        // open it.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            toolbar.getChildAt(i).performClick();
        }
        // The drawer slides in while drawn: a second on, one draw step lands it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        MainActivity.drawerLayout.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MainActivity.drawerLayout.isDrawerOpen(Gravity.LEFT));

        // Loading the second page first shows that a refresh goes back to the first: the total
        // drops from 1 + 6 + 1 to 1 + 4 + 1.
        list.scrollToPosition(5);
        advanceUntil(() -> list.getAdapter().getItemCount() == 1 + 6 + 1);
        final RecyclerView.Adapter before = list.getAdapter();
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) page.findViewById(R.id.swipe_refresh_layout);
        UiTest.pull(refresh);
        // The wait also needs a new adapter object, so it only passes once the refresh has
        // replaced the adapter.
        advanceUntil(() -> list.getAdapter() != before && list.getAdapter().getItemCount() == 1 + 4 + 1);
        assertFalse(refresh.isRefreshing());
        assertEquals("[消防员的一天, 2017-06-17]", texts(row(list, 1)).toString());
    }

    @Test
    public void aFailedFirstPageShowsTheEmptyView() throws Exception {
        // Restarted in finally on the same port and data folder, so the server is running again
        // for the tests and stopServer that follow, even when this test fails.
        int port = server.port();
        server.stop();
        try {
            RecyclerView list = openVideoTab();
            // With no server the first page fails, and the list has only the empty view.
            assertEquals("[暂无数据]", texts(row(list, 0)).toString());
        } finally {
            server = BackendServer.start(port, new File("stubs/server/data"));
        }
    }
}
