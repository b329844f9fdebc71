/*
 * Sets a view's layout width and height and reapplies the params for the next layout.
 */
package com.example.gong.ldxfzd.utils;

import android.view.View;
import android.view.ViewGroup;

public class ViewSizeUtils {

    /** Sets the view's layout width and height (px, or -1 for match_parent, -2 for wrap_content). */
    public static void setSize(View view, int width, int height) {
        // The view needs layout params, which it has once added to a parent.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }
}
