/*
 * Holds one page of the jstd picture grid as JstdListFragment parses it with Gson: a newsList of
 * items, each with an id, title, abstract, url and image. JstdListFragment keeps all but the last
 * item of each page.
 */
package com.example.gong.ldxfzd.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of the jstd picture grid.
 */
public class JstdModel {

    private List<NewsListBean> newsList;

    public List<NewsListBean> getNewsList() {
        return newsList;
    }

    public static class NewsListBean {

        private String newsid;
        private String title;
        /**
         * The JSON key is "abstract", which is a Java keyword, so the field has another name and
         * SerializedName maps the key to it.
         */
        @SerializedName("abstract")
        private String abstractX;
        private String url;
        private String img;

        public String getNewsid() {
            return newsid;
        }

        public String getTitle() {
            return title;
        }

        public String getAbstractX() {
            return abstractX;
        }

        public String getUrl() {
            return url;
        }

        public String getImg() {
            return img;
        }
    }
}
