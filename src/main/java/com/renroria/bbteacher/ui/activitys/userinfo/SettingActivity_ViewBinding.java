/*
 * Fetches SettingActivity's views from a source view into the activity's fields and routes clicks
 * on six views to the activity's single onClick through debouncing listeners. The two-argument
 * constructor does the work, and the one-argument one only supplies the window's decor view. Three
 * views are stored on the activity: btnWifi, tvSize and rlClearCache. Of the six clickable views,
 * only rl_setting_clear_cache also has a field there, so the other five are reachable only through
 * this binding's fields until unbind.
 */
package com.renroria.bbteacher.ui.activitys.userinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hhixtech.lib.views.SwitchButton;
import com.renroria.bbteacher.R;

/**
 * Binds SettingActivity's views and click handlers by view id. Every view here is required, so a
 * layout missing one of these ids, or holding it as a view of another type, fails when binding.
 */
public class SettingActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind, which throws if it is already null.
     */
    private SettingActivity target;

    /**
     * The clickable views are kept so unbind can detach their listeners.
     */
    private View view2131362271;
    private View view2131362274;
    private View view2131362272;
    private View view2131362275;
    private View view2131362276;
    private View view2131362273;

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target) {
        // Binds against the decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * If a required lookup throws, the fields and listeners set before it remain in place.
     */
    @UiThread
    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;

        View view;
        target.btnWifi = Utils.findRequiredViewAsType(source, R.id.btn_wifi, "field 'btnWifi'", SwitchButton.class);
        target.tvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tvSize'", TextView.class);
        // Fetched as a plain View first, so the same instance can be cast into rlClearCache and
        // also kept here for unbind.
        view = Utils.findRequiredView(source, R.id.rl_setting_clear_cache, "field 'rlClearCache' and method 'onClick'");
        target.rlClearCache = Utils.castView(view, R.id.rl_setting_clear_cache, "field 'rlClearCache'", RelativeLayout.class);
        view2131362271 = view;
        // Each click goes to the activity's one onClick with the clicked view, so a single handler
        // serves all six views.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // tv_about_us, tv_account, btn_logout, tv_logout and tv_msg only receive clicks; the
        // activity has no field for them.
        view = Utils.findRequiredView(source, R.id.tv_about_us, "method 'onClick'");
        view2131362274 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_account, "method 'onClick'");
        view2131362272 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_logout, "method 'onClick'");
        view2131362275 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_logout, "method 'onClick'");
        view2131362276 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_msg, "method 'onClick'");
        view2131362273 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies the target into a local before clearing the field, so the nulling below still
        // works and any later call throws.
        SettingActivity target = this.target;
        // Unbinding is allowed once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the three fields set on the activity are cleared; the five click-only views never
        // had one.
        target.btnWifi = null;
        target.tvSize = null;
        target.rlClearCache = null;

        // Clearing listeners stops the views from reaching the target through this binding after
        // unbind.
        view2131362271.setOnClickListener(null);
        // Listeners are removed in the same order they were bound, and every saved view field ends
        // up null.
        view2131362271 = null;
        view2131362274.setOnClickListener(null);
        view2131362274 = null;
        view2131362272.setOnClickListener(null);
        view2131362272 = null;
        view2131362275.setOnClickListener(null);
        view2131362275 = null;
        view2131362276.setOnClickListener(null);
        view2131362276 = null;
        view2131362273.setOnClickListener(null);
        view2131362273 = null;
    }
}
