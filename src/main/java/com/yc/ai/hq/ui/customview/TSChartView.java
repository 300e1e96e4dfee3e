/*
 * Draws an intraday line chart over 241 one-minute slots. It always draws the last price, and for
 * indexes (isStockType false) it also draws the average price as a second line. bind supplies the
 * array, the filled position and the price range, and marks the view ready. onDraw draws nothing
 * until then and calls the refresh listener after each drawing pass.
 */
package com.yc.ai.hq.ui.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;

import com.yc.ai.R;
import com.yc.ai.common.utils.DensityUtil;

import component.yc.ai.hq.domain.HQ;

public class TSChartView extends ChartBaseView {
	private static final String tag = "TSChartView";

	private static int DRAW_TS_LINE = 0;
	private static int DRAW_AVG_LINE = 1;

	private Paint mPaintFont;
	private int mBlueColor;
	private int mRedColor;

	private HQ[] mDatas;
	private double mMaxLast;
	private double mMinLast;
	private int mPos;
	private int PAINT_WIDTH = 3;

	private int normalPX; // 最小单位
	private boolean isPrepare;

	private boolean isStockType; // true 股票 false 指数

	public TSChartView(Context context) {
		super(context);
		init();
	}

	public TSChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TSChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setHorizontalCount(5);
		setVerticalCount(5);
		// The stroke width and the edge margin in drawLines are both 1 dp in pixels.
		PAINT_WIDTH = DensityUtil.dip2px(getContext(), 1);
		isPrepare = false;
		// Slot i is drawn at x = width / 240 * i, so slots 0 to 240 span the whole width.
		mDatas = new HQ[241];
		mPos = 0;
		mBlueColor = getResources().getColor(R.color.hq_blue);
		mRedColor = getResources().getColor(R.color.hq_red);

		mPaintFont = new Paint();
		mPaintFont.setStrokeWidth(PAINT_WIDTH);
		mPaintFont.setFakeBoldText(true);// 设置字体需要粗体
		mPaintFont.setTypeface(Typeface.DEFAULT_BOLD);
		mPaintFont.setAntiAlias(true);
		mPaintFont.setStyle(Paint.Style.STROKE);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isPrepare) {
			drawLines(canvas, mBlueColor, DRAW_TS_LINE);

			if (!isStockType) { // 指数,重合标注一条线
				drawLines(canvas, mRedColor, DRAW_AVG_LINE);
			}

			if (mOnRefreshListener != null) {
				mOnRefreshListener.onRefresh(this);
			}

		}
	}

	protected void drawLines(Canvas canvas, int color, int type) {
		float height = this.getHeight();
		float xPos = this.getWidth() / 240f;
		PointF prePoint = new PointF();
		boolean isFirst = false;
		Log.d(tag, "width = " + this.getWidth());
		mPaintFont.setColor(color);

		Log.d(tag, "mPos = " + mPos + ", length = " + mDatas.length);
		for (int i = 0; i <= mPos; i++) {
			if (i >= mDatas.length) {
				break;
			}
			HQ hq = mDatas[i];
			if (hq == null) {
				continue;
			}

			float x = xPos * i;
			float y = 0;
			// With min 10, max 11 and height 300, a value of 10.5 gives y = (1 - 0.5) * 300 = 150.
			if (type == DRAW_TS_LINE) {
				// The bound range holds every price of this line, so abs changes nothing here.
				y = (float) ((1 - (Math.abs(hq.last - mMinLast) / (mMaxLast - mMinLast)))
						* height);
			} else if (type == DRAW_AVG_LINE) {
				y = (float) ((1 - (Math.abs(hq.avg - mMinLast) / (mMaxLast - mMinLast)))
						* height);
			}

			// Keeps points at least one stroke width inside the top and bottom edges so the line
			// isn't clipped.
			if (y < PAINT_WIDTH) {
				y = PAINT_WIDTH;
			} else if (y > (height - PAINT_WIDTH)) {
				y = height - PAINT_WIDTH;
			}

			// Null slots are skipped, and the line joins the last non-null point straight to the
			// next, which bridges the gaps.
			if (i > 0 && isFirst) {
				canvas.drawLine(prePoint.x, prePoint.y, x, y, mPaintFont);
			}
			prePoint = new PointF();
			prePoint.x = x;
			prePoint.y = y;
			isFirst = true;
		}
	}

	/**
	 * @param datas
	 *            分时数据
	 * @param pos
	 *            已有数据的个数
	 * @param max
	 * @param min
	 * @param isStockType
	 *            true 股票 false 指数
	 * @param isPrepare
	 *            是否准备好 false 初始化界面
	 */
	public void bind(HQ[] datas, int pos, double max, double min,
			boolean isStockType, boolean isPrepare) {
		this.mDatas = datas;
		// mPos only grows. A later bind with a smaller pos keeps the larger one, so drawing still
		// runs up to it.
		if (mPos < pos) {
			mPos = pos;
		}
		this.mMaxLast = max;
		this.mMinLast = min;
		this.isStockType = isStockType;
		// Passing false stops both lines from being drawn from the next draw on.
		this.isPrepare = isPrepare;
		postInvalidate();
	}
}
