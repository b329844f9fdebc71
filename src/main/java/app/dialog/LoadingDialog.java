/*
 * A modal progress dialog in the loadingDialogStyle theme that shows a fixed message over a partly
 * transparent box. The layout, message and transparency are applied in onCreate, so they take
 * effect only when the dialog is first shown.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.gong.news.R;

public class LoadingDialog extends Dialog {
    private TextView messageView;

    public LoadingDialog(Context context) {
        super(context, R.style.loadingDialogStyle);

    }

    private LoadingDialog(Context context, int theme) {
        super(context, theme);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_loading);

        messageView = (TextView) findViewById(R.id.tv);
        messageView.setText("登录中。。");

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.LinearLayout);
        // An alpha of 210 out of 255 leaves the box background about 82 percent opaque.
        linearLayout.getBackground().setAlpha(210);
    }
}
