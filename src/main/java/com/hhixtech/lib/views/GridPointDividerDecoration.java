/*
 * RecyclerView decoration that spaces grid cells by mSpace on every side, including the outer
 * edges. It draws a dot in the gap below and to the right of each cell, except cells in the last
 * column. The offsets are split per column so cell widths stay equal, and onDraw places the dots
 * from each child's bounds using the same span count.
 */
package com.hhixtech.lib.views;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Icon grid: space is left between the cells and around them, with a small grey dot where the cell
 * corners meet.
 */
public class GridPointDividerDecoration extends RecyclerView.ItemDecoration {

    private final int mSpace;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GridPointDividerDecoration(int space) {
        mSpace = space;
        mPaint.setColor(0xFFDADCE3);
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
        // Column shares: span 3 and space 12 give left/right offsets of (12, 4), (8, 8) and (4,
        // 12). Inner gaps are then 4 + 8 = 12, and both edges are 12.
        outRect.left = mSpace - column * mSpace / span;
        outRect.right = (column + 1) * mSpace / span;
        // Only the first row has space on top, and every row has it below, so each vertical gap is
        // mSpace.
        outRect.top = position < span ? mSpace : 0;
        outRect.bottom = mSpace;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int span = spanCount(parent);
        // The radius grows with the gap and is at least 1 px: a space of 36 gives 3.
        float radius = Math.max(1f, mSpace / 12f);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position % span == span - 1) {
                continue;
            }
            // Centre of the gap to the right of and below the child, where four cells meet.
            float x = child.getRight() + mSpace / 2f;
            float y = child.getBottom() + mSpace / 2f;
            c.drawCircle(x, y, radius, mPaint);
        }
    }
}
