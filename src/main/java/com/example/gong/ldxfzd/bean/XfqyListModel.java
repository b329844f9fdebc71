/*
 * Mutable holder for a page of rows whose VarListBean entries implement MultiItemEntity from the
 * BaseRecyclerViewAdapterHelper library. The outer fields, result, hasNextPage and varList, are
 * plain accessor pairs. Each row works out its item type from PATH on every call, so changing PATH
 * through setPATH changes the type the row reports next.
 */
package com.example.gong.ldxfzd.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class XfqyListModel {

    private String result;
    /**
     * False until set.
     */
    private boolean hasNextPage;
    /**
     * Stored and returned by reference; null until setVarList runs.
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
     * Implements MultiItemEntity so each row reports its own item type through getItemType.
     * LIKECOUNT, COMMENTCOUNT and ROW_ID are ints that read 0 when never set.
     */
    public static class VarListBean implements MultiItemEntity {

        private int ROW_ID;
        /**
         * Read by getItemType, so its value decides which item type the row reports.
         */
        private String PATH;
        private String NAME;
        private String CONTENT;
        private String PHOTOS;
        private int LIKECOUNT;
        private String PUBTIME;
        private int COMMENTCOUNT;
        private String APPBBSDOC_ID;

        public int getCOMMENTCOUNT() {
            return COMMENTCOUNT;
        }

        public void setCOMMENTCOUNT(int COMMENTCOUNT) {
            this.COMMENTCOUNT = COMMENTCOUNT;
        }

        public String getNAME() {
            return NAME;
        }

        public void setNAME(String NAME) {
            this.NAME = NAME;
        }

        public String getAPPBBSDOC_ID() {
            return APPBBSDOC_ID;
        }

        public void setAPPBBSDOC_ID(String APPBBSDOC_ID) {
            this.APPBBSDOC_ID = APPBBSDOC_ID;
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

        public String getPATH() {
            return PATH;
        }

        public void setPATH(String PATH) {
            this.PATH = PATH;
        }

        public int getLIKECOUNT() {
            return LIKECOUNT;
        }

        public void setLIKECOUNT(int LIKECOUNT) {
            this.LIKECOUNT = LIKECOUNT;
        }

        public String getPUBTIME() {
            return PUBTIME;
        }

        public void setPUBTIME(String PUBTIME) {
            this.PUBTIME = PUBTIME;
        }

        public String getPHOTOS() {
            return PHOTOS;
        }

        public void setPHOTOS(String PHOTOS) {
            this.PHOTOS = PHOTOS;
        }

        /**
         * Calling equals on the literal keeps a null PATH from throwing: PATH "" gives 0, while
         * null or "a.jpg" both give 1, so a row that never got a PATH reports type 1.
         */
        @Override
        public int getItemType() {
            // 0 for an empty path, 1 otherwise
            return "".equals(getPATH())?0:1;
        }
    }
}
