package com.hhixtech.lib.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;

import com.hhixtech.lib.views.ListEmptyView;

/**
 * A screen whose content (getRealContentId) sits under a state view: loading while the data is
 * asked for, then the content, the empty look or the failed look. A tap on the failed look shows
 * loading again and calls the screen's OnStateViewClickListener to retry.
 * <p>
 * The layout is built in onCreate, so subclasses do not call setContentViewResId. A screen may
 * give its own empty view (getCustomRootEmptyView / getCustomRootEmptyViewId) and a pop-up that
 * drops from the title (getCustomTitlePopViewId).
 */
public abstract class BaseContentActivity extends BaseActivity {

    /**
     * Taps on the state view: the failed look asks for a retry.
     */
    public interface OnStateViewClickListener {
        void onFailStateClick();
    }

    protected ListEmptyView mRootStateView;
    /** The screen's own layout, under the state view. */
    protected View mRealContent;

    private ContentStateViews mStateViews;

    protected abstract int getRealContentId();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(getRealContentId());
    }

    @Override
    void buildContent(FrameLayout container, int layoutResID) {
        mStateViews = new ContentStateViews(getLayoutInflater(), container, layoutResID,
                getCustomRootEmptyView(), getCustomRootEmptyViewId(), getCustomTitlePopViewId(),
                new ContentStateViews.Host() {
                    @Override
                    public void changeToLoadingState() {
                        BaseContentActivity.this.changeToLoadingState();
                    }

                    @Override
                    public OnStateViewClickListener stateViewClickListener() {
                        return onStateViewClickListener();
                    }
                });
        mRootStateView = mStateViews.stateView;
        mRealContent = mStateViews.realContent;
    }

    // ------------------------------------------------------------------ hooks

    protected OnStateViewClickListener onStateViewClickListener() {
        return null;
    }

    /** The screen's own empty view, or null for the state view's. */
    protected View getCustomRootEmptyView() {
        return null;
    }

    /** Layout of the screen's own empty view, or 0 (used when getCustomRootEmptyView gives null). */
    protected int getCustomRootEmptyViewId() {
        return 0;
    }

    /** Layout of the pop-up dropping from the title, or 0 for none. */
    protected int getCustomTitlePopViewId() {
        return 0;
    }

    // ------------------------------------------------------------------ states

    public void changeToLoadingState() {
        mStateViews.showLoading();
    }

    /**
     * The content, or the empty look when isEmpty.
     */
    public void changeToSuccessState(boolean isEmpty) {
        mStateViews.showSuccess(isEmpty);
    }

    public void changeToFailState() {
        mStateViews.showFail();
    }

    /**
     * The failed look with this image and text.
     */
    public void changeToFailState(int failedImageResId, String failedText) {
        mRootStateView.setFailedStateImageResId(failedImageResId);
        mRootStateView.setFailedStateText(failedText);
        changeToFailState();
    }

    /**
     * The empty look with its action button; the screen sets the image, texts and the action.
     */
    public void changeToFailActionState() {
        mStateViews.showFailAction();
    }

    // ------------------------------------------------------------------ title pop-up

    /** The pop-up's view (getCustomTitlePopViewId), or null. */
    protected View getTitlePop() {
        return mStateViews.titlePop;
    }

    protected boolean isTitlePopShow() {
        return mStateViews.isTitlePopShow();
    }

    protected void showTitlePopShow() {
        mStateViews.setTitlePopShow(true);
    }

    protected void hideTitlePopShow() {
        mStateViews.setTitlePopShow(false);
    }
}
