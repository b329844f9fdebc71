// Stand-in for BaseRecyclerViewAdapterHelper's BaseMultiItemQuickAdapter: one layout per item type, the type read from MultiItemEntity (-255 for other items).
package com.chad.library.adapter.base;

import android.util.SparseIntArray;
import android.view.ViewGroup;

import java.util.List;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public abstract class BaseMultiItemQuickAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(0, data);
    }

    /** Rows of this item type use this layout. */
    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int position) {
        Object item = getItem(position);
        return item instanceof MultiItemEntity ? ((MultiItemEntity) item).getItemType() : -255;
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, layouts.get(viewType));
    }
}
