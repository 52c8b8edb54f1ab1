/*
 * Looks up the four views the activity's fields refer to by resource id, assigns them, and clears
 * them again on unbind. Each lookup is required, so a layout lacking one of these ids fails at
 * binding time rather than later in the activity.
 */
package com.renroria.bbteacher.ui.activitys.school;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hhixtech.lib.views.ListEmptyView;
import com.renroria.bbteacher.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ClassInSchoolActivity_ViewBinding implements Unbinder {
  private ClassInSchoolActivity target;

  @UiThread
  public ClassInSchoolActivity_ViewBinding(ClassInSchoolActivity target) {
    // Uses the window's decor view as root, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClassInSchoolActivity_ViewBinding(ClassInSchoolActivity target, View source) {
    this.target = target;

    target.tvSchoolName = Utils.findRequiredViewAsType(source, R.id.tv_school_name, "field 'tvSchoolName'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.classList = Utils.findRequiredViewAsType(source, R.id.class_list, "field 'classList'", RecyclerView.class);
    target.loadingPanel = Utils.findRequiredViewAsType(source, R.id.loading_panel, "field 'loadingPanel'", ListEmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassInSchoolActivity target = this.target;
    // The target reference is cleared first, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSchoolName = null;
    target.refreshLayout = null;
    target.classList = null;
    target.loadingPanel = null;
  }
}
