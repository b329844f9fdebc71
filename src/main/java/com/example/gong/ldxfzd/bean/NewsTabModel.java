/*
 * Holds a news channel page as two lists: rows and banner entries. Each row reports a view type to
 * NewsTabAdapter through MultiItemEntity, so the multi-type adapter picks a layout for each row
 * from its picture count.
 */
package com.example.gong.ldxfzd.bean;

import adapter.NewsTabAdapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * A page of a news channel: its rows and, on the first channel, the banner.
 */
public class NewsTabModel {

    private List<NewsListBean> newsList;
    private List<BannerListBean> bannerList;

    public List<NewsListBean> getNewsList() {
        return newsList;
    }

    public List<BannerListBean> getBannerList() {
        return bannerList;
    }

    /**
     * A row; its type follows NewsTabAdapter's by the number of pictures: one, three or more, two,
     * none.
     */
    public static class NewsListBean implements MultiItemEntity {

        private String newsid;
        private String title;
        private String date;
        private String url;
        private String newsType;
        private List<String> img;

        public String getNewsid() {
            return newsid;
        }

        public String getTitle() {
            return title;
        }

        public String getDate() {
            return date;
        }

        public String getUrl() {
            return url;
        }

        public String getNewsType() {
            return newsType;
        }

        public List<String> getImg() {
            return img;
        }

        @Override
        public int getItemType() {
            // A null img list counts as zero pictures, so it gives TYPE_NO_PHOTO instead of
            // failing on size().
            int count = img == null ? 0 : img.size();
            // The checks run in this order: 1, then 3 or more, then 2. For example, five pictures
            // give TYPE_THREE_PHOTOS, and zero pictures fall through to TYPE_NO_PHOTO.
            return count == 1 ? NewsTabAdapter.TYPE_SINGLE_PHOTO : count >= 3 ? NewsTabAdapter.TYPE_THREE_PHOTOS
                    : count == 2 ? NewsTabAdapter.TYPE_TWO_PHOTOS : NewsTabAdapter.TYPE_NO_PHOTO;
        }
    }

    /**
     * A banner entry with an id, title, url and a single img String, unlike rows, which carry a
     * list of images.
     */
    public static class BannerListBean {

        private String newsid;
        private String title;
        private String url;
        private String img;

        public String getNewsid() {
            return newsid;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getImg() {
            return img;
        }
    }
}
