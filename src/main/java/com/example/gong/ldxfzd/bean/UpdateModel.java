/*
 * Mutable holder with a result string, a top-level ABANDON string and one PdBean of release
 * details. PdBean has one int, RELEASE, and seven strings, including RELEASE_SIZE held as text.
 * Each accessor reads or writes one field unchecked, so unset strings read null and RELEASE reads
 * 0.
 */
package com.example.gong.ldxfzd.bean;

public class UpdateModel {

    private PdBean pd;
    private String result;
    /**
     * Sits on the outer model, not inside PdBean, so it can be read even when pd is null.
     */
    private String ABANDON;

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

    public String getABANDON() {
        return ABANDON;
    }

    public void setABANDON(String ABANDON) {
        this.ABANDON = ABANDON;
    }

    public static class PdBean {

        /**
         * A string, not a number, so any arithmetic on it needs parsing and null handling first.
         */
        private String RELEASE_SIZE;
        private String SYSTEM_ID;
        private String UPDATE_DESC;
        private String APKNAME;
        /**
         * The only int in PdBean: 0 when never set.
         */
        private int RELEASE;
        private String APPNAME;
        /**
         * Lower-case, so its accessors are getUrl and setUrl, the same names as in
         * TinkerUpdateModel.PdBean.
         */
        private String url;
        private String version;

        public String getRELEASE_SIZE() {
            return RELEASE_SIZE;
        }

        public void setRELEASE_SIZE(String RELEASE_SIZE) {
            this.RELEASE_SIZE = RELEASE_SIZE;
        }

        public String getSYSTEM_ID() {
            return SYSTEM_ID;
        }

        public void setSYSTEM_ID(String SYSTEM_ID) {
            this.SYSTEM_ID = SYSTEM_ID;
        }

        public String getUPDATE_DESC() {
            return UPDATE_DESC;
        }

        public void setUPDATE_DESC(String UPDATE_DESC) {
            this.UPDATE_DESC = UPDATE_DESC;
        }

        public String getAPKNAME() {
            return APKNAME;
        }

        public void setAPKNAME(String APKNAME) {
            this.APKNAME = APKNAME;
        }

        public int getRELEASE() {
            return RELEASE;
        }

        public void setRELEASE(int RELEASE) {
            this.RELEASE = RELEASE;
        }

        public String getAPPNAME() {
            return APPNAME;
        }

        public void setAPPNAME(String APPNAME) {
            this.APPNAME = APPNAME;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }
}
