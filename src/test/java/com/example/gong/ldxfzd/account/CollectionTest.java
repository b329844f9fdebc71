/*
 * Robolectric tests of the bookmarks screen, with the DBFlow table seeded directly. The helpers
 * save bookmarks, read titles from the list's child views and from the table, and tap or
 * long-press with an idle after each so posted work runs. The tests check which screen each
 * bookmark opens, how edit mode is entered and left, and that delete removes exactly the ticked
 * rows from both the table and the list.
 */
package com.example.gong.ldxfzd.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.gong.ldxfzd.activity.CollectionActivity;
import com.example.gong.ldxfzd.activity.NewsWebActivity;
import com.example.gong.ldxfzd.activity.VideoDetailActivity;
import com.example.gong.news.DBflowModel.NewsDBModel;
import com.example.gong.news.R;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CollectionTest {

    private static ActivityController<CollectionActivity> open(String... titles) {
        for (String title : titles) {
            NewsDBModel bookmark = new NewsDBModel();
            bookmark.newsId = title;
            // Titles starting with 视频 are saved as videos with a poster; the rest are text
            // articles with none.
            bookmark.isText = !title.startsWith("视频");
            bookmark.newsUrl = "http://127.0.0.1/pub/" + title;
            bookmark.posterUrl = bookmark.isText ? null : "http://127.0.0.1/pub/poster.png";
            bookmark.save();
        }
        // Bookmarks are saved first because the screen reads them while it is set up.
        return Robolectric.buildActivity(CollectionActivity.class).setup();
    }

    private static View row(CollectionActivity activity, int position) {
        // Child index matches adapter position only while every row is on screen, as with these
        // short lists.
        return ((RecyclerView) activity.findViewById(R.id.rv_collect)).getChildAt(position);
    }

    private static List<String> shown(CollectionActivity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_collect);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.collect_title)).getText().toString());
        }
        return titles;
    }

    private static List<String> stored() {
        List<String> titles = new ArrayList<>();
        // Reads the table itself, so it shows what delete removed whatever the list displays.
        for (NewsDBModel bookmark : SQLite.select().from(NewsDBModel.class).queryList()) {
            titles.add(bookmark.newsId);
        }
        return titles;
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void longPress(View view) {
        view.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses delete and returns the screen that the delete rebuilt. */
    private static CollectionActivity delete(ActivityController<CollectionActivity> controller) {
        click(controller.get().findViewById(R.id.ll_delete));
        return controller.get();
    }

    @Test
    public void bookmarksOpenWhereTheyWereSavedAndTickedOnesAreDeleted() {
        ActivityController<CollectionActivity> controller = open("文章甲", "视频乙", "文章丙");
        CollectionActivity activity = controller.get();
        // Rows keep the order the bookmarks were saved in.
        assertEquals(List.of("文章甲", "视频乙", "文章丙"), shown(activity));

        click(row(activity, 0));
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsWebActivity.class.getName(), article.getComponent().getClassName());
        // A text bookmark passes its url as postid and its id as title.
        assertEquals("http://127.0.0.1/pub/文章甲", article.getStringExtra("postid"));
        assertEquals("文章甲", article.getStringExtra("title"));
        click(row(activity, 1));
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());
        // A video passes its url as videourl and its poster as img.
        assertEquals("http://127.0.0.1/pub/视频乙", video.getStringExtra("videourl"));
        assertEquals("http://127.0.0.1/pub/poster.png", video.getStringExtra("img"));

        click(activity.findViewById(R.id.tv_editor));
        assertEquals(View.VISIBLE, row(activity, 1).findViewById(R.id.checkbox).getVisibility());
        click(activity.findViewById(R.id.ll_cancel));
        assertEquals(View.GONE, row(activity, 1).findViewById(R.id.checkbox).getVisibility());
        click(activity.findViewById(R.id.tv_editor));
        longPress(row(activity, 0));   // in edit mode a long press leaves it, as cancel does
        assertEquals(View.GONE, row(activity, 1).findViewById(R.id.checkbox).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_editor).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_pop).getVisibility());
        // Outside edit mode a long press enters it and ticks the pressed row, so the delete below
        // removes 文章丙 alone.
        longPress(row(activity, 2));
        assertEquals(View.VISIBLE, row(activity, 1).findViewById(R.id.checkbox).getVisibility());
        activity = delete(controller);
        assertEquals(List.of("文章甲", "视频乙"), stored());
        assertEquals(List.of("文章甲", "视频乙"), shown(activity));
    }

    @Test
    public void onlyRowsTickedAtDeleteTimeAreDeleted() {
        ActivityController<CollectionActivity> controller = open("文章一", "文章二", "文章三", "文章四", "文章五");
        CollectionActivity activity = controller.get();
        // Three long presses: the first enters edit mode ticking row 0, the second leaves it, the
        // third enters again ticking row 2, so only 文章三 goes.
        longPress(row(activity, 0));
        longPress(row(activity, 1));
        longPress(row(activity, 2));
        activity = delete(controller);
        assertEquals(List.of("文章一", "文章二", "文章四", "文章五"), stored());

        click(activity.findViewById(R.id.tv_editor));
        click(row(activity, 0));
        // Deselect all clears row 0's tick, so only row 1, 文章二, is ticked at delete.
        click(activity.findViewById(R.id.noselect_all));
        click(row(activity, 1));
        activity = delete(controller);
        assertEquals(List.of("文章一", "文章四", "文章五"), stored());

        click(activity.findViewById(R.id.tv_editor));
        click(activity.findViewById(R.id.select_all));
        // Select all, then a tap unticks row 0, leaving 文章四 and 文章五 to delete.
        click(row(activity, 0));
        activity = delete(controller);
        assertEquals(List.of("文章一"), stored());
        // The rebuilt screen lists only what the table still holds.
        assertEquals(List.of("文章一"), shown(activity));
    }
}
