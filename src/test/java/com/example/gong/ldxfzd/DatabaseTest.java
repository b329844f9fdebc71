package com.example.gong.ldxfzd;

import static org.junit.Assert.assertEquals;

import com.example.gong.news.DBflowModel.NewsDBModel;
import com.example.gong.news.DBflowModel.NewsDBModel_Table;
import com.example.gong.news.DBflowModel.TabDBModel;
import com.example.gong.news.DBflowModel.TabDBModel_Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The app's tables through the calls its screens make. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    @Test
    public void selectedChannelsComeBackInNewsindexOrder() {
        saveChannel("xfzdsy/c/", "C", true, 2);
        saveChannel("xfzdsy/a/", "A", true, 0);
        saveChannel("xfzdsy/x/", "X", false, 1);
        saveChannel("xfzdsy/b/", "B", true, 1);

        List<TabDBModel> selected = SQLite.select().from(TabDBModel.class)
                .where(TabDBModel_Table.newsChannelSelect.eq(true))
                .orderBy(TabDBModel_Table.newsindex, true).queryList();

        assertEquals(3, selected.size());
        assertEquals("A", selected.get(0).newsChannelName);
        assertEquals("B", selected.get(1).newsChannelName);
        assertEquals("C", selected.get(2).newsChannelName);
        assertEquals("xfzdsy/c/", selected.get(2).newsChannelId);
    }

    @Test
    public void deletingABookmarkByUrlRemovesOnlyThatOne() {
        saveBookmark("first", "http://127.0.0.1/pub/a.html");
        saveBookmark("second", "http://127.0.0.1/pub/b.html");

        SQLite.delete().from(NewsDBModel.class).where(NewsDBModel_Table.newsUrl.eq("http://127.0.0.1/pub/a.html")).query();

        List<NewsDBModel> left = SQLite.select().from(NewsDBModel.class).queryList();
        assertEquals(1, left.size());
        assertEquals("second", left.get(0).newsId);
    }

    private void saveChannel(String id, String name, boolean selected, int index) {
        TabDBModel channel = new TabDBModel();
        channel.newsChannelId = id;
        channel.newsChannelName = name;
        channel.newsChannelSelect = selected;
        channel.newsChannelFixed = false;
        channel.newsindex = index;
        channel.save();
    }

    private void saveBookmark(String title, String url) {
        NewsDBModel bookmark = new NewsDBModel();
        bookmark.newsId = title;
        bookmark.newsUrl = url;
        bookmark.isText = true;
        bookmark.save();
    }
}
