// Stand-in for BaseRecyclerViewAdapterHelper's view holder: looks up and caches the row's views, sets texts, records the child views whose clicks are reported.
package af;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import java.util.LinkedHashSet;

public class e_2 extends RecyclerView.ViewHolder {

    /** Ids of the child views that report clicks through aj.a_2. */
    public final LinkedHashSet<Integer> c = new LinkedHashSet<>();
    private final SparseArray<View> views = new SparseArray<>();

    public e_2(View view) {
        super(view);
    }

    /** The view with this id in the row. */
    @SuppressWarnings("unchecked")
    public <T extends View> T e(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    /** Sets the text of a TextView of the row. */
    public e_2 a(int viewId, CharSequence text) {
        TextView view = e(viewId);
        view.setText(text);
        return this;
    }

    /** Reports clicks on this child view to the aj.a_2 listener of the RecyclerView. */
    public e_2 b(int viewId) {
        c.add(viewId);
        return this;
    }

    /** The row's view. */
    public View d() {
        return itemView;
    }
}
