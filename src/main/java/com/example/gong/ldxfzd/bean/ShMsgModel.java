/*
 * Mutable holder for a page of rows with the same outer shape as the other list models here:
 * result, hasNextPage and varList. Each VarListBean row holds eight strings and an int ROW_ID.
 * Accessors are plain single-field reads and writes, so nothing checks that varList and
 * hasNextPage agree.
 */
package com.example.gong.ldxfzd.bean;

import java.util.List;

public class ShMsgModel {

    private String result;
    /**
     * Primitive boolean: false when never set.
     */
    private boolean hasNextPage;
    /**
     * setVarList keeps the given list itself and getVarList returns that list, so edits made by a
     * caller change this model.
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
     * Static nested row; its fields match SingleBBSModel.PdBean plus the added ROW_ID, but the two
     * types are unrelated, so values move between them only field by field.
     */
    public static class VarListBean {

        private String APPBBSDOC_ID;
        private String NAME;
        private String CONTENT;
        private String CREATEUSER;
        /**
         * Int, read as 0 when never set, unlike the string fields, which read null.
         */
        private int ROW_ID;
        private String PATH;
        private String STATUS;
        private String CREATETIME;
        private String PHOTOS;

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

        public String getCREATEUSER() {
            return CREATEUSER;
        }

        public void setCREATEUSER(String CREATEUSER) {
            this.CREATEUSER = CREATEUSER;
        }

        public String getCREATETIME() {
            return CREATETIME;
        }

        public void setCREATETIME(String CREATETIME) {
            this.CREATETIME = CREATETIME;
        }

        public String getSTATUS() {
            return STATUS;
        }

        public void setSTATUS(String STATUS) {
            this.STATUS = STATUS;
        }

        public String getPHOTOS() {
            return PHOTOS;
        }

        public void setPHOTOS(String PHOTOS) {
            this.PHOTOS = PHOTOS;
        }
    }
}
