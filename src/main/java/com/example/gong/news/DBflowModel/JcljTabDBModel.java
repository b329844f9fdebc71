/*
 * One news channel entry, with its selected and fixed flags and an index, persisted through
 * JcljTabDBModel_Table.
 */
package com.example.gong.news.DBflowModel;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class JcljTabDBModel extends BaseModel {
    public int id;
    public String newsChannelId;
    public String newsChannelName;
    public Boolean newsChannelSelect;
    //是否是固定的频道
    public Boolean newsChannelFixed;
    public int newsindex;//记录该频道属于初始化的哪部分
}
