/*
 * Fills RewardExchangeActivity's annotated view fields by id from a root view, and clears them
 * again on unbind. The one-argument constructor uses the window's decor view as that root.
 */
package com.renroria.bbteacher.ui.activitys.bonuspoints;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hhixtech.lib.views.ClearEditText;
import com.renroria.bbteacher.R;

public class RewardExchangeActivity_ViewBinding implements Unbinder {
  private RewardExchangeActivity target;

  @UiThread
  public RewardExchangeActivity_ViewBinding(RewardExchangeActivity target) {
    // Using the decor view as the root makes every lookup search the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RewardExchangeActivity_ViewBinding(RewardExchangeActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type. The quoted field
    // name appears in the error.
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_product_photo, "field 'ivPhoto'", ImageView.class);
    target.tvProductName = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'tvProductName'", TextView.class);
    target.tvProductDesc = Utils.findRequiredViewAsType(source, R.id.tv_product_desc, "field 'tvProductDesc'", TextView.class);
    target.tvPoints = Utils.findRequiredViewAsType(source, R.id.tv_spend_points_num, "field 'tvPoints'", TextView.class);
    target.tvAreaChoose = Utils.findRequiredViewAsType(source, R.id.tv_area_choose, "field 'tvAreaChoose'", TextView.class);
    target.etReceiver = Utils.findRequiredViewAsType(source, R.id.et_receiver_name, "field 'etReceiver'", ClearEditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'etPhone'", ClearEditText.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_receive_address, "field 'etAddress'", ClearEditText.class);
    target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_btn_exchange_confirm, "field 'tvConfirm'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RewardExchangeActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.ivPhoto = null;
    target.tvProductName = null;
    target.tvProductDesc = null;
    target.tvPoints = null;
    target.tvAreaChoose = null;
    target.etReceiver = null;
    target.etPhone = null;
    target.etAddress = null;
    target.tvConfirm = null;
  }
}
