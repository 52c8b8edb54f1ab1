package com.renroria.bbteacher.ui.activitys.courseassessment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renroria.bbteacher.R;

/**
 * Binds AddBehaviourFromClassActivity's views by view id. Every view here is required, so a layout
 * missing one of these ids, or holding it as a view of another type, fails when binding.
 */
public class AddBehaviourFromClassActivity_ViewBinding implements Unbinder {
    private AddBehaviourFromClassActivity target;

    @UiThread
    public AddBehaviourFromClassActivity_ViewBinding(AddBehaviourFromClassActivity target) {
        // Binds against the decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddBehaviourFromClassActivity_ViewBinding(AddBehaviourFromClassActivity target, View source) {
        this.target = target;

        target.dataList = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'dataList'", RecyclerView.class);
        target.totalSelect = Utils.findRequiredViewAsType(source, R.id.tv_total_select, "field 'totalSelect'", TextView.class);
        target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddBehaviourFromClassActivity target = this.target;
        // Unbinding is allowed once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dataList = null;
        target.totalSelect = null;
        target.tvConfirm = null;
    }
}
