/*
 * Butter Knife view binding for ClassTeacherListActivity. The constructors find the required
 * RecyclerView in the given root view, which is the window's decor view by default, and store it
 * in the activity's dataList field. unbind clears that field again.
 */
package com.renroria.bbteacher.ui.activitys.userinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renroria.bbteacher.R;

public class ClassTeacherListActivity_ViewBinding implements Unbinder {
  private ClassTeacherListActivity target;

  @UiThread
  public ClassTeacherListActivity_ViewBinding(ClassTeacherListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClassTeacherListActivity_ViewBinding(ClassTeacherListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is absent or is of another type, so a layout
    // without R.id.data_list fails at binding time.
    target.dataList = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'dataList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassTeacherListActivity target = this.target;
    // unbind may run only once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dataList = null;
  }
}
