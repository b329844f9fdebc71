/*
 * Copies view references from the inflated layout into the matching fields of a
 * CommontListActivity, and clears them again on request. bind looks up each of sixteen ids through
 * the Finder, casts each found view to its field's declared type and stores it on the target. The
 * returned Unbinder keeps the same target, and its unbind sets each of those fields back to null.
 * Every lookup uses the required form, so a missing id makes the bind fail rather than leave a
 * null field.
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
 * The type parameter lets subclasses of CommontListActivity reuse these bindings, because only
 * fields declared on CommontListActivity are touched.
 */
public class CommontListActivity$$ViewBinder<T extends CommontListActivity> implements ViewBinder<T> {
    /**
     * The description string passed with each id appears only in the error the Finder reports when
     * a view is missing or has the wrong type.
     */
    @Override public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is created before any field is assigned, through an overridable factory, so
        // a subclass binder can return an unbinder that also clears its own fields.
        ActivityUnbinder<T> unbinder = createUnbinder(target);
        target.mRecyclerView = finder.castView(finder.findRequiredView(source, R.id.news_rv, "field 'mRecyclerView'"), R.id.news_rv, "field 'mRecyclerView'");
        target.ll_Pinglun = finder.castView(finder.findRequiredView(source, R.id.user_conmentlist, "field 'll_Pinglun'"), R.id.user_conmentlist, "field 'll_Pinglun'");
        target.postComment = finder.castView(finder.findRequiredView(source, R.id.ll_conment, "field 'postComment'"), R.id.ll_conment, "field 'postComment'");
        target.ll_comment_form = finder.castView(finder.findRequiredView(source, R.id.ll_comment_form, "field 'll_comment_form'"), R.id.ll_comment_form, "field 'll_comment_form'");
        target.et_comment = finder.castView(finder.findRequiredView(source, R.id.et_comment, "field 'et_comment'"), R.id.et_comment, "field 'et_comment'");
        target.tvTextCount = finder.castView(finder.findRequiredView(source, R.id.tv_text_count, "field 'tvTextCount'"), R.id.tv_text_count, "field 'tvTextCount'");
        target.tvCancel = finder.castView(finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel'"), R.id.tv_cancel, "field 'tvCancel'");
        target.tvSubmit = finder.castView(finder.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit'"), R.id.tv_submit, "field 'tvSubmit'");
        target.ivBack = finder.castView(finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'"), R.id.iv_back, "field 'ivBack'");
        target.mProgressBar = finder.castView(finder.findRequiredView(source, R.id.pb_commentlist, "field 'mProgressBar'"), R.id.pb_commentlist, "field 'mProgressBar'");
        target.llBBs = finder.castView(finder.findRequiredView(source, R.id.ll_bbs_content, "field 'llBBs'"), R.id.ll_bbs_content, "field 'llBBs'");
        target.iconHead = finder.castView(finder.findRequiredView(source, R.id.icon_head, "field 'iconHead'"), R.id.icon_head, "field 'iconHead'");
        target.tvName = finder.castView(finder.findRequiredView(source, R.id.icon_name, "field 'tvName'"), R.id.icon_name, "field 'tvName'");
        target.tvContent = finder.castView(finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'"), R.id.tv_content, "field 'tvContent'");
        target.mRecyclerView_pic = finder.castView(finder.findRequiredView(source, R.id.rv_pics, "field 'mRecyclerView_pic'"), R.id.rv_pics, "field 'mRecyclerView_pic'");
        target.tvDate = finder.castView(finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'"), R.id.tv_date, "field 'tvDate'");
        return unbinder;
    }

    protected ActivityUnbinder<T> createUnbinder(T target) {
        return new ActivityUnbinder<>(target);
    }

    /**
     * target also serves as the 'already unbound' marker: it is non-null from construction until
     * the first unbind.
     */
    protected static class ActivityUnbinder<T extends CommontListActivity> implements Unbinder {
        private T target;

        protected ActivityUnbinder(T target) {
            this.target = target;
        }

        @Override public final void unbind() {
            // A second call finds target null and throws, so each unbinder can be used only once.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbindViews(target);

            // Dropping the reference means this unbinder no longer holds the activity once its
            // views are cleared.
            target = null;
        }

        /**
         * This must null the same sixteen fields that bind assigns. A field added to bind but not
         * here would keep its view after unbinding.
         */
        protected void unbindViews(T target) {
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
        }
    }
}
