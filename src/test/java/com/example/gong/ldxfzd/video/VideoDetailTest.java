package com.example.gong.ldxfzd.video;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.example.gong.ldxfzd.TestServer;
import com.example.gong.ldxfzd.UiTest;
import com.example.gong.ldxfzd.activity.VideoDetailActivity;
import com.example.gong.news.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoDetailTest {

    private static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    static void dump(View v, String ind) {
        String t = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
        System.out.println(ind + v.getClass().getSimpleName() + t + " vis=" + v.getVisibility() + " h=" + v.getHeight());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }

    static String px(ImageView iv) {
        Drawable d = iv.getDrawable();
        if (d == null) return "null";
        Bitmap b = d instanceof GlideBitmapDrawable ? ((GlideBitmapDrawable) d).getBitmap() : d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
        return d.getClass().getSimpleName() + (b == null ? "" : Integer.toHexString(b.getPixel(b.getWidth() / 2, b.getHeight() / 2)));
    }

    @Test
    public void explore() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        String site = System.getProperty("ldxfzd.pub");
        Intent in = new Intent().putExtra("videourl", site + "/pub/newsapp/xxcd/videos/v1.mp4").putExtra("title", "消防员的一天")
                .putExtra("img", site + "/pub/newsapp/images/n1.png").putExtra("docid", "v001").putExtra("puburl", site + "/pub/newsapp/xxcd/content/v001.html");
        VideoDetailActivity a = Robolectric.buildActivity(VideoDetailActivity.class, in).setup().get();
        UiTest.idleFor(2000);
        System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        dump(a.getWindow().getDecorView(), "");
        ImageView collect = (ImageView) a.findViewById(R.id.collect);
        System.out.println("collect " + px(collect));
        collect.performClick();
        UiTest.idleFor(1000);
        System.out.println("collect " + px(collect) + " toast " + ShadowToast.getTextOfLatestToast());
    }
}
