/*
 * Shows a frameless dialog confirming that the invitation succeeded. Its single action copies an
 * invitation message to the clipboard and then asks the listener to open an app. After sizing the
 * window to three quarters of the display width, onStart posts a step that sets the middle area's
 * height from the laid-out content height. The copied text is a built-in message unless a stored
 * preference overrides it.
 */
package com.renroria.bbteacher.ui.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hhixtech.lib.base.BaseApplication;
import com.hhixtech.lib.utils.DensityUtils;
import com.hhixtech.lib.utils.SharedPreferencesUtil;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.utils.behaviour.BehaviourUtils;
import com.renroria.bbteacher.R;

public class DialogClassInviteSuccess extends DialogFragment implements
        View.OnClickListener {
    private LinearLayout dialog_btn_single;
    private ImageView ivClose;
    private BtnClickListener listener;
    private RelativeLayout content_layout;
    private View layout_mid;

    /**
     * Called only from the main button, and only after the text has been copied.
     */
    public interface BtnClickListener {
        void openApp();
    }

    public void setBtnClickListener(BtnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_class_invite_success, null);
        content_layout = (RelativeLayout) view.findViewById(R.id.content_layout);
        layout_mid = view.findViewById(R.id.layout_mid);
        ivClose = (ImageView) view.findViewById(R.id.dialog_close);
        dialog_btn_single = (LinearLayout) view.findViewById(R.id.dialog_btn_single);
        ivClose.setOnClickListener(this);
        dialog_btn_single.setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Counted again on every resume.
        BehaviourUtils.track("class_dialog_yaoqingsuccess");
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Three quarters of the display width, so 1080 px gives 810 px, with the height
            // wrapping the content.
            dialog.getWindow().setLayout((int) (dm.widthPixels * 0.75),
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }
        // Middle area fills whatever height remains once the content is laid out
        content_layout.post(new Runnable() {
            @Override
            public void run() {
                // Posting waits until layout has run, so getHeight() returns the measured height
                // instead of 0.
                if (content_layout != null) {
                    // The middle area gets the content height minus 254 dp. For example, a 1000 px
                    // layout at density 3 gives 1000 - 762 = 238 px.
                    int height = content_layout.getHeight() - DensityUtils.dp2px(BaseApplication.getInstance(), 254.0f);
                    ViewGroup.LayoutParams layoutParams = layout_mid.getLayoutParams();
                    layoutParams.height = height;
                    layout_mid.setLayoutParams(layoutParams);
                }
            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The close button skips straight to dismiss without copying. The main button path also
        // needs an attached activity to reach the clipboard service.
        if (v == dialog_btn_single && getActivity() != null) {
            String shareContent = "【说明】各位家长，现邀请您注册并加入我的电子班级，一起见证孩子成长的精彩瞬间。\n\n"
                    + "请按以下步骤操作：\n"
                    + "1.点击上方↑的链接加入班级\n"
                    + "2.前往各大应用商店下载并登录【示例家长端】\n\n"
                    + "完成上面的操作您就可以查看老师们发布的通知、打卡活动和孩子的照片啦！\n"
                    + "（不会操作可以看这里：https://guide.example/invite）";
            // A value stored under class_invite_content replaces the built-in text, which serves
            // only as the fallback.
            shareContent = SharedPreferencesUtil.getStringValue(BaseApplication.getInstance(), "class_invite_content", shareContent);
            ClipboardManager cm = (ClipboardManager)
                    getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("label", shareContent);
            // Without a clipboard service nothing is copied, yet the success toast, tracking and
            // listener call still follow.
            if (cm != null) {
                cm.setPrimaryClip(mClipData);
            }
            ToastUtils.show("复制成功");
            BehaviourUtils.track("class_dialog_yaoqinggo");
            if (listener != null) {
                listener.openApp();
            }
        }
        // Both buttons end here.
        dismiss();
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // Commits while allowing state loss, so showing after the host has saved its state does
        // not throw. It returns the back stack id.
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        VdsAgent.onFragmentTransactionAdd(transaction, this, tag, transaction.add(this, tag));
        return transaction.commitAllowingStateLoss();
    }
}
