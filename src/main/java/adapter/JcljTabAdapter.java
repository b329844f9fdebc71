/*
 * Shows draggable rows of link groups, each with a title and a nested two-column grid of its
 * entries. Tapping an entry opens NewsWebActivity with that entry's URL and title.
 */
package adapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.gong.news.R;
import com.example.gong.ldxfzd.activity.NewsWebActivity;
import com.example.gong.ldxfzd.bean.JcljTabModel;

import java.util.ArrayList;
import java.util.List;

public class JcljTabAdapter extends BaseItemDraggableAdapter<JcljTabModel.NewsListBean, BaseViewHolder> {

    private ChannelAdapter channelAdapter;
    private RecyclerView recyclerView;

    public JcljTabAdapter(int layoutResId, List<JcljTabModel.NewsListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final JcljTabModel.NewsListBean item) {
        // Both fields are reassigned on every bind, so they point at the row bound most recently.
        recyclerView = helper.getView(R.id.rv_jclj_tab_list);
        helper.setText(R.id.jclj_title, item.getTitle());
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));

        List<JcljTabModel.NewsListBean.DataBean> dataList = new ArrayList<>();//显示的数据
        // The loop stops one short of the end, so the last entry of each group is not shown; five
        // entries give four cells. An empty group gives a bound of -1 and no cells.
        for (int i = 0; i < item.getData().size() - 1; i++) {
            dataList.add(item.getData().get(i));
        }
        channelAdapter = new ChannelAdapter(R.layout.item_news_channel, dataList);
        channelAdapter.setItemClickListener(new ChannelAdapter.OnChannelItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onChannelClick(View view, int position) {
                Bundle bundle = new Bundle();
                // The grid list is a prefix of item.getData(), so the tapped position indexes both
                // lists the same way. DOC_ID is sent empty and from is set to jclj.
                bundle.putString("postid", item.getData().get(position).getUrl());
                bundle.putString("title", item.getData().get(position).getTitle());
                bundle.putString("DOC_ID", "");
                bundle.putString("from", "jclj");
                JcljTabAdapter.this.mContext.startActivity(new Intent(JcljTabAdapter.this.mContext, NewsWebActivity.class).putExtras(bundle));

            }
        });

        recyclerView.setAdapter(channelAdapter);
    }

}
