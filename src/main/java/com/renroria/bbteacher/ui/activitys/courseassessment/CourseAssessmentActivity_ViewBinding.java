/*
 * Looks up the views of a CourseAssessmentActivity by resource id and stores them in its fields,
 * then clears those fields again on unbind. Construction takes either an explicit root view or the
 * activity window's decor view as the place to search. Every lookup is required, so the layout
 * must contain each listed id with a compatible view type. The binding keeps its target only until
 * unbind, which nulls every field it set and refuses to run twice.
 */
package com.renroria.bbteacher.ui.activitys.courseassessment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hhixtech.lib.views.ControlSlideViewPager;
import com.hhixtech.lib.views.xtablayout.XTabLayout;
import com.renroria.bbteacher.R;

public class CourseAssessmentActivity_ViewBinding implements Unbinder {
  private CourseAssessmentActivity target;

  @UiThread
  public CourseAssessmentActivity_ViewBinding(CourseAssessmentActivity target) {
    // Without an explicit root, the search runs from the window's decor view, so the activity's
    // content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseAssessmentActivity_ViewBinding(CourseAssessmentActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the hierarchy or the found view
    // cannot be cast to the given class; the quoted field name appears in that error message.
    target.tlTab = Utils.findRequiredViewAsType(source, R.id.tl_tab, "field 'tlTab'", XTabLayout.class);
    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", ControlSlideViewPager.class);
    target.ivGrid = Utils.findRequiredViewAsType(source, R.id.iv_grid, "field 'ivGrid'", ImageView.class);
    target.ivSort = Utils.findRequiredViewAsType(source, R.id.iv_sort, "field 'ivSort'", ImageView.class);
    // This field, like rlAssessmentComments, layoutGroup, viewTab and viewBottomTab, is bound as a
    // plain View with no cast check.
    target.assessmentComments = Utils.findRequiredView(source, R.id.lin_assessment_comments, "field 'assessmentComments'");
    target.rlAssessmentComments = Utils.findRequiredView(source, R.id.rl_assessment_comments, "field 'rlAssessmentComments'");
    target.tvAssessmentCommentsTips = Utils.findRequiredViewAsType(source, R.id.tv_assessment_comments_tips, "field 'tvAssessmentCommentsTips'", TextView.class);
    target.tvAssessmentComments = Utils.findRequiredViewAsType(source, R.id.tv_assessment_comments, "field 'tvAssessmentComments'", TextView.class);
    target.tvAssessmentMutiChoice = Utils.findRequiredViewAsType(source, R.id.tv_assessment_muti_choice, "field 'tvAssessmentMutiChoice'", TextView.class);
    target.tvAssessmentMutiRandom = Utils.findRequiredViewAsType(source, R.id.tv_assessment_muti_random, "field 'tvAssessmentMutiRandom'", TextView.class);
    target.tvAssessmentReset = Utils.findRequiredViewAsType(source, R.id.tv_assessment_reset, "field 'tvAssessmentReset'", TextView.class);
    target.layoutGroup = Utils.findRequiredView(source, R.id.layout_group, "field 'layoutGroup'");
    target.tvGroup = Utils.findRequiredViewAsType(source, R.id.tv_group, "field 'tvGroup'", TextView.class);
    target.ivGroupArrow = Utils.findRequiredViewAsType(source, R.id.iv_group_arrow, "field 'ivGroupArrow'", ImageView.class);
    target.tvGroupTip = Utils.findRequiredViewAsType(source, R.id.tv_group_tip, "field 'tvGroupTip'", TextView.class);
    target.tvFloatBtn = Utils.findRequiredViewAsType(source, R.id.btn_float, "field 'tvFloatBtn'", TextView.class);
    target.viewTab = Utils.findRequiredView(source, R.id.view_tab, "field 'viewTab'");
    target.viewBottomTab = Utils.findRequiredView(source, R.id.view_bottomTab, "field 'viewBottomTab'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseAssessmentActivity target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is reset to null here, so the activity keeps no view
    // references after unbinding; a new bound field needs a matching line in both places.
    target.tlTab = null;
    target.vpContent = null;
    target.ivGrid = null;
    target.ivSort = null;
    target.assessmentComments = null;
    target.rlAssessmentComments = null;
    target.tvAssessmentCommentsTips = null;
    target.tvAssessmentComments = null;
    target.tvAssessmentMutiChoice = null;
    target.tvAssessmentMutiRandom = null;
    target.tvAssessmentReset = null;
    target.layoutGroup = null;
    target.tvGroup = null;
    target.ivGroupArrow = null;
    target.tvGroupTip = null;
    target.tvFloatBtn = null;
    target.viewTab = null;
    target.viewBottomTab = null;
  }
}
