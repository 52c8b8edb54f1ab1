/*
 * Connects PwdActivity's eleven view fields to the views of its layout and later releases them.
 * The constructor resolves each field by resource id inside a source view, checking that the view
 * exists and has the declared type. unbind sets every field back to null so the activity no longer
 * holds its views. Binding must happen before any of these fields is used, and unbind may run only
 * once per binding.
 */
package com.renroria.bbteacher.ui.activitys.userinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hhixtech.lib.views.ClearEditText;
import com.hhixtech.lib.views.SMSButton;
import com.renroria.bbteacher.R;

public class PwdActivity_ViewBinding implements Unbinder {
    private PwdActivity target;

    @UiThread
    public PwdActivity_ViewBinding(PwdActivity target) {
        // With no source given, the window's decor view is searched, so the activity's content
        // view must already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PwdActivity_ViewBinding(PwdActivity target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field when the id is absent from the layout
        // or the view has another class, so a layout change shows up at bind time instead of as a
        // later null.
        target.inputPhonenum = Utils.findRequiredViewAsType(source, R.id.input_phonenum, "field 'inputPhonenum'", ClearEditText.class);
        target.forgetLayout = Utils.findRequiredViewAsType(source, R.id.forget_layout, "field 'forgetLayout'", LinearLayout.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
        target.modifyLayout = Utils.findRequiredViewAsType(source, R.id.modify_layout, "field 'modifyLayout'", LinearLayout.class);
        target.inputVericode = Utils.findRequiredViewAsType(source, R.id.input_vericode, "field 'inputVericode'", ClearEditText.class);
        target.smsBtn = Utils.findRequiredViewAsType(source, R.id.sms_btn, "field 'smsBtn'", SMSButton.class);
        target.inputPwd = Utils.findRequiredViewAsType(source, R.id.input_pwd, "field 'inputPwd'", ClearEditText.class);
        target.cbShowPwd = Utils.findRequiredViewAsType(source, R.id.cb_show_pwd, "field 'cbShowPwd'", CheckBox.class);
        target.finishBtn = Utils.findRequiredViewAsType(source, R.id.finish_btn, "field 'finishBtn'", TextView.class);
        target.btnAudioCode = Utils.findRequiredViewAsType(source, R.id.btn_audio_code, "field 'btnAudioCode'", TextView.class);
        target.layoutAudioCode = Utils.findRequiredViewAsType(source, R.id.layout_audio_code, "field 'layoutAudioCode'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PwdActivity target = this.target;
        // A second unbind is rejected with IllegalStateException instead of being silently
        // repeated.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.inputPhonenum = null;
        target.forgetLayout = null;
        target.tvPhone = null;
        target.modifyLayout = null;
        target.inputVericode = null;
        target.smsBtn = null;
        target.inputPwd = null;
        target.cbShowPwd = null;
        target.finishBtn = null;
        target.btnAudioCode = null;
        target.layoutAudioCode = null;
    }
}
