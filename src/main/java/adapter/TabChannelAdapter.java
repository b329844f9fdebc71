package adapter;

import af.a_2;
import af.e_2;
import com.example.gong.news.DBflowModel.TabDBModel;
import com.example.gong.news.R;

import java.util.List;

public class TabChannelAdapter extends a_2<TabDBModel, e_2> {
    public TabChannelAdapter(int layoutResId, List<TabDBModel> data) {
        super(layoutResId, data);
    }

    /**
     * Each row shows only the channel name, read directly from the model's field.
     */
    @Override
    protected void a(e_2 helper, TabDBModel item) {
        helper.a(R.id.news_channel_tv, item.newsChannelName);
    }

}
