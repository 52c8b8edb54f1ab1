/*
 * Binds ClassNoticeWebActivity's six annotated views from its layout into the activity's fields
 * and clears them again on unbind. The one-argument constructor searches the window's decor view;
 * the two-argument one does the typed lookups. unbind may run once; a second call throws.
 */
package com.renroria.bbteacher.ui.activitys.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hhixtech.lib.views.BottomLayout;
import com.hhixtech.lib.views.ListEmptyView;
import com.hhixtech.lib.views.X5WebView;
import com.renroria.bbteacher.R;

public class ClassNoticeWebActivity_ViewBinding implements Unbinder {
  private ClassNoticeWebActivity target;

  @UiThread
  public ClassNoticeWebActivity_ViewBinding(ClassNoticeWebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClassNoticeWebActivity_ViewBinding(ClassNoticeWebActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, when the ID is missing or the view's class
    // differs, so a renamed ID fails here.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", X5WebView.class);
    target.loadingPanel = Utils.findRequiredViewAsType(source, R.id.loading_panel, "field 'loadingPanel'", ListEmptyView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.proBar, "field 'mProgressBar'", ProgressBar.class);
    target.botLayout = Utils.findRequiredViewAsType(source, R.id.bot_layout, "field 'botLayout'", BottomLayout.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btnSave'", RelativeLayout.class);
    target.btnShare = Utils.findRequiredViewAsType(source, R.id.btn_share, "field 'btnShare'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassNoticeWebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields so the guard above stops any repeat call.
    this.target = null;

    target.mWebView = null;
    target.loadingPanel = null;
    target.mProgressBar = null;
    target.botLayout = null;
    target.btnSave = null;
    target.btnShare = null;
  }
}
