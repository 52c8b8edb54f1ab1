/*
 * Turns a list of per-class clock-in counts into one text block and shows it in the shared
 * lib_dialog_common layout with a fixed title and confirm label. newInstance builds the text once
 * and keeps it in the fragment arguments. onCreateView reads it back and wires the two buttons,
 * each closing the dialog before notifying the listener.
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
import com.hhixtech.lib.reconsitution.entity.ClassClockInNumBean;

import java.util.List;

/**
 * Conflict notice before publishing a clock-in: lists the classes that already have running
 * clock-ins and how many. "Publish anyway" calls onOK, "Cancel" calls onCancel.
 */
public class DialogClockInConflict extends BaseLibDialog {

    private static final String KEY_CONTENT = "content";

    private BtnClickListener mBtnClickListener;

    public interface BtnClickListener {
        void onOK();

        void onCancel();
    }

    /**
     * Each non-null bean gives one line, class_name, "：", num, then "个打卡", with lines joined by
     * newlines. Beans A with 2 and B with 3 give "A：2个打卡\nB：3个打卡". A null or empty list gives an
     * empty string, and bindText then hides the content view.
     */
    public static DialogClockInConflict newInstance(List<ClassClockInNumBean> classes) {
        StringBuilder content = new StringBuilder();
        if (classes != null) {
            for (ClassClockInNumBean bean : classes) {
                // Null entries are skipped without leaving an empty line behind.
                if (bean == null) {
                    continue;
                }
                if (content.length() > 0) {
                    content.append('\n');
                }
                content.append(bean.class_name == null ? "" : bean.class_name)
                        .append("：").append(bean.num).append("个打卡");
            }
        }
        DialogClockInConflict dialog = new DialogClockInConflict();
        Bundle args = new Bundle();
        args.putString(KEY_CONTENT, content.toString());
        dialog.setArguments(args);
        return dialog;
    }

    public DialogClockInConflict setBtnClickListener(BtnClickListener listener) {
        mBtnClickListener = listener;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lib_dialog_common, container, false);
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        bindText((TextView) view.findViewById(R.id.lib_dialog_title), getString(R.string.lib_dialog_clock_conflict_title), 0);
        bindText((TextView) view.findViewById(R.id.lib_dialog_content), args.getString(KEY_CONTENT), 0);
        TextView ok = view.findViewById(R.id.lib_dialog_ok);
        // Only the confirm label is replaced; the cancel button keeps the layout's text.
        ok.setText(R.string.lib_dialog_clock_conflict_ok);
        view.findViewById(R.id.lib_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss comes before the callback, so anything the listener opens appears after
                // this dialog has closed.
                dismissAllowingStateLoss();
                if (mBtnClickListener != null) {
                    mBtnClickListener.onCancel();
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
