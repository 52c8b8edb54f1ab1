/*
 * Binds ContactBookActivity's six view fields to their views by ID, either from the activity's
 * window decor view or from a given root view. Utils.findRequiredViewAsType fails with an error
 * naming the field if a view is missing or has the wrong type. unbind nulls the same fields and
 * drops the target, so a second call throws IllegalStateException.
 */
package com.renroria.bbteacher.im.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hhixtech.lib.views.ClearEditText;
import com.hhixtech.lib.views.ListEmptyView;
import com.renroria.bbteacher.R;

public class ContactBookActivity_ViewBinding implements Unbinder {
  private ContactBookActivity target;

  @UiThread
  public ContactBookActivity_ViewBinding(ContactBookActivity target) {
    // Delegates to the two-argument constructor, using the window's decor view as the root, so the
    // layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactBookActivity_ViewBinding(ContactBookActivity target, View source) {
    this.target = target;

    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", ClearEditText.class);
    target.tvCancelSearch = Utils.findRequiredViewAsType(source, R.id.tv_cancel_search, "field 'tvCancelSearch'", TextView.class);
    target.searchList = Utils.findRequiredViewAsType(source, R.id.search_list, "field 'searchList'", RecyclerView.class);
    target.contactList = Utils.findRequiredViewAsType(source, R.id.contact_list, "field 'contactList'", RecyclerView.class);
    target.laodingPanel = Utils.findRequiredViewAsType(source, R.id.layout_empty_view, "field 'laodingPanel'", ListEmptyView.class);
    target.tvJoinedGroups = Utils.findRequiredViewAsType(source, R.id.tv_joined_groups, "field 'tvJoinedGroups'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read and cleared before the fields are nulled, so a repeated unbind fails
    // fast.
    ContactBookActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.tvCancelSearch = null;
    target.searchList = null;
    target.contactList = null;
    target.laodingPanel = null;
    target.tvJoinedGroups = null;
  }
}
