/*
 * Flat holder of four strings, result and three counts, each read and written by its own accessor
 * pair. The counts are strings, not ints, so a caller needing a number must parse them and handle
 * null when a value was never set.
 */
package com.example.gong.ldxfzd.bean;

public class MyMessageCountModel {

    private String result;
    private String auditMsgCount;
    private String commMsgCount;
    private String sysMsgCount;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getAuditMsgCount() {
        return auditMsgCount;
    }

    public void setAuditMsgCount(String auditMsgCount) {
        this.auditMsgCount = auditMsgCount;
    }

    public String getCommMsgCount() {
        return commMsgCount;
    }

    public void setCommMsgCount(String commMsgCount) {
        this.commMsgCount = commMsgCount;
    }

    public String getSysMsgCount() {
        return sysMsgCount;
    }

    public void setSysMsgCount(String sysMsgCount) {
        this.sysMsgCount = sysMsgCount;
    }
}
