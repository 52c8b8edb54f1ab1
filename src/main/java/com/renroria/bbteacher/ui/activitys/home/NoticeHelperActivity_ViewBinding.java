/*
 * Attaches the list, its loading panel and its refresh layout to the activity, and later detaches
 * them. The one-argument constructor looks views up under the window's decor view, so the
 * activity's content must already be set. unbind nulls the three fields and may be called only
 * once per binding.
 */
package com.renroria.bbteacher.ui.activitys.home;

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
 * Binds NoticeHelperActivity's views by view id. Every view here is required, so a layout missing
 * one of these ids, or holding it as a view of another type, fails when binding.
 */
public class NoticeHelperActivity_ViewBinding implements Unbinder {
    private NoticeHelperActivity target;

    @UiThread
    public NoticeHelperActivity_ViewBinding(NoticeHelperActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NoticeHelperActivity_ViewBinding(NoticeHelperActivity target, View source) {
        this.target = target;

        // Lookups run in this order and stop at the first missing or mistyped id, whose quoted
        // field name ends up in the thrown message.
        target.dataList = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'dataList'", RecyclerView.class);
        target.loadingPanel = Utils.findRequiredViewAsType(source, R.id.loading_panel, "field 'loadingPanel'", ListEmptyView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NoticeHelperActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes any repeat call fail at the check above.
        this.target = null;

        target.dataList = null;
        target.loadingPanel = null;
        target.refreshLayout = null;
    }
}
