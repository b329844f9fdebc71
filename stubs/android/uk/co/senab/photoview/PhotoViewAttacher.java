// Stand-in for PhotoView's PhotoViewAttacher: keeps the ImageView it attaches to and fits its image in it; no zoom gestures.
package uk.co.senab.photoview;

import android.widget.ImageView;

public class PhotoViewAttacher {

    private final ImageView imageView;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
    }

    /** The ImageView attached to. */
    public ImageView getImageView() {
        return imageView;
    }

    /** Fits the view's current image in it, whole and centred. */
    public void update() {
        // PhotoView sets a matrix scale type here and resets its zoom instead.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }
}
