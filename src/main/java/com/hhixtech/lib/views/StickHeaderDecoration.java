package com.hhixtech.lib.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hhixtech.lib.R;

/**
 * Sticky group headers of a member list ("All teachers", "All parents"): the group name is drawn
 * above the first row of each group, with an optional count on the right (in the format of
 * rightTxt(), e.g. "%s people"); as the list scrolls the current group's header stays at the top
 * until the next group's header pushes it up. Teachers come before parents, so rows at positions
 * below the number of teachers belong to the teachers' group.
 */
public class StickHeaderDecoration extends RecyclerView.ItemDecoration {

    private final OnAdapterInfoListener mInfo;
    private final int mHeaderHeight;
    private final int mPaddingLeft;
    private final Paint mBgPaint = new Paint();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint.FontMetrics mFontMetrics;
    /** Whether rows the adapter hides take part (StickHeaderDecoration2). */
    private final boolean mHonourHidden;

    public interface OnAdapterInfoListener {
        boolean isItemHeader(int position);

        String getGroupName(int position);

        String rightTxt();

        boolean showRightTxt();

        boolean hideItem(int position);

        int getTeacherNum();

        int getParentNum();
    }

    public StickHeaderDecoration(Context context, OnAdapterInfoListener info) {
        this(context, info, false);
    }

    StickHeaderDecoration(Context context, OnAdapterInfoListener info, boolean honourHidden) {
        mInfo = info;
        mHonourHidden = honourHidden;
        float density = context.getResources().getDisplayMetrics().density;
        mHeaderHeight = (int) (32 * density);
        mPaddingLeft = (int) (16 * density);
        mBgPaint.setColor(0xFFF5F6F9);
        mTextPaint.setColor(ContextCompat.getColor(context, R.color.lib_view_text_gray));
        mTextPaint.setTextSize(13 * context.getResources().getDisplayMetrics().scaledDensity);
        mFontMetrics = mTextPaint.getFontMetrics();
    }

    /** A row that gets a header above it. */
    private boolean startsGroup(int position) {
        if (mHonourHidden) {
            if (mInfo.hideItem(position)) {
                return false;
            }
            if (mInfo.isItemHeader(position)) {
                return true;
            }
            // the group's own first rows may be hidden: the first shown row carries the header
            for (int p = position - 1; p >= 0 && mInfo.hideItem(p); p--) {
                if (mInfo.isItemHeader(p)) {
                    return true;
                }
            }
            return false;
        }
        return mInfo.isItemHeader(position);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && startsGroup(position)) {
            outRect.top = mHeaderHeight;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && startsGroup(position)) {
                drawHeader(c, parent, position, child.getTop() - mHeaderHeight);
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildCount() == 0) {
            return;
        }
        View first = parent.getChildAt(0);
        int position = parent.getChildAdapterPosition(first);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int top = parent.getPaddingTop();
        // the next group's header pushes the sticky one up
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int p = parent.getChildAdapterPosition(child);
            if (p != RecyclerView.NO_POSITION && startsGroup(p)) {
                int nextHeaderTop = child.getTop() - mHeaderHeight;
                if (nextHeaderTop < top + mHeaderHeight) {
                    top = nextHeaderTop - mHeaderHeight;
                }
                break;
            }
        }
        drawHeader(c, parent, position, top);
    }

    private void drawHeader(Canvas c, RecyclerView parent, int position, int top) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        c.drawRect(left, top, right, top + mHeaderHeight, mBgPaint);
        float baseline = top + (mHeaderHeight - mFontMetrics.bottom - mFontMetrics.top) / 2f;
        String name = mInfo.getGroupName(position);
        if (name != null) {
            c.drawText(name, left + mPaddingLeft, baseline, mTextPaint);
        }
        if (mInfo.showRightTxt() && mInfo.rightTxt() != null) {
            int teachers = mInfo.getTeacherNum();
            int count = position < teachers ? teachers : mInfo.getParentNum();
            String text = String.format(mInfo.rightTxt(), count);
            c.drawText(text, right - mPaddingLeft - mTextPaint.measureText(text), baseline, mTextPaint);
        }
    }
}
