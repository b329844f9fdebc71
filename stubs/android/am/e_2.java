// Stand-in for YoYo (obfuscated as e_2): plays a named animation on a view.
package am;

import android.view.View;

public class e_2 {

    private static final long DURATION = 1000;

    private final d_2 technique;

    private e_2(d_2 technique) {
        this.technique = technique;
    }

    /** Chooses the animation. */
    public static e_2 a(d_2 technique) {
        return new e_2(technique);
    }

    /** Plays it on the view. */
    public void a(View target) {
        technique.animator(target).setDuration(DURATION).start();
    }
}
