/*
 * Finds DiscussSettingActivity's views by id in a root view, the window's decor view by default,
 * and assigns them to the activity's fields. Eight clickable views also get debounced listeners
 * that forward to the activity's single onClick(View), which must tell them apart by id. The
 * binding keeps references to those eight views so unbind can null the activity's fields and then
 * detach every listener. The binding is single-use: unbind throws if it has already run.
 */
package com.renroria.bbteacher.im.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hhixtech.lib.views.SwitchButton;
import com.renroria.bbteacher.R;

public class DiscussSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private DiscussSettingActivity target;

  /**
   * Kept only so unbind can remove the click listeners. tvComplainView has no matching field on
   * the activity.
   */
  private View layoutTitleView;
  private View editGroupNameLayoutView;
  private View layoutSearchHistoryView;
  private View discussUsersView;
  private View nicknameLayoutView;
  private View btnActionView;
  private View tvClearHistoryView;
  private View tvComplainView;

  @UiThread
  public DiscussSettingActivity_ViewBinding(DiscussSettingActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiscussSettingActivity_ViewBinding(final DiscussSettingActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type, so the layout
    // must contain every id bound here.
    target.main_sv = Utils.findRequiredViewAsType(source, R.id.main_sv, "field 'main_sv'", NestedScrollView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.discussContent = Utils.findRequiredViewAsType(source, R.id.discuss_content, "field 'discussContent'", TextView.class);
    // Clickable views are found once and then cast, so the same object is stored in the activity
    // field and receives the listener; the description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.layout_title, "field 'editTalkTopic' and method 'onClick'");
    target.editTalkTopic = Utils.castView(view, R.id.layout_title, "field 'editTalkTopic'", LinearLayout.class);
    layoutTitleView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks. Every bound click, whichever view
    // it comes from, reaches target.onClick with the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tvGroupName'", TextView.class);
    target.tvArrow1 = Utils.findRequiredViewAsType(source, R.id.tv_arrow1, "field 'tvArrow1'", TextView.class);
    target.ivArrow1 = Utils.findRequiredViewAsType(source, R.id.iv_arrow1, "field 'ivArrow1'", ImageView.class);
    target.tvArrow2 = Utils.findRequiredViewAsType(source, R.id.tv_arrow2, "field 'tvArrow2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edit_group_name_layout, "field 'editGroupName' and method 'onClick'");
    target.editGroupName = Utils.castView(view, R.id.edit_group_name_layout, "field 'editGroupName'", LinearLayout.class);
    editGroupNameLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_search_history, "field 'layoutSearchHistory' and method 'onClick'");
    target.layoutSearchHistory = Utils.castView(view, R.id.layout_search_history, "field 'layoutSearchHistory'", LinearLayout.class);
    layoutSearchHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The userNum field is bound to the id tv_lookMore, not an id named after the field.
    target.userNum = Utils.findRequiredViewAsType(source, R.id.tv_lookMore, "field 'userNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.discuss_users, "field 'discussUsers' and method 'onClick'");
    target.discussUsers = Utils.castView(view, R.id.discuss_users, "field 'discussUsers'", LinearLayout.class);
    discussUsersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tvNickname is bound to the id txt_name.
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'tvNickname'", TextView.class);
    view = Utils.findRequiredView(source, R.id.nickname_layout, "field 'nicknameLayout' and method 'onClick'");
    target.nicknameLayout = Utils.castView(view, R.id.nickname_layout, "field 'nicknameLayout'", LinearLayout.class);
    nicknameLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_action, "field 'btnAction' and method 'onClick'");
    target.btnAction = Utils.castView(view, R.id.btn_action, "field 'btnAction'", TextView.class);
    btnActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_clear_history, "field 'tvClearHistory' and method 'onClick'");
    target.tvClearHistory = Utils.castView(view, R.id.tv_clear_history, "field 'tvClearHistory'", TextView.class);
    tvClearHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The three SwitchButtons and the forbidden-group layout are only looked up; no listener is
    // attached to them here.
    target.swGroupNotification = Utils.findRequiredViewAsType(source, R.id.sw_group_notification, "field 'swGroupNotification'", SwitchButton.class);
    target.layoutGroupForbidden = Utils.findRequiredViewAsType(source, R.id.layout_group_forbidden, "field 'layoutGroupForbidden'", LinearLayout.class);
    // The recycler_view field keeps the same name as its id.
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    target.switchForbidden = Utils.findRequiredViewAsType(source, R.id.switch_forbidden, "field 'switchForbidden'", SwitchButton.class);
    target.switchGroupTop = Utils.findRequiredViewAsType(source, R.id.sw_group_top, "field 'switchGroupTop'", SwitchButton.class);
    // tv_complain gets a listener but is not stored in any activity field.
    view = Utils.findRequiredView(source, R.id.tv_complain, "method 'onClick'");
    tvComplainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscussSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared before listeners are removed; the stored view references stay valid
    // because they belong to this binding.
    target.main_sv = null;
    target.title = null;
    target.discussContent = null;
    target.editTalkTopic = null;
    target.tvGroupName = null;
    target.tvArrow1 = null;
    target.ivArrow1 = null;
    target.tvArrow2 = null;
    target.editGroupName = null;
    target.layoutSearchHistory = null;
    target.userNum = null;
    target.discussUsers = null;
    target.tvNickname = null;
    target.nicknameLayout = null;
    target.btnAction = null;
    target.tvClearHistory = null;
    target.swGroupNotification = null;
    target.layoutGroupForbidden = null;
    target.recycler_view = null;
    target.switchForbidden = null;
    target.switchGroupTop = null;

    // Each listener removal needs its view reference to be non-null, which holds as long as the
    // constructor completed.
    layoutTitleView.setOnClickListener(null);
    layoutTitleView = null;
    editGroupNameLayoutView.setOnClickListener(null);
    editGroupNameLayoutView = null;
    layoutSearchHistoryView.setOnClickListener(null);
    layoutSearchHistoryView = null;
    discussUsersView.setOnClickListener(null);
    discussUsersView = null;
    nicknameLayoutView.setOnClickListener(null);
    nicknameLayoutView = null;
    btnActionView.setOnClickListener(null);
    btnActionView = null;
    tvClearHistoryView.setOnClickListener(null);
    tvClearHistoryView = null;
    // tv_complain has no activity field, so detaching its listener is the only cleanup it needs.
    tvComplainView.setOnClickListener(null);
    tvComplainView = null;
  }
}
