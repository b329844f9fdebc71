// Stand-in for BaseRecyclerViewAdapterHelper's OnItemClickListener: reports taps on the rows of a BaseQuickAdapter.
package com.chad.library.adapter.base.listener;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public abstract class OnItemClickListener extends SimpleClickListener {

    /** The row view at a data position was clicked. */
    public abstract void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    void onTap(RecyclerView recyclerView, BaseQuickAdapter adapter, BaseViewHolder holder, int position, MotionEvent event) {
        onSimpleItemClick(adapter, holder.itemView, position);
    }
}
