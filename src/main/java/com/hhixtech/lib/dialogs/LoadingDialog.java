/*
 * Shows a spinner with a message and can end with a success or failure icon before closing itself.
 * Content and loading type live in the arguments, so setContent and setLoadingType update them
 * whether or not the view exists yet. onCreateView and onDismiss read those values back. setState
 * swaps the spinner for the state icon and posts a delayed dismiss on a main-looper Handler.
 * onDismiss clears that Handler and passes the type to the listener once.
 */
package com.hhixtech.lib.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hhixtech.lib.R;

/**
 * Loading dialog. At the end, {@link #setState} shows success or failure with a line of text, and
 * the dialog closes by itself shortly after.
 * With a LoadingDismissListener, Back cancels it; whenever the dialog closes (cancelled or
 * finished) the listener gets the current loadingType, so the caller stops the matching task (1
 * upload, 2 video compression).
 */
public class LoadingDialog extends BaseLibDialog {

    private static final String KEY_CONTENT = "content";
    private static final String KEY_TYPE = "type";
    /** How long the end state stays on screen. */
    private static final long STATE_SHOW_MILLIS = 1000;

    private LoadingDismissListener mDismissListener;
    private TextView mTextView;
    private View mProgress;
    private ImageView mStateView;
    /**
     * Bound to the main looper, so the delayed dismiss from setState runs on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /** End states passed to DialogUtils.updateLoadingState. */
    public static final class StateLoadingDialog {
        public static final int success = 1;
        public static final int fail = 2;

        private StateLoadingDialog() {
        }
    }

    public interface LoadingDismissListener {
        void onDisMissListener(int state);
    }

    public static LoadingDialog newInstance(String content, int loadingType) {
        LoadingDialog dialog = new LoadingDialog();
        Bundle args = new Bundle();
        args.putString(KEY_CONTENT, content);
        args.putInt(KEY_TYPE, loadingType);
        dialog.setArguments(args);
        // Starts as not cancellable. setLoadingDismissListener switches this on, and passing null
        // turns it back off.
        dialog.setCancelable(false);
        return dialog;
    }

    public LoadingDialog setLoadingDismissListener(LoadingDismissListener listener) {
        mDismissListener = listener;
        setCancelable(listener != null);
        return this;
    }

    public void setContent(String content) {
        // Also stored in the arguments, so a view built later shows the latest text. The visible
        // view is updated only once onCreateView has found it.
        getArguments().putString(KEY_CONTENT, content);
        if (mTextView != null) {
            mTextView.setText(content);
        }
    }

    public void setLoadingType(int loadingType) {
        getArguments().putInt(KEY_TYPE, loadingType);
    }

    /** Shows the end state with its text, then closes. */
    public void setState(int state, String content) {
        setContent(content);
        // mProgress is null before onCreateView, so the icons switch only when the view exists,
        // while the delayed dismiss is posted either way. Any state other than success shows the
        // fail icon.
        if (mProgress != null) {
            mProgress.setVisibility(View.GONE);
            mStateView.setVisibility(View.VISIBLE);
            mStateView.setImageResource(state == StateLoadingDialog.success
                    ? R.drawable.lib_dialog_state_success : R.drawable.lib_dialog_state_fail);
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissAllowingStateLoss();
            }
        }, STATE_SHOW_MILLIS);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lib_dialog_loading, container, false);
        mTextView = view.findViewById(R.id.lib_dialog_loading_text);
        mProgress = view.findViewById(R.id.lib_dialog_progress);
        mStateView = view.findViewById(R.id.lib_dialog_state);
        String content = getArguments() == null ? null : getArguments().getString(KEY_CONTENT);
        if (content != null) {
            mTextView.setText(content);
        }
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(false);
        }
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Drops a pending dismiss posted by setState, so it cannot fire after the dialog has
        // already closed.
        mHandler.removeCallbacksAndMessages(null);
        if (mDismissListener != null) {
            // The listener is cleared before it is called, so a second onDismiss reports nothing.
            // When there are no arguments, the type reported is 0.
            LoadingDismissListener listener = mDismissListener;
            mDismissListener = null;
            listener.onDisMissListener(getArguments() == null ? 0 : getArguments().getInt(KEY_TYPE));
        }
    }
}
