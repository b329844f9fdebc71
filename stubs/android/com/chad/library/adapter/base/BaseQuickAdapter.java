// Stand-in for BaseRecyclerViewAdapterHelper's BaseQuickAdapter: one layout per row bound by convert, a header, an empty view and a load-more footer with its listener.
package com.chad.library.adapter.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    private static final int HEADER = 0x111, LOADING = 0x222, EMPTY = 0x555;
    /** Footer states, indexes into FOOTER_TEXTS: idle, loading, failed (a tap retries), no more data. */
    private static final int IDLE = 0, BUSY = 1, FAILED = 2, ENDED = 3;
    /**
     * The footer here is a TextView made in code with these texts; the library inflates its
     * LoadMoreView's layout instead, with a progress bar shown while loading.
     */
    private static final String[] FOOTER_TEXTS = {"", "正在加载...", "加载失败，请点我重试", "没有更多数据"};

    protected Context mContext;
    private final int layoutResId;
    private List<T> data;
    private LinearLayout header;
    private FrameLayout empty;
    private RequestLoadMoreListener loadMoreListener;
    private boolean loadMoreEnabled;
    private int loadMoreState = IDLE;
    private int preLoadNumber = 1;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data;
    }

    /** Binds an item to its row. */
    protected abstract void convert(K helper, T item);

    /** Asked for the next page when the footer (or a row preLoadNumber from the end) is bound. */
    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    /** Sets the load-more listener and turns the footer on. */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        loadMoreListener = listener;
        loadMoreEnabled = true;
        loadMoreState = IDLE;
    }

    /** Turns the load-more footer on or off. */
    public void setEnableLoadMore(boolean enable) {
        int before = loadMoreCount();
        loadMoreEnabled = enable;
        if (before != loadMoreCount()) {
            loadMoreState = IDLE;
            notifyDataSetChanged();
        }
    }

    /** Load more as soon as a row this many positions from the end is bound. */
    public void setPreLoadNumber(int preLoadNumber) {
        this.preLoadNumber = preLoadNumber;
    }

    /** Load animation type: the stand-in shows rows without animation. */
    public void openLoadAnimation(int animationType) {
    }

    /** The page has loaded: the footer is idle and may ask again. */
    public void loadMoreComplete() {
        setLoadMoreState(IDLE);
    }

    /** The page failed: the footer says so and a tap on it asks again. */
    public void loadMoreFail() {
        setLoadMoreState(FAILED);
    }

    /** No more pages: the footer says so and asks no more. */
    public void loadMoreEnd() {
        setLoadMoreState(ENDED);
    }

    private void setLoadMoreState(int state) {
        if (loadMoreCount() == 0) {
            return;
        }
        loadMoreState = state;
        notifyItemChanged(getItemCount() - 1);
    }

    /** Replaces the data; with a load-more listener the footer is turned on again. */
    public void setNewData(List<T> data) {
        this.data = data;
        if (loadMoreListener != null) {
            loadMoreEnabled = true;
            loadMoreState = IDLE;
        }
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    /** The item at a data position (headers not counted), or null outside the data. */
    public T getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    /** Adds a header view; all header views share the first row. */
    public void addHeaderView(View view) {
        if (header == null) {
            header = new LinearLayout(view.getContext());
            header.setOrientation(LinearLayout.VERTICAL);
            header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        header.addView(view);
        notifyDataSetChanged();
    }

    /** Number of header rows (0 or 1). */
    public int getHeaderLayoutCount() {
        return header == null || header.getChildCount() == 0 ? 0 : 1;
    }

    /** The view shown alone while the data is empty. */
    public void setEmptyView(View view) {
        if (empty == null) {
            empty = new FrameLayout(view.getContext());
            empty.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        empty.removeAllViews();
        empty.addView(view);
        notifyDataSetChanged();
    }

    public void setEmptyView(int layoutResId, ViewGroup parent) {
        setEmptyView(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    private boolean emptyShown() {
        return empty != null && empty.getChildCount() > 0 && data.isEmpty();
    }

    private int loadMoreCount() {
        return loadMoreListener != null && loadMoreEnabled && !data.isEmpty() ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return emptyShown() ? 1 : getHeaderLayoutCount() + data.size() + loadMoreCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (emptyShown()) {
            return EMPTY;
        }
        if (position < getHeaderLayoutCount()) {
            return HEADER;
        }
        int index = position - getHeaderLayoutCount();
        return index < data.size() ? getDefItemViewType(index) : LOADING;
    }

    /** The view type of the item at a data position. */
    protected int getDefItemViewType(int position) {
        return 0;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        switch (viewType) {
            case HEADER:
                return holder(detached(header));
            case EMPTY:
                return holder(detached(empty));
            case LOADING:
                return holder(footer());
            default:
                return onCreateDefViewHolder(parent, viewType);
        }
    }

    /** Creates the holder of a data row. */
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, layoutResId);
    }

    protected K createBaseViewHolder(ViewGroup parent, int layoutResId) {
        return holder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    @SuppressWarnings("unchecked")
    private K holder(View view) {
        return (K) new BaseViewHolder(view);
    }

    private static View detached(View view) {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    private TextView footer() {
        TextView view = new TextView(mContext);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setGravity(Gravity.CENTER);
        int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadMoreState == FAILED) {
                    setLoadMoreState(IDLE);
                }
            }
        });
        return view;
    }

    /** Binds the row at an adapter position (headers counted). */
    @Override
    public void onBindViewHolder(K holder, int position) {
        autoLoadMore(position);
        switch (holder.getItemViewType()) {
            case HEADER:
            case EMPTY:
                break;
            case LOADING:
                ((TextView) holder.itemView).setText(FOOTER_TEXTS[loadMoreState]);
                break;
            default:
                convert(holder, getItem(position - getHeaderLayoutCount()));
        }
    }

    private void autoLoadMore(int position) {
        if (loadMoreCount() == 0 || position < getItemCount() - preLoadNumber || loadMoreState != IDLE) {
            return;
        }
        loadMoreState = BUSY;
        final RequestLoadMoreListener listener = loadMoreListener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onLoadMoreRequested();
            }
        });
    }

    /** In a grid the header, empty view and footer take a whole line. */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    return type == HEADER || type == LOADING || type == EMPTY ? grid.getSpanCount() : 1;
                }
            });
        }
    }
}
