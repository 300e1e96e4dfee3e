/*
 * Draws K-line volume bars over a three-line grid, one bar per HQ entry, starting at the left edge
 * with only the most recent entries that fit. Callers supply the data with setKLData and the
 * volume bounds with setFrontierValue. Each draw fits as many bars as the width allows at the
 * current bar width, which setRectWidth scales from a base of 12 pixels. A bar is red when last is
 * at or above open, green otherwise.
 */
package com.yc.ai.hq.ui.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;

import com.yc.ai.R;
import com.yc.ai.common.utils.DensityUtil;
import com.yc.ai.hq.domain.HQEntity;

import component.yc.ai.hq.domain.HQ;

/**
 * K线成交量图
 */
public class KLVolChartView extends ChartBaseView {

    private static final String tag = "KLVolChartView";
    private HQEntity<HQ> mKLDatas;
    private static final int DISTANCE = 2;// 间距
    /**
     * Number of bars that fit on screen; recomputed from the width on every draw that has data.
     */
    private int mRectCount = 50;
    private float mInitWidth = 0;
    private float mRectWidth = 0;// 柱子宽度
    private long mMaxVol, mMinVol;
    /**
     * Gap between bars in pixels, set to DISTANCE in init.
     */
    private float mDistance = 1;
    private HQ mCurrentData;

    public KLVolChartView(Context context) {
        this(context, null);
    }

    public KLVolChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KLVolChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private Paint mRedPaint, mGreenPaint;

    private int normalPx;

    private void init() {

        setHorizontalCount(3);
        setVerticalCount(2);
        // One dp in pixels, used as the stroke width of both paints.
        normalPx = DensityUtil.dip2px(getContext(), 1);

        int red = getResources().getColor(R.color.hq_red);
        int green = getResources().getColor(R.color.hq_green);

        mGreenPaint = new Paint();
        mGreenPaint.setColor(green);
        mGreenPaint.setStrokeWidth(normalPx);
        mGreenPaint.setAntiAlias(true);

        mRedPaint = new Paint();
        mRedPaint.setColor(red);
        mRedPaint.setStrokeWidth(normalPx);
        mRedPaint.setAntiAlias(true);

        mInitWidth = 12;
        mRectWidth = mInitWidth;
        mDistance = DISTANCE;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mKLDatas != null && mKLDatas.size() > 0) {
            int width = getWidth();
            // Example: width 700, bar width 12 and gap 2 give 700 / 14 = 50 bars. This overrides
            // any count set by setScreenDirection.
            mRectCount = (int) (width / (mRectWidth + DISTANCE));
            drawVol(canvas);
        }
    }

    public float getInitWidth() {
        return mInitWidth;
    }

    public float getRectWidth() {
        return mRectWidth;
    }

    /**
     * Scales from the base width rather than the current one, so times 2 always means 24 pixels.
     */
    public void setRectWidth(float times) {
        mRectWidth = mInitWidth * times;
        postInvalidate();
    }

    private void drawVol(Canvas canvas) {
        int start = 0;
        int listSize = mKLDatas.size();
        // Example: 120 entries with 50 fitting bars give start 70, drawing entries 70 to 119 into
        // slots 0 to 49.
        if (listSize > mRectCount) {
            start = listSize - mRectCount;
        }
        for (int i = start, j = 0; i < mKLDatas.size(); i++, j++) {
            HQ point = mKLDatas.get(i);
            drawVol(canvas, point, j);
        }
    }

    private void drawVol(Canvas canvas, HQ point, int j) {
        int width = getWidth();
        int height = getHeight();
        PointF start, end;
        // Example: bounds 100 and 500, curvol 300 and height 200 give a top y of (1 - 0.5) * 200 =
        // 100.
        start = new PointF();
        start.x = (mRectWidth + mDistance) * j;
        // Volume is scaled between mMinVol and mMaxVol, so the lowest volume reaches the bottom
        // and the highest reaches the top. setFrontierValue must be called first; with equal
        // bounds every bar is drawn at full height.
        start.y = mMaxVol == mMinVol ? 0 : (1 - Math.abs(((point.curvol - mMinVol)) / ((mMaxVol - mMinVol) * 1.0f))) * height;

        end = new PointF();
        end.x = (mRectWidth + mDistance) * j + mRectWidth;
        end.y = height;

        Paint paint = point.last >= point.open ? mRedPaint : mGreenPaint;
        // A zero-height bar becomes a line along the bottom, because a rectangle with no height
        // would not show.
        if (start.y == end.y) {
            canvas.drawLine(start.x, start.y, end.x, end.y, paint);
        } else {
            canvas.drawRect(start.x, start.y, end.x, end.y, paint);
        }
    }

    public void setKLData(HQEntity<HQ> data) {
        if (data != null) {
            mKLDatas = data;
            postInvalidate();
        }
    }

    /**
     * Ignored until data has been loaded.
     */
    public void setCurrentKLData(HQ currentKLData) {
        if (mKLDatas == null || mKLDatas.size() <= 0) {
            return;
        }
        this.mCurrentData = currentKLData;
        postInvalidate();
    }

    public void setScreenDirection(ScreenDirection direction) {
        if (direction == ScreenDirection.LANDSCAPE) {
            mRectCount = 80;
        } else if (direction == ScreenDirection.PORTRAIT) {
            mRectCount = 50;
        }
    }

    /**
     * Only stores the bounds; they take effect on the next redraw, such as the one setKLData
     * queues.
     */
    public void setFrontierValue(long maxVol, long minVol) {
        this.mMaxVol = maxVol;
        this.mMinVol = minVol;
    }
}
