/*
 * Asks whether to update now, showing the text passed to newInstance under a fixed title string.
 * The content travels through the arguments, while the title comes from a string resource in
 * onCreateView. Both buttons close the dialog first and then call the matching listener method.
 * With no listener set, the buttons only close the dialog.
 */
package com.hhixtech.lib.dialogs;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hhixtech.lib.R;

/**
 * Update confirm dialog: shows the release notes; "Update now" calls onOK (starts the download),
 * "Later" calls onCancle.
 * It cannot be closed by tapping outside or by Back; one of the two must be chosen.
 */
public class ProgressDialog extends BaseLibDialog {

    private static final String KEY_CONTENT = "content";

    private BtnClickListener mBtnClickListener;

    public interface BtnClickListener {
        void onOK();

        void onCancle();
    }

    public static ProgressDialog newInstance(String content) {
        ProgressDialog dialog = new ProgressDialog();
        Bundle args = new Bundle();
        args.putString(KEY_CONTENT, content);
        dialog.setArguments(args);
        // Set at creation so the dialog cannot be cancelled; it closes only through its two
        // buttons.
        dialog.setCancelable(false);
        return dialog;
    }

    public ProgressDialog setBtnClickListener(BtnClickListener listener) {
        mBtnClickListener = listener;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lib_dialog_common, container, false);
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        bindText((TextView) view.findViewById(R.id.lib_dialog_title), getString(R.string.lib_dialog_update_title), 0);
        TextView content = view.findViewById(R.id.lib_dialog_content);
        bindText(content, args.getString(KEY_CONTENT), 0);
        // Aligned to the start so multi-line release notes read as a block instead of following
        // the layout's gravity.
        content.setGravity(android.view.Gravity.START);
        TextView cancel = view.findViewById(R.id.lib_dialog_cancel);
        TextView ok = view.findViewById(R.id.lib_dialog_ok);
        cancel.setText(R.string.lib_dialog_update_later);
        ok.setText(R.string.lib_dialog_update_now);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal is requested before the callback, in the same order the OK button
                // uses.
                dismissAllowingStateLoss();
                if (mBtnClickListener != null) {
                    mBtnClickListener.onCancle();
                }
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                if (mBtnClickListener != null) {
                    mBtnClickListener.onOK();
                }
            }
        });
        return view;
    }
}
