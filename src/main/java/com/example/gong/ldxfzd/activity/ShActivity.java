/*
 * Shows one forum post for review and lets the user pass ("1") or reject ("2") it on the server.
 * onCreate first copies the Intent extras into fields, because refreshViews and setupImages both
 * render from them. setupImages runs after refreshViews, so its grid layout manager replaces the
 * linear one set there. The status field drives both the buttons and result label and the result
 * code returned on back; a successful audit updates it and sets resultChanged. A window-level
 * overlay view tints the screen in night mode and is removed in onDestroy.
 */
package com.example.gong.ldxfzd.activity;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import adapter.SquareGridAdapter;
import adapter.ThreeColumnAdapter;

import app.net.NetworkRequests;
import app.net.SimpleSubscriber;
import app.net.ApiUrls;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.gong.news.R;
import com.example.gong.ldxfzd.applicaiton.MyApp;
import com.example.gong.ldxfzd.bean.RequestResultModel;
import com.example.gong.ldxfzd.utils.WrapContentLinearLayoutManager;
import com.example.gong.ldxfzd.utils.ThemeUtils;
import com.example.gong.ldxfzd.utils.DateUtils;
import com.google.gson.Gson;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import me.chensir.expandabletextview.ExpandableTextView;

import com.bumptech.glide.Glide;
import security.RequestSigner;

public class ShActivity extends AppCompatActivity{

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.icon_head)
    CircleImageView iconHead;
    @BindView(R.id.icon_name)
    TextView tvName;
    @BindView(R.id.tv_content)
    ExpandableTextView tvContent;
    @BindView(R.id.rv_pics)
    RecyclerView mRecyclerView;
    @BindView(R.id.pass)
    Button pass;
    @BindView(R.id.unpass)
    Button unpass;
    @BindView(R.id.ll_pass)
    LinearLayout llPass;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.ll_result)
    LinearLayout resuslt;
    @BindView(R.id.tv_result)
    TextView tvResult;

    /**
     * Filled by readIntentExtras. status "1" shows the passed label, "2" the not-passed label, and
     * any other value, null included, leaves llPass as the layout defines it.
     */
    private String photoUrl;
    private String userName;
    private String content;
    private String date;
    /**
     * Comma-separated relative image paths, or an empty string when the post has no pictures.
     */
    private String imagePaths;
    private String docId;
    private String status;

    private SquareGridAdapter singlePicAdapter;
    private ThreeColumnAdapter multiPicAdapter;
    /**
     * Full image URLs built by setupImages; the same list goes to the adapter and to
     * PhotoActivity.
     */
    ArrayList<String> imageUrls = new ArrayList<>();

    /**
     * Becomes true only after the server accepts an audit; back navigation sets a result code only
     * when this is true.
     */
    private boolean resultChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sh);
        // Binding must follow setContentView so the views exist, and readIntentExtras must run
        // before the render calls that read its fields.
        ButterKnife.bind(this);

        readIntentExtras();
        refreshViews();
        setupImages();
        setupListeners();
    }

    /**
     * Ensures the overlay is added to the window manager at most once.
     */
    private boolean overlayAdded;
    private WindowManager windowManager = null;
    private View maskView = null;
    private void refreshViews() {

        // The overlay is added before the night-mode check because maskView stays null until
        // addMaskView creates it.
        addMaskView();

        if (ThemeUtils.isNightMode()) {
            maskView.setBackgroundResource(R.color.night_mask);
        } else {
            maskView.setBackgroundResource(android.R.color.transparent);
        }

        tvName.setText(userName);
        tvContent.setText(content);
        tvDate.setText(DateUtils.formatDate(date));
        // The avatar URL is the server root plus "/service/" plus the relative path. Any photoUrl
        // containing the text "null" loads the bundled default avatar instead, and a failed remote
        // load falls back to that same default through error().
        String url = ApiUrls.APP + "/service/" + photoUrl;
        if (photoUrl.contains("null")) {
            Glide.with(MyApp.mContext)
                    .load(R.mipmap.txiang)
                    .placeholder(R.mipmap.ic_loading)
                    .error(R.mipmap.ic_load_fail)
                    .dontAnimate()
                    .into(iconHead);
        } else {
            Glide.with(MyApp.mContext)
                    .load(url)
                    .placeholder(R.mipmap.ic_loading)
                    .error(R.mipmap.txiang)
                    .dontAnimate()
                    .into(iconHead);
        }

        // A post that has already been decided hides the pass/unpass buttons and shows its outcome
        // ("未通过" for 2, "通过" for 1).
        if ("2".equals(status)) {
            llPass.setVisibility(View.GONE);
            resuslt.setVisibility(View.VISIBLE);
            tvResult.setText("未通过");
        } else if ("1".equals(status)) {
            llPass.setVisibility(View.GONE);
            resuslt.setVisibility(View.VISIBLE);
            tvResult.setText("通过");
        }

        // This linear manager stays only when setupImages hides the list; every non-empty path
        // replaces it with a grid.
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
    }

    private void readIntentExtras() {
        // Each read calls getExtras() and expects it to be non-null; a missing key leaves that
        // field null.
        photoUrl = getIntent().getExtras().getString("photo");
        userName = getIntent().getExtras().getString("username");
        content = getIntent().getExtras().getString("content");
        date = getIntent().getExtras().getString("date");
        imagePaths = getIntent().getExtras().getString("path");
        docId = getIntent().getExtras().getString("docid");
        status = getIntent().getExtras().getString("status");
    }

    // Adds a transparent, non-interactive view over the window, used as the night-mode mask
    private void addMaskView() {
        if (!overlayAdded) {
            // TYPE_APPLICATION ties the view to this activity's window. NOT_FOCUSABLE and
            // NOT_TOUCHABLE let keys and touches reach the activity beneath, and the TRANSPARENT
            // format lets a colour with alpha blend over the content.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.TRANSPARENT);


            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            maskView = new View(this);
            windowManager.addView(maskView, params);
            overlayAdded = true;
        }
    }

    private void removeMaskView() {
        if (overlayAdded) {
            // Detaches the overlay synchronously. It is called from onDestroy, so the view is
            // detached from the window manager when the activity ends.
            windowManager.removeViewImmediate(maskView);
            windowManager = null;
            maskView = null;
        }

    }

    private void setupImages() {

        // An empty string hides the picture list entirely.
        if (imagePaths.isEmpty()) {
            mRecyclerView.setVisibility(View.GONE);
        } else {
            if (imagePaths.contains(",")) {
                // For example, "a.jpg,b.jpg,c.jpg" gives three URLs and the three-column layout,
                // while "a.jpg,b.jpg" gives two and the two-column one. Java's split drops
                // trailing empty pieces, so "a.jpg," yields a single URL.
                String[] imgPathes = imagePaths.split(",");
                for (int i = 0; i < imgPathes.length; i++) {
                    String url = ApiUrls.APP + "/service/" + imgPathes[i];
                    imageUrls.add(url);
                    Log.e("imgurl", url);
                }

                // Up to two images use the two-column square grid; three or more use the
                // three-column adapter.
                if (imageUrls.size() <= 2) {
                    mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));

                    singlePicAdapter = new SquareGridAdapter(R.layout.item_bbs_pic_2, imageUrls);
                    singlePicAdapter.setItemClickListener(new SquareGridAdapter.OnSquareItemClickListener() {
                        @Override
                        public void onRowClick(View view, int position) {
                            // Opens PhotoActivity with the full URL list under "imgs" and the
                            // tapped index as a string under "position"; tapping the second image
                            // sends "1".
                            Intent intent = new Intent(ShActivity.this,PhotoActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putStringArrayList("imgs",imageUrls);
                            bundle.putString("position",""+position);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }

                        // Only onRowClick acts; this callback does nothing.
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        }
                    });
                    mRecyclerView.setAdapter(singlePicAdapter);
                    singlePicAdapter.notifyDataSetChanged();
                } else {
                    multiPicAdapter = new ThreeColumnAdapter(R.layout.item_bbs_pics, imageUrls);
                    mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
                    multiPicAdapter.setItemClickListener(new ThreeColumnAdapter.OnThreeColumnItemClickListener() {
                        @Override
                        public void onRowClick(View view, int position) {
                            Intent intent = new Intent(ShActivity.this,PhotoActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putStringArrayList("imgs",imageUrls);
                            bundle.putString("position",""+position);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        }
                    });
                    mRecyclerView.setAdapter(multiPicAdapter);
                    multiPicAdapter.notifyDataSetChanged();
                }
            } else {

                // A path without commas counts as one image and uses the same two-column adapter
                // as the one- and two-image case.
                String url = ApiUrls.APP + "/service/" + imagePaths;
                imageUrls.add(url);
                mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
                singlePicAdapter = new SquareGridAdapter(R.layout.item_bbs_pic_2, imageUrls);
                singlePicAdapter.setItemClickListener(new SquareGridAdapter.OnSquareItemClickListener() {
                    @Override
                    public void onRowClick(View view, int position) {
                        Intent intent = new Intent(ShActivity.this,PhotoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("imgs",imageUrls);
                        bundle.putString("position",""+position);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    }
                });
                mRecyclerView.setAdapter(singlePicAdapter);
                singlePicAdapter.notifyDataSetChanged();
            }
        }
    }

    private void setupListeners() {

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Result 777 reports a pass and 888 a rejection made on this screen. Without a
                // change, the activity finishes with no result set, which the caller receives as
                // RESULT_CANCELED.
                if (resultChanged && "1".equals(status)) {
                    setResult(777);
                    finish();
                } else if (resultChanged && "2".equals(status)) {
                    setResult(888);
                    finish();
                } else {
                    finish();
                }
            }
        });

        pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "1" is the pass code and "2" the reject code; the same values are compared
                // against status throughout.
                audit("1");
            }
        });

        unpass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                audit("2");
            }
        });

    }


    /**
     * The parameter status shadows the field, so the callback writes the field explicitly through
     * ShActivity.this.
     */
    private void audit(final String status) {

        // The key is the literal prefix, then the device's current day as eight digits in
        // yyyyMMdd, then ",fh,". FKEY therefore depends on the device clock and default time zone.
        String keyStr = // 拼接key
                "APPBBSDOC_ID"
                        + new SimpleDateFormat("yyyyMMdd").format(new Date())
                        + ",fh,";

        Map<String, String> auditmap = new HashMap<>();
        auditmap.put("APPBBSDOC_ID", docId);
        auditmap.put("STATUS", status);
        auditmap.put("FKEY", RequestSigner.sign(keyStr));

        // Sends docId, status and FKEY as request parameters in a POST to the audit endpoint.
        Request<String> auditrequest = NoHttp.createStringRequest(ApiUrls.APP + "/service/appBBS/auditBBSInfo", RequestMethod.POST);
        auditrequest.add(auditmap);

        // NetworkRequests.execute delivers the response to onNext, which forwards it to
        // handleResponse.
        NetworkRequests.execute(this, auditrequest, new SimpleSubscriber() {
            public void handleResponse(Response<String> response) {
                Log.e("sh", response.get());
                // The body is parsed as RequestResultModel. Only a result of "01" counts as
                // success; anything else shows a retry toast and changes no state.
                String result = new Gson().fromJson(response.get(), RequestResultModel.class).getResult();
                if ("01".equals(result)) {

                    // Recording the change and the new status here lets the back button later
                    // return 777 or 888.
                    resultChanged = true;
                    ShActivity.this.status = status;

                    // The buttons are hidden so a decided post cannot be audited a second time
                    // from this screen.
                    llPass.setVisibility(View.GONE);
                    if ("1".equals(status)) {
                        resuslt.setVisibility(View.VISIBLE);
                        tvResult.setText("通过");
                        Toast.makeText(ShActivity.this, "已通过审核！", Toast.LENGTH_SHORT).show();
                    } else if ("2".equals(status)) {
                        resuslt.setVisibility(View.VISIBLE);
                        tvResult.setText("未通过");
                        Toast.makeText(ShActivity.this, "未通过审核！", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(ShActivity.this, "审核失败，请稍后尝试!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNext(Object o) {
                // Unchecked cast: it expects the emitted object to be a string Response.
                handleResponse((Response<String>) o);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }
        });

    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the overlay added in refreshViews once the activity is destroyed.
        removeMaskView();
    }

}
