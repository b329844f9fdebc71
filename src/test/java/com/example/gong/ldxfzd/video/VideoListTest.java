package com.example.gong.ldxfzd.video;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.gong.ldxfzd.TestServer;
import com.example.gong.ldxfzd.UiTest;
import com.example.gong.ldxfzd.activity.MainActivity;
import com.example.gong.news.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.feed.VideoListFragment;
import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class VideoListTest {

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

    @Test
    public void explore() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_luntan).performClick();
        VideoListFragment f = null;
        for (Fragment x : main.getSupportFragmentManager().getFragments()) if (x instanceof VideoListFragment) f = (VideoListFragment) x;
        final RecyclerView rv = (RecyclerView) f.getView().findViewById(R.id.news_rv);
        UiTest.idleUntil(() -> rv.getAdapter().getItemCount() > 1);
        UiTest.idleFor(500);
        dump(rv, "");
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        for (int i = 0; i < 10; i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); UiTest.idleFor(300); }
        System.out.println("count " + rv.getAdapter().getItemCount());
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        for (int i = 0; i < 10; i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); UiTest.idleFor(300); }
        System.out.println("count " + rv.getAdapter().getItemCount());
        dump(rv, "");
    }
}
