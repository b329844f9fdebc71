package com.example.gong.ldxfzd.main;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import com.example.gong.ldxfzd.TestServer;
import com.example.gong.ldxfzd.UiTest;
import com.example.gong.ldxfzd.activity.MainActivity;
import com.example.gong.ldxfzd.utils.ThemeUtils;
import com.example.gong.news.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest {
    private static BackendServer server;

    @BeforeClass
    public static void up() { server = TestServer.start(); }

    @AfterClass
    public static void down() { server.stop(); }

    @Test
    public void night() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        UiTest.idleFor(1000);
        DrawerLayout d = (DrawerLayout) a.findViewById(R.id.drawlayout_main);
        d.openDrawer(GravityCompat.START);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        System.out.println("open " + d.isDrawerOpen(GravityCompat.START));
        NavigationView nv = (NavigationView) a.findViewById(R.id.nav_view);
        nv.getMenu().performIdentifierAction(R.id.nav_nightmode, 0);
        System.out.println("same " + (c.get() == a) + " destroyed " + a.isDestroyed());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        System.out.println("open " + d.isDrawerOpen(GravityCompat.START) + " night " + ThemeUtils.isNightMode());
        System.out.println("next " + shadowOf(a).getNextStartedActivity());
        System.out.println("same " + (c.get() == a) + " destroyed " + a.isDestroyed());
    }
}
