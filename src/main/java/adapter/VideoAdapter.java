/*
 * Binds video list rows in a RecyclerView: each item is cast to XxcdModel.VideoListBean, its title
 * and release date go into text views, and an image is loaded into the row with Glide. Binding
 * always ends up in the BaseViewHolder overload of onBindViewHolder. After the base adapter's own
 * binding, it attaches a click handler that passes the raw adapter position to the listener set
 * through setItemListener.
 */
package adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.gong.news.R;
import com.example.gong.ldxfzd.bean.XxcdModel;

import java.util.List;

import com.bumptech.glide.Glide;

/**
 * VideoAdapter
 */
public class VideoAdapter extends BaseQuickAdapter {

    /**
     * Set by setItemListener and null until then; clicks that arrive while it is null are ignored.
     */
    private VideoItemClickListener listener;

    public VideoAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object item) {
        // Every entry in the data list must be a VideoListBean, or this cast throws
        // ClassCastException.
        bindVideo(baseViewHolder, (XxcdModel.VideoListBean) item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Forwards the generic form that RecyclerView calls to the BaseViewHolder overload, so
        // click wiring runs for every bind; the holder must be a BaseViewHolder.
        onBindViewHolder((BaseViewHolder) holder, position);
    }

    protected void bindVideo(BaseViewHolder baseViewHolder, XxcdModel.VideoListBean item) {
        if (item != null) {
            // Topic entries show their img field, and every other type, including a null type,
            // shows the poster URL. The loading icon shows until the image arrives, and the
            // failure icon shows if it cannot be loaded.
            if ("topic".equals(item.getVideoType())) {
                baseViewHolder.setText(R.id.xxcd_title_tv, item.getVideoTitle()).setText(R.id.news_date, item.getRelDate());
                Glide.with(mContext)
                        .load(item.getImg())
                        .placeholder(R.mipmap.ic_loading)
                        .dontAnimate()
                        .error(R.mipmap.ic_load_fail)
                        .into((ImageView) baseViewHolder.getView(R.id.xxcd_iv));
            } else {
                baseViewHolder.setText(R.id.xxcd_title_tv, item.getVideoTitle()).setText(R.id.news_date, item.getRelDate());
                Glide.with(mContext)
                        .load(item.getPosterUrl())
                        .placeholder(R.mipmap.ic_loading)
                        .dontAnimate()
                        .error(R.mipmap.ic_load_fail)
                        .into((ImageView) baseViewHolder.getView(R.id.xxcd_iv));
            }
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The header and the load-more footer keep their own clicks.
        if (getItem(position - getHeaderLayoutCount()) == null) {
            return;
        }
        // The position given to the listener counts header rows: with one header, the first data
        // item reports position 1.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onVideoClick(view, position);
                }
            }
        });
    }

    public void setItemListener(VideoItemClickListener itemListener) {
        this.listener = itemListener;
    }

    /**
     * Implementers must also provide onItemClick, but this adapter only ever calls onVideoClick.
     */
    public interface VideoItemClickListener extends AdapterView.OnItemClickListener {
        void onVideoClick(View view, int adapterPos);
    }
}
