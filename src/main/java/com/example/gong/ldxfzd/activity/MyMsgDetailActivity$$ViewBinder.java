/*
 * Connects MyMsgDetailActivity's seventeen view fields to the views in its layout, and later
 * disconnects them. bind looks up each view by resource id in the given source through the Finder,
 * casts it to the field's type and assigns it. It then returns an unbinder that holds the same
 * activity. Calling unbind on that unbinder sets every one of those fields back to null and drops
 * the activity reference, and it can run only once.
 */
package com.example.gong.ldxfzd.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.gong.news.R;

import de.hdodenhof.circleimageview.CircleImageView;

import me.chensir.expandabletextview.ExpandableTextView;

/**
 * Every field is reached through T, so a subclass of the activity can reuse these same
 * assignments.
 */
public class MyMsgDetailActivity$$ViewBinder<T extends MyMsgDetailActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    ActivityViewUnbinder<T> unbinder = createUnbinder(target);
    // Each lookup is required. If the layout has no view with the id, the Finder fails with an
    // error that quotes the field description given here. castView fails if the view is not of the
    // cast type. So a layout change that drops or retypes one of these ids fails inside bind, not
    // at a later use.
    target.mRecyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.news_rv, "field 'mRecyclerView'"), R.id.news_rv, "field 'mRecyclerView'");
    target.ll_Pinglun = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.user_conmentlist, "field 'll_Pinglun'"), R.id.user_conmentlist, "field 'll_Pinglun'");
    target.postComment = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_conment, "field 'postComment'"), R.id.ll_conment, "field 'postComment'");
    target.ll_comment_form = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_comment_form, "field 'll_comment_form'"), R.id.ll_comment_form, "field 'll_comment_form'");
    target.et_comment = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_comment, "field 'et_comment'"), R.id.et_comment, "field 'et_comment'");
    target.tvTextCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_text_count, "field 'tvTextCount'"), R.id.tv_text_count, "field 'tvTextCount'");
    target.tvCancel = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel'"), R.id.tv_cancel, "field 'tvCancel'");
    target.tvSubmit = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit'"), R.id.tv_submit, "field 'tvSubmit'");
    target.ivBack = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'"), R.id.iv_back, "field 'ivBack'");
    target.mProgressBar = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.pb_commentlist, "field 'mProgressBar'"), R.id.pb_commentlist, "field 'mProgressBar'");
    target.llBBs = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_bbs_content, "field 'llBBs'"), R.id.ll_bbs_content, "field 'llBBs'");
    target.iconHead = (CircleImageView) finder.castView((View) finder.findRequiredView(source, R.id.icon_head, "field 'iconHead'"), R.id.icon_head, "field 'iconHead'");
    target.tvName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.icon_name, "field 'tvName'"), R.id.icon_name, "field 'tvName'");
    target.tvContent = (ExpandableTextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'"), R.id.tv_content, "field 'tvContent'");
    target.mRecyclerView_pic = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_pics, "field 'mRecyclerView_pic'"), R.id.rv_pics, "field 'mRecyclerView_pic'");
    target.tvDate = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'"), R.id.tv_date, "field 'tvDate'");
    target.tvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title_mymsg, "field 'tvTitle'"), R.id.tv_title_mymsg, "field 'tvTitle'");
    // The unbinder was created before the assignments but only stores the target, so it clears
    // whatever bind has set.
    return unbinder;
  }

  /**
   * A subclass binder can override this to return its own unbinder with extra clearing in
   * clearBindings.
   */
  protected ActivityViewUnbinder<T> createUnbinder(T target) {
    return new ActivityViewUnbinder<>(target);
  }

  protected static class ActivityViewUnbinder<T extends MyMsgDetailActivity> implements Unbinder {
    /**
     * Set to null once unbind has run; the guard in unbind checks this null.
     */
    private T target;

    protected ActivityViewUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second unbind call is rejected with an exception instead of doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearBindings(target);
      target = null;
    }

    /**
     * Must name the same fields that bind assigns. A field added to bind but not here keeps its
     * view referenced after unbind.
     */
    protected void clearBindings(T target) {
      target.mRecyclerView = null;
      target.ll_Pinglun = null;
      target.postComment = null;
      target.ll_comment_form = null;
      target.et_comment = null;
      target.tvTextCount = null;
      target.tvCancel = null;
      target.tvSubmit = null;
      target.ivBack = null;
      target.mProgressBar = null;
      target.llBBs = null;
      target.iconHead = null;
      target.tvName = null;
      target.tvContent = null;
      target.mRecyclerView_pic = null;
      target.tvDate = null;
      target.tvTitle = null;
    }
  }
}
