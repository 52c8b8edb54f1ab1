package com.renroria.bbteacher.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hhixtech.lib.views.ListEmptyView;
import com.renroria.bbteacher.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds CloudFileFragment's views by view id. Every view here is required, so a layout missing one
 * of these ids, or holding it as a view of another type, fails when binding.
 */
public class CloudFileFragment_ViewBinding implements Unbinder {
    private CloudFileFragment target;

    @UiThread
    public CloudFileFragment_ViewBinding(CloudFileFragment target, View source) {
        this.target = target;

        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerview'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.loadingPanel = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'loadingPanel'", ListEmptyView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CloudFileFragment target = this.target;
        // Unbinding is allowed once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerview = null;
        target.refreshLayout = null;
        target.loadingPanel = null;
    }
}
