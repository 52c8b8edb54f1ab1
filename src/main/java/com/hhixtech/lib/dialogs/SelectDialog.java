/*
 * Shows a title above a list supplied by the caller, with cancel and confirm buttons. newInstance
 * keeps the title in the arguments but holds the adapter and the divider in plain fields, and
 * takes cancelable as a parameter. onCreateView hides the content text, reveals the list, gives it
 * a vertical linear layout manager and attaches the caller's adapter. Neither button closes the
 * dialog, so the caller must dismiss it, and with no listener both buttons do nothing.
 */
package com.hhixtech.lib.dialogs;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hhixtech.lib.R;

/**
 * Pick one item from a list (e.g. a receipt option), then confirm. The caller gives the list's
 * adapter and divider; the buttons only call back; the caller closes the dialog
 * (DialogUtils.dismissSelectDialog).
 */
public class SelectDialog extends BaseLibDialog {

    private static final String KEY_TITLE = "title";

    private RecyclerView.Adapter mAdapter;
    private RecyclerView.ItemDecoration mDecoration;
    private SelectClickListener mSelectClickListener;

    public interface SelectClickListener {
        void onSureClick();

        void onCancelClick();
    }

    public static SelectDialog newInstance(String title, RecyclerView.Adapter adapter, RecyclerView.ItemDecoration decoration, boolean cancelable) {
        SelectDialog dialog = new SelectDialog();
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        dialog.setArguments(args);
        // The adapter and divider are held in fields rather than the arguments, and onCreateView
        // reads them from there.
        dialog.mAdapter = adapter;
        dialog.mDecoration = decoration;
        dialog.setCancelable(cancelable);
        return dialog;
    }

    public SelectDialog setSelectClickListener(SelectClickListener listener) {
        mSelectClickListener = listener;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lib_dialog_common, container, false);
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        bindText((TextView) view.findViewById(R.id.lib_dialog_title), args.getString(KEY_TITLE), 0);
        view.findViewById(R.id.lib_dialog_content).setVisibility(View.GONE);
        RecyclerView list = view.findViewById(R.id.lib_dialog_list);
        list.setVisibility(View.VISIBLE);
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // A null decoration means no divider is added; the adapter is set exactly as it was given.
        if (mDecoration != null) {
            list.addItemDecoration(mDecoration);
        }
        list.setAdapter(mAdapter);
        view.findViewById(R.id.lib_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only forwards the tap. The dialog stays open until the caller closes it.
                if (mSelectClickListener != null) {
                    mSelectClickListener.onCancelClick();
                }
            }
        });
        view.findViewById(R.id.lib_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectClickListener != null) {
                    mSelectClickListener.onSureClick();
                }
            }
        });
        return view;
    }
}
