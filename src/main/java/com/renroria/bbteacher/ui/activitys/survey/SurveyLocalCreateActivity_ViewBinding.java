/*
 * Wires the seven @BindView fields of SurveyLocalCreateActivity to their views by id and clears
 * them again. The one-argument constructor searches the window's decor view, while the
 * two-argument form searches any given root; each lookup fails if the id is missing or has the
 * wrong type, naming the field in its message.
 */
package com.renroria.bbteacher.ui.activitys.survey;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hhixtech.lib.views.SwitchButton;
import com.renroria.bbteacher.R;

public class SurveyLocalCreateActivity_ViewBinding implements Unbinder {
	private SurveyLocalCreateActivity target;

	@UiThread
	public SurveyLocalCreateActivity_ViewBinding(SurveyLocalCreateActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public SurveyLocalCreateActivity_ViewBinding(SurveyLocalCreateActivity target, View source) {
		this.target = target;

		target.tvEndtime = Utils.findRequiredViewAsType(source, R.id.tv_endtime, "field 'tvEndtime'", TextView.class);
		target.endtimeLayout = Utils.findRequiredViewAsType(source, R.id.endtime_layout, "field 'endtimeLayout'", RelativeLayout.class);
		target.btnNoname = Utils.findRequiredViewAsType(source, R.id.btn_noname, "field 'btnNoname'", SwitchButton.class);
		target.tvClassCount = Utils.findRequiredViewAsType(source, R.id.tv_class_count, "field 'tvClassCount'", TextView.class);
		target.classList = Utils.findRequiredViewAsType(source, R.id.class_list, "field 'classList'", RecyclerView.class);
		target.addMemberLayout = Utils.findRequiredViewAsType(source, R.id.add_member_layout, "field 'addMemberLayout'", LinearLayout.class);
		target.ivHelp = Utils.findRequiredViewAsType(source, R.id.iv_help, "field 'ivHelp'", ImageView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		SurveyLocalCreateActivity target = this.target;
		// unbind works once: the target is dropped before the fields are nulled, so a second call
		// throws instead of touching a released activity.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Nulling every bound field lets the views be released with the activity.
		target.tvEndtime = null;
		target.endtimeLayout = null;
		target.btnNoname = null;
		target.tvClassCount = null;
		target.classList = null;
		target.addMemberLayout = null;
		target.ivHelp = null;
	}
}
