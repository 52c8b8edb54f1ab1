/*
 * Connects FullNameActivity's inputName field to the EditText with id input_name, looked up in the
 * activity's decor view or in a given root view. unbind clears that field, and calling it a second
 * time throws.
 */
package com.renroria.bbteacher.ui.activitys.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renroria.bbteacher.R;

public class FullNameActivity_ViewBinding implements Unbinder {
  private FullNameActivity target;

  @UiThread
  public FullNameActivity_ViewBinding(FullNameActivity target) {
    // Uses the window's decor view as the root, so the whole activity layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FullNameActivity_ViewBinding(FullNameActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the given field description if the view is missing or is
    // not an EditText.
    target.inputName = Utils.findRequiredViewAsType(source, R.id.input_name, "field 'inputName'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FullNameActivity target = this.target;
    // target is nulled on the first unbind, so this guard makes a repeat call throw
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputName = null;
  }
}
