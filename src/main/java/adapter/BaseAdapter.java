/*
 * Generic RecyclerView adapter base that holds a list of items and an optional trailing footer
 * row, keeping the item count and change notifications in step with that footer. Binding marks
 * rows of type TYPE_FULL_SPAN as full width when the layout is a staggered grid. Subclasses supply
 * the view holders, inflate layouts through inflateItemView and animate rows on first appearance
 * through startItemAnimation.
 */
package adapter;

import android.support.annotation.AnimRes;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.util.List;

public class BaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_NORMAL = 0;

    public static final int TYPE_FULL_SPAN = 1;

    protected List<T> items;

    /**
     * Highest position animated so far; -1 means none yet, so position 0 qualifies on its first
     * bind.
     */
    protected int lastAnimatedPosition = -1;

    protected boolean hasFooter;

    public BaseAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // getItemViewType is not overridden here, so RecyclerView's default of 0 (TYPE_NORMAL)
        // applies unless a subclass changes it; full span only takes effect when the item's params
        // come from a StaggeredGridLayoutManager.
        if (getItemViewType(position) == TYPE_FULL_SPAN) {
            if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams layoutParams =
                        (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                layoutParams.setFullSpan(true);
            }

        }

    }

    protected View inflateItemView(ViewGroup parent, int resId) {
        return LayoutInflater.from(parent.getContext()).inflate(resId, parent, false);
    }

    @Override
    public int getItemCount() {

        // With a footer the count is one more than the list: 10 items give 11 rows, with the
        // footer at position 10.
        if (items == null) return 0;
        return hasFooter ? items.size() + 1 : items.size();

    }

    protected void startItemAnimation(RecyclerView.ViewHolder holder, int position, @AnimRes int animation) {

        // Only positions past the highest animated one play the animation, so scrolling back to
        // position 3 after positions 0–5 have shown does nothing.
        if (position > lastAnimatedPosition) {
            Animation in = AnimationUtils.loadAnimation(holder.itemView.getContext(), animation);
            holder.itemView.startAnimation(in);
            lastAnimatedPosition = position;
        }

    }

    protected boolean isLastPosition(int position) {
        return getItemCount() - 1 == position;
    }

    protected class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    public void addItems(List<T> items) {

        // The old size is the first inserted index: adding 5 items to 10 notifies an insert of 5
        // rows starting at 10.
        int oldCount = this.items.size();
        this.items.addAll(items);
        notifyItemRangeInserted(oldCount, items.size());

    }

    public void addItem(int position, T item) {

        items.add(position, item);
        notifyItemInserted(position);

    }

    public void removeItem(int position) {

        items.remove(position);
        notifyItemRemoved(position);

    }

    public void addFooter() {
        hasFooter = true;
        // With the flag already set, getItemCount() - 1 is the footer's own index.
        notifyItemInserted(getItemCount() - 1);
    }

    public void removeFooter() {
        hasFooter = false;
        // After the flag is cleared, getItemCount() equals the index the footer had, e.g. 10 with
        // 10 items.
        notifyItemRemoved(getItemCount());
    }

}
