/*
 * Binds the views of AlbumDetailNewActivity to its fields and sends taps on the back, more and
 * upload views to the activity's click method. The constructor finds each view under a root view.
 * For the three clickable views it also keeps a reference in a private field, so that unbind can
 * detach their listeners later. unbind clears every bound field and removes the three listeners,
 * and a second call throws.
 */
package com.renroria.bbteacher.ui.activitys.album;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hhixtech.lib.views.BottomLayout;
import com.hhixtech.lib.views.HeadPullZoomRecyclerView;
import com.hhixtech.lib.views.ListEmptyView;
import com.hhixtech.lib.views.PageTitleLinearLayout;
import com.hhixtech.lib.views.RoundRectTextView;
import com.renroria.bbteacher.R;

public class AlbumDetailNewActivity_ViewBinding implements Unbinder {
  private AlbumDetailNewActivity target;

  /**
   * Holds the back view so unbind can remove its click listener; the next two fields do the same
   * for the more and upload views.
   */
  private View view2131296795;

  private View view2131296901;

  private View view2131298387;

  @UiThread
  public AlbumDetailNewActivity_ViewBinding(AlbumDetailNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlbumDetailNewActivity_ViewBinding(final AlbumDetailNewActivity target, View source) {
    this.target = target;

    View view;
    // The untyped lookup is used because the raw view is needed twice, once for the cast into the
    // field and once for attaching the listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'click'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    view2131296795 = view;
    // DebouncingOnClickListener drops a tap that arrives while an earlier one is still pending, so
    // a fast double tap reaches click once; all three listeners call the same click method with
    // the tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_more, "field 'iv_more' and method 'click'");
    target.iv_more = Utils.castView(view, R.id.iv_more, "field 'iv_more'", ImageView.class);
    view2131296901 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // status_bar and view_bg are bound as plain View, so no type check is made for them.
    target.status_bar = Utils.findRequiredView(source, R.id.status_bar, "field 'status_bar'");
    target.view_bg = Utils.findRequiredView(source, R.id.view_bg, "field 'view_bg'");
    target.ll_title = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'll_title'", PageTitleLinearLayout.class);
    target.title_layout_inner = Utils.findRequiredViewAsType(source, R.id.title_layout_inner, "field 'title_layout_inner'", LinearLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerview'", HeadPullZoomRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_upload, "field 'tv_upload' and method 'click'");
    target.tv_upload = Utils.castView(view, R.id.tv_upload, "field 'tv_upload'", RoundRectTextView.class);
    view2131298387 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.bottom = Utils.findRequiredViewAsType(source, R.id.bottom, "field 'bottom'", BottomLayout.class);
    target.loadingPanel = Utils.findRequiredViewAsType(source, R.id.loading_panel, "field 'loadingPanel'", ListEmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumDetailNewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.iv_more = null;
    target.tv_title = null;
    target.status_bar = null;
    target.view_bg = null;
    target.ll_title = null;
    target.title_layout_inner = null;
    target.recyclerview = null;
    target.tv_upload = null;
    target.bottom = null;
    target.loadingPanel = null;

    // The anonymous listeners capture the activity, so removing them from the still-living views
    // stops those views from keeping the activity reachable.
    view2131296795.setOnClickListener(null);
    view2131296795 = null;
    view2131296901.setOnClickListener(null);
    view2131296901 = null;
    view2131298387.setOnClickListener(null);
    view2131298387 = null;
  }
}
