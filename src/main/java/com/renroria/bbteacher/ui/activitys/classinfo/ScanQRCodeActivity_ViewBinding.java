/*
 * Binds ScanQRCodeActivity's four annotated fields to views found by id, and Utils throws when a
 * required view is absent or of the wrong type; unbind sets the fields back to null.
 */
package com.renroria.bbteacher.ui.activitys.classinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renroria.bbteacher.R;

public class ScanQRCodeActivity_ViewBinding implements Unbinder {
  private ScanQRCodeActivity target;

  @UiThread
  public ScanQRCodeActivity_ViewBinding(ScanQRCodeActivity target) {
    // With no view given, lookups run on the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanQRCodeActivity_ViewBinding(ScanQRCodeActivity target, View source) {
    this.target = target;

    target.title_bar = Utils.findRequiredView(source, R.id.title_bar, "field 'title_bar'");
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.page_title_back_btn, "field 'ivBack'", ImageView.class);
    target.view_status = Utils.findRequiredView(source, R.id.view_status, "field 'view_status'");
    target.tvScreen = Utils.findRequiredViewAsType(source, R.id.title_screen, "field 'tvScreen'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanQRCodeActivity target = this.target;
    // A second unbind call throws, because the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_bar = null;
    target.ivBack = null;
    target.view_status = null;
    target.tvScreen = null;
  }
}
