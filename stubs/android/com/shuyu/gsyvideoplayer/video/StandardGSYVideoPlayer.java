// Stand-in for GSYVideoPlayer's standard player: the base player with a cover, a start button, a title bar (back button, title) and a full-screen button, built in code.
package com.shuyu.gsyvideoplayer.video;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoPlayer;

public class StandardGSYVideoPlayer extends GSYVideoPlayer {

    private final FrameLayout thumbContainer;
    private final ImageView startButton;
    private final ImageView backButton;
    private final TextView titleTextView;
    private final ImageView fullscreenButton;


    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);

        thumbContainer = new FrameLayout(context);
        addView(thumbContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        backButton = new BarButton(context);
        backButton.setImageResource(android.R.drawable.ic_menu_revert);
        backButton.setPadding(padding, padding, padding, padding);
        titleBar.addView(backButton);
        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        titleTextView.setSingleLine(true);
        titleBar.addView(titleTextView);
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay();
            }
        });

        fullscreenButton = new BarButton(context);
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_zoom);
        fullscreenButton.setPadding(padding, padding, padding, padding);
        addView(fullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
    }

    @Override
    protected void onStateChanged(boolean playing) {
        startButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        if (playing) {
            thumbContainer.setVisibility(GONE);
        }
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    /** Shows the view as the cover until playing starts. */
    public void setThumbImageView(View view) {
        thumbContainer.removeAllViews();
        thumbContainer.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    // The stand-in has no touch gestures, lock or rotation of its own (OrientationUtils turns the
    // screen), and no animation into full screen: these settings have nothing to set.

    public void setIsTouchWiget(boolean isTouchWiget) {
    }

    public void setRotateViewAuto(boolean rotateViewAuto) {
    }

    public void setLockLand(boolean lockLand) {
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
    }

    public void setNeedLockFull(boolean needLockFull) {
    }

    /** Plays on Wi-Fi; off Wi-Fi, asks whether to play over the mobile network, and plays if so. */
    public void showWifiDialog() {
        ConnectivityManager manager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // With no active network at all, this stub asks about mobile data too, unlike
        // GSYVideoPlayer, whose player shows a no-network notice and does not play.
        if (network != null && network.getType() == ConnectivityManager.TYPE_WIFI) {
            startPlayLogic();
            return;
        }
        new AlertDialog.Builder(getContext())
                .setMessage("您当前正在使用移动网络，继续播放将消耗流量")
                .setPositiveButton("继续播放", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startPlayLogic();
                    }
                })
                .setNegativeButton("停止播放", null)
                .show();
    }

    /** While the player fills the window, the back and full-screen buttons put it back; else they run the listener the app set. */
    private class BarButton extends ImageView {
        private OnClickListener listener;

        BarButton(Context context) {
            super(context);
            super.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isIfCurrentIsFullscreen()) {
                        backFromWindowFull(getContext());
                    } else if (listener != null) {
                        listener.onClick(v);
                    }
                }
            });
        }

        @Override
        public void setOnClickListener(OnClickListener listener) {
            this.listener = listener;
        }
    }
}
