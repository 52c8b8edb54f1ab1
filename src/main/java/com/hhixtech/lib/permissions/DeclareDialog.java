package com.hhixtech.lib.permissions;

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
 * 首次启动时、在做任何事之前弹出的用户协议与隐私政策声明。
 * 点《用户协议》回调 confirm(111)，点《隐私政策》回调 confirm(222)，由调用方打开对应页面，弹窗留着；
 * 点“同意”记下已同意（默认 SharedPreferences 里以包名为键的 boolean，启动页据此不再弹出），
 * 关闭并回调 confirm(module)；点“不同意”关闭并回调 cancle()。返回键和点外面都不能关闭。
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
                // 用 Utils.getPackageName() 同一个键：应用的包名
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
