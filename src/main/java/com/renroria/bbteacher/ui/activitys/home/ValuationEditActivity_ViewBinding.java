package com.renroria.bbteacher.ui.activitys.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renroria.bbteacher.R;

/**
 * Binds ValuationEditActivity's views by view id. Every view here is required, so a layout missing
 * one of these ids, or holding it as a view of another type, fails when binding.
 */
public class ValuationEditActivity_ViewBinding implements Unbinder {
    private ValuationEditActivity target;

    @UiThread
    public ValuationEditActivity_ViewBinding(ValuationEditActivity target) {
        // Binds against the decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ValuationEditActivity_ViewBinding(ValuationEditActivity target, View source) {
        this.target = target;

        target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
        target.tvCharCount = Utils.findRequiredViewAsType(source, R.id.statistics_tv, "field 'tvCharCount'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ValuationEditActivity target = this.target;
        // Unbinding is allowed once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etContent = null;
        target.tvCharCount = null;
    }
}
