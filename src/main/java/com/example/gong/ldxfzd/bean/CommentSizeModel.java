/*
 * A reply holder with getters only; commsize is a String, so a caller that needs a number must
 * parse it.
 */
package com.example.gong.ldxfzd.bean;

/**
 * The reply of getCommCount; commsize is text holding the number of comments.
 */
public class CommentSizeModel {

    private String result;
    private String commsize;

    public String getResult() {
        return result;
    }

    public String getCommsize() {
        return commsize;
    }
}
