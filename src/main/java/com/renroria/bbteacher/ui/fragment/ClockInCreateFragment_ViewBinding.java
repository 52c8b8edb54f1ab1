/*
 * Binds the ten frequency, period and notice views of ClockInCreateFragment through ButterKnife's
 * Utils, after the base binding has filled the inherited fields. unbind clears them again, so a
 * second unbind fails.
 */
package com.renroria.bbteacher.ui.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.hhixtech.lib.views.SwitchButton;
import com.hhixtech.lib.views.TextDraw;
import com.renroria.bbteacher.R;

/**
 * Holds the fragment only between the constructor and unbind.
 */
public class ClockInCreateFragment_ViewBinding extends BaseCreateFragment_ViewBinding {
  private ClockInCreateFragment target;

  /**
   * findRequiredViewAsType throws if an id is missing or has the wrong type, so the layout must
   * contain all ten views.
   */
  @UiThread
  public ClockInCreateFragment_ViewBinding(ClockInCreateFragment target, View source) {
    super(target, source);

    this.target = target;

    target.tvFrequency = Utils.findRequiredViewAsType(source, R.id.tv_frequency, "field 'tvFrequency'", TextDraw.class);
    target.frequencyTextLayout = Utils.findRequiredViewAsType(source, R.id.frequencyTextLayout, "field 'frequencyTextLayout'", LinearLayout.class);
    target.layoutFrequency = Utils.findRequiredViewAsType(source, R.id.layout_frequency, "field 'layoutFrequency'", LinearLayout.class);
    target.tvPeriod = Utils.findRequiredViewAsType(source, R.id.tv_period, "field 'tvPeriod'", TextView.class);
    target.layoutPeriod = Utils.findRequiredViewAsType(source, R.id.layout_period, "field 'layoutPeriod'", RelativeLayout.class);
    target.tvNoticeTime = Utils.findRequiredViewAsType(source, R.id.tv_notice_time, "field 'tvNoticeTime'", TextView.class);
    target.btnParentCanSee = Utils.findRequiredViewAsType(source, R.id.btn_parent_can_see, "field 'btnParentCanSee'", SwitchButton.class);
    target.ivHelpFrequency = Utils.findRequiredViewAsType(source, R.id.iv_help_frequency, "field 'ivHelpFrequency'", ImageView.class);
    target.ivHelpPeriod = Utils.findRequiredViewAsType(source, R.id.iv_help_period, "field 'ivHelpPeriod'", ImageView.class);
    target.layoutNotice = Utils.findRequiredViewAsType(source, R.id.layout_notice, "field 'layoutNotice'", RelativeLayout.class);
  }

  /**
   * Clearing this.target first makes a repeated call throw IllegalStateException. super.unbind
   * runs last and clears the base fields.
   */
  @Override
  public void unbind() {
    ClockInCreateFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFrequency = null;
    target.frequencyTextLayout = null;
    target.layoutFrequency = null;
    target.tvPeriod = null;
    target.layoutPeriod = null;
    target.tvNoticeTime = null;
    target.btnParentCanSee = null;
    target.ivHelpFrequency = null;
    target.ivHelpPeriod = null;
    target.layoutNotice = null;

    super.unbind();
  }
}
