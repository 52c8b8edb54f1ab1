/*
 * Looks up four views of AlbumCreateActivity under a root view and stores them in the activity's
 * fields, then clears those fields again on unbind. The one-argument constructor searches the
 * activity's window decor view, and the two-argument one accepts any root view. Each lookup goes
 * through findRequiredViewAsType, which fails when a view is missing or has another type, so the
 * layout must contain all four.
 */
package com.renroria.bbteacher.ui.activitys.album;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hhixtech.lib.views.ClearEditText;
import com.hhixtech.lib.views.FlowTagLayout;
import com.hhixtech.lib.views.LoadingButton;
import com.renroria.bbteacher.R;

public class AlbumCreateActivity_ViewBinding implements Unbinder {
  private AlbumCreateActivity target;

  @UiThread
  public AlbumCreateActivity_ViewBinding(AlbumCreateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlbumCreateActivity_ViewBinding(AlbumCreateActivity target, View source) {
    this.target = target;

    target.tv_submit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tv_submit'", LoadingButton.class);
    target.rlSendto = Utils.findRequiredViewAsType(source, R.id.rl_sendto, "field 'rlSendto'", LinearLayout.class);
    target.class_tag = Utils.findRequiredViewAsType(source, R.id.class_tag, "field 'class_tag'", FlowTagLayout.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", ClearEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumCreateActivity target = this.target;
    // A second unbind call throws here, because the first call sets target to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_submit = null;
    target.rlSendto = null;
    target.class_tag = null;
    target.etName = null;
  }
}
