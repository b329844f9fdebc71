/*
 * An article with a title, body, share link and a list of pictures, each picture given by its src.
 */
package com.example.gong.ldxfzd.bean;

import java.util.List;

/**
 * An article as NewsApi.getNewsDetail serves it (the value under the article's id).
 */
public class NewsDetail {

    private String title;
    private String body;
    private String shareLink;
    private List<ImgBean> img;

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getShareLink() {
        return shareLink;
    }

    public List<ImgBean> getImg() {
        return img;
    }

    /**
     * One picture of the article, referred to by its src text.
     */
    public static class ImgBean {

        private String src;

        public String getSrc() {
            return src;
        }
    }
}
