package com.example.gong.ldxfzd.forum;

import static org.robolectric.Shadows.shadowOf;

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

import app.feed.ForumFragment;
import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "h1800dp")
public class ForumExploreTest {
    static BackendServer server;
    @BeforeClass public static void up() { server = TestServer.start(); }
    @AfterClass public static void down() { server.stop(); }

    @Test
    public void explore() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_news).performClick();
        ForumFragment forum = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof ForumFragment) forum = (ForumFragment) f;
        final RecyclerView rv = (RecyclerView) forum.getView().findViewById(R.id.news_rv);
        UiTest.idleFor(4000);
        System.out.println("items " + rv.getAdapter().getItemCount() + " children " + rv.getChildCount());
        for (int i = 0; i < rv.getChildCount(); i++) { System.out.println("-- row " + i); dump(rv.getChildAt(i), "  "); }
        View zan = rv.getChildAt(1).findViewById(R.id.ic_zan);
        System.out.println("drawable before " + ((android.widget.ImageView) zan).getDrawable());
        UiTest.tap(zan);
        System.out.println("toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        UiTest.idleFor(1000);
        for (int i = 1; i < rv.getChildCount(); i++) { View r = rv.getChildAt(i); System.out.println("row " + i + " " + ((TextView) r.findViewById(R.id.icon_name)).getText() + " zan=" + ((TextView) r.findViewById(R.id.tv_zan_num)).getText()+ " d=" + ((android.widget.ImageView) r.findViewById(R.id.ic_zan)).getDrawable()); }
        android.graphics.drawable.Drawable d = ((android.widget.ImageView) zan).getDrawable();
        if (d instanceof com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable) System.out.println("bmp " + shadowOf(((com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable) d).getBitmap()).getDescription());
    }
    static void dump(View v, String ind) {
        System.out.println(ind + v.getClass().getSimpleName() + " vis=" + v.getVisibility() + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "") + " " + v.getWidth() + "x" + v.getHeight());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }
}
