// Stand-in for NoHttp's Logger: when debug is on, logs each request and its reply under the tag.
package com.yolanda.nohttp;

import android.util.Log;

public class Logger {

    private static boolean debug;
    private static String tag = "NoHttp";

    public static void setDebug(boolean debug) {
        Logger.debug = debug;
    }

    public static void setTag(String tag) {
        Logger.tag = tag;
    }

    static void print(String message) {
        if (debug) {
            Log.d(tag, message);
        }
    }
}
