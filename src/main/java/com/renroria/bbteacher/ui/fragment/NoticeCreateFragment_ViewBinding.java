/*
 * Butter Knife binding for NoticeCreateFragment: after the base class binds the shared views, the
 * constructor looks up the five receipt-area views by id and type. unbind clears those fields,
 * then lets the base clear its own.
 */
package com.renroria.bbteacher.ui.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.renroria.bbteacher.R;

public class NoticeCreateFragment_ViewBinding extends BaseCreateFragment_ViewBinding {
  private NoticeCreateFragment target;

  @UiThread
  public NoticeCreateFragment_ViewBinding(NoticeCreateFragment target, View source) {
    super(target, source);

    this.target = target;

    target.ivHelp = Utils.findRequiredViewAsType(source, R.id.iv_help, "field 'ivHelp'", ImageView.class);
    target.tvReceipt = Utils.findRequiredViewAsType(source, R.id.tv_receipt, "field 'tvReceipt'", TextView.class);
    target.receiptList = Utils.findRequiredViewAsType(source, R.id.receipt_list, "field 'receiptList'", RecyclerView.class);
    target.receiptLayout = Utils.findRequiredViewAsType(source, R.id.receipt_layout, "field 'receiptLayout'", LinearLayout.class);
    target.receiptTLayout = Utils.findRequiredViewAsType(source, R.id.receipt_t_layout, "field 'receiptTLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    NoticeCreateFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHelp = null;
    target.tvReceipt = null;
    target.receiptList = null;
    target.receiptLayout = null;
    target.receiptTLayout = null;

    // The base fields are cleared last, after this class has released its own views.
    super.unbind();
  }
}
