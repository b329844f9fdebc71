/*
 * Holds the values of one channel row (id, channel id and name, two flags, sort position) that
 * TabDBModel_Table reads and writes.
 */
package com.example.gong.news.DBflowModel;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * Description: 与频道相关
 */
public class TabDBModel extends BaseModel
{

    public int id;
    // 频道ID
    public String newsChannelId;
    // 频道名称
    public String newsChannelName;
    public Boolean newsChannelSelect;
    //  *****   固定频道   ******
    public Boolean newsChannelFixed;
    //  频道排序的    *****index****
    public int newsindex;
}
