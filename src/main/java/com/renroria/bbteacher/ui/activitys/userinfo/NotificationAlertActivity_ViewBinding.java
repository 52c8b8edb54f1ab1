/*
 * Connects NotificationAlertActivity to its layout. The constructors find the SwitchButton with id
 * allow_notification inside the given view, which is the window's decor view by default, and store
 * it in the activity's field; unbind() later clears that field.
 */
package com.renroria.bbteacher.ui.activitys.userinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hhixtech.lib.views.SwitchButton;
import com.renroria.bbteacher.R;

public class NotificationAlertActivity_ViewBinding implements Unbinder {
  private NotificationAlertActivity target;

  @UiThread
  public NotificationAlertActivity_ViewBinding(NotificationAlertActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotificationAlertActivity_ViewBinding(NotificationAlertActivity target, View source) {
    this.target = target;

    target.allow_notification = Utils.findRequiredViewAsType(source, R.id.allow_notification, "field 'allow_notification'", SwitchButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationAlertActivity target = this.target;
    // A second unbind() call finds target already null and throws, so the bindings can be cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.allow_notification = null;
  }
}
