// Stand-in for GSYVideoPlayer's base player: plays a URL in an android.widget.VideoView, one player at a time, and can fill the window.
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.VideoView;

import java.io.File;

import player.VideoCallback;

public class GSYVideoPlayer extends FrameLayout {

    /** The player that played last: only one plays at a time. */
    private static GSYVideoPlayer current;

    protected final VideoView videoView;
    protected String url;
    protected String title;
    private boolean opened;
    private VideoCallback callback = new VideoCallback();

    private boolean ifCurrentIsFullscreen;
    private ViewGroup normalParent;
    private int normalIndex;
    private ViewGroup.LayoutParams normalParams;
    private boolean hidBar;
    private boolean hidStatus;


    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                callback.onPrepared(url, title);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                onStateChanged(false);
                callback.onAutoComplete(url, title);
            }
        });
        videoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ifCurrentIsFullscreen) {
                    callback.onClickBlankFullscreen(url, title);
                }
            }
        });
    }

    /** The video is streamed: the stand-in keeps no cache, whatever cacheWithPlay and cachePath say. */
    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, String title) {
        this.url = url;
        this.title = title;
        return true;
    }

    public void setStandardVideoAllCallBack(VideoCallback callback) {
        this.callback = callback;
    }

    /** Plays the video from its start, stopping the player that played before. */
    public void startPlayLogic() {
        if (url == null || url.isEmpty()) {
            callback.onClickStartError(url, title);
            return;
        }
        if (current != null && current != this) {
            current.release();
        }
        current = this;
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
        opened = true;
        onStateChanged(true);
    }

    /** Pauses a playing video, goes on with a paused one, and starts one not yet opened. */
    protected void togglePlay() {
        if (!opened) {
            startPlayLogic();
        } else if (videoView.isPlaying()) {
            videoView.pause();
            onStateChanged(false);
        } else {
            videoView.start();
            onStateChanged(true);
        }
    }

    public void release() {
        videoView.stopPlayback();
        opened = false;
        onStateChanged(false);
        if (current == this) {
            current = null;
        }
    }

    public static void releaseAllVideos() {
        if (current != null) {
            current.release();
        }
    }

    /** Called when playing starts or stops. */
    protected void onStateChanged(boolean playing) {
    }

    public boolean isIfCurrentIsFullscreen() {
        return ifCurrentIsFullscreen;
    }

    /** Moves this player over the whole window, hiding the action bar and the status bar as asked. */
    public void startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // This moves this same player and returns nothing, unlike GSYVideoPlayer, whose method
        // builds a second player for full screen and returns it.
        if (ifCurrentIsFullscreen) {
            return;
        }
        Activity activity = (Activity) context;
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        normalParent = (ViewGroup) getParent();
        normalIndex = normalParent.indexOfChild(this);
        normalParams = getLayoutParams();
        moveTo(content, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ActionBar bar = activity instanceof AppCompatActivity ? ((AppCompatActivity) activity).getSupportActionBar() : null;
        hidBar = actionBar && bar != null && bar.isShowing();
        if (hidBar) {
            bar.hide();
        }
        hidStatus = statusBar;
        if (hidStatus) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        ifCurrentIsFullscreen = true;
        callback.onEnterFullscreen(url, title);
    }

    /** Puts the player that fills the window of this activity back in its place; false if none does. */
    public static boolean backFromWindowFull(Context context) {
        Activity activity = (Activity) context;
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            View child = content.getChildAt(i);
            if (child instanceof GSYVideoPlayer && ((GSYVideoPlayer) child).ifCurrentIsFullscreen) {
                ((GSYVideoPlayer) child).quitWindowFullscreen(activity);
                return true;
            }
        }
        return false;
    }

    private void quitWindowFullscreen(Activity activity) {
        moveTo(normalParent, normalIndex, normalParams);
        if (hidBar) {
            ((AppCompatActivity) activity).getSupportActionBar().show();
        }
        if (hidStatus) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        ifCurrentIsFullscreen = false;
        callback.onQuitFullscreen(url, title);
    }

    /** The VideoView loses its surface when moved, so playing goes on from where it was once the surface is back. */
    private void moveTo(ViewGroup parent, int index, ViewGroup.LayoutParams params) {
        final int position = videoView.getCurrentPosition();
        final boolean playing = videoView.isPlaying();
        ((ViewGroup) getParent()).removeView(this);
        parent.addView(this, index, params);
        if (opened) {
            post(new Runnable() {
                @Override
                public void run() {
                    videoView.seekTo(position);
                    if (playing) {
                        videoView.start();
                    }
                }
            });
        }
    }
}
