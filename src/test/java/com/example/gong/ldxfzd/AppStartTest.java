package com.example.gong.ldxfzd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v7.app.AppCompatDelegate;

import com.example.gong.ldxfzd.applicaiton.MyApp;
import com.example.gong.ldxfzd.applicaiton.MyApplication;
import com.example.gong.ldxfzd.utils.ThemeUtils;
import com.example.gong.news.DBflowModel.JcljTabDBModel;
import com.example.gong.news.DBflowModel.LikeDBModel;
import com.example.gong.news.DBflowModel.NewsDBModel;
import com.example.gong.news.DBflowModel.TabDBModel;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The process start as the manifest runs it: MyApplication creates MyApp and runs its start-up. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void manifestApplicationStartsMyAppWithDatabaseAndDayMode() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        assertSame(app, MyApp.getAppContext());

        assertTrue(app.getDatabasePath("TabDatabase.db").exists());
        for (Class<?> table : new Class<?>[]{TabDBModel.class, JcljTabDBModel.class, NewsDBModel.class, LikeDBModel.class}) {
            assertTrue(SQLite.select().from(table).queryList().isEmpty());
        }

        assertFalse(ThemeUtils.isNightMode());
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }
}
