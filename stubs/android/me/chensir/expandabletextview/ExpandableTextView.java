// Stand-in for ExpandableTextView: a TextView that shows the first lines of its text and the whole of it after a tap.
package me.chensir.expandabletextview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class ExpandableTextView extends TextView {

    private static final int COLLAPSED_LINES = 4;

    private boolean expanded;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(COLLAPSED_LINES);
        setEllipsize(TextUtils.TruncateAt.END);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expanded = !expanded;
                setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
            }
        });
    }

    /** A new text starts collapsed, so a reused list row does not keep another text's state. */
    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (expanded) {
            expanded = false;
            setMaxLines(COLLAPSED_LINES);
        }
    }
}
