package com.renroria.bbteacher.ui.activitys.userinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hhixtech.lib.views.xtablayout.XTabLayout;
import com.renroria.bbteacher.R;

/**
 * Binds ClassReportActivity's views by view id. Every view here is required, so a layout missing
 * one of these ids, or holding it as a view of another type, fails when binding.
 */
public class ClassReportActivity_ViewBinding implements Unbinder {
    private ClassReportActivity target;

    @UiThread
    public ClassReportActivity_ViewBinding(ClassReportActivity target) {
        // Binds against the decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ClassReportActivity_ViewBinding(ClassReportActivity target, View source) {
        this.target = target;

        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", XTabLayout.class);
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ClassReportActivity target = this.target;
        // Unbinding is allowed once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tablayout = null;
        target.viewpager = null;
    }
}
