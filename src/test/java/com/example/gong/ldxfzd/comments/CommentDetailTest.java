/*
 * Tests CommentDetailActivity, which receives a parent comment through intent extras and lists its
 * replies from the stub server. The qualifier h1000dp makes the screen tall enough that every row
 * is laid out, so rows can be read by child index through CommentListTest.row and text. One test
 * walks the whole path: read and like a reply, add a reply, open a reply's own detail screen, and
 * reply there. It then passes that screen's result back and checks that only the matching row is
 * refreshed, and that a comment list for the same document shows the new nested reply.
 */
package com.example.gong.ldxfzd.comments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.example.gong.ldxfzd.TestServer;
import com.example.gong.ldxfzd.UiTest;
import com.example.gong.ldxfzd.activity.CommentDetailActivity;
import com.example.gong.ldxfzd.activity.CommontListActivity;
import com.example.gong.news.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;


/** CommentDetailActivity: a comment's replies, liking one, replying, and a reply's reply in another. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class CommentDetailTest {
    /**
     * The stub server is shared across the class.
     */
    @ClassRule
    public static final TestServer SERVER = new TestServer();

    /**
     * The count is read before the form is opened, so the wait ends only once the adapter holds
     * exactly one more item. ll_conment opens the form, tv_submit sends the text, and the success
     * toast is checked after the list has grown.
     */
    static void reply(CommentDetailActivity screen, final RecyclerView list, String text) throws Exception {
        final int before = list.getAdapter().getItemCount();
        screen.findViewById(R.id.ll_conment).performClick();
        ((EditText) screen.findViewById(R.id.et_comment)).setText(text);
        screen.findViewById(R.id.tv_submit).performClick();
        UiTest.idleUntil(() -> list.getAdapter().getItemCount() == before + 1);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void repliesOfAComment() throws Exception {
        UiTest.logIn("u1002", "13800000002", "李华");
        // These extras stand in for what the comment list passes when it opens a detail screen;
        // PARENT_ID selects which replies the server returns.
        Intent intent = new Intent().putExtra("PARENT_ID", "com001").putExtra("name", "李华").putExtra("date", "2017-06-10 10:00")
                .putExtra("content", "会议开得很及时。").putExtra("TYPE", "0").putExtra("DOC_ID", "xwdt001")
                .putExtra("DOC_TITLE", "新闻动态").putExtra("DOC_PUBURL", "http://x/xwdt001.html");
        CommentDetailActivity screen = Robolectric.buildActivity(CommentDetailActivity.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.news_rv);
        // The stub data holds one reply to com001.
        UiTest.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("会议开得很及时。", ((TextView) screen.findViewById(R.id.tv_pinglun_content)).getText().toString());
        assertEquals("回复 李华 : 会议精神要传达到每个中队。", CommentListTest.text(list, 0, R.id.tv_pinglun_content));

        // After one tap the like count on that row reads 1.
        UiTest.tap(CommentListTest.row(list, 0).findViewById(R.id.ll_like_num));
        assertEquals("1", CommentListTest.text(list, 0, R.id.tv_like_num));

        // A new reply is inserted at position 0 and shows the same reply prefix as the existing
        // rows, using the name of the comment being answered.
        reply(screen, list, "我也这么想");
        assertEquals("回复 李华 : 我也这么想", CommentListTest.text(list, 0, R.id.tv_pinglun_content));

        // The new reply has pushed the stub's original reply to row 1; tapping its comment count
        // starts another detail screen whose parent is that reply, com002.
        UiTest.tap(CommentListTest.row(list, 1).findViewById(R.id.ll_comment_num));
        Intent nested = shadowOf(screen).getNextStartedActivity();
        assertEquals("com002", nested.getStringExtra("PARENT_ID"));
        CommentDetailActivity second = Robolectric.buildActivity(CommentDetailActivity.class, nested).setup().get();
        final RecyclerView secondList = (RecyclerView) second.findViewById(R.id.news_rv);
        UiTest.idleUntil(() -> secondList.getAdapter().getItemCount() == 1);
        reply(second, secondList, "收到");
        assertEquals("回复 张明 : 收到", CommentListTest.text(secondList, 0, R.id.tv_pinglun_content));
        // The back key on the nested screen sets a result whose "num" is the one reply added
        // there.
        second.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(second).getResultIntent().getIntExtra("num", 0));
        // An array is used because the anonymous observer can only capture effectively final
        // locals; -1 marks that no change has been reported yet.
        final int[] changed = {-1};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int start, int count, Object payload) {
                changed[0] = start;
            }
        });
        // Delivering the nested screen's result to the first screen should refresh only the row
        // that opened it, row 1.
        shadowOf(screen).receiveResult(nested, shadowOf(second).getResultCode(), shadowOf(second).getResultIntent());
        assertEquals(1, changed[0]);

        // A comment list for the same document returns five items with the nested reply first, so
        // replies made on detail screens also appear in the document's full comment list.
        Intent all = new Intent().putExtra("TYPE", "0").putExtra("DOC_ID", "xwdt001");
        CommontListActivity comments = Robolectric.buildActivity(CommontListActivity.class, all).setup().get();
        final RecyclerView allList = (RecyclerView) comments.findViewById(R.id.news_rv);
        UiTest.idleUntil(() -> allList.getAdapter().getItemCount() == 5);
        assertEquals("回复 张明 : 收到", CommentListTest.text(allList, 0, R.id.tv_pinglun_content));
    }
}
