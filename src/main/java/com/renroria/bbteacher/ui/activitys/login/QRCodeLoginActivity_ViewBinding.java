/*
 * Binds QRCodeLoginActivity's four view fields to views looked up by id, and clears them again on
 * unbind. The one-argument constructor searches the activity's window decor view; each lookup is
 * required and checked against the field's type. unbind may run only once: the target reference is
 * cleared first, so a second call throws IllegalStateException.
 */
package com.renroria.bbteacher.ui.activitys.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hhixtech.lib.views.PageTitleView;
import com.renroria.bbteacher.R;

public class QRCodeLoginActivity_ViewBinding implements Unbinder {
  private QRCodeLoginActivity target;

  @UiThread
  public QRCodeLoginActivity_ViewBinding(QRCodeLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QRCodeLoginActivity_ViewBinding(QRCodeLoginActivity target, View source) {
    this.target = target;

    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_qrcode_login, "field 'tvLogin'", TextView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_qrcode_cancel, "field 'tvCancel'", TextView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_qrcode_login_tip, "field 'tvTip'", TextView.class);
    target.pageTitle = Utils.findRequiredViewAsType(source, R.id.page_title, "field 'pageTitle'", PageTitleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QRCodeLoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLogin = null;
    target.tvCancel = null;
    target.tvTip = null;
    target.pageTitle = null;
  }
}
