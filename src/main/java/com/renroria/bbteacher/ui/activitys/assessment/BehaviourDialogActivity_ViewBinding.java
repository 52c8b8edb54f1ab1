/*
 * Binds nine views of BehaviourDialogActivity's layout to the activity's fields and clears them
 * again. The constructor looks up each id under a root view and stores the cast result in the
 * matching field. unbind nulls the same nine fields and drops the activity reference, so it can
 * succeed only once.
 */
package com.renroria.bbteacher.ui.activitys.assessment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hhixtech.lib.views.xtablayout.XTabLayout;
import com.renroria.bbteacher.R;

public class BehaviourDialogActivity_ViewBinding implements Unbinder {
  /**
   * Set only between binding and unbind; null afterwards marks the bindings as cleared.
   */
  private BehaviourDialogActivity target;

  @UiThread
  public BehaviourDialogActivity_ViewBinding(BehaviourDialogActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BehaviourDialogActivity_ViewBinding(BehaviourDialogActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent or the view is not of the given
    // class, so the layout and these types must stay in step.
    target.rlDialogFrame = Utils.findRequiredViewAsType(source, R.id.rl_dialog_comment_content, "field 'rlDialogFrame'", RelativeLayout.class);
    target.linDialog = Utils.findRequiredViewAsType(source, R.id.lin_dialog_content, "field 'linDialog'", LinearLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout_dialog_comment, "field 'tabLayout'", XTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_dialog_comment, "field 'viewPager'", ViewPager.class);
    target.ivJudgeDialogClose = Utils.findRequiredViewAsType(source, R.id.iv_comment_dialog_close, "field 'ivJudgeDialogClose'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_dialog_name, "field 'tvName'", TextView.class);
    target.tvCommentDetail = Utils.findRequiredViewAsType(source, R.id.tv_dialog_comment_detail, "field 'tvCommentDetail'", TextView.class);
    target.tvStuName = Utils.findRequiredViewAsType(source, R.id.tv_stu_name, "field 'tvStuName'", TextView.class);
    target.frameContentLayout = Utils.findRequiredViewAsType(source, R.id.frame_content_layout, "field 'frameContentLayout'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BehaviourDialogActivity target = this.target;
    // A second unbind fails here, because the first one cleared the reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field lets the views be released while the activity object lives on.
    target.rlDialogFrame = null;
    target.linDialog = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.ivJudgeDialogClose = null;
    target.tvName = null;
    target.tvCommentDetail = null;
    target.tvStuName = null;
    target.frameContentLayout = null;
  }
}
