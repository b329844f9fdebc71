// Stand-in for the Banner library's view: a ViewPager of images with their titles, auto-play and clicks counted from 1.
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.banner.listener.OnBannerClickListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {

    private final ViewPager viewPager;
    private final TextView titleView;
    private final TextView indicatorView;
    private List<?> images = new ArrayList<>();
    private List<?> titles = new ArrayList<>();
    private ImageLoader imageLoader;
    private OnBannerClickListener listener;
    private boolean autoPlay = true;
    private int delayTime = 2000;
    private boolean started;

    /**
     * Auto-play keeps going while the user touches the pager, unlike the Banner library, which
     * pauses it during a touch.
     */
    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            int next = (viewPager.getCurrentItem() + 1) % images.size();
            // After the last page the pager jumps back to the first without animation, unlike the
            // Banner library, which loops on seamlessly.
            viewPager.setCurrentItem(next, next != 0);
            schedule();
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(0x66000000);
        bar.setPadding(padding, padding / 2, padding, padding / 2);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        indicatorView = new TextView(context);
        indicatorView.setTextColor(Color.WHITE);
        indicatorView.setPadding(padding, 0, 0, 0);
        bar.addView(indicatorView);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showCaption(position);
            }
        });
    }

    /** The stand-in has one look: the title, with the page number on its right. */
    public void setBannerStyle(int bannerStyle) {
    }

    /** The page number always stands on the right of the title. */
    public void setIndicatorGravity(int gravity) {
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setImages(List<?> images) {
        this.images = images;
    }

    public void setBannerTitles(List<?> titles) {
        this.titles = titles;
    }

    public void setBannerAnimation(ViewPager.PageTransformer transformer) {
        viewPager.setPageTransformer(true, transformer);
    }

    public void isAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.listener = listener;
    }

    /**
     * Returns nothing, unlike the Banner library's start, which returns the banner for chaining.
     */
    public void start() {
        viewPager.setAdapter(new ImagesAdapter());
        showCaption(0);
        started = true;
        schedule();
    }

    private void showCaption(int position) {
        titleView.setText(position < titles.size() ? String.valueOf(titles.get(position)) : "");
        indicatorView.setText(images.isEmpty() ? "" : (position + 1) + "/" + images.size());
    }

    private void schedule() {
        removeCallbacks(nextPage);
        if (started && autoPlay && images.size() > 1) {
            postDelayed(nextPage, delayTime);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }

    private class ImagesAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (imageLoader != null) {
                imageLoader.displayImage(getContext(), images.get(position), imageView);
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnBannerClick(position + 1);
                    }
                }
            });
            container.addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
