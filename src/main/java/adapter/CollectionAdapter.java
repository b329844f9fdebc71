/*
 * Lists saved news entries and supports an edit mode in which each row shows an animated check
 * box. Selection lives in two shared structures: checkedStates maps positions to checked flags and
 * selectedPositions keeps the checked positions as strings, and toggleSelection updates both
 * before refreshing the row. Each row view carries its position as a tag, which the click and
 * long-click handlers read and pass to a CollectionItemListener; a long click first resets the
 * selection.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import cn.refactor.library.SmoothCheckBox;

import com.example.gong.news.DBflowModel.NewsDBModel;
import com.example.gong.news.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息收藏的适配器
 */
public class CollectionAdapter extends RecyclerView.Adapter implements View.OnClickListener, View.OnLongClickListener {
    private List<NewsDBModel> items;
    private Context context;
    private boolean editMode = false;
    /**
     * Position to checked flag; bindItem adds a false entry for any position it binds without one.
     */
    private Map<Integer, Boolean> checkedStates = new HashMap<>();
    /**
     * Holds positions as strings such as "3".
     */
    private ArrayList<String> selectedPositions = new ArrayList<>();

    public CollectionAdapter(List<NewsDBModel> items, Context context) {
        this.items = items;
        this.context = context;
        initCheckStates();
    }

    /**
     * Sets every position from 0 to size − 1 to false and forgets the selected positions; keys at or
     * beyond size keep their value.
     */
    private void initCheckStates() {
        selectedPositions.clear();
        for (int i = 0; i < items.size(); i++) {
            checkedStates.put(i, false);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((CollectionAdapter.CollectionViewHolder) holder, position);
    }

    public void bindItem(CollectionViewHolder holder, int position) {
        // The title text shows the entry's newsId field.
        holder.titleView.setText(items.get(position).newsId);
        if (editMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
        // While edit mode is on, the check box animates in on every bind.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.list_anim);
        if (editMode) {
            holder.checkBox.startAnimation(animation);
        }
        // The tag carries the position to onClick and onLongClick, which cast it back to int.
        holder.rootView.setTag(position);
        // The check box takes no clicks of its own, so checking goes through the row click and
        // toggleSelection.
        holder.checkBox.setClickable(false);
        holder.checkBox.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked) {
            }
        });
        // Positions added after construction have no entry yet; defaulting to false keeps the
        // unboxing below from failing.
        if (checkedStates.get(position) == null) {
            checkedStates.put(position, false);
        }
        holder.checkBox.setChecked(checkedStates.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public CollectionViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collection, parent, false);
        CollectionViewHolder viewHolder = new CollectionViewHolder(view);
        // The adapter itself handles clicks and long clicks for every row.
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return viewHolder;
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // A long click clears the selection before the listener runs; the result is true only when
        // a listener exists and reports the event as consumed.
        initCheckStates();
        return itemClickListener != null && itemClickListener.onItemLongClick(v, (int) v.getTag());
    }

    private CollectionItemListener itemClickListener;

    public void setItemClickListener(CollectionItemListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    public interface CollectionItemListener {
        void onItemClick(View v, int position);

        boolean onItemLongClick(View v, int position);
    }

    public void toggleEditMode() {
        // Only flips the flag; rows show or hide their check boxes on their next bind.
        editMode = !editMode;
    }
    public void toggleSelection(int pos) {
        // Expects pos to already have an entry, made by initCheckStates or bindItem. Selecting 3
        // adds "3" to selectedPositions and deselecting removes that string.
        if (checkedStates.get(pos)) {
            checkedStates.put(pos, false);
            selectedPositions.remove("" + pos);
        } else {
            checkedStates.put(pos, true);
            selectedPositions.add("" + pos);
        }
        notifyItemChanged(pos);
    }
    public ArrayList<String> getSelectedPositions() {
        // Returns the live list, so callers see later toggles and clears.
        return selectedPositions;
    }
    public Map<Integer, Boolean> getCheckedStates() {
        return checkedStates;
    }

    public class CollectionViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private SmoothCheckBox checkBox;
        private View rootView;

        public CollectionViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            titleView = (TextView) itemView.findViewById(R.id.collect_title);
            checkBox = (SmoothCheckBox) itemView.findViewById(R.id.checkbox);
        }
    }
}
