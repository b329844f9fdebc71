/*
 * Holds the application logic that Tinker runs on behalf of MyApplication. The attach step
 * installs MultiDex and sets up Tinker patching. onCreate then initialises DBFlow, records the
 * screen height and configures NoHttp over OkHttp with 30-second timeouts. It also sets a default
 * day/night preference, applies the night mode and starts the share and push SDKs. A static
 * context kept here is available to other classes through getAppContext.
 */
package com.example.gong.ldxfzd.applicaiton;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatDelegate;

import app.net.AppConstants;

import cn.jpush.android.api.JPushInterface;

import com.example.gong.ldxfzd.tinker.AndroidLogImp;
import com.example.gong.ldxfzd.tinker.TinkerManager;
import com.example.gong.ldxfzd.utils.ThemeUtils;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.loader.app.DefaultApplicationLike;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.yanzhenjie.nohttp.OkHttpNetworkExecutor;
import com.yolanda.nohttp.NoHttp;

public class MyApp extends DefaultApplicationLike {

    /**
     * Set to the Application in onBaseContextAttached and again in onCreate.
     */
    public static Context mContext;
    /**
     * Screen height in pixels, filled in onCreate.
     */
    public static int H;


    public MyApp(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }

    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // Installed at the start of the attach step, so the calls that follow can reach classes in
        // secondary dex files.
        MultiDex.install(base);
        mContext = getApplication();
        // TinkerManager receives this instance before installTinker is called with it.
        TinkerManager.setTinkerApplicationLike(this);
        TinkerManager.initFastCrashProtect();
        TinkerManager.setUpgradeRetryEnable(true);
        TinkerInstaller.setLogIml(new AndroidLogImp());
        TinkerManager.installTinker(this);
        Tinker.with(this.getApplication());
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // 数据库初始化
        FlowManager.init(getApplication().getApplicationContext());

        // 获得屏幕高度
        H = getScreenH(getApplication());

        // nohttp初始化
        NoHttp.initialize(getApplication(), new NoHttp.Config()
                .setConnectTimeout(30 * 1000)
                .setReadTimeout(30 * 1000)
                .setNetworkExecutor(new OkHttpNetworkExecutor()));

        mContext = getApplication();


        // 判断首次运行程序
        if (getApplication().getSharedPreferences("isfirst", Context.MODE_PRIVATE) == null) {
            SharedPreferences settings = getApplication().getSharedPreferences("isfirst", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("isFirstRun", false);
            // 初始化日夜间模式设置：默认对应的值为false，即默认关闭夜间模式
            editor.putBoolean(AppConstants.PREF_NIGHT_THEME_KEY, false);
            editor.commit();
        }

        // The night key is written only when absent, so a saved choice survives restarts, while a
        // first launch gets false, meaning day mode.
        if (!getApplication().getSharedPreferences("is_night_mode_sp", Context.MODE_PRIVATE).contains(AppConstants.PREF_NIGHT_THEME_KEY)) {
            SharedPreferences settings = getApplication().getSharedPreferences("is_night_mode_sp", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            // 初始化日夜间模式设置：默认对应的值为false，即默认关闭夜间模式
            editor.putBoolean(AppConstants.PREF_NIGHT_THEME_KEY, false);
            editor.commit();
        }

        // 日夜间模式初始化
        initDayNightMode();

        // 分享SDK初始化
        UMShareAPI.get(getApplication().getApplicationContext());

        // 极光推送初始化
        JPushInterface.init(getApplication().getApplicationContext());


    }

    /**
     * 初始化日夜间模式
     */
    private void initDayNightMode() {
        // Maps the stored setting onto AppCompat's default night mode, which activities created
        // afterwards use.
        if (ThemeUtils.isNightMode()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
    }


    // 获取Applicaiton 的Context， 以供其他地方调用
    public static Context getAppContext() {
        // Null until onBaseContextAttached has run.
        return mContext;
    }


    /**
     * 获取屏幕高度（px）
     */
    public int getScreenH(Context context) {
        // Height in pixels of the current display metrics.
        return context.getResources().getDisplayMetrics().heightPixels;
    }


}
