/*
 * Binds SurveyWebActivity's anonymous label, web view and progress bar by id, searching the decor
 * view or a given root, and nulls them on unbind.
 */
package com.renroria.bbteacher.ui.activitys.survey;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hhixtech.lib.views.X5WebView;
import com.renroria.bbteacher.R;

public class SurveyWebActivity_ViewBinding implements Unbinder {
	private SurveyWebActivity target;

	@UiThread
	public SurveyWebActivity_ViewBinding(SurveyWebActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public SurveyWebActivity_ViewBinding(SurveyWebActivity target, View source) {
		this.target = target;

		target.mAnonymous = Utils.findRequiredViewAsType(source, R.id.tv_anonymous, "field 'mAnonymous'", TextView.class);
		target.mWebView = Utils.findRequiredViewAsType(source, R.id.wv_web, "field 'mWebView'", X5WebView.class);
		target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_web, "field 'mProgressBar'", ProgressBar.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		SurveyWebActivity target = this.target;
		// Clearing target first makes a second unbind throw rather than null the fields twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mAnonymous = null;
		target.mWebView = null;
		target.mProgressBar = null;
	}
}
