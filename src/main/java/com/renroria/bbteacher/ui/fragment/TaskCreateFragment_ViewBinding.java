/*
 * Looks up the four task-specific views in the inflated layout after the base binding has run, and
 * assigns them to the fragment's fields. On unbind it clears those fields before delegating to the
 * base.
 */
package com.renroria.bbteacher.ui.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.hhixtech.lib.views.SwitchButton;
import com.renroria.bbteacher.R;

public class TaskCreateFragment_ViewBinding extends BaseCreateFragment_ViewBinding {
  private TaskCreateFragment target;

  @UiThread
  public TaskCreateFragment_ViewBinding(TaskCreateFragment target, View source) {
    super(target, source);
    this.target = target;

    target.ivHelp = Utils.findRequiredViewAsType(source, R.id.iv_help, "field 'ivHelp'", ImageView.class);
    target.switchAnswer = Utils.findRequiredViewAsType(source, R.id.switch_answer, "field 'switchAnswer'", SwitchButton.class);
    target.tvEndtime = Utils.findRequiredViewAsType(source, R.id.tv_endtime, "field 'tvEndtime'", TextView.class);
    target.endtimeLayout = Utils.findRequiredViewAsType(source, R.id.endtime_layout, "field 'endtimeLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TaskCreateFragment target = this.target;
    // The target is nulled before the fields, so a second unbind throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHelp = null;
    target.switchAnswer = null;
    target.tvEndtime = null;
    target.endtimeLayout = null;

    super.unbind();
  }
}
