package com.renroria.bbteacher.ui.activitys.courseassessment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renroria.bbteacher.R;

/**
 * Binds SameBehaviourActivity's views by view id. Every view here is required, so a layout missing
 * one of these ids, or holding it as a view of another type, fails when binding.
 */
public class SameBehaviourActivity_ViewBinding implements Unbinder {
    private SameBehaviourActivity target;

    @UiThread
    public SameBehaviourActivity_ViewBinding(SameBehaviourActivity target) {
        // Binds against the decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SameBehaviourActivity_ViewBinding(SameBehaviourActivity target, View source) {
        this.target = target;

        target.expand = Utils.findRequiredViewAsType(source, R.id.expand, "field 'expand'", ExpandableListView.class);
        target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SameBehaviourActivity target = this.target;
        // Unbinding is allowed once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.expand = null;
        target.tvTips = null;
    }
}
