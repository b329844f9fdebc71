// Stand-in for BadgeView's factory (obfuscated as a_2): sets a badge's look, then pins it over a corner of a view.
package com.allenliu.badgeview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class a_2 {

    /** The shape a(int) takes for a round badge; any other value gives a rectangle. */
    private static final int SHAPE_CIRCLE = 1;

    private final Context context;
    private int backgroundColor;
    private int widthDp;
    private int heightDp;
    private int textColor;
    private int textSizeSp;
    private int gravity;
    private int shape;
    private int marginXDp;
    private int marginYDp;

    private a_2(Context context) {
        this.context = context;
    }

    /** Starts a badge. */
    public static a_2 g(Context context) {
        return new a_2(context);
    }

    /** Background colour. */
    public a_2 e(int color) {
        backgroundColor = color;
        return this;
    }

    /** Width and height in dp. */
    public a_2 a(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
        return this;
    }

    /** Text colour. */
    public a_2 f(int color) {
        textColor = color;
        return this;
    }

    /** Text size in sp. */
    public a_2 d(int sizeSp) {
        textSizeSp = sizeSp;
        return this;
    }

    /** The corner of the view the badge sits in. */
    public a_2 h(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public a_2 a(int shape) {
        this.shape = shape;
        return this;
    }

    /** Horizontal and vertical margins in dp from that corner. */
    public a_2 b(int xDp, int yDp) {
        marginXDp = xDp;
        marginYDp = yDp;
        return this;
    }

    /** Puts the view and the badge together in a frame that takes the view's place, and returns the badge. */
    public BadgeView a(View target) {
        BadgeView badge = new BadgeView(context);
        badge.setTextColor(textColor);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        GradientDrawable background = new GradientDrawable();
        background.setShape(shape == SHAPE_CIRCLE ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
        background.setColor(backgroundColor);
        badge.setBackground(background);

        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams targetParams = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout frame = new FrameLayout(context);
        frame.setClipChildren(false);
        parent.addView(frame, index, targetParams);
        frame.addView(target, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(dp(widthDp), dp(heightDp), gravity);
        badgeParams.setMargins(dp(marginXDp), dp(marginYDp), dp(marginXDp), dp(marginYDp));
        frame.addView(badge, badgeParams);
        return badge;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
