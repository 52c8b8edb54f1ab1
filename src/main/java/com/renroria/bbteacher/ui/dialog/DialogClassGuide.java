/*
 * Shows a frameless guide dialog whose OK and close buttons both just dismiss it, and reports each
 * dismissal to an optional listener. onStart sizes the window to three quarters of the app's
 * recorded screen width, with the height wrapping the content. show() commits while allowing state
 * loss, so it does not throw when called after the host has saved its state.
 */
package com.renroria.bbteacher.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hhixtech.lib.base.BaseApplication;
import com.renroria.bbteacher.R;

public class DialogClassGuide extends DialogFragment implements
        View.OnClickListener {

    private TextView mBtnOK;
    private BtnClickListener listener;
    private ImageView mBtnClose;

    /**
     * Called from onDismiss, so it fires for button taps and for any other way the dialog closes,
     * such as a back press.
     */
    public interface BtnClickListener {
        void dismiss();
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
        // Must run before the dialog's content view is set, because requesting a window feature
        // afterwards throws.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The view is inflated with a null parent, so the root's layout params are dropped and the
        // window size set in onStart decides the width.
        View view = inflater.inflate(R.layout.hhix_dialog_class_guide, null);
        mBtnOK = (TextView) view.findViewById(R.id.dialog_btn_ok);
        mBtnClose = (ImageView) view.findViewById(R.id.dialog_close);
        mBtnOK.setOnClickListener(this);
        mBtnClose.setOnClickListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = BaseApplication.getInstance().getScreenSize().screenWidth;
            // A width of zero or less means the screen size is unknown, and the window then keeps
            // the style's default size. For example, a 1080 px screen gives an 810 px wide dialog.
            if (width > 0) {
                Window mWindow = dialog.getWindow();
                if (mWindow != null) {
                    mWindow.setLayout((int) (width * 0.75),
                            WindowManager.LayoutParams.WRAP_CONTENT);
                }
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.dismiss();
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the analytics agent first. Both buttons share this handler, so no
        // view check is needed before dismissing.
        VdsAgent.onClick(this, v);
        dismiss();
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // Replaces the base show() so it can use commitAllowingStateLoss, and reports the add to
        // the analytics agent with the result of transaction.add. It returns the commit's back
        // stack id.
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        VdsAgent.onFragmentTransactionAdd(transaction, this, tag, transaction.add(this, tag));
        return transaction.commitAllowingStateLoss();
    }
}
