/*
 * Binds the eight tab icon and label views of a MainActivity into its fields and returns an
 * Unbinder that later sets them to null. bind looks up each view by resource id with
 * findRequiredView and casts it to the field's type. BindingUnbinder holds the target until unbind
 * runs, and unbind may run only once.
 */
package com.example.gong.ldxfzd.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.gong.news.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created before any field is assigned, and subclasses can override
    // createUnbinder to supply one that clears more fields.
    BindingUnbinder<T> unbinder = createUnbinder(target);
    // The quoted field name is only used in the failure message when the view is missing or has
    // the wrong type.
    target.ic_tab_home = finder.castView(finder.<View>findRequiredView(source, R.id.ic_tab_home, "field 'ic_tab_home'"), R.id.ic_tab_home, "field 'ic_tab_home'");
    target.ic_tab_xfqy = finder.castView(finder.<View>findRequiredView(source, R.id.ic_tab_xfqy, "field 'ic_tab_xfqy'"), R.id.ic_tab_xfqy, "field 'ic_tab_xfqy'");
    target.ic_tab_xxcd = finder.castView(finder.<View>findRequiredView(source, R.id.ic_tab_xxcd, "field 'ic_tab_xxcd'"), R.id.ic_tab_xxcd, "field 'ic_tab_xxcd'");
    target.ic_tab_jclj = finder.castView(finder.<View>findRequiredView(source, R.id.ic_tab_jclj, "field 'ic_tab_jclj'"), R.id.ic_tab_jclj, "field 'ic_tab_jclj'");
    target.tv_tab_home = finder.castView(finder.<View>findRequiredView(source, R.id.tv_tab_home, "field 'tv_tab_home'"), R.id.tv_tab_home, "field 'tv_tab_home'");
    target.tv_tab_xfqy = finder.castView(finder.<View>findRequiredView(source, R.id.tv_tab_xfqy, "field 'tv_tab_xfqy'"), R.id.tv_tab_xfqy, "field 'tv_tab_xfqy'");
    target.tv_tab_xxcd = finder.castView(finder.<View>findRequiredView(source, R.id.tv_tab_xxcd, "field 'tv_tab_xxcd'"), R.id.tv_tab_xxcd, "field 'tv_tab_xxcd'");
    target.tv_tab_jclj = finder.castView(finder.<View>findRequiredView(source, R.id.tv_tab_jclj, "field 'tv_tab_jclj'"), R.id.tv_tab_jclj, "field 'tv_tab_jclj'");
    return unbinder;
  }

  protected BindingUnbinder<T> createUnbinder(T target) {
    return new BindingUnbinder<>(target);
  }

  protected static class BindingUnbinder<T extends MainActivity> implements Unbinder {
    private T target;

    protected BindingUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is set to null after the first call, so a second call throws instead of clearing
      // twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearBindings(target);
      target = null;
    }

    /**
     * Clears exactly the fields bind assigned, so the activity no longer holds views from the old
     * layout after unbinding.
     */
    protected void clearBindings(T target) {
      target.ic_tab_home = null;
      target.ic_tab_xfqy = null;
      target.ic_tab_xxcd = null;
      target.ic_tab_jclj = null;
      target.tv_tab_home = null;
      target.tv_tab_xfqy = null;
      target.tv_tab_xxcd = null;
      target.tv_tab_jclj = null;
    }
  }
}
