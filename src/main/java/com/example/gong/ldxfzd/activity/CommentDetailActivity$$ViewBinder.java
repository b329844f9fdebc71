/*
 * Binds CommentDetailActivity's view fields to views found by id in the given source, and returns
 * an unbinder that later sets all of them back to null. bind looks up each required view through
 * the Finder, casts it to the field's type and assigns it straight onto the target. createUnbinder
 * supplies the ActivityUnbinder, so a subclass binder can provide its own. Unbinding works only
 * once, because the unbinder drops its own target reference when it finishes.
 */
package com.example.gong.ldxfzd.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.gong.news.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class CommentDetailActivity$$ViewBinder<T extends CommentDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup and holds the target, so this one object can later
    // clear every field assigned below.
    ActivityUnbinder<T> unbinder = createUnbinder(target);
    View view;

    // findRequiredView fails on a missing id instead of returning null. The quoted field name is
    // passed to both calls so that any error names the field that could not be bound.
    target.mRecyclerView = finder.castView(finder.findRequiredView(source, R.id.news_rv, "field 'mRecyclerView'"), R.id.news_rv, "field 'mRecyclerView'");

    view = finder.findRequiredView(source, R.id.user_conmentlist, "field 'll_Pinglun'");
    target.ll_Pinglun = finder.castView(view, R.id.user_conmentlist, "field 'll_Pinglun'");

    view = finder.findRequiredView(source, R.id.ll_conment, "field 'postComment'");
    target.postComment = finder.castView(view, R.id.ll_conment, "field 'postComment'");

    view = finder.findRequiredView(source, R.id.ll_comment_form, "field 'll_comment_form'");
    target.ll_comment_form = finder.castView(view, R.id.ll_comment_form, "field 'll_comment_form'");

    target.et_comment = finder.castView(finder.findRequiredView(source, R.id.et_comment, "field 'et_comment'"), R.id.et_comment, "field 'et_comment'");

    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel'");
    target.tvCancel = finder.castView(view, R.id.tv_cancel, "field 'tvCancel'");

    view = finder.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit'");
    target.tvSubmit = finder.castView(view, R.id.tv_submit, "field 'tvSubmit'");

    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");

    target.mProgressBar = finder.castView(finder.findRequiredView(source, R.id.pb_commentlist, "field 'mProgressBar'"), R.id.pb_commentlist, "field 'mProgressBar'");

    target.tvname = finder.castView(finder.findRequiredView(source, R.id.tv_name, "field 'tvname'"), R.id.tv_name, "field 'tvname'");

    target.tvDate = finder.castView(finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'"), R.id.tv_date, "field 'tvDate'");

    target.ivHead = finder.castView(finder.findRequiredView(source, R.id.iv_icon_head, "field 'ivHead'"), R.id.iv_icon_head, "field 'ivHead'");

    target.tvContent = finder.castView(finder.findRequiredView(source, R.id.tv_pinglun_content, "field 'tvContent'"), R.id.tv_pinglun_content, "field 'tvContent'");

    return unbinder;
  }

  /**
   * A subclass binder can override this hook to return an unbinder that also clears its own extra
   * fields.
   */
  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<>(target);
  }

  /**
   * Keeps the target only until unbind runs, so the activity's views are not reachable through
   * this object afterward.
   */
  protected static class ActivityUnbinder<T extends CommentDetailActivity> implements Unbinder {
    private T target;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws here, because the first call set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    /**
     * This method must clear every field that bind assigns; a field bound there but left out here
     * keeps its view after unbind.
     */
    protected void unbindViews(T target) {
      target.mRecyclerView = null;
      target.ll_Pinglun = null;
      target.postComment = null;
      target.ll_comment_form = null;
      target.et_comment = null;
      target.tvCancel = null;
      target.tvSubmit = null;
      target.ivBack = null;
      target.mProgressBar = null;
      target.tvname = null;
      target.tvDate = null;
      target.ivHead = null;
      target.tvContent = null;
    }
  }
}
