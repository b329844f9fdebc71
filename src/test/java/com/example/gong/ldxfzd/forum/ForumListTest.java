/*
 * Checks the forum list on MainActivity's second tab against the stub server, with native graphics
 * so avatars can be compared pixel by pixel and a tall h2400dp screen so many rows lay out. The
 * test first posts and approves seventeen entries through ForumTest.call, so they become the
 * newest and fill the first page. shown finds a post in the adapter data, scrolls to it and
 * returns its row. The test then checks picture grids, paging, the end of the list, and the intent
 * a picture tap starts.
 */
package com.example.gong.ldxfzd.forum;

import static com.example.gong.ldxfzd.forum.ForumTest.call;
import static com.example.gong.ldxfzd.forum.ForumTest.row;
import static com.example.gong.ldxfzd.forum.ForumTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.gong.ldxfzd.TestServer;
import com.example.gong.ldxfzd.UiTest;
import com.example.gong.ldxfzd.activity.MainActivity;
import com.example.gong.ldxfzd.activity.PhotoActivity;
import com.example.gong.ldxfzd.bean.XfqyListModel;
import com.example.gong.news.R;
import com.google.gson.Gson;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.List;

import app.net.ApiUrls;

/** The forum list of MainActivity's second tab, page by page, with its pictures. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h2400dp")
public class ForumListTest {
    /**
     * The stub server is shared across the class.
     */
    @ClassRule
    public static final TestServer SERVER = new TestServer();

    /** The row of this text, scrolled into view. */
    static View shown(RecyclerView list, String content) {
        // The loop does not stop at a match, so if several posts share the text the last one is
        // scrolled to. Positions get +1 because adapter item 0 comes before the posts, which also
        // puts the newest post at child 1.
        List<?> posts = ((BaseQuickAdapter) list.getAdapter()).getData();
        for (int i = 0; i < posts.size(); i++) {
            if (content.equals(((XfqyListModel.VarListBean) posts.get(i)).getCONTENT())) {
                list.scrollToPosition(i + 1);
            }
        }
        // Idling lays the list out after the scroll, so ForumTest.row can find the view.
        shadowOf(Looper.getMainLooper()).idle();
        return row(list, content);
    }

    /**
     * The span count of a row's picture grid depends on how many pictures it has, as the
     * assertions below show.
     */
    static int columns(View row) {
        return ((GridLayoutManager) ((RecyclerView) row.findViewById(R.id.rv_pics)).getLayoutManager()).getSpanCount();
    }

    static int pictures(View row) {
        return ((RecyclerView) row.findViewById(R.id.rv_pics)).getAdapter().getItemCount();
    }

    @Test
    public void pagesAndPictures() throws Exception {
        // The seventeen posts are approved through the audit list, so they appear in the public
        // forum as its newest entries.
        for (int i = 1; i <= 17; i++) {
            call("appBBS/uploadBBSInfoSimple", "USER_ID", "u1002", "USERNAME", "李华", "CONTENT", "动态" + i);
        }
        for (XfqyListModel.VarListBean post : new Gson().fromJson(call("appMessage/getAuditMessage", "USER_ID", "u1002", "NEXTPAGE", "1"), XfqyListModel.class).getVarList()) {
            if (post.getCONTENT().startsWith("动态")) {
                call("appBBS/auditBBSInfo", "APPBBSDOC_ID", post.getAPPBBSDOC_ID(), "STATUS", "1");
            }
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView list = ForumTest.forum(main);
        final List<?> posts = ((BaseQuickAdapter) list.getAdapter()).getData();
        // The first page holds 20 posts.
        assertEquals(20, posts.size());
        assertEquals("动态17", text(list.getChildAt(1), R.id.tv_content));
        assertEquals("李华", text(list.getChildAt(1), R.id.icon_name));
        // A post without pictures hides its grid and shows the default avatar.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.rv_pics).getVisibility());
        assertTrue(UiTest.shows(list.getChildAt(1).findViewById(R.id.icon_head), BitmapFactory.decodeResource(main.getResources(), R.mipmap.txiang)));

        View one = shown(list, "防火宣传进校园，孩子们学得很认真。");
        // One picture lays out in 2 columns, three pictures in 3 and, below, two pictures in 2.
        assertEquals(2, columns(one));
        assertEquals(1, pictures(one));
        View three = shown(list, "夜间拉练三张照片。");
        assertEquals("张明", text(three, R.id.icon_name));
        assertEquals("06-13 21:05", text(three, R.id.tv_date));
        assertEquals(3, columns(three));
        assertEquals(3, pictures(three));
        // The author avatar loads asynchronously from the stub photo, so the check waits for it.
        UiTest.idleUntil(() -> UiTest.shows(row(list, "夜间拉练三张照片。").findViewById(R.id.icon_head),
                BitmapFactory.decodeFile("stubs/server/data/files/uploadFiles/photos/u1001.png")));

        // Scrolling to the last item loads page 2, which holds one more post, for 21.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        UiTest.idleUntil(() -> posts.size() == 21);
        View two = shown(list, "总队实战演练现场，两张照片。");
        assertEquals(2, columns(two));
        assertEquals(2, pictures(two));
        // After two seconds, scrolling to the end again adds nothing, so the list stops at 21
        // posts plus the one item before them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(21, posts.size());
        assertEquals(22, list.getAdapter().getItemCount());

        // Earlier starts are cleared, so the next started activity is the one opened by tapping
        // the second picture. It carries position "1" as a string and the full URLs of all three
        // pictures.
        shadowOf(main).clearNextStartedActivities();
        ((RecyclerView) shown(list, "夜间拉练三张照片。").findViewById(R.id.rv_pics)).getChildAt(1).performClick();
        Intent photo = shadowOf(main).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals("1", photo.getStringExtra("position"));
        assertEquals(ApiUrls.APP + "/files/uploadFiles/bbs/pic2.png", photo.getStringArrayListExtra("imgs").get(1));
        assertEquals(3, photo.getStringArrayListExtra("imgs").size());
    }
}
