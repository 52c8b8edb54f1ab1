/*
 * Binds the create button, move button and menu layout of CloudMyFolderListActivity to its fields,
 * failing if any id is missing or has the wrong view type, and nulls them on unbind. A binding
 * object may be unbound once only.
 */
package com.renroria.bbteacher.ui.activitys.userinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hhixtech.lib.views.BottomLayout;
import com.renroria.bbteacher.R;

public class CloudMyFolderListActivity_ViewBinding implements Unbinder {
  private CloudMyFolderListActivity target;

  @UiThread
  public CloudMyFolderListActivity_ViewBinding(CloudMyFolderListActivity target) {
    // Searches the whole window from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CloudMyFolderListActivity_ViewBinding(CloudMyFolderListActivity target, View source) {
    this.target = target;

    target.menuLayout = Utils.findRequiredViewAsType(source, R.id.menu_layout, "field 'menuLayout'", BottomLayout.class);
    target.btnCreate = Utils.findRequiredViewAsType(source, R.id.btn_create, "field 'btnCreate'", TextView.class);
    target.btnMove = Utils.findRequiredViewAsType(source, R.id.btn_move, "field 'btnMove'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CloudMyFolderListActivity target = this.target;
    // Calling unbind twice throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.menuLayout = null;
    target.btnCreate = null;
    target.btnMove = null;
  }
}
