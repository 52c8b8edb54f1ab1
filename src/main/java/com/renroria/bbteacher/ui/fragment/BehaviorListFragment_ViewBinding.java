/*
 * Finds BehaviorListFragment's list and loading panel in the inflated layout and assigns them to
 * its fields, then clears them on unbind.
 */
package com.renroria.bbteacher.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hhixtech.lib.views.ListEmptyView;
import com.renroria.bbteacher.R;

public class BehaviorListFragment_ViewBinding implements Unbinder {
  private BehaviorListFragment target;

  @UiThread
  public BehaviorListFragment_ViewBinding(BehaviorListFragment target, View source) {
    this.target = target;

    // ButterKnife throws if a view is missing or of the wrong type, naming the field in the
    // message.
    target.behaviorList = Utils.findRequiredViewAsType(source, R.id.behavior_list, "field 'behaviorList'", RecyclerView.class);
    target.loadingPanel = Utils.findRequiredViewAsType(source, R.id.loading_panel, "field 'loadingPanel'", ListEmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BehaviorListFragment target = this.target;
    // A second unbind throws; the target is dropped before fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.behaviorList = null;
    target.loadingPanel = null;
  }
}
