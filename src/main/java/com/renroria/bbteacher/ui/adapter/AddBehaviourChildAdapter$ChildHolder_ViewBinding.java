/*
 * Attaches the four views of one behaviour list row to a ChildHolder's fields and clears them
 * again; a failed lookup or a second unbind ends in an exception.
 */
package com.renroria.bbteacher.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renroria.bbteacher.R;

/**
 * Binds the views of a ChildHolder to its fields.
 */
public class AddBehaviourChildAdapter$ChildHolder_ViewBinding implements Unbinder {
	private AddBehaviourChildAdapter.ChildHolder target;

	@UiThread
	public AddBehaviourChildAdapter$ChildHolder_ViewBinding(AddBehaviourChildAdapter.ChildHolder target, View source) {
		this.target = target;

		// Lookups search only the row's own view, so the ids must be in the inflated item layout;
		// cbItemVirtual is taken as an ImageView, matching its declared field type.
		target.ivItemCommentIcon = Utils.findRequiredViewAsType(source, R.id.iv_item_comment_icon, "field 'ivItemCommentIcon'", ImageView.class);
		target.tvItemComment = Utils.findRequiredViewAsType(source, R.id.tv_item_comment, "field 'tvItemComment'", TextView.class);
		target.tvItemCommentPoint = Utils.findRequiredViewAsType(source, R.id.tv_item_comment_point, "field 'tvItemCommentPoint'", TextView.class);
		target.cbItemVirtual = Utils.findRequiredViewAsType(source, R.id.cb_item_virtual, "field 'cbItemVirtual'", ImageView.class);
	}

	@CallSuper
	@Override
	public void unbind() {
		AddBehaviourChildAdapter.ChildHolder target = this.target;
		// The target reference is dropped before the fields are nulled, so a repeated call hits
		// this check.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.ivItemCommentIcon = null;
		target.tvItemComment = null;
		target.tvItemCommentPoint = null;
		target.cbItemVirtual = null;
	}
}
