/*
 * Fills the activity's seven view fields from one root view and clears them again in unbind. The
 * one-argument constructor searches the window's decor view, so it must run after the activity has
 * set its content. The two-argument form accepts any view that holds these ids. Each binding
 * instance can be unbound once; a second unbind throws.
 */
package com.renroria.bbteacher.ui.activitys.clockin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hhixtech.lib.views.SwitchButton;
import com.renroria.bbteacher.R;

/**
 * Binds ClockInSettingActivity's views by view id. Every view here is required, so a layout
 * missing one of these ids, or holding it as a view of another type, fails when binding.
 */
public class ClockInSettingActivity_ViewBinding implements Unbinder {
    private ClockInSettingActivity target;

    @UiThread
    public ClockInSettingActivity_ViewBinding(ClockInSettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ClockInSettingActivity_ViewBinding(ClockInSettingActivity target, View source) {
        this.target = target;

        // Each lookup throws when the id is absent or holds another view type, and the quoted
        // field name goes into that message. Lookups stop at the first failure, so fields bound
        // before it are already set.
        target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
        target.tvPeriod = Utils.findRequiredViewAsType(source, R.id.tv_period, "field 'tvPeriod'", TextView.class);
        target.tvEndtime = Utils.findRequiredViewAsType(source, R.id.tv_endtime, "field 'tvEndtime'", TextView.class);
        target.clockPeriodLayout = Utils.findRequiredViewAsType(source, R.id.clock_period_layout, "field 'clockPeriodLayout'", LinearLayout.class);
        target.endNow = Utils.findRequiredViewAsType(source, R.id.end_now, "field 'endNow'", TextView.class);
        target.sbPublic = Utils.findRequiredViewAsType(source, R.id.sb_public, "field 'sbPublic'", SwitchButton.class);
        target.tvNotice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'tvNotice'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ClockInSettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields means a repeat call hits the check above and throws.
        this.target = null;

        target.ivArrow = null;
        target.tvPeriod = null;
        target.tvEndtime = null;
        target.clockPeriodLayout = null;
        target.endNow = null;
        target.sbPublic = null;
        target.tvNotice = null;
    }
}
