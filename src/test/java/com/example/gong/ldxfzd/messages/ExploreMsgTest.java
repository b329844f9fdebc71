package com.example.gong.ldxfzd.messages;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.gong.ldxfzd.TestServer;
import com.example.gong.ldxfzd.UiTest;
import com.example.gong.ldxfzd.activity.MyMsgListActivity;
import com.example.gong.news.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ExploreMsgTest {
    static BackendServer server;
    @BeforeClass public static void up() { server = TestServer.start(); }
    @AfterClass public static void down() { server.stop(); }

    @Test
    public void probe() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        MyMsgListActivity a = Robolectric.buildActivity(MyMsgListActivity.class, new Intent().putExtra("title", "x")).setup().get();
        ImageView iv = new ImageView(a);
        ((ViewGroup) a.findViewById(R.id.swipe_refresh_layout).getParent()).addView(iv, 30, 30);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        com.bumptech.glide.Glide.with(a).load(R.mipmap.wd).listener(new com.bumptech.glide.request.RequestListener<Integer, com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
            public boolean onException(Exception e, Integer m, com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> t, boolean f) { System.out.println("glide fail " + e); if (e != null) e.printStackTrace(System.out); return false; }
            public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable r, Integer m, com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> t, boolean x, boolean b) { System.out.println("glide ok " + r); return false; }
        }).dontAnimate().into(iv);
        UiTest.idleFor(2000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        UiTest.idleFor(1000);
        System.out.println("PROBE drawable " + iv.getDrawable());
        org.robolectric.shadows.ShadowLog.stream = null;
    }

    @Test
    public void explore() throws Exception {
        UiTest.logIn("u1002", "13800000002", "李华");
        for (String t : new String[]{"评论消息", "系统消息", "审核消息"}) {
            MyMsgListActivity a = Robolectric.buildActivity(MyMsgListActivity.class, new Intent().putExtra("title", t)).setup().get();
            RecyclerView rv = (RecyclerView) a.findViewById(R.id.news_rv);
            UiTest.idleFor(2000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            UiTest.idleFor(500);
            System.out.println("== " + t + " items " + rv.getAdapter().getItemCount() + " children " + rv.getChildCount());
            for (int i = 0; i < rv.getChildCount(); i++) { System.out.println("-- row " + i); dump(rv.getChildAt(i), "  "); }
        }
    }
    static void dump(View v, String ind) {
        System.out.println(ind + v.getClass().getSimpleName() + " vis=" + v.getVisibility() + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "") + (v instanceof ImageView ? " d=" + ((ImageView) v).getDrawable() : "") + " " + v.getWidth() + "x" + v.getHeight());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }
}
