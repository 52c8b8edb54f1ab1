/*
 * Binds the eleven @BindView fields of ParentProfileActivity to their views and clears them again.
 * The one-argument constructor uses the activity window's decor view as the root and delegates to
 * the two-argument one, which resolves each id under that root and casts it to the field's type,
 * throwing if one is missing or of the wrong class. unbind nulls every bound field and may run
 * only once.
 */
package com.renroria.bbteacher.ui.activitys.classinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hhixtech.lib.views.RoundRectTextView;
import com.renroria.bbteacher.R;

public class ParentProfileActivity_ViewBinding implements Unbinder {
  private ParentProfileActivity target;

  @UiThread
  public ParentProfileActivity_ViewBinding(ParentProfileActivity target) {
    // The decor view covers the whole window, so every id in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ParentProfileActivity_ViewBinding(ParentProfileActivity target, View source) {
    this.target = target;

    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", ImageView.class);
    // Field names and ids do not always match: tvName comes from the id name, and btnSend below
    // from start_chat_btn.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.name, "field 'tvName'", TextView.class);
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
    target.layoutMobile = Utils.findRequiredViewAsType(source, R.id.layout_mobile, "field 'layoutMobile'", RelativeLayout.class);
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
    target.layoutNickname = Utils.findRequiredViewAsType(source, R.id.layout_nickname, "field 'layoutNickname'", LinearLayout.class);
    target.tvGroupNickname = Utils.findRequiredViewAsType(source, R.id.tv_group_nickname, "field 'tvGroupNickname'", TextView.class);
    target.dataList = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'dataList'", RecyclerView.class);
    target.mainSv = Utils.findRequiredViewAsType(source, R.id.main_sv, "field 'mainSv'", NestedScrollView.class);
    target.btnSend = Utils.findRequiredViewAsType(source, R.id.start_chat_btn, "field 'btnSend'", RoundRectTextView.class);
    target.tvTitleChildren = Utils.findRequiredViewAsType(source, R.id.tv_title_children, "field 'tvTitleChildren'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ParentProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind throw IllegalStateException.
    this.target = null;

    target.ivHeader = null;
    target.tvName = null;
    target.tvNick = null;
    target.layoutMobile = null;
    target.tvMobile = null;
    target.layoutNickname = null;
    target.tvGroupNickname = null;
    target.dataList = null;
    target.mainSv = null;
    target.btnSend = null;
    target.tvTitleChildren = null;
  }
}
