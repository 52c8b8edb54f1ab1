/*
 * Two-button confirmation built on lib_dialog_common. newInstance puts the title, content and both
 * button texts into the arguments, and setColors adds optional colours there too. onCreateView
 * binds them and wires Cancel to onCancle and OK to onOK. Texts and colours are read from the
 * bundle only when the view is created.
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
 * Confirm dialog with two buttons (Cancel / OK). The title may be absent; a color of 0 uses the
 * default color.
 * A button first closes the dialog, then calls the listener.
 */
public class DialogDeleteConfirm extends BaseLibDialog {

    private static final String KEY_TITLE = "title";
    private static final String KEY_CONTENT = "content";
    private static final String KEY_CANCEL = "cancel";
    private static final String KEY_OK = "ok";
    private static final String KEY_COLORS = "colors";

    private BtnClickListener mBtnClickListener;

    public interface BtnClickListener {
        void onOK();

        void onCancle();
    }

    public static DialogDeleteConfirm newInstance(String title, CharSequence content, String cancelText, String okText) {
        DialogDeleteConfirm dialog = new DialogDeleteConfirm();
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        // Content is stored and read back as a CharSequence, so it is not reduced to a String here
        // as the other fields are.
        args.putCharSequence(KEY_CONTENT, content);
        args.putString(KEY_CANCEL, cancelText);
        args.putString(KEY_OK, okText);
        dialog.setArguments(args);
        return dialog;
    }

    /** Colours of title, content, cancel and OK; 0 keeps the default one. */
    public DialogDeleteConfirm setColors(int titleColor, int contentColor, int cancelColor, int okColor) {
        // Writes into the bundle that newInstance set, so it must be called on an instance from
        // newInstance. The array order is title, content, cancel, OK.
        getArguments().putIntArray(KEY_COLORS, new int[]{titleColor, contentColor, cancelColor, okColor});
        return this;
    }

    public DialogDeleteConfirm setBtnClickListener(BtnClickListener listener) {
        mBtnClickListener = listener;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lib_dialog_common, container, false);
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        int[] colors = args.getIntArray(KEY_COLORS);
        // Without setColors every entry is 0, which bindText and bindButton take as keeping the
        // layout colour.
        if (colors == null) {
            colors = new int[4];
        }
        // A null or empty title or content hides that view. A button given no text keeps its label
        // from the layout.
        bindText((TextView) view.findViewById(R.id.lib_dialog_title), args.getString(KEY_TITLE), colors[0]);
        bindText((TextView) view.findViewById(R.id.lib_dialog_content), args.getCharSequence(KEY_CONTENT), colors[1]);
        TextView cancel = view.findViewById(R.id.lib_dialog_cancel);
        TextView ok = view.findViewById(R.id.lib_dialog_ok);
        bindButton(cancel, args.getString(KEY_CANCEL), colors[2]);
        bindButton(ok, args.getString(KEY_OK), colors[3]);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For both buttons, closing happens before the listener runs.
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
