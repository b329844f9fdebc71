// Stand-in for the Tinker library: hands Tinker's log lines to the app's log implementation.
package com.tencent.tinker.lib.util;

public class TinkerLog {

    public interface TinkerLogImp {
        void i(String tag, String format, Object... params);

        void e(String tag, String format, Object... params);
    }

    private static TinkerLogImp imp;

    public static void setTinkerLogImp(TinkerLogImp logImp) {
        imp = logImp;
    }

    public static void i(String tag, String format, Object... params) {
        // With no implementation set, lines are dropped in this stub, unlike Tinker, which falls
        // back to android.util.Log.
        if (imp != null) {
            imp.i(tag, format, params);
        }
    }

    public static void e(String tag, String format, Object... params) {
        if (imp != null) {
            imp.e(tag, format, params);
        }
    }
}
