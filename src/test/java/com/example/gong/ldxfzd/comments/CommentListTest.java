/*
 * Tests CommontListActivity, which shows a post and its comments from the stub server and lets a
 * logged-in user like, write and reply. Shared helpers here (post, row, text) are also used by
 * CommentDetailTest. h1000dp keeps every row laid out, so a child index matches an adapter
 * position while the list is unscrolled. The first test runs the logged-in path end to end and
 * checks the result given on leaving. The second covers a post without comments, a guest trying to
 * comment, and an empty submit.
 */
package com.example.gong.ldxfzd.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.gong.ldxfzd.TestServer;
import com.example.gong.ldxfzd.UiTest;
import com.example.gong.ldxfzd.activity.CommontListActivity;
import com.example.gong.news.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;


/** CommontListActivity: a post's comments, liking, writing and replying, leaving with the count. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class CommentListTest {
    /**
     * The stub server is shared across the class.
     */
    @ClassRule
    public static final TestServer SERVER = new TestServer();

    /**
     * TYPE "1" with empty parent, title and URL opens a post's comment list; callers add the post
     * fields they need.
     */
    static Intent post(String docId) {
        return new Intent().putExtra("TYPE", "1").putExtra("DOC_ID", docId).putExtra("PARENT_ID", "")
                .putExtra("DOC_TITLE", "").putExtra("DOC_PUBURL", "");
    }

    /** Row i of the list, once laid out; the clock moves past the double-tap timeout between taps. */
    static View row(RecyclerView list, int i) {
        // getChildAt indexes laid-out views, not adapter positions, so this depends on the
        // unscrolled, tall screen holding every row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        return list.getChildAt(i);
    }

    static String text(RecyclerView list, int i, int id) {
        return ((TextView) row(list, i).findViewById(id)).getText().toString();
    }

    /**
     * The count label must read the text length over 100 before submitting; after success the
     * adapter has one more item and the form is hidden again.
     */
    static void write(CommontListActivity screen, final RecyclerView list, String text) throws Exception {
        final int before = list.getAdapter().getItemCount();
        ((EditText) screen.findViewById(R.id.et_comment)).setText(text);
        assertEquals(text.length() + "/100", ((TextView) screen.findViewById(R.id.tv_text_count)).getText().toString());
        screen.findViewById(R.id.tv_submit).performClick();
        UiTest.idleUntil(() -> list.getAdapter().getItemCount() == before + 1);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_comment_form).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void commentsOfAPost() throws Exception {
        UiTest.logIn("u1001", "13800000001", "张明");
        // The string "null" as photo makes the header show the default avatar, checked below.
        Intent intent = post("bbs001").putExtra("name", "李华").putExtra("photo", "null").putExtra("content", "演练照片")
                .putExtra("date", "2017-06-11 09:00:00").putExtra("path", "uploadFiles/bbs/pic1.png");
        final CommontListActivity screen = Robolectric.buildActivity(CommontListActivity.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.news_rv);
        // Stub post bbs001 has two comments.
        UiTest.idleUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("演练照片", ((TextView) screen.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("李华", ((TextView) screen.findViewById(R.id.icon_name)).getText().toString());
        UiTest.idleUntil(() -> UiTest.shows(screen.findViewById(R.id.icon_head), BitmapFactory.decodeResource(screen.getResources(), R.mipmap.txiang)));
        // The single path extra gives one picture in the post's picture grid.
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.rv_pics)).getAdapter().getItemCount());
        assertEquals("回复 李华 : 谢谢支持！", text(list, 0, R.id.tv_pinglun_content));
        assertEquals("演练很精彩！", text(list, 1, R.id.tv_pinglun_content));

        // Liking row 1 raises its count from 2 to 3 at once on screen.
        UiTest.tap(row(list, 1).findViewById(R.id.ll_like_num));
        assertEquals("3", text(list, 1, R.id.tv_like_num));
        // The second tap is made only after isLiked reports com003, so it meets the stored like
        // and is refused with a toast, leaving the count at 3.
        UiTest.idleUntil(() -> screen.isLiked("com003"));
        UiTest.tap(row(list, 1).findViewById(R.id.ll_like_num));
        assertEquals("已经点赞", ShadowToast.getTextOfLatestToast());
        assertEquals("3", text(list, 1, R.id.tv_like_num));

        // Opening the form by the comment button shows it before anything is typed.
        screen.findViewById(R.id.ll_conment).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_comment_form).getVisibility());
        write(screen, list, "新评论");
        // A top-level comment is inserted at position 0 without a reply prefix.
        assertEquals("新评论", text(list, 0, R.id.tv_pinglun_content));

        // The new comment pushed the original rows down, so the stub's first-level comment now
        // sits at row 2; tapping its comment count sets the reply target shown in the hint.
        UiTest.tap(row(list, 2).findViewById(R.id.ll_comment_num));
        assertTrue(((EditText) screen.findViewById(R.id.et_comment)).getHint().toString().contains("@// 李华"));
        write(screen, list, "同感");
        assertEquals("回复 李华 : 同感", text(list, 0, R.id.tv_pinglun_content));

        // Leaving by the back key finishes with code 105 and reports in "num" the two comments
        // written.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());
        assertEquals(105, shadowOf(screen).getResultCode());
        assertEquals(2, shadowOf(screen).getResultIntent().getIntExtra("num", 0));
    }

    @Test
    public void noCommentsGuestAndEmptyText() throws Exception {
        // No user is logged in, and stub post bbs004 has no comments.
        CommontListActivity screen = Robolectric.buildActivity(CommontListActivity.class, post("bbs004")).setup().get();
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.news_rv);
        UiTest.idleUntil(() -> "暂无评论！".equals(ShadowToast.getTextOfLatestToast()));
        // With no content extras in the intent, the post block is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_bbs_content).getVisibility());
        // The single item is an empty view whose first child holds the no_comment text.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(screen.getString(R.string.no_comment), ((TextView) ((ViewGroup) row(list, 0)).getChildAt(0)).getText().toString());
        // A guest is refused with a toast and the form stays hidden.
        screen.findViewById(R.id.ll_conment).performClick();
        assertEquals("您需要登录以后才可以评论！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_comment_form).getVisibility());
        // Logging in after the screen was built is enough, so the login is checked at click time
        // rather than at creation.
        UiTest.logIn("u1001", "13800000001", "张明");
        screen.findViewById(R.id.ll_conment).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_comment_form).getVisibility());
        // Submitting with no text is refused before any request.
        screen.findViewById(R.id.tv_submit).performClick();
        assertEquals("您没有评论!", ShadowToast.getTextOfLatestToast());
    }
}
