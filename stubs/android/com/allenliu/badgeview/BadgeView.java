// Stand-in for BadgeView's badge: a small label with a count, made and pinned over a view by BadgeFactory.
package com.allenliu.badgeview;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class BadgeView extends TextView {

    BadgeView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
    }

    /** Shows the count. */
    public void setBadgeCount(String count) {
        setText(count);
    }
}
