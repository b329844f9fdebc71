/*
 * Binds news items to four layouts by type: single photo, three photos, two photos and no photo,
 * all registered in the constructor. convertNews chooses which fields to fill from the holder's
 * view type. onBindViewHolder attaches a row click that forwards the bound adapter position to
 * NewsItemClickCallback. getItem is redirected to getNewsItem, so callers receive a typed bean.
 */
package adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.gong.news.R;
import com.example.gong.ldxfzd.bean.NewsTabModel;

import java.util.ArrayList;
import java.util.List;

public class NewsTabAdapter extends BaseMultiItemQuickAdapter {

    private List<NewsTabModel.NewsListBean> newsList;
    /**
     * These ids must match the item type each bean reports to the multi-item base adapter; the
     * constructor maps each one to a layout.
     */
    public static final int TYPE_SINGLE_PHOTO = 0;
    public static final int TYPE_THREE_PHOTOS = 1;
    public static final int TYPE_TWO_PHOTOS = 2;
    public static final int TYPE_NO_PHOTO = 3;

    private NewsItemClickCallback clickListener;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        convertNews(helper, (NewsTabModel.NewsListBean) item);

    }

    @Override
    public Object getItem(int position) {
        return getNewsItem(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Casts to BaseViewHolder and calls the overload below, where the row click listener is
        // attached.
        onBindViewHolder((BaseViewHolder) holder, position);
    }

    public NewsTabAdapter(List data) {
        super(data);
        this.newsList = data;
        addItemType(TYPE_SINGLE_PHOTO, R.layout.item_news);
        addItemType(TYPE_THREE_PHOTOS, R.layout.item_3pic);
        addItemType(TYPE_TWO_PHOTOS, R.layout.item_2pic);
        addItemType(TYPE_NO_PHOTO, R.layout.item_no_pic);
    }

    /**
     * Every view type other than -255 is passed through unchanged.
     */
    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        //类型-255按单图布局创建
        return super.onCreateDefViewHolder(parent, viewType == -255 ? TYPE_SINGLE_PHOTO : viewType);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    /**
     * Calls super.getItem, not getItem, because getItem is overridden to call this method and would recurse.
     */
    public NewsTabModel.NewsListBean getNewsItem(int position) {
        return (NewsTabModel.NewsListBean) (super.getItem(position));
    }

    protected void convertNews(BaseViewHolder helper, NewsTabModel.NewsListBean newsItem) {
        switch (helper.getItemViewType()) {
            case TYPE_SINGLE_PHOTO:
                if (newsItem != null) {
                    helper.setText(R.id.news_summary_title_tv, newsItem.getTitle())
                            .setText(R.id.news_summary_digest_tv, newsItem.getDate());
                    // Only the first URL is shown, so the image list must hold at least one entry,
                    // or get(0) throws.
                    String imgUrl = newsItem.getImg().get(0);
                    Glide.with(mContext).load(imgUrl).centerCrop().into((ImageView) helper.getView(R.id.news_summary_photo_iv));
                }

                break;
            case TYPE_THREE_PHOTOS:

                if (newsItem != null) {
                    ArrayList<String> list = new ArrayList();

                    helper.setText(R.id.item_3pic_title, newsItem.getTitle());

                    // The URLs are copied into list and the first three are loaded, so this type
                    // needs at least three; any extra URLs are ignored.
                    for (int i = 0; i < newsItem.getImg().size(); i++) {
                        list.add(newsItem.getImg().get(i));
                    }
                    Glide.with(mContext).load(list.get(0)).error(R.mipmap.ic_load_fail).centerCrop().into((ImageView) helper.getView(R.id.item_3pic_1));
                    Glide.with(mContext).load(list.get(1)).error(R.mipmap.ic_load_fail).centerCrop().into((ImageView) helper.getView(R.id.item_3pic_2));
                    Glide.with(mContext).load(list.get(2)).error(R.mipmap.ic_load_fail).centerCrop().into((ImageView) helper.getView(R.id.item_3pic_3));
                }
                break;

            case TYPE_TWO_PHOTOS:

                if(newsItem!=null){
                    ArrayList<String> list=new ArrayList();

                    // Two-photo rows reuse the three-photo view ids for the title and the first
                    // two images, so item_2pic must define those ids. The item needs at least two
                    // URLs.
                    helper.setText(R.id.item_3pic_title,newsItem.getTitle());

                    for (int i=0;i<newsItem.getImg().size();i++){
                        list.add(newsItem.getImg().get(i));
                    }
                    Glide.with(mContext).load(list.get(0)).error(R.mipmap.ic_load_fail).centerCrop().into((ImageView) helper.getView(R.id.item_3pic_1));
                    Glide.with(mContext).load(list.get(1)).error(R.mipmap.ic_load_fail).centerCrop().into((ImageView) helper.getView(R.id.item_3pic_2));
                }

                break;
            case TYPE_NO_PHOTO:
                //无图

                if (newsItem != null) {
                    // The date goes into the digest text view, as in the single-photo layout.
                    helper.setText(R.id.news_summary_title_tv, newsItem.getTitle())
                            .setText(R.id.news_summary_digest_tv, newsItem.getDate());
                }
                break;
            default:
                break;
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

    public void setClickListener(NewsItemClickCallback listener) {
        this.clickListener = listener;
    }

    public interface NewsItemClickCallback extends AdapterView.OnItemClickListener {
        void onChildClick(View view, int postion);
    }
}
