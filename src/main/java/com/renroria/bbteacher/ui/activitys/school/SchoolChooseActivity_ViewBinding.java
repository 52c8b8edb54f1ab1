/*
 * Looks up each of SchoolChooseActivity's views from a source view and stores them in the
 * activity's fields, then hooks five views to the activity's single onClick method through
 * debouncing listeners. The two-argument constructor does all the work, and the one-argument one
 * only supplies the window's decor view as the source. The five clickable views are also kept in
 * this object's own fields so unbind can later remove their listeners. Two of them,
 * tv_location_not_right and select_school_layout, get no field on the activity at all. unbind may
 * be called only once, after construction has finished.
 */
package com.renroria.bbteacher.ui.activitys.school;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hhixtech.lib.views.ListEmptyView;
import com.renroria.bbteacher.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds SchoolChooseActivity's views and click handlers by view id. Every view here is required,
 * so a layout missing one of these ids, or holding it as a view of another type, fails when
 * binding.
 */
public class SchoolChooseActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind treats a null value as a second call and
     * throws.
     */
    private SchoolChooseActivity target;

    /**
     * The clickable views are kept so unbind can detach their listeners.
     */
    private View view2131361985;
    private View view2131361986;
    private View view2131361992;
    private View view2131361993;
    private View view2131361994;

    @UiThread
    public SchoolChooseActivity_ViewBinding(SchoolChooseActivity target) {
        // Binds against the decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Lookups run in order, so if a required id is missing or has the wrong type, the exception
     * stops the constructor part way, leaving the earlier fields already set on the target and
     * their listeners attached.
     */
    @UiThread
    public SchoolChooseActivity_ViewBinding(final SchoolChooseActivity target, View source) {
        this.target = target;

        // Reused scratch variable: each clickable view is fetched once, cast into its target
        // field, saved in its own field here, and then given a listener.
        View view;
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
        target.loadingPanel = Utils.findRequiredViewAsType(source, R.id.loading_panel, "field 'loadingPanel'", ListEmptyView.class);
        // The description names both the field and the method, so a failed lookup reports which
        // binding needed the view.
        view = Utils.findRequiredView(source, R.id.tv_location, "field 'tvLocation' and method 'onClick'");
        target.tvLocation = Utils.castView(view, R.id.tv_location, "field 'tvLocation'", TextView.class);
        view2131361985 = view;
        // The debouncing listener passes a click to doClick, which forwards the clicked view, so
        // one onClick on the activity serves all five views.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_reload_location, "field 'iv_reload_location' and method 'onClick'");
        target.iv_reload_location = Utils.castView(view, R.id.iv_reload_location, "field 'iv_reload_location'", ImageView.class);
        view2131361986 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Views without a click handler are fetched and type-checked in a single call.
        target.tvSchoolTips = Utils.findRequiredViewAsType(source, R.id.tv_school_tips, "field 'tvSchoolTips'", TextView.class);
        target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", NestedScrollView.class);
        target.recycler_myschool = Utils.findRequiredViewAsType(source, R.id.recycler_myschool, "field 'recycler_myschool'", RecyclerView.class);
        target.llMySchool = Utils.findRequiredViewAsType(source, R.id.ll_myschool, "field 'llMySchool'", RelativeLayout.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_more, "field 'tvMore' and method 'onClick'");
        target.tvMore = Utils.castView(view, R.id.tv_more, "field 'tvMore'", TextView.class);
        view2131361992 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // This view and select_school_layout below are found only to receive clicks; the target
        // keeps no field for them, so only this binding holds a reference.
        view = Utils.findRequiredView(source, R.id.tv_location_not_right, "method 'onClick'");
        view2131361993 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.select_school_layout, "method 'onClick'");
        view2131361994 = view;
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
        // works while any later call sees null.
        SchoolChooseActivity target = this.target;
        // Unbinding is allowed once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the fields set in the constructor are cleared; the views themselves stay in the
        // layout.
        target.recyclerview = null;
        target.loadingPanel = null;
        target.tvLocation = null;
        target.iv_reload_location = null;
        target.tvSchoolTips = null;
        target.scrollview = null;
        target.recycler_myschool = null;
        target.llMySchool = null;
        target.refreshLayout = null;
        target.tvMore = null;

        // Clearing listeners stops the views from reaching the target through this binding after
        // unbind.
        view2131361985.setOnClickListener(null);
        // Each saved view is nulled after its listener is removed, so after unbind this binding
        // holds no views.
        view2131361985 = null;
        view2131361986.setOnClickListener(null);
        view2131361986 = null;
        view2131361992.setOnClickListener(null);
        view2131361992 = null;
        view2131361993.setOnClickListener(null);
        view2131361993 = null;
        view2131361994.setOnClickListener(null);
        view2131361994 = null;
    }
}
