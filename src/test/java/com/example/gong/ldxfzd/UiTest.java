/*
 * Static helpers the screen tests share. All drive Robolectric's paused main looper by hand: the
 * waiting helpers alternate idling with real sleeps so that background threads can finish and post
 * results, the touch helpers move the clock on and send real MotionEvents, and the rest draw
 * views, fire refresh listeners and seed the login prefs.
 */
package com.example.gong.ldxfzd;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

/** Shared steps of the screen tests: waiting for background work, tapping list rows, a logged-in user. */
public final class UiTest {

    private UiTest() {
    }

    /** Idles the main looper until done holds, giving background work up to 10 s; fails after that. */
    public static void idleUntil(Callable<Boolean> done) throws Exception {
        // 200 rounds of 50 ms make the 10 s; done is checked after each idle, so work already
        // queued counts at once.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting on the main looper");
    }

    /** Lets background work run for about ms milliseconds, idling the main looper meanwhile. */
    public static void idleFor(long ms) throws Exception {
        // Rounds up to whole 50 ms steps: ms 120 runs three steps, 150 ms in all.
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // This last idle runs what threads posted during the final sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps view by touch (down, up) on the RecyclerView that holds it, as the list's click listeners
     * expect; the clock moves on first, so two taps never make a double tap.
     */
    public static void tap(View view) {
        touch(view);
        // The view posts its click on ACTION_UP; this idle runs it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The touch of tap alone: what it posts to the main looper waits until the caller idles it. */
    public static void touch(View view) {
        // Moving the paused clock on 400 ms puts this tap past the double-tap window of any
        // earlier one.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        ViewParent parent = view.getParent();
        // Climbs the parents to the nearest RecyclerView; the view must sit inside one.
        while (!(parent instanceof android.support.v7.widget.RecyclerView)) {
            parent = parent.getParent();
        }
        View list = (View) parent;
        int[] origin = new int[2];
        list.getLocationInWindow(origin);
        // Event coordinates are relative to the list: a view at y 300 in the window, in a list at
        // y 100, with height 80, gives y 240.
        float x = at[0] - origin[0] + view.getWidth() / 2f;
        float y = at[1] - origin[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // UP 10 ms after DOWN at the same point reads as a tap, not a long press or a drag.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Scrolls list to its end and lays it out at once, as one frame does, and returns the load-more
     * footer that shows before the next page it asks for can answer.
     */
    public static View footer(RecyclerView list) {
        // The last adapter position is the footer; scrollToPosition only requests a layout, hence
        // the explicit measure and layout.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // Measures at the list's current size, so its bounds stay unchanged.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView;
    }

    /**
     * A user's pull to refresh: the layout shows its spinner and calls its listener, as it does when
     * a pull ends (Robolectric never ends the spinner's animation itself).
     */
    public static void pull(SwipeRefreshLayout layout) {
        layout.setRefreshing(true);
        // mListener is SwipeRefreshLayout's private listener field, read by reflection so it can
        // be called as a finished pull would call it.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(layout, "mListener").onRefresh();
    }

    /**
     * True when view, drawn as the screen draws it, shows at its centre the colour of picture's
     * centre (needs native graphics).
     */
    public static boolean shows(View view, Bitmap picture) {
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        int shown = drawn.getPixel(view.getWidth() / 2, view.getHeight() / 2);
        int wanted = picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
        // A sum of channel differences under 16 counts as a match: wanted (200, 100, 50) and shown
        // (195, 103, 52) differ by 10, so true; alpha is not compared.
        return Math.abs(Color.red(wanted) - Color.red(shown)) + Math.abs(Color.green(wanted) - Color.green(shown))
                + Math.abs(Color.blue(wanted) - Color.blue(shown)) < 16;
    }

    /** Stores a logged-in user in user_info, as LoginActivity does after a good login. */
    public static void logIn(String userId, String phone, String name) {
        // commit writes before returning, so an activity built next already sees the user.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
                .putBoolean("isLogin", true).putString("USER_ID", userId).putString("phone", phone)
                .putString("name", name).commit();
    }
}
