/*
 * Mutable holder for a page of rows: result, hasNextPage and a list of VarListBean entries, each
 * with an int ROW_ID and four strings. Each accessor reads or writes one field with no checks, so
 * unset strings are null, ROW_ID is 0 and hasNextPage is false.
 */
package com.example.gong.ldxfzd.bean;

import java.util.List;

public class XtxxListModel {

    private String result;
    private boolean hasNextPage;
    /**
     * The same reference goes in and comes out; callers must check for null before iterating.
     */
    private List<VarListBean> varList;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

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
     * Static nested, so rows can be created without an outer model; each getter returns what its
     * setter last stored.
     */
    public static class VarListBean {

        private int ROW_ID;
        private String SOURCE;
        private String CONTENT;
        private String PUBTIME;
        private String TITLE;

        public String getSOURCE() {
            return SOURCE;
        }

        public void setSOURCE(String SOURCE) {
            this.SOURCE = SOURCE;
        }

        public String getCONTENT() {
            return CONTENT;
        }

        public void setCONTENT(String CONTENT) {
            this.CONTENT = CONTENT;
        }

        public int getROW_ID() {
            return ROW_ID;
        }

        public void setROW_ID(int ROW_ID) {
            this.ROW_ID = ROW_ID;
        }

        public String getPUBTIME() {
            return PUBTIME;
        }

        public void setPUBTIME(String PUBTIME) {
            this.PUBTIME = PUBTIME;
        }

        public String getTITLE() {
            return TITLE;
        }

        public void setTITLE(String TITLE) {
            this.TITLE = TITLE;
        }
    }
}
