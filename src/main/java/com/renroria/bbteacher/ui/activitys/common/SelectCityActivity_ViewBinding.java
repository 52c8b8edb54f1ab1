/*
 * Finds SelectCityActivity's city list, letter side bar, letter overlay and loading panel by view
 * id and assigns them to its fields. It searches the window's decor view unless another source
 * view is given, and sets the fields back to null on unbind.
 */
package com.renroria.bbteacher.ui.activitys.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hhixtech.lib.views.ListEmptyView;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.view.SlideBar;

public class SelectCityActivity_ViewBinding implements Unbinder {
  private SelectCityActivity target;

  @UiThread
  public SelectCityActivity_ViewBinding(SelectCityActivity target) {
    // Searches the whole window, so it must run after the content view holding these ids has been
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectCityActivity_ViewBinding(SelectCityActivity target, View source) {
    this.target = target;

    // Each view is required and must match its declared type, or binding fails and names the
    // field.
    target.provincial_area_select_lv = Utils.findRequiredViewAsType(source, R.id.provincial_area_select_lv, "field 'provincial_area_select_lv'", RecyclerView.class);
    target.slideBar = Utils.findRequiredViewAsType(source, R.id.slideBar, "field 'slideBar'", SlideBar.class);
    target.tvLetter = Utils.findRequiredViewAsType(source, R.id.tvLetter, "field 'tvLetter'", TextView.class);
    target.loadingPanel = Utils.findRequiredViewAsType(source, R.id.loading_panel, "field 'loadingPanel'", ListEmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectCityActivity target = this.target;
    // The target is read and cleared before the fields, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.provincial_area_select_lv = null;
    target.slideBar = null;
    target.tvLetter = null;
    target.loadingPanel = null;
  }
}
