/*
 * Tests ShActivity, the review screen for a forum post, which reads the post from intent extras
 * and shows pass and reject buttons only while the status extra is "0". decide opens a pending
 * post, presses a button, waits for the server's answer to appear, and leaves by the back icon.
 * Each outcome is then checked against the forum list fetched straight from the stub server
 * through forumList. The server's state therefore carries from the action to the later check.
 */
package com.example.gong.ldxfzd.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.TextView;

import com.example.gong.ldxfzd.TestServer;
import com.example.gong.ldxfzd.UiTest;
import com.example.gong.ldxfzd.activity.ShActivity;
import com.example.gong.news.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import security.RequestSigner;

/** ShActivity: passing or rejecting a post under review, and a post already reviewed. */
@RunWith(RobolectricTestRunner.class)
public class ShActivityTest {
    /**
     * The stub server is shared across the class.
     */
    @ClassRule
    public static final TestServer SERVER = new TestServer();

    /**
     * The docid and status extras choose the post and whether it is still pending; the other
     * fields fill the header.
     */
    static Intent audit(String docId, String status) {
        return new Intent().putExtra("photo", "null").putExtra("username", "李华").putExtra("content", "体能训练")
                .putExtra("date", "2017-06-15 18:30:00").putExtra("path", "uploadFiles/bbs/pic1.png")
                .putExtra("docid", docId).putExtra("status", status);
    }

    /** The forum list's first page as the server answers getBBSInfoList. */
    static String forumList() throws Exception {
        // FKEY is RequestSigner's signature of "NEXTPAGE", today's date as yyyyMMdd, and ",fh,",
        // so the key is built for the day the request is made. The base URL comes from the
        // ldxfzd.app system property.
        String key = RequestSigner.sign("NEXTPAGE" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ",fh,");
        try (InputStream in = new URL(System.getProperty("ldxfzd.app") + "/service/appBBS/getBBSInfoList?NEXTPAGE=1&FKEY=" + key).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Status "0" shows the decision buttons while the result area stays hidden.
     */
    static ShActivity decide(String docId, int button, final String shown) throws Exception {
        final ShActivity screen = Robolectric.buildActivity(ShActivity.class, audit(docId, "0")).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.ll_result).getVisibility());
        screen.findViewById(button).performClick();
        // The wait ends once tv_result shows the expected outcome text; then the buttons are
        // hidden and the result area shown.
        UiTest.idleUntil(() -> shown.equals(((TextView) screen.findViewById(R.id.tv_result)).getText().toString()));
        assertEquals(View.GONE, screen.findViewById(R.id.ll_pass).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_result).getVisibility());
        // The back icon finishes the screen, and its result code records the decision.
        screen.findViewById(R.id.iv_back).performClick();
        assertTrue(screen.isFinishing());
        return screen;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void passAPost() throws Exception {
        // bbs006 is absent from the list before it is passed and present after, so passing makes
        // the post public.
        assertFalse(forumList().contains("bbs006"));
        final ShActivity screen = decide("bbs006", R.id.pass, "通过");
        assertEquals("李华", ((TextView) screen.findViewById(R.id.icon_name)).getText().toString());
        UiTest.idleUntil(() -> UiTest.shows(screen.findViewById(R.id.icon_head), BitmapFactory.decodeResource(screen.getResources(), R.mipmap.txiang)));
        assertEquals("体能训练", ((TextView) screen.findViewById(R.id.tv_content)).getText().toString());
        // A pass ends with result code 777.
        assertEquals(777, shadowOf(screen).getResultCode());
        assertTrue(forumList().contains("bbs006"));
    }

    @Test
    public void rejectAndAlreadyReviewed() throws Exception {
        // A rejection ends with code 888, and the post stays out of the public list.
        assertEquals(888, shadowOf(decide("bbs005", R.id.unpass, "未通过")).getResultCode());
        assertFalse(forumList().contains("bbs005"));

        // Status "1" shows the result at once with the buttons hidden, without any button being
        // pressed.
        ShActivity reviewed = Robolectric.buildActivity(ShActivity.class, audit("bbs004", "1")).setup().get();
        assertEquals(View.GONE, reviewed.findViewById(R.id.ll_pass).getVisibility());
        assertEquals("通过", ((TextView) reviewed.findViewById(R.id.tv_result)).getText().toString());
    }
}
