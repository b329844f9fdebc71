/*
 * Binds forum posts to a multi-type list in which both view types inflate the same post layout.
 * Type 0 shows the name, counts, date, text and like icon and keeps its picture list hidden. Type
 * 1 also loads the avatar and lays out the post's pictures in a nested grid. The like icon is
 * chosen on each bind by looking the post id up in the local like table through isLiked. Partial
 * refreshes arrive as integer payloads that onBindViewHolder routes to applyPayloads. Payload 2
 * adds the amount stored by setPendingComments, so that setter must be called before the refresh
 * is posted.
 */
package adapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import app.net.ApiUrls;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.gong.news.DBflowModel.LikeDBModel;
import com.example.gong.news.DBflowModel.LikeDBModel_Table;
import com.example.gong.news.R;
import com.example.gong.ldxfzd.activity.PhotoActivity;
import com.example.gong.ldxfzd.bean.XfqyListModel;
import com.example.gong.ldxfzd.utils.DateUtils;
import com.example.gong.ldxfzd.utils.WrapContentLinearLayoutManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.chensir.expandabletextview.ExpandableTextView;

public class ForumAdapter extends BaseMultiItemQuickAdapter {

    //讨论圈

    private ForumItemClickCallback clickListener;

    private SquareGridAdapter twoPicAdapter;
    private ThreeColumnAdapter picGridAdapter;

    /**
     * Holds the constructor's list reference. applyPayloads maps adapter positions into it and
     * writes updated counts back, so a later full bind shows the same numbers.
     */
    private List<XfqyListModel.VarListBean> items = new ArrayList<>();//帖子数据

    private Map<Integer, Boolean> expandedStates = new HashMap<>();
    private SparseBooleanArray expandState;
    /**
     * Set through setPendingComments and kept until set again, so each later payload 2 adds the
     * same amount again.
     */
    private int pendingComments;//刷新评论数时加上的数量

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Every item is cast to a post bean, so the list must hold only VarListBean objects; any
        // other type throws ClassCastException here.
        convertForum(helper, (XfqyListModel.VarListBean) item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // Sends every bind, full or partial, to applyPayloads; the base adapter's own payload
        // handling runs only through the super call made there.
        applyPayloads((BaseViewHolder) holder, position, payloads);
    }

    /**
     * Both view types map to the same post layout, so the type only decides which branch of
     * convertForum runs. The expanded-state map gets one false entry for each post present at
     * construction; posts added later get none.
     */
    public ForumAdapter(int layoutResId, List data) {
        super(data);
        items = data;
        addItemType(0, R.layout.item_luntan);
        addItemType(1, R.layout.item_luntan);
        expandState = new SparseBooleanArray();
        for (int i = 0; i < data.size(); i++) {
            expandedStates.put(i, false);
        }
    }

    protected void convertForum(BaseViewHolder helper, final XfqyListModel.VarListBean item) {
        switch (helper.getItemViewType()) {
            case 0:
                helper.setText(R.id.icon_name, item.getNAME())
                        .setText(R.id.tv_zan_num, item.getLIKECOUNT() + "")
                        .setText(R.id.conment_num, item.getCOMMENTCOUNT() + "")
                        .setText(R.id.tv_date, DateUtils.formatTime(item.getPUBTIME())).addOnClickListener(R.id.ic_zan).addOnClickListener(R.id.ic_plinglun);

                // isLiked runs a database query on every bind. A stored row for this post id
                // selects the zan1 icon; otherwise zan is used.
                if (!isLiked(item.getAPPBBSDOC_ID())) {
                    Glide.with(mContext).load(R.mipmap.zan).into((ImageView) helper.getView(R.id.ic_zan));
                } else {
                    Glide.with(mContext).load(R.mipmap.zan1).into((ImageView) helper.getView(R.id.ic_zan));
                }

                ((ExpandableTextView) helper.getView(R.id.tv_content)).setText(item.getCONTENT());

                RecyclerView rv_pic = helper.getView(R.id.rv_pics);

                rv_pic.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
                // Type-0 posts never show pictures, so the nested list is hidden on every bind.
                rv_pic.setVisibility(View.GONE);
                break;

            case 1:

                // A PHOTOS value that contains the text null falls back to the bundled default
                // avatar. Any other value is appended to the server's files path.
                if (item.getPHOTOS().contains("null"))
                    Glide.with(mContext).load(R.mipmap.txiang).placeholder(R.mipmap.ic_loading).error(R.mipmap.ic_load_fail).dontAnimate().into((CircleImageView) helper.getView(R.id.icon_head));
                else
                    Glide.with(mContext).load(ApiUrls.APP + "/files/" + item.getPHOTOS()).placeholder(R.mipmap.ic_loading).error(R.mipmap.txiang).dontAnimate().into((CircleImageView) helper.getView(R.id.icon_head));

                helper.setText(R.id.icon_name, item.getNAME())
                        .setText(R.id.tv_zan_num, item.getLIKECOUNT() + "")
                        .setText(R.id.conment_num, item.getCOMMENTCOUNT() + "")
                        .setText(R.id.tv_date, DateUtils.formatTime(item.getPUBTIME())).addOnClickListener(R.id.ic_zan).addOnClickListener(R.id.ic_plinglun);

                if (!isLiked(item.getAPPBBSDOC_ID())) {
                    Glide.with(mContext).load(R.mipmap.zan).into((ImageView) helper.getView(R.id.ic_zan));
                } else {
                    Glide.with(mContext).load(R.mipmap.zan1).into((ImageView) helper.getView(R.id.ic_zan));
                }

                ((ExpandableTextView) helper.getView(R.id.tv_content)).setText(item.getCONTENT());

                RecyclerView rv_pics = helper.getView(R.id.rv_pics);
                RecyclerView rv_comment = helper.getView(R.id.rv_comment);

                rv_pics.setLayoutManager(new WrapContentLinearLayoutManager(mContext));

                // PATH holds either one relative file path or several separated by commas; an
                // empty string hides the picture list.
                String imgPaths = item.getPATH();//接口多张图片路径
                final ArrayList<String> imageUrls = new ArrayList<>();

                if (imgPaths.isEmpty()) {
                    rv_pics.setVisibility(View.GONE);
                } else {
                    if (imgPaths.contains(",")) {  //imgPaths若包含,则有多张图
                        String[] paths = imgPaths.split(",");
                        // Each piece becomes a full URL under the server's files path. imageUrls
                        // is captured by the click listeners below, so the viewer receives the
                        // whole list.
                        for (int i = 0; i < paths.length; i++) {
                            imageUrls.add(ApiUrls.APP + "/files/" + paths[i]);
                            Log.e("imgurl", ApiUrls.APP + "/files/" + paths[i]);
                        }

                        // Two or fewer URLs use a two-column grid of square cells, and three or
                        // more use a three-column grid. For example, a.jpg,b.jpg,c.jpg gives three
                        // URLs and the three-column grid. split drops trailing empty strings, so
                        // a.jpg, yields one URL and still lands in this branch.
                        if (imageUrls.size() <= 2) {
                            rv_pics.setLayoutManager(new GridLayoutManager(mContext, 2));
                            // A new nested adapter is built on each bind and stored in the field,
                            // so the field refers only to the grid of the post bound most
                            // recently.
                            twoPicAdapter = new SquareGridAdapter(R.layout.item_bbs_pic_2, imageUrls);
                            twoPicAdapter.setItemClickListener(new SquareGridAdapter.OnSquareItemClickListener() {
                                @Override//最多只有2张图，position值为0~1
                                public void onRowClick(View view, int position) {
                                    // Opens the photo viewer with all of this post's URLs under
                                    // imgs and the tapped index as a string under position;
                                    // tapping the second picture sends 1.
                                    Intent intent = new Intent(mContext, PhotoActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putStringArrayList("imgs", imageUrls);
                                    bundle.putString("position", position + "");
                                    intent.putExtras(bundle);
                                    mContext.startActivity(intent);
                                }

                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                }
                            });
                            rv_pics.setAdapter(twoPicAdapter);
                            twoPicAdapter.notifyDataSetChanged();
                        } else {
                            picGridAdapter = new ThreeColumnAdapter(R.layout.item_bbs_pics, imageUrls);
                            rv_pics.setLayoutManager(new GridLayoutManager(mContext, 3));
                            picGridAdapter.setItemClickListener(new ThreeColumnAdapter.OnThreeColumnItemClickListener() {
                                @Override
                                public void onRowClick(View view, int position) {
                                    Intent intent = new Intent(mContext, PhotoActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putStringArrayList("imgs", imageUrls);
                                    bundle.putString("position", position + "");
                                    intent.putExtras(bundle);
                                    mContext.startActivity(intent);
                                }

                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                }
                            });
                            rv_pics.setAdapter(picGridAdapter);
                            picGridAdapter.notifyDataSetChanged();
                        }
                    } else {
                        //imgPaths若不包含,则有单张图
                        imageUrls.add(ApiUrls.APP + "/files/" + imgPaths);
                        // A PATH without a comma is a single picture. It reuses the two-column
                        // square layout, so the one cell takes half the row.
                        rv_pics.setLayoutManager(new GridLayoutManager(mContext, 2));
                        twoPicAdapter = new SquareGridAdapter(R.layout.item_bbs_pic_2, imageUrls);
                        twoPicAdapter.setItemClickListener(new SquareGridAdapter.OnSquareItemClickListener() {
                            @Override//最多只有2张图，position值为0~1
                            public void onRowClick(View view, int position) {
                                Intent intent = new Intent(mContext, PhotoActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putStringArrayList("imgs", imageUrls);
                                bundle.putString("position", position + "");
                                intent.putExtras(bundle);
                                mContext.startActivity(intent);
                            }

                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            }
                        });
                        rv_pics.setAdapter(twoPicAdapter);
                        twoPicAdapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    /**
     * The super call binds first. An empty payload list then triggers a full bind through
     * onBindViewHolder(helper, position), which reaches convert. A non-empty list is walked in
     * order, and payloads other than the integers 1 and 2 are ignored.
     */
    public void applyPayloads(BaseViewHolder helper, int position, List<Object> payloads) {
        super.onBindViewHolder(helper, position, payloads);
        TextView tv_num = (TextView) helper.getConvertView().findViewById(R.id.tv_zan_num);
        ImageView ic_zan = (ImageView) helper.getConvertView().findViewById(R.id.ic_zan);
        TextView tv_conment = (TextView) helper.getConvertView().findViewById(R.id.conment_num);

        if (payloads.isEmpty()) {
            onBindViewHolder(helper, position);
        }

        for (Object p : payloads) {
            if (p instanceof Integer && (Integer) p == 1) {
                // position counts header rows, so the header count is subtracted to get the post
                // index; with one header, adapter position 3 updates items.get(2). Payload 1 adds
                // exactly one like, so 7 becomes 8, and the view shows the stored new value.
                items.get(position - getHeaderLayoutCount()).setLIKECOUNT(items.get(position - getHeaderLayoutCount()).getLIKECOUNT() + 1);
                tv_num.setText(String.valueOf(items.get(position - getHeaderLayoutCount()).getLIKECOUNT()));
            } else if (p instanceof Integer && (Integer) p == 2) {
                // Payload 2 adds pendingComments; 4 comments plus a pending 2 gives 6, and a
                // pending 0 leaves the count unchanged.
                items.get(position - getHeaderLayoutCount()).setCOMMENTCOUNT(items.get(position - getHeaderLayoutCount()).getCOMMENTCOUNT() + pendingComments);
                tv_conment.setText(String.valueOf(items.get(position - getHeaderLayoutCount()).getCOMMENTCOUNT()));
            }
        }
    }


    public boolean isLiked(String docId) {
        // A post counts as liked when the local like table has any row whose newsId equals the
        // post id; with no match, querySingle gives null and the method returns false.
        LikeDBModel model = SQLite.select().from(LikeDBModel.class).where(LikeDBModel_Table.newsId.eq(docId)).querySingle();
        if (model != null) {
            return true;
        } else {
            return false;
        }
    }

    public int setPendingComments(int i) {
        // Stores the amount and returns it. It must be set before payload 2 is posted, because
        // applyPayloads reads the field at refresh time.
        return pendingComments = i;
    }

    public void setClickListener(ForumItemClickCallback listener) {
        this.clickListener = listener;
    }

    /**
     * Extends the list item click listener with a per-child callback that receives the view and a
     * position; setClickListener stores the implementation.
     */
    public interface ForumItemClickCallback extends AdapterView.OnItemClickListener {
        void onChildClick(View view, int postion);
    }

}
