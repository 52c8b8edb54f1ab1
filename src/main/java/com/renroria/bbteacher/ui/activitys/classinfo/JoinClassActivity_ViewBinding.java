/*
 * Binds the join screen's code field, join button, scan button and school-search link from a view
 * tree into the JoinClassActivity's fields, and unbind sets them back to null. JoinClassActivity's
 * initView registers listeners on all four, so this binding has to be complete before it runs.
 */
package com.renroria.bbteacher.ui.activitys.classinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hhixtech.lib.views.ClearEditText;
import com.hhixtech.lib.views.RoundRectTextView;
import com.renroria.bbteacher.R;

public class JoinClassActivity_ViewBinding implements Unbinder {
  private JoinClassActivity target;

  @UiThread
  public JoinClassActivity_ViewBinding(JoinClassActivity target) {
    // The decor view is the search root when only the activity is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JoinClassActivity_ViewBinding(JoinClassActivity target, View source) {
    this.target = target;

    // A missing id, or a view of a different class, makes this throw with the field name in the
    // message.
    target.etClasscode = Utils.findRequiredViewAsType(source, R.id.et_classcode, "field 'etClasscode'", ClearEditText.class);
    target.btnJoinClass = Utils.findRequiredViewAsType(source, R.id.btn_join_class, "field 'btnJoinClass'", RoundRectTextView.class);
    target.btnScanning = Utils.findRequiredViewAsType(source, R.id.btn_scanning, "field 'btnScanning'", TextView.class);
    target.tvSearchSchool = Utils.findRequiredViewAsType(source, R.id.tv_search_school, "field 'tvSearchSchool'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JoinClassActivity target = this.target;
    // Calling unbind twice throws here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etClasscode = null;
    target.btnJoinClass = null;
    target.btnScanning = null;
    target.tvSearchSchool = null;
  }
}
