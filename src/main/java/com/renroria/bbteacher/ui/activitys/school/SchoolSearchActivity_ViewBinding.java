/*
 * Binds the activity's five @BindView fields to views from its layout, and clears them again. The
 * one-argument constructor looks the views up in the window's decor view. Each lookup goes through
 * ButterKnife's required-view helpers, which throw if the id is absent or the view has the wrong
 * type. unbind nulls the fields and the target, so a second call throws IllegalStateException.
 */
package com.renroria.bbteacher.ui.activitys.school;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hhixtech.lib.views.ClearEditText;
import com.hhixtech.lib.views.ListEmptyView;
import com.renroria.bbteacher.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SchoolSearchActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind and also serves as the already-unbound check.
   */
  private SchoolSearchActivity target;

  @UiThread
  public SchoolSearchActivity_ViewBinding(SchoolSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SchoolSearchActivity_ViewBinding(SchoolSearchActivity target, View source) {
    this.target = target;

    // ButterKnife puts the description string in the exception message when the view is missing or
    // has the wrong type.
    target.selectSchoolEditText = Utils.findRequiredViewAsType(source, R.id.select_school_edittext, "field 'selectSchoolEditText'", ClearEditText.class);
    target.noSearch = Utils.findRequiredView(source, R.id.no_search, "field 'noSearch'");
    target.recyclerViewSearch = Utils.findRequiredViewAsType(source, R.id.recyclerview_search, "field 'recyclerViewSearch'", RecyclerView.class);
    target.refreshLayoutSearch = Utils.findRequiredViewAsType(source, R.id.refreshLayout_search, "field 'refreshLayoutSearch'", SmartRefreshLayout.class);
    target.loadingPanelSearch = Utils.findRequiredViewAsType(source, R.id.loading_panel_search, "field 'loadingPanelSearch'", ListEmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SchoolSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectSchoolEditText = null;
    target.noSearch = null;
    target.recyclerViewSearch = null;
    target.refreshLayoutSearch = null;
    target.loadingPanelSearch = null;
  }
}
