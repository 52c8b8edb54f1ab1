package com.hhixtech.lib.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * Guide overlay for new users: it covers the whole window, with the target view cut out of the
 * see-through background (as a circle or a rounded rectangle) and the caller's explanation view
 * beside it. Built with {@link Builder}; show() adds it to the window, hide() removes it.
 */
public class GuideView extends RelativeLayout {

    /** Where the custom guide view goes relative to the target. */
    public enum Direction {
        LEFT, TOP, RIGHT, BOTTOM,
        /** The guide view lays itself out over the whole screen (child margins are taken from the target). */
        ALL
    }

    /** Shape of the hole around the target. */
    public enum MyShape {
        CIRCULAR, RECTANGULAR
    }

    /** Told when the guide is tapped. */
    public interface OnClickCallback {
        void onClickedGuideView();
    }

    private final Paint mHolePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mTargetRect = new RectF();
    private View mTargetView;
    private View mCustomGuideView;
    private Direction mDirection = Direction.BOTTOM;
    private MyShape mShape = MyShape.RECTANGULAR;
    private int mBgColor = 0xB2000000;
    private int mRadius;
    private int mRoundRectRadius;
    private int mOffsetX;
    private int mOffsetY;
    private boolean mClickInView;
    private boolean mOnclickExit = true;
    private View mMarginChild;
    private int mChildMarginLeft;
    private int mChildMarginTop;
    private RelativeLayout.LayoutParams mGuideLayoutParams;
    private OnClickCallback mOnClickCallback;
    private boolean mShowing;

    private GuideView(Context context) {
        super(context);
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        mHolePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void show() {
        if (mShowing || !(getContext() instanceof Activity)) {
            return;
        }
        ViewGroup decor = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
        decor.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mShowing = true;
        // the target's place is known once it has been laid out
        post(new Runnable() {
            @Override
            public void run() {
                placeViews();
            }
        });
    }

    public void hide() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        mShowing = false;
    }

    private void placeViews() {
        int[] own = new int[2];
        getLocationOnScreen(own);
        if (mTargetView != null) {
            int[] loc = new int[2];
            mTargetView.getLocationOnScreen(loc);
            mTargetRect.set(loc[0] - own[0], loc[1] - own[1],
                    loc[0] - own[0] + mTargetView.getWidth(), loc[1] - own[1] + mTargetView.getHeight());
        } else {
            mTargetRect.setEmpty();
        }
        if (mCustomGuideView != null) {
            if (mCustomGuideView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mCustomGuideView.getParent()).removeView(mCustomGuideView);
            }
            RelativeLayout.LayoutParams lp = mGuideLayoutParams != null ? mGuideLayoutParams
                    : new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            switch (mDirection) {
                case ALL:
                    if (mMarginChild != null && mMarginChild.getLayoutParams() instanceof MarginLayoutParams) {
                        MarginLayoutParams childLp = (MarginLayoutParams) mMarginChild.getLayoutParams();
                        childLp.leftMargin = (int) mTargetRect.left + mChildMarginLeft;
                        childLp.topMargin = (int) mTargetRect.bottom + mChildMarginTop;
                        mMarginChild.setLayoutParams(childLp);
                    }
                    break;
                case TOP:
                    lp.addRule(ALIGN_PARENT_BOTTOM);
                    lp.leftMargin = (int) mTargetRect.left + mOffsetX;
                    lp.bottomMargin = (int) (getHeight() - mTargetRect.top) - mOffsetY;
                    break;
                case LEFT:
                    lp.addRule(ALIGN_PARENT_RIGHT);
                    lp.rightMargin = (int) (getWidth() - mTargetRect.left) - mOffsetX;
                    lp.topMargin = (int) mTargetRect.top + mOffsetY;
                    break;
                case RIGHT:
                    lp.leftMargin = (int) mTargetRect.right + mOffsetX;
                    lp.topMargin = (int) mTargetRect.top + mOffsetY;
                    break;
                case BOTTOM:
                default:
                    lp.leftMargin = (int) mTargetRect.left + mOffsetX;
                    lp.topMargin = (int) mTargetRect.bottom + mOffsetY;
                    break;
            }
            addView(mCustomGuideView, lp);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.drawColor(mBgColor);
        if (!mTargetRect.isEmpty()) {
            if (mShape == MyShape.CIRCULAR) {
                float radius = mRadius > 0 ? mRadius : Math.max(mTargetRect.width(), mTargetRect.height()) / 2f;
                canvas.drawCircle(mTargetRect.centerX(), mTargetRect.centerY(), radius, mHolePaint);
            } else {
                canvas.drawRoundRect(mTargetRect, mRoundRectRadius, mRoundRectRadius, mHolePaint);
            }
        }
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            boolean counts = !mClickInView || mTargetRect.contains(event.getX(), event.getY());
            if (counts) {
                if (mOnClickCallback != null) {
                    mOnClickCallback.onClickedGuideView();
                }
                if (mOnclickExit) {
                    hide();
                }
            }
        }
        // the overlay takes every touch so the page below is not used meanwhile
        return true;
    }

    public static class Builder {

        private final GuideView mGuideView;

        private Builder(Context context) {
            mGuideView = new GuideView(context);
        }

        public static Builder newInstance(Context context) {
            return new Builder(context);
        }

        public Builder setTargetView(View target) {
            mGuideView.mTargetView = target;
            return this;
        }

        public Builder setCustomGuideView(View view) {
            mGuideView.mCustomGuideView = view;
            return this;
        }

        public Builder setDirction(Direction direction) {
            mGuideView.mDirection = direction;
            return this;
        }

        public Builder setShape(MyShape shape) {
            mGuideView.mShape = shape;
            return this;
        }

        public Builder setBgColor(int color) {
            mGuideView.mBgColor = color;
            return this;
        }

        /** Radius of the circular hole; 0 fits the target. */
        public Builder setRadius(int radius) {
            mGuideView.mRadius = radius;
            return this;
        }

        public Builder setRoundRectRadius(int radius) {
            mGuideView.mRoundRectRadius = radius;
            return this;
        }

        /** Shift of the guide view from its place next to the target. */
        public Builder setOffset(int x, int y) {
            mGuideView.mOffsetX = x;
            mGuideView.mOffsetY = y;
            return this;
        }

        /** true: only a tap on the target counts; false: a tap anywhere. */
        public Builder setClickInView(boolean clickInView) {
            mGuideView.mClickInView = clickInView;
            return this;
        }

        /** Whether a counted tap closes the guide. */
        public Builder setOnclickExit(boolean exit) {
            mGuideView.mOnclickExit = exit;
            return this;
        }

        /** With Direction.ALL: puts this child of the guide view at the target's bottom-left, shifted by left/top. */
        public Builder setChildMargin(View child, int left, int top) {
            mGuideView.mMarginChild = child;
            mGuideView.mChildMarginLeft = left;
            mGuideView.mChildMarginTop = top;
            return this;
        }

        /** Layout params of the guide view inside the overlay. */
        public Builder setLayoutParams(RelativeLayout.LayoutParams params) {
            mGuideView.mGuideLayoutParams = params;
            return this;
        }

        public Builder setOnclickListener(OnClickCallback callback) {
            mGuideView.mOnClickCallback = callback;
            return this;
        }

        public GuideView build() {
            return mGuideView;
        }
    }
}
