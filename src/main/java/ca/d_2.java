package ca;

import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.loader.app.DefaultApplicationLike;

/**
 * Tinker set-up for the app: keeps the crash-protect and upgrade-retry flags,
 * and installs Tinker once.
 */
public class d_2 {
    private static final String TAG = "Tinker.TinkerManager";

    private static boolean b;
    private static boolean c;
    private static boolean d;

    public static void a(DefaultApplicationLike appLike) {
    }

    public static void b() {
        b = true;
    }

    public static void a(boolean upgradeRetryEnable) {
        c = upgradeRetryEnable;
    }

    public static void c(DefaultApplicationLike appLike) {
        if (d) {
            TinkerLog.e(TAG, "install tinker, but has installed, ignore");
            return;
        }
        TinkerLog.i(TAG, "install tinker, crash protect %b, upgrade retry %b", b, c);
        TinkerInstaller.install(appLike);
        d = true;
    }
}
