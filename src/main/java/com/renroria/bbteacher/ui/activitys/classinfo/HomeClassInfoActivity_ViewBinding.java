/*
 * Connects HomeClassInfoActivity's view fields to views in its layout and clears them again. The
 * one-argument constructor searches the activity window's decor view. The two-argument one looks
 * up each id in the given source view, casts it to the field's type and stores it on the target.
 * unbind clears the stored target before nulling every field, so a second call throws
 * IllegalStateException.
 */
package com.renroria.bbteacher.ui.activitys.classinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hhixtech.lib.views.PageTitleLinearLayout;
import com.renroria.bbteacher.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HomeClassInfoActivity_ViewBinding implements Unbinder {
  private HomeClassInfoActivity target;

  @UiThread
  public HomeClassInfoActivity_ViewBinding(HomeClassInfoActivity target) {
    // The decor view spans the whole window, so every view in the activity's content layout can be
    // found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeClassInfoActivity_ViewBinding(HomeClassInfoActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong type fails here with the quoted
    // field description, instead of leaving the field null.
    target.rlClassInfo = Utils.findRequiredViewAsType(source, R.id.rl_class_info, "field 'rlClassInfo'", RelativeLayout.class);
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    target.title_layout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'title_layout'", PageTitleLinearLayout.class);
    target.title_layout_inner = Utils.findRequiredViewAsType(source, R.id.title_layout_inner, "field 'title_layout_inner'", RelativeLayout.class);
    target.tv_calss_name_re = Utils.findRequiredViewAsType(source, R.id.tv_calss_name_re, "field 'tv_calss_name_re'", TextView.class);
    target.backView = Utils.findRequiredViewAsType(source, R.id.back_view, "field 'backView'", ImageView.class);
    target.backMore = Utils.findRequiredViewAsType(source, R.id.back_more, "field 'backMore'", ImageView.class);
    // The field name ivContact differs from its id, iv_home_class_message_box, so renaming either
    // one must keep this pairing.
    target.ivContact = Utils.findRequiredViewAsType(source, R.id.iv_home_class_message_box, "field 'ivContact'", ImageView.class);
    target.tvApplyUnRead = Utils.findRequiredViewAsType(source, R.id.tv_apply_unread, "field 'tvApplyUnRead'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'ivAdd'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied into a local so the fields can still be cleared after this.target is
    // set to null.
    HomeClassInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views, and it must cover every
    // field assigned in the constructor.
    target.rlClassInfo = null;
    target.ivBg = null;
    target.title_layout = null;
    target.title_layout_inner = null;
    target.tv_calss_name_re = null;
    target.backView = null;
    target.backMore = null;
    target.ivContact = null;
    target.tvApplyUnRead = null;
    target.refreshLayout = null;
    target.rvList = null;
    target.ivAdd = null;
  }
}
