/*
 * Displays one news item whose title, content, source and date arrive as intent extras under
 * "title", "content", "source" and "date". The views are bound by ButterKnife after the layout is
 * set. The extras are then read into fields, and showContent writes them into the views. A
 * non-touchable tint window is added on top and coloured by the night-mode setting, then removed
 * in onDestroy. The back icon finishes the activity.
 */
package com.example.gong.ldxfzd.activity;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.gong.news.R;
import com.example.gong.ldxfzd.utils.ThemeUtils;

public class XtxxActivity extends AppCompatActivity {

    /**
     * Filled by ButterKnife.bind in onCreate, so these fields are null until then.
     */
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tvsource)
    TextView tvSource;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_date)
    TextView tvDate;
    private String newsTitle;
    private String newsContent;
    private String newsSource;
    private String newsDate;

    // 日夜间模式
    private boolean overlayAdded;
    private WindowManager windowManager = null;
    private View overlayView = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xtxx);
        // Binding needs the inflated layout and must come before showContent and the click
        // listener use the fields. readArguments must also run before showContent.
        ButterKnife.bind(this);
        readArguments();
        showContent();
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void readArguments() {
        // The starting intent must carry extras, because getExtras() returns null otherwise. A
        // missing key yields a null string.
        newsTitle = getIntent().getExtras().getString("title");
        newsContent = getIntent().getExtras().getString("content");
        newsSource = getIntent().getExtras().getString("source");
        newsDate = getIntent().getExtras().getString("date");
    }


    private void showContent() {
        // The tint window is added before overlayView is read just below.
        addOverlay();

        if (ThemeUtils.isNightMode()) {
            overlayView.setBackgroundResource(R.color.night_mask);
        } else {
            overlayView.setBackgroundResource(android.R.color.transparent);
        }
        tvTitle.setText(newsTitle);
        tvContent.setText(newsContent);
        // The source is shown behind a label, so "X" is displayed as "来自于:X".
        tvSource.setText("来自于:" + newsSource);
        tvDate.setText(newsDate);
    }


    /**
     * Same tint window as the splash screen: transparent, unfocusable and untouchable. It is added
     * at most once per instance.
     */
    private void addOverlay() {
        if (!overlayAdded) {
            final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.TRANSPARENT
            );
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            overlayView = new View(this);
            windowManager.addView(overlayView, params);
            overlayAdded = true;
        }
    }


    private void removeOverlay() {
        if (overlayAdded) {
            windowManager.removeViewImmediate(overlayView);
            windowManager = null;
            overlayView = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the tint window when the activity is destroyed.
        removeOverlay();
    }

}
