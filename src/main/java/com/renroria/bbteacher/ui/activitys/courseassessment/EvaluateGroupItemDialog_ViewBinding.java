/*
 * Butter Knife binding for EvaluateGroupItemDialog. It finds each bound view by id in a view tree
 * and assigns it to the matching field, and unbind clears those fields again.
 */
package com.renroria.bbteacher.ui.activitys.courseassessment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hhixtech.lib.views.ListEmptyView;
import com.renroria.bbteacher.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class EvaluateGroupItemDialog_ViewBinding implements Unbinder {
    private EvaluateGroupItemDialog target;

    @UiThread
    public EvaluateGroupItemDialog_ViewBinding(EvaluateGroupItemDialog target) {
        // For an activity, the window's decor view is the root that is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EvaluateGroupItemDialog_ViewBinding(EvaluateGroupItemDialog target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is missing or the view has another type. The
        // quoted text names the field in that error.
        target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_dialog_name, "field 'tvTitleName'", TextView.class);
        target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_comment_dialog_close, "field 'ivClose'", ImageView.class);
        target.tvEvaluateGroup = Utils.findRequiredViewAsType(source, R.id.tv_action, "field 'tvEvaluateGroup'", TextView.class);
        target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_dialog_comment_detail, "field 'tvRight'", TextView.class);
        target.tvStuName = Utils.findRequiredViewAsType(source, R.id.tv_stu_name, "field 'tvStuName'", TextView.class);
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager_dialog_comment, "field 'viewpager'", ViewPager.class);
        target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", MagicIndicator.class);
        target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", ListEmptyView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EvaluateGroupItemDialog target = this.target;
        // Unbind may run only once. A second call throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is nulled before the fields are cleared, so any later unbind is rejected.
        this.target = null;

        // Nulling the fields stops the binding holding views after the activity is done with them.
        target.tvTitleName = null;
        target.ivClose = null;
        target.tvEvaluateGroup = null;
        target.tvRight = null;
        target.tvStuName = null;
        target.viewpager = null;
        target.indicator = null;
        target.empty = null;
    }
}
