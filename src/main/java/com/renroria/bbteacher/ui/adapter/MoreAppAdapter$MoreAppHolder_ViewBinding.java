/*
 * Connects a MoreAppAdapter.MoreAppHolder to its row views. The constructor fills ivAppLogo and
 * tvAppTitle by view id, and unbind clears them again.
 */
package com.renroria.bbteacher.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renroria.bbteacher.R;

public class MoreAppAdapter$MoreAppHolder_ViewBinding implements Unbinder {
  private MoreAppAdapter.MoreAppHolder target;

  @UiThread
  public MoreAppAdapter$MoreAppHolder_ViewBinding(MoreAppAdapter.MoreAppHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type, and its
    // message names the field.
    target.ivAppLogo = Utils.findRequiredViewAsType(source, R.id.iv_app_logo, "field 'ivAppLogo'", ImageView.class);
    target.tvAppTitle = Utils.findRequiredViewAsType(source, R.id.tv_app_title, "field 'tvAppTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreAppAdapter.MoreAppHolder target = this.target;
    // target is cleared first, so a second unbind call throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAppLogo = null;
    target.tvAppTitle = null;
  }
}
