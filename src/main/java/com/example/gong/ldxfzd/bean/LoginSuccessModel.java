/*
 * Mutable holder pairing a result string with one nested PdBean of seven string fields. Each
 * accessor touches a single field and does no checks, so a model whose pd was never set returns
 * null from getPd, and callers must test it before reading any PdBean field.
 */
package com.example.gong.ldxfzd.bean;

public class LoginSuccessModel {

    /**
     * A single object, not a list; setPd keeps the reference it is given, so later edits to that
     * PdBean show here.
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
     * Static nested and all String: every field starts null, including USER_ID and PHOTOS, and
     * each accessor name copies its field name letter for letter.
     */
    public static class PdBean {

        private String PHONE;
        private String LOCATION_CITY_NAME;
        private String NAME;
        private String USER_ID;
        private String SELOCATION_NAME;
        private String LOCATION_NAME;
        private String PHOTOS;

        public String getPHONE() {
            return PHONE;
        }

        public void setPHONE(String PHONE) {
            this.PHONE = PHONE;
        }

        public String getLOCATION_CITY_NAME() {
            return LOCATION_CITY_NAME;
        }

        public void setLOCATION_CITY_NAME(String LOCATION_CITY_NAME) {
            this.LOCATION_CITY_NAME = LOCATION_CITY_NAME;
        }

        public String getNAME() {
            return NAME;
        }

        public void setNAME(String NAME) {
            this.NAME = NAME;
        }

        public String getUSER_ID() {
            return USER_ID;
        }

        public void setUSER_ID(String USER_ID) {
            this.USER_ID = USER_ID;
        }

        public String getSELOCATION_NAME() {
            return SELOCATION_NAME;
        }

        public void setSELOCATION_NAME(String SELOCATION_NAME) {
            this.SELOCATION_NAME = SELOCATION_NAME;
        }

        public String getLOCATION_NAME() {
            return LOCATION_NAME;
        }

        public void setLOCATION_NAME(String LOCATION_NAME) {
            this.LOCATION_NAME = LOCATION_NAME;
        }

        public String getPHOTOS() {
            return PHOTOS;
        }

        public void setPHOTOS(String PHOTOS) {
            this.PHOTOS = PHOTOS;
        }
    }
}
