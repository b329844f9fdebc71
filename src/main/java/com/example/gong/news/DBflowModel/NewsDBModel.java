/*
 * One news entry with its id, links to the page, cover and video, and a flag for image-and-text
 * content.
 */
package com.example.gong.news.DBflowModel;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class NewsDBModel extends BaseModel {
    public int id;
    public String newsId;//新闻Id
    public String newsUrl;//新闻链接
    public String posterUrl;//新闻封面
    public String videoUrl;//新闻视频
    public Boolean isText;//是否为图文
}
