/*
 * Connects the ten @BindView fields of NewsWebActivity to their layout views, and can later clear
 * them again. bind looks up each view by its id, casts it to the field's type and stores it in the
 * field. It returns an unbinder that keeps the target and sets those same fields back to null on
 * its first unbind.
 */
package com.example.gong.ldxfzd.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.gong.news.R;

/**@Description : 视图绑定*/
public class NewsWebActivity$$ViewBinder<T extends NewsWebActivity> implements ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field description when an id is missing from the
   * layout, so a renamed layout id shows up here at bind time. The unbinder is created before any
   * lookup and returned only after all ten fields are set.
   */
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    ActivityUnbinder<T> unbinder = createUnbinder(target);

    target.getPostComment = finder.castView(finder.findRequiredView(source, R.id.user_conmentlist, "field 'getPostComment'"), R.id.user_conmentlist, "field 'getPostComment'");
    // Field names and ids do not pair by name: postComment takes R.id.ll_conment and ll_conment
    // takes R.id.ll_comment_form, so edit these lines by id.
    target.postComment = finder.castView(finder.findRequiredView(source, R.id.ll_conment, "field 'postComment'"), R.id.ll_conment, "field 'postComment'");
    target.ll_conment = finder.castView(finder.findRequiredView(source, R.id.ll_comment_form, "field 'll_conment'"), R.id.ll_comment_form, "field 'll_conment'");
    target.et_comment = finder.castView(finder.findRequiredView(source, R.id.et_comment, "field 'et_comment'"), R.id.et_comment, "field 'et_comment'");
    target.tvCancel = finder.castView(finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel'"), R.id.tv_cancel, "field 'tvCancel'");
    target.tvSubmit = finder.castView(finder.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit'"), R.id.tv_submit, "field 'tvSubmit'");
    target.ivSetFontSize = finder.castView(finder.findRequiredView(source, R.id.set_fontsize, "field 'ivSetFontSize'"), R.id.set_fontsize, "field 'ivSetFontSize'");
    target.ivCollect = finder.castView(finder.findRequiredView(source, R.id.collect, "field 'ivCollect'"), R.id.collect, "field 'ivCollect'");
    target.ivShareNews = finder.castView(finder.findRequiredView(source, R.id.share_news, "field 'ivShareNews'"), R.id.share_news, "field 'ivShareNews'");
    target.ivMessage = finder.castView(finder.findRequiredView(source, R.id.detail_message, "field 'ivMessage'"), R.id.detail_message, "field 'ivMessage'");
    return unbinder;
  }

  /**
   * Protected hook so a subclass binder can return its own ActivityUnbinder, for example one that
   * also clears extra fields in unbindViews.
   */
  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<>(target);
  }

  protected static class ActivityUnbinder<T extends NewsWebActivity> implements Unbinder {
    private T target;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a second call reaches this throw instead of
      // clearing fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }

    protected void unbindViews(T target) {
      target.getPostComment = null;
      target.postComment = null;
      target.ll_conment = null;
      target.et_comment = null;
      target.tvCancel = null;
      target.tvSubmit = null;
      target.ivSetFontSize = null;
      target.ivCollect = null;
      target.ivShareNews = null;
      target.ivMessage = null;
    }
  }
}
