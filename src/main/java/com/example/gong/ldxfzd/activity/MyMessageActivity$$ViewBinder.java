/*
 * Connects MyMessageActivity's annotated view fields to the views with matching ids, and clears
 * them again on unbind. bind looks up each id in source through the Finder, which reports the
 * quoted field description when a required view is missing. It casts each view, assigns it to the
 * target, and returns an ActivityUnbinder that holds the target so unbind can set those same seven
 * fields back to null.
 */
package com.example.gong.ldxfzd.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.gong.news.R;

public class MyMessageActivity$$ViewBinder<T extends com.example.gong.ldxfzd.activity.MyMessageActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    ActivityUnbinder<T> unbinder = createUnbinder(target);

    View view;
    view = finder.findRequiredView(source, R.id.mm_ll_comment, "field 'rlComment'");
    target.rlComment = finder.castView(view, R.id.mm_ll_comment, "field 'rlComment'");
    view = finder.findRequiredView(source, R.id.mm_rl_xtxx, "field 'rlXtxx'");
    target.rlXtxx = finder.castView(view, R.id.mm_rl_xtxx, "field 'rlXtxx'");
    view = finder.findRequiredView(source, R.id.mm_rl_sh, "field 'rlSh'");
    target.rlSh = finder.castView(view, R.id.mm_rl_sh, "field 'rlSh'");
    view = finder.findRequiredView(source, R.id.tv_show_pl_message, "field 'tvPlMessage'");
    target.tvPlMessage = finder.castView(view, R.id.tv_show_pl_message, "field 'tvPlMessage'");
    view = finder.findRequiredView(source, R.id.tv_show_xtxx_message, "field 'tvSystemMessage'");
    target.tvSystemMessage = finder.castView(view, R.id.tv_show_xtxx_message, "field 'tvSystemMessage'");
    view = finder.findRequiredView(source, R.id.tv_show_sh_message, "field 'tvShMessage'");
    target.tvShMessage = finder.castView(view, R.id.tv_show_sh_message, "field 'tvShMessage'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    return unbinder;
  }

  /**
   * Protected, so a binder subclass can return an ActivityUnbinder subclass with a wider
   * clearBindings.
   */
  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<>(target);
  }

  protected static class ActivityUnbinder<T extends com.example.gong.ldxfzd.activity.MyMessageActivity> implements Unbinder {
    private T target;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws IllegalStateException, because target is cleared after the first
      // call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearBindings(target);
      target = null;
    }

    protected void clearBindings(T target) {
      target.rlComment = null;
      target.rlXtxx = null;
      target.rlSh = null;
      target.tvPlMessage = null;
      target.tvSystemMessage = null;
      target.tvShMessage = null;
      target.ivBack = null;
    }
  }
}
