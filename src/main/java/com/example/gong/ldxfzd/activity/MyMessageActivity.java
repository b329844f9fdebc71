/*
 * Shows the signed-in user's counts of comment, system and audit messages, and opens the matching
 * list. onCreate binds views through ButterKnife, adds the night-mode overlay window and reads the
 * "isshowdata" extra. When that extra is set, it posts the USER_ID saved in "user_info" to the
 * message-count endpoint, and a reply with result "01" fills the three badges. Tapping a row
 * starts MyMsgListActivity with a title extra and hides that row's badge; onDestroy removes the
 * overlay.
 */
package com.example.gong.ldxfzd.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.net.NetworkRequests;
import app.net.SimpleSubscriber;
import app.net.ApiUrls;

import butterknife.BindView;
import butterknife.ButterKnife;

import security.RequestSigner;

import com.example.gong.news.R;
import com.example.gong.ldxfzd.bean.MyMessageCountModel;
import com.example.gong.ldxfzd.utils.ThemeUtils;
import com.google.gson.Gson;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的消息界面
 */
public class MyMessageActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * These fields stay null until ButterKnife.bind runs in onCreate, through the generated
     * MyMessageActivity$$ViewBinder.
     */
    @BindView(R.id.mm_ll_comment)
    RelativeLayout rlComment;
    @BindView(R.id.mm_rl_xtxx)
    RelativeLayout rlXtxx;
    @BindView(R.id.mm_rl_sh)
    RelativeLayout rlSh;
    @BindView(R.id.tv_show_pl_message)
    TextView tvPlMessage;
    @BindView(R.id.tv_show_xtxx_message)
    TextView tvSystemMessage;
    @BindView(R.id.tv_show_sh_message)
    TextView tvShMessage;
    @BindView(R.id.iv_back)
    ImageView ivBack;

    private WindowManager windowManager = null;
    private View overlayView = null;
    private boolean overlayAdded;

    /**
     * Whether to fetch counts; it comes from the "isshowdata" extra and defaults to true when the
     * launcher does not pass it.
     */
    private boolean showData;

    /**
     * Counts arrive as text and must parse as integers for hasMessages and showBadge.
     */
    private String commentCount;
    private String systemMessageCount;
    private String auditMessageCount;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message);
        // Binding comes first because requestMessageCount and bindClickListeners use the bound
        // views.
        ButterKnife.bind(this);

        // Creates overlayView, which must be non-null for the night-mode branch below.
        addOverlay();

        if (ThemeUtils.isNightMode()) {
            overlayView.setBackgroundResource(R.color.night_mask);
        } else {
            overlayView.setBackgroundResource(
                    android.R.color.transparent);
        }

        // The flag has to be read before requestMessageCount, which checks it.
        loadShowDataFlag();
        requestMessageCount();

        bindClickListeners();
    }

    /**
     * Adds, once, a non-focusable, non-touchable application window over this screen; it carries
     * the night mask while taps still reach the rows.
     */
    private void addOverlay () {
        if (!overlayAdded) {
            WindowManager.LayoutParams overlay = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.TRANSPARENT);
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            overlayView = new View(this);
            windowManager.addView(overlayView, overlay);
            overlayAdded = true;
        }
    }

    /**
     * Called from onDestroy so the extra window is detached synchronously along with the activity.
     */
    private void removeOverlay () {
        if (overlayAdded) {
            windowManager.removeViewImmediate(overlayView);
            windowManager = null;
            overlayView = null;
        }
    }

    private void loadShowDataFlag(){
        showData = getIntent().getBooleanExtra("isshowdata",true);
    }

    private void requestMessageCount(){
        if (showData){
            Map params = new HashMap<>();
            // USER_ID is whatever LoginActivity stored; with no saved session it is sent as an
            // empty string.
            SharedPreferences userInfo = getSharedPreferences("user_info",MODE_PRIVATE);
            params.put("USER_ID",userInfo.getString("USER_ID",""));
            // FKEY signs the literal "USER_ID" plus today's local date as yyyyMMdd and ",fh,", so
            // it is the same for every user on a given day.
            params.put("FKEY",RequestSigner.sign("USER_ID"+
                    new SimpleDateFormat("yyyyMMdd").format(new Date())+",fh,"));

            Request<String> getMessageCountRequest =
                    NoHttp.createStringRequest(
                            ApiUrls.APP + "/mmsxfzd/appMessage/getMsgCount",
                            RequestMethod.POST);

            getMessageCountRequest.add(params);

            NetworkRequests.execute(this, getMessageCountRequest, new SimpleSubscriber() {
                @Override
                public void onNext(Object o) {
                    onSuccess((Response) o);
                }

                public void onSuccess(Response<String> response) {
                    Log.e("log",response.get());

                    Gson gson = new Gson();
                    MyMessageCountModel model = gson.fromJson(response.get(), MyMessageCountModel.class);
                    // Badges change only for a reply whose result is "01", and each one is made
                    // visible only when its count is above zero.
                    if ("01".equals(model.getResult())){
                        systemMessageCount = model.getSysMsgCount();
                        auditMessageCount = model.getAuditMsgCount();
                        commentCount = model.getCommMsgCount();

                        if (hasMessages(commentCount)){
                            tvPlMessage.setVisibility(View.VISIBLE);
                            showBadge(commentCount,tvPlMessage);
                        }

                        if (hasMessages(systemMessageCount)){
                            tvSystemMessage.setVisibility(View.VISIBLE);
                            showBadge(systemMessageCount,tvSystemMessage);
                        }

                        if (hasMessages(auditMessageCount)){
                            tvShMessage.setVisibility(View.VISIBLE);
                            showBadge(auditMessageCount,tvShMessage);
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Errors go only to SimpleSubscriber, and the badges stay unchanged.
                    super.onError(e);
                }
            });
        }
    }

    private boolean hasMessages(String count){
        // Integer.parseInt throws NumberFormatException for a null or non-numeric count, so every
        // count in the reply must be a whole number.
        return (Integer.parseInt(count) > 0);
    }

    private void showBadge(String count,TextView tv){
        // A count from 1 to 99 is shown as is: "42" stays "42". A count of 100 or more shows
        // "+99", as for "150". Zero or below leaves the text unchanged, though hasMessages already
        // keeps such counts from reaching here.
        if (Integer.parseInt(count) > 0 && Integer.parseInt(count) < 100)
            tv.setText(count);
        else if (Integer.parseInt(count) >= 100) tv.setText("+99");
    }

    private void bindClickListeners(){
        // The back arrow has its own listener; the three rows share this activity's onClick, which
        // switches on the view id.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                MyMessageActivity.this.finish();
            }
        });

        rlComment.setOnClickListener(this);
        rlXtxx.setOnClickListener(this);
        rlSh.setOnClickListener(this);
    }

    @Override
    public void onClick (View v) {
        switch (v.getId()) {
            case R.id.mm_ll_comment: {
                //跳转到评论界面
                startActivity(new Intent(MyMessageActivity.this, MyMsgListActivity.class).putExtra("title",
                        "评论消息"));

                // This screen requests counts only in onCreate, so once hidden the badge stays
                // hidden while the screen remains open.
                tvPlMessage.setVisibility(View.GONE);
            }
            break;

            case R.id.mm_rl_xtxx: {
                //跳转到系统消息界面
                startActivity(new Intent(MyMessageActivity.this,MyMsgListActivity.class).putExtra("title",
                                                                                                 "系统消息"));
                tvSystemMessage.setVisibility(View.GONE);
            }
            break;

            case R.id.mm_rl_sh: {
                //跳转到审核界面
                startActivity(new Intent(MyMessageActivity.this,MyMsgListActivity.class).putExtra("title",
                                                                                                    "审核消息"));
                tvShMessage.setVisibility(View.GONE);
            }
            break;

            default:
                break;
        }
    }

    protected void onDestroy () {
        super.onDestroy();
        removeOverlay();
    }
}
