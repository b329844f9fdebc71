/*
 * Robolectric tests that drive the app's forum screens against a test server held by the class
 * rule. They open MainActivity, switch to the forum tab, act on list rows, and check both the
 * widgets on screen and what the backend reports afterwards. Static helpers sign and send backend
 * calls directly, so a test can read or change server state around the UI steps, for example
 * looking up a post or approving a new one. Rows can only be found after the forum helper has
 * waited for loading and run the delayed steps. The photo tests start PhotoActivity with URL lists
 * and check paging, saving and scaling.
 */
package com.example.gong.ldxfzd.forum;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.gong.ldxfzd.TestServer;
import com.example.gong.ldxfzd.UiTest;
import com.example.gong.ldxfzd.activity.CommontListActivity;
import com.example.gong.ldxfzd.activity.MainActivity;
import com.example.gong.ldxfzd.activity.PhotoActivity;
import com.example.gong.ldxfzd.activity.PostActivity;
import com.example.gong.ldxfzd.bean.XfqyListModel;
import com.example.gong.news.DBflowModel.LikeDBModel;
import com.example.gong.news.DBflowModel.LikeDBModel_Table;
import com.example.gong.news.R;
import com.google.gson.Gson;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;

import app.feed.ForumFragment;
import app.net.ApiUrls;
import app.net.AppConstants;
import security.RequestSigner;

/** The forum tab of MainActivity: liking a post, its comments, writing a post; PhotoActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h2400dp")
public class ForumTest {
    /**
     * JUnit's class rule starts one server for the whole class, not one per test.
     */
    @ClassRule
    public static final TestServer SERVER = new TestServer();

    /** A backend call signed as the app signs it (the first parameter's name). */
    static String call(String path, String... params) {
        // The URL is the app's base, the fixed mmsxfzd prefix and the given path, sent as a POST
        // that returns the body as a string.
        Request<String> request = NoHttp.createStringRequest(ApiUrls.APP + "/mmsxfzd/" + path, RequestMethod.POST);
        // params holds name/value pairs, so an array of odd length throws at params[i + 1]; with
        // no params at all, params[0] below throws.
        for (int i = 0; i < params.length; i += 2) {
            request.add(params[i], params[i + 1]);
        }
        // The key signs the first parameter's name, then today's local date as yyyyMMdd, then a
        // fixed suffix. For call(path, "NEXTPAGE", "1") the signed text is "NEXTPAGE" + date +
        // ",fh,".
        request.add("FKEY", RequestSigner.sign(params[0] + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ",fh,"));
        // Runs synchronously on the calling thread, here the test thread rather than the main
        // looper, and returns the response text.
        return NoHttp.startRequestSync(request).get();
    }

    /**
     * Searches only the first page of the forum list, so a post further down returns null just as
     * a missing one does.
     */
    static XfqyListModel.VarListBean post(String id) {
        // The list response is parsed with Gson into the same model the app uses.
        for (XfqyListModel.VarListBean post : new Gson().fromJson(call("appBBS/getBBSInfoList", "NEXTPAGE", "1"), XfqyListModel.class).getVarList()) {
            if (id.equals(post.getAPPBBSDOC_ID())) {
                return post;
            }
        }
        return null;
    }

    /** MainActivity on its forum tab, once the first page is shown and the steps it posts 1 s later (a last page drops its footer) have run. */
    static RecyclerView forum(MainActivity main) throws Exception {
        // The tab is clicked directly, which switches the pager before the fragment is looked up.
        main.findViewById(R.id.tab_news).performClick();
        ForumFragment forum = null;
        // Scans every attached fragment. If several are ForumFragment the last one wins; if none
        // is, forum stays null and getView throws.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ForumFragment) {
                forum = (ForumFragment) f;
            }
        }
        final View loading = forum.getView().findViewById(R.id.progress_bar);
        // The progress bar going away marks the first page as shown.
        UiTest.idleUntil(() -> loading.getVisibility() == View.GONE);
        // Then the main looper clock is moved one second on, so the steps the fragment posted with
        // that delay run before any rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return (RecyclerView) forum.getView().findViewById(R.id.news_rv);
    }

    /** The shown row whose text is content. */
    static View row(RecyclerView list, String content) {
        // Only laid-out children are searched, so a row scrolled off screen gives null; the
        // class's tall h2400dp qualifier leaves room for more rows.
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows without a tv_content view give null here and are skipped.
            TextView text = (TextView) list.getChildAt(i).findViewById(R.id.tv_content);
            if (text != null && content.equals(text.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    static Uri picture(String name) {
        // The relative path resolves against the working directory and points into the server's
        // data folder.
        return Uri.fromFile(new File("stubs/server/data/files/uploadFiles/bbs/" + name + ".png").getAbsoluteFile());
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The colour at the centre of what an ImageView shows (at the end of a fade in); 0 while it shows nothing. */
    static int colour(ImageView view) {
        // A view with no drawable yields 0, so comparing it with a loaded icon's colour fails
        // until an image is set.
        Drawable d = view.getDrawable();
        if (d == null) {
            return 0;
        }
        if (d instanceof TransitionDrawable) {
            // During a fade in, layer 1 of the TransitionDrawable is the new image, so the colour
            // is read as if the fade had already ended.
            d = ((TransitionDrawable) d).getDrawable(1);
        }
        // The drawable is scaled into a 24x24 bitmap and pixel (12, 12) samples its middle; the
        // NATIVE graphics mode makes the drawn pixels real.
        Bitmap b = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, 24, 24);
        d.draw(new Canvas(b));
        return b.getPixel(12, 12);
    }

    static int colourOf(int resId) {
        // Gives the reference colour of a resource by loading it into a fresh ImageView and
        // sampling it the same way.
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        view.setImageResource(resId);
        return colour(view);
    }

    @Test
    public void guestLikesAPostOnce() throws Exception {
        // The device id is committed before MainActivity is built, so it is already stored while
        // the activity sets up.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putString("UUID", "device-1").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = forum(main);
        String content = "防火宣传进校园，孩子们学得很认真。";
        UiTest.touch(row(list, content).findViewById(R.id.ic_zan));
        // The like is stored off the main thread; on a device that takes less than the frame that redraws the row.
        for (int i = 0; i < 200 && SQLite.select().from(LikeDBModel.class).where(LikeDBModel_Table.newsId.eq("bbs004")).querySingle() == null; i++) {
            // Polls up to 200 times at 50 ms intervals, about 10 s, for the stored bbs004 like. If
            // it never appears the loop simply ends and the assertions below fail.
            Thread.sleep(50);
        }
        // Then the main looper runs what the like posted, so the toast and the redrawn counts are
        // in place.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedToast("点赞成功！"));
        assertEquals("2", text(row(list, content), R.id.tv_zan_num));
        // The neighbouring rows keep their counts, which shows that only the liked row changed.
        assertEquals("1", text(row(list, "大家夏季注意用电安全，出门记得关电源。"), R.id.tv_zan_num));
        assertEquals("3", text(row(list, "总队实战演练现场，两张照片。"), R.id.tv_zan_num));
        // The icons may still be loading or fading, so the test waits until the liked row matches
        // zan1 and an unliked row matches zan.
        UiTest.idleUntil(() -> colourOf(R.mipmap.zan1) == colour((ImageView) row(list, content).findViewById(R.id.ic_zan))
                && colourOf(R.mipmap.zan) == colour((ImageView) row(list, "夜间拉练三张照片。").findViewById(R.id.ic_zan)));
        // The server count is fetched through a separate call and polled until it reaches 2.
        UiTest.idleUntil(() -> post("bbs004").getLIKECOUNT() == 2);

        // A second tap on the same row must not add a like; the count stays 2 both on screen and
        // on the server.
        UiTest.tap(row(list, content).findViewById(R.id.ic_zan));
        assertTrue(ShadowToast.showedToast("已经点赞"));
        assertEquals("2", text(row(list, content), R.id.tv_zan_num));
        assertEquals(2, post("bbs004").getLIKECOUNT());
    }

    @Test
    public void commentsReturnGrowsTheRowsCount() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView list = forum(main);
        String content = "夜间拉练三张照片。";
        // The number of rows is saved to show that handling the result neither reloads nor appends
        // rows.
        final int rows = ((BaseQuickAdapter) list.getAdapter()).getData().size();
        String before = text(row(list, content), R.id.conment_num);
        UiTest.tap(row(list, content).findViewById(R.id.ic_plinglun));
        // The comment screen is started for a result, and the shadow records that start.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CommontListActivity.class.getName(), started.intent.getComponent().getClassName());
        // Only the low 16 bits are compared, because a support-library fragment that starts an
        // activity for a result has its index packed into the upper bits.
        assertEquals(108, started.requestCode & 0xffff);
        assertEquals("1", started.intent.getStringExtra("TYPE"));
        assertEquals("bbs003", started.intent.getStringExtra("DOC_ID"));
        assertEquals(content, started.intent.getStringExtra("content"));

        // The result carries code 105 and num 2, and is delivered back through the same intent.
        shadowOf(main).receiveResult(started.intent, 105, new Intent().putExtra("num", 2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(rows, ((BaseQuickAdapter) list.getAdapter()).getData().size());
        // The shown count grows by exactly num; a count of 3 before must read 5.
        assertEquals(String.valueOf(Integer.parseInt(before) + 2), text(row(list, content), R.id.conment_num));
    }

    @Test
    public void writeAPostWithPictures() throws Exception {
        // Logging in before MainActivity is built means the post button opens PostActivity;
        // postNeedsALoginAndText covers the guest case.
        UiTest.logIn("u1001", "13800000001", "张明");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = forum(main);
        main.findViewById(R.id.tv_post).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), started.getComponent().getClassName());
        // Robolectric only records activity starts, so the recorded intent is replayed into a real
        // PostActivity.
        PostActivity post = Robolectric.buildActivity(PostActivity.class, started).setup().get();
        RecyclerView pics = (RecyclerView) post.findViewById(R.id.noScrollgridview);
        // Clicking the first grid cell's fiv view launches a GET_CONTENT picker for a result.
        pics.getChildAt(0).findViewById(R.id.fiv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult pick = shadowOf(post).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // The three picked files come back as ClipData items, the way a multi-select picker
        // returns them.
        ClipData clip = ClipData.newRawUri("", picture("pic1"));
        clip.addItem(new ClipData.Item(picture("pic2")));
        clip.addItem(new ClipData.Item(picture("pic3")));
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadowOf(post).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        shadowOf(Looper.getMainLooper()).idle();
        // The grid holds one item more than the three picked pictures.
        assertEquals(4, pics.getAdapter().getItemCount());

        // Deleting in the second cell leaves two pictures, which is why the post later carries two
        // paths.
        pics.getChildAt(1).findViewById(R.id.ll_del).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, pics.getAdapter().getItemCount());
        // Clicking a picture cell itself opens a dialog, which is dismissed before the post is
        // sent.
        pics.getChildAt(1).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        ((EditText) post.findViewById(R.id.editText)).setText("两张训练照片");
        post.findViewById(R.id.activity_selectimg_send).performClick();
        // Sending is asynchronous, and the activity finishing is the sign that it succeeded.
        UiTest.idleUntil(post::isFinishing);
        assertTrue(ShadowToast.showedToast("发表动态成功!"));
        // The new post is read back from the user's audit list, where the first entry is taken as
        // the one just sent.
        XfqyListModel.VarListBean sent = new Gson().fromJson(call("appMessage/getAuditMessage", "USER_ID", "u1001", "NEXTPAGE", "1"), XfqyListModel.class).getVarList().get(0);
        assertEquals("两张训练照片", sent.getCONTENT());
        assertEquals(2, sent.getPATH().split(",").length);
        // Until it is approved, the post is absent from the public forum list.
        assertNull(post(sent.getAPPBBSDOC_ID()));

        // The post is approved directly on the backend, and the reply must contain 01.
        assertTrue(call("appBBS/auditBBSInfo", "APPBBSDOC_ID", sent.getAPPBBSDOC_ID(), "STATUS", "1").contains("01"));
        // Pulling the list's SwipeRefreshLayout parent reloads the first page, which now includes
        // the approved post.
        UiTest.pull((SwipeRefreshLayout) list.getParent());
        UiTest.idleUntil(() -> row(list, "两张训练照片") != null);
        assertEquals(2, ((RecyclerView) row(list, "两张训练照片").findViewById(R.id.rv_pics)).getAdapter().getItemCount());
        // The refreshed first page holds five posts, the new one among them.
        assertEquals(5, ((BaseQuickAdapter) list.getAdapter()).getData().size());
    }

    @Test
    public void postNeedsALoginAndText() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        forum(main);
        // Clears the starts made during setup, so the check below sees only what the post button
        // starts.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.tv_post).performClick();
        assertTrue(ShadowToast.showedToast("您需要登录之后才能发表动态！"));
        assertNull(shadowOf(main).getNextStartedActivity());

        UiTest.logIn("u9999", "13800000009", "无此人");
        // PostActivity is built directly with no intent, after logging in as a user the server
        // does not know.
        PostActivity post = Robolectric.buildActivity(PostActivity.class).setup().get();
        // Sending with empty text shows a toast and sends nothing.
        post.findViewById(R.id.activity_selectimg_send).performClick();
        assertTrue(ShadowToast.showedToast("总得说点什么吧。。。"));
        ((EditText) post.findViewById(R.id.editText)).setText("只有文字");
        post.findViewById(R.id.activity_selectimg_send).performClick();
        // The server rejects the post from u9999, and the activity stays open so the user can
        // retry.
        UiTest.idleUntil(() -> ShadowToast.showedToast("发表动态失败！"));
        assertTrue(!post.isFinishing());
        // Logging in as another user while the screen is open lets it send again; the stored post
        // belongs to u1002, so the user is read at send time.
        UiTest.logIn("u1002", "13800000002", "李华");
        post.findViewById(R.id.activity_selectimg_send).performClick();
        UiTest.idleUntil(post::isFinishing);
        XfqyListModel.VarListBean sent = new Gson().fromJson(call("appMessage/getAuditMessage", "USER_ID", "u1002", "NEXTPAGE", "1"), XfqyListModel.class).getVarList().get(0);
        assertEquals("只有文字", sent.getCONTENT());
        // A post with no pictures is stored with an empty path.
        assertEquals("", sent.getPATH());
    }

    @Test
    public void photoPagesAndSaves() throws Exception {
        ArrayList<String> urls = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            // All three URLs point at pictures on the test server's file path.
            urls.add(ApiUrls.APP + "/files/uploadFiles/bbs/pic" + i + ".png");
        }
        // The position is passed as a string; "1" opens the second page, shown as 2/3.
        Intent intent = new Intent().putStringArrayListExtra("imgs", urls).putExtra("position", "1");
        PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class, intent).setup().get();
        TextView info = (TextView) photo.findViewById(R.id.tv_pic_info);
        assertEquals("2/3", info.getText().toString());
        ((ViewPager) photo.findViewById(R.id.iv_xfqy_img_info)).setCurrentItem(2);
        assertEquals("3/3", info.getText().toString());

        // A plain file is created where the download folder belongs, so the save cannot write
        // there and must fail.
        File folder = new File(AppConstants.DOWNLOAD_DIR_PATH);
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile());
        View save = photo.findViewById(R.id.tv_save_pic);
        save.performClick();
        UiTest.idleUntil(() -> "下载失败!".equals(ShadowToast.getTextOfLatestToast()));
        // After a failure the progress bar is hidden and the save button can be clicked again.
        assertEquals(View.GONE, photo.findViewById(R.id.progressbar).getVisibility());
        assertTrue(save.isClickable());

        // Once that file is removed, saving succeeds and the toast ends with the saved path.
        assertTrue(folder.delete());
        save.performClick();
        UiTest.idleUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("下载完成！文件存储在"));
        File saved = new File(ShadowToast.getTextOfLatestToast().substring("下载完成！文件存储在".length()));
        assertEquals(folder, saved.getParentFile());
        // The saved file is the current page's picture, pic3, matched by its length.
        assertEquals(new File("stubs/server/data/files/uploadFiles/bbs/pic3.png").length(), saved.length());
        assertEquals(View.GONE, photo.findViewById(R.id.progressbar).getVisibility());

        // Counting toasts lets the wait notice a new toast even when its text equals the last one.
        int toasts = ShadowToast.shownToastCount();
        ((ViewPager) photo.findViewById(R.id.iv_xfqy_img_info)).setCurrentItem(0);
        save.performClick();
        UiTest.idleUntil(() -> ShadowToast.shownToastCount() > toasts);
        // After paging back to the first picture, the saved bytes must equal pic1 exactly.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/files/uploadFiles/bbs/pic1.png").toPath()),
                Files.readAllBytes(new File(ShadowToast.getTextOfLatestToast().substring("下载完成！文件存储在".length())).toPath()));
        // Starting and destroying PhotoActivity with an empty extras bundle must not throw.
        Robolectric.buildActivity(PhotoActivity.class, new Intent().putExtras(new Bundle())).setup().destroy();
    }

    @Test
    public void photoWiderThanTheScreenKeepsItsShape() throws Exception {
        File wide = new File(RuntimeEnvironment.getApplication().getCacheDir(), "wide.png");
        try (FileOutputStream out = new FileOutputStream(wide)) {
            // A 640x320 PNG written to the cache is twice as wide as it is tall.
            Bitmap.createBitmap(640, 320, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> urls = new ArrayList<>();
        urls.add(Uri.fromFile(wide).toString());
        Intent intent = new Intent().putStringArrayListExtra("imgs", urls).putExtra("position", "0");
        // The picture comes from a file URI, so the server plays no part here.
        ImageView image = (ImageView) Robolectric.buildActivity(PhotoActivity.class, intent).setup().get().findViewById(R.id.image);
        UiTest.idleUntil(() -> image.getDrawable() != null);
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // The shown bitmap is 320x160, half of each side, which keeps the 2:1 shape.
        assertEquals(320, shown.getWidth());
        assertEquals(160, shown.getHeight());
    }
}
