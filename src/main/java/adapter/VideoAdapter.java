package adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.example.gong.news.R;
import com.example.gong.ldxfzd.bean.XxcdModel;

import java.util.List;

import af.e_2;
import af.c_2;
import com.bumptech.glide.Glide;

/**
 * VideoAdapter
 */
public class VideoAdapter extends c_2 {

    private VideoItemClickListener listener;

    public VideoAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void a(e_2 baseViewHolder, Object item) {
        bindVideo(baseViewHolder, (XxcdModel.VideoListBean) item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        a((e_2) holder, position);
    }

    protected void bindVideo(e_2 baseViewHolder, XxcdModel.VideoListBean item) {
        if (item != null) {
            if ("topic".equals(item.getVideoType())) {
                baseViewHolder.a(R.id.xxcd_title_tv, item.getVideoTitle()).a(R.id.news_date, item.getRelDate());
                Glide.with(p)
                        .load(item.getImg())
                        .placeholder(R.mipmap.ic_loading)
                        .dontAnimate()
                        .error(R.mipmap.ic_load_fail)
                        .into((ImageView) baseViewHolder.e(R.id.xxcd_iv));
            } else {
                baseViewHolder.a(R.id.xxcd_title_tv, item.getVideoTitle()).a(R.id.news_date, item.getRelDate());
                Glide.with(p)
                        .load(item.getPosterUrl())
                        .placeholder(R.mipmap.ic_loading)
                        .dontAnimate()
                        .error(R.mipmap.ic_load_fail)
                        .into((ImageView) baseViewHolder.e(R.id.xxcd_iv));
            }
        }
    }

    @Override
    public void a(e_2 holder, int position) {
        super.a(holder, position);
        // The header and the load-more footer keep their own clicks.
        if (f(position - m()) == null) {
            return;
        }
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

    public interface VideoItemClickListener extends AdapterView.OnItemClickListener {
        void onVideoClick(View view, int adapterPos);
    }
}
