/*
 * Shows a list of channel entries by writing each item's title into a text view, using the quick
 * adapter's layout and holder. Every bind attaches a fresh row click listener that forwards the
 * view and the bound position to an OnChannelItemClickListener, if one is set.
 */
package adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.gong.news.R;
import com.example.gong.ldxfzd.bean.JcljTabModel;

import java.util.List;

public class ChannelAdapter extends BaseQuickAdapter {
    public ChannelAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        // Items must be JcljTabModel.NewsListBean.DataBean; any other type fails this cast.
        JcljTabModel.NewsListBean.DataBean bean = (JcljTabModel.NewsListBean.DataBean) item;
        convertChannel(holder, bean);
    }

    protected void convertChannel(BaseViewHolder holder, JcljTabModel.NewsListBean.DataBean bean) {
        holder.setText(R.id.news_channel_tv, bean.getTitle());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Routing through onBindViewHolder(BaseViewHolder, int) makes every bind
        // attach the click listener.
        onBindViewHolder((BaseViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // The position is captured at bind time, so a click reports the position from this row's
        // latest bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored until setItemClickListener supplies a listener.
                if (itemClickListener != null) {
                    itemClickListener.onChannelClick(v, position);
                }
            }
        });
    }


    /**
     * item点击监听器
     */
    public interface OnChannelItemClickListener extends AdapterView.OnItemClickListener {
        /**
         * Implementers must also provide onItemClick from AdapterView.OnItemClickListener, since
         * this interface extends it; only onChannelClick is called here.
         */
        void onChannelClick(View view, int position);
    }

    private ChannelAdapter.OnChannelItemClickListener itemClickListener;

    public void setItemClickListener(ChannelAdapter.OnChannelItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
