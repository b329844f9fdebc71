/*
 * Shows image URLs as a two-column grid of square tiles whose side is computed from the screen
 * width at each bind. Each URL loads with Glide, showing a loading image while it fetches and a
 * failure image on error. Every bind attaches a row click listener that reports the bound position
 * to an OnSquareItemClickListener when one is set.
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

public class SquareGridAdapter extends BaseQuickAdapter {

    DisplayMetrics displayMetrics;

    public SquareGridAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        // Items must be String URLs.
        String url = (String) item;
        bindImage(holder, url);
    }

    protected void bindImage(BaseViewHolder holder, String url) {
        // Side = (screen width - 20dp) / 2: on a 1080 px screen at density 3, (1080 - 60) / 2 =
        // 510 px for both width and height.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((ThemeUtils.getScreenWidth() - dpToPx(20)) / 2, (ThemeUtils.getScreenWidth() - dpToPx(20)) / 2);
        holder.getConvertView().setLayoutParams(params);
        // Zeroes the margins on the same params object just assigned to the view.
        params.setMargins(0, 0, 0, 0);
        // Padding is 10dp on the left and 20dp on the other sides, shrinking the image inside its
        // square tile.
        holder.getConvertView().setPadding(dpToPx(10), dpToPx(20), dpToPx(20), dpToPx(20));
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
        // Adding 0.5 before the cast rounds to nearest: 3dp at density 1.5 is 4.5 + 0.5 = 5.0,
        // giving 5 px.
        return (int) (dp * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Binding goes through onBindViewHolder(BaseViewHolder, int) so every bind also attaches the
        // row click listener.
        onBindViewHolder((BaseViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // The captured position is the one from this bind.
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
    public interface OnSquareItemClickListener extends AdapterView.OnItemClickListener{
        /**
         * Implementers also need onItemClick from AdapterView.OnItemClickListener, though only
         * onRowClick is called here.
         */
        void onRowClick(View view, int position);
    }
    private OnSquareItemClickListener itemClickListener;
    public void setItemClickListener(OnSquareItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }
}
