/*
 * Looks up the feedback screen's two text inputs, its counter text, its two panels and its back
 * button in the activity's view tree, and stores each in the matching activity field; unbind hands
 * them back by nulling those fields, and any second unbind throws.
 */
package com.renroria.bbteacher.ui.activitys.userinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renroria.bbteacher.R;

/**
 * Binds FeedbackActivity's views by view id. Every view here is required, so a layout missing one
 * of these ids, or holding it as a view of another type, fails when binding.
 */
public class FeedbackActivity_ViewBinding implements Unbinder {
    private FeedbackActivity target;

    @UiThread
    public FeedbackActivity_ViewBinding(FeedbackActivity target) {
        // Without an explicit root, the whole window is searched from its decor view, so the
        // activity's content view must already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
        this.target = target;

        target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
        target.etContact = Utils.findRequiredViewAsType(source, R.id.et_contact, "field 'etContact'", EditText.class);
        target.statisticsTv = Utils.findRequiredViewAsType(source, R.id.statistics_tv, "field 'statisticsTv'", TextView.class);
        // The field name and the view id differ here; only the id decides which view is found.
        target.linContent = Utils.findRequiredViewAsType(source, R.id.lin_feedback_content, "field 'linContent'", LinearLayout.class);
        target.finishPage = Utils.findRequiredViewAsType(source, R.id.finish_page, "field 'finishPage'", LinearLayout.class);
        target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FeedbackActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference before the fields makes any later unbind throw at the check
        // above.
        this.target = null;

        target.etContent = null;
        target.etContact = null;
        target.statisticsTv = null;
        target.linContent = null;
        target.finishPage = null;
        target.btnBack = null;
    }
}
