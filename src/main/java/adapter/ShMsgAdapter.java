/*
 * Lists submitted comments with the author, content, date, avatar and a review-status label.
 * convertMessage maps the STATUS strings 0, 1 and 2 to the labels 未审核, 通过 and 未通过, each with its
 * own background and text colour. Partial refreshes carry payload 1 or 2, which write the new
 * status into the bean and restyle the label without a full rebind.
 */
package adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.net.ApiUrls;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.gong.news.R;
import com.example.gong.ldxfzd.bean.ShMsgModel;
import com.example.gong.ldxfzd.utils.DateUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ShMsgAdapter extends BaseQuickAdapter {

    /**
     * Keeps the constructor's list so that applyPayloads can write the new status into the bean.
     */
    private List<ShMsgModel.VarListBean> items = new ArrayList<>();

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        convertMessage(helper, (ShMsgModel.VarListBean) item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        applyPayloads((BaseViewHolder) holder, position, payloads);
    }

    public ShMsgAdapter(int layoutResId, List data) {
        super(layoutResId, data);
        items = data;
    }

    protected void convertMessage(BaseViewHolder helper, final ShMsgModel.VarListBean item) {

        helper.setText(R.id.tv_name, item.getNAME()).setText(R.id.tv_pinglun_content, item.getCONTENT()).setText(R.id.tv_date, DateUtils.formatTime(item.getCREATETIME()));

        // A PHOTOS value that contains the text null shows the default avatar. Any other value is
        // loaded from the server's files path, with the default avatar as the error image.
        if (item.getPHOTOS().contains("null")) {
            Glide.with(mContext).load(R.mipmap.txiang).into((CircleImageView) helper.getView(R.id.iv_icon_head));
        } else
            Glide.with(mContext).load(ApiUrls.APP + "/files/" + item.getPHOTOS()).error(R.mipmap.txiang).into((CircleImageView) helper.getView(R.id.iv_icon_head));

        TextView isPass = (TextView) helper.getConvertView().findViewById(R.id.tv_is_pass);

        // Any other STATUS value leaves the label as the recycled row last set it.
        if ("0".equals(item.getSTATUS())) {
            isPass.setVisibility(View.VISIBLE);
            isPass.setText("未审核");
            isPass.setBackground(mContext.getResources().getDrawable(R.drawable.bg_sh_item));
            isPass.setTextColor(mContext.getResources().getColor(R.color.primary_text_white));
        } else if ("1".equals(item.getSTATUS())) {
            isPass.setVisibility(View.VISIBLE);
            isPass.setText("通过");
            isPass.setBackground(mContext.getResources().getDrawable(R.drawable.bg_sh_unpass));
            isPass.setTextColor(mContext.getResources().getColor(R.color.secondary_text));
        } else if ("2".equals(item.getSTATUS())) {
            isPass.setVisibility(View.VISIBLE);
            isPass.setText("未通过");
            isPass.setBackground(mContext.getResources().getDrawable(R.drawable.bg_sh_unpass));
            isPass.setTextColor(mContext.getResources().getColor(R.color.secondary_text));
        }

    }

    /**
     * An empty payload list does a full bind, which reaches convert. Otherwise each integer
     * payload is applied in order and any other payload is skipped.
     */
    public void applyPayloads(BaseViewHolder helper, int position, List<Object> payloads) {
        super.onBindViewHolder(helper, position, payloads);
        TextView tv_is_pass = (TextView) helper.getConvertView().findViewById(R.id.tv_is_pass);

        if (payloads.isEmpty()) {
            onBindViewHolder(helper, position);
        } else {
            for (Object payload : payloads) {
                // Payload 1 marks the comment approved and payload 2 marks it rejected; both use
                // the same background and text colour.
                if (payload instanceof Integer && (Integer) payload == 1) {
                    // items is indexed with the adapter position directly, with no header offset,
                    // so this holds only while no header rows come before the data.
                    items.get(position).setSTATUS("1");
                    tv_is_pass.setText("通过");
                    tv_is_pass.setBackground(mContext.getResources().getDrawable(R.drawable.bg_sh_unpass));
                    tv_is_pass.setTextColor(mContext.getResources().getColor(R.color.secondary_text));
                } else if (payload instanceof Integer && (Integer) payload == 2) {
                    items.get(position).setSTATUS("2");
                    tv_is_pass.setText("未通过");
                    tv_is_pass.setBackground(mContext.getResources().getDrawable(R.drawable.bg_sh_unpass));
                    tv_is_pass.setTextColor(mContext.getResources().getColor(R.color.secondary_text));
                }
            }
        }
    }

}
