/*
 * Binds the views of a class-report ranking screen to fields of ClassReportFragmentRanking. The
 * constructor looks up fifteen views by resource id inside the given root view and stores each one
 * in the fragment, and unbind clears those same fields. Call the constructor once the layout is
 * inflated and call unbind once when those views are no longer used. The fields are valid only
 * between the two calls.
 */
package com.renroria.bbteacher.ui.fragment.classreport;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hhixtech.lib.views.FlowRadioGroup;
import com.hhixtech.lib.views.ListEmptyView;
import com.renroria.bbteacher.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ClassReportFragmentRanking_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are set. It becomes null after unbind, which marks the binding as
   * cleared.
   */
  private ClassReportFragmentRanking target;

  @UiThread
  public ClassReportFragmentRanking_ViewBinding(ClassReportFragmentRanking target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.loadingPanel = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'loadingPanel'", ListEmptyView.class);
    target.emptyListView = Utils.findRequiredViewAsType(source, R.id.empty_list_view, "field 'emptyListView'", ListEmptyView.class);
    target.mReportRecyclerView = Utils.findRequiredViewAsType(source, R.id.report_list, "field 'mReportRecyclerView'", RecyclerView.class);
    target.mFilterResultBox = Utils.findRequiredViewAsType(source, R.id.filter_result_box, "field 'mFilterResultBox'", RelativeLayout.class);
    target.mFilterResultTextView = Utils.findRequiredViewAsType(source, R.id.filter_result_text, "field 'mFilterResultTextView'", TextView.class);
    target.mFilterResultArrow = Utils.findRequiredViewAsType(source, R.id.filter_result_arrow, "field 'mFilterResultArrow'", ImageView.class);
    target.mFilterBox = Utils.findRequiredViewAsType(source, R.id.filter_box, "field 'mFilterBox'", LinearLayout.class);
    target.mFilterEmptyBox = Utils.findRequiredViewAsType(source, R.id.filter_empty_box, "field 'mFilterEmptyBox'", FrameLayout.class);
    target.mFilterByTimeRg = Utils.findRequiredViewAsType(source, R.id.filter_by_time_rg, "field 'mFilterByTimeRg'", FlowRadioGroup.class);
    target.mFilterByTypeRg = Utils.findRequiredViewAsType(source, R.id.filter_by_type_rg, "field 'mFilterByTypeRg'", FlowRadioGroup.class);
    target.mFilterByOrderRg = Utils.findRequiredViewAsType(source, R.id.filter_by_order_rg, "field 'mFilterByOrderRg'", FlowRadioGroup.class);
    target.mFilterReset = Utils.findRequiredViewAsType(source, R.id.filter_reset, "field 'mFilterReset'", TextView.class);
    target.mFilterFinish = Utils.findRequiredViewAsType(source, R.id.filter_finish, "field 'mFilterFinish'", TextView.class);
    target.tvFilterOrder = Utils.findRequiredViewAsType(source, R.id.tv_filter_order, "field 'tvFilterOrder'", TextView.class);
  }

  /**
   * A subclass that overrides this must call super so that these fields are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    ClassReportFragmentRanking target = this.target;
    // A second call fails here instead of doing nothing, because the first call already cleared
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment no longer holds views of the released layout.
    target.mRefreshLayout = null;
    target.loadingPanel = null;
    target.emptyListView = null;
    target.mReportRecyclerView = null;
    target.mFilterResultBox = null;
    target.mFilterResultTextView = null;
    target.mFilterResultArrow = null;
    target.mFilterBox = null;
    target.mFilterEmptyBox = null;
    target.mFilterByTimeRg = null;
    target.mFilterByTypeRg = null;
    target.mFilterByOrderRg = null;
    target.mFilterReset = null;
    target.mFilterFinish = null;
    target.tvFilterOrder = null;
  }
}
