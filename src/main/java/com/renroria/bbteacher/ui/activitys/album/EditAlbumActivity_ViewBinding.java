/*
 * Connects EditAlbumActivity's annotated fields to views looked up by id in a root view, and wires
 * the three clickable views to target.click through debouncing listeners. Those three views are
 * also kept in the view fields so that unbind can detach their listeners after nulling the
 * activity's fields.
 */
package com.renroria.bbteacher.ui.activitys.album;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hhixtech.lib.views.ClearEditText;
import com.hhixtech.lib.views.FlowTagLayout;
import com.hhixtech.lib.views.ListEmptyView;
import com.hhixtech.lib.views.LoadingButton;
import com.renroria.bbteacher.R;

public class EditAlbumActivity_ViewBinding implements Unbinder {
    private EditAlbumActivity target;

    private View view2131296564;
    private View view2131297648;
    private View view2131297573;

    @UiThread
    public EditAlbumActivity_ViewBinding(EditAlbumActivity target) {
        // The one-argument form uses the activity window's decor view as the lookup root.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EditAlbumActivity_ViewBinding(final EditAlbumActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws, naming the quoted field, if the id is missing from the
        // layout or the view has the wrong type.
        target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", ClearEditText.class);
        target.ivConvey = Utils.findRequiredViewAsType(source, R.id.iv_convey, "field 'ivConvey'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.re_update_convey, "field 'reUpdateConvey' and method 'click'");
        target.reUpdateConvey = Utils.castView(view, R.id.re_update_convey, "field 'reUpdateConvey'", RelativeLayout.class);
        view2131297573 = view;
        // All three clickable views share target.click, which switches on the view id; the
        // debouncing wrapper filters rapid repeat taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        target.classTag = Utils.findRequiredViewAsType(source, R.id.class_tag, "field 'classTag'", FlowTagLayout.class);
        view = Utils.findRequiredView(source, R.id.rl_sendto, "field 'rlSendto' and method 'click'");
        target.rlSendto = Utils.castView(view, R.id.rl_sendto, "field 'rlSendto'", LinearLayout.class);
        view2131297648 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.delete_album, "field 'deleteAlbum' and method 'click'");
        target.deleteAlbum = Utils.castView(view, R.id.delete_album, "field 'deleteAlbum'", LoadingButton.class);
        view2131296564 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        target.loadingPanel = Utils.findRequiredViewAsType(source, R.id.list_empty, "field 'loadingPanel'", ListEmptyView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EditAlbumActivity target = this.target;
        // unbind may run only once, because target is set to null here and a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etName = null;
        target.ivConvey = null;
        target.reUpdateConvey = null;
        target.classTag = null;
        target.rlSendto = null;
        target.deleteAlbum = null;
        target.loadingPanel = null;

        // Listeners are removed so the views stop referring to the activity once bindings are
        // cleared.
        view2131297573.setOnClickListener(null);
        view2131297573 = null;
        view2131297648.setOnClickListener(null);
        view2131297648 = null;
        view2131296564.setOnClickListener(null);
        view2131296564 = null;
    }
}
