// Stand-in for GSYVideoPlayer's orientation helper: turns the screen landscape and back on a click, and with the device's rotation while enabled.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import com.shuyu.gsyvideoplayer.GSYVideoPlayer;

public class OrientationUtils {

    /** Milliseconds the screen takes to turn back to portrait; callers wait this long. */
    private static final int TURN_DELAY = 500;

    private final Activity activity;
    private final OrientationEventListener listener;
    private boolean land;
    /** A click or a call chose the orientation: the sensor waits until the device is held that way. */
    private boolean chosen;

    /**
     * The player argument is not kept in this stub, unlike GSYVideoPlayer's helper, which holds on
     * to it.
     */
    public OrientationUtils(Activity activity, GSYVideoPlayer player) {
        this.activity = activity;
        listener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int rotation) {
                if (rotation == ORIENTATION_UNKNOWN) {
                    return;
                }
                boolean upright = rotation < 30 || rotation > 330;
                boolean sideways = (rotation > 60 && rotation < 120) || (rotation > 240 && rotation < 300);
                if (chosen) {
                    chosen = land ? !sideways : !upright;
                } else if (upright && land) {
                    turn(false, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else if (sideways && !land) {
                    turn(true, rotation < 180 ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                            : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        };
    }

    private void turn(boolean toLand, int orientation) {
        land = toLand;
        activity.setRequestedOrientation(orientation);
    }

    public void resolveByClick() {
        chosen = true;
        if (land) {
            turn(false, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            turn(true, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /** Turns back to portrait; returns how long to wait for the turn (0 when already portrait). */
    public int backToProtVideo() {
        if (!land) {
            return 0;
        }
        chosen = true;
        turn(false, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        return TURN_DELAY;
    }

    public void setEnable(boolean enable) {
        if (enable) {
            listener.enable();
        } else {
            listener.disable();
        }
    }

    public void releaseListener() {
        listener.disable();
    }
}
