package com.hhixtech.lib.permissions;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.hhixtech.lib.R;
import com.hhixtech.lib.utils.SharedPreferencesUtil;

/**
 * Statement of the user agreement and privacy policy shown on first launch, before anything else is
 * done.
 * Tapping "User Agreement" calls confirm(111), "Privacy Policy" calls confirm(222); the caller
 * opens the page and the dialog stays; "Agree" records the consent (a boolean keyed by the package
 * name in the default SharedPreferences; the launch screen then no longer shows it), closes and
 * calls confirm(module); "Disagree" closes, calls cancle() and ends the start: the screen that
 * showed it closes. Neither Back nor tapping outside closes it.
 */
public class DeclareDialog extends Dialog {

    /** Module code of the user-agreement link. */
    public static final int MODULE_USER_AGREEMENT = 111;
    /** Module code of the privacy-policy link. */
    public static final int MODULE_PRIVACY = 222;

    private final String mAppName;
    private ConfirmListener mConfirmListener;
    private int mModule;

    public interface ConfirmListener {
        void confirm(int module);

        void cancle();
    }

    public DeclareDialog(Context context, String appName) {
        super(context);
        mAppName = appName;
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
    }

    public void setConfirmListener(ConfirmListener listener, int module) {
        mConfirmListener = listener;
        mModule = module;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lib_dialog_declare);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        TextView content = findViewById(R.id.lib_dialog_content);
        content.setText(buildContent());
        content.setMovementMethod(LinkMovementMethod.getInstance());
        content.setHighlightColor(Color.TRANSPARENT);

        findViewById(R.id.lib_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same key as Utils.getPackageName(): the app's package name
                SharedPreferencesUtil.saveValue(getContext(), getContext().getPackageName(), true);
                dismiss();
                if (mConfirmListener != null) {
                    mConfirmListener.confirm(mModule);
                }
            }
        });
        findViewById(R.id.lib_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mConfirmListener != null) {
                    mConfirmListener.cancle();
                }
                if (getOwnerActivity() != null) {
                    getOwnerActivity().finish();
                }
            }
        });
    }

    private CharSequence buildContent() {
        Context context = getContext();
        String user = context.getString(R.string.lib_dialog_declare_user);
        String privacy = context.getString(R.string.lib_dialog_declare_privacy);
        String text = context.getString(R.string.lib_dialog_declare_content, mAppName == null ? "" : mAppName, user, privacy);
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        int linkColor = ContextCompat.getColor(context, R.color.lib_view_blue);
        addLink(builder, text.indexOf(user), user.length(), MODULE_USER_AGREEMENT, linkColor);
        addLink(builder, text.indexOf(privacy), privacy.length(), MODULE_PRIVACY, linkColor);
        return builder;
    }

    private void addLink(SpannableStringBuilder builder, int start, int length, final int module, final int color) {
        if (start < 0) {
            return;
        }
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (mConfirmListener != null) {
                    mConfirmListener.confirm(module);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(false);
            }
        }, start, start + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
