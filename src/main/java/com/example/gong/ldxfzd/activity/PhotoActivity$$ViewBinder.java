/*
 * Wires PhotoActivity's four view fields to views in an inflated layout, and later clears them.
 * bind looks up each required view by id, casts it to the field's type and stores it on the
 * target. It then returns an unbinder that holds the target. Calling unbind nulls the same four
 * fields and drops the target, so a second unbind fails.
 */
package com.example.gong.ldxfzd.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.example.gong.news.R;

public class PhotoActivity$$ViewBinder<T extends PhotoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    PhotoActivityUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws if the id is absent, and the quoted field name only labels that
    // error. The ViewPager field vp is filled from the id iv_xfqy_img_info.
    view = finder.findRequiredView(source, R.id.iv_xfqy_img_info, "field 'vp'");
    target.vp = finder.castView(view, R.id.iv_xfqy_img_info, "field 'vp'");
    view = finder.findRequiredView(source, R.id.tv_pic_info, "field 'tvPicInfo'");
    target.tvPicInfo = finder.castView(view, R.id.tv_pic_info, "field 'tvPicInfo'");
    view = finder.findRequiredView(source, R.id.tv_save_pic, "field 'savePic'");
    target.savePic = finder.castView(view, R.id.tv_save_pic, "field 'savePic'");
    view = finder.findRequiredView(source, R.id.progressbar, "field 'mCircleProgressBar'");
    target.mCircleProgressBar = finder.castView(view, R.id.progressbar, "field 'mCircleProgressBar'");
    return unbinder;
  }

  /**
   * Protected so a subclass can return its own unbinder, for example one whose unbindViews also
   * clears extra fields.
   */
  protected PhotoActivityUnbinder<T> createUnbinder(T target) {
    return new PhotoActivityUnbinder<T>(target);
  }

  protected static class PhotoActivityUnbinder<T extends PhotoActivity> implements Unbinder {
    private T target;

    protected PhotoActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding works only once: target becomes null after the first call, so any later call
      // lands here and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    protected void unbindViews(T target) {
      target.vp = null;
      target.tvPicInfo = null;
      target.savePic = null;
      target.mCircleProgressBar = null;
    }
  }
}
