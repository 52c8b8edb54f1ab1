/*
 * Offers up to three choices about behaviour items that already exist, using the shared common
 * layout. newInstance stores the message and a flag in the arguments. onCreateView relabels the
 * layout's OK button as the view-the-same-ones choice and uses its extra button for
 * add-only-the-different-ones, showing that button only when the flag is true. Every button closes
 * the dialog first and then calls its own listener method; with no listener it only closes. No
 * title is bound, so the title view keeps whatever the layout gives it.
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
 * Choice when the class already has the same behaviour items: view the same ones, add only the
 * different ones (shown only when some can be added), cancel.
 */
public class SameBehaviourDialog extends BaseLibDialog {

    private static final String KEY_CONTENT = "content";
    private static final String KEY_HAS_DIFFERENCE = "has_difference";

    private BtnClickListener mBtnClickListener;

    public interface BtnClickListener {
        void goToSameBehaviour();

        void onlyAddDifference();

        void onCancel();
    }

    public static SameBehaviourDialog newInstance(String content, boolean hasDifference) {
        SameBehaviourDialog dialog = new SameBehaviourDialog();
        Bundle args = new Bundle();
        args.putString(KEY_CONTENT, content);
        args.putBoolean(KEY_HAS_DIFFERENCE, hasDifference);
        dialog.setArguments(args);
        return dialog;
    }

    public SameBehaviourDialog setBtnClickListener(BtnClickListener listener) {
        mBtnClickListener = listener;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lib_dialog_common, container, false);
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        bindText((TextView) view.findViewById(R.id.lib_dialog_content), args.getString(KEY_CONTENT), 0);
        TextView same = view.findViewById(R.id.lib_dialog_ok);
        // The extra button is wired below even when it is hidden; a GONE view receives no taps.
        TextView difference = view.findViewById(R.id.lib_dialog_extra);
        same.setText(R.string.lib_dialog_same_go);
        difference.setText(R.string.lib_dialog_same_diff);
        // getBoolean returns false when the key is absent, so with missing arguments the extra
        // button stays hidden.
        difference.setVisibility(args.getBoolean(KEY_HAS_DIFFERENCE) ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.lib_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                if (mBtnClickListener != null) {
                    mBtnClickListener.onCancel();
                }
            }
        });
        same.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As in the other two handlers, dismiss comes before the callback, so the listener
                // runs after the close has been requested.
                dismissAllowingStateLoss();
                if (mBtnClickListener != null) {
                    mBtnClickListener.goToSameBehaviour();
                }
            }
        });
        difference.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                if (mBtnClickListener != null) {
                    mBtnClickListener.onlyAddDifference();
                }
            }
        });
        return view;
    }
}
