// Stand-in for BaseRecyclerViewAdapterHelper's ItemDragAndSwipeCallback: ItemTouchHelper moves the rows of a BaseItemDraggableAdapter (drag) and removes them (swipe), telling its listeners.
package com.chad.library.adapter.base.callback;

import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;

import java.util.List;

public class ItemDragAndSwipeCallback extends ItemTouchHelper.Callback {

    private final BaseItemDraggableAdapter adapter;
    private int actionState;

    public ItemDragAndSwipeCallback(BaseItemDraggableAdapter adapter) {
        this.adapter = adapter;
    }

    /** Drags start from the adapter's toggle view instead. */
    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return adapter.itemSwipeEnabled;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (index(viewHolder) < 0) {
            return makeMovementFlags(0, 0);
        }
        // This stub allows left and right drags only in a GridLayoutManager and swipes toward both
        // START and END, while the library's callback by default drags in all four directions and
        // swipes only toward END, with setters to change both.
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags |= ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        }
        return makeMovementFlags(dragFlags, ItemTouchHelper.START | ItemTouchHelper.END);
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // This stub moves at once whenever both rows hold data, while the library's onMove only
        // allows a move between rows of the same view type and moves the data in onMoved.
        int from = index(source);
        int to = index(target);
        if (from < 0 || to < 0) {
            return false;
        }
        List data = adapter.getData();
        data.add(to, data.remove(from));
        adapter.notifyItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
        if (adapter.mOnItemDragListener != null) {
            adapter.mOnItemDragListener.onItemDragMoving(source, from, target, to);
        }
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int index = index(viewHolder);
        if (adapter.mOnItemSwipeListener != null) {
            adapter.mOnItemSwipeListener.onItemSwiped(viewHolder, index);
        }
        adapter.getData().remove(index);
        adapter.notifyItemRemoved(viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (viewHolder == null) {
            return;
        }
        this.actionState = actionState;
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && adapter.mOnItemDragListener != null) {
            adapter.mOnItemDragListener.onItemDragStart(viewHolder, index(viewHolder));
        } else if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && adapter.mOnItemSwipeListener != null) {
            adapter.mOnItemSwipeListener.onItemSwipeStart(viewHolder, index(viewHolder));
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && adapter.mOnItemDragListener != null) {
            adapter.mOnItemDragListener.onItemDragEnd(viewHolder, index(viewHolder));
        } else if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && adapter.mOnItemSwipeListener != null) {
            adapter.mOnItemSwipeListener.clearView(viewHolder, index(viewHolder));
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && adapter.mOnItemSwipeListener != null) {
            adapter.mOnItemSwipeListener.onItemSwipeMoving(c, viewHolder, dX, dY, isCurrentlyActive);
        }
    }

    /** The data position of a row, or -1 for the header, empty view and footer. */
    private int index(RecyclerView.ViewHolder viewHolder) {
        int index = viewHolder.getAdapterPosition() - adapter.getHeaderLayoutCount();
        return index >= 0 && index < adapter.getData().size() ? index : -1;
    }
}
