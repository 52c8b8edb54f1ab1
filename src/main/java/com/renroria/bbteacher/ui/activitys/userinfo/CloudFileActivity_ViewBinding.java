/*
 * Binds the views of CloudFileActivity's storage-capacity bar and its move, rename and delete menu
 * to the activity's fields, and clears them again. Construction fills every field at once through
 * findRequiredViewAsType, which throws if an id is absent from the layout or the view has a
 * different type. unbind then nulls the same fields and may run only once per binding.
 */
package com.renroria.bbteacher.ui.activitys.userinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hhixtech.lib.views.BottomLayout;
import com.hhixtech.lib.views.RoundedProgress;
import com.renroria.bbteacher.R;

public class CloudFileActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind; null afterwards, which is how a second unbind is
     * detected.
     */
    private CloudFileActivity target; 

    @UiThread
    public CloudFileActivity_ViewBinding(CloudFileActivity target) {
        // The decor view is the root of the whole window, so every id inflated into the activity's
        // content layout can be found beneath it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CloudFileActivity_ViewBinding(CloudFileActivity target, View source) {
        // Kept so unbind can reach the same fields later.
        this.target = target;

        target.capacityProbar = Utils.findRequiredViewAsType(source, R.id.capacity_probar, "field 'capacityProbar'", RoundedProgress.class);
        target.capacityTv = Utils.findRequiredViewAsType(source, R.id.capacity_tv, "field 'capacityTv'", TextView.class);
        target.capacityLayout = Utils.findRequiredViewAsType(source, R.id.capacity_layout, "field 'capacityLayout'", BottomLayout.class);
        target.ivMove = Utils.findRequiredViewAsType(source, R.id.iv_move, "field 'ivMove'", ImageView.class);
        target.tvMove = Utils.findRequiredViewAsType(source, R.id.tv_move, "field 'tvMove'", TextView.class);
        target.fileMove = Utils.findRequiredViewAsType(source, R.id.file_move, "field 'fileMove'", LinearLayout.class);
        target.ivRename = Utils.findRequiredViewAsType(source, R.id.iv_rename, "field 'ivRename'", ImageView.class);
        target.tvRename = Utils.findRequiredViewAsType(source, R.id.tv_rename, "field 'tvRename'", TextView.class);
        target.fileRename = Utils.findRequiredViewAsType(source, R.id.file_rename, "field 'fileRename'", LinearLayout.class);
        target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
        target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
        target.fileDelete = Utils.findRequiredViewAsType(source, R.id.file_delete, "field 'fileDelete'", LinearLayout.class);
        target.menuLayout = Utils.findRequiredViewAsType(source, R.id.menu_layout, "field 'menuLayout'", BottomLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CloudFileActivity target = this.target;
        // A second call, or a call after the target was cleared, fails here instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping each reference keeps the activity from holding detached views once the layout
        // is torn down.
        target.capacityProbar = null;
        target.capacityTv = null;
        target.capacityLayout = null;
        target.ivMove = null;
        target.tvMove = null;
        target.fileMove = null;
        target.ivRename = null;
        target.tvRename = null;
        target.fileRename = null;
        target.ivDelete = null;
        target.tvDelete = null;
        target.fileDelete = null;
        target.menuLayout = null;
    }
}
