/*
 * Binds the nine view fields of UserInfoActivity by id and returns an unbinder that sets them back
 * to null. bind looks up each view in the given source, casts it to the field's type and stores it
 * on the target. createUnbinder wraps the same target so that a single later unbind can clear
 * exactly those fields.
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

import de.hdodenhof.circleimageview.CircleImageView;

public class UserInfoActivity$$ViewBinder<T extends com.example.gong.ldxfzd.activity.UserInfoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first but only returned after every lookup succeeds; if a required
    // view is missing, findRequiredView throws and no unbinder reaches the caller.
    BindingUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted description only feeds the error message when a view is missing; the id is what
    // is actually looked up.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.rl_head_icon, "field 'changeHeadIcon'");
    target.changeHeadIcon = finder.castView(view, R.id.rl_head_icon, "field 'changeHeadIcon'");
    view = finder.findRequiredView(source, R.id.civ_head_icon, "field 'headIcon'");
    target.headIcon = finder.castView(view, R.id.civ_head_icon, "field 'headIcon'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.rl_name, "field 'rlName'");
    target.rlName = finder.castView(view, R.id.rl_name, "field 'rlName'");
    view = finder.findRequiredView(source, R.id.rl_number, "field 'rlNumber'");
    target.rlNumber = finder.castView(view, R.id.rl_number, "field 'rlNumber'");
    view = finder.findRequiredView(source, R.id.tv_number, "field 'tvNumber'");
    target.tvNumber = finder.castView(view, R.id.tv_number, "field 'tvNumber'");
    view = finder.findRequiredView(source, R.id.change_pwd, "field 'tvChangePwd'");
    target.tvChangePwd = finder.castView(view, R.id.change_pwd, "field 'tvChangePwd'");
    view = finder.findRequiredView(source, R.id.tv_troops, "field 'tvTroops'");
    target.tvTroops = finder.castView(view, R.id.tv_troops, "field 'tvTroops'");
    return unbinder;
  }

  /**
   * Protected so a subclass can return its own BindingUnbinder that clears extra fields.
   */
  protected BindingUnbinder<T> createUnbinder(T target) {
    return new BindingUnbinder<>(target);
  }

  protected static class BindingUnbinder<T extends com.example.gong.ldxfzd.activity.UserInfoActivity> implements Unbinder {
    private T target;

    protected BindingUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks a finished unbind, so a second call fails instead of silently doing
      // nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    /**
     * Must list the same fields that bind assigns, so that no bound view outlives the unbind.
     */
    protected void clearViews(T target) {
      target.ivBack = null;
      target.changeHeadIcon = null;
      target.headIcon = null;
      target.tvName = null;
      target.rlName = null;
      target.rlNumber = null;
      target.tvNumber = null;
      target.tvChangePwd = null;
      target.tvTroops = null;
    }
  }
}
