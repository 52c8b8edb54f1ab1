package com.hhixtech.lib.utils;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.hhixtech.lib.R;
import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.entity.CommentEntity;
import com.hhixtech.lib.httpapi.HttpApiUtils;
import com.hhixtech.lib.httpapi.ProxyInfo;
import com.hhixtech.lib.httpapi.ResultModelCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * Comment input. A comment box at the bottom of the screen, over the keyboard, for replying to a
 * comment on a clock-in answer ({@link #showCommentView}) or on a task answer
 * ({@link #showTaskCommentView}). Sending posts the trimmed text with the answer's reply_id and,
 * when replying to a comment, its comment_id:
 * clock-in {@code POST v1/api/call/comment}, task {@code POST v1/api/notify/comment}, params
 * reply_id, comment_id, content; the reply's data is the new comment.
 */
public class ClockInCommentUtil {
    private static final String TAG = "ClockInCommentUtil";
    private static final String CLOCK_IN_COMMENT_URL = "v1/api/call/comment";
    private static final String TASK_COMMENT_URL = "v1/api/notify/comment";

    private final BaseActivity mActivity;
    private final DialogUtils mProgressDialog;
    private final ICommentCallback mCallback;

    private Dialog mDialog;
    private EditText mEditText;
    private String mHint;
    private String mUrl;
    private String mReplyId;
    private String mCommentId;
    private int mKeyboardHeight = 0;
    private ViewTreeObserver.OnGlobalLayoutListener mKeyboardListener;

    public ClockInCommentUtil(BaseActivity activity, DialogUtils progressDialog, ICommentCallback callback) {
        mActivity = activity;
        mProgressDialog = progressDialog;
        mCallback = callback;
    }

    /**
     * Opens the box for a comment on a clock-in answer.
     */
    public void showCommentView(String replyId, String commentId) {
        show(CLOCK_IN_COMMENT_URL, replyId, commentId);
    }

    /**
     * Opens the box for a comment on a task answer.
     */
    public void showTaskCommentView(String replyId, String commentId) {
        show(TASK_COMMENT_URL, replyId, commentId);
    }

    /**
     * Hint shown in the empty box, e.g. "Reply: Zhang San"; it stays until it is set again.
     */
    public void setCommentEditHint(String hint) {
        mHint = hint;
        if (mEditText != null) {
            mEditText.setHint(hint);
        }
    }

    private void show(String url, String replyId, String commentId) {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        // A box opened for another answer or comment starts empty.
        if (mEditText != null && !(TextUtils.equals(mReplyId, replyId)
                && TextUtils.equals(mCommentId, commentId) && url.equals(mUrl))) {
            mEditText.setText("");
        }
        mUrl = url;
        mReplyId = replyId;
        mCommentId = commentId;
        if (mDialog == null) {
            createDialog();
        }
        if (mHint != null) {
            mEditText.setHint(mHint);
        }
        mDialog.show();
        mEditText.requestFocus();
    }

    private void createDialog() {
        mDialog = new Dialog(mActivity, R.style.lib_utils_comment_dialog);
        View content = mActivity.getLayoutInflater().inflate(R.layout.lib_utils_comment_input, null);
        mDialog.setContentView(content);
        mDialog.setCanceledOnTouchOutside(true);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        mEditText = (EditText) content.findViewById(R.id.lib_utils_comment_edit);
        content.findViewById(R.id.lib_utils_comment_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                watchKeyboard();
            }
        });
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                stopWatchingKeyboard();
            }
        });
    }

    private void send() {
        final String content = mEditText.getText().toString().trim();
        if (content.isEmpty()) {
            ToastUtils.show(mActivity.getString(R.string.lib_utils_comment_empty));
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("reply_id", mReplyId == null ? "" : mReplyId);
        params.put("comment_id", mCommentId == null ? "" : mCommentId);
        params.put("content", content);
        if (mProgressDialog != null) {
            mProgressDialog.showProgressDialog(mActivity, TAG);
        }
        HttpApiUtils.post(mUrl, params, new ResultModelCallBack<CommentEntity>(CommentEntity.class) {
            @Override
            public void onSuccess(String url, CommentEntity data, String message) {
                if (mProgressDialog != null) {
                    mProgressDialog.dissMissProgressDialog();
                }
                ToastUtils.show(mActivity.getString(R.string.lib_utils_comment_success));
                mEditText.setText("");
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                if (mCallback != null) {
                    mCallback.commentsSuccess(data);
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg, Throwable t, ProxyInfo proxyInfo) {
                if (mProgressDialog != null) {
                    mProgressDialog.dissMissProgressDialog();
                }
                // The text stays in the box, so the user can send it again.
                ToastUtils.show(TextUtils.isEmpty(errorMsg)
                        ? mActivity.getString(R.string.lib_utils_comment_fail) : errorMsg);
            }
        });
    }

    /**
     * Reports the keyboard height to the callback whenever it changes while the box is open, so
     * the list can scroll the answered item above the box.
     */
    private void watchKeyboard() {
        final View root = mActivity.getWindow().getDecorView();
        mKeyboardListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                int keyboardH = Math.max(0, root.getRootView().getHeight() - visible.bottom);
                if (keyboardH != mKeyboardHeight) {
                    mKeyboardHeight = keyboardH;
                    if (keyboardH > 0 && mCallback != null) {
                        mCallback.scrollTo(keyboardH);
                    }
                }
            }
        };
        root.getViewTreeObserver().addOnGlobalLayoutListener(mKeyboardListener);
    }

    private void stopWatchingKeyboard() {
        if (mKeyboardListener != null) {
            mActivity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(mKeyboardListener);
            mKeyboardListener = null;
        }
        mKeyboardHeight = 0;
    }

    /**
     * What the screen hears from the comment box.
     */
    public interface ICommentCallback {
        /**
         * A comment was posted; entity is the comment as the server stored it.
         */
        void commentsSuccess(CommentEntity entity);

        /**
         * The keyboard opened with this height in pixels.
         */
        void scrollTo(int keyboardH);

        /**
         * Empty bodies, so a screen overrides only what it needs.
         */
        abstract class Stub implements ICommentCallback {
            @Override
            public void commentsSuccess(CommentEntity entity) {
            }

            @Override
            public void scrollTo(int keyboardH) {
            }
        }
    }
}
