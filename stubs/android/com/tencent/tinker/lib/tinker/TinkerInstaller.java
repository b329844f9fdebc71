// Stand-in for the Tinker library: installs Tinker and records a received patch (it is not loaded).
package com.tencent.tinker.lib.tinker;

import android.content.Context;

import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.loader.app.DefaultApplicationLike;

import java.io.File;

public class TinkerInstaller {

    private static final String TAG = "Tinker.TinkerInstaller";

    /**
     * This stub returns nothing, unlike Tinker's installer, which returns the installed Tinker.
     */
    public static void install(DefaultApplicationLike applicationLike) {
        Tinker.install();
        TinkerLog.i(TAG, "tinker installed");
    }

    public static void setLogIml(TinkerLog.TinkerLogImp imp) {
        TinkerLog.setTinkerLogImp(imp);
    }

    /** A patch file that exists is recorded in the log; a missing one is refused. */
    public static void onReceiveUpgradePatch(Context context, String patchLocation) {
        Tinker.with(context);
        if (new File(patchLocation).isFile()) {
            TinkerLog.i(TAG, "receive patch: %s", patchLocation);
        } else {
            TinkerLog.e(TAG, "patch file not found: %s", patchLocation);
        }
    }
}
