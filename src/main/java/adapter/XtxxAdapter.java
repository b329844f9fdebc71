/*
 * Binds each XtxxListModel.VarListBean of a BaseQuickAdapter list to one row showing its title,
 * content and publication day. convert runs for every bound row: it sets the three texts, hides
 * the round head image and limits the content to one line.
 */
package adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.gong.news.R;
import com.example.gong.ldxfzd.bean.XtxxListModel;
import com.example.gong.ldxfzd.utils.DateUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;


public class XtxxAdapter extends BaseQuickAdapter<XtxxListModel.VarListBean, BaseViewHolder> {

    public XtxxAdapter(int layoutResId, List<XtxxListModel.VarListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, XtxxListModel.VarListBean item) {

        // PUBTIME goes through DateUtils.format, so "2017-05-12 10:20:00" shows as "2017-05-12";
        // text in another form is shown unchanged.
        holder.setText(R.id.tv_name, item.getTITLE())
                .setText(R.id.tv_pinglun_content, item.getCONTENT())
                .setText(R.id.tv_date, DateUtils.format(item.getPUBTIME()));

        TextView tv_pinglun_content = (TextView) holder.getConvertView().findViewById(R.id.tv_pinglun_content);


        CircleImageView head = (CircleImageView) holder.getConvertView().findViewById(R.id.iv_icon_head);
        // Hidden on every bind, so each row looks the same whichever item it showed before.
        head.setVisibility(View.GONE);


        tv_pinglun_content.setMaxLines(1);

    }

}
