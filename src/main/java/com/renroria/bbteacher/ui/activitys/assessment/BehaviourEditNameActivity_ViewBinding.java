/*
 * Binds the name input and the tag layout of BehaviourEditNameActivity to its fields. The lookup
 * searches the window's decor view unless another root is given, and unbind clears both fields.
 */
package com.renroria.bbteacher.ui.activitys.assessment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hhixtech.lib.views.ClearEditText;
import com.hhixtech.lib.views.FlowTagLayout;
import com.renroria.bbteacher.R;

public class BehaviourEditNameActivity_ViewBinding implements Unbinder {
  private BehaviourEditNameActivity target;

  @UiThread
  public BehaviourEditNameActivity_ViewBinding(BehaviourEditNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BehaviourEditNameActivity_ViewBinding(BehaviourEditNameActivity target, View source) {
    this.target = target;

    // Throws if either id is missing or its view is not of the stated class.
    target.inputName = Utils.findRequiredViewAsType(source, R.id.input_name, "field 'inputName'", ClearEditText.class);
    target.recommendTag = Utils.findRequiredViewAsType(source, R.id.recommend_tag, "field 'recommendTag'", FlowTagLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BehaviourEditNameActivity target = this.target;
    // Unbinding twice throws, because the first call has already dropped the activity reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputName = null;
    target.recommendTag = null;
  }
}
