/*
 * Shows a draggable list of news channels, binding each stored TabDBModel's channel name into a
 * single text view; the draggable base adapter provides reordering.
 */
package adapter;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.gong.news.DBflowModel.TabDBModel;
import com.example.gong.news.R;

import java.util.List;

public class TabChannelAdapter extends BaseItemDraggableAdapter<TabDBModel, BaseViewHolder> {
    public TabChannelAdapter(int layoutResId, List<TabDBModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TabDBModel item) {
        helper.setText(R.id.news_channel_tv, item.newsChannelName);
    }

}
