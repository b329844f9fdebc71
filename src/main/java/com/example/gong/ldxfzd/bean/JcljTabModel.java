/*
 * A two-level holder for the jclj links: newsList is a list of groups, and each group's data lists
 * its links. Fields are private and have getters only.
 */
package com.example.gong.ldxfzd.bean;

import java.util.List;

/**
 * The jclj link groups: each group has a title and its links.
 */
public class JcljTabModel {

    private List<NewsListBean> newsList;

    public List<NewsListBean> getNewsList() {
        return newsList;
    }

    public static class NewsListBean {

        private String title;
        private List<DataBean> data;

        public String getTitle() {
            return title;
        }

        public List<DataBean> getData() {
            return data;
        }

        /**
         * One link entry, with its title and url.
         */
        public static class DataBean {

            private String title;
            private String url;

            public String getTitle() {
                return title;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
