// Stand-in for BaseRecyclerViewAdapterHelper's SimpleClickListener: a RecyclerView touch listener that turns a tap on a data row of a BaseQuickAdapter into a click.
package com.chad.library.adapter.base.listener;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public abstract class SimpleClickListener implements RecyclerView.OnItemTouchListener {

    private RecyclerView recyclerView;
    private GestureDetector detector;

    /** A tap at event (in the RecyclerView's coordinates) on the row of holder, at a data position (headers not counted). */
    abstract void onTap(RecyclerView recyclerView, BaseQuickAdapter adapter, BaseViewHolder holder, int position, MotionEvent event);

    @Override
    public boolean onInterceptTouchEvent(final RecyclerView rv, MotionEvent e) {
        if (recyclerView != rv) {
            recyclerView = rv;
            // Only single taps are detected in this stub, while the library's listener also
            // reports long presses on rows and on their child views.
            detector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent event) {
                    View child = rv.findChildViewUnder(event.getX(), event.getY());
                    if (child == null || !(rv.getAdapter() instanceof BaseQuickAdapter)) {
                        return false;
                    }
                    BaseQuickAdapter adapter = (BaseQuickAdapter) rv.getAdapter();
                    RecyclerView.ViewHolder holder = rv.getChildViewHolder(child);
                    int position = holder.getLayoutPosition() - adapter.getHeaderLayoutCount();
                    if (holder instanceof BaseViewHolder && position >= 0 && position < adapter.getData().size()) {
                        onTap(rv, adapter, (BaseViewHolder) holder, position, event);
                    }
                    return false;
                }
            });
        }
        detector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
