// Stand-in for BaseRecyclerViewAdapterHelper's item child click listener: reports taps on the child views a row registered with e_2.b(id).
package aj;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import af.e_2;

public abstract class a_2 extends b_2 {

    /** The child view of the row at a data position was clicked. */
    public abstract void e(af.c_2 adapter, View view, int position);

    @Override
    void a(RecyclerView recyclerView, af.c_2 adapter, e_2 holder, int position, MotionEvent event) {
        for (int id : holder.c) {
            View view = holder.itemView.findViewById(id);
            if (view == null || !view.isShown()) {
                continue;
            }
            Rect bounds = new Rect();
            view.getDrawingRect(bounds);
            recyclerView.offsetDescendantRectToMyCoords(view, bounds);
            if (bounds.contains((int) event.getX(), (int) event.getY())) {
                e(adapter, view, position);
                return;
            }
        }
    }
}
