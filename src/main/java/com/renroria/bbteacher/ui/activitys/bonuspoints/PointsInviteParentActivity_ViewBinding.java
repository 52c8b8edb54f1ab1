/*
 * Fills the activity's BindView fields by finding each view id under a source view and casting it
 * to the field's type, and clears them again on unbind. The one-argument constructor uses the
 * activity's window decor view as the source, which is the path ButterKnife.bind(activity) in
 * onCreate takes. Holding the target lets unbind null the same fields exactly once.
 */
package com.renroria.bbteacher.ui.activitys.bonuspoints;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renroria.bbteacher.R;

public class PointsInviteParentActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind treats null here as a second call.
   */
  private PointsInviteParentActivity target;

  @UiThread
  public PointsInviteParentActivity_ViewBinding(PointsInviteParentActivity target) {
    // Delegates with the decor view, so the activity's content must already be set or the first
    // required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PointsInviteParentActivity_ViewBinding(PointsInviteParentActivity target, View source) {
    this.target = target;

    // Each lookup is required: if the id is missing under source or the view has another type, the
    // call throws with the quoted field description. The lookups are independent, so their order
    // does not matter.
    target.tvInviteTips1 = Utils.findRequiredViewAsType(source, R.id.tv_invite_tips1, "field 'tvInviteTips1'", TextView.class);
    target.tvInviteTips2 = Utils.findRequiredViewAsType(source, R.id.tv_invite_tips2, "field 'tvInviteTips2'", TextView.class);
    target.ivLevel1Tag = Utils.findRequiredViewAsType(source, R.id.iv_level_1_tag, "field 'ivLevel1Tag'", ImageView.class);
    target.tvLevel1Tag = Utils.findRequiredViewAsType(source, R.id.tv_level_1_tag, "field 'tvLevel1Tag'", TextView.class);
    target.tvLevel1 = Utils.findRequiredViewAsType(source, R.id.tv_level_1, "field 'tvLevel1'", TextView.class);
    target.tvLevel1Point = Utils.findRequiredViewAsType(source, R.id.tv_level_1_point, "field 'tvLevel1Point'", TextView.class);
    target.ivLevel2Tag = Utils.findRequiredViewAsType(source, R.id.iv_level_2_tag, "field 'ivLevel2Tag'", ImageView.class);
    target.tvLevel2Tag = Utils.findRequiredViewAsType(source, R.id.tv_level_2_tag, "field 'tvLevel2Tag'", TextView.class);
    target.tvLevel2 = Utils.findRequiredViewAsType(source, R.id.tv_level_2, "field 'tvLevel2'", TextView.class);
    target.tvLevel2Point = Utils.findRequiredViewAsType(source, R.id.tv_level_2_point, "field 'tvLevel2Point'", TextView.class);
    target.ivLevel3Tag = Utils.findRequiredViewAsType(source, R.id.iv_level_3_tag, "field 'ivLevel3Tag'", ImageView.class);
    target.tvLevel3Tag = Utils.findRequiredViewAsType(source, R.id.tv_level_3_tag, "field 'tvLevel3Tag'", TextView.class);
    target.tvLevel3 = Utils.findRequiredViewAsType(source, R.id.tv_level_3, "field 'tvLevel3'", TextView.class);
    target.tvLevel3Point = Utils.findRequiredViewAsType(source, R.id.tv_level_3_point, "field 'tvLevel3Point'", TextView.class);
    target.ivLevel4Tag = Utils.findRequiredViewAsType(source, R.id.iv_level_4_tag, "field 'ivLevel4Tag'", ImageView.class);
    target.tvLevel4Tag = Utils.findRequiredViewAsType(source, R.id.tv_level_4_tag, "field 'tvLevel4Tag'", TextView.class);
    target.tvLevel4 = Utils.findRequiredViewAsType(source, R.id.tv_level_4, "field 'tvLevel4'", TextView.class);
    target.tvLevel4Point = Utils.findRequiredViewAsType(source, R.id.tv_level_4_point, "field 'tvLevel4Point'", TextView.class);
    target.tvAlreadyDone = Utils.findRequiredViewAsType(source, R.id.tv_already_done, "field 'tvAlreadyDone'", TextView.class);
    target.tvAlreadyPoint = Utils.findRequiredViewAsType(source, R.id.tv_already_point, "field 'tvAlreadyPoint'", TextView.class);
    target.llAlreadyDone = Utils.findRequiredViewAsType(source, R.id.ll_already_done, "field 'llAlreadyDone'", LinearLayout.class);
    target.btnInvite = Utils.findRequiredViewAsType(source, R.id.btn_invite, "field 'btnInvite'", TextView.class);
    target.tvAlreadyUnit = Utils.findRequiredViewAsType(source, R.id.tv_already_unit, "field 'tvAlreadyUnit'", TextView.class);
  }

  /**
   * CallSuper obliges any subclass that overrides unbind to call this version.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local and clearing this.target before touching fields means a second unbind
    // throws instead of nulling the fields again.
    PointsInviteParentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references into the view tree; after this the
    // activity must not touch these fields.
    target.tvInviteTips1 = null;
    target.tvInviteTips2 = null;
    target.ivLevel1Tag = null;
    target.tvLevel1Tag = null;
    target.tvLevel1 = null;
    target.tvLevel1Point = null;
    target.ivLevel2Tag = null;
    target.tvLevel2Tag = null;
    target.tvLevel2 = null;
    target.tvLevel2Point = null;
    target.ivLevel3Tag = null;
    target.tvLevel3Tag = null;
    target.tvLevel3 = null;
    target.tvLevel3Point = null;
    target.ivLevel4Tag = null;
    target.tvLevel4Tag = null;
    target.tvLevel4 = null;
    target.tvLevel4Point = null;
    target.tvAlreadyDone = null;
    target.tvAlreadyPoint = null;
    target.llAlreadyDone = null;
    target.btnInvite = null;
    target.tvAlreadyUnit = null;
  }
}
