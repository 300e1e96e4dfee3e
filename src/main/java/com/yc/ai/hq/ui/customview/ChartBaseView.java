/*
 * Draws a gray grid as the background for chart views and records the y position of each
 * horizontal line for subclasses to read. Subclasses set the line counts, call super.onDraw first
 * and then paint their own data over the grid. It also declares the refresh and data-update
 * callbacks and the direction enums that chart subclasses share; the listeners are only stored
 * here, not invoked.
 */
package com.yc.ai.hq.ui.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import component.yc.ai.hq.domain.HQ;

/**
 * 描述: 基表
 */
public class ChartBaseView extends View {
    /**
     * 横向有几条线
     */
    private int mHorizontalCount = 5;
    /**
     * 竖向有几条线
     */
    private int mVerticalCount = 2;

    /**
     * 线条颜色
     */
    private int mLineColor = 0xff0000;
    /**
     *线条宽度
     */
    private int mLineWidth = 2;

    /**
     * 实现下来刷新监听
     */
    protected OnRefreshListener mOnRefreshListener;

    //显示方向
    public enum Direction {
        /**
         * 向左滑动
         */
        LEFT,
        /**
         * 向右滑动
         */
        RIGHT;
    }

    /**
     * 每条横线的Y坐标
     */
    private float[] mToakenArray = new float[5];

    /**
     * All constructors chain to the three-argument one, so grid defaults come only from the field
     * initializers.
     */
    public ChartBaseView(Context context) {
        this(context, null);
    }

    public ChartBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChartBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //画背景图
        PointF firstPoint, secondPoint;
        // A new anti-aliased paint is built on every draw and colored #DDDDDD.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Grid lines are drawn with the configured line width.
        paint.setStrokeWidth(mLineWidth);
        paint.setColor(Color.parseColor("#DDDDDD"));
        int width = getWidth();
        int height = getHeight();
        // Integer spacing, so the horizontal count must be at least 2. Example: height 301 with 5
        // lines gives 75, placing lines at 0, 75, 150, 225 and 300, one pixel above the bottom.
        int heightAvg = height / (mHorizontalCount - 1);
        //画横线
        for (int i = 0; i < mHorizontalCount; i++) {
            firstPoint = new PointF();
            firstPoint.x = 0;
            firstPoint.y = heightAvg * i;
            secondPoint = new PointF();
            secondPoint.x = width;
            secondPoint.y = heightAvg * i;
            canvas.drawLine(firstPoint.x, firstPoint.y, secondPoint.x,
                    secondPoint.y, paint);
            // The array has only five slots, so the horizontal count must not exceed 5.
            mToakenArray[i] = heightAvg * i;
        }
        // With the default of 2 vertical lines, widthAvg equals the full width and the lines sit
        // on both edges.
        int widthAvg = width / (mVerticalCount - 1);
        //画竖线
        for (int i = 0; i < mVerticalCount; i++) {
            firstPoint = new PointF();
            firstPoint.x = i * widthAvg;
            firstPoint.y = 0;
            secondPoint = new PointF();
            secondPoint.x = i * widthAvg;
            secondPoint.y = height;
            canvas.drawLine(firstPoint.x, firstPoint.y, secondPoint.x,
                    secondPoint.y, paint);
        }
    }

    /**
     * postInvalidate queues a redraw and may be called from off the UI thread.
     */
    public void setHorizontalCount(int horizontalCount) {
        mHorizontalCount = horizontalCount;
        postInvalidate();
    }

    public void setVerticalCount(int verticalCount) {
        mVerticalCount = verticalCount;
        postInvalidate();
    }

    /**
     * Returns the live array filled by the last draw; entries are 0 before the first draw, and
     * slots beyond the current horizontal count keep whatever an earlier draw wrote.
     */
    public float[] getToakenPosition() {
        return mToakenArray;
    }

    public OnRefreshListener getOnRefreshListener() {
        return mOnRefreshListener;
    }

    public void setOnRefreshListener(
            OnRefreshListener mOnReshListener) {
        this.mOnRefreshListener = mOnReshListener;
    }

    public interface OnRefreshListener {
        void onRefresh(ChartBaseView chartView);
    }

    public enum ScreenDirection {
        /**
         * 屏幕方向
         */
        PORTRAIT, LANDSCAPE
    }

    protected OnRefreshInvokeView onRefreshInvokeView;

    public void setOnRefreshInvokeView(
            OnRefreshInvokeView onRefreshInvokeView) {
        this.onRefreshInvokeView = onRefreshInvokeView;
    }

    public interface OnRefreshInvokeView {

        void refreshDate(HQ body, HQ head);

        void refreshView(int currentId, Direction dir, String[] valueByIndex);
    }

}
