/*
 * Connects the activity's name input, two role buttons, subject labels and start button, and sends
 * clicks on the three buttons to the activity's single onClick. Each clickable view is found once,
 * cast into its typed field, kept as a plain View and given a debouncing listener that calls back
 * into the activity. unbind drops the fields, then strips those listeners so the views stop
 * calling the activity. A second unbind throws.
 */
package com.renroria.bbteacher.ui.activitys.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hhixtech.lib.views.ClearEditText;
import com.hhixtech.lib.views.LabelsView;
import com.renroria.bbteacher.R;

/**
 * Binds PerfectInforActivity's views and click handlers by view id. Every view here is required,
 * so a layout missing one of these ids, or holding it as a view of another type, fails when
 * binding.
 */
public class PerfectInforActivity_ViewBinding implements Unbinder {
    private PerfectInforActivity target;

    /**
     * The clickable views are kept so unbind can detach their listeners.
     */
    private View view2131362498;
    private View view2131362499;
    private View view2131362501;

    @UiThread
    public PerfectInforActivity_ViewBinding(PerfectInforActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PerfectInforActivity_ViewBinding(final PerfectInforActivity target, View source) {
        this.target = target;

        View view;
        target.inputName = Utils.findRequiredViewAsType(source, R.id.input_name, "field 'inputName'", ClearEditText.class);
        // Unlike findRequiredViewAsType, findRequiredView plus castView keeps the untyped view at
        // hand, so it can be stored and given a listener. The message names both the field and
        // onClick for the error.
        view = Utils.findRequiredView(source, R.id.btn_role_master, "field 'btnRoleMaster' and method 'onClick'");
        target.btnRoleMaster = Utils.castView(view, R.id.btn_role_master, "field 'btnRoleMaster'", TextView.class);
        view2131362498 = view;
        // Every button passes the clicked view, so the activity's onClick has to tell the three
        // apart from that view. Each listener holds the final target directly, not through
        // this.target. Butterknife's debouncing drops clicks from any such listener until a
        // runnable posted on the first click has run.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_role_nor, "field 'btnRoleNor' and method 'onClick'");
        target.btnRoleNor = Utils.castView(view, R.id.btn_role_nor, "field 'btnRoleNor'", TextView.class);
        view2131362499 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.rvSubject = Utils.findRequiredViewAsType(source, R.id.rv_subject, "field 'rvSubject'", LabelsView.class);
        view = Utils.findRequiredView(source, R.id.start_btn, "field 'startBtn' and method 'onClick'");
        target.startBtn = Utils.castView(view, R.id.start_btn, "field 'startBtn'", TextView.class);
        view2131362501 = view;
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
        PerfectInforActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.inputName = null;
        target.btnRoleMaster = null;
        target.btnRoleNor = null;
        target.rvSubject = null;
        target.startBtn = null;

        // Clearing listeners stops the views from reaching the target through this binding after
        // unbind.
        view2131362498.setOnClickListener(null);
        // Nulling the kept views after clearing their listeners leaves this binding holding no
        // view at all.
        view2131362498 = null;
        view2131362499.setOnClickListener(null);
        view2131362499 = null;
        view2131362501.setOnClickListener(null);
        view2131362501 = null;
    }
}
