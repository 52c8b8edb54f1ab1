package com.renroria.bbteacher.ui.activitys.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renroria.bbteacher.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds TodoListActivity's views by view id. Every view here is required, so a layout missing one
 * of these ids, or holding it as a view of another type, fails when binding.
 */
public class TodoListActivity_ViewBinding implements Unbinder {
    private TodoListActivity target;

    @UiThread
    public TodoListActivity_ViewBinding(TodoListActivity target) {
        // Binds against the decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TodoListActivity_ViewBinding(TodoListActivity target, View source) {
        this.target = target;

        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TodoListActivity target = this.target;
        // Unbinding is allowed once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.recyclerView = null;
    }
}
