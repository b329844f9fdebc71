package adapter;

import android.view.View;
import android.widget.TextView;

import com.example.gong.news.R;
import com.example.gong.ldxfzd.bean.XtxxListModel;
import com.example.gong.ldxfzd.utils.DateUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import af.e_2;
import af.c_2;

public class CommentAdapter2 extends c_2<XtxxListModel.VarListBean, e_2> {

    public CommentAdapter2(int layoutResId, List<XtxxListModel.VarListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void a(e_2 holder, XtxxListModel.VarListBean item) {

        holder.a(R.id.tv_name, item.getTITLE())
                .a(R.id.tv_pinglun_content, item.getCONTENT())
                .a(R.id.tv_date, DateUtils.format(item.getPUBTIME()));

        TextView tv_pinglun_content = (TextView) holder.d().findViewById(R.id.tv_pinglun_content);


        CircleImageView head = (CircleImageView) holder.d().findViewById(R.id.iv_icon_head);
        head.setVisibility(View.GONE);


        tv_pinglun_content.setMaxLines(1);

    }

}
