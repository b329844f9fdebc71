/*
 * Exercises the message centre, its three lists (comment, system and audit messages) and the
 * comment thread screen against one BackendServer for the whole class. Data is seeded in two ways:
 * up() adds users and system messages straight into the server's private lists through reflection,
 * and tests post comments with call(), which sends signed form requests over HTTP. Each test
 * builds activities with Robolectric, waits with UiTest.idleUntil for asynchronous loads, and
 * compares the screen with what the backend reports. The server is not reset between tests, so
 * each test that adds replies uses its own user to keep the counts apart.
 */
package com.example.gong.ldxfzd.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.gong.ldxfzd.TestServer;
import com.example.gong.ldxfzd.UiTest;
import com.example.gong.ldxfzd.activity.MyMessageActivity;
import com.example.gong.ldxfzd.activity.MyMsgDetailActivity;
import com.example.gong.ldxfzd.activity.MyMsgListActivity;
import com.example.gong.ldxfzd.activity.ShActivity;
import com.example.gong.ldxfzd.activity.XtxxActivity;
import com.example.gong.ldxfzd.bean.MyMessageListModel;
import com.example.gong.news.R;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import security.RequestSigner;
import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    /**
     * Started in up() and stopped in down(), so data added by one test stays visible to the tests
     * after it.
     */
    static BackendServer server;

    /** Starts the server with three more users and 25 system messages, so that their list has a second page. */
    @BeforeClass
    public static void up() throws Exception {
        server = TestServer.start();
        // Three extra users, each given replies by a different test through addReplies so their
        // unread counts do not mix.
        for (String id : new String[]{"u3001", "u3002", "u3003"}) {
            Map<String, Object> user = new HashMap<>();
            user.put("USER_ID", id);
            user.put("PHOTOS", "null");
            store("users").add(user);
        }
        // Numbers 4 to 25 add 22 messages; the system badge later expects 25, and 25 rows make a
        // first page of 20 and a second of 5.
        for (int i = 4; i <= 25; i++) {
            Map<String, Object> message = new HashMap<>();
            message.put("TITLE", "通知" + i);
            message.put("SOURCE", "消防之窗");
            message.put("CONTENT", "第" + i + "条通知。");
            message.put("PUBTIME", "2017-05-01 09:00:00");
            store("sysMessages").add(message);
        }
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> store(String name) throws Exception {
        // getDeclaredField finds the private list by its field name and setAccessible lifts the
        // access check; Field.get returns the list object itself, so adding to it changes what the
        // server serves.
        Field store = BackendServer.class.getDeclaredField(name);
        store.setAccessible(true);
        return (List<Map<String, Object>>) store.get(server);
    }

    @AfterClass public static void down() { server.stop(); }

    @Test
    public void messageCentreShowsCountsAndOpensEachList() throws Exception {
        UiTest.logIn("u1002", "13800000002", "李华");
        // isshowdata true asks the centre to fetch and show the counts.
        MyMessageActivity a = Robolectric.buildActivity(MyMessageActivity.class,
                new Intent().putExtra("isshowdata", true)).setup().get();
        final TextView[] badges = {(TextView) a.findViewById(R.id.tv_show_pl_message),
                (TextView) a.findViewById(R.id.tv_show_xtxx_message), (TextView) a.findViewById(R.id.tv_show_sh_message)};
        // The counts arrive asynchronously, so the test waits for the first badge before reading
        // any of them.
        UiTest.idleUntil(() -> badges[0].getVisibility() == View.VISIBLE);
        // Expected values by index: 3 comment replies, 25 system messages and 1 audit message,
        // matched with the list titles and the row ids.
        String[] counts = {"3", "25", "1"}, titles = {"评论消息", "系统消息", "审核消息"};
        int[] rows = {R.id.mm_ll_comment, R.id.mm_rl_xtxx, R.id.mm_rl_sh};
        for (int i = 0; i < 3; i++) {
            assertEquals(counts[i], badges[i].getText().toString());
            a.findViewById(rows[i]).performClick();
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(MyMsgListActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(titles[i], next.getStringExtra("title"));
            // Opening a list hides its badge, so the count counts as seen once the list is opened.
            assertEquals(View.GONE, badges[i].getVisibility());
        }
    }

    @Test
    public void badgeShowsPlus99PastNinetyNineAndNothingForZeroOrWhenNotAsked() throws Exception {
        // 100 replies push the unread count past 99, so the badge shows +99 instead of the number.
        addReplies("u3001", 100);
        UiTest.logIn("u3001", "13800003001", "丙");
        // No isshowdata extra is passed, yet the badge still appears, so a missing extra behaves
        // like true.
        MyMessageActivity a = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
        final TextView comment = (TextView) a.findViewById(R.id.tv_show_pl_message);
        UiTest.idleUntil(() -> comment.getVisibility() == View.VISIBLE);
        assertEquals("+99", comment.getText().toString());
        // This user has no audit messages, and a count of zero keeps that badge hidden.
        assertEquals(View.GONE, a.findViewById(R.id.tv_show_sh_message).getVisibility());

        MyMessageActivity quiet = Robolectric.buildActivity(MyMessageActivity.class,
                new Intent().putExtra("isshowdata", false)).setup().get();
        // Half a second is time enough for any fetch to finish; the badges stay GONE because
        // isshowdata false asked for nothing.
        UiTest.idleFor(500);
        assertEquals(View.GONE, quiet.findViewById(R.id.tv_show_pl_message).getVisibility());
        assertEquals(View.GONE, quiet.findViewById(R.id.tv_show_xtxx_message).getVisibility());
    }

    @Test
    public void commentMessageIsMarkedReadKeptReadAndOpensItsThread() throws Exception {
        addReplies("u3003", 2);
        UiTest.logIn("u3003", "13800003003", "戊");
        MyMsgListActivity a = openList("评论消息");
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.news_rv);
        assertEquals(2, rv.getChildCount());
        View row = row(rv, "回复了你 : 回复1");
        // The position is kept because the row's view may be bound to another item after
        // notifyDataSetChanged.
        int position = rv.getChildAdapterPosition(row);
        UiTest.tap(row);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MyMsgDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("李华", next.getStringExtra("name"));
        assertEquals("u3003", next.getStringExtra("DOC_ID"));
        // TYPE matches the "0" used when addReplies posted the comments, and DOC_ID is the user id
        // because addReplies names the document after the user.
        assertEquals("0", next.getStringExtra("TYPE"));
        // Opening the reply marks it read on the server, so the unread count drops from 2 to 1.
        UiTest.idleUntil(() -> unread("u3003") == 1);
        rv.getAdapter().notifyDataSetChanged();
        settle();
        // The status is read from the adapter's data rather than the view, so the row must stay
        // marked read after a rebind.
        assertEquals("1", ((MyMessageListModel.VarListBean) ((BaseQuickAdapter) rv.getAdapter()).getItem(position)).getP_READSTATUS());
    }

    @Test
    public void commentListLoadsTwentyAPageUntilTheLastAndRefreshes() throws Exception {
        // 45 replies give pages of 20, 20 and 5.
        addReplies("u3002", 45);
        UiTest.logIn("u3002", "13800003002", "丁");
        MyMsgListActivity a = openList("评论消息");
        final RecyclerView rv = (RecyclerView) a.findViewById(R.id.news_rv);
        final BaseQuickAdapter adapter = (BaseQuickAdapter) rv.getAdapter();
        assertEquals(20, adapter.getData().size());
        // Each pass scrolls to the last row to load the next page, waits for the new total (40,
        // then 45) and checks the last row.
        for (final int rows : new int[]{40, 45}) {
            rv.scrollToPosition(adapter.getItemCount() - 1);
            UiTest.idleUntil(() -> adapter.getData().size() == rows);
            settle();
            rv.scrollToPosition(rows - 1);
            settle();
            // Replies are listed newest first, so row 40 holds reply 6 (46 - 40) and row 45 holds
            // reply 1.
            assertEquals("回复了你 : 回复" + (46 - rows), text(rv.findViewHolderForAdapterPosition(rows - 1).itemView, R.id.tv_pinglun_content));
        }
        assertEquals(45, adapter.getItemCount());

        // Reply 46 is posted straight to the backend, so only a refresh can bring it into the
        // list.
        call("appcomment/addComment", "PARENT_ID", rootOf("u3002"), "USER_ID", "u1002", "DOC_ID", "u3002",
                "COM_CONTENT", "回复46", "TYPE", "0");
        rv.scrollToPosition(0);
        settle();
        // A pull reloads from the first page: the data drops back to 20 rows with reply 46 at the
        // top.
        UiTest.pull((SwipeRefreshLayout) a.findViewById(R.id.swipe_refresh_layout));
        UiTest.idleUntil(() -> adapter.getData().size() == 20 && rv.findViewHolderForAdapterPosition(0) != null
                && text(rv.findViewHolderForAdapterPosition(0).itemView, R.id.tv_pinglun_content).endsWith("回复46"));
    }

    @Test
    public void systemListLoadsMoreAndAMessageOpensInItsOwnScreen() throws Exception {
        UiTest.logIn("u1001", "13800000001", "张明");
        MyMsgListActivity a = openList("系统消息");
        final RecyclerView rv = (RecyclerView) a.findViewById(R.id.news_rv);
        final BaseQuickAdapter adapter = (BaseQuickAdapter) rv.getAdapter();
        assertEquals(20, adapter.getData().size());
        rv.scrollToPosition(adapter.getItemCount() - 1);
        // 20 rows on the first page and the remaining 5 after scrolling to the end; the count
        // still being 25 after settle shows that no further page was added.
        UiTest.idleUntil(() -> adapter.getData().size() == 25);
        settle();
        assertEquals(25, adapter.getItemCount());
        rv.scrollToPosition(0);
        settle();
        // This message was on the server before up() ran, so the test goes back to the top to find
        // it by its title.
        UiTest.tap(row(rv, "论坛发帖规范"));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(XtxxActivity.class.getName(), next.getComponent().getClassName());
        // The started intent is replayed into a real XtxxActivity to check that its extras carry
        // the title, content, source and time.
        XtxxActivity x = Robolectric.buildActivity(XtxxActivity.class, next).setup().get();
        assertEquals("论坛发帖规范", text(x.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("发帖请遵守论坛规范，帖子经审核后显示。", text(x.getWindow().getDecorView(), R.id.tv_content));
        // The screen adds its own prefix in front of the source name.
        assertEquals("来自于:总队宣传处", text(x.getWindow().getDecorView(), R.id.tvsource));
        assertEquals("2017-06-10 09:00:00", text(x.getWindow().getDecorView(), R.id.tv_date));
        x.findViewById(R.id.iv_back).performClick();
        assertTrue(x.isFinishing());
    }

    @Test
    public void auditMessageOpensReviewAndItsResultSetsTheRow() throws Exception {
        UiTest.logIn("u1002", "13800000002", "李华");
        MyMsgListActivity a = openList("审核消息");
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.news_rv);
        // Each case gives a post title, the result code that ShActivity hands back, and the label
        // the row should show afterwards.
        String[][] cases = {{"今天中队组织了体能训练", "777", "通过"}, {"防火宣传进校园", "888", "未通过"}};
        for (String[] c : cases) {
            View row = row(rv, c[0]);
            UiTest.tap(row);
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(ShActivity.class.getName(), next.getComponent().getClassName());
            // receiveResult delivers the code to the list as an activity result, with no data
            // intent.
            shadowOf(a).receiveResult(next, Integer.parseInt(c[1]), null);
            settle();
            // The row is looked up again because the list may have rebound its views after the
            // result.
            assertEquals(c[2], text(row(rv, c[0]), R.id.tv_is_pass));
        }
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void commentThreadShowsItsDocumentTakesCommentsLikesAndRepliesAndReturnsTheCount() throws Exception {
        UiTest.logIn("u1001", "13800000001", "张明");
        MyMsgListActivity list = openList("评论消息");

        // The first thread belongs to a news article: its title bar is visible and it starts with
        // three comments.
        final MyMsgDetailActivity news = detail(list, "同意，工作要落实。");
        View page = news.getWindow().getDecorView();
        assertEquals(View.VISIBLE, news.findViewById(R.id.tv_title_mymsg).getVisibility());
        assertEquals("新闻动态：全区消防工作会议召开", text(page, R.id.tv_title_mymsg));
        assertEquals("李华", text(page, R.id.icon_name));
        final BaseQuickAdapter comments = (BaseQuickAdapter) ((RecyclerView) news.findViewById(R.id.news_rv)).getAdapter();
        UiTest.idleUntil(() -> comments.getData().size() == 3);
        // The comment form is opened, filled and submitted; a new top-level comment is stored with
        // PARENT_ID 0.
        news.findViewById(R.id.ll_conment).performClick();
        ((EditText) news.findViewById(R.id.et_comment)).setText("写一条评论");
        news.findViewById(R.id.tv_submit).performClick();
        UiTest.idleUntil(() -> comments.getData().size() == 4);
        // The backend lists comments newest first, so element 0 is the comment just written.
        JsonObject newest = call("appcomment/getCommAllRecords", "DOC_ID", "xwdt001").getAsJsonArray("pdList").get(0).getAsJsonObject();
        assertEquals("写一条评论", newest.get("COM_CONTENT").getAsString());
        assertEquals("0", newest.get("PARENT_ID").getAsString());
        // Going back returns result code 105 with num set to the number of comments added on this
        // screen, here 1.
        news.findViewById(R.id.iv_back).performClick();
        assertEquals(105, shadowOf(news).getResultCode());
        assertEquals(1, shadowOf(news).getResultIntent().getIntExtra("num", 0));

        // The second thread belongs to a forum post with two pictures and starts with two
        // comments.
        final MyMsgDetailActivity post = detail(list, "演练很精彩！");
        final RecyclerView thread = (RecyclerView) post.findViewById(R.id.news_rv);
        UiTest.idleUntil(() -> "总队实战演练现场，两张照片。".equals(text(post.getWindow().getDecorView(), R.id.tv_content))
                && ((BaseQuickAdapter) thread.getAdapter()).getData().size() == 2);
        assertEquals("张明", text(post.getWindow().getDecorView(), R.id.icon_name));
        assertEquals(2, ((RecyclerView) post.findViewById(R.id.rv_pics)).getAdapter().getItemCount());
        settle();
        // Liking com003 raises its count to 3 both in the row and on the server.
        UiTest.tap(row(thread, "演练很精彩！").findViewById(R.id.ll_like_num));
        UiTest.idleUntil(() -> "3".equals(text(row(thread, "演练很精彩！"), R.id.tv_like_num)) && likes("com003") == 3);
        // isLiked must be true before the second tap, so that this tap is the one that gets
        // refused.
        UiTest.idleUntil(() -> post.isLiked("com003"));
        // The repeated like is refused with a toast, and the server count stays 3, as checked at
        // the end.
        UiTest.tap(row(thread, "演练很精彩！").findViewById(R.id.ll_like_num));
        assertEquals("已经点赞", ShadowToast.getTextOfLatestToast());
        // Tapping reply under com004 points the form at that comment, so the new comment is stored
        // with com004 as its PARENT_ID.
        UiTest.tap(row(thread, "谢谢支持！").findViewById(R.id.ll_comment_num));
        EditText input = (EditText) post.findViewById(R.id.et_comment);
        assertEquals("@// 张明:", input.getHint().toString());
        input.setText("回复一下");
        post.findViewById(R.id.tv_submit).performClick();
        UiTest.idleUntil(() -> ((BaseQuickAdapter) thread.getAdapter()).getData().size() == 3);
        JsonObject reply = call("appcomment/getCommAllRecords", "DOC_ID", "bbs001").getAsJsonArray("pdList").get(0).getAsJsonObject();
        assertEquals("回复一下", reply.get("COM_CONTENT").getAsString());
        assertEquals("com004", reply.get("PARENT_ID").getAsString());
        assertEquals(3, likes("com003"));
    }

    @Test
    public void postThreadOpenedWithoutItsTextShowsTheFetchedPost() throws Exception {
        // Only TYPE, DOC_ID and photo are passed, with no post text, so the screen has to fetch
        // the post itself.
        final MyMsgDetailActivity post = Robolectric.buildActivity(MyMsgDetailActivity.class, new Intent()
                .putExtra("TYPE", "1").putExtra("DOC_ID", "bbs001").putExtra("photo", "null")).setup().get();
        UiTest.idleUntil(() -> "总队实战演练现场，两张照片。".equals(text(post.getWindow().getDecorView(), R.id.tv_content)));
        assertEquals(View.VISIBLE, post.findViewById(R.id.ll_bbs_content).getVisibility());
    }

    static MyMsgListActivity openList(String title) throws Exception {
        final MyMsgListActivity a = Robolectric.buildActivity(MyMsgListActivity.class,
                new Intent().putExtra("title", title)).setup().get();
        final RecyclerView rv = (RecyclerView) a.findViewById(R.id.news_rv);
        // Loaded means the progress bar is gone and at least one row is laid out.
        UiTest.idleUntil(() -> a.findViewById(R.id.pb_commentlist).getVisibility() == View.GONE && rv.getChildCount() > 0);
        assertEquals(title, text(a.getWindow().getDecorView(), R.id.tv_msg_title));
        return a;
    }

    /** Taps the comment message with this content and opens the thread it starts. */
    static MyMsgDetailActivity detail(MyMsgListActivity list, String content) {
        UiTest.tap(row((RecyclerView) list.findViewById(R.id.news_rv), content));
        return Robolectric.buildActivity(MyMsgDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    /**
     * Only child views that are laid out are searched, not every adapter item, so callers scroll
     * first; views whose text contains the given text match, so part of a row's text is enough.
     */
    static View row(RecyclerView rv, String text) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            rv.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                return rv.getChildAt(i);
            }
        }
        // Throwing rather than returning null makes a missing row fail with the text that was
        // looked for.
        throw new AssertionError("no row with " + text);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Runs the main looper's delayed work (the lists finish a page a second later). */
    static void settle() {
        // 1100 ms covers the one-second delay with a little margin.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    /** Calls the backend as another client would, FKEY signing the first parameter's name. */
    static JsonObject call(String path, String... kv) throws IOException {
        // The signed value joins the first key with today's date in yyyyMMdd, so it is built on
        // every call and changes at midnight.
        FormBody.Builder form = new FormBody.Builder()
                .add("FKEY", RequestSigner.sign(kv[0] + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ",fh,"));
        // kv alternates names and values and needs an even length; an odd one throws
        // ArrayIndexOutOfBoundsException on the last value.
        for (int i = 0; i < kv.length; i += 2) {
            form.add(kv[i], kv[i + 1]);
        }
        Request request = new Request.Builder().url(System.getProperty("ldxfzd.app") + "/app/" + path).post(form.build()).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            // The whole body is parsed as one JSON object, and try-with-resources closes the
            // response.
            return new Gson().fromJson(response.body().string(), JsonObject.class);
        }
    }

    /** Gives user a comment of their own (on a document named after them) and n replies to it from 李华. */
    static void addReplies(String user, int n) throws IOException {
        // The top-level comment has PARENT_ID 0 and is placed on a document whose id is the user
        // id.
        call("appcomment/addComment", "PARENT_ID", "0", "USER_ID", user, "DOC_ID", user, "COM_CONTENT", "主帖", "TYPE", "0");
        // The server assigns the comment's id, so it has to be looked up before the replies can
        // point at it.
        String root = rootOf(user);
        for (int i = 1; i <= n; i++) {
            call("appcomment/addComment", "PARENT_ID", root, "USER_ID", "u1002", "USER_NAME", "李华", "DOC_ID", user,
                    "COM_CONTENT", "回复" + i, "TYPE", "0");
        }
    }

    static String rootOf(String user) throws IOException {
        // The first comment with PARENT_ID 0 on the user's document is the top-level one that
        // addReplies posted.
        for (JsonElement c : call("appcomment/getCommAllRecords", "DOC_ID", user).getAsJsonArray("pdList")) {
            if ("0".equals(c.getAsJsonObject().get("PARENT_ID").getAsString())) {
                return c.getAsJsonObject().get("APPCOMMENT_ID").getAsString();
            }
        }
        throw new AssertionError("no comment of " + user);
    }

    static int unread(String user) throws IOException {
        // commMsgCount is the user's unread count of comment replies, the same count that drops
        // after a reply is opened.
        return call("appMessage/getMsgCount", "USER_ID", user).get("commMsgCount").getAsInt();
    }

    static int likes(String commentId) throws IOException {
        // Only comments on bbs001 are searched; -1 means the id was not found and never equals a
        // real count.
        for (JsonElement c : call("appcomment/getCommAllRecords", "DOC_ID", "bbs001").getAsJsonArray("pdList")) {
            if (commentId.equals(c.getAsJsonObject().get("APPCOMMENT_ID").getAsString())) {
                return c.getAsJsonObject().get("LIKECOUNT").getAsInt();
            }
        }
        return -1;
    }
}
