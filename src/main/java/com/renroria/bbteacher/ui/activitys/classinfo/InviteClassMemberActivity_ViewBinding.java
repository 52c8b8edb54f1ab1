/*
 * Finds the invite screen's code text, tab layout, pager, copy button, back button and header
 * spacer by id, assigns them to the InviteClassMemberActivity's fields, and clears them again in
 * unbind. It has to run before the activity's initView, which uses these views.
 */
package com.renroria.bbteacher.ui.activitys.classinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hhixtech.lib.views.NumFontTextView;
import com.hhixtech.lib.views.xtablayout.XTabLayout;
import com.renroria.bbteacher.R;

public class InviteClassMemberActivity_ViewBinding implements Unbinder {
  private InviteClassMemberActivity target;

  @UiThread
  public InviteClassMemberActivity_ViewBinding(InviteClassMemberActivity target) {
    // When only the activity is given, the lookups start from its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InviteClassMemberActivity_ViewBinding(InviteClassMemberActivity target, View source) {
    this.target = target;

    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", NumFontTextView.class);
    target.tlTab = Utils.findRequiredViewAsType(source, R.id.tl_tab, "field 'tlTab'", XTabLayout.class);
    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", ViewPager.class);
    target.btnCopy = Utils.findRequiredViewAsType(source, R.id.btn_copy, "field 'btnCopy'", TextView.class);
    target.titleBackBtn = Utils.findRequiredViewAsType(source, R.id.title_back_btn, "field 'titleBackBtn'", ImageView.class);
    // headerView is declared as a plain View, so only its presence is checked, not its class.
    target.headerView = Utils.findRequiredView(source, R.id.header_view, "field 'headerView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteClassMemberActivity target = this.target;
    // Unbinding twice throws, since the first call cleared the stored activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCode = null;
    target.tlTab = null;
    target.vpContent = null;
    target.btnCopy = null;
    target.titleBackBtn = null;
    target.headerView = null;
  }
}
