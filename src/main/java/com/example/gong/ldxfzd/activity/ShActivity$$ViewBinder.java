/*
 * Looks up eleven views of an ShActivity by resource id, casts each to the type of its field and
 * stores it there, then returns an Unbinder that later sets those same fields back to null. bind
 * fills the fields in declaration order through the Finder. The UnbinderImpl keeps the target only
 * until unbind clears it.
 */
package com.example.gong.ldxfzd.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.gong.news.R;

public class ShActivity$$ViewBinder<T extends ShActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup and only holds the target, so a failed lookup
    // below throws before it is ever returned.
    ShActivity$$ViewBinder.UnbinderImpl<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws when the id is not found in source, and the quoted field name goes
    // into that error message; castView then casts to the declared field type, so a layout view of
    // another class also fails here.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.icon_head, "field 'iconHead'");
    target.iconHead = finder.castView(view, R.id.icon_head, "field 'iconHead'");
    // The icon_name id fills the field tvName, so the id and field names differ here; the message
    // string names the field.
    view = finder.findRequiredView(source, R.id.icon_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.icon_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.rv_pics, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv_pics, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.pass, "field 'pass'");
    target.pass = finder.castView(view, R.id.pass, "field 'pass'");
    view = finder.findRequiredView(source, R.id.unpass, "field 'unpass'");
    target.unpass = finder.castView(view, R.id.unpass, "field 'unpass'");
    view = finder.findRequiredView(source, R.id.ll_pass, "field 'llPass'");
    target.llPass = finder.castView(view, R.id.ll_pass, "field 'llPass'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");
    // ll_result is stored in the field spelled resuslt, and the spelling must match the field in
    // ShActivity.
    view = finder.findRequiredView(source, R.id.ll_result, "field 'resuslt'");
    target.resuslt = finder.castView(view, R.id.ll_result, "field 'resuslt'");
    view = finder.findRequiredView(source, R.id.tv_result, "field 'tvResult'");
    target.tvResult = finder.castView(view, R.id.tv_result, "field 'tvResult'");
    return unbinder;
  }

  /**
   * Because this is protected, it can be overridden to return a different UnbinderImpl subclass.
   */
  protected ShActivity$$ViewBinder.UnbinderImpl<T> createUnbinder(T target) {
    return new ShActivity$$ViewBinder.UnbinderImpl<T>(target);
  }

  protected static class UnbinderImpl<T extends ShActivity> implements Unbinder {
    private T target;

    protected UnbinderImpl(T target) {
      this.target = target;
    }

    /**
     * A second call finds target null and throws IllegalStateException instead of touching the
     * activity again.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFields(target);
      target = null;
    }

    /**
     * Nulls the same eleven fields that bind sets, so the activity no longer holds the views after
     * unbind; a field added to bind needs a matching line here.
     */
    protected void unbindFields(T target) {
      target.ivBack = null;
      target.iconHead = null;
      target.tvName = null;
      target.tvContent = null;
      target.mRecyclerView = null;
      target.pass = null;
      target.unpass = null;
      target.llPass = null;
      target.tvDate = null;
      target.resuslt = null;
      target.tvResult = null;
    }
  }
}
