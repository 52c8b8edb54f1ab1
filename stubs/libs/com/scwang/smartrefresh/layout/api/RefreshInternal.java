// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout.api.RefreshInternal), which no
// registry serves: what a SmartRefreshLayout calls on its header and footer.
package com.scwang.smartrefresh.layout.api;

import android.support.annotation.NonNull;
import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshInternal {

    /** The view the layout adds above (header) or below (footer) its content. */
    @NonNull
    View getView();

    /**
     * Called while the content is dragged or springs back.
     * @param isDragging    true while the finger is down
     * @param percent       offset / height (1 = the threshold)
     * @param offset        how far the content is moved, in px (always >= 0)
     * @param height        the header's or footer's height, in px
     * @param maxDragHeight the farthest the content may be moved, in px
     */
    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    /** Refreshing or loading has started: start the loading animation. */
    void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight);

    /**
     * Refreshing or loading has finished.
     * @return how long (ms) to keep the header or footer shown before it is hidden
     */
    int onFinish(@NonNull RefreshLayout refreshLayout, boolean success);

    void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState);
}
