package com.example.gong.ldxfzd.bean;

/**
 * An entry of NewsListModel's lists; nothing reads its fields.
 */
public class NewsDetailModel {
}
