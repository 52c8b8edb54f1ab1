/*
 * ButterKnife binding that fills the activity's recyclerStu field from the layout and clears it
 * again on unbind.
 */
package com.renroria.bbteacher.ui.activitys.courseassessment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renroria.bbteacher.R;

public class AssessmentGroupDetailsActivity_ViewBinding implements Unbinder {
  private AssessmentGroupDetailsActivity target;

  @UiThread
  public AssessmentGroupDetailsActivity_ViewBinding(AssessmentGroupDetailsActivity target) {
    // Looks the views up under the window's decor view, so the content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AssessmentGroupDetailsActivity_ViewBinding(AssessmentGroupDetailsActivity target,
      View source) {
    this.target = target;

    // Throws if no view with this id exists or if that view is not a RecyclerView.
    target.recyclerStu = Utils.findRequiredViewAsType(source, R.id.recyclerView_stu, "field 'recyclerStu'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AssessmentGroupDetailsActivity target = this.target;
    // A second unbind call fails here because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerStu = null;
  }
}
