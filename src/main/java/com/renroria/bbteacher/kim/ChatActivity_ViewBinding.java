/*
 * Wires ChatActivity's header views into its fields and sends clicks on the back, more and cancel
 * views to the single handler onViewClicked, which gets the clicked view to tell them apart. The
 * one-argument constructor looks up views in the window's decor view, and unbind undoes every
 * field and listener exactly once.
 */
package com.renroria.bbteacher.kim;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renroria.bbteacher.R;

/**
 * Binds ChatActivity's views and click handlers by view id. Every view here is required, so a
 * layout missing one of these ids, or holding it as a view of another type, fails when binding.
 */
public class ChatActivity_ViewBinding implements Unbinder {
    /**
     * Nulled in unbind so that a second unbind hits the check and throws instead of clearing
     * twice.
     */
    private ChatActivity target;

    /**
     * The clickable views are kept so unbind can detach their listeners.
     */
    private View view2131361937;
    private View view2131361938;
    private View view2131362091;

    @UiThread
    public ChatActivity_ViewBinding(ChatActivity target) {
        // The lookups search the whole decor view, so this must run after the activity's content
        // view is set, or the required views are not found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChatActivity_ViewBinding(final ChatActivity target, View source) {
        this.target = target;

        View view;
        // The untyped view is fetched first, then cast, because the same view object is also
        // stored and given a click listener.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        view2131361937 = view;
        // The debouncing listener keeps a quick double tap from calling onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // tvTitle, tvMore and tvClassTag get no listener, so unbind only nulls their fields.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_more, "field 'ivMore' and method 'onViewClicked'");
        target.ivMore = Utils.castView(view, R.id.iv_more, "field 'ivMore'", ImageView.class);
        view2131361938 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
        target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        view2131362091 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
        target.tvClassTag = Utils.findRequiredViewAsType(source, R.id.tv_class_tag, "field 'tvClassTag'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, any code in the activity that still uses these fields gets a
        // NullPointerException, so unbind has to come at the end of the activity's life.
        target.ivBack = null;
        target.tvTitle = null;
        target.ivMore = null;
        target.tvCancel = null;
        target.tvMore = null;
        target.tvClassTag = null;

        // Clearing listeners stops the views from reaching the target through this binding after
        // unbind.
        view2131361937.setOnClickListener(null);
        view2131361937 = null;
        view2131361938.setOnClickListener(null);
        view2131361938 = null;
        view2131362091.setOnClickListener(null);
        view2131362091 = null;
    }
}
