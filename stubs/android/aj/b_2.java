// Stand-in for BaseRecyclerViewAdapterHelper's click listener base: a RecyclerView touch listener that turns a tap on a data row of an af.c_2 into a click.
package aj;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import af.e_2;

public abstract class b_2 implements RecyclerView.OnItemTouchListener {

    private RecyclerView recyclerView;
    private GestureDetector detector;

    /** A tap at event (in the RecyclerView's coordinates) on the row of holder, at a data position (headers not counted). */
    abstract void a(RecyclerView recyclerView, af.c_2 adapter, e_2 holder, int position, MotionEvent event);

    @Override
    public boolean onInterceptTouchEvent(final RecyclerView rv, MotionEvent e) {
        if (recyclerView != rv) {
            recyclerView = rv;
            detector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent event) {
                    View child = rv.findChildViewUnder(event.getX(), event.getY());
                    if (child == null || !(rv.getAdapter() instanceof af.c_2)) {
                        return false;
                    }
                    af.c_2 adapter = (af.c_2) rv.getAdapter();
                    RecyclerView.ViewHolder holder = rv.getChildViewHolder(child);
                    int position = holder.getLayoutPosition() - adapter.m();
                    if (holder instanceof e_2 && position >= 0 && position < adapter.l().size()) {
                        a(rv, adapter, (e_2) holder, position, event);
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
