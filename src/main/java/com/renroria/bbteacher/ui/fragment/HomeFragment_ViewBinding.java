/*
 * The constructor looks up each view in source by id, casts it and stores it in a field of target.
 * For iv_gift and iv_scan it also sets a listener that hands the click to target.onClick. The two
 * clickable views are kept here because unbind must detach their listeners. unbind nulls every
 * field it set and removes both listeners, and may run only once per binding.
 */
package com.renroria.bbteacher.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renroria.bbteacher.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds HomeFragment's views and click handlers by view id. Every view here is required, so a
 * layout missing one of these ids, or holding it as a view of another type, fails when binding.
 */
public class HomeFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; null means the binding is already cleared.
     */
    private HomeFragment target;

    /**
     * The clickable views are kept so unbind can detach their listeners.
     */
    private View view2131362485;
    /**
     * Holds iv_scan's view, which has no field on the target, so this is the only reference to it
     * here.
     */
    private View view2131362487;

    @UiThread
    public HomeFragment_ViewBinding(final HomeFragment target, View source) {
        this.target = target;

        // Reused for the two clickable views, each of which needs the same view for its field, its
        // listener and its kept reference.
        View view;
        target.viewStatus = Utils.findRequiredViewAsType(source, R.id.view_status, "field 'viewStatus'", View.class);
        target.ivSymbol = Utils.findRequiredViewAsType(source, R.id.iv_symbol, "field 'ivSymbol'", ImageView.class);
        target.tvAppName = Utils.findRequiredViewAsType(source, R.id.tv_app_name, "field 'tvAppName'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.headerFrameLayout = Utils.findRequiredViewAsType(source, R.id.header_frame_layout, "field 'headerFrameLayout'", ConstraintLayout.class);
        // Found as a plain View first and then cast, so the instance stored in the field is the
        // same one that gets the listener; castView fails if it is not an ImageView.
        view = Utils.findRequiredView(source, R.id.iv_gift, "field 'ivGift' and method 'onClick'");
        target.ivGift = Utils.castView(view, R.id.iv_gift, "field 'ivGift'", ImageView.class);
        view2131362485 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Both listeners call the same onClick with the clicked view, so onClick has to
                // tell iv_gift and iv_scan apart by that view.
                target.onClick(p0);
            }
        });
        target.whiteView = Utils.findRequiredViewAsType(source, R.id.white_view, "field 'whiteView'", View.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        // Only a click source; the description names just the method, and appears in the error if
        // the id is missing.
        view = Utils.findRequiredView(source, R.id.iv_scan, "method 'onClick'");
        view2131362487 = view;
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
        // Taken into a local so that this.target can be nulled before the fields are cleared.
        HomeFragment target = this.target;
        // Unbinding is allowed once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled first, so any later call stops at the check above.
        this.target = null;

        // The fields are cleared so the fragment no longer holds these views after unbind.
        target.viewStatus = null;
        target.ivSymbol = null;
        target.tvAppName = null;
        target.tvDate = null;
        target.tvName = null;
        target.headerFrameLayout = null;
        target.ivGift = null;
        target.whiteView = null;
        target.refreshLayout = null;
        target.rvList = null;

        // Clearing listeners stops the views from reaching the target through this binding after
        // unbind.
        view2131362485.setOnClickListener(null);
        // Safe to dereference above because these are set in the constructor and a repeat unbind
        // throws before reaching here.
        view2131362485 = null;
        view2131362487.setOnClickListener(null);
        view2131362487 = null;
    }
}
