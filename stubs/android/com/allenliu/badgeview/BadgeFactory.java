// Stand-in for BadgeView's BadgeFactory: sets a badge's look, then pins it over a corner of a view.
package com.allenliu.badgeview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BadgeFactory {

    /** The shape setShape takes for a round badge; any other value gives a rectangle. */
    public static final int SHAPE_CIRCLE = 1;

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

    private BadgeFactory(Context context) {
        this.context = context;
    }

    /** Starts a badge. */
    public static BadgeFactory create(Context context) {
        return new BadgeFactory(context);
    }

    /** Background colour. */
    public BadgeFactory setBadgeBackground(int color) {
        backgroundColor = color;
        return this;
    }

    /** Width and height in dp. */
    public BadgeFactory setWidthAndHeight(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
        return this;
    }

    /** Text colour. */
    public BadgeFactory setTextColor(int color) {
        textColor = color;
        return this;
    }

    /** Text size in sp. */
    public BadgeFactory setTextSize(int sizeSp) {
        textSizeSp = sizeSp;
        return this;
    }

    /** The corner of the view the badge sits in. */
    public BadgeFactory setBadgeGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public BadgeFactory setShape(int shape) {
        this.shape = shape;
        return this;
    }

    /** Horizontal and vertical margins in dp from that corner. */
    public BadgeFactory setMargin(int xDp, int yDp) {
        marginXDp = xDp;
        marginYDp = yDp;
        return this;
    }

    /** Puts the view and the badge together in a frame that takes the view's place, and returns the badge. */
    public BadgeView bind(View target) {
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
