// Stand-in for PhotoView's attacher (obfuscated as e_2): keeps the ImageView it attaches to and fits its image in it; no zoom gestures.
package uk.co.senab.photoview;

import android.widget.ImageView;

public class e_2 {

    private final ImageView imageView;

    public e_2(ImageView imageView) {
        this.imageView = imageView;
    }

    /** The ImageView attached to. */
    public ImageView c() {
        return imageView;
    }

    /** Fits the view's current image in it, whole and centred. */
    public void d() {
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }
}
