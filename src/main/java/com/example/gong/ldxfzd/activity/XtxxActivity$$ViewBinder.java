/*
 * Binds five XtxxActivity views by id and returns an unbinder that later sets those fields back to
 * null. findRequiredView throws if a view is absent from the layout, using the field description
 * in the message.
 */
package com.example.gong.ldxfzd.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.gong.news.R;

public class XtxxActivity$$ViewBinder<T extends XtxxActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created before lookups and keeps the target so it can clear the same fields
    // later.
    XtxxUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each view is found first, then castView converts it to the field's declared type.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.tvsource, "field 'tvSource'");
    target.tvSource = finder.castView(view, R.id.tvsource, "field 'tvSource'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");
    return unbinder;
  }

  /**
   * A subclass can override this to supply an unbinder that clears more fields.
   */
  protected XtxxUnbinder<T> createUnbinder(T target) {
    return new XtxxUnbinder<T>(target);
  }

  protected static class XtxxUnbinder<T extends XtxxActivity> implements Unbinder {
    private T target;

    protected XtxxUnbinder(T target) {
      this.target = target;
    }

    /**
     * Clearing works once. A second call finds target null and throws IllegalStateException.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Sets to null exactly the five fields that bind assigned.
     */
    protected void clearFields(T target) {
      target.tvTitle = null;
      target.tvContent = null;
      target.tvSource = null;
      target.ivBack = null;
      target.tvDate = null;
    }
  }
}
