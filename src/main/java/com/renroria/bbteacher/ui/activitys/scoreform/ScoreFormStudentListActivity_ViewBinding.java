/*
 * Binds each view field of ScoreFormStudentListActivity to the view with the matching id and
 * clears those fields again on unbind. The one-argument constructor searches the activity window's
 * decor view, and the two-argument form searches any given root view. Each lookup goes through
 * Butterknife's required-view helpers, which throw, naming the field description, when the id is
 * absent or the view has the wrong type.
 */
package com.renroria.bbteacher.ui.activitys.scoreform;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hhixtech.lib.views.ListEmptyView;
import com.hhixtech.lib.views.PageTitleLinearLayout;
import com.hhixtech.lib.views.ScrollChangeNestedScrollView;
import com.renroria.bbteacher.R;

public class ScoreFormStudentListActivity_ViewBinding implements Unbinder {
  private ScoreFormStudentListActivity target;

  @UiThread
  public ScoreFormStudentListActivity_ViewBinding(ScoreFormStudentListActivity target) {
    // Using the decor view as the root lets ids anywhere in the activity's window be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScoreFormStudentListActivity_ViewBinding(ScoreFormStudentListActivity target, View source) {
    // The target is kept so unbind can reach the same activity; setting it to null later marks the
    // bindings as cleared.
    this.target = target;

    target.mainSv = Utils.findRequiredViewAsType(source, R.id.main_sv, "field 'mainSv'", ScrollChangeNestedScrollView.class);
    target.statusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'statusBar'");
    target.statusBar2 = Utils.findRequiredView(source, R.id.status_bar2, "field 'statusBar2'");
    target.classTabRecyclerView = Utils.findRequiredViewAsType(source, R.id.class_tab_recyclerView, "field 'classTabRecyclerView'", RecyclerView.class);
    target.llScoreView = Utils.findRequiredView(source, R.id.ll_score_view, "field 'llScoreView'");
    target.llScore = Utils.findRequiredViewAsType(source, R.id.ll_score, "field 'llScore'", LinearLayout.class);
    target.tvTitleScore = Utils.findRequiredViewAsType(source, R.id.tv_title_score, "field 'tvTitleScore'", TextView.class);
    target.tvScoreSubject = Utils.findRequiredViewAsType(source, R.id.tv_score_subject, "field 'tvScoreSubject'", TextView.class);
    target.scoreAverage = Utils.findRequiredViewAsType(source, R.id.score_average, "field 'scoreAverage'", TextView.class);
    target.scoreMax = Utils.findRequiredViewAsType(source, R.id.score_max, "field 'scoreMax'", TextView.class);
    target.scoreMin = Utils.findRequiredViewAsType(source, R.id.score_min, "field 'scoreMin'", TextView.class);
    target.scoreMedian = Utils.findRequiredViewAsType(source, R.id.score_median, "field 'scoreMedian'", TextView.class);
    target.backView = Utils.findRequiredViewAsType(source, R.id.back_view, "field 'backView'", ImageView.class);
    target.titleLayoutInner = Utils.findRequiredViewAsType(source, R.id.title_layout_inner, "field 'titleLayoutInner'", LinearLayout.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", PageTitleLinearLayout.class);
    target.tvClassNameRe = Utils.findRequiredViewAsType(source, R.id.tv_calss_name_re, "field 'tvClassNameRe'", TextView.class);
    target.loadingPanel = Utils.findRequiredViewAsType(source, R.id.loading_panel, "field 'loadingPanel'", ListEmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScoreFormStudentListActivity target = this.target;
    // A second unbind call throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to every bound view, so any later use of these fields in the
    // activity would see null.
    target.mainSv = null;
    target.statusBar = null;
    target.statusBar2 = null;
    target.classTabRecyclerView = null;
    target.llScoreView = null;
    target.llScore = null;
    target.tvTitleScore = null;
    target.tvScoreSubject = null;
    target.scoreAverage = null;
    target.scoreMax = null;
    target.scoreMin = null;
    target.scoreMedian = null;
    target.backView = null;
    target.titleLayoutInner = null;
    target.titleLayout = null;
    target.tvClassNameRe = null;
    target.loadingPanel = null;
  }
}
