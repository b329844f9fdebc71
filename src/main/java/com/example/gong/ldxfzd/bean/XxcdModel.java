/*
 * Holds one page of the video list: videoList for the rows and bannerList for the banner. Both
 * element types carry a video id, title, video url, poster url and html url; rows also carry a
 * type, release date and image.
 */
package com.example.gong.ldxfzd.bean;

import java.util.List;

/**
 * A page of the video list (xxcd) with its banner.
 */
public class XxcdModel {

    private List<VideoListBean> videoList;
    private List<BannerListBean> bannerList;

    public List<VideoListBean> getVideoList() {
        return videoList;
    }

    public List<BannerListBean> getBannerList() {
        return bannerList;
    }

    /**
     * A video, or a topic page (videoType "topic") shown by its img.
     */
    public static class VideoListBean {

        private String videoId;
        private String videoTitle;
        /**
         * The value that separates ordinary videos from topic entries such as "topic".
         */
        private String videoType;
        private String videoUrl;
        private String posterUrl;
        private String htmlUrl;
        /**
         * Kept as the text received; nothing here parses it.
         */
        private String relDate;
        private String img;

        public String getVideoId() {
            return videoId;
        }

        public String getVideoTitle() {
            return videoTitle;
        }

        public String getVideoType() {
            return videoType;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getPosterUrl() {
            return posterUrl;
        }

        public String getHtmlUrl() {
            return htmlUrl;
        }

        public String getRelDate() {
            return relDate;
        }

        public String getImg() {
            return img;
        }
    }

    /**
     * A banner entry that shares the id, title and url fields of VideoListBean but has no type,
     * release date or img.
     */
    public static class BannerListBean {

        private String videoId;
        private String videoTitle;
        private String videoUrl;
        private String posterUrl;
        private String htmlUrl;

        public String getVideoId() {
            return videoId;
        }

        public String getVideoTitle() {
            return videoTitle;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getPosterUrl() {
            return posterUrl;
        }

        public String getHtmlUrl() {
            return htmlUrl;
        }
    }
}
