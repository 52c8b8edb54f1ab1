/*
 * Connects the views of a ClassReportFragmentOverView to its fields and clears them again. The
 * constructor finds each view by id under the given root view, checks it against the expected type
 * and stores it on the target. unbind drops the target reference and sets the same fields to null,
 * so the fragment no longer holds views from a destroyed layout. The constructor must run after
 * the layout is inflated, and unbind may be called only once for each binding.
 */
package com.renroria.bbteacher.ui.fragment.classreport;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hhixtech.lib.views.FlowRadioGroup;
import com.hhixtech.lib.views.ListEmptyView;
import com.renroria.bbteacher.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Implements Unbinder so the owner can keep this object and call unbind when the view hierarchy
 * goes away.
 */
public class ClassReportFragmentOverView_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value here is how a second unbind is
   * detected.
   */
  private ClassReportFragmentOverView target;

  /**
   * Must run on the UI thread, with source being the inflated root that contains every id below.
   */
  @UiThread
  public ClassReportFragmentOverView_ViewBinding(ClassReportFragmentOverView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an IllegalStateException naming the quoted field if the id is
    // not found under source, and also fails if the view is not of the given class. A layout
    // change that drops or retypes any of these ids therefore fails here, at construction, instead
    // of later as a null field. loadingPanel is bound to the empty_view id.
    target.loadingPanel = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'loadingPanel'", ListEmptyView.class);
    target.mDataBox = Utils.findRequiredViewAsType(source, R.id.data_box, "field 'mDataBox'", RelativeLayout.class);
    target.mTvTotalScore = Utils.findRequiredViewAsType(source, R.id.tv_score_total, "field 'mTvTotalScore'", TextView.class);
    target.mTvGoodScore = Utils.findRequiredViewAsType(source, R.id.tv_good_score, "field 'mTvGoodScore'", TextView.class);
    target.mTvBadScore = Utils.findRequiredViewAsType(source, R.id.tv_bad_score, "field 'mTvBadScore'", TextView.class);
    target.mPbGood = Utils.findRequiredViewAsType(source, R.id.pb_good, "field 'mPbGood'", ProgressBar.class);
    target.mPbBad = Utils.findRequiredViewAsType(source, R.id.pb_bad, "field 'mPbBad'", ProgressBar.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mNsv = Utils.findRequiredViewAsType(source, R.id.nsv, "field 'mNsv'", NestedScrollView.class);
    target.mReportRecyclerView = Utils.findRequiredViewAsType(source, R.id.report_list, "field 'mReportRecyclerView'", RecyclerView.class);
    target.mReportEmptyView = Utils.findRequiredViewAsType(source, R.id.report_empty_view, "field 'mReportEmptyView'", ListEmptyView.class);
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
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tvDetail'", TextView.class);
  }

  /**
   * A subclass that overrides this must call super so these fields are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local before the field is cleared, so the assignments below still
    // reach the fragment.
    ClassReportFragmentOverView target = this.target;
    // A second call finds null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is cleared here; a field added there must also be set to
    // null here, or the fragment keeps a reference to the old view.
    target.loadingPanel = null;
    target.mDataBox = null;
    target.mTvTotalScore = null;
    target.mTvGoodScore = null;
    target.mTvBadScore = null;
    target.mPbGood = null;
    target.mPbBad = null;
    target.mRefreshLayout = null;
    target.mNsv = null;
    target.mReportRecyclerView = null;
    target.mReportEmptyView = null;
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
    target.tvDetail = null;
  }
}
