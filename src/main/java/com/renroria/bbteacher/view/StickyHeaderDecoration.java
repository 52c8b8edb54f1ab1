/*
 * Adds a header band above the first item of each group in a RecyclerView list; the band sticks to
 * the top and is pushed up by the next group. Group ids come from the caller's DecorationCallback,
 * keyed by adapter position, and each id is also the header's text. getItemOffsets reserves space
 * above each group's first item, and onDrawOver paints the headers over the items after they are
 * drawn.
 */
package com.renroria.bbteacher.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import com.hhixtech.lib.utils.DensityUtils;

public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

    private Paint mHeaderPaint = null;
    private Paint mHeaderTextPaint = null;
    private Paint.FontMetrics mFontMetrics = null;

    private DecorationCallback mDecorationCallback;
    private Context mContext;

    /**
     * This 36 dp value is both the gap reserved above a group's first item and the height of the
     * drawn band.
     */
    private int mHeaderHeight = 0;

    public StickyHeaderDecoration(Context context, DecorationCallback mCallback) {
        this.mContext = context;
        this.mDecorationCallback = mCallback;

        mHeaderPaint = new Paint();
        mHeaderPaint.setColor(Color.parseColor("#F5F6F7"));

        mHeaderTextPaint = new TextPaint();
        mHeaderTextPaint.setAntiAlias(true);
        mHeaderTextPaint.setTextSize(DensityUtils.dp2px(context, 14));
        mHeaderTextPaint.setColor(Color.parseColor("#999999"));
        mHeaderTextPaint.setTextAlign(Paint.Align.LEFT);
        mFontMetrics = mHeaderTextPaint.getFontMetrics();

        mHeaderHeight = DensityUtils.dp2px(context, 36);
    }

    /*通过outRect.top给每组第一个Item预留出绘制Header的空间*/
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        if (isFirstInGroup(position)) {
            outRect.top = mHeaderHeight;
        } else {
            outRect.top = 0;
        }
    }

    /*由于Decoration的特性，所以会在每次执行Item的绘制之后再进行该方法的绘制，
      所以这样的结果就是这些内容会覆盖在Item之上*/
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        int itemCount = state.getItemCount();
        int childCount = parent.getChildCount();
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        String preGroupId, groupId = null;

        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(view);

            int bottom = view.getBottom();
            preGroupId = groupId;
            // Only the topmost visible child of each group gets a header, because a child is
            // skipped when its id matches the child above it. Null ids never get one, and neither
            // do children ending more than 100 dp below the list.
            groupId = mDecorationCallback.getGroupId(position);

            if (groupId == null || TextUtils.equals(preGroupId, groupId)||bottom>parent.getBottom() + DensityUtils.dp2px(mContext, 100)) {
                continue;
            }

            // The header's bottom stays at least mHeaderHeight, so it sticks to the top. For the
            // group's last item it follows that item's bottom. With a 108 px header, top -50 and
            // bottom 60 give headerY 60, so the band slides out.
            int headerY = Math.max(mHeaderHeight, view.getTop());
            if (position + 1 < itemCount) {
                String nextGroupId = mDecorationCallback.getGroupId(position + 1);
                if (!TextUtils.equals(nextGroupId, groupId) && bottom < headerY) {
                    headerY = bottom;
                }
            }
            drawHeaderRect(c, groupId, left, right, headerY);
        }
    }

    /*在分组的第一个行Item上绘制Header*/
    private void drawHeaderRect(Canvas c, String groupId, int left, int right, int bottom) {
        if (groupId != null) {
            Rect rect = new Rect(left, bottom - mHeaderHeight, right, bottom);
            c.drawRect(rect, mHeaderPaint);
            // Centres the text: with top -30 and bottom 8, the baseline is centerY + 11.
            float baseLine = rect.centerY() - mFontMetrics.top / 2 - mFontMetrics.bottom / 2;
            c.drawText(groupId, left + DensityUtils.dp2px(mContext, 12), baseLine, mHeaderTextPaint);
        }
    }

    private boolean isFirstInGroup(int position) {
        boolean isFirst = true;
        // Position 0 always starts a group; any other item starts one when its id differs from the
        // previous item's, and two null ids count as equal.
        if (position != 0) {
            String preGroupId = mDecorationCallback.getGroupId(position - 1);
            String groupId = mDecorationCallback.getGroupId(position);
            if (TextUtils.equals(preGroupId, groupId)) {
                isFirst = false;
            }
        }
        return isFirst;
    }

    public interface DecorationCallback {
        String getGroupId(int position);
    }
}
