/*
 * Binds the three view fields of AddStudentActivity by resource id and clears them again. The
 * one-argument constructor searches the activity window's decor view. Each lookup fails, naming
 * the quoted field, if the view is missing or has another type. unbind works once per binding.
 */
package com.renroria.bbteacher.ui.activitys.assessment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renroria.bbteacher.R;

public class AddStudentActivity_ViewBinding implements Unbinder {

    private AddStudentActivity target;

    @UiThread
    public AddStudentActivity_ViewBinding(AddStudentActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddStudentActivity_ViewBinding(AddStudentActivity target, View source) {
        this.target = target;
        target.etStudentName = Utils.findRequiredViewAsType(source, R.id.et_student_name, "field 'etStudentName'", EditText.class);
        target.tvAdd = Utils.findRequiredViewAsType(source, R.id.tv_student_add, "field 'tvAdd'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_students, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddStudentActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first means a second unbind sees null and throws.
        this.target = null;

        target.etStudentName = null;
        target.tvAdd = null;
        target.recyclerView = null;
    }
}
