/*
 * Shows a notice with a single button, using the shared common layout. newInstance puts the title,
 * the content (kept as a CharSequence, unlike the title) and the button text into the arguments.
 * setColors adds a two-slot colour array to the same Bundle. onCreateView reads all of these back
 * and hides the layout's cancel button, so setColors must run before the view is built to have any
 * effect.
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
 * Notice dialog with one button. The button reads "Got it" by default; it closes the dialog, then
 * calls back (the listener may be null).
 */
public class DialogSingleBtn extends BaseLibDialog {

    private static final String KEY_TITLE = "title";
    private static final String KEY_CONTENT = "content";
    private static final String KEY_BTN = "btn";
    private static final String KEY_COLORS = "colors";

    private BtnClickListener mBtnClickListener;

    public interface BtnClickListener {
        void onOK();
    }

    public static DialogSingleBtn newInstance(String title, CharSequence content, String btnText) {
        DialogSingleBtn dialog = new DialogSingleBtn();
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putCharSequence(KEY_CONTENT, content);
        args.putString(KEY_BTN, btnText);
        dialog.setArguments(args);
        return dialog;
    }

    /** Colours of content and button; 0 keeps the default one. */
    public DialogSingleBtn setColors(int contentColor, int btnColor) {
        // Writes into the arguments that newInstance created. The array is read only in
        // onCreateView, so calling this after the view exists changes nothing on screen.
        getArguments().putIntArray(KEY_COLORS, new int[]{contentColor, btnColor});
        return this;
    }

    public DialogSingleBtn setBtnClickListener(BtnClickListener listener) {
        mBtnClickListener = listener;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lib_dialog_common, container, false);
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        int[] colors = args.getIntArray(KEY_COLORS);
        // Without setColors the array is {0, 0}. Slot 0 goes to the content text and slot 1 to the
        // button.
        if (colors == null) {
            colors = new int[2];
        }
        bindText((TextView) view.findViewById(R.id.lib_dialog_title), args.getString(KEY_TITLE), 0);
        bindText((TextView) view.findViewById(R.id.lib_dialog_content), args.getCharSequence(KEY_CONTENT), colors[0]);
        view.findViewById(R.id.lib_dialog_cancel).setVisibility(View.GONE);
        TextView ok = view.findViewById(R.id.lib_dialog_ok);
        // The default label is set first, and bindButton then receives the caller's text and the
        // button colour.
        ok.setText(R.string.lib_dialog_i_know);
        bindButton(ok, args.getString(KEY_BTN), colors[1]);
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
