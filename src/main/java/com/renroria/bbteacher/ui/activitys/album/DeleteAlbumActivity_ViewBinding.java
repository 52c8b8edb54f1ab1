/*
 * Binds the tv_delete view to DeleteAlbumActivity and routes its clicks to the activity's View
 * method through a debouncing listener. unbind reverses this.
 */
package com.renroria.bbteacher.ui.activitys.album;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hhixtech.lib.views.RoundRectTextView;
import com.renroria.bbteacher.R;

public class DeleteAlbumActivity_ViewBinding implements Unbinder {
  private DeleteAlbumActivity target;

  private View view2131298009;

  @UiThread
  public DeleteAlbumActivity_ViewBinding(DeleteAlbumActivity target) {
    // Uses the window's decor view as the root for the view lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeleteAlbumActivity_ViewBinding(final DeleteAlbumActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tv_delete' and method 'View'");
    target.tv_delete = Utils.castView(view, R.id.tv_delete, "field 'tv_delete'", RoundRectTextView.class);
    view2131298009 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.View(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeleteAlbumActivity target = this.target;
    // unbind may run only once: the target is nulled, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_delete = null;

    // Removing the listener drops the click path that leads back to the activity.
    view2131298009.setOnClickListener(null);
    view2131298009 = null;
  }
}
