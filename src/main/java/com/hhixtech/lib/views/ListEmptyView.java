package com.hhixtech.lib.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.hhixtech.lib.R;

/**
 * State view laid over a list or page: loading, no data, failed, no data with an action button
 * (UploadAlbum), or nothing (Data). setLoadingState shows the block of the state; the texts,
 * images and the action button are set by the screen.
 * <p>
 * A screen may give its own empty view (setEmptyView); the NoData state then shows it instead of
 * the built-in image and texts.
 */
public class ListEmptyView extends FrameLayout {

    public enum LoadingState {
        Loading, NoData, Failed, UploadAlbum, Data
    }

    private LoadingState mLoadingState = LoadingState.Loading;

    private View mLoadingLayout;
    private TextView mLoadingText;
    private View mEmptyLayout;
    private ImageView mEmptyImage;
    private TextView mLabelDes;
    private TextView mLabelDes2;
    private TextView mEmptyButton;
    private TextView mAlbumUpLoadText;
    private FrameLayout mCustomEmptyBox;
    private View mCustomEmptyView;
    private View mFailedLayout;
    private ImageView mFailedImage;
    private TextView mFailedText;

    public ListEmptyView(Context context) {
        this(context, null);
    }

    public ListEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.lib_base_list_empty_view, this, true);
        mLoadingLayout = findViewById(R.id.lib_base_state_loading);
        mLoadingText = findViewById(R.id.lib_base_state_loading_text);
        mEmptyLayout = findViewById(R.id.lib_base_state_empty);
        mEmptyImage = findViewById(R.id.lib_base_state_empty_image);
        mLabelDes = findViewById(R.id.lib_base_state_empty_text);
        mLabelDes2 = findViewById(R.id.lib_base_state_empty_text2);
        mEmptyButton = findViewById(R.id.lib_base_state_empty_button);
        mAlbumUpLoadText = findViewById(R.id.lib_base_state_action);
        mCustomEmptyBox = findViewById(R.id.lib_base_state_custom_empty);
        mFailedLayout = findViewById(R.id.lib_base_state_failed);
        mFailedImage = findViewById(R.id.lib_base_state_failed_image);
        mFailedText = findViewById(R.id.lib_base_state_failed_text);
        setLoadingState(LoadingState.Loading);
    }

    // ------------------------------------------------------------------ state

    public LoadingState getLoadingState() {
        return mLoadingState;
    }

    /**
     * Shows the block of the state. UploadAlbum is the empty block with its action button shown,
     * NoData the same block without it (or the screen's own empty view).
     */
    public void setLoadingState(LoadingState state) {
        mLoadingState = state == null ? LoadingState.Data : state;
        boolean custom = mCustomEmptyView != null;
        mLoadingLayout.setVisibility(mLoadingState == LoadingState.Loading ? VISIBLE : GONE);
        mFailedLayout.setVisibility(mLoadingState == LoadingState.Failed ? VISIBLE : GONE);
        mCustomEmptyBox.setVisibility(mLoadingState == LoadingState.NoData && custom ? VISIBLE : GONE);
        boolean builtInEmpty = mLoadingState == LoadingState.UploadAlbum
                || (mLoadingState == LoadingState.NoData && !custom);
        mEmptyLayout.setVisibility(builtInEmpty ? VISIBLE : GONE);
        if (mLoadingState == LoadingState.UploadAlbum) {
            mAlbumUpLoadText.setVisibility(VISIBLE);
        } else if (mLoadingState == LoadingState.NoData) {
            mAlbumUpLoadText.setVisibility(GONE);
        }
    }

    // ------------------------------------------------------------------ loading

    public void setLoadingTxtVisibility(int visibility) {
        mLoadingText.setVisibility(visibility);
    }

    // ------------------------------------------------------------------ empty

    public void setEmptyText(String text) {
        mLabelDes.setText(text);
    }

    public void setEmptyTextColor(int color) {
        mLabelDes.setTextColor(color);
    }

    public void setEmptyTextClick(OnClickListener listener) {
        mLabelDes.setOnClickListener(listener);
    }

    public void setEmptyBackResource(int resId) {
        mEmptyImage.setImageResource(resId);
    }

    /**
     * A second line under the empty text (usually styled as a button by the screen); an empty
     * text hides it.
     */
    public void setEmptyText2(String text) {
        mLabelDes2.setText(text);
        mLabelDes2.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public TextView getmLabelDes2() {
        return mLabelDes2;
    }

    public void setShowNoDataLable2(boolean show) {
        mLabelDes2.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * A hint line under the empty text; an empty text hides it.
     */
    public void setEmptyButtonText(String text) {
        mEmptyButton.setText(text);
        mEmptyButton.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setEmptyButtonTextColor(int color) {
        mEmptyButton.setTextColor(color);
    }

    public void showEmptyButton(boolean show) {
        mEmptyButton.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Moves the empty block up (negative) or down from the middle, in px.
     */
    public void layoutEmptyLocation(int offset) {
        mEmptyLayout.setTranslationY(offset);
    }

    /**
     * The screen's own empty view, shown in the NoData state instead of the built-in block.
     */
    public void setEmptyView(View emptyView) {
        mCustomEmptyBox.removeAllViews();
        mCustomEmptyView = emptyView;
        if (emptyView != null) {
            if (emptyView.getParent() instanceof ViewGroup) {
                ((ViewGroup) emptyView.getParent()).removeView(emptyView);
            }
            mCustomEmptyBox.addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        setLoadingState(mLoadingState);
    }

    public void setEmptyViewVisibility(int visibility) {
        if (mCustomEmptyView != null) {
            mCustomEmptyView.setVisibility(visibility);
        }
    }

    // ------------------------------------------------------------------ action button

    public void setAlbumUpLoadText(String text) {
        mAlbumUpLoadText.setText(text);
    }

    public void setAlbumUpLoadTextColor(int color) {
        mAlbumUpLoadText.setTextColor(color);
    }

    public void setAlbumUpLoadTextBackgroundResource(int resId) {
        mAlbumUpLoadText.setBackgroundResource(resId);
    }

    public void setAlbumUpLoadTextClick(OnClickListener listener) {
        mAlbumUpLoadText.setOnClickListener(listener);
    }

    public void setAlbumUpLoadTextVisiable(int visibility) {
        mAlbumUpLoadText.setVisibility(visibility);
    }

    // ------------------------------------------------------------------ failed

    public void setFailedStateText(String text) {
        mFailedText.setText(text);
    }

    public void setFailedStateImageResId(int resId) {
        mFailedImage.setImageResource(resId);
    }
}
