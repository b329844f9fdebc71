// Stand-in for BaseRecyclerViewAdapterHelper's multi-type adapter: one layout per item type, the type read from entity.MultiTypeItem (-255 for other items).
package af;

import android.util.SparseIntArray;
import android.view.ViewGroup;

import java.util.List;

import entity.MultiTypeItem;

public abstract class b_2<T, K extends e_2> extends c_2<T, K> {

    private final SparseIntArray layouts = new SparseIntArray();

    public b_2(List<T> data) {
        super(0, data);
    }

    /** Rows of this item type use this layout. */
    protected void a(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    protected int d(int position) {
        Object item = f(position);
        return item instanceof MultiTypeItem ? ((MultiTypeItem) item).getItemType() : -255;
    }

    @Override
    protected K a(ViewGroup parent, int viewType) {
        return e(parent, layouts.get(viewType));
    }
}
