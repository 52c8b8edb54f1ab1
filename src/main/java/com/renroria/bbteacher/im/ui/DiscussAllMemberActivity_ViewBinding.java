/*
 * Finds the activity's title bar and member list by id and clears both on unbind, which may run
 * only once before it throws IllegalStateException. The one-argument constructor looks the views
 * up in the activity window's decor view.
 */
package com.renroria.bbteacher.im.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hhixtech.lib.views.PageTitleView;
import com.renroria.bbteacher.R;

public class DiscussAllMemberActivity_ViewBinding implements Unbinder {
    private DiscussAllMemberActivity target;

    @UiThread
    public DiscussAllMemberActivity_ViewBinding(DiscussAllMemberActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DiscussAllMemberActivity_ViewBinding(DiscussAllMemberActivity target, View source) {
        this.target = target;

        // Each lookup fails with an error naming the field if the id is missing or the view has a
        // different type.
        target.mPageTitle = Utils.findRequiredViewAsType(source, R.id.page_title, "field 'mPageTitle'", PageTitleView.class);
        target.dataList = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'dataList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DiscussAllMemberActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPageTitle = null;
        target.dataList = null;
    }
}
