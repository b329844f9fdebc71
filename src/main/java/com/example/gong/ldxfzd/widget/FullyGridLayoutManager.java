/*
 * Adds nothing to GridLayoutManager but a constructor taking span count, orientation and reverse
 * layout, passed straight to the superclass.
 */
package com.example.gong.ldxfzd.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * A grid that takes the full height of its rows when wrapped in a scrolling parent; the support
 * library's GridLayoutManager measures its children itself for wrap_content.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
