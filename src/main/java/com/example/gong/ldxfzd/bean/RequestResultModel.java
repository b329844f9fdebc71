/*
 * Holds only the result code, kept as text so that codes such as "01" keep their leading zero.
 */
package com.example.gong.ldxfzd.bean;

/**
 * The plain reply of a backend call: result "01" done, "02" none or not found, "04" rule broken.
 */
public class RequestResultModel {

    private String result;

    public String getResult() {
        return result;
    }
}
