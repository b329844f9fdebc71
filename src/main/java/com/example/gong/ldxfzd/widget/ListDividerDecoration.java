/*
 * A DividerItemDecoration subclass whose only constructor forwards the context and the
 * orientation, vertical or horizontal.
 */
package com.example.gong.ldxfzd.widget;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;

/** A divider (the theme's listDivider) between the rows of a list. */
public class ListDividerDecoration extends DividerItemDecoration {

    public ListDividerDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
