// Stand-in for BaseRecyclerViewAdapterHelper's OnItemSwipeListener of BaseItemDraggableAdapter (positions are data positions).
package com.chad.library.adapter.base.listener;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;

public interface OnItemSwipeListener {

    /** A row's swipe started. */
    void onItemSwipeStart(RecyclerView.ViewHolder viewHolder, int pos);

    /** The swiped row was let go. */
    void clearView(RecyclerView.ViewHolder viewHolder, int pos);

    /** The row was swiped away and removed from the data. */
    void onItemSwiped(RecyclerView.ViewHolder viewHolder, int pos);

    /** The row is drawn while being swiped. */
    void onItemSwipeMoving(Canvas canvas, RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean isCurrentlyActive);
}
