/*
 * Connects five views of the activity (two layouts, two images and a count text) to its fields,
 * and later releases them. When only the activity is given, lookups start from the decor view,
 * which requires its content view to be in place; a caller may pass another root instead. unbind
 * works only once per instance and throws on a repeat.
 */
package com.renroria.bbteacher.ui.activitys.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renroria.bbteacher.R;

/**
 * Binds LoadingActivity's views by view id. Every view here is required, so a layout missing one
 * of these ids, or holding it as a view of another type, fails when binding.
 */
public class LoadingActivity_ViewBinding implements Unbinder {
    private LoadingActivity target;

    @UiThread
    public LoadingActivity_ViewBinding(LoadingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoadingActivity_ViewBinding(LoadingActivity target, View source) {
        this.target = target;

        // adLayout and loadingLayout both require RelativeLayout, so a layout that changes either
        // container type fails here at bind time rather than later in the activity.
        target.adLayout = Utils.findRequiredViewAsType(source, R.id.ad_layout, "field 'adLayout'", RelativeLayout.class);
        target.loadImage = Utils.findRequiredViewAsType(source, R.id.load_image, "field 'loadImage'", ImageView.class);
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", RelativeLayout.class);
        target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
        target.adImage = Utils.findRequiredViewAsType(source, R.id.ad_image, "field 'adImage'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoadingActivity target = this.target;
        // Guards against a second unbind, since target is nulled just below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.adLayout = null;
        target.loadImage = null;
        target.loadingLayout = null;
        target.tvCount = null;
        target.adImage = null;
    }
}
