// Stand-in for BaseRecyclerViewAdapterHelper's drag listener of af.a_2 (positions are data positions).
package aj;

import android.support.v7.widget.RecyclerView;

public interface d_2 {

    /** A row's drag started. */
    void a(RecyclerView.ViewHolder viewHolder, int pos);

    /** The dragged row moved from one position to another. */
    void a(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to);

    /** The drag ended. */
    void b(RecyclerView.ViewHolder viewHolder, int pos);
}
