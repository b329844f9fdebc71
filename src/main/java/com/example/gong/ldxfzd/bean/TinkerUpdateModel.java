/*
 * Mutable holder pairing a result string with one PdBean of update details: two int fields,
 * APPRELEASE and FIXRELEASE, and seven strings. Accessors only read or write one field, with no
 * parsing, range checks or comparison between the two ints, so any logic that compares them lives
 * outside this class.
 */
package com.example.gong.ldxfzd.bean;

public class TinkerUpdateModel {

    /**
     * Null until setPd runs; the reference passed in is kept as is.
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

    public static class PdBean {

        /**
         * Int, so it reads 0 when never set, and that 0 cannot be told apart from a real 0.
         */
        private int APPRELEASE;
        private String SYSTEM_ID;
        private String UPDATE_DESC;
        private String APKNAME;
        /**
         * Also an int that reads 0 when never set, held apart from APPRELEASE with nothing linking
         * the two.
         */
        private int FIXRELEASE;
        private String FIXFILENAME;
        private String APPNAME;
        /**
         * Lower-case url and version, unlike the upper-case fields, give the accessors getUrl and
         * getVersion.
         */
        private String url;
        private String version;

        public int getAPPRELEASE() {
            return APPRELEASE;
        }

        public void setAPPRELEASE(int APPRELEASE) {
            this.APPRELEASE = APPRELEASE;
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

        public int getFIXRELEASE() {
            return FIXRELEASE;
        }

        public void setFIXRELEASE(int FIXRELEASE) {
            this.FIXRELEASE = FIXRELEASE;
        }

        public String getFIXFILENAME() {
            return FIXFILENAME;
        }

        public void setFIXFILENAME(String FIXFILENAME) {
            this.FIXFILENAME = FIXFILENAME;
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
