/*
 * Binds the views of VideoDetailActivity by resource id and clears them again. bind looks up each
 * required view in the source, casts it and stores it in the activity's package-visible fields. It
 * returns an unbinder that later nulls the same fields. The activity calls this through
 * ButterKnife.bind after setContentView, because the lookups need the inflated layout.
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

public class VideoDetailActivity$$ViewBinder<T extends VideoDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup and returned at the end, so its target is the same
    // activity whose fields are filled below.
    ActivityUnbinder<T> result = createUnbinder(target);
    // The ids and fields pair up as written: field postComment takes R.id.ll_conment, and field
    // ll_conment takes R.id.ll_comment_form. The activity's listeners depend on this crossing. The
    // quoted string names the field in ButterKnife's error if the view is missing.
    target.postComment = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_conment, "field 'postComment'"), R.id.ll_conment, "field 'postComment'");
    target.ll_conment = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_comment_form, "field 'll_conment'"), R.id.ll_comment_form, "field 'll_conment'");
    target.et_comment = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_comment, "field 'et_comment'"), R.id.et_comment, "field 'et_comment'");
    target.tvCancel = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel'"), R.id.tv_cancel, "field 'tvCancel'");
    target.tvSubmit = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit'"), R.id.tv_submit, "field 'tvSubmit'");
    target.ivSetFontSize = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.set_fontsize, "field 'ivSetFontSize'"), R.id.set_fontsize, "field 'ivSetFontSize'");
    target.ivCollect = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.collect, "field 'ivCollect'"), R.id.collect, "field 'ivCollect'");
    target.ivShareNews = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.share_news, "field 'ivShareNews'"), R.id.share_news, "field 'ivShareNews'");
    target.mRecyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_video_comment, "field 'mRecyclerView'"), R.id.rv_video_comment, "field 'mRecyclerView'");
    target.mProgressBar = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.progressbar, "field 'mProgressBar'"), R.id.progressbar, "field 'mProgressBar'");
    return result;
  }

  /**
   * This is a protected hook, so a subclass of this binder can return its own unbinder type.
   */
  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<T>(target);
  }

  /**
   * Holds the activity only until unbind runs.
   */
  protected static class ActivityUnbinder<T extends VideoDetailActivity> implements Unbinder {
    private T target;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is nulled after clearing, so a second unbind call is detected here and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * This must null exactly the fields that bind assigns. A newly bound view has to be added to
     * both lists.
     */
    protected void clearFields(T target) {
      target.postComment = null;
      target.ll_conment = null;
      target.et_comment = null;
      target.tvCancel = null;
      target.tvSubmit = null;
      target.ivSetFontSize = null;
      target.ivCollect = null;
      target.ivShareNews = null;
      target.mRecyclerView = null;
      target.mProgressBar = null;
    }
  }
}
