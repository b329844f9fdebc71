/*
 * Extends LinearLayoutManager, adding only a guard around the layout pass; both constructors pass
 * their arguments straight through.
 */
package com.example.gong.ldxfzd.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

/**
 * A LinearLayoutManager that survives a layout pass over a list whose data changed without the
 * adapter being told (RecyclerView's "Inconsistency detected"): the pass is dropped, the next one
 * lays the list out again.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // Only IndexOutOfBoundsException is caught; any other exception still propagates to
            // the caller.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // Logs under tag WrapContentLayout with the stack trace, so dropped passes show in
            // logcat.
            Log.e("WrapContentLayout", "inconsistent list", e);
        }
    }
}
