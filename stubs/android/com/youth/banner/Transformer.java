// Stand-in for the Banner library's page animations: the ones the callers name.
package com.youth.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Here DepthPage is the only animation and is a ready transformer. The Banner library's
 * Transformer holds transformer classes, which setBannerAnimation creates itself.
 */
public class Transformer {

    /** The leaving page stays and fades while shrinking; the coming page slides over it. */
    public static final ViewPager.PageTransformer DepthPage = new ViewPager.PageTransformer() {
        private static final float MIN_SCALE = 0.75f;

        @Override
        public void transformPage(View page, float position) {
            if (position <= -1 || position >= 1) {
                page.setAlpha(0);
            } else if (position <= 0) {
                page.setAlpha(1);
                page.setTranslationX(0);
                page.setScaleX(1);
                page.setScaleY(1);
            } else {
                float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - position);
                page.setAlpha(1 - position);
                page.setTranslationX(page.getWidth() * -position);
                page.setScaleX(scale);
                page.setScaleY(scale);
            }
        }
    };
}
