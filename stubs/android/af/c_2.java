// Stand-in for BaseRecyclerViewAdapterHelper's quick adapter: one layout per row bound by convert, a header, an empty view and a load-more footer with its listener.
package af;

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

public abstract class c_2<T, K extends e_2> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int HEADER = 0x111, LOADING = 0x222, EMPTY = 0x555;
    /** Footer states, indexes into FOOTER_TEXTS: idle, loading, failed (a tap retries), no more data. */
    private static final int IDLE = 0, BUSY = 1, FAILED = 2, ENDED = 3;
    private static final String[] FOOTER_TEXTS = {"", "正在加载...", "加载失败，请点我重试", "没有更多数据"};

    protected Context p;
    private final int layoutResId;
    private List<T> data;
    private LinearLayout header;
    private FrameLayout empty;
    private b_2 loadMoreListener;
    private boolean loadMoreEnabled;
    private int loadMoreState = IDLE;
    private int preLoadNumber = 1;

    public c_2(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data;
    }

    /** Binds an item to its row. */
    protected abstract void a(K helper, T item);

    /** Asked for the next page when the footer (or a row preLoadNumber from the end) is bound. */
    public interface b_2 {
        void a();
    }

    /** Sets the load-more listener and turns the footer on. */
    public void a(b_2 listener) {
        loadMoreListener = listener;
        loadMoreEnabled = true;
        loadMoreState = IDLE;
    }

    /** Turns the load-more footer on or off. */
    public void c(boolean enable) {
        int before = loadMoreCount();
        loadMoreEnabled = enable;
        if (before != loadMoreCount()) {
            loadMoreState = IDLE;
            notifyDataSetChanged();
        }
    }

    /** Load more as soon as a row this many positions from the end is bound. */
    public void g(int preLoadNumber) {
        this.preLoadNumber = preLoadNumber;
    }

    /** Load animation type: the stand-in shows rows without animation. */
    public void h(int animationType) {
    }

    /** The page has loaded: the footer is idle and may ask again. */
    public void i() {
        setLoadMoreState(IDLE);
    }

    /** The page failed: the footer says so and a tap on it asks again. */
    public void j() {
        setLoadMoreState(FAILED);
    }

    /** No more pages: the footer says so and asks no more. */
    public void k() {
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
    public void a(List<T> data) {
        this.data = data;
        if (loadMoreListener != null) {
            loadMoreEnabled = true;
            loadMoreState = IDLE;
        }
        notifyDataSetChanged();
    }

    public List<T> l() {
        return data;
    }

    /** The item at a data position (headers not counted), or null outside the data. */
    public T f(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    /** Adds a header view; all header views share the first row. */
    public void b(View view) {
        if (header == null) {
            header = new LinearLayout(view.getContext());
            header.setOrientation(LinearLayout.VERTICAL);
            header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        header.addView(view);
        notifyDataSetChanged();
    }

    /** Number of header rows (0 or 1). */
    public int m() {
        return header == null || header.getChildCount() == 0 ? 0 : 1;
    }

    /** The view shown alone while the data is empty. */
    public void g(View view) {
        if (empty == null) {
            empty = new FrameLayout(view.getContext());
            empty.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        empty.removeAllViews();
        empty.addView(view);
        notifyDataSetChanged();
    }

    public void a(int layoutResId, ViewGroup parent) {
        g(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    private boolean emptyShown() {
        return empty != null && empty.getChildCount() > 0 && data.isEmpty();
    }

    private int loadMoreCount() {
        return loadMoreListener != null && loadMoreEnabled && !data.isEmpty() ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return emptyShown() ? 1 : m() + data.size() + loadMoreCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (emptyShown()) {
            return EMPTY;
        }
        if (position < m()) {
            return HEADER;
        }
        int index = position - m();
        return index < data.size() ? d(index) : LOADING;
    }

    /** The view type of the item at a data position. */
    protected int d(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return b(parent, viewType);
    }

    public K b(ViewGroup parent, int viewType) {
        p = parent.getContext();
        switch (viewType) {
            case HEADER:
                return holder(detached(header));
            case EMPTY:
                return holder(detached(empty));
            case LOADING:
                return holder(footer());
            default:
                return a(parent, viewType);
        }
    }

    /** Creates the holder of a data row. */
    protected K a(ViewGroup parent, int viewType) {
        return e(parent, layoutResId);
    }

    protected K e(ViewGroup parent, int layoutResId) {
        return holder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    @SuppressWarnings("unchecked")
    private K holder(View view) {
        return (K) new e_2(view);
    }

    private static View detached(View view) {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    private TextView footer() {
        TextView view = new TextView(p);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setGravity(Gravity.CENTER);
        int padding = (int) (12 * p.getResources().getDisplayMetrics().density);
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

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        a((K) holder, position);
    }

    /** Binds the row at an adapter position (headers counted). */
    public void a(K holder, int position) {
        autoLoadMore(position);
        switch (holder.getItemViewType()) {
            case HEADER:
            case EMPTY:
                break;
            case LOADING:
                ((TextView) holder.itemView).setText(FOOTER_TEXTS[loadMoreState]);
                break;
            default:
                a(holder, f(position - m()));
        }
    }

    private void autoLoadMore(int position) {
        if (loadMoreCount() == 0 || position < getItemCount() - preLoadNumber || loadMoreState != IDLE) {
            return;
        }
        loadMoreState = BUSY;
        final b_2 listener = loadMoreListener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.a();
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
