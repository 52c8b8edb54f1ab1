/*
 * Sets item offsets for either a horizontal LinearLayoutManager list or a grid, where any other
 * manager counts as one column, and can paint the row gaps. getItemOffsets chooses the branch from
 * the layout manager, and in a grid the top offset of each row after the first is the gap that
 * onDraw fills with paint.
 */
package com.hhixtech.lib.imagepicker.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing for lists and grids alike.
 * horizontalSpace: between columns (between items in a horizontal list); verticalSpace: between
 * rows.
 * includeEdge: horizontalSpace also on the left and right edges; includeTop / includeBottom:
 * verticalSpace also above the first row / below the last row.
 * When color is not 0, the gaps between rows are painted in that color (dividers).
 */
public class NormalItemDecoration extends RecyclerView.ItemDecoration {

    private final int horizontalSpace;
    private final int verticalSpace;
    private final boolean includeEdge;
    private final boolean includeTop;
    private final boolean includeBottom;
    private final Paint paint;

    public NormalItemDecoration(int horizontalSpace, int verticalSpace, boolean includeEdge,
                                boolean includeTop, boolean includeBottom, int color) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
        this.includeEdge = includeEdge;
        this.includeTop = includeTop;
        this.includeBottom = includeBottom;
        // paint stays null when color is 0, which makes onDraw skip drawing.
        if (color != 0) {
            paint = new Paint();
            paint.setColor(color);
        } else {
            paint = null;
        }
    }

    private static int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        // Any manager other than a grid counts as one column, so a vertical list goes through the
        // grid branch with column 0.
        return lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : 1;
    }

    private static boolean isHorizontalList(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so it is excluded first; even a
        // horizontal grid uses the grid branch.
        return !(lm instanceof GridLayoutManager) && lm instanceof LinearLayoutManager
                && ((LinearLayoutManager) lm).getOrientation() == LinearLayoutManager.HORIZONTAL;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // The item count from state is needed to find the last item and the last row.
        int count = state.getItemCount();
        if (isHorizontalList(parent)) {
            // Each item except the first gets horizontalSpace on its left, and the outer edges get
            // it only with includeEdge.
            outRect.left = position == 0 ? (includeEdge ? horizontalSpace : 0) : horizontalSpace;
            outRect.right = position == count - 1 && includeEdge ? horizontalSpace : 0;
            outRect.top = includeTop ? verticalSpace : 0;
            outRect.bottom = includeBottom ? verticalSpace : 0;
            return;
        }
        int span = spanCount(parent);
        int column = position % span;
        if (includeEdge) {
            // With span 3 and space 9, the columns get left/right 9/3, 6/6 and 3/9, so neighbours
            // are 9 apart and the edges also get 9.
            outRect.left = horizontalSpace - column * horizontalSpace / span;
            outRect.right = (column + 1) * horizontalSpace / span;
        } else {
            outRect.left = column * horizontalSpace / span;
            outRect.right = horizontalSpace - (column + 1) * horizontalSpace / span;
        }
        // Gives the index where the last row starts: count 10 with span 4 gives 10 - 2 = 8, and
        // count 8 gives 8 - 4 = 4.
        int lastRowStart = count - (count % span == 0 ? span : count % span);
        if (position < span) {
            outRect.top = includeTop ? verticalSpace : 0;
        } else {
            outRect.top = verticalSpace;
        }
        // Only items in the last row can get a bottom offset, and only with includeBottom.
        if (position >= lastRowStart && includeBottom) {
            outRect.bottom = verticalSpace;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Nothing is drawn without a paint, without a vertical gap, or for a horizontal list.
        if (paint == null || verticalSpace <= 0 || isHorizontalList(parent)) {
            return;
        }
        int span = spanCount(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // First-row items have no gap above them unless includeTop is set, so they are
            // skipped.
            if (position == RecyclerView.NO_POSITION || (position < span && !includeTop)) {
                continue;
            }
            // bottom is the child's top edge minus its top margin, plus any animation translation.
            // The verticalSpace band above it is filled across the child's width.
            int bottom = child.getTop() - ((RecyclerView.LayoutParams) child.getLayoutParams()).topMargin
                    + Math.round(child.getTranslationY());
            c.drawRect(child.getLeft(), bottom - verticalSpace, child.getRight(), bottom, paint);
        }
    }
}
