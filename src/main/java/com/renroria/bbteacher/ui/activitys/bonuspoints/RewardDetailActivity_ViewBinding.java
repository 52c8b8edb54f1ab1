/*
 * Binds the eight @BindView fields of RewardDetailActivity to views found by ID under a source
 * view, and clears them again in unbind. The one-argument constructor uses the activity window's
 * decor view as that source. Each lookup goes through Utils.findRequiredViewAsType, which fails
 * when the view is missing or has another type, naming the field in its message.
 */
package com.renroria.bbteacher.ui.activitys.bonuspoints;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hhixtech.lib.views.banner.Banner;
import com.renroria.bbteacher.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class RewardDetailActivity_ViewBinding implements Unbinder {
  /**
   * This is non-null only while bound, and unbind sets it to null.
   */
  private RewardDetailActivity target;

  @UiThread
  public RewardDetailActivity_ViewBinding(RewardDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RewardDetailActivity_ViewBinding(RewardDetailActivity target, View source) {
    this.target = target;

    target.tvRewardName = Utils.findRequiredViewAsType(source, R.id.tv_reward_name, "field 'tvRewardName'", TextView.class);
    target.tvPoints = Utils.findRequiredViewAsType(source, R.id.tv_points, "field 'tvPoints'", TextView.class);
    target.btnExchangeCount = Utils.findRequiredViewAsType(source, R.id.tv_exchange_count, "field 'btnExchangeCount'", TextView.class);
    target.tvRewardDesc = Utils.findRequiredViewAsType(source, R.id.tv_reward_desc, "field 'tvRewardDesc'", TextView.class);
    target.btnExchange = Utils.findRequiredViewAsType(source, R.id.btn_exchange, "field 'btnExchange'", TextView.class);
    target.bannerReward = Utils.findRequiredViewAsType(source, R.id.banner_reward, "field 'bannerReward'", Banner.class);
    target.bannerIndicator = Utils.findRequiredViewAsType(source, R.id.banner_indicator, "field 'bannerIndicator'", MagicIndicator.class);
    target.tvRewardParams = Utils.findRequiredViewAsType(source, R.id.tv_reward_params, "field 'tvRewardParams'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RewardDetailActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is set to null, so the activity no longer holds its views after unbinding.
    target.tvRewardName = null;
    target.tvPoints = null;
    target.btnExchangeCount = null;
    target.tvRewardDesc = null;
    target.btnExchange = null;
    target.bannerReward = null;
    target.bannerIndicator = null;
    target.tvRewardParams = null;
  }
}
