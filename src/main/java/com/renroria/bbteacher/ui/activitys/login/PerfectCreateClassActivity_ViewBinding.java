/*
 * Binds eight views of the class-creation screen by id, casting each to its expected type. A click
 * on any of them is sent to the activity's single onClick, which receives the clicked view and
 * must tell the views apart itself. Each clicked view is also kept in a field of its own, so
 * unbind can both null the activity's fields and remove the listeners from the same set of views.
 */
package com.renroria.bbteacher.ui.activitys.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renroria.bbteacher.R;

/**
 * Binds PerfectCreateClassActivity's views and click handlers by view id. Every view here is
 * required, so a layout missing one of these ids, or holding it as a view of another type, fails
 * when binding.
 */
public class PerfectCreateClassActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, where it serves as the guard against a second call.
     */
    private PerfectCreateClassActivity target;

    /**
     * The clickable views are kept so unbind can detach their listeners.
     */
    private View view2131362493;
    private View view2131362064;
    private View view2131362494;
    private View view2131362495;
    private View view2131362357;
    private View view2131362496;
    private View view2131362299;
    private View view2131362497;

    @UiThread
    public PerfectCreateClassActivity_ViewBinding(PerfectCreateClassActivity target) {
        // Binds against the decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PerfectCreateClassActivity_ViewBinding(final PerfectCreateClassActivity target, View source) {
        this.target = target;

        // One local is reused for each view. The view is found untyped, cast into the activity
        // field, kept in its own field, and given a listener, so the kept field and the activity
        // field hold the same view.
        View view;
        // The description names both the field and the method, so a failed lookup reports which
        // binding needed this id.
        view = Utils.findRequiredView(source, R.id.btn_return, "field 'btnReturn' and method 'onClick'");
        target.btnReturn = Utils.castView(view, R.id.btn_return, "field 'btnReturn'", ImageView.class);
        view2131362493 = view;
        // The debouncing listener drops a click that arrives before an earlier debounced click has
        // been reset, so a rapid double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_create, "field 'btnCreate' and method 'onClick'");
        target.btnCreate = Utils.castView(view, R.id.btn_create, "field 'btnCreate'", TextView.class);
        view2131362064 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_ignore, "field 'btnIgnore' and method 'onClick'");
        target.btnIgnore = Utils.castView(view, R.id.btn_ignore, "field 'btnIgnore'", TextView.class);
        view2131362494 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Text views such as school, name, tips and count get a click listener too, not only a
        // field, so taps on them also reach onClick.
        view = Utils.findRequiredView(source, R.id.tv_class_school, "field 'tvClassSchool' and method 'onClick'");
        target.tvClassSchool = Utils.castView(view, R.id.tv_class_school, "field 'tvClassSchool'", TextView.class);
        view2131362495 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_class_name, "field 'tvClassName' and method 'onClick'");
        target.tvClassName = Utils.castView(view, R.id.tv_class_name, "field 'tvClassName'", TextView.class);
        view2131362357 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_use_tips, "field 'tvUseTips' and method 'onClick'");
        target.tvUseTips = Utils.castView(view, R.id.tv_use_tips, "field 'tvUseTips'", TextView.class);
        view2131362496 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_class_count, "field 'tvClassCount' and method 'onClick'");
        target.tvClassCount = Utils.castView(view, R.id.tv_class_count, "field 'tvClassCount'", TextView.class);
        view2131362299 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Last binding in the sequence. If any earlier id is missing, the exception is thrown
        // before this point and no later listener is set.
        view = Utils.findRequiredView(source, R.id.iv_checked, "field 'ivChecked' and method 'onClick'");
        target.ivChecked = Utils.castView(view, R.id.iv_checked, "field 'ivChecked'", ImageView.class);
        view2131362497 = view;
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
        PerfectCreateClassActivity target = this.target;
        // Unbinding is allowed once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The activity fields and the kept views are cleared in separate steps. Each step only
        // touches objects stored at bind time, so their order does not matter.
        target.btnReturn = null;
        target.btnCreate = null;
        target.btnIgnore = null;
        target.tvClassSchool = null;
        target.tvClassName = null;
        target.tvUseTips = null;
        target.tvClassCount = null;
        target.ivChecked = null;

        // Clearing listeners stops the views from reaching the target through this binding after
        // unbind.
        view2131362493.setOnClickListener(null);
        // Nulling each kept view after removing its listener leaves this binding holding no
        // reference to the view tree.
        view2131362493 = null;
        view2131362064.setOnClickListener(null);
        view2131362064 = null;
        view2131362494.setOnClickListener(null);
        view2131362494 = null;
        view2131362495.setOnClickListener(null);
        view2131362495 = null;
        view2131362357.setOnClickListener(null);
        view2131362357 = null;
        view2131362496.setOnClickListener(null);
        view2131362496 = null;
        view2131362299.setOnClickListener(null);
        view2131362299 = null;
        view2131362497.setOnClickListener(null);
        view2131362497 = null;
    }
}
