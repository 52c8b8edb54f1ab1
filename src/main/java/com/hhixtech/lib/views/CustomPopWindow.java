/*
 * Wraps a PopupWindow whose settings PopupWindowBuilder gathers on a private instance; build
 * applies them when create is called, and the content view must be set before then. Each show goes
 * through darken, which lowers the alpha of the hosting Activity window when dimming is on, and
 * the dismiss listener installed in build puts the alpha back whenever the popup closes.
 */
package com.hhixtech.lib.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A PopupWindow built with {@link PopupWindowBuilder}: content, size, animation, focus and closing
 * on a tap outside can be set, and the page can be dimmed while it shows (enableBackgroundDark +
 * setBgDarkAlpha), restored when it closes.
 */
public class CustomPopWindow {

    private final Context mContext;
    private PopupWindow mPopupWindow;
    private View mContentView;
    /**
     * A width or height of 0 asks build to measure the content; an animation style of -1 leaves
     * the platform's default animation.
     */
    private int mWidth;
    private int mHeight;
    private boolean mFocusable = true;
    private boolean mOutsideTouchable = true;
    private int mAnimationStyle = -1;
    private boolean mBackgroundDark;
    private float mBgDarkAlpha = 0.7f;
    /**
     * Window dimmed by the last show; null when there is nothing to restore.
     */
    private Window mDarkWindow;

    private CustomPopWindow(Context context) {
        mContext = context;
    }

    /**
     * These report the size given to size() or, where that was 0, the size measured in build;
     * after setWidthMatchParent the width is MATCH_PARENT (-1), not pixels.
     */
    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    /**
     * The change reaches the live PopupWindow too, which applies it on its next show or update.
     */
    public void setWidth(int width) {
        mWidth = width;
        mPopupWindow.setWidth(width);
    }

    public void setWidthMatchParent() {
        mWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void showAsDropDown(View anchor) {
        // Dimming is applied before the window shows, so the page darkens as the popup appears.
        darken();
        mPopupWindow.showAsDropDown(anchor);
    }

    public void showAsDropDown(View anchor, int xOff, int yOff) {
        darken();
        mPopupWindow.showAsDropDown(anchor, xOff, yOff);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        darken();
        mPopupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void dissmiss() {
        // Does nothing when the popup was never shown or is already closed.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    private void darken() {
        // A context that is not an Activity has no window to dim, so the flag is ignored; the
        // window is kept so restoreBackground undoes exactly this change.
        if (mBackgroundDark && mContext instanceof Activity) {
            mDarkWindow = ((Activity) mContext).getWindow();
            WindowManager.LayoutParams lp = mDarkWindow.getAttributes();
            lp.alpha = mBgDarkAlpha;
            mDarkWindow.setAttributes(lp);
        }
    }

    private void restoreBackground() {
        if (mDarkWindow != null) {
            WindowManager.LayoutParams lp = mDarkWindow.getAttributes();
            lp.alpha = 1.0f;
            mDarkWindow.setAttributes(lp);
            // Cleared so that a later dismiss without dimming leaves the window alone.
            mDarkWindow = null;
        }
    }

    private CustomPopWindow build() {
        // For example, size(300, 0) keeps the width 300 and takes only the height from measuring;
        // with no size call both sides are measured. UNSPECIFIED lets the content take its natural
        // size.
        if (mWidth == 0 || mHeight == 0) {
            // wrap the content: its measured size is what getWidth()/getHeight() report
            mContentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            if (mWidth == 0) {
                mWidth = mContentView.getMeasuredWidth();
            }
            if (mHeight == 0) {
                mHeight = mContentView.getMeasuredHeight();
            }
        }
        // setView must have been called by now: both the measuring above and the PopupWindow use
        // mContentView.
        mPopupWindow = new PopupWindow(mContentView, mWidth, mHeight);
        if (mAnimationStyle != -1) {
            mPopupWindow.setAnimationStyle(mAnimationStyle);
        }
        mPopupWindow.setFocusable(mFocusable);
        mPopupWindow.setOutsideTouchable(mOutsideTouchable);
        // A background is set so outside taps and Back can dismiss the popup; it is transparent so
        // only the content view is seen.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal, whether through dissmiss, an outside tap or Back, so
                // the dim ends with the popup.
                restoreBackground();
            }
        });
        return this;
    }

    /**
     * Each builder writes straight into the fields of one instance; no PopupWindow exists until
     * create runs build.
     */
    public static class PopupWindowBuilder {

        private final CustomPopWindow mPopWindow;

        public PopupWindowBuilder(Context context) {
            mPopWindow = new CustomPopWindow(context);
        }

        public PopupWindowBuilder setView(View view) {
            mPopWindow.mContentView = view;
            return this;
        }

        public PopupWindowBuilder size(int width, int height) {
            mPopWindow.mWidth = width;
            mPopWindow.mHeight = height;
            return this;
        }

        public PopupWindowBuilder setFocusable(boolean focusable) {
            mPopWindow.mFocusable = focusable;
            return this;
        }

        public PopupWindowBuilder setOutsideTouchable(boolean touchable) {
            mPopWindow.mOutsideTouchable = touchable;
            return this;
        }

        public PopupWindowBuilder setAnimationStyle(int animationStyle) {
            mPopWindow.mAnimationStyle = animationStyle;
            return this;
        }

        public PopupWindowBuilder enableBackgroundDark(boolean dark) {
            mPopWindow.mBackgroundDark = dark;
            return this;
        }

        public PopupWindowBuilder setBgDarkAlpha(float alpha) {
            mPopWindow.mBgDarkAlpha = alpha;
            return this;
        }

        public CustomPopWindow create() {
            return mPopWindow.build();
        }
    }
}
