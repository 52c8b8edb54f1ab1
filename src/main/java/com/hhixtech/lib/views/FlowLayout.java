/*
 * Base ViewGroup for flow layouts. onMeasure and onLayout each walk the visible children in order
 * with the same cursor: x is the position within the row, y is the row's top, and rowHeight is the
 * tallest child so far. A new row starts when the next child would pass the inner width. Both
 * passes must use the same wrap rule so that the measured height matches the rows actually laid
 * out. The spacing fields are shared with subclasses.
 */
package com.hhixtech.lib.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * ViewGroup that lays its children out in a flow: from left to right, wrapping to the next line
 * when there is no room; the horizontal and vertical spacing are horizontalSpacing /
 * verticalSpacing. The base of FlowTagLayout and LabelsView.
 */
abstract class FlowLayout extends ViewGroup {

    /**
     * Gaps in pixels, 10dp by default (20 px at density 2). They are package-private so subclasses
     * can change them, which should happen before the next measure.
     */
    int horizontalSpacing;
    int verticalSpacing;

    FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        horizontalSpacing = (int) (10 * density);
        verticalSpacing = (int) (10 * density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // With an UNSPECIFIED width there is no limit, so nothing wraps and all children are
        // measured as one row.
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int maxWidth = widthSize - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // The x > 0 check keeps a child wider than the row from leaving an empty row before
            // it. Example: inner width 300, spacing 20, children 100 wide. x goes to 120, then
            // 240, and the third child (240 + 100 > 300) starts row two.
            if (bounded && x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight + verticalSpacing;
                rowHeight = 0;
            }
            x += w + horizontalSpacing;
            // The trailing spacing is subtracted so the widest row ends at its last child; in the
            // example widest is 220.
            widest = Math.max(widest, x - horizontalSpacing);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // Only EXACTLY keeps the given width; otherwise the width wraps the widest row plus
        // padding.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
                ? widthSize : widest + getPaddingLeft() + getPaddingRight();
        int height = y + rowHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Wraps against the final width given here, using the same rule as onMeasure, and places
        // each child at its measured size.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight + verticalSpacing;
                rowHeight = 0;
            }
            int left = getPaddingLeft() + x;
            int top = getPaddingTop() + y;
            child.layout(left, top, left + w, top + child.getMeasuredHeight());
            x += w + horizontalSpacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
