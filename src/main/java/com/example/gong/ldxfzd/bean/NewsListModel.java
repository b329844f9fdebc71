/*
 * Holds two independent lists of NewsDetailModel, typed as ArrayList rather than List, each stored
 * and returned as the same reference and null until its setter runs.
 */
package com.example.gong.ldxfzd.bean;

import java.util.ArrayList;

public class NewsListModel {

    private ArrayList<NewsDetailModel> newsList;
    private ArrayList<NewsDetailModel> bannerList;

    public ArrayList<NewsDetailModel> getNewsList() {
        return newsList;
    }

    public void setNewsList(ArrayList<NewsDetailModel> newsList) {
        this.newsList = newsList;
    }

    public ArrayList<NewsDetailModel> getBannerList() {
        return bannerList;
    }

    public void setBannerList(ArrayList<NewsDetailModel> bannerList) {
        this.bannerList = bannerList;
    }

}
