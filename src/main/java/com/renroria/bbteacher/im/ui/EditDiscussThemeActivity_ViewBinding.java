/*
 * Binds the three view fields of EditDiscussThemeActivity by id and unbinds them. The one-argument
 * constructor searches from the activity window's decor view. Each Utils.findRequiredViewAsType
 * call passes the field's name, which it uses in its error report. unbind nulls the fields and the
 * stored target, so a second call throws IllegalStateException.
 */
package com.renroria.bbteacher.im.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renroria.bbteacher.R;

public class EditDiscussThemeActivity_ViewBinding implements Unbinder {
  private EditDiscussThemeActivity target;

  @UiThread
  public EditDiscussThemeActivity_ViewBinding(EditDiscussThemeActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditDiscussThemeActivity_ViewBinding(EditDiscussThemeActivity target, View source) {
    this.target = target;

    target.layoutCharCount = Utils.findRequiredViewAsType(source, R.id.ll_char_count, "field 'layoutCharCount'", LinearLayout.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.statisticsTv = Utils.findRequiredViewAsType(source, R.id.statistics_tv, "field 'statisticsTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditDiscussThemeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutCharCount = null;
    target.etContent = null;
    target.statisticsTv = null;
  }
}
