// Stand-in for BaseRecyclerViewAdapterHelper's item click listener: reports taps on the rows of an af.c_2.
package aj;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import af.e_2;

public abstract class c_2 extends b_2 {

    /** The row view at a data position was clicked. */
    public abstract void e(af.c_2 adapter, View view, int position);

    @Override
    void a(RecyclerView recyclerView, af.c_2 adapter, e_2 holder, int position, MotionEvent event) {
        e(adapter, holder.itemView, position);
    }
}
