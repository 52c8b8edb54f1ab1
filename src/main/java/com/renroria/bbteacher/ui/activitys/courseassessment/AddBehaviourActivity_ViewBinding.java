/*
 * Binds the activity's four views (custom-add label, from-class label, divider and class list) by
 * id into its fields, and clears them again in unbind. The one-argument constructor searches the
 * activity window's decor view. The two-argument constructor accepts any root view.
 */
package com.renroria.bbteacher.ui.activitys.courseassessment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renroria.bbteacher.R;

public class AddBehaviourActivity_ViewBinding implements Unbinder {
  private AddBehaviourActivity target;

  @UiThread
  public AddBehaviourActivity_ViewBinding(AddBehaviourActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddBehaviourActivity_ViewBinding(AddBehaviourActivity target, View source) {
    this.target = target;

    target.tvCustomAdd = Utils.findRequiredViewAsType(source, R.id.tv_custom_add, "field 'tvCustomAdd'", TextView.class);
    target.tvAddFromClass = Utils.findRequiredViewAsType(source, R.id.tv_add_from_class, "field 'tvAddFromClass'", TextView.class);
    target.layoutLine = Utils.findRequiredViewAsType(source, R.id.layout_line, "field 'layoutLine'", LinearLayout.class);
    target.recyclerClass = Utils.findRequiredViewAsType(source, R.id.recycler_class, "field 'recyclerClass'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddBehaviourActivity target = this.target;
    // A second unbind throws, because target is set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCustomAdd = null;
    target.tvAddFromClass = null;
    target.layoutLine = null;
    target.recyclerClass = null;
  }
}
