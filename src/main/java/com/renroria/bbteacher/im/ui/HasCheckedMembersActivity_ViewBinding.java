/*
 * Binds the two header RelativeLayouts and the RecyclerView of HasCheckedMembersActivity by id,
 * searching the decor view when only the activity is given. Each lookup passes its field name,
 * which is used in the error message when the view is missing. unbind clears every field and the
 * target reference, and throws IllegalStateException if called a second time.
 */
package com.renroria.bbteacher.im.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renroria.bbteacher.R;

public class HasCheckedMembersActivity_ViewBinding implements Unbinder {
  private HasCheckedMembersActivity target;

  @UiThread
  public HasCheckedMembersActivity_ViewBinding(HasCheckedMembersActivity target) {
    // Needs setContentView to have run already, because the lookups start from the window's decor
    // view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HasCheckedMembersActivity_ViewBinding(HasCheckedMembersActivity target, View source) {
    this.target = target;

    target.layoutTeacher = Utils.findRequiredViewAsType(source, R.id.layout_title_teacher, "field 'layoutTeacher'", RelativeLayout.class);
    target.layoutParent = Utils.findRequiredViewAsType(source, R.id.layout_title_parent, "field 'layoutParent'", RelativeLayout.class);
    target.membersList = Utils.findRequiredViewAsType(source, R.id.members_list, "field 'membersList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HasCheckedMembersActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutTeacher = null;
    target.layoutParent = null;
    target.membersList = null;
  }
}
