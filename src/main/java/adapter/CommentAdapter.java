/*
 * Binds comment rows: avatar, like icon, author, date, text and like count, with replies prefixed
 * by the replied-to user's name. The like state comes from a local SQLite lookup of a LikeDBModel
 * row. Bindings with payloads take a partial path in bindPayload, where payload 1 switches the row
 * to the liked icon and raises the stored like count by one without a full rebind; with no
 * payloads the full bind runs. The comments field points to the same list handed to the
 * superclass, so count changes land in the adapter's data.
 */
package adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import app.net.ApiUrls;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.example.gong.news.DBflowModel.LikeDBModel;
import com.example.gong.news.DBflowModel.LikeDBModel_Table;
import com.example.gong.news.R;
import com.example.gong.ldxfzd.bean.CommentListModel;
import com.example.gong.ldxfzd.utils.DateUtils;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseQuickAdapter {
    private List<CommentListModel.PdListBean> comments = new ArrayList<>();

    public CommentAdapter(int layoutResId, List comments) {
        super(layoutResId, comments);
        // Shares the list given to the superclass, so edits made through comments change the
        // displayed data.
        this.comments=comments;
    }
    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        CommentListModel.PdListBean bean = (CommentListModel.PdListBean) item;
        convertComment(holder, bean);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindPayload((BaseViewHolder) holder,position,payloads);

    }
    private int pendingComments;

    protected void convertComment(BaseViewHolder holder, CommentListModel.PdListBean bean) {
        // An avatar path containing "null" gets the default image; otherwise the URL is built from
        // ApiUrls.APP and the path, falling back to the default image on error.
        if (bean.getPHOTOS().contains("null")) {
            Glide.with(mContext)
                    .load(R.mipmap.txiang)
                    .into((CircleImageView) holder.getView(R.id.iv_icon_head));
        } else {
            Glide.with(mContext)
                    .load(ApiUrls.APP + "/mmsxfzd/" + bean.getPHOTOS())
                    .error(R.mipmap.txiang)
                    .into((CircleImageView) holder.getView(R.id.iv_icon_head));
        }
        // Liked comments show zan1, others zan.
        if (isLikedComment(bean.getAPPCOMMENT_ID())) {

            Glide.with(mContext)
                    .load(R.mipmap.zan1)
                    .into((ImageView) holder.getView(R.id.iv_like_com));
        } else {
            Glide.with(mContext)
                    .load(R.mipmap.zan)
                    .into((ImageView) holder.getView(R.id.iv_like_com));
        }

        // A non-null PARENTUSER marks a reply, shown as 回复 name : content; both branches register
        // the like and comment areas as clickable children through addOnClickListener.
        if(bean.getPARENTUSER()!=null){
            holder.setText(R.id.tv_name, bean.getUSER_NAME())
                    .setText(R.id.tv_date, DateUtils.formatDate(bean.getPOST_TIME()))
                    .setText(R.id.tv_pinglun_content, "回复 "+bean.getPARENTUSER()+" : " + bean.getCOM_CONTENT())
                    .setText(R.id.tv_like_num, bean.getLIKECOUNT() + "")
                    .setText(R.id.tv_comment_num, "")
                    .addOnClickListener(R.id.ll_like_num)
                    .addOnClickListener(R.id.ll_comment_num);
        }else {
            holder.setText(R.id.tv_name, bean.getUSER_NAME())
                    .setText(R.id.tv_date, DateUtils.formatDate(bean.getPOST_TIME()))
                    .setText(R.id.tv_pinglun_content, bean.getCOM_CONTENT())
                    .setText(R.id.tv_like_num, bean.getLIKECOUNT() + "")
                    .setText(R.id.tv_comment_num, "")
                    .addOnClickListener(R.id.ll_like_num)
                    .addOnClickListener(R.id.ll_comment_num);
        }

    }
    public void bindPayload(BaseViewHolder holder, final int position,  List<Object> payloads) {
        super.onBindViewHolder(holder,position,payloads);
        final TextView tv_likeNum = (TextView) holder.getConvertView().findViewById(R.id.tv_like_num);
        TextView tv_commentNum = (TextView) holder.getConvertView().findViewById(R.id.tv_comment_num);
        ImageView iv_like_com = (ImageView) holder.getConvertView().findViewById(R.id.iv_like_com);

        // Empty payloads mean a full rebind through the two-argument bind.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            for (Object payload : payloads) {
                // Payload 1 shows the liked icon and adds one to the count, e.g. 4 becomes 5 both
                // in the list and on screen.
                if (payload instanceof Integer && ((int)payload) == 1 ) {
                    Glide.with(mContext)
                            .load(R.mipmap.zan1)
                            .into(iv_like_com);
                    comments.get(position).setLIKECOUNT(comments.get(position).getLIKECOUNT() + 1);
                    tv_likeNum.setText(String.valueOf(comments.get(position).getLIKECOUNT()));

                } else if (payload instanceof Integer && ((int)payload) == 2 ) {
                }
            }
        }
    }




    //判断是否已经点过赞
    public boolean isLikedComment(String postId) {
        // A like is stored as a LikeDBModel whose newsId equals the comment id and whose type is
        // 1; any matching row means liked.
        LikeDBModel model = SQLite.select()
                .from(LikeDBModel.class)
                .where(LikeDBModel_Table.newsId.eq(postId))
                .and(LikeDBModel_Table.type.eq(1))
                .querySingle();
        return model == null ? false : true;
    }

    public int setPendingComments(int pendingComments) {
        this.pendingComments = pendingComments;
        return pendingComments;
    }
}
