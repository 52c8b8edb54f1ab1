/*
 * Fills AlbumPreUploadActivity's album-name text, its recycler list and the nested scroll view
 * around it from the layout, with no click handlers, and nulls them again in unbind. The views
 * come from the window's decor view unless a source view is passed in.
 */
package com.renroria.bbteacher.ui.activitys.album;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renroria.bbteacher.R;

/**
 * Binds AlbumPreUploadActivity's views by view id. Every view here is required, so a layout
 * missing one of these ids, or holding it as a view of another type, fails when binding.
 */
public class AlbumPreUploadActivity_ViewBinding implements Unbinder {
    private AlbumPreUploadActivity target;

    @UiThread
    public AlbumPreUploadActivity_ViewBinding(AlbumPreUploadActivity target) {
        // Needs the content view already set, since the required lookups search the decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AlbumPreUploadActivity_ViewBinding(AlbumPreUploadActivity target, View source) {
        // Kept so unbind can reach the same activity and clear its fields.
        this.target = target;

        target.tv_album_name = Utils.findRequiredViewAsType(source, R.id.tv_album_name, "field 'tv_album_name'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.nest_scroll = Utils.findRequiredViewAsType(source, R.id.nest_scroll, "field 'nest_scroll'", NestedScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AlbumPreUploadActivity target = this.target;
        // A second unbind throws, because target is already null from the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_album_name = null;
        target.recyclerView = null;
        target.nest_scroll = null;
    }
}
