// Stand-in for the Tinker library: creates the ApplicationLike it names and forwards the lifecycle to it.
package com.tencent.tinker.loader.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public abstract class TinkerApplication extends Application {

    private final int tinkerFlags;
    private final String delegateClassName;
    private final boolean tinkerLoadVerifyFlag;
    private DefaultApplicationLike applicationLike;

    protected TinkerApplication(int tinkerFlags, String delegateClassName, String loaderClassName,
                                boolean tinkerLoadVerifyFlag) {
        // The loaderClassName argument is dropped, so no loader runs, unlike Tinker, whose
        // application runs it to load an installed patch.
        this.tinkerFlags = tinkerFlags;
        this.delegateClassName = delegateClassName;
        this.tinkerLoadVerifyFlag = tinkerLoadVerifyFlag;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        try {
            applicationLike = (DefaultApplicationLike) Class.forName(delegateClassName)
                    .getConstructor(Application.class, int.class, boolean.class, long.class, long.class, Intent.class)
                    .newInstance(this, tinkerFlags, tinkerLoadVerifyFlag, SystemClock.elapsedRealtime(),
                            System.currentTimeMillis(), new Intent());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("createDelegate failed: " + delegateClassName, e);
        }
        applicationLike.onBaseContextAttached(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        applicationLike.onCreate();
    }
}
