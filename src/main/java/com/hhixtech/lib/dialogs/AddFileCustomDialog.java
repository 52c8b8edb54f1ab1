/*
 * Shows a caller-built view at the bottom of the screen and hands Back to the caller. newInstance
 * stores the panel and the setters store the optional listeners. onCreateView wraps the panel in a
 * fresh frame, and the key listener sends Back to IClick, or dismisses when no IClick is set.
 * onDismiss forwards to the dismiss listener after the fragment's own handling.
 */
package com.hhixtech.lib.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Dialog that slides up from the bottom holding a panel the caller gives (e.g. the recording panel
 * NoticeAddFileView).
 * Back does not close it directly: it calls IClick.onBack() and the panel decides (e.g. first asks
 * whether to drop the recording).
 */
public class AddFileCustomDialog extends BaseLibDialog {

    private View mContentView;
    private DialogInterface.OnDismissListener mOnDismissListener;
    private IClick mIClick;

    public interface IClick {
        void onBack();
    }

    public static AddFileCustomDialog newInstance(View contentView) {
        AddFileCustomDialog dialog = new AddFileCustomDialog();
        dialog.mContentView = contentView;
        return dialog;
    }

    public AddFileCustomDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mOnDismissListener = listener;
        return this;
    }

    public AddFileCustomDialog setIClick(IClick iClick) {
        mIClick = iClick;
        return this;
    }

    @Override
    boolean showFromBottom() {
        return true;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Outside taps are ignored, so the panel closes only through Back or its own controls.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
                // Back acts on key-up only. The key-down is still consumed below, so the dialog's
                // built-in Back handling never cancels it before the panel decides.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    if (mIClick != null) {
                        mIClick.onBack();
                    } else {
                        dismissAllowingStateLoss();
                    }
                    return true;
                }
                // Returns true for the Back key-down as well, and false for any other key so those
                // keys keep their normal handling.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        if (mContentView != null) {
            // A view can have only one parent, so the panel is taken out of any earlier parent,
            // such as the frame of a previous view creation. Otherwise addView would throw.
            if (mContentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mContentView.getParent()).removeView(mContentView);
            }
            frame.addView(mContentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return frame;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The fragment's own dismissal runs first, then the caller's listener.
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }
}
