/*
 * Fills a white shape behind the layout's children. createPath rebuilds the single shared Path
 * from the view size and the control point, and runs on every measure and size change.
 * dispatchDraw then fills that Path before the children draw.
 */
package com.renroria.bbteacher.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;

import com.hhixtech.lib.utils.DensityUtils;

/**
 * Layout that paints a white filled shape under its children. The top edge runs from (0, 18dp) to
 * (width, 18dp), either straight or as a quadratic curve, and the shape then closes along the
 * bottom corners.
 */
public class SendAngleView extends ConstraintLayout {

    private Paint mPaint;                //画笔
    private Path path;                   //路径
    /**
     * Control point of the top edge; (0, 0) gives a straight edge. onMeasure and onSizeChanged
     * keep x at half the width and y at 0.
     */
    private Point point = new Point(); //标注的点
    private int mStartY;                //起点y值
    private int mEndY;                  //终点y值

    public SendAngleView(Context context) {
        this(context, null);
    }

    public SendAngleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SendAngleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mStartY = DensityUtils.dp2px(context, 18);
        mEndY = DensityUtils.dp2px(context, 18);
        mPaint = new Paint();
        mPaint.setDither(true);
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.FILL);
        path = new Path();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // On the first measure getWidth() is still 0, so the point is (0, 0) and the top edge is
        // straight until onSizeChanged supplies the real width.
        point.x = getWidth() / 2;
        point.y = 0;
        createPath();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        point.x = w / 2;
        createPath();
    }


    @Override
    public void dispatchDraw(Canvas canvas) {
        // Drawn before super so the children show on the shape.
        canvas.drawPath(path, mPaint);
        super.dispatchDraw(canvas);
    }

    private void setPathControl(Point p) {
        if (p != null) {
            // Compares references, so passing the current point object again does nothing. With no
            // size yet, the rebuild is posted 200 ms later.
            if (point != p) {
                point = p;
                if (getWidth() == 0 || getHeight() == 0) {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            createPath();
                        }
                    }, 200);
                } else {
                    createPath();
                }
            }
        }
    }

    private void createPath() {
        path.reset();
        path.moveTo(0, mStartY);         //起点
        if (point.x == 0 && point.y == 0) {
            path.lineTo(getWidth(), mEndY);
        } else {
            // For width 1080 and mEndY 54 px, the control is (540, -54), so the edge from (0, 54)
            // to (1080, 54) rises to y 0 at its middle.
            path.quadTo(point.x, point.y - mEndY, getWidth(), mEndY);
        }
        path.lineTo(getWidth(), getHeight());
        path.lineTo(0, getHeight());
        path.close();
        // postInvalidate schedules the redraw and may be called off the UI thread.
        postInvalidate();
    }
}
