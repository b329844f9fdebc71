/*
 * Pages through full-screen, zoomable images loaded from a list of URLs. instantiateItem inflates
 * each page once per position and wraps its ImageView in a PhotoViewAttacher for zoom and pan. It
 * then starts a Glide bitmap load into ScaledBitmapTarget and caches the view by position.
 * destroyItem only detaches the view, so returning to a page reattaches the cached view with its
 * loaded bitmap and does not load again. ScaledBitmapTarget shrinks bitmaps larger than the screen
 * before showing them.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.example.gong.news.R;
import com.example.gong.ldxfzd.utils.ScreenUtils;

import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ImagePagerAdapter extends PagerAdapter {

    private Context context;
    private List<String> urls;//获取网络图片的地址

    /**
     * Entries are never removed, so one view for each visited page stays in memory for the
     * adapter's lifetime.
     */
    private SparseArray<View> viewCache;//ViewPager里已创建的项的缓存
    private ViewGroup container;

    public ImagePagerAdapter(Context context, List<String> data) {
        this.context = context;
        urls = data;
        // Sized to the URL count; keys are the same positions that index urls.
        viewCache = new SparseArray<>(data.size());
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {//创建vp中的项
        if (this.container == null) {
            this.container = container;
        }

        View view = viewCache.get(position);//从cache中获取当前项位置的view
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.vp_item_image, container, false);
            view.setTag(position);
            ImageView imageView = (ImageView) view.findViewById(R.id.image);

            PhotoViewAttacher attacher = new PhotoViewAttacher(imageView);
            attacher.update();

            //加载图片并用photoview显示
            Glide.with(context)
                    .load(urls.get(position))
                    .asBitmap()
                    .into(new ScaledBitmapTarget(attacher));

            viewCache.put(position, view);//保存到cache中
        }

        // A cached view is added back here. destroyItem removed it from the container earlier, so
        // it has no parent when reused.
        container.addView(view);//加入vp中

        return view;
    }


    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so an identity
        // comparison is enough.
        return view == object;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private class ScaledBitmapTarget extends SimpleTarget<Bitmap> {
        private PhotoViewAttacher attacher;

        public ScaledBitmapTarget(PhotoViewAttacher photoViewAttacher) {
            attacher = photoViewAttacher;
        }

        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
	        /* 判断图片尺寸，超出屏幕的宽或高缩小到屏幕尺寸
		     */

            int bmpW = resource.getWidth();
            int bmpH = resource.getHeight();

            // context is cast to Activity, so the adapter must be built with an Activity context,
            // or this throws ClassCastException when a bitmap arrives.
            int screenW = ScreenUtils.getInstance().getScreenWidth((Activity) context);
            int screenH = ScreenUtils.getInstance().getScreenHeight((Activity) context);

            // Width and height are capped independently, and the smaller factor scales both, so
            // the aspect ratio stays. A 2160x1000 bitmap on a 1080x1920 screen gives w = 0.5 and
            // h = 1.0, ending up 1080x500.
            int newBmpW = bmpW > screenW ? screenW : bmpW;
            int newBmpH = bmpH > screenH ? screenH : bmpH;

            //如果超出屏幕尺寸，需要进行缩小
            if (newBmpW != bmpW || newBmpH != bmpH) {
                float w = (float) newBmpW / (float) bmpW;
                float h = (float) newBmpH / (float) bmpH;
			 /*
			  * 获取新的Matrix
			  */
                Matrix matrix = new Matrix();
                // When only the height is too large, an 800x3840 bitmap on a 1080x1920 screen
                // gives w = 1.0 and h = 0.5, so it is drawn at 400x1920.
                matrix.postScale(Math.min(w, h), Math.min(w, h));
                Log.v("size", bmpW + "");
                Log.v("size", bmpH + "");
                // With the matrix and filtering enabled, createBitmap makes a new, smaller bitmap
                // from the full source region.
                Bitmap scaledBitmap = Bitmap.createBitmap(resource, 0, 0, bmpW, bmpH, matrix, true);
                //设置缩小后的图片
                attacher.getImageView().setImageBitmap(scaledBitmap);
                // update after setting the bitmap makes the attacher recompute its zoom state for
                // the new drawable.
                attacher.update();
            } else {
                attacher.getImageView().setImageBitmap(resource);
                attacher.update();
            }
        }
    }
}
