/*
 * Shows a frameless single-button dialog whose title and body come from strings set through the
 * two setters. The text is applied in onResume, so values set before showing appear once the
 * dialog resumes, and values changed while it is paused appear when it resumes again. The window
 * is three quarters of the app's recorded screen width, and the OK button only dismisses.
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
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hhixtech.lib.base.BaseApplication;
import com.renroria.bbteacher.R;

public class DialogCreateClassGuide extends DialogFragment implements
        View.OnClickListener {

    private TextView mBtnOK;
    private TextView mTvTitle;
    private TextView mTvContent;

    /**
     * Either string may be null and is then shown as empty text.
     */
    private String strTitle;
    private String strContent;
    public void setStrTitle(String strTitle) {
        this.strTitle = strTitle;
    }
    public void setStrContent(String strContent) {
        this.strContent = strContent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Must run before the dialog's content view is set. The null parent means the window size
        // from onStart decides the width.
        View view = inflater.inflate(R.layout.dialog_create_class_guide, null);
        mBtnOK = (TextView) view.findViewById(R.id.dialog_btn_ok);
        mBtnOK.setOnClickListener(this);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mTvContent = (TextView) view.findViewById(R.id.tv_content);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = BaseApplication.getInstance().getScreenSize().screenWidth;
            // Resizing is skipped when the recorded width is not positive. Otherwise 1440 px gives
            // a 1080 px wide window with wrapped height.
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
    public void onResume() {
        super.onResume();
        // Runs after the views exist, so the setters only store values and never touch views that
        // may not be created yet.
        mTvTitle.setText((null != strTitle) ? strTitle : "");
        mTvContent.setText((null != strContent) ? strContent : "");
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Only defers to the base class, and no one is notified of the dismissal.
        super.onDismiss(dialog);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the analytics agent before dismissing.
        VdsAgent.onClick(this, v);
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
