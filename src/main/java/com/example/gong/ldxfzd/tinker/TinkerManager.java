/*
 * Static set-up for Tinker. initFastCrashProtect and setUpgradeRetryEnable record two flags, and
 * installTinker installs Tinker at most once per process and logs those flags. The flags must be
 * set before installTinker for its log line to show them.
 */
package com.example.gong.ldxfzd.tinker;

import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.loader.app.DefaultApplicationLike;

/**
 * Tinker set-up for the app: keeps the crash-protect and upgrade-retry flags,
 * and installs Tinker once.
 */
public class TinkerManager {
    private static final String TAG = "Tinker.TinkerManager";

    private static boolean fastCrashProtect;
    private static boolean upgradeRetryEnable;
    /**
     * Static, so once set it stays true for the life of the process.
     */
    private static boolean installed;

    public static void setTinkerApplicationLike(DefaultApplicationLike appLike) {
    }

    public static void initFastCrashProtect() {
        fastCrashProtect = true;
    }

    public static void setUpgradeRetryEnable(boolean enable) {
        upgradeRetryEnable = enable;
    }

    public static void installTinker(DefaultApplicationLike appLike) {
        // A second call only logs an error and returns, without installing again.
        if (installed) {
            TinkerLog.e(TAG, "install tinker, but has installed, ignore");
            return;
        }
        TinkerLog.i(TAG, "install tinker, crash protect %b, upgrade retry %b", fastCrashProtect, upgradeRetryEnable);
        TinkerInstaller.install(appLike);
        installed = true;
    }
}
