/*
 * Binds NoticeSendToActivity's hint text, member list and loading panel fields to their views by
 * id, and clears them again on unbind; the one-argument constructor searches the window's decor
 * view.
 */
package com.renroria.bbteacher.ui.activitys.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hhixtech.lib.views.ListEmptyView;
import com.renroria.bbteacher.R;

public class NoticeSendToActivity_ViewBinding implements Unbinder {
  private NoticeSendToActivity target;

  @UiThread
  public NoticeSendToActivity_ViewBinding(NoticeSendToActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoticeSendToActivity_ViewBinding(NoticeSendToActivity target, View source) {
    this.target = target;

    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    target.dataList = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'dataList'", ExpandableListView.class);
    // findRequiredViewAsType throws if the id is missing or has another type; the string names the
    // field in that error.
    target.loadingPanel = Utils.findRequiredViewAsType(source, R.id.loading_panel, "field 'loadingPanel'", ListEmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeSendToActivity target = this.target;
    // Unbinding works only once; target is nulled on the first call, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHint = null;
    target.dataList = null;
    target.loadingPanel = null;
  }
}
