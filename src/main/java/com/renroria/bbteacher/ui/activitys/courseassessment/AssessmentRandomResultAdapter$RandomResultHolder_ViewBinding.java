/*
 * Fills the view fields of an AssessmentRandomResultAdapter.RandomResultHolder from an item view
 * and nulls them again on unbind. ButterKnife.bind in the holder's constructor finds this class by
 * the holder's binary class name plus "_ViewBinding", so the class name keeps the "$" of the
 * nested class.
 */
package com.renroria.bbteacher.ui.activitys.courseassessment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renroria.bbteacher.R;

public class AssessmentRandomResultAdapter$RandomResultHolder_ViewBinding implements Unbinder {
  private AssessmentRandomResultAdapter.RandomResultHolder target;

  /**
   * Each lookup throws if the id is missing from source or the view has a different type, so the
   * item layout must contain all seven ids.
   */
  @UiThread
  public AssessmentRandomResultAdapter$RandomResultHolder_ViewBinding(
      AssessmentRandomResultAdapter.RandomResultHolder target, View source) {
    this.target = target;

    target.ivItemVirtualClass = Utils.findRequiredViewAsType(source, R.id.iv_item_virtual_class, "field 'ivItemVirtualClass'", ImageView.class);
    target.tvItemVirtualClassScore = Utils.findRequiredViewAsType(source, R.id.tv_item_virtual_class_score, "field 'tvItemVirtualClassScore'", TextView.class);
    target.tvItemVirtualClassName = Utils.findRequiredViewAsType(source, R.id.tv_item_virtual_class_name, "field 'tvItemVirtualClassName'", TextView.class);
    target.tvItemGroupNum = Utils.findRequiredViewAsType(source, R.id.tv_item_group_num, "field 'tvItemGroupNum'", TextView.class);
    target.layoutItemContent = Utils.findRequiredViewAsType(source, R.id.layout_item_content, "field 'layoutItemContent'", LinearLayout.class);
    // cbItemVirtual is bound as an ImageView; the adapters use its selected state as the check
    // mark.
    target.cbItemVirtual = Utils.findRequiredViewAsType(source, R.id.cb_item_virtual, "field 'cbItemVirtual'", ImageView.class);
    target.rlItemAssessment = Utils.findRequiredViewAsType(source, R.id.rl_item_assessment, "field 'rlItemAssessment'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AssessmentRandomResultAdapter.RandomResultHolder target = this.target;
    // Unbinding twice fails here because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivItemVirtualClass = null;
    target.tvItemVirtualClassScore = null;
    target.tvItemVirtualClassName = null;
    target.tvItemGroupNum = null;
    target.layoutItemContent = null;
    target.cbItemVirtual = null;
    target.rlItemAssessment = null;
  }
}
