/*
 * Binds news items to a single-layout list that shows a title, an abstract and a center-cropped
 * image, and reports whole-row taps through ItemClickCallback.
 */
package adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.gong.news.R;
import com.example.gong.ldxfzd.bean.JstdModel;

import java.util.List;

public class JstdAdapter extends BaseQuickAdapter {

    private ItemClickCallback clickListener;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        convertNews(helper, (JstdModel.NewsListBean) item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Casts to BaseViewHolder and calls the overload below, where the row click listener is
        // attached.
        onBindViewHolder((BaseViewHolder) holder, position);
    }

    public JstdAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    protected void convertNews(BaseViewHolder holder, JstdModel.NewsListBean newsItem) {
        // A null item leaves the recycled row's views as they were.
        if (newsItem != null) {
            holder.setText(R.id.tv_title, newsItem.getTitle()).setText(R.id.img_title, newsItem.getAbstractX());

            Glide.with(mContext).load(newsItem.getImg()).centerCrop().into((ImageView) holder.getView(R.id.img_jstd));
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseViewHolder, final int position) {
        super.onBindViewHolder(baseViewHolder, position);
        // The header and the load-more footer keep their own clicks.
        if (getItem(position - getHeaderLayoutCount()) == null) {
            return;
        }

        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    // Passes the adapter position captured at bind time, headers included, so the
                    // callback must subtract the header count to find the data item.
                    clickListener.onChildClick(view, position);
                }
            }
        });
    }

    public void setClickListener(ItemClickCallback listener) {
        this.clickListener = listener;
    }

    public interface ItemClickCallback extends AdapterView.OnItemClickListener {
        void onChildClick(View view, int postion);
    }
}
