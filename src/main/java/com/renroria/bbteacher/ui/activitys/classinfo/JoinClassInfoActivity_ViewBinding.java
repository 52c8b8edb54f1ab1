/*
 * Fills JoinClassInfoActivity's school, class-name and author text views and its join button from
 * the layout, and nulls them in unbind. No listener is attached here, so any click handling on
 * btnJoinClass is set up outside this binding.
 */
package com.renroria.bbteacher.ui.activitys.classinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hhixtech.lib.views.RoundRectTextView;
import com.renroria.bbteacher.R;

/**
 * Binds JoinClassInfoActivity's views by view id. Every view here is required, so a layout missing
 * one of these ids, or holding it as a view of another type, fails when binding.
 */
public class JoinClassInfoActivity_ViewBinding implements Unbinder {
    private JoinClassInfoActivity target;

    @UiThread
    public JoinClassInfoActivity_ViewBinding(JoinClassInfoActivity target) {
        // Needs the activity's content view already set, since the required lookups search the
        // decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public JoinClassInfoActivity_ViewBinding(JoinClassInfoActivity target, View source) {
        this.target = target;

        target.tvSchool = Utils.findRequiredViewAsType(source, R.id.tv_school, "field 'tvSchool'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
        // The view with this id must be a RoundRectTextView; a plain TextView there fails the type
        // check.
        target.btnJoinClass = Utils.findRequiredViewAsType(source, R.id.btn_join_class, "field 'btnJoinClass'", RoundRectTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        JoinClassInfoActivity target = this.target;
        // Guards against a second unbind, which would otherwise null fields of an already unbound
        // activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvSchool = null;
        target.tvName = null;
        target.tvAuthor = null;
        target.btnJoinClass = null;
    }
}
