// Stand-in for the Tinker library: the installed Tinker; patches are not loaded here.
package com.tencent.tinker.lib.tinker;

import android.content.Context;

public class Tinker {

    private static Tinker instance;

    static void install() {
        instance = new Tinker();
    }

    public static Tinker with(Context context) {
        if (instance == null) {
            // This stub throws IllegalStateException, unlike Tinker, which throws its own
            // TinkerRuntimeException.
            throw new IllegalStateException("you must install tinker before get tinker instance");
        }
        return instance;
    }
}
