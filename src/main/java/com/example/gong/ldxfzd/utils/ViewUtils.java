/*
 * Scales views laid out for a design size to this screen. configureScreen derives one static
 * factor from the screen and the design size; configureActivity or setup then walk a view tree and
 * multiply its fixed sizes, margins, paddings and text sizes by it. Every later call uses that
 * factor until it is configured again.
 */
package com.example.gong.ldxfzd.utils;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Fits screens drawn for a design size to this screen. The design size is in px of an xhdpi
 * (density 2) screen, as 768x1280 is; until a design size is configured the scale is 1 and views
 * keep the sizes their layouts give.
 */
public class ViewUtils {

    private static final float DESIGN_DENSITY = 2f;

    private static float scale = 1f;

    /**
     * Sets the design size; matchWidth scales by the screen's width, otherwise by its height.
     */
    public static void configureScreen(Activity activity, boolean matchWidth, int designWidth, int designHeight) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Both sides are in dp, so the screen's density cancels out.
        float screenDp = matchWidth ? metrics.widthPixels / metrics.density : metrics.heightPixels / metrics.density;
        float designDp = (matchWidth ? designWidth : designHeight) / DESIGN_DENSITY;
        // Example: a 720 px wide xhdpi screen is 360 dp and a 768 px design is 384 dp, so scale is
        // 360 / 384 = 0.9375.
        scale = screenDp / designDp;
    }

    /** Fits the activity's content to the configured design size. */
    public static void configureActivity(Activity activity) {
        setup(activity.findViewById(android.R.id.content));
    }

    /**
     * Fits a view tree (a fragment's root) to the configured design size: scales the fixed sizes,
     * margins, paddings and text sizes in it.
     */
    public static void setup(View view) {
        // Running setup twice on one tree scales it twice, so each tree is fitted once.
        if (scale == 1f || view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            // Only fixed sizes are scaled; match_parent (-1) and wrap_content (-2) are negative,
            // and 0 stays 0.
            if (params.width > 0) {
                params.width = scaled(params.width);
            }
            if (params.height > 0) {
                params.height = scaled(params.height);
            }
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
                margins.setMargins(scaled(margins.leftMargin), scaled(margins.topMargin),
                        scaled(margins.rightMargin), scaled(margins.bottomMargin));
            }
            view.setLayoutParams(params);
        }
        view.setPadding(scaled(view.getPaddingLeft()), scaled(view.getPaddingTop()),
                scaled(view.getPaddingRight()), scaled(view.getPaddingBottom()));
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // getTextSize is in px, so the new size is set in px too; 32 px becomes 30 px at
            // 0.9375.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * scale);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setup(group.getChildAt(i));
            }
        }
    }

    private static int scaled(int size) {
        // Rounds to the nearest px: 100 px at 0.9375 is 93.75, stored as 94.
        return Math.round(size * scale);
    }
}
