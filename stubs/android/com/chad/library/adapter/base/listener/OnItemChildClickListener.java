// Stand-in for BaseRecyclerViewAdapterHelper's OnItemChildClickListener: reports taps on the child views a row registered with BaseViewHolder.addOnClickListener(id).
package com.chad.library.adapter.base.listener;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public abstract class OnItemChildClickListener extends SimpleClickListener {

    /** The child view of the row at a data position was clicked. */
    public abstract void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    void onTap(RecyclerView recyclerView, BaseQuickAdapter adapter, BaseViewHolder holder, int position, MotionEvent event) {
        for (int id : holder.childClickViewIds) {
            View view = holder.itemView.findViewById(id);
            if (view == null || !view.isShown()) {
                continue;
            }
            Rect bounds = new Rect();
            view.getDrawingRect(bounds);
            recyclerView.offsetDescendantRectToMyCoords(view, bounds);
            if (bounds.contains((int) event.getX(), (int) event.getY())) {
                onSimpleItemChildClick(adapter, view, position);
                return;
            }
        }
    }
}
