/*
 * Looks up the two views that ClassApplyListActivity marks with @BindView and assigns them to its
 * fields, then clears those fields on unbind. The one-argument constructor searches the activity's
 * decor view. After a first unbind, target is null, so a second call throws IllegalStateException.
 */
package com.renroria.bbteacher.ui.activitys.userinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hhixtech.lib.views.ListEmptyView;
import com.renroria.bbteacher.R;

public class ClassApplyListActivity_ViewBinding implements Unbinder {
  private ClassApplyListActivity target;

  @UiThread
  public ClassApplyListActivity_ViewBinding(ClassApplyListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClassApplyListActivity_ViewBinding(ClassApplyListActivity target, View source) {
    this.target = target;

    // A view that is missing or has the wrong type makes the lookup fail, with the quoted field
    // name in the message.
    target.dataList = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'dataList'", RecyclerView.class);
    target.loadingPanel = Utils.findRequiredViewAsType(source, R.id.loading_panel, "field 'loadingPanel'", ListEmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassApplyListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dataList = null;
    target.loadingPanel = null;
  }
}
