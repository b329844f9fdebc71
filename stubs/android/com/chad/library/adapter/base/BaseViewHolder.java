// Stand-in for BaseRecyclerViewAdapterHelper's BaseViewHolder: looks up and caches the row's views, sets texts, records the child views whose clicks are reported.
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import java.util.LinkedHashSet;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    /** Ids of the child views that report clicks through OnItemChildClickListener. */
    public final LinkedHashSet<Integer> childClickViewIds = new LinkedHashSet<>();
    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View view) {
        super(view);
    }

    /** The view with this id in the row. */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    /** Sets the text of a TextView of the row. */
    public BaseViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    /** Reports clicks on this child view to the OnItemChildClickListener of the RecyclerView. */
    public BaseViewHolder addOnClickListener(int viewId) {
        // Only the id is recorded in this stub, while the library's method also makes the view
        // clickable and sets a click listener on it.
        childClickViewIds.add(viewId);
        return this;
    }

    /** The row's view. */
    public View getConvertView() {
        return itemView;
    }
}
