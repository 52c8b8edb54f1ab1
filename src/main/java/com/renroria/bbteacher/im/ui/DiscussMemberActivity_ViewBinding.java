/*
 * Finds the RecyclerView with id data_list in a root view, the activity window's decor view by
 * default, and stores it in DiscussMemberActivity.dataList; unbind sets that field to null.
 */
package com.renroria.bbteacher.im.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renroria.bbteacher.R;

public class DiscussMemberActivity_ViewBinding implements Unbinder {
  private DiscussMemberActivity target;

  @UiThread
  public DiscussMemberActivity_ViewBinding(DiscussMemberActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiscussMemberActivity_ViewBinding(DiscussMemberActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the given field description if the id is missing or the
    // view is not a RecyclerView.
    target.dataList = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'dataList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscussMemberActivity target = this.target;
    // Only one unbind is allowed, because the target is set to null and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dataList = null;
  }
}
