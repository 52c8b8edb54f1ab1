/*
 * Binds the views of a LookClassMembersActivity layout into that activity's fields and clears them
 * again. The one-argument constructor takes the activity window's decor view as the root and
 * delegates to the two-argument one, which looks up each id under that root and casts it to the
 * field's type. unbind may run once per binding: a second call throws, and after it every bound
 * field on the activity is null.
 */
package com.renroria.bbteacher.ui.activitys.classinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hhixtech.lib.views.ClearEditText;
import com.hhixtech.lib.views.ListEmptyView;
import com.renroria.bbteacher.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class LookClassMembersActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; set to null by unbind, which is how a repeated unbind is
   * detected.
   */
  private LookClassMembersActivity target;

  @UiThread
  public LookClassMembersActivity_ViewBinding(LookClassMembersActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LookClassMembersActivity_ViewBinding(LookClassMembersActivity target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws if the id is not found under source or the view is not
    // of the given class; the quoted field name only goes into that error message.
    target.re_search = Utils.findRequiredViewAsType(source, R.id.re_search, "field 're_search'", RelativeLayout.class);
    target.recycler_view_search = Utils.findRequiredViewAsType(source, R.id.recycler_view_search, "field 'recycler_view_search'", RecyclerView.class);
    target.empty_view_search = Utils.findRequiredViewAsType(source, R.id.empty_view_search, "field 'empty_view_search'", ListEmptyView.class);
    // null_view is kept as a plain View, so no type is checked for it.
    target.null_view = Utils.findRequiredView(source, R.id.null_view, "field 'null_view'");
    target.clear_edit = Utils.findRequiredViewAsType(source, R.id.clear_edit, "field 'clear_edit'", ClearEditText.class);
    target.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", ListEmptyView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LookClassMembersActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.re_search = null;
    target.recycler_view_search = null;
    target.empty_view_search = null;
    target.null_view = null;
    target.clear_edit = null;
    target.empty_view = null;
    target.refreshLayout = null;
    target.recycler_view = null;
  }
}
