package com.renroria.bbteacher.ui.fragment.classreport;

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
 * Binds ClassReportFragmentDetail's views by view id. Every view here is required, so a layout
 * missing one of these ids, or holding it as a view of another type, fails when binding.
 */
public class ClassReportFragmentDetail_ViewBinding implements Unbinder {
    private ClassReportFragmentDetail target;

    @UiThread
    public ClassReportFragmentDetail_ViewBinding(ClassReportFragmentDetail target, View source) {
        this.target = target;

        target.mReportRecyclerView = Utils.findRequiredViewAsType(source, R.id.report_list, "field 'mReportRecyclerView'", RecyclerView.class);
        target.loadingPanel = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'loadingPanel'", ListEmptyView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ClassReportFragmentDetail target = this.target;
        // Unbinding is allowed once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mReportRecyclerView = null;
        target.loadingPanel = null;
        target.mRefreshLayout = null;
    }
}
