/*
 * Connects BehaviourActivity's tab layout, pager and bottom layout fields to views found by id in
 * a source view, which is the window's decor view when none is given. The constructor fills the
 * fields and unbind clears them; unbind works once, and a second call throws
 * IllegalStateException.
 */
package com.renroria.bbteacher.ui.activitys.assessment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hhixtech.lib.views.BottomLayout;
import com.hhixtech.lib.views.xtablayout.XTabLayout;
import com.renroria.bbteacher.R;

public class BehaviourActivity_ViewBinding implements Unbinder {
  private BehaviourActivity target;

  @UiThread
  public BehaviourActivity_ViewBinding(BehaviourActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BehaviourActivity_ViewBinding(BehaviourActivity target, View source) {
    this.target = target;

    // A missing view or one of the wrong type makes the lookup throw, naming the field in the
    // message.
    target.tlTab = Utils.findRequiredViewAsType(source, R.id.tl_tab, "field 'tlTab'", XTabLayout.class);
    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", ViewPager.class);
    target.botLayout = Utils.findRequiredViewAsType(source, R.id.bot_layout, "field 'botLayout'", BottomLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BehaviourActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a second unbind throw.
    this.target = null;

    target.tlTab = null;
    target.vpContent = null;
    target.botLayout = null;
  }
}
