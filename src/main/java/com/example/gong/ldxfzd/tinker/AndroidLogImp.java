/*
 * Routes Tinker's info and error log calls to android.util.Log, and formats the message with
 * String.format only when parameters are given.
 */
package com.example.gong.ldxfzd.tinker;

import android.util.Log;

import com.tencent.tinker.lib.util.TinkerLog;

/**
 * Tinker's log lines, written to the Android log.
 */
public class AndroidLogImp implements TinkerLog.TinkerLogImp {

    @Override
    public void i(String tag, String format, Object... params) {
        // With no params the format text is logged as is, so a lone '%' in it cannot make
        // String.format throw.
        Log.i(tag, params == null || params.length == 0 ? format : String.format(format, params));
    }

    @Override
    public void e(String tag, String format, Object... params) {
        Log.e(tag, params == null || params.length == 0 ? format : String.format(format, params));
    }
}
