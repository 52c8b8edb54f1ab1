/*
 * Binds the icon RecyclerView and the ListEmptyView of BehaviourIconListActivity to its fields. It
 * searches the decor view by default and clears both fields on unbind.
 */
package com.renroria.bbteacher.ui.activitys.assessment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hhixtech.lib.views.ListEmptyView;
import com.renroria.bbteacher.R;

public class BehaviourIconListActivity_ViewBinding implements Unbinder {
  private BehaviourIconListActivity target;

  @UiThread
  public BehaviourIconListActivity_ViewBinding(BehaviourIconListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BehaviourIconListActivity_ViewBinding(BehaviourIconListActivity target, View source) {
    this.target = target;

    // Both lookups throw if the id is absent or the view is not of the stated class.
    target.iconList = Utils.findRequiredViewAsType(source, R.id.icon_list, "field 'iconList'", RecyclerView.class);
    target.loadingPanel = Utils.findRequiredViewAsType(source, R.id.loading_panel, "field 'loadingPanel'", ListEmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BehaviourIconListActivity target = this.target;
    // The null reference marks the bindings as already cleared, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconList = null;
    target.loadingPanel = null;
  }
}
