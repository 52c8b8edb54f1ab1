package com.renroria.bbteacher.ui.activitys.courseassessment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hhixtech.lib.views.xtablayout.XTabLayout;
import com.renroria.bbteacher.R;

/**
 * Binds BehaviourManagerActivity's views by view id. Every view here is required, so a layout
 * missing one of these ids, or holding it as a view of another type, fails when binding.
 */
public class BehaviourManagerActivity_ViewBinding implements Unbinder {
    private BehaviourManagerActivity target;

    @UiThread
    public BehaviourManagerActivity_ViewBinding(BehaviourManagerActivity target) {
        // Binds against the decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BehaviourManagerActivity_ViewBinding(BehaviourManagerActivity target, View source) {
        this.target = target;

        target.tlTab = Utils.findRequiredViewAsType(source, R.id.tl_tab, "field 'tlTab'", XTabLayout.class);
        target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BehaviourManagerActivity target = this.target;
        // Unbinding is allowed once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tlTab = null;
        target.vpContent = null;
    }
}
