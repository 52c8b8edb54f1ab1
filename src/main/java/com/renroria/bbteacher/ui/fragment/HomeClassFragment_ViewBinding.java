/*
 * Looks up each of HomeClassFragment's five bound views by id in its inflated layout, assigns them
 * to its fields, and sets them back to null on unbind. The fragment keeps this object as its
 * Unbinder.
 */
package com.renroria.bbteacher.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hhixtech.lib.views.ListEmptyView;
import com.renroria.bbteacher.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HomeClassFragment_ViewBinding implements Unbinder {
  private HomeClassFragment target;

  @UiThread
  public HomeClassFragment_ViewBinding(HomeClassFragment target, View source) {
    this.target = target;

    // A missing id or a view of another type makes the lookup fail; the quoted text names the
    // field in that error.
    target.loadingPanel = Utils.findRequiredViewAsType(source, R.id.loading_panel, "field 'loadingPanel'", ListEmptyView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.classTitle = Utils.findRequiredViewAsType(source, R.id.class_title, "field 'classTitle'", LinearLayout.class);
    target.ivCreate = Utils.findRequiredViewAsType(source, R.id.iv_class_create, "field 'ivCreate'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeClassFragment target = this.target;
    // A second unbind throws; target is cleared before the fields are nulled, so bindings are
    // released once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingPanel = null;
    target.rvList = null;
    target.refreshLayout = null;
    target.classTitle = null;
    target.ivCreate = null;
  }
}
