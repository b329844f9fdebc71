/*
 * Drives WelcomeActivity under Robolectric and checks, through DBFlow queries, that a first launch
 * writes five news channels and three jclj channels in newsindex order and that a later launch
 * adds no rows. It also checks that the splash starts MainActivity exactly once, whether the start
 * comes from its timer or from the enter button. Both tests wait through nextStarted, which polls
 * the activity's shadow because the timed start happens only after the main looper has idled.
 */
package com.example.gong.ldxfzd.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.example.gong.ldxfzd.UiTest;
import com.example.gong.ldxfzd.activity.MainActivity;
import com.example.gong.ldxfzd.activity.WelcomeActivity;
import com.example.gong.news.DBflowModel.JcljTabDBModel;
import com.example.gong.news.DBflowModel.JcljTabDBModel_Table;
import com.example.gong.news.DBflowModel.TabDBModel;
import com.example.gong.news.DBflowModel.TabDBModel_Table;
import com.example.gong.news.R;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The splash seeds the channel tables on a first run and hands over to MainActivity once. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void firstRunSeedsChannelsAndTheTimerHandsOverToMain() throws Exception {
        // setup() carries the activity through create, start and resume, so whatever those
        // callbacks write to the database is in place before the queries below.
        final WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent next = nextStarted(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // Ordering by newsindex ascending makes list position follow channel order, so index 0 is
        // the first channel.
        List<TabDBModel> news = SQLite.select().from(TabDBModel.class).where().orderBy(TabDBModel_Table.newsindex, true).queryList();
        assertEquals(5, news.size());
        assertEquals("xfzdsy/xfzdxwdt/", news.get(0).newsChannelId);
        // The first three rows are fixed and selected and the last two are neither; for example i
        // = 3 expects false for both flags.
        for (int i = 0; i < 5; i++) {
            assertEquals(i < 3, news.get(i).newsChannelFixed);
            assertEquals(i < 3, news.get(i).newsChannelSelect);
        }
        List<JcljTabDBModel> jclj = SQLite.select().from(JcljTabDBModel.class).where().orderBy(JcljTabDBModel_Table.newsindex, true).queryList();
        assertEquals(3, jclj.size());
        // Index 1 after the newsindex ordering is the second jclj channel.
        assertEquals("xfzdjclj/xfzdjstd/", jclj.get(1).newsChannelId);
        for (JcljTabDBModel row : jclj) {
            assertEquals(true, row.newsChannelFixed);
            assertEquals(true, row.newsChannelSelect);
        }

        // A later start seeds nothing again.
        nextStarted(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
        // The counts stay at 5 and 3 after the second launch, so an existing table must not be
        // seeded again with duplicates.
        assertEquals(5, SQLite.select().from(TabDBModel.class).queryList().size());
        assertEquals(3, SQLite.select().from(JcljTabDBModel.class).queryList().size());
    }

    @Test
    public void tappingEnterHandsOverOnceBeforeTheTimer() throws Exception {
        WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The enter image starts MainActivity at once, without waiting for the timer.
        splash.findViewById(R.id.iv_btn).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // Idling 4.5 seconds lets any pending timer fire; the earlier read already consumed the
        // first intent, so null here means the timer did not start a second MainActivity.
        UiTest.idleFor(4500);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    private static Intent nextStarted(final WelcomeActivity splash) throws Exception {
        // A one-element array lets the lambda keep the intent, since a lambda can only capture
        // effectively final locals; each poll consumes the shadow's queue, so the intent found
        // must be kept rather than read again.
        final Intent[] next = new Intent[1];
        UiTest.idleUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        return next[0];
    }
}
