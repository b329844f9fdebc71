/*
 * Reads the pixel size of an activity's display through one shared instance; each call fills fresh
 * DisplayMetrics from the window manager's default display.
 */
package com.example.gong.ldxfzd.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenUtils {

    /**
     * Created when the class loads; the class holds no other state, so one instance serves every
     * activity.
     */
    private static final ScreenUtils INSTANCE = new ScreenUtils();

    public static ScreenUtils getInstance() {
        return INSTANCE;
    }

    /** The width of the activity's display in px. */
    public int getScreenWidth(Activity activity) {
        return metrics(activity).widthPixels;
    }

    /** The height of the activity's display in px. */
    public int getScreenHeight(Activity activity) {
        return metrics(activity).heightPixels;
    }

    private DisplayMetrics metrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }
}
