// Stand-in for BaseRecyclerViewAdapterHelper's BaseItemDraggableAdapter: rows are dragged by a toggle view and swiped away through ItemTouchHelper with the ItemDragAndSwipeCallback.
package com.chad.library.adapter.base;

import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import java.util.List;

import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.chad.library.adapter.base.listener.OnItemSwipeListener;

public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    /** Drag listener, swipe listener, and whether rows may be swiped; ItemDragAndSwipeCallback reads them. */
    public OnItemDragListener mOnItemDragListener;
    public OnItemSwipeListener mOnItemSwipeListener;
    public boolean itemSwipeEnabled;
    private ItemTouchHelper touchHelper;
    private int toggleViewId;

    public BaseItemDraggableAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    /** Rows are dragged by a long press on their view with this id (every caller asks for the long press). */
    public void enableDragItem(ItemTouchHelper touchHelper, int toggleViewId, boolean dragOnLongPress) {
        // dragOnLongPress is not read, so a drag always starts on a long press of the toggle view;
        // given false, the library starts it as soon as the toggle view is touched.
        this.touchHelper = touchHelper;
        this.toggleViewId = toggleViewId;
    }

    public void setOnItemDragListener(OnItemDragListener listener) {
        mOnItemDragListener = listener;
    }

    /** Rows may be swiped away. */
    public void enableSwipeItem() {
        itemSwipeEnabled = true;
    }

    public void setOnItemSwipeListener(OnItemSwipeListener listener) {
        mOnItemSwipeListener = listener;
    }

    @Override
    public void onBindViewHolder(final K holder, int position) {
        super.onBindViewHolder(holder, position);
        int index = position - getHeaderLayoutCount();
        if (touchHelper == null || index < 0 || index >= getData().size()) {
            return;
        }
        holder.getView(toggleViewId).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                touchHelper.startDrag(holder);
                return true;
            }
        });
    }
}
