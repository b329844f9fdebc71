// Stand-in for BaseRecyclerViewAdapterHelper's swipe listener of af.a_2 (positions are data positions).
package aj;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;

public interface f_2 {

    /** A row's swipe started. */
    void a(RecyclerView.ViewHolder viewHolder, int pos);

    /** The swiped row was let go. */
    void b(RecyclerView.ViewHolder viewHolder, int pos);

    /** The row was swiped away and removed from the data. */
    void c(RecyclerView.ViewHolder viewHolder, int pos);

    /** The row is drawn while being swiped. */
    void a(Canvas canvas, RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean isCurrentlyActive);
}
