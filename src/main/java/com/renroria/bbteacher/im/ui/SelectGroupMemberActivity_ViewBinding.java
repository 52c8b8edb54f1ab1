/*
 * Binds thirteen view fields of SelectGroupMemberActivity (lists, search box, counters, confirm,
 * empty-state and bottom views) by resource id using ButterKnife's Utils, which fails when a
 * required view is missing. unbind nulls the same fields so the activity stops holding those
 * views.
 */
package com.renroria.bbteacher.im.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hhixtech.lib.views.BottomLayout;
import com.hhixtech.lib.views.ClearEditText;
import com.renroria.bbteacher.R;

public class SelectGroupMemberActivity_ViewBinding implements Unbinder {
  private SelectGroupMemberActivity target;

  @UiThread
  public SelectGroupMemberActivity_ViewBinding(SelectGroupMemberActivity target) {
    // Views are looked up under the window's decor view, so this must run after the activity's
    // layout is set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectGroupMemberActivity_ViewBinding(SelectGroupMemberActivity target, View source) {
    this.target = target;

    target.dataList = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'dataList'", RecyclerView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", ClearEditText.class);
    target.tvCancelSearch = Utils.findRequiredViewAsType(source, R.id.tv_cancel_search, "field 'tvCancelSearch'", TextView.class);
    target.searchList = Utils.findRequiredViewAsType(source, R.id.search_list, "field 'searchList'", RecyclerView.class);
    target.tvTotalSelect = Utils.findRequiredViewAsType(source, R.id.tv_total_select, "field 'tvTotalSelect'", TextView.class);
    target.tvStudentNum = Utils.findRequiredViewAsType(source, R.id.tv_student_num, "field 'tvStudentNum'", TextView.class);
    target.tvTeacherNum = Utils.findRequiredViewAsType(source, R.id.tv_teacher_num, "field 'tvTeacherNum'", TextView.class);
    target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    target.layoutHasChecked = Utils.findRequiredViewAsType(source, R.id.layout_has_checked, "field 'layoutHasChecked'", LinearLayout.class);
    // searchNoResult is fetched as a plain View with no type check, unlike the other fields, which
    // are checked against their declared classes.
    target.searchNoResult = Utils.findRequiredView(source, R.id.search_no_result, "field 'searchNoResult'");
    target.ivEmptyBG = Utils.findRequiredViewAsType(source, R.id.iv_empty_background, "field 'ivEmptyBG'", ImageView.class);
    target.tvEmptyTxt = Utils.findRequiredViewAsType(source, R.id.tv_empty_text, "field 'tvEmptyTxt'", TextView.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'bottomLayout'", BottomLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectGroupMemberActivity target = this.target;
    // A null target marks bindings as already cleared, so a second unbind throws instead of
    // silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field bound in the constructor is cleared here, so adding a binding there needs a
    // matching null here.
    target.dataList = null;
    target.etSearch = null;
    target.tvCancelSearch = null;
    target.searchList = null;
    target.tvTotalSelect = null;
    target.tvStudentNum = null;
    target.tvTeacherNum = null;
    target.tvConfirm = null;
    target.layoutHasChecked = null;
    target.searchNoResult = null;
    target.ivEmptyBG = null;
    target.tvEmptyTxt = null;
    target.bottomLayout = null;
  }
}
