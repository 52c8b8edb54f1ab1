package com.renroria.bbteacher.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renroria.bbteacher.R;

/**
 * Binds BehaviourManagerFragment's views by view id. Every view here is required, so a layout
 * missing one of these ids, or holding it as a view of another type, fails when binding.
 */
public class BehaviourManagerFragment_ViewBinding implements Unbinder {
    private BehaviourManagerFragment target;

    @UiThread
    public BehaviourManagerFragment_ViewBinding(BehaviourManagerFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BehaviourManagerFragment target = this.target;
        // Unbinding is allowed once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
