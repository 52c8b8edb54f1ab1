/*
 * Shows a frameless popup that announces the points gained and a task description, with a records
 * button and a close icon. Callers set the points, the text and the listener before showing it.
 * onResume copies the stored values into the views, and onStart sizes the window to three quarters
 * of the screen width. Any button click dismisses the dialog, after calling gotoRecords when that
 * applies.
 */
package com.renroria.bbteacher.ui.dialog;

import android.app.Dialog;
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

public class DialogGetPoints extends DialogFragment implements View.OnClickListener {

    /**
     * Optional; when it is null, clicks still dismiss the dialog but nothing is forwarded.
     */
    private BtnClickListener listener;
    private TextView mBtnRecords;
    private ImageView mBtnClose;
    private TextView mTvPoints;
    private int points = 0;

    private TextView tv_task;
    private String taskDesc = "";

    public void setBtnClickListener(BtnClickListener lis) {
        this.listener = lis;
    }

    public interface BtnClickListener {
        void gotoRecords();
    }

    /**
     * Read in onResume, as the task text is, so values set before the dialog resumes are the ones
     * shown; null task text appears empty.
     */
    public void setPoints(int points) {
        this.points = points;
    }

    public void setTaskDesc(String taskDesc) {
        this.taskDesc = taskDesc;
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
        View rootView = inflater.inflate(R.layout.hhix_dialog_get_points, null);

        mBtnRecords = (TextView) rootView.findViewById(R.id.btn_records);
        mBtnClose = (ImageView) rootView.findViewById(R.id.dialog_close);
        mTvPoints = (TextView) rootView.findViewById(R.id.tv_points);
        tv_task = rootView.findViewById(R.id.tv_task);
        mBtnRecords.setOnClickListener(this);
        mBtnClose.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Uses the application's stored screen width; at zero or below, the window keeps its
            // styled size. For example, 1080 pixels gives a width of 810.
            int iPhoneWidth = BaseApplication.getInstance().getScreenSize().screenWidth;
            if (iPhoneWidth > 0) {
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setLayout((int) (iPhoneWidth * 0.75), WindowManager.LayoutParams.WRAP_CONTENT);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Negative points skip this update and keep the layout's own text.
        if (points >= 0) {
            mTvPoints.setText("+" + points);
        }

        tv_task.setText(taskDesc == null ? "" : taskDesc);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);

        // Both the records button and the close icon land here; only the records button calls
        // gotoRecords, and either one dismisses.
        if (listener != null) {
            if (v == mBtnRecords) {
                listener.gotoRecords();
            }
        }
        dismiss();
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // Adds the fragment with an open transition, reports the add to VdsAgent, and commits
        // allowing state loss so that showing after the state is saved does not throw; returns the
        // commit identifier.
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        VdsAgent.onFragmentTransactionAdd(transaction, this, tag, transaction.add(this, tag));
        return transaction.commitAllowingStateLoss();
    }
}
