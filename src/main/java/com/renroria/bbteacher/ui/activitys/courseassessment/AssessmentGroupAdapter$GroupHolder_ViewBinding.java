/*
 * Attaches the views of an AssessmentGroupAdapter.GroupHolder by resource id and later detaches
 * them. The constructor looks up each required view under the given source and stores it in the
 * holder's matching field. A missing view or a view of the wrong type makes ButterKnife's lookup
 * fail, and the quoted field name goes into the error message. unbind sets every field back to
 * null, and it may run only once per binding.
 */
package com.renroria.bbteacher.ui.activitys.courseassessment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renroria.bbteacher.R;

public class AssessmentGroupAdapter$GroupHolder_ViewBinding implements Unbinder {
  private AssessmentGroupAdapter.GroupHolder target;

  @UiThread
  public AssessmentGroupAdapter$GroupHolder_ViewBinding(AssessmentGroupAdapter.GroupHolder target,
      View source) {
    this.target = target;

    target.cbItemVirtual = Utils.findRequiredViewAsType(source, R.id.cb_item_virtual, "field 'cbItemVirtual'", ImageView.class);
    target.ivItemVirtualClass = Utils.findRequiredViewAsType(source, R.id.iv_item_virtual_class, "field 'ivItemVirtualClass'", ImageView.class);
    target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tvGroupName'", TextView.class);
    target.tvGroupStudentCount = Utils.findRequiredViewAsType(source, R.id.tv_group_student_count, "field 'tvGroupStudentCount'", TextView.class);
    target.tvItemVirtualClassScore = Utils.findRequiredViewAsType(source, R.id.tv_item_virtual_class_score, "field 'tvItemVirtualClassScore'", TextView.class);
    // checkView is only used for click and visibility, so it is looked up without a type cast.
    target.checkView = Utils.findRequiredView(source, R.id.checkView, "field 'checkView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AssessmentGroupAdapter.GroupHolder target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbItemVirtual = null;
    target.ivItemVirtualClass = null;
    target.tvGroupName = null;
    target.tvGroupStudentCount = null;
    target.tvItemVirtualClassScore = null;
    target.checkView = null;
  }
}
