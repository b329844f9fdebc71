/*
 * Mutable holder for one page of rows: a result string, a hasNextPage flag and a list of
 * VarListBean entries. Each row carries fourteen fields, all strings except the int ROW_ID.
 * Accessors read or write one field each with no checks or copying, so the model holds exactly
 * what its setters were given.
 */
package com.example.gong.ldxfzd.bean;

import java.util.List;

public class MyMessageListModel {

    private String result;
    /**
     * Primitive boolean, so a model whose flag was never set reports false, the same as a real
     * last page.
     */
    private boolean hasNextPage;
    /**
     * Stored and returned as the same reference; null until setVarList is called, so iterate only
     * after a null check.
     */
    private List<VarListBean> varList;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * The boolean getter takes the is prefix, giving isHasNextPage rather than getHasNextPage.
     */
    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public List<VarListBean> getVarList() {
        return varList;
    }

    public void setVarList(List<VarListBean> varList) {
        this.varList = varList;
    }

    /**
     * Static nested row type; the accessors are not in field order, but each pair matches one
     * field by its exact name.
     */
    public static class VarListBean {

        /**
         * The only int in the row: it reads 0 when never set, while every other field reads null.
         */
        private int ROW_ID;
        /**
         * Held as a string, not a boolean, so a check on it compares text and a never-set value is
         * null.
         */
        private String P_READSTATUS;
        private String DOC_PUBURL;
        private String DOC_TITLE;
        private String DOC_ID;
        private String PHOTOS;
        private String TYPE;
        private String COM_CONTENT;
        private String APPCOMMENT_ID;
        private String POST_TIME;
        private String USER_NAME;
        private String USER_ID;
        private String STATUS;
        private String PARENT_ID;

        public String getDOC_ID() {
            return DOC_ID;
        }

        public void setDOC_ID(String DOC_ID) {
            this.DOC_ID = DOC_ID;
        }

        public String getUSER_ID() {
            return USER_ID;
        }

        public void setUSER_ID(String USER_ID) {
            this.USER_ID = USER_ID;
        }

        public String getUSER_NAME() {
            return USER_NAME;
        }

        public void setUSER_NAME(String USER_NAME) {
            this.USER_NAME = USER_NAME;
        }

        public int getROW_ID() {
            return ROW_ID;
        }

        public void setROW_ID(int ROW_ID) {
            this.ROW_ID = ROW_ID;
        }

        public String getP_READSTATUS() {
            return P_READSTATUS;
        }

        public void setP_READSTATUS(String P_READSTATUS) {
            this.P_READSTATUS = P_READSTATUS;
        }

        public String getCOM_CONTENT() {
            return COM_CONTENT;
        }

        public void setCOM_CONTENT(String COM_CONTENT) {
            this.COM_CONTENT = COM_CONTENT;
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

        public String getSTATUS() {
            return STATUS;
        }

        public void setSTATUS(String STATUS) {
            this.STATUS = STATUS;
        }

        public String getPARENT_ID() {
            return PARENT_ID;
        }

        public void setPARENT_ID(String PARENT_ID) {
            this.PARENT_ID = PARENT_ID;
        }

        public String getTYPE() {
            return TYPE;
        }

        public void setTYPE(String TYPE) {
            this.TYPE = TYPE;
        }

        public String getPHOTOS() {
            return PHOTOS;
        }

        public void setPHOTOS(String PHOTOS) {
            this.PHOTOS = PHOTOS;
        }

        public String getDOC_TITLE() {
            return DOC_TITLE;
        }

        public void setDOC_TITLE(String DOC_TITLE) {
            this.DOC_TITLE = DOC_TITLE;
        }

        public String getDOC_PUBURL() {
            return DOC_PUBURL;
        }

        public void setDOC_PUBURL(String DOC_PUBURL) {
            this.DOC_PUBURL = DOC_PUBURL;
        }
    }
}
