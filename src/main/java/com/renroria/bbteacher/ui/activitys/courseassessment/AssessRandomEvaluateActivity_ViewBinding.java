/*
 * Connects the activity's @BindView fields to their views. The one-argument constructor searches
 * the window's decor view, and each findRequiredViewAsType call looks up a view by id and casts it
 * to the field's type. The field name is passed so a failure can name the field. unbind nulls
 * those fields and can only succeed once, because it clears its own target first.
 */
package com.renroria.bbteacher.ui.activitys.courseassessment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renroria.bbteacher.R;

public class AssessRandomEvaluateActivity_ViewBinding implements Unbinder {
    private AssessRandomEvaluateActivity target;

    @UiThread
    public AssessRandomEvaluateActivity_ViewBinding(AssessRandomEvaluateActivity target) {
        // Binding must happen after the layout is set, since the lookup searches the decor view's
        // current view tree.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AssessRandomEvaluateActivity_ViewBinding(AssessRandomEvaluateActivity target, View source) {
        this.target = target;

        target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
        target.tvReset = Utils.findRequiredViewAsType(source, R.id.tv_reset, "field 'tvReset'", TextView.class);
        target.recyclerRandom = Utils.findRequiredViewAsType(source, R.id.recycler_random, "field 'recyclerRandom'", RecyclerView.class);
        target.layoutRandomStudent = Utils.findRequiredViewAsType(source, R.id.layout_random_student, "field 'layoutRandomStudent'", LinearLayout.class);
        target.tvAction = Utils.findRequiredViewAsType(source, R.id.tv_action, "field 'tvAction'", TextView.class);
        target.ivRandomHeader = Utils.findRequiredViewAsType(source, R.id.iv_random_header, "field 'ivRandomHeader'", ImageView.class);
        target.tvRandomName = Utils.findRequiredViewAsType(source, R.id.tv_random_name, "field 'tvRandomName'", TextView.class);
        target.layoutRandom = Utils.findRequiredViewAsType(source, R.id.layout_random, "field 'layoutRandom'", LinearLayout.class);
        target.recyclerRandomResult = Utils.findRequiredViewAsType(source, R.id.recycler_random_result, "field 'recyclerRandomResult'", RecyclerView.class);
        target.layoutRandomResult = Utils.findRequiredViewAsType(source, R.id.layout_random_result, "field 'layoutRandomResult'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AssessRandomEvaluateActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first means a failure part-way still counts as unbound.
        this.target = null;

        target.ivClose = null;
        target.tvReset = null;
        target.recyclerRandom = null;
        target.layoutRandomStudent = null;
        target.tvAction = null;
        target.ivRandomHeader = null;
        target.tvRandomName = null;
        target.layoutRandom = null;
        target.recyclerRandomResult = null;
        target.layoutRandomResult = null;
    }
}
