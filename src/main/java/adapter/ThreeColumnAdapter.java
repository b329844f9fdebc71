/*
 * Shows image URLs in three-column tiles sized from the screen width, each a third of the usable
 * width wide and a quarter of it tall. Images load with Glide with loading and failure images. A
 * row count is computed once from the list size at construction, and each bind attaches a click
 * listener that forwards the bound position to an OnThreeColumnItemClickListener if one is set.
 */
package adapter;

import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.example.gong.news.R;
import com.example.gong.ldxfzd.utils.ThemeUtils;

import java.util.List;

public class ThreeColumnAdapter extends BaseQuickAdapter {
    int rowCount;//行数
    DisplayMetrics displayMetrics;

    public ThreeColumnAdapter(int layoutResId, List data) {
        super(layoutResId, data);
        // Ceiling of size / 3: 7 items give 2 + 1 = 3 rows, 6 give 2; it is not recalculated when
        // the data changes.
        rowCount = data.size() % 3 == 0 ? data.size() / 3 : data.size() / 3 + 1;
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        String url = (String) item;
        bindImage(holder, url);
    }

    protected void bindImage(BaseViewHolder holder, String url) {
        // Width (screen - 20dp) / 3 and height (screen - 20dp) / 4: on a 1080 px screen at density
        // 3 that is 340 by 255 px.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((ThemeUtils.getScreenWidth() - dpToPx(20)) / 3, (ThemeUtils.getScreenWidth() - dpToPx(20)) / 4);
        holder.getConvertView().setLayoutParams(params);
        // Padding is 8dp left and right and 4dp top and bottom.
        holder.getConvertView().setPadding(dpToPx(8), dpToPx(4), dpToPx(8), dpToPx(4));
        Glide.with(mContext)
                .load(url)
                .placeholder(R.mipmap.ic_loading)
                .dontAnimate()
                .error(R.mipmap.ic_load_fail)
                .into((ImageView) holder.getView(R.id.item_pic));
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    int dpToPx(float dp) {
        // Rounds to the nearest pixel by adding 0.5 before truncating: 8dp at density 2.75 is 22.0
        // + 0.5, giving 22 px.
        return (int) (dp * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Routing through onBindViewHolder(BaseViewHolder, int) makes every bind
        // reattach the click listener.
        onBindViewHolder((BaseViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // Position is captured at bind, so a click reports the position from the row's latest
        // bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onRowClick(v, position);
                }
            }
        });
    }

    /**
     * item点击监听器
     */
    public interface OnThreeColumnItemClickListener extends AdapterView.OnItemClickListener {
        /**
         * Implementers must also supply onItemClick from AdapterView.OnItemClickListener; only
         * onRowClick is called here.
         */
        void onRowClick(View view, int position);
    }

    private OnThreeColumnItemClickListener itemClickListener;

    public void setItemClickListener(OnThreeColumnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;

    }
}
