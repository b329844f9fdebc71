/*
 * One like record per news item, persisted through LikeDBModel_Table.
 */
package com.example.gong.news.DBflowModel;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class LikeDBModel extends BaseModel {
    public String newsId;//新闻Id 唯一
    public Boolean isLike;//是否点赞
    public Integer type;
}
