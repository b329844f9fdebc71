// Stand-in for YoYo's techniques (obfuscated as d_2): the animations the callers name.
package am;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public enum d_2 {

    /** Rolls in from the left, turning and fading in. */
    RollIn {
        @Override
        Animator animator(View target) {
            AnimatorSet set = new AnimatorSet();
            set.playTogether(
                    ObjectAnimator.ofFloat(target, "alpha", 0, 1),
                    ObjectAnimator.ofFloat(target, "translationX", -(target.getWidth() - target.getPaddingLeft() - target.getPaddingRight()), 0),
                    ObjectAnimator.ofFloat(target, "rotation", -120, 0));
            return set;
        }
    };

    abstract Animator animator(View target);
}
