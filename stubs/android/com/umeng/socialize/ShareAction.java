// Stand-in for the UMeng share SDK's share: opens the system's send chooser with the title and the link as text.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {

    private final Activity activity;
    private String text;
    private String title;
    private String targetUrl;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    /** The chooser lists every app that can send text, not only these. */
    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    /** A text share carries no image. */
    public ShareAction withMedia(UMImage image) {
        return this;
    }

    /** Only a failure to open the chooser is reported: the chooser tells nothing of what followed. */
    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void open() {
        StringBuilder body = new StringBuilder();
        if (!TextUtils.isEmpty(title)) {
            body.append(title).append('\n');
        }
        if (!TextUtils.isEmpty(text) && !text.equals(title)) {
            body.append(text).append('\n');
        }
        if (!TextUtils.isEmpty(targetUrl)) {
            body.append(targetUrl);
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, body.toString().trim());
        try {
            activity.startActivity(Intent.createChooser(send, title));
        } catch (ActivityNotFoundException e) {
            if (listener != null) {
                listener.onError(null, e);
            }
        }
    }
}
