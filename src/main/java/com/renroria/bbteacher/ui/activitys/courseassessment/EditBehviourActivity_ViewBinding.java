/*
 * Fills the editing screen's ten view fields from a view tree by id and clears them again on
 * unbind. No click handlers are attached here, so each field is a plain lookup plus a type check.
 */
package com.renroria.bbteacher.ui.activitys.courseassessment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hhixtech.lib.views.ClearEditText;
import com.renroria.bbteacher.R;

/**
 * Binds EditBehviourActivity's views by view id. Every view here is required, so a layout missing
 * one of these ids, or holding it as a view of another type, fails when binding.
 */
public class EditBehviourActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared first in unbind. A null value marks the bindings as
     * already released.
     */
    private EditBehviourActivity target;

    @UiThread
    public EditBehviourActivity_ViewBinding(EditBehviourActivity target) {
        // Binds against the decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Fields are filled in declaration order, so if an id is missing, the lookup throws at that
     * field and every later field is left unset. The source can be any view that contains these
     * ids, not only the activity's decor view.
     */
    @UiThread
    public EditBehviourActivity_ViewBinding(EditBehviourActivity target, View source) {
        this.target = target;

        target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", ClearEditText.class);
        target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
        target.tvLogoTip = Utils.findRequiredViewAsType(source, R.id.tv_logo_tip, "field 'tvLogoTip'", TextView.class);
        target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tv1'", TextView.class);
        target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv_2, "field 'tv2'", TextView.class);
        target.recyclerViewScore = Utils.findRequiredViewAsType(source, R.id.recyclerView_score, "field 'recyclerViewScore'", RecyclerView.class);
        target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
        target.tvSure = Utils.findRequiredViewAsType(source, R.id.tv_sure, "field 'tvSure'", TextView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
        target.tvDefaultTip = Utils.findRequiredViewAsType(source, R.id.tv_default_tip, "field 'tvDefaultTip'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is read into a local before the field is nulled, so the guard and the
        // clearing below act on the same instance.
        EditBehviourActivity target = this.target;
        // Unbinding is allowed once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls each field the constructor set, so the activity holds no view references after
        // unbind. A field added to the constructor needs a matching line here.
        target.etName = null;
        target.ivLogo = null;
        target.tvLogoTip = null;
        target.tv1 = null;
        target.tv2 = null;
        target.recyclerViewScore = null;
        target.tvDelete = null;
        target.tvSure = null;
        target.scrollView = null;
        target.tvDefaultTip = null;
    }
}
