/*
 * Binds the three TextView fields of ExchangeResultActivity and clears them again. The
 * constructors find each required view by id within a source view and assign it to the target's
 * field. unbind nulls those fields and drops the target reference, so it can be called only once.
 */
package com.renroria.bbteacher.ui.activitys.bonuspoints;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renroria.bbteacher.R;

public class ExchangeResultActivity_ViewBinding implements Unbinder {
    private ExchangeResultActivity target;

    @UiThread
    public ExchangeResultActivity_ViewBinding(ExchangeResultActivity target) {
        // The single-argument form searches the window's decor view, which contains the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ExchangeResultActivity_ViewBinding(ExchangeResultActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is not a TextView; the
        // quoted field name is used in that error message.
        target.tvSeeRecords = Utils.findRequiredViewAsType(source, R.id.tv_see_exchange_records, "field 'tvSeeRecords'", TextView.class);
        target.tvWechat = Utils.findRequiredViewAsType(source, R.id.tv_wechat, "field 'tvWechat'", TextView.class);
        target.tvFriends = Utils.findRequiredViewAsType(source, R.id.tv_friends, "field 'tvFriends'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExchangeResultActivity target = this.target;
        // A second call fails here because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvSeeRecords = null;
        target.tvWechat = null;
        target.tvFriends = null;
    }
}
