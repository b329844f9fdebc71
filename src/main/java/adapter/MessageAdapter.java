/*
 * Binds rows of received replies: author, reply text prefixed with 回复了你, formatted date, avatar
 * and a read/unread icon. A row counts as unread when its read status is "0" or empty. Partial
 * binds with payload 1 mark the row read in the shared message list and swap in the read icon, so
 * a later full bind keeps the new state.
 */
package adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import app.net.ApiUrls;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.example.gong.news.R;
import com.example.gong.ldxfzd.bean.MyMessageListModel;
import com.example.gong.ldxfzd.utils.DateUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseQuickAdapter {
    private List<MyMessageListModel.VarListBean> messages = new ArrayList<>();

    public MessageAdapter(int layoutResId, List messages) {
        super(layoutResId, messages);
        // Same list object as the superclass data, so status changes made here persist in the
        // adapter's items.
        this.messages=messages;
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        MyMessageListModel.VarListBean bean = (MyMessageListModel.VarListBean) item;
        convertMessage(holder, bean);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindPayload((BaseViewHolder) holder,position,payloads);

    }
    protected void convertMessage(BaseViewHolder holder, MyMessageListModel.VarListBean bean) {
        holder.setText(R.id.tv_name, bean.getUSER_NAME())
                .setText(R.id.tv_pinglun_content, "回复了你 : " + bean.getCOM_CONTENT())
                .setText(R.id.tv_date, DateUtils.formatDate(bean.getPOST_TIME()));
        // Paths containing "null" use the default avatar; others load from ApiUrls.APP plus the
        // path, with the default on error.
        if(bean.getPHOTOS().contains("null")){
            Glide.with(mContext)
                    .load(R.mipmap.txiang)
                    .into((CircleImageView)holder.getView(R.id.iv_icon_head));
        }else {
            Glide.with(mContext)
                    .load(ApiUrls.APP + "/mmsxfzd/"+bean.getPHOTOS())
                    .error(R.mipmap.txiang)
                    .into((CircleImageView)holder.getView(R.id.iv_icon_head));

        }
        // Unread rows show wd, all others yd; dontAnimate turns off Glide's load animation when
        // the icon is swapped.
        if("0".equals(bean.getP_READSTATUS())||"".equals(bean.getP_READSTATUS())){

            Glide.with(mContext)
                    .load(R.mipmap.wd)
                    .dontAnimate()
                    .into((ImageView) holder.getView(R.id.iv_xtxx_is_read));
        }else {
            Glide.with(mContext)
                    .load(R.mipmap.yd)
                    .dontAnimate()
                    .into((ImageView) holder.getView(R.id.iv_xtxx_is_read));

        }
    }
    /**
     * The superclass bind runs first; with no payloads the full bind follows, otherwise only
     * payload 1 marks the row read and changes the read icon to yd.
     */
    public void bindPayload(BaseViewHolder holder, final int position,  List<Object> payloads) {
        super.onBindViewHolder(holder,position,payloads);
        ImageView is_read = (ImageView) holder.getConvertView().findViewById(R.id.iv_xtxx_is_read);
        if (payloads.isEmpty()) {
                onBindViewHolder(holder, position);
        } else {
            for (Object payload : payloads) {
                if (payload instanceof Integer && ((int)payload) == 1 ) {
                    // Storing "1" means a later full bind also chooses the read icon.
                    messages.get(position).setP_READSTATUS("1");
                    Glide.with(mContext)
                            .load(R.mipmap.yd)
                            .dontAnimate()
                            .into(is_read);

                }
            }
        }
    }
}
