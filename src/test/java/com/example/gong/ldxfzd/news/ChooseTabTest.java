/*
 * Robolectric tests for the channel editor: five channels are seeded into the TabDBModel table
 * through HomeNewsTest.seedChannels, then ChooseTabActivity is opened from the home screen's add
 * button or directly, and its two lists are edited by taps, a long-press drag and a swipe. After
 * back or the back icon, the saved selection and newsindex order are read back from the database,
 * and MainActivity receives the result and rebuilds its tabs. The helpers shown, saved and drag
 * read a list on screen, read the database and fake a finger on a list, and the helpers from
 * HomeNewsTest do the waiting and the view lookups.
 */
package com.example.gong.ldxfzd.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.example.gong.ldxfzd.TestServer;
import com.example.gong.ldxfzd.UiTest;
import com.example.gong.ldxfzd.activity.ChooseTabActivity;
import com.example.gong.ldxfzd.activity.MainActivity;
import com.example.gong.news.DBflowModel.TabDBModel;
import com.example.gong.news.DBflowModel.TabDBModel_Table;
import com.example.gong.news.R;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.feed.HomeFragment;
import app.net.AppConstants;

/** ChooseTabActivity: editing the home channels. */
@RunWith(RobolectricTestRunner.class)
public class ChooseTabTest {

    /**
     * JUnit applies this class rule once around all tests of the class, so both tests use the same
     * TestServer.
     */
    @ClassRule
    public static final TestServer SERVER = new TestServer();

    /**
     * Reads each channel name in adapter order. Every position must have a bound view holder, so
     * all items have to be laid out on screen, because findViewHolderForAdapterPosition gives null
     * for a position that is not laid out and the chained call would then throw.
     */
    static List<String> shown(RecyclerView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            names.add(((TextView) grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.news_channel_tv)).getText().toString());
        }
        return names;
    }

    /**
     * Gives each row as name plus newsindex, so one equality checks both the order and the stored
     * index. For example, "消防常识1" means 消防常识 was saved with index 1, and rows come sorted by
     * ascending newsindex.
     */
    static List<String> saved(boolean selected) {
        List<String> names = new ArrayList<>();
        for (TabDBModel m : SQLite.select().from(TabDBModel.class).where(TabDBModel_Table.newsChannelSelect.eq(selected))
                .orderBy(TabDBModel_Table.newsindex, true).queryList()) {
            names.add(m.newsChannelName + m.newsindex);
        }
        return names;
    }

    /** A finger on view, held holdMs, moved by dx, dy in steps, then lifted. */
    static void drag(RecyclerView grid, View view, float dx, float dy, long holdMs) {
        // getLeft and getTop are relative to the parent, which is the grid here, so this is the
        // centre of view in the grid's own coordinates, which is where grid.dispatchTouchEvent
        // expects them.
        float x = view.getLeft() + view.getWidth() / 2f;
        float y = view.getTop() + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Every event shares downTime t and only the event time grows, so the grid sees one
        // continuous gesture.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advancing the main looper by holdMs lets a long press register before any movement: the
        // 700 used for a reorder is past the platform's long-press timeout, while 0 makes a plain
        // swipe.
        HomeNewsTest.later(holdMs);
        // Ten equal steps 10 ms apart. With dx = 100 the finger goes to x+10, x+20 and so on up to
        // x+100, so the list tracks the motion rather than a single jump.
        for (int i = 1; i <= 10; i++) {
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t + holdMs + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
            HomeNewsTest.later(10);
        }
        // The up comes 120 ms after the hold, just after the last move at holdMs + 100, and at the
        // final point x+dx, y+dy.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + holdMs + 120, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        // Drawing frames for a second lets the drop or swipe animation finish before the caller
        // reads the list. The cast holds because the grid was inflated by an Activity.
        HomeNewsTest.frames((android.app.Activity) grid.getContext(), 1000);
    }

    @Test
    public void editedChannelsAreSavedInOrderAndHomeRebuildsItsTabs() throws Exception {
        HomeNewsTest.seedChannels(0, 1, 2, 3, 4);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = HomeNewsTest.home(main);
        home.getView().findViewById(R.id.add_channel_iv).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ChooseTabActivity.class.getName(), started.intent.getComponent().getClassName());
        // A request started from a support fragment carries fragment bits above the low 16, so the
        // mask leaves only the fragment's own request code.
        assertEquals(AppConstants.REQUEST_CODE_CHOOSE_CHANNEL, started.requestCode & 0xffff);

        final ChooseTabActivity choose = Robolectric.buildActivity(ChooseTabActivity.class, started.intent).setup().get();
        RecyclerView mine = (RecyclerView) choose.findViewById(R.id.rv_mine);
        RecyclerView more = (RecyclerView) choose.findViewById(R.id.rv_unchoose);
        assertEquals(Arrays.asList("新闻动态", "通知公告", "基层动态"), shown(mine));
        assertEquals(Arrays.asList("政策法规", "消防常识"), shown(more));

        // Taps move a row between lists. After these four, 政策法规 went over and came back, 消防常识
        // stays in mine, and the fixed 基层动态 does not move.
        UiTest.tap(HomeNewsTest.row(more, "政策法规"));
        UiTest.tap(HomeNewsTest.row(more, "消防常识"));
        UiTest.tap(HomeNewsTest.row(mine, "基层动态"));   // one of the three fixed ones: stays
        UiTest.tap(HomeNewsTest.row(mine, "政策法规"));
        assertEquals(Arrays.asList("新闻动态", "通知公告", "基层动态", "消防常识"), shown(mine));
        assertEquals(Arrays.asList("政策法规"), shown(more));
        View moved = HomeNewsTest.row(mine, "消防常识");
        // Moving the fourth item right by its width plus 5 and up by its top puts it over the
        // second cell of the first row, so 消防常识 takes index 1 and pushes 通知公告 and 基层动态 along.
        drag(mine, moved, moved.getWidth() + 5, -moved.getTop(), 700);
        assertEquals(Arrays.asList("新闻动态", "消防常识", "通知公告", "基层动态"), shown(mine));

        choose.onBackPressed();
        UiTest.idleUntil(choose::isFinishing);
        assertEquals(AppConstants.RESULT_CHANNELS_CHANGED, shadowOf(choose).getResultCode());
        // On finishing, the selected channels are renumbered 0 to 3 in their shown order, and the
        // unselected one gets the next index, 4.
        assertEquals(Arrays.asList("新闻动态0", "消防常识1", "通知公告2", "基层动态3"), saved(true));
        assertEquals(Arrays.asList("政策法规4"), saved(false));

        // The result is handed back to MainActivity by hand, with the intent it started.
        // later(100) then gives the home fragment time to rebuild its tabs from the database.
        shadowOf(main).receiveResult(started.intent, AppConstants.RESULT_CHANNELS_CHANGED, shadowOf(choose).getResultIntent());
        HomeNewsTest.later(100);
        TabLayout tabs = (TabLayout) home.getView().findViewById(R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        assertEquals("消防常识", tabs.getTabAt(1).getText());
        assertEquals("基层动态", tabs.getTabAt(3).getText());
        // Four tabs switch the TabLayout to scrollable; the three-tab home in HomeNewsTest stays
        // fixed.
        assertEquals(TabLayout.MODE_SCROLLABLE, tabs.getTabMode());
    }

    @Test
    public void backButtonSavesASelectionWithoutDragAndASwipeOnlyHidesAChannel() throws Exception {
        // Here 消防常识 gets index 0 and 政策法规 index 4, both unselected, while the selected three hold
        // 1 to 3, so the save below has to renumber them from 0.
        HomeNewsTest.seedChannels(1, 2, 3, 4, 0);
        final ChooseTabActivity choose = Robolectric.buildActivity(ChooseTabActivity.class).setup().get();
        RecyclerView more = (RecyclerView) choose.findViewById(R.id.rv_unchoose);
        View gone = HomeNewsTest.row(more, "政策法规");
        // A leftward swipe with no hold removes 政策法规 from the list on screen only: its database
        // row stays unselected with index 4.
        drag(more, gone, -gone.getWidth(), 0, 0);
        assertEquals(Arrays.asList("消防常识"), shown(more));
        UiTest.tap(HomeNewsTest.row(more, "消防常识"));

        // The toolbar back icon saves the same way as the system back, even though nothing was
        // dragged.
        choose.findViewById(R.id.iv_back).performClick();
        UiTest.idleUntil(choose::isFinishing);
        assertEquals(AppConstants.RESULT_CHANNELS_CHANGED, shadowOf(choose).getResultCode());
        assertEquals(Arrays.asList("新闻动态0", "通知公告1", "基层动态2", "消防常识3"), saved(true));
        assertEquals(Arrays.asList("政策法规4"), saved(false));
    }
}
