/*
 * Looks up the class-detail screen's name, grade, school and student-count rows, their text views
 * and arrow icons in a view tree, and stores each one in the matching field of the
 * HomeClassInfoDetailActivity passed in; unbind later sets those same fields back to null. The
 * binding keeps the activity reference only from construction until unbind, so one instance can be
 * unbound a single time.
 */
package com.renroria.bbteacher.ui.activitys.classinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renroria.bbteacher.R;

public class HomeClassInfoDetailActivity_ViewBinding implements Unbinder {
  private HomeClassInfoDetailActivity target;

  @UiThread
  public HomeClassInfoDetailActivity_ViewBinding(HomeClassInfoDetailActivity target) {
    // Binding an activity directly uses its window's decor view as the root, so every id below
    // must exist somewhere in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeClassInfoDetailActivity_ViewBinding(HomeClassInfoDetailActivity target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from the tree or the
    // view is not of the given class, so a layout change that drops or retypes one of these ids
    // breaks the screen as soon as it binds.
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
    target.nameLayout = Utils.findRequiredViewAsType(source, R.id.name_layout, "field 'nameLayout'", LinearLayout.class);
    target.txtGrade = Utils.findRequiredViewAsType(source, R.id.txt_grade, "field 'txtGrade'", TextView.class);
    target.gradeLayout = Utils.findRequiredViewAsType(source, R.id.grade_layout, "field 'gradeLayout'", LinearLayout.class);
    target.txtSchool = Utils.findRequiredViewAsType(source, R.id.txt_school, "field 'txtSchool'", TextView.class);
    target.schoolLayout = Utils.findRequiredViewAsType(source, R.id.school_layout, "field 'schoolLayout'", LinearLayout.class);
    target.layoutStudentNum = Utils.findRequiredViewAsType(source, R.id.layout_student_num, "field 'layoutStudentNum'", LinearLayout.class);
    target.tvStudentNum = Utils.findRequiredViewAsType(source, R.id.tv_student_num, "field 'tvStudentNum'", TextView.class);
    target.arrowName = Utils.findRequiredViewAsType(source, R.id.arrow_name, "field 'arrowName'", ImageView.class);
    target.arrowGrade = Utils.findRequiredViewAsType(source, R.id.arrow_grade, "field 'arrowGrade'", ImageView.class);
    target.arrowSchool = Utils.findRequiredViewAsType(source, R.id.arrow_school, "field 'arrowSchool'", ImageView.class);
    target.arrowCount = Utils.findRequiredViewAsType(source, R.id.arrow_count, "field 'arrowCount'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeClassInfoDetailActivity target = this.target;
    // A second unbind call lands here, because the first call already set the stored reference to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtName = null;
    target.nameLayout = null;
    target.txtGrade = null;
    target.gradeLayout = null;
    target.txtSchool = null;
    target.schoolLayout = null;
    target.layoutStudentNum = null;
    target.tvStudentNum = null;
    target.arrowName = null;
    target.arrowGrade = null;
    target.arrowSchool = null;
    target.arrowCount = null;
  }
}
