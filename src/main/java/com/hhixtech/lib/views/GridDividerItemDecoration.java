/*
 * RecyclerView decoration that leaves mDividerWidth between grid cells and can fill those gaps.
 * getItemOffsets splits each column gap across the two neighbouring cells so every cell keeps the
 * same width. onDraw paints strips in the gaps above and to the right of each cell with the shared
 * paint. The span count is read from a GridLayoutManager, or is 1 for any other layout manager.
 */
package com.hhixtech.lib.views;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Grid divider: dividerWidth between the cells (none around the edges), the gap painted in color
 * (only spacing when it is transparent).
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int mDividerWidth;
    private final Paint mPaint = new Paint();

    public GridDividerItemDecoration(int dividerWidth, int color) {
        mDividerWidth = dividerWidth;
        mPaint.setColor(color);
    }

    private static int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        return lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int span = spanCount(parent);
        int column = position % span;
        // Each cell gives part of the width on its left and the rest on its right. With span 3 and
        // width 12, the columns get (0, 8), (4, 4) and (8, 0), so each gap sums to 12 and the
        // outer edges stay 0.
        outRect.left = column * mDividerWidth / span;
        outRect.right = mDividerWidth - (column + 1) * mDividerWidth / span;
        // Rows after the first get the gap above them.
        outRect.top = position >= span ? mDividerWidth : 0;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // A fully transparent color means spacing only, so nothing is drawn.
        if (mPaint.getAlpha() == 0) {
            return;
        }
        int span = spanCount(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            if (position >= span) {
                c.drawRect(child.getLeft(), child.getTop() - mDividerWidth, child.getRight(), child.getTop(), mPaint);
            }
            // The last column has no gap on its right, so nothing is painted there.
            if (position % span != span - 1) {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + mDividerWidth, child.getBottom(), mPaint);
            }
        }
    }
}
