/*
 * Shows a static about screen whose only control is a back arrow that finishes the activity.
 * onCreate binds the views, then adds a full-screen overlay view straight to the window through
 * WindowManager. The overlay is given a dim colour in night mode and a transparent one otherwise.
 * Its flags make it neither focusable nor touchable, so taps reach the layout underneath.
 * onDestroy takes the overlay back off the window.
 */
package com.example.gong.ldxfzd.activity;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.gong.news.R;
import com.example.gong.ldxfzd.utils.ThemeUtils;

public class AboutUsActivity extends AppCompatActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    private WindowManager windowManager = null;
    private View nightMaskView = null;
    private boolean overlayAdded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        ButterKnife.bind(this);
        // This has to run before the branch below, because it is what creates nightMaskView;
        // without it the setBackgroundResource calls would hit null.
        addNightMask();
        if (ThemeUtils.isNightMode()){
            nightMaskView.setBackgroundResource(R.color.night_mask);
        }else {
            nightMaskView.setBackgroundResource(android.R.color.transparent);
        }
        ivBack.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    // Overlay view that dims the screen in night mode
    private void addNightMask() {
        // The flag keeps the same overlay from being added to the window manager twice.
        if(!overlayAdded) {
            final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.TRANSPARENT);
            windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            nightMaskView = new View(this);
            windowManager.addView(nightMaskView, params);
            overlayAdded = true;
        }
    }
    private void removeNightMask() {
        if(overlayAdded) {
            windowManager.removeViewImmediate(nightMaskView);
            windowManager = null;
            nightMaskView = null;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The overlay belongs to the window manager rather than to the content layout, so it is
        // not torn down with the views and must be removed here.
        removeNightMask();
    }
}
