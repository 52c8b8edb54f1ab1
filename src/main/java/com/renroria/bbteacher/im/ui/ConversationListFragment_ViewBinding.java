/*
 * Finds the fragment's title bar and content frame in an inflated view by id, and clears both on
 * unbind. Unbind may run only once, because a second call finds the target already released and
 * throws IllegalStateException.
 */
package com.renroria.bbteacher.im.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hhixtech.lib.views.ImPageTitleView;
import com.renroria.bbteacher.R;

public class ConversationListFragment_ViewBinding implements Unbinder {
  private ConversationListFragment target;

  @UiThread
  public ConversationListFragment_ViewBinding(ConversationListFragment target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view has the wrong type, and the error names
    // the field.
    target.imPageTitleView = Utils.findRequiredViewAsType(source, R.id.im_page_tile, "field 'imPageTitleView'", ImPageTitleView.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frame_content, "field 'frameLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConversationListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imPageTitleView = null;
    target.frameLayout = null;
  }
}
