/*
 * Text prompt on lib_dialog_common: the content view is hidden and the input box shown, optionally
 * prefilled. With needContent set, OK stays disabled while the trimmed input is empty, and a click
 * in that state is ignored. Otherwise OK passes back the trimmed text, which may be empty. Cancel
 * only dismisses, with no callback, and onStart asks for the soft keyboard once the window is up.
 */
package com.hhixtech.lib.dialogs;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.hhixtech.lib.R;

/**
 * Dialog with an input box (new folder, rename file). OK passes back the text with leading and
 * trailing spaces trimmed.
 * When needContent is true, an empty input cannot be confirmed.
 */
public class DialogInput extends BaseLibDialog {

    private static final String KEY_TITLE = "title";
    private static final String KEY_HINT = "hint";
    private static final String KEY_CONTENT = "content";
    private static final String KEY_NEED_CONTENT = "need_content";

    private InputDialogBtnClick mBtnClick;

    public interface InputDialogBtnClick {
        void onClick(String text);
    }

    public static DialogInput newInstance(String title, String hint, String content, boolean needContent) {
        DialogInput dialog = new DialogInput();
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putString(KEY_HINT, hint);
        args.putString(KEY_CONTENT, content);
        args.putBoolean(KEY_NEED_CONTENT, needContent);
        dialog.setArguments(args);
        return dialog;
    }

    public DialogInput setInputDialogBtnClick(InputDialogBtnClick btnClick) {
        mBtnClick = btnClick;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lib_dialog_common, container, false);
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        final boolean needContent = args.getBoolean(KEY_NEED_CONTENT);
        bindText((TextView) view.findViewById(R.id.lib_dialog_title), args.getString(KEY_TITLE), 0);
        view.findViewById(R.id.lib_dialog_content).setVisibility(View.GONE);
        final EditText input = view.findViewById(R.id.lib_dialog_input);
        final TextView ok = view.findViewById(R.id.lib_dialog_ok);
        input.setVisibility(View.VISIBLE);
        input.setHint(args.getString(KEY_HINT));
        // The prefill goes in before the watcher is added, so it never triggers the watcher. The
        // cursor is placed at its end.
        String content = args.getString(KEY_CONTENT);
        if (!TextUtils.isEmpty(content)) {
            input.setText(content);
            input.setSelection(content.length());
        }
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-evaluated on every edit when needContent is set: "  " trims to empty and
                // disables OK, while " a " enables it.
                ok.setEnabled(!needContent || s.toString().trim().length() > 0);
            }
        });
        // The initial state is set by hand because the watcher fires only on later edits. When
        // needContent is true, an empty or absent prefill starts with OK disabled.
        ok.setEnabled(!needContent || input.getText().toString().trim().length() > 0);
        // Focus goes to the input so the keyboard requested in onStart types into it.
        input.requestFocus();
        view.findViewById(R.id.lib_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                // A second check at click time, independent of the button's enabled state.
                if (needContent && text.isEmpty()) {
                    return;
                }
                dismissAllowingStateLoss();
                if (mBtnClick != null) {
                    mBtnClick.onClick(text);
                }
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // SOFT_INPUT_STATE_VISIBLE shows the keyboard when the window takes focus. It is set
            // after super.onStart, so the base transparent-window setup has already run.
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }
}
