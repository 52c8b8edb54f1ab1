/*
 * Wires the views of ChooseUserActivity's layout into the activity's fields and later releases
 * them. The one-argument constructor searches the window's decor view and hands off to the
 * two-argument one, which fills eleven fields by ID and expected class. unbind reverses this by
 * nulling the same eleven fields, and it may run only once for each binding object.
 */
package com.renroria.bbteacher.ui.activitys.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hhixtech.lib.views.ListEmptyView;
import com.renroria.bbteacher.R;

public class ChooseUserActivity_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can reach the activity; null means the bindings were already cleared.
   */
  private ChooseUserActivity target;

  @UiThread
  public ChooseUserActivity_ViewBinding(ChooseUserActivity target) {
    // The decor view is the window's root, so every view in the activity's content can be found
    // from it; the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseUserActivity_ViewBinding(ChooseUserActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, when the ID is absent from source or the view
    // is not of the given class, so a layout change fails here rather than as a later null.
    target.contentBox = Utils.findRequiredViewAsType(source, R.id.content_box, "field 'contentBox'", RelativeLayout.class);
    target.checkedCount = Utils.findRequiredViewAsType(source, R.id.tv_checked_count, "field 'checkedCount'", TextView.class);
    target.teachersBox = Utils.findRequiredViewAsType(source, R.id.ll_teachers_box, "field 'teachersBox'", LinearLayout.class);
    target.childrenBox = Utils.findRequiredViewAsType(source, R.id.ll_children_box, "field 'childrenBox'", LinearLayout.class);
    target.teacherRvList = Utils.findRequiredViewAsType(source, R.id.rv_teachers, "field 'teacherRvList'", RecyclerView.class);
    target.childRvList = Utils.findRequiredViewAsType(source, R.id.rv_children, "field 'childRvList'", RecyclerView.class);
    target.bottomBox = Utils.findRequiredViewAsType(source, R.id.bottom_box, "field 'bottomBox'", LinearLayout.class);
    target.checkIv = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'checkIv'", ImageView.class);
    target.checkText = Utils.findRequiredViewAsType(source, R.id.check_text, "field 'checkText'", TextView.class);
    target.checkResultText = Utils.findRequiredViewAsType(source, R.id.check_result_text, "field 'checkResultText'", TextView.class);
    target.loadingPanel = Utils.findRequiredViewAsType(source, R.id.loading_panel, "field 'loadingPanel'", ListEmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseUserActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the guard above sees null on any later call.
    this.target = null;

    target.contentBox = null;
    target.checkedCount = null;
    target.teachersBox = null;
    target.childrenBox = null;
    target.teacherRvList = null;
    target.childRvList = null;
    target.bottomBox = null;
    target.checkIv = null;
    target.checkText = null;
    target.checkResultText = null;
    target.loadingPanel = null;
  }
}
