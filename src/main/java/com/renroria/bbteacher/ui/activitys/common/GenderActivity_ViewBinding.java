/*
 * Finds GenderActivity's two radio buttons by view id and assigns them to its fields, searching
 * the window's decor view unless another source view is given, and sets the fields back to null on
 * unbind.
 */
package com.renroria.bbteacher.ui.activitys.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renroria.bbteacher.R;

public class GenderActivity_ViewBinding implements Unbinder {
  private GenderActivity target;

  @UiThread
  public GenderActivity_ViewBinding(GenderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GenderActivity_ViewBinding(GenderActivity target, View source) {
    this.target = target;

    // Both lookups are required, so the layout must contain both ids as RadioButtons or binding
    // fails and names the field.
    target.rbBoy = Utils.findRequiredViewAsType(source, R.id.rb_edit_gender_boy, "field 'rbBoy'", RadioButton.class);
    target.rbGirl = Utils.findRequiredViewAsType(source, R.id.rb_edit_gender_girl, "field 'rbGirl'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GenderActivity target = this.target;
    // The target is read and cleared before the fields, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbBoy = null;
    target.rbGirl = null;
  }
}
