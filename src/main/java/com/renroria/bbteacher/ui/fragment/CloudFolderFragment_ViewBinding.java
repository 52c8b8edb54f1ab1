/*
 * ButterKnife binder for CloudFolderFragment: the constructor looks up the list and the empty
 * panel in the inflated view and stores them in the fragment's fields, and unbind sets those
 * fields back to null.
 */
package com.renroria.bbteacher.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hhixtech.lib.views.ListEmptyView;
import com.renroria.bbteacher.R;

public class CloudFolderFragment_ViewBinding implements Unbinder {
  private CloudFolderFragment target;

  @UiThread
  public CloudFolderFragment_ViewBinding(CloudFolderFragment target, View source) {
    this.target = target;

    // A missing view or a wrong view type fails here and names the field in the message.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerview'", RecyclerView.class);
    target.loadingPanel = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'loadingPanel'", ListEmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CloudFolderFragment target = this.target;
    // A second unbind call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.loadingPanel = null;
  }
}
