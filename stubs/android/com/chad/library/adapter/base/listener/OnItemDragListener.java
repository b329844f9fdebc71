// Stand-in for BaseRecyclerViewAdapterHelper's OnItemDragListener of BaseItemDraggableAdapter (positions are data positions).
package com.chad.library.adapter.base.listener;

import android.support.v7.widget.RecyclerView;

public interface OnItemDragListener {

    /** A row's drag started. */
    void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos);

    /** The dragged row moved from one position to another. */
    void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to);

    /** The drag ended. */
    void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos);
}
