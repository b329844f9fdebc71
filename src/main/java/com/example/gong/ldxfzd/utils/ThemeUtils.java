/*
 * Keeps the day/night choice in private SharedPreferences and applies it through AppCompat, and
 * also answers device questions: version code, screen width, screen size class and network state.
 * A caller runs initTheme and, when it returns true, applyTheme, which recreates the activity so
 * that it comes back in the stored mode.
 */
package com.example.gong.ldxfzd.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AppCompatDelegate;

import app.net.AppConstants;

import com.example.gong.ldxfzd.applicaiton.MyApp;

/**
 * Day/night theme and device facts. The night-mode choice lives where MyApp initialises it:
 * prefs "is_night_mode_sp", key "night_theme_mode".
 */
public class ThemeUtils {

    private static final String NIGHT_MODE_SP = "is_night_mode_sp";

    private static SharedPreferences nightModePrefs() {
        return MyApp.getAppContext().getSharedPreferences(NIGHT_MODE_SP, Context.MODE_PRIVATE);
    }

    public static boolean isNightMode() {
        // A missing key reads as day mode.
        return nightModePrefs().getBoolean(AppConstants.PREF_NIGHT_THEME_KEY, false);
    }

    public static void setNightMode(boolean nightMode) {
        // commit writes before returning, so a following isNightMode or recreate sees the new
        // value.
        nightModePrefs().edit().putBoolean(AppConstants.PREF_NIGHT_THEME_KEY, nightMode).commit();
    }

    /**
     * Makes the stored choice AppCompat's default; returns true when the activity is shown in the
     * other mode and must be re-themed.
     */
    public static boolean initTheme(Activity activity) {
        boolean night = isNightMode();
        AppCompatDelegate.setDefaultNightMode(night ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        // Keeps only the night bits of uiMode, which are UI_MODE_NIGHT_YES, NO or UNDEFINED.
        int shown = activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // Example: stored night and screen shown in day gives false != true, so true and re-theme;
        // stored and shown both night gives true != true, so false.
        return (shown == Configuration.UI_MODE_NIGHT_YES) != night;
    }

    public static void applyTheme(Activity activity) {
        activity.recreate();
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package name yields 0.
            return 0;
        }
    }

    public static int getScreenWidth() {
        return MyApp.getAppContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean isLargeScreen(Context context) {
        // True for large and xlarge, since the size values rise from small to xlarge.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null and so false; an active one must also be connected.
        return info != null && info.isConnected();
    }
}
