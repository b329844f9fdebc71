/*
 * Mutable holder for one result string and one PdBean record of eight string fields. It carries
 * the same fields as ShMsgModel.VarListBean minus ROW_ID, but the two types are separate, so a row
 * from one cannot be passed where the other is wanted without copying each field.
 */
package com.example.gong.ldxfzd.bean;

public class SingleBBSModel {

    /**
     * Single record held by reference; null until setPd is called, so guard before reading its
     * fields.
     */
    private PdBean pd;
    private String result;

    public PdBean getPd() {
        return pd;
    }

    public void setPd(PdBean pd) {
        this.pd = pd;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * All-String static nested type: every field starts null, and each getter returns exactly what
     * its setter last stored.
     */
    public static class PdBean {

        private String APPBBSDOC_ID;
        private String NAME;
        private String CONTENT;
        private String CREATEUSER;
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
