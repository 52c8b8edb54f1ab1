package com.hhixtech.lib.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.hhixtech.lib.R;
import com.hhixtech.lib.views.ListEmptyView;

/**
 * The content area shared by BaseContentActivity and BaseContentFragment: the screen's own layout
 * (realContent) with the state view (loading / empty / failed) laid over it and an optional title
 * pop-up over both, and the switches between the states.
 */
final class ContentStateViews {

    /** What the state view asks of its screen. */
    interface Host {
        /** The screen's (possibly overridden) switch to the loading state. */
        void changeToLoadingState();

        /** The screen's listener for taps on the state view, or null. */
        BaseContentActivity.OnStateViewClickListener stateViewClickListener();
    }

    final ListEmptyView stateView;
    final View realContent;
    final View titlePop;
    private final FrameLayout mTitlePopBox;

    /**
     * Inflates the content area into parent. customEmptyView (or else the layout customEmptyId,
     * 0 for none) replaces the state view's empty look; titlePopId (0 for none) is the title
     * pop-up's layout, hidden at first.
     */
    ContentStateViews(LayoutInflater inflater, ViewGroup parent, int realContentId,
                      View customEmptyView, int customEmptyId, int titlePopId, final Host host) {
        View frame = inflater.inflate(R.layout.lib_base_content_frame, parent, false);
        parent.addView(frame);
        FrameLayout realBox = frame.findViewById(R.id.lib_base_real_content);
        realContent = inflater.inflate(realContentId, realBox, false);
        realBox.addView(realContent);
        stateView = frame.findViewById(R.id.lib_base_state_view);
        View empty = customEmptyView;
        if (empty == null && customEmptyId != 0) {
            empty = inflater.inflate(customEmptyId, stateView, false);
        }
        if (empty != null) {
            stateView.setEmptyView(empty);
        }
        mTitlePopBox = frame.findViewById(R.id.lib_base_title_pop);
        titlePop = titlePopId != 0 ? inflater.inflate(titlePopId, mTitlePopBox, true) : null;
        stateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseContentActivity.OnStateViewClickListener listener = host.stateViewClickListener();
                if (listener == null) {
                    return;
                }
                ListEmptyView.LoadingState state = stateView.getLoadingState();
                if (state == ListEmptyView.LoadingState.Failed) {
                    // A retry: the screen shows loading and asks again.
                    host.changeToLoadingState();
                    listener.onFailStateClick();
                } else if ((state == ListEmptyView.LoadingState.NoData || state == ListEmptyView.LoadingState.UploadAlbum)
                        && listener instanceof BaseContentFragment.OnStateViewClickListener) {
                    ((BaseContentFragment.OnStateViewClickListener) listener).onEmptyClick();
                }
            }
        });
    }

    void showLoading() {
        show(ListEmptyView.LoadingState.Loading);
    }

    /** The content, or the empty look when there is nothing to show. */
    void showSuccess(boolean isEmpty) {
        if (isEmpty) {
            show(ListEmptyView.LoadingState.NoData);
        } else {
            stateView.setLoadingState(ListEmptyView.LoadingState.Data);
            stateView.setVisibility(View.GONE);
            realContent.setVisibility(View.VISIBLE);
        }
    }

    void showFail() {
        show(ListEmptyView.LoadingState.Failed);
    }

    /** The empty look with its action button (e.g. reload or add). */
    void showFailAction() {
        show(ListEmptyView.LoadingState.UploadAlbum);
    }

    private void show(ListEmptyView.LoadingState state) {
        realContent.setVisibility(View.INVISIBLE);
        stateView.setVisibility(View.VISIBLE);
        stateView.setLoadingState(state);
    }

    boolean isTitlePopShow() {
        return titlePop != null && mTitlePopBox.getVisibility() == View.VISIBLE;
    }

    void setTitlePopShow(boolean show) {
        if (titlePop != null) {
            mTitlePopBox.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
