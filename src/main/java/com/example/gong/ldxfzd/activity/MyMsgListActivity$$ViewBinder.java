/*
 * Binds the five views that MyMsgListActivity uses into its fields, and returns an unbinder that
 * later sets them back to null. bind looks up each view by resource id through the Finder, then
 * casts it to the field's type. The quoted field description is passed along with each lookup and
 * cast. The returned ActivityUnbinder keeps the target until unbind runs; a second unbind call
 * throws.
 */
package com.example.gong.ldxfzd.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.gong.news.R;

public class MyMsgListActivity$$ViewBinder<T extends MyMsgListActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    ActivityUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = (ImageView) finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.tv_msg_title, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tv_msg_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.news_rv, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.news_rv, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.pb_commentlist, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) finder.castView(view, R.id.pb_commentlist, "field 'mProgressBar'");
    return unbinder;
  }

  /**
   * Protected so a subclass binder can return its own unbinder; bind always gets its unbinder from
   * here and never creates one directly.
   */
  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<>(target);
  }

  protected static class ActivityUnbinder<T extends MyMsgListActivity> implements Unbinder {
    private T target;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    /**
     * Setting target to null after clearing makes unbind one-shot. The null check then turns a
     * repeated call into an IllegalStateException instead of a second clear.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    protected void clearViews(T target) {
      target.ivBack = null;
      target.tvTitle = null;
      target.mSwipeRefreshLayout = null;
      target.mRecyclerView = null;
      target.mProgressBar = null;
    }
  }
}
