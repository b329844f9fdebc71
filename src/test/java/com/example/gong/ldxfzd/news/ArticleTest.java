/*
 * Checks the web article screen and the native article detail against a TestServer class rule
 * whose pages are served from the ldxfzd.pub base URL. NewsWebActivity is tested for link
 * handling, text size, bookmarking into the NewsDBModel table, sharing, the JavaScript bridge, the
 * comment count badge and posting a comment; NewsDetailActivity is tested for loading, a failed
 * load and the jump to the web page. The helpers open a web page for a document id, find the badge
 * as the last child added beside the comment button, and read the image source a view holds in its
 * tag.
 */
package com.example.gong.ldxfzd.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.allenliu.badgeview.BadgeView;
import com.example.gong.ldxfzd.TestServer;
import com.example.gong.ldxfzd.UiTest;
import com.example.gong.ldxfzd.activity.CommontListActivity;
import com.example.gong.ldxfzd.activity.NewsDetailActivity;
import com.example.gong.ldxfzd.activity.NewsWebActivity;
import com.example.gong.news.DBflowModel.NewsDBModel;
import com.example.gong.news.R;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import security.RequestSigner;

/** Reading an article in the web view, and the article detail. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

    @ClassRule
    public static final TestServer SERVER = new TestServer();
    /**
     * Read once before the tests; open() builds each article URL from it.
     */
    static String site;

    @BeforeClass
    public static void up() {
        site = System.getProperty("ldxfzd.pub");
    }

    static NewsWebActivity open(String docId) {
        // postid carries the full page URL, and DOC_ID the id that comments are stored under.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsWebActivity.class)
                .putExtra("postid", site + "/pub/newsapp/xfzdsy/xfzdxwdt/content/" + docId + ".html")
                .putExtra("title", "标题" + docId).putExtra("DOC_ID", docId);
        return Robolectric.buildActivity(NewsWebActivity.class, intent).setup().get();
    }

    /** The count badge pinned beside the comment button, if any. */
    static BadgeView badge(NewsWebActivity page) {
        ViewGroup frame = (ViewGroup) page.findViewById(R.id.detail_message).getParent();
        // The badge is added as the last child of the comment button's parent; when any other view
        // is last there is no badge and null is returned.
        View last = frame.getChildAt(frame.getChildCount() - 1);
        return last instanceof BadgeView ? (BadgeView) last : null;
    }

    /** The picture Glide was asked to show. */
    static Object picture(View view) {
        // Reads the private model field of the request kept in the view's tag, which is either a
        // drawable resource id or a URL.
        return ReflectionHelpers.getField(view.getTag(), "model");
    }

    @Test
    public void articlePageFontSizeBookmarkShareAndBridge() throws Exception {
        final NewsWebActivity page = open("xwdt001");
        final String url = site + "/pub/newsapp/xfzdsy/xfzdxwdt/content/xwdt001.html";
        WebView web = (WebView) page.findViewById(R.id.web_view);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // true means the client handled the link itself by loading it in the same web view.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, site + "/pub/other.html"));
        assertEquals(site + "/pub/other.html", shadowOf(web).getLastLoadedUrl());

        page.findViewById(R.id.set_fontsize).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The large choice sets the text zoom to 150 percent and closes the popup.
        popup.getContentView().findViewById(R.id.tv_text_large).performClick();
        assertEquals(150, web.getSettings().getTextZoom());
        assertTrue(!popup.isShowing());

        // The icon changes from nd_shouc to nd_shouc1 when the page is saved and back again when
        // the bookmark is removed.
        assertEquals(R.mipmap.nd_shouc, picture(page.findViewById(R.id.collect)));
        page.findViewById(R.id.collect).performClick();
        UiTest.idleUntil(() -> "存储成功".equals(ShadowToast.getTextOfLatestToast()));
        // querySingle with no condition returns the only saved row, so the table has to start
        // empty in this test.
        NewsDBModel saved = SQLite.select().from(NewsDBModel.class).where().querySingle();
        assertEquals(url, saved.newsUrl);
        assertTrue(saved.isText);
        assertEquals(R.mipmap.nd_shouc1, picture(page.findViewById(R.id.collect)));
        // A new screen for the same page reads the saved state from the database, and a click
        // there deletes the row.
        NewsWebActivity again = open("xwdt001");
        assertEquals(R.mipmap.nd_shouc1, picture(again.findViewById(R.id.collect)));
        again.findViewById(R.id.collect).performClick();
        UiTest.idleUntil(() -> SQLite.select().from(NewsDBModel.class).where().querySingle() == null);
        assertEquals(R.mipmap.nd_shouc, picture(again.findViewById(R.id.collect)));

        page.findViewById(R.id.share_news).performClick();
        Intent chooser = shadowOf(page).getNextStartedActivity();
        // Sharing goes through a chooser that wraps an ACTION_SEND whose text holds the title and
        // the URL.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("标题xwdt001"));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(url));

        ((NewsWebActivity) shadowOf(web).getJavascriptInterface("bjxf")).todetail("xwdt002", "夏季", site + "/x2.html", site + "/n2.png");
        // The object registered as bjxf opens another web article with the id and URL it was
        // given.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(NewsWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("xwdt002", next.getStringExtra("DOC_ID"));
        assertEquals(site + "/x2.html", next.getStringExtra("postid"));
    }

    @Test
    public void commentBadgeListAndWritingAComment() throws Exception {
        final NewsWebActivity page = open("xwdt001");
        // The count loads asynchronously; xwdt001 already has three comments on the server.
        UiTest.idleUntil(() -> badge(page) != null);
        assertEquals("3", badge(page).getText().toString());
        badge(page).performClick();
        Intent list = shadowOf(page).getNextStartedActivity();
        assertEquals(CommontListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("0", list.getStringExtra("TYPE"));
        assertEquals("xwdt001", list.getStringExtra("DOC_ID"));
        page.findViewById(R.id.ll_conment).performClick();
        // Before anyone logs in, the comment button only shows a not-logged-in toast.
        assertEquals("您还没有登录，不能评论！", ShadowToast.getTextOfLatestToast());

        UiTest.logIn("u1001", "13800000001", "张明");
        final NewsWebActivity none = open("xwdt002");
        // A document with no comments gets no badge, and its comment list button only shows a
        // toast instead of opening the list.
        UiTest.idleFor(500);
        assertNull(badge(none));
        none.findViewById(R.id.detail_message).performClick();
        assertEquals("暂无评论！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(none).getNextStartedActivity());
        none.findViewById(R.id.ll_conment).performClick();
        ((EditText) none.findViewById(R.id.et_comment)).setText("写得好");
        // After a successful post the form hides and the badge appears with a count of 1.
        none.findViewById(R.id.tv_submit).performClick();
        UiTest.idleUntil(() -> badge(none) != null);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", badge(none).getText().toString());
        assertEquals(View.GONE, none.findViewById(R.id.ll_comment_form).getVisibility());

        // past 99 the badge says 99+
        Request add = new Request.Builder().url(site + "/mmsxfzd/appcomment/addComment").post(new FormBody.Builder()
                .add("PARENT_ID", "0").add("USER_ID", "u1002").add("DOC_ID", "xwdt002").add("TYPE", "0")
                .add("FKEY", RequestSigner.sign("PARENT_ID" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ",fh,")).build()).build();
        // 99 more comments plus the one above make 100, which the badge caps as 99+; FKEY is
        // signed over PARENT_ID, the first field.
        for (int i = 0; i < 99; i++) {
            new OkHttpClient().newCall(add).execute().close();
        }
        final NewsWebActivity many = open("xwdt002");
        UiTest.idleUntil(() -> badge(many) != null);
        assertEquals("99+", badge(many).getText().toString());
    }

    @Test
    public void articleDetailShowsTitleBodyAndImageAndOpensTheWebView() throws Exception {
        // Here postid is the bare document id, not a URL.
        final NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class,
                new Intent().putExtra("postid", "xwdt001")).setup().get();
        final TextView body = (TextView) detail.findViewById(R.id.news_detail_body_tv);
        UiTest.idleUntil(() -> !TextUtils.isEmpty(body.getText()));
        assertTrue(body.getText().toString().contains("全区消防工作会议在呼和浩特召开。"));
        assertEquals("新闻动态：全区消防工作会议召开",
                ((android.support.design.widget.CollapsingToolbarLayout) detail.findViewById(R.id.toolbar_layout)).getTitle().toString());
        // The header image request points at the article image on the test site.
        assertEquals(site + "/pub/newsapp/images/n1.png",
                picture(detail.findViewById(R.id.news_detail_photo_iv)));
        // The floating button shows only once loading has finished, by which time the spinner is
        // gone.
        UiTest.idleUntil(() -> detail.findViewById(R.id.fab).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, detail.findViewById(R.id.progress_bar).getVisibility());

        Toolbar toolbar = (Toolbar) detail.findViewById(R.id.toolbar);
        // The toolbar's web view action opens the same article as a web page, passing its full URL
        // and title.
        toolbar.getMenu().performIdentifierAction(R.id.action_web_view, 0);
        Intent web = shadowOf(detail).getNextStartedActivity();
        assertEquals(NewsWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(site + "/pub/newsapp/xfzdsy/xfzdxwdt/content/xwdt001.html", web.getStringExtra("postid"));
        assertEquals("新闻动态：全区消防工作会议召开", web.getStringExtra("title"));
    }

    @Test
    public void articleDetailThatFailsToLoadStopsItsSpinner() throws Exception {
        final NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class,
                new Intent().putExtra("postid", "none")).setup().get();
        UiTest.idleUntil(() -> detail.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        assertEquals("请求数据失败，请稍后尝试!", ShadowToast.getTextOfLatestToast());
    }
}
