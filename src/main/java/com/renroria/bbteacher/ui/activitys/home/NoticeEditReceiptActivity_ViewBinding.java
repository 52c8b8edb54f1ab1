/*
 * Butter Knife binding for NoticeEditReceiptActivity: the constructor looks up the receipt list
 * and the add button in the given view, by default the activity's decor view, and assigns them to
 * the activity's fields, throwing when a view is missing or has the wrong type.
 */
package com.renroria.bbteacher.ui.activitys.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renroria.bbteacher.R;

public class NoticeEditReceiptActivity_ViewBinding implements Unbinder {
  private NoticeEditReceiptActivity target;

  @UiThread
  public NoticeEditReceiptActivity_ViewBinding(NoticeEditReceiptActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoticeEditReceiptActivity_ViewBinding(NoticeEditReceiptActivity target, View source) {
    this.target = target;

    target.receiptList = Utils.findRequiredViewAsType(source, R.id.receipt_list, "field 'receiptList'", RecyclerView.class);
    target.addReceiptBtn = Utils.findRequiredViewAsType(source, R.id.add_receipt_btn, "field 'addReceiptBtn'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeEditReceiptActivity target = this.target;
    // A second unbind call throws because the target is cleared on the first; the bound view
    // fields are then nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.receiptList = null;
    target.addReceiptBtn = null;
  }
}
