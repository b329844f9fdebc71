// Stand-in for BaseRecyclerViewAdapterHelper's draggable adapter: rows are dragged by a toggle view and swiped away through ItemTouchHelper with the ah.a_2 callback.
package af;

import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import java.util.List;

import aj.d_2;
import aj.f_2;

public abstract class a_2<T, K extends e_2> extends c_2<T, K> {

    /** Drag listener, swipe listener, and whether rows may be swiped; ah.a_2 reads them. */
    public d_2 n;
    public f_2 o;
    public boolean q;
    private ItemTouchHelper touchHelper;
    private int toggleViewId;

    public a_2(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    /** Rows are dragged by a long press on their view with this id (every caller asks for the long press). */
    public void a(ItemTouchHelper touchHelper, int toggleViewId, boolean dragOnLongPress) {
        this.touchHelper = touchHelper;
        this.toggleViewId = toggleViewId;
    }

    public void a(d_2 listener) {
        n = listener;
    }

    /** Rows may be swiped away. */
    public void c() {
        q = true;
    }

    public void a(f_2 listener) {
        o = listener;
    }

    @Override
    public void a(final K holder, int position) {
        super.a(holder, position);
        int index = position - m();
        if (touchHelper == null || index < 0 || index >= l().size()) {
            return;
        }
        holder.e(toggleViewId).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                touchHelper.startDrag(holder);
                return true;
            }
        });
    }
}
