/*
 * Wires PostActivity's grid, back icon, send label and text field to views in an inflated layout,
 * and lets them be cleared later. bind finds each required id, casts the view to the field's type
 * and stores it on the target, then returns an unbinder that holds the target. unbind nulls all
 * four fields and drops the target, so it works only once.
 */
package com.example.gong.ldxfzd.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.gong.news.R;

public class PostActivity$$ViewBinder<T extends PostActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    PostActivityUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // A missing id makes findRequiredView throw, with the quoted field name in the message. rvPics
    // comes from noScrollgridview and tvSend from activity_selectimg_send.
    view = finder.findRequiredView(source, R.id.noScrollgridview, "field 'rvPics'");
    target.rvPics = finder.castView(view, R.id.noScrollgridview, "field 'rvPics'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.activity_selectimg_send, "field 'tvSend'");
    target.tvSend = finder.castView(view, R.id.activity_selectimg_send, "field 'tvSend'");
    view = finder.findRequiredView(source, R.id.editText, "field 'etContent'");
    target.etContent = finder.castView(view, R.id.editText, "field 'etContent'");
    return unbinder;
  }

  /**
   * Protected so a subclass can supply an unbinder that clears more fields.
   */
  protected PostActivityUnbinder<T> createUnbinder(T target) {
    return new PostActivityUnbinder<T>(target);
  }

  protected static class PostActivityUnbinder<T extends PostActivity> implements Unbinder {
    private T target;

    protected PostActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // After the first unbind, target is null, so a repeated call throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    protected void unbindViews(T target) {
      target.rvPics = null;
      target.ivBack = null;
      target.tvSend = null;
      target.etContent = null;
    }
  }
}
