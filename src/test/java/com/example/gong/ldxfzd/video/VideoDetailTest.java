/*
 * Robolectric tests for VideoDetailActivity, drawn with native graphics so image pixels can be
 * compared. Each test builds the activity from the extras in video(), waits until its progress bar
 * is gone, then works the player, the comment list served by TestServer, likes kept in
 * LikeDBModel, the bookmark kept in NewsDBModel and the share intent. site comes once per class
 * from the ldxfzd.pub system property and starts every URL, and logIn switches between the
 * logged-in and guest cases.
 */
package com.example.gong.ldxfzd.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.example.gong.ldxfzd.TestServer;
import com.example.gong.ldxfzd.UiTest;
import com.example.gong.ldxfzd.activity.VideoDetailActivity;
import com.example.gong.news.DBflowModel.LikeDBModel;
import com.example.gong.news.DBflowModel.NewsDBModel;
import com.example.gong.news.R;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/** The video page (player, comments, bookmark and share). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoDetailTest {

    @ClassRule
    public static final TestServer SERVER = new TestServer();
    private static String site;

    @BeforeClass
    public static void readSite() {
        // Read once before any test runs; every extra built by video() starts with it.
        site = System.getProperty("ldxfzd.pub");
    }

    /** The extras VideoListFragment passes for a video. */
    private static Intent video(String docId) {
        // The video and poster URLs are the same for every docId; only docid and the puburl page
        // change with it.
        return new Intent().putExtra("videourl", site + "/pub/newsapp/xxcd/videos/v1.mp4").putExtra("title", "消防员的一天")
                .putExtra("img", site + "/pub/newsapp/images/n1.png").putExtra("docid", docId)
                .putExtra("puburl", site + "/pub/newsapp/xxcd/content/" + docId + ".html");
    }

    private static ActivityController<VideoDetailActivity> open(Intent intent) throws Exception {
        // The progress bar is hidden when loading ends. The extra 300 ms lets the UI work posted
        // after that finish before the test reads views.
        final ActivityController<VideoDetailActivity> controller = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup();
        UiTest.idleUntil(() -> controller.get().findViewById(R.id.progressbar).getVisibility() == View.GONE);
        UiTest.idleFor(300);
        return controller;
    }

    private static RecyclerView list(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.rv_video_comment);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** True when the image shown has the colour of the drawable resource at its centre. */
    private static boolean shows(ImageView view, int res) {
        // The drawable is drawn at 48×48 and its centre pixel is compared with the decoded
        // resource's centre. Only that one colour is checked, so two images with the same centre
        // look alike here.
        Bitmap shown = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        view.getDrawable().setBounds(0, 0, 48, 48);
        view.getDrawable().draw(new Canvas(shown));
        Bitmap art = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), res);
        return shown.getPixel(24, 24) == art.getPixel(art.getWidth() / 2, art.getHeight() / 2);
    }

    /** Submits text from the open form and waits for the list to be loaded again. */
    private static void submit(final Activity activity, String text) throws Exception {
        // Clearing toasts first means the wait below cannot pass on an earlier 评论成功.
        ShadowToast.reset();
        ((TextView) activity.findViewById(R.id.et_comment)).setText(text);
        activity.findViewById(R.id.tv_submit).performClick();
        // Both conditions are needed: the toast comes with the submit reply, and the progress bar
        // only hides after the list has loaded again.
        UiTest.idleUntil(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast())
                && activity.findViewById(R.id.progressbar).getVisibility() == View.GONE);
        UiTest.idleFor(300);
    }

    @Test
    public void playsGoesFullScreenAndBackAndReleasesOnLeaving() throws Exception {
        ActivityController<VideoDetailActivity> controller = open(video("v001"));
        VideoDetailActivity activity = controller.get();
        StandardGSYVideoPlayer player = (StandardGSYVideoPlayer) activity.findViewById(R.id.detail_player);
        // The player's first child is the VideoView, whose shadow records the URI and the play
        // state.
        ShadowVideoView video = shadowOf((VideoView) player.getChildAt(0));
        assertEquals("消防员的一天", player.getTitleTextView().getText().toString());

        // Off Wi-Fi the player asks first; going on plays the video's url.
        ((android.app.AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        UiTest.idleFor(0);
        assertEquals(site + "/pub/newsapp/xxcd/videos/v1.mp4", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // Once the video has loaded, turning the phone goes full screen and turning it back returns.
        View normalParent = (View) player.getParent();
        // Calling onPrepared by hand stands for the video having loaded. The orientation changes
        // only go full screen after that, then the player returns to its old parent.
        video.getOnPreparedListener().onPrepared(null);
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertTrue(player.isIfCurrentIsFullscreen());
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        assertSame(normalParent, player.getParent());

        // The full-screen button asks for landscape and moves the player into
        // android.R.id.content; back undoes both without finishing.
        player.getFullscreenButton().performClick();
        UiTest.idleFor(100);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertSame(activity.findViewById(android.R.id.content), player.getParent());
        assertTrue(player.isIfCurrentIsFullscreen());

        activity.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertSame(normalParent, player.getParent());
        assertFalse(activity.isFinishing());

        // The player's own back button finishes the activity, and destroying it stops the
        // VideoView.
        player.getBackButton().performClick();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());
    }

    @Test
    public void loggedInUserCommentsLikesAndReplies() throws Exception {
        UiTest.logIn("u1001", "13800000001", "张明");
        VideoDetailActivity activity = open(video("v001")).get();
        RecyclerView list = list(activity);
        // With no comments, the list's one row is a placeholder whose first child shows 暂无评论.
        assertEquals("暂无评论", ((TextView) ((ViewGroup) list.getChildAt(0)).getChildAt(0)).getText().toString());

        activity.findViewById(R.id.ll_conment).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_comment_form).getVisibility());
        // Submitting an empty form only shows a toast and sends nothing.
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals("您没有评论!", ShadowToast.getTextOfLatestToast());
        submit(activity, "视频拍得好");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("张明", text(list.getChildAt(0), R.id.tv_name));
        assertEquals("视频拍得好", text(list.getChildAt(0), R.id.tv_pinglun_content));

        // The like is stored in LikeDBModel first. After that the count shows 1 and the icon is
        // zan1.
        UiTest.tap(list.getChildAt(0).findViewById(R.id.ll_like_num));
        UiTest.idleUntil(() -> SQLite.select().from(LikeDBModel.class).queryList().size() == 1);
        UiTest.idleFor(300);
        assertEquals("1", text(list.getChildAt(0), R.id.tv_like_num));
        assertTrue(shows((ImageView) list.getChildAt(0).findViewById(R.id.iv_like_com), R.mipmap.zan1));

        // Tapping a comment's count turns the form into a reply to its author. The reply is listed
        // first and is shown as 回复 name : text.
        UiTest.tap(list.getChildAt(0).findViewById(R.id.ll_comment_num));
        assertEquals("@// 张明:", ((TextView) activity.findViewById(R.id.et_comment)).getHint().toString());
        submit(activity, "谢谢");
        assertEquals("回复 张明 : 谢谢", text(list.getChildAt(0), R.id.tv_pinglun_content));
        // The like reached the server: the list, loaded again, has it.
        assertEquals("1", text(list.getChildAt(1), R.id.tv_like_num));

        activity.findViewById(R.id.ll_conment).performClick();
        submit(activity, "再说一句");
        // Three items, the newest first: the new comment, the reply and the original.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("再说一句", text(list.getChildAt(0), R.id.tv_pinglun_content));
    }

    @Test
    public void guestIsToldToLogInAndLikesACommentOnce() throws Exception {
        // xwdt001 already has comments on the server, and row 1 is a reply by 李华.
        VideoDetailActivity activity = open(video("xwdt001")).get();
        RecyclerView list = list(activity);
        activity.findViewById(R.id.ll_conment).performClick();
        assertEquals("您还没有登录，不能评论！", ShadowToast.getTextOfLatestToast());
        UiTest.tap(list.getChildAt(0).findViewById(R.id.ll_comment_num));
        assertEquals("您需要登录以后才可以评论！", ShadowToast.getTextOfLatestToast());
        // Neither tap opens the form for a guest.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_comment_form).getVisibility());

        View row = list.getChildAt(1);
        assertEquals("回复 李华 : 会议精神要传达到每个中队。", text(row, R.id.tv_pinglun_content));
        // The first tap stores one LikeDBModel row. The second only shows 已经点赞 and leaves the
        // count at 1.
        UiTest.tap(row.findViewById(R.id.ll_like_num));
        UiTest.idleUntil(() -> SQLite.select().from(LikeDBModel.class).queryList().size() == 1);
        UiTest.tap(row.findViewById(R.id.ll_like_num));
        assertEquals("已经点赞", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(list.getChildAt(1), R.id.tv_like_num));
    }

    @Test
    public void bookmarkTogglesAndHoldsAndShareSendsTitleAndLink() throws Exception {
        Intent intent = video("v002");
        VideoDetailActivity activity = open(intent).get();
        ImageView collect = (ImageView) activity.findViewById(R.id.collect);
        assertTrue(shows(collect, R.mipmap.nd_shouc));
        collect.performClick();
        UiTest.idleUntil(() -> "存储成功".equals(ShadowToast.getTextOfLatestToast()));
        UiTest.idleFor(300);
        assertTrue(shows(collect, R.mipmap.nd_shouc1));
        // The bookmark row stores isText false, the video URL as newsUrl, the poster as posterUrl
        // and the title, not the docid, as newsId.
        NewsDBModel saved = SQLite.select().from(NewsDBModel.class).queryList().get(0);
        assertFalse(saved.isText);
        assertEquals(intent.getStringExtra("videourl"), saved.newsUrl);
        assertEquals(intent.getStringExtra("img"), saved.posterUrl);
        assertEquals("消防员的一天", saved.newsId);

        activity.findViewById(R.id.share_news).performClick();
        // Share starts a chooser; the ACTION_SEND inside it carries the title, a newline and
        // puburl.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("消防员的一天\n" + intent.getStringExtra("puburl"), send.getStringExtra(Intent.EXTRA_TEXT));

        // Opened again, the bookmark holds, and a tap removes it.
        VideoDetailActivity again = open(intent).get();
        ImageView collectAgain = (ImageView) again.findViewById(R.id.collect);
        assertTrue(shows(collectAgain, R.mipmap.nd_shouc1));
        collectAgain.performClick();
        UiTest.idleUntil(() -> SQLite.select().from(NewsDBModel.class).queryList().isEmpty());
        UiTest.idleFor(300);
        assertTrue(shows(collectAgain, R.mipmap.nd_shouc));
    }
}
