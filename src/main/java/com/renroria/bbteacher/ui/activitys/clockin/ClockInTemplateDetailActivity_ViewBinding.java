/*
 * Connects ClockInTemplateDetailActivity's eleven view fields to views in its layout by id, and
 * clears them again. The one-argument constructor looks them up under the activity window's decor
 * view, so the content view must already be set. Each findRequiredViewAsType call fails, naming
 * the field in its message, when the id is absent or the view is of another type.
 */
package com.renroria.bbteacher.ui.activitys.clockin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hhixtech.lib.views.PageTitleView;
import com.hhixtech.lib.views.RoundRectTextView;
import com.renroria.bbteacher.R;

public class ClockInTemplateDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind. A null value afterwards marks the bindings as already cleared.
   */
  private ClockInTemplateDetailActivity target;

  @UiThread
  public ClockInTemplateDetailActivity_ViewBinding(ClockInTemplateDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClockInTemplateDetailActivity_ViewBinding(ClockInTemplateDetailActivity target,
      View source) {
    // Stored first so that unbind can later reach the same activity.
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.ptv_title, "field 'mTitle'", PageTitleView.class);
    target.mNsvScroll = Utils.findRequiredViewAsType(source, R.id.nsv_box, "field 'mNsvScroll'", NestedScrollView.class);
    target.mIvBlurCover = Utils.findRequiredViewAsType(source, R.id.iv_cover_blur, "field 'mIvBlurCover'", ImageView.class);
    target.mIvCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mIvCover'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mTvTimes = Utils.findRequiredViewAsType(source, R.id.tv_times, "field 'mTvTimes'", TextView.class);
    target.mTvFrequency = Utils.findRequiredViewAsType(source, R.id.tv_frequency, "field 'mTvFrequency'", TextView.class);
    target.mTvUseCount = Utils.findRequiredViewAsType(source, R.id.tv_use_count, "field 'mTvUseCount'", TextView.class);
    target.mRrtUse = Utils.findRequiredViewAsType(source, R.id.rrt_use, "field 'mRrtUse'", RoundRectTextView.class);
    target.mRvImageList = Utils.findRequiredViewAsType(source, R.id.rv_image_list, "field 'mRvImageList'", RecyclerView.class);
  }

  /**
   * May run only once: a second call finds target null and throws IllegalStateException. The
   * activity is copied to a local before the field is cleared, so its eleven view references can
   * still be nulled, and the activity then stops holding its views.
   */
  @Override
  @CallSuper
  public void unbind() {
    ClockInTemplateDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mNsvScroll = null;
    target.mIvBlurCover = null;
    target.mIvCover = null;
    target.mTvTitle = null;
    target.mTvContent = null;
    target.mTvTimes = null;
    target.mTvFrequency = null;
    target.mTvUseCount = null;
    target.mRrtUse = null;
    target.mRvImageList = null;
  }
}
