package com.renroria.bbteacher.ui.activitys.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hhixtech.lib.views.xtablayout.XTabLayout;
import com.renroria.bbteacher.R;

/**
 * Binds LeaveRequestActivity's views by view id. Every view here is required, so a layout missing
 * one of these ids, or holding it as a view of another type, fails when binding.
 */
public class LeaveRequestActivity_ViewBinding implements Unbinder {
    private LeaveRequestActivity target;

    @UiThread
    public LeaveRequestActivity_ViewBinding(LeaveRequestActivity target) {
        // Binds against the decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LeaveRequestActivity_ViewBinding(LeaveRequestActivity target, View source) {
        this.target = target;

        target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", XTabLayout.class);
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LeaveRequestActivity target = this.target;
        // Unbinding is allowed once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tablayout = null;
        target.viewpager = null;
    }
}
