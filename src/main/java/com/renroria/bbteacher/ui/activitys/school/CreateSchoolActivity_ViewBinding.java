package com.renroria.bbteacher.ui.activitys.school;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hhixtech.lib.views.ClearEditText;
import com.hhixtech.lib.views.LoadingButton;
import com.renroria.bbteacher.R;

/**
 * Binds CreateSchoolActivity's views and click handlers by view id. Every view here is required,
 * so a layout missing one of these ids, or holding it as a view of another type, fails when
 * binding.
 */
public class CreateSchoolActivity_ViewBinding implements Unbinder {
    private CreateSchoolActivity target;

    /**
     * The clickable views are kept so unbind can detach their listeners.
     */
    private View view2131362088;
    private View view2131362090;

    @UiThread
    public CreateSchoolActivity_ViewBinding(CreateSchoolActivity target) {
        // Binds against the decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CreateSchoolActivity_ViewBinding(final CreateSchoolActivity target, View source) {
        this.target = target;

        View view;
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", ClearEditText.class);
        view = Utils.findRequiredView(source, R.id.ll_city, "field 'll_city' and method 'onClick'");
        target.ll_city = Utils.castView(view, R.id.ll_city, "field 'll_city'", LinearLayout.class);
        view2131362088 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_create_school, "field 'btn_create_school' and method 'onClick'");
        target.btn_create_school = Utils.castView(view, R.id.btn_create_school, "field 'btn_create_school'", LoadingButton.class);
        view2131362090 = view;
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
        CreateSchoolActivity target = this.target;
        // Unbinding is allowed once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvName = null;
        target.ll_city = null;
        target.tvCity = null;
        target.btn_create_school = null;

        // Clearing listeners stops the views from reaching the target through this binding after
        // unbind.
        view2131362088.setOnClickListener(null);
        view2131362088 = null;
        view2131362090.setOnClickListener(null);
        view2131362090 = null;
    }
}
