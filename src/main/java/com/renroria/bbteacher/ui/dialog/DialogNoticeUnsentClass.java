/*
 * Shows a popup with a title, a message and either two action buttons or one single button, plus a
 * close icon. The single-button mode must be chosen before the view is created, because
 * onCreateView decides which buttons are visible. Title and content are copied in onResume.
 * onStart sizes the window to three quarters of the display width, and every click ends in
 * dismissal after forwarding the matching callback.
 */
package com.renroria.bbteacher.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.renroria.bbteacher.R;

public class DialogNoticeUnsentClass extends DialogFragment implements View.OnClickListener {

    private TextView mTvTitle;
    private TextView mTvContent;
    private TextView mBtnOK;
    private TextView mBtnNew;
    private TextView mBtnSingle;

    private BtnClickListener listener;

    /**
     * Read only in onCreateView; setting it after the view exists does not change which buttons
     * are shown.
     */
    private boolean isSingleBtn = false;

    /**
     * A null value for either string is shown as empty text.
     */
    private String strTitle;
    private String strContent;

    public void setStrTitle(String strTitle) {
        this.strTitle = strTitle;
    }

    public void setStrContent(String strContent) {
        this.strContent = strContent;
    }

    public void setBtnClickListener(BtnClickListener lis) {
        this.listener = lis;
    }

    /**
     * onNew is called by the new button; onOK is called by both the OK button and the single
     * button.
     */
    public interface BtnClickListener {
        void onNew();

        void onOK();
    }

    private ImageView ivClose;

    public void setSingleBtn(boolean singleBtn) {
        isSingleBtn = singleBtn;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootView = inflater.inflate(R.layout.hhix_dialog_notice_unsent, null);

        ivClose = (ImageView) rootView.findViewById(R.id.dialog_close);
        mTvTitle = (TextView) rootView.findViewById(R.id.tv_notice_title);
        mTvContent = (TextView) rootView.findViewById(R.id.tv_notice_content);
        mBtnOK = (TextView) rootView.findViewById(R.id.dialog_btn_ok);
        mBtnNew = (TextView) rootView.findViewById(R.id.dialog_btn_new);
        mBtnSingle = (TextView) rootView.findViewById(R.id.dialog_btn_single);

        // Hides the OK and new buttons and shows the single button, reporting each visibility
        // change to VdsAgent; all three buttons still get the click listener below.
        if (isSingleBtn) {
            mBtnNew.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mBtnNew, View.GONE);
            mBtnOK.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mBtnOK, View.GONE);
            mBtnSingle.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mBtnSingle, View.VISIBLE);
        }
        ivClose.setOnClickListener(this);
        mBtnOK.setOnClickListener(this);
        mBtnNew.setOnClickListener(this);
        mBtnSingle.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        mTvTitle.setText(strTitle == null ? "" : strTitle);
        mTvContent.setText(strContent == null ? "" : strContent);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            // Measures the activity's default display, so a display 720 pixels wide gives a
            // 540-pixel dialog width; the height wraps the content.
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            dialog.getWindow().setLayout((int) (dm.widthPixels * 0.75), LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);

        // The close icon matches no branch, so it only dismisses; without a listener, every button
        // just dismisses.
        if (listener != null) {
            if (v == mBtnOK) {
                listener.onOK();
            } else if (v == mBtnNew) {
                listener.onNew();
            } else if (v == mBtnSingle) {
                listener.onOK();
            }
        }
        dismiss();
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // Uses the same show path as the other dialogs here: open transition, VdsAgent add hook,
        // and a commit that allows state loss, returning the commit identifier.
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        VdsAgent.onFragmentTransactionAdd(transaction, this, tag, transaction.add(this, tag));
        return transaction.commitAllowingStateLoss();
    }
}
