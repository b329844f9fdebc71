/*
 * Binds the four widgets of ChangePasswordActivity by id into its fields: the old-password field,
 * the new-password field, the repeated new-password field and the modify button, plus the back
 * arrow. It hands back an unbinder that later nulls all of them. Every view is required, so the
 * activity's layout must contain each of these ids for bind to succeed.
 */
package com.example.gong.ldxfzd.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.gong.news.R;

public class ChangePasswordActivity$$ViewBinder<T extends ChangePasswordActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    BindingUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each lookup-and-cast pair passes a description naming the target field, so a missing view or
    // a view of the wrong type can be reported against that field.
    view = finder.findRequiredView(source, R.id.et_new_pwd, "field 'etNewPwd'");
    target.etNewPwd = finder.castView(view, R.id.et_new_pwd, "field 'etNewPwd'");
    view = finder.findRequiredView(source, R.id.et_mk_new_pwd, "field 'etMkNewsPwd'");
    target.etMkNewsPwd = finder.castView(view, R.id.et_mk_new_pwd, "field 'etMkNewsPwd'");
    view = finder.findRequiredView(source, R.id.btn_modify, "field 'btnModify'");
    target.btnModify = finder.castView(view, R.id.btn_modify, "field 'btnModify'");
    view = finder.findRequiredView(source, R.id.et_old_pwd, "field 'etOldPwd'");
    target.etOldPwd = finder.castView(view, R.id.et_old_pwd, "field 'etOldPwd'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    return unbinder;
  }

  protected BindingUnbinder<T> createUnbinder(T target) {
    return new BindingUnbinder<>(target);
  }

  protected static class BindingUnbinder<T extends ChangePasswordActivity> implements Unbinder {
    private T target;

    protected BindingUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // Unbinding twice is rejected here, because the first call already set the target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      clearViews(target);

      this.target = null;
    }

    /**
     * These must mirror the assignments in bind, so that no bound view stays referenced after
     * unbind.
     */
    protected void clearViews(T target) {
      target.etNewPwd = null;
      target.etMkNewsPwd = null;
      target.btnModify = null;
      target.etOldPwd = null;
      target.ivBack = null;
    }
  }
}
