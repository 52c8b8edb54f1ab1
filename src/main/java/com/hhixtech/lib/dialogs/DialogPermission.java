/*
 * Shows a permission notice with a title and message taken from its arguments, using the shared
 * common layout. newInstance stores both strings in the fragment's arguments, setBtnClickListener
 * chains after it, and onCreateView reads them back when the view is built. Only the confirm
 * button reaches the listener; the cancel button just closes the dialog.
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
 * Explains a missing permission (e.g. notifications); "Go to settings" calls onOK, "Cancel" only
 * closes.
 */
public class DialogPermission extends BaseLibDialog {

    private static final String KEY_TITLE = "title";
    private static final String KEY_CONTENT = "content";

    private BtnClickListener mBtnClickListener;

    public interface BtnClickListener {
        void onOK();
    }

    public static DialogPermission newInstance(String title, String content) {
        DialogPermission dialog = new DialogPermission();
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putString(KEY_CONTENT, content);
        dialog.setArguments(args);
        return dialog;
    }

    public DialogPermission setBtnClickListener(BtnClickListener listener) {
        mBtnClickListener = listener;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lib_dialog_common, container, false);
        // A missing arguments Bundle is replaced by an empty one, so both getString calls yield
        // null instead of throwing.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        bindText((TextView) view.findViewById(R.id.lib_dialog_title), args.getString(KEY_TITLE), 0);
        bindText((TextView) view.findViewById(R.id.lib_dialog_content), args.getString(KEY_CONTENT), 0);
        view.findViewById(R.id.lib_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        // The shared layout's OK button is relabelled here. Its click closes the dialog first and
        // then calls onOK; with no listener set it behaves like cancel.
        TextView ok = view.findViewById(R.id.lib_dialog_ok);
        ok.setText(R.string.lib_dialog_permission_go);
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
