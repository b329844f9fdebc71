/*
 * Mutable holder for one response: a result string, an int commsize and a list of PdListBean rows,
 * each row a set of string fields plus an int LIKECOUNT. State lives only in the fields, and each
 * accessor reads or writes one field with no checks, so unset values stay null, or 0 for the ints.
 * No call order is needed.
 */
package com.example.gong.ldxfzd.bean;

import java.util.List;

public class CommentListModel {

    /**
     * Kept apart from the list: nothing here ties commsize to pdList.size(), so the two can
     * disagree.
     */
    private int commsize;
    private String result;
    /**
     * Held by reference: setPdList stores the caller's list and getPdList hands back that same
     * list, so changes made through either side show in the model; null until set.
     */
    private List<PdListBean> pdList;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public int getCommsize() {
        return commsize;
    }

    public void setCommsize(int commsize) {
        this.commsize = commsize;
    }

    public List<PdListBean> getPdList() {
        return pdList;
    }

    public void setPdList(List<PdListBean> pdList) {
        this.pdList = pdList;
    }

    /**
     * Static nested, so rows can be built without an outer CommentListModel; accessor names repeat
     * the upper-case field names exactly, e.g. getAPPCOMMENT_ID for APPCOMMENT_ID.
     */
    public static class PdListBean {

        private String PARENTUSER;
        private String USER_NAME;
        private String COM_CONTENT;
        /**
         * Int, so a row that never gets a value reads 0 rather than null.
         */
        private int LIKECOUNT;
        private String APPCOMMENT_ID;
        private String POST_TIME;
        private String PARENT_ID;
        private String PHOTOS;

        public String getPARENTUSER() {
            return PARENTUSER;
        }

        public void setPARENTUSER(String PARENTUSER) {
            this.PARENTUSER = PARENTUSER;
        }

        public String getUSER_NAME() {
            return USER_NAME;
        }

        public void setUSER_NAME(String USER_NAME) {
            this.USER_NAME = USER_NAME;
        }

        public String getCOM_CONTENT() {
            return COM_CONTENT;
        }

        public void setCOM_CONTENT(String COM_CONTENT) {
            this.COM_CONTENT = COM_CONTENT;
        }

        public int getLIKECOUNT() {
            return LIKECOUNT;
        }

        public void setLIKECOUNT(int LIKECOUNT) {
            this.LIKECOUNT = LIKECOUNT;
        }

        public String getAPPCOMMENT_ID() {
            return APPCOMMENT_ID;
        }

        public void setAPPCOMMENT_ID(String APPCOMMENT_ID) {
            this.APPCOMMENT_ID = APPCOMMENT_ID;
        }

        public String getPOST_TIME() {
            return POST_TIME;
        }

        public void setPOST_TIME(String POST_TIME) {
            this.POST_TIME = POST_TIME;
        }

        public String getPARENT_ID() {
            return PARENT_ID;
        }

        public void setPARENT_ID(String PARENT_ID) {
            this.PARENT_ID = PARENT_ID;
        }

        public String getPHOTOS() {
            return PHOTOS;
        }

        public void setPHOTOS(String PHOTOS) {
            this.PHOTOS = PHOTOS;
        }
    }
}
