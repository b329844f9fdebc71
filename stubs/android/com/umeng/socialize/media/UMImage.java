// Stand-in for the UMeng share SDK's image: the system's text share sends no image, so it keeps none.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, String url) {
    }

    public UMImage(Context context, int resId) {
    }
}
