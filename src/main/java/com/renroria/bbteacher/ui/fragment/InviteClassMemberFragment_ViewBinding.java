/*
 * Binds the fragment's six annotated view fields to views looked up by id in the inflated layout,
 * and clears them again on unbind. The constructor runs when ButterKnife.bind is called in
 * onCreateView. unbind is reached through the Unbinder that the fragment keeps and calls in
 * onDestroyView.
 */
package com.renroria.bbteacher.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renroria.bbteacher.R;

public class InviteClassMemberFragment_ViewBinding implements Unbinder {
  private InviteClassMemberFragment target;

  @UiThread
  public InviteClassMemberFragment_ViewBinding(InviteClassMemberFragment target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view has the wrong type, and the quoted
    // field name appears in that error.
    target.noticeLayout = Utils.findRequiredViewAsType(source, R.id.notice_layout, "field 'noticeLayout'", RelativeLayout.class);
    target.qqLayout = Utils.findRequiredViewAsType(source, R.id.qq_layout, "field 'qqLayout'", LinearLayout.class);
    target.wxLayout = Utils.findRequiredViewAsType(source, R.id.wx_layout, "field 'wxLayout'", LinearLayout.class);
    target.bookLayout = Utils.findRequiredViewAsType(source, R.id.book_layout, "field 'bookLayout'", LinearLayout.class);
    // lineView is declared as a plain View, so it needs no type check.
    target.lineView = Utils.findRequiredView(source, R.id.line_view, "field 'lineView'");
    target.mainSv = Utils.findRequiredViewAsType(source, R.id.main_sv, "field 'mainSv'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteClassMemberFragment target = this.target;
    // target is nulled on the first call, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops references to the destroyed view hierarchy; they stay null until
    // the fragment is bound again.
    target.noticeLayout = null;
    target.qqLayout = null;
    target.wxLayout = null;
    target.bookLayout = null;
    target.lineView = null;
    target.mainSv = null;
  }
}
