/*
 * Connects ClockInTemplateActivity's three view fields to views in its layout by id, and clears
 * them again. The one-argument constructor searches the activity window's decor view, so the
 * content view must already be set. Each findRequiredViewAsType call fails, naming the field, when
 * the id is absent or the view has another type. unbind nulls the fields and may run only once.
 */
package com.renroria.bbteacher.ui.activitys.clockin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hhixtech.lib.views.RoundRectTextView;
import com.renroria.bbteacher.R;

public class ClockInTemplateActivity_ViewBinding implements Unbinder {
  private ClockInTemplateActivity target;

  @UiThread
  public ClockInTemplateActivity_ViewBinding(ClockInTemplateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClockInTemplateActivity_ViewBinding(ClockInTemplateActivity target, View source) {
    this.target = target;

    target.mIvBanner = Utils.findRequiredViewAsType(source, R.id.iv_banner, "field 'mIvBanner'", ImageView.class);
    target.mRlList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRlList'", RecyclerView.class);
    target.mRrtPublish = Utils.findRequiredViewAsType(source, R.id.rrt_publish, "field 'mRrtPublish'", RoundRectTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClockInTemplateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBanner = null;
    target.mRlList = null;
    target.mRrtPublish = null;
  }
}
