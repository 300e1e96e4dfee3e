/*
 * Draws a candlestick chart of the most recent price records with three moving-average lines over
 * it, and maps a touch position back to a candle. Callers give the price range through
 * setFrontierValue and the records through setKLData. Each onDraw works out how many candles fit
 * the width, draws the newest records as candles, and draws the averages over the same slots. It
 * then tells the refresh listener the visible date range. mRectWidth, mDistance and mRectCount are
 * shared by drawing and getSelectPoint, so a touch maps onto the same slot its candle was drawn
 * in.
 */
package com.yc.ai.hq.ui.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;

import com.yc.ai.R;
import com.yc.ai.common.utils.DensityUtil;
import com.yc.ai.hq.domain.HQEntity;
import com.yc.ai.hq.domain.KLineDataWrap;
import com.yc.ai.hq.domain.MAInfo;

import component.yc.ai.hq.domain.HQ;

import java.util.ArrayList;
import java.util.List;

public class KLineChartView extends ChartBaseView {
	private static final String tag = "KLineChartView";
	/**
	 * 均线画笔
	 */
	private Paint mPaintMA5, mPaintMA10, mPaintMA30;

	/**
	 * 蜡烛上涨颜色（红色）
	 */
	private Paint mRedPaint;
	/**
	 * 蜡烛下跌颜色
	 */
	private Paint mGreenPaint;
	/**
	 * 其他画笔颜色
	 */
	private Paint mWhitePaint, mYellowPaint;

	/**
	 * One dp converted to pixels, used as the stroke width for every paint.
	 */
	private int normalPx;
	/**
	 * 当前显示的蜡烛的个数
	 */
	private int mRectCount = 50;

	/**
	 * K线图数据容器
	 */
	private HQEntity<HQ> mKLUserDatas;
	/**
	 * 均线图数据容器
	 */
	private List<MAInfo> mMAInfoDatas;

	/**
	 * 蜡烛图最大/最小/中间值
	 */
	private double mMaxValue, mMinValue, mMiddValue;

	/***
	 * 蜡烛的宽度
	 */
	private float mInitWidth = 0.00f;
	/**
	 * Current candle width in pixels: mInitWidth times the ratio given to setRectWidth, while
	 * mInitWidth stays at RECT_WIDTH.
	 */
	private float mRectWidth = 0.00f;
	private float mDistance = 2; // 蜡烛之间的距离

	/**
	 * Default gap and candle width in raw pixels, applied without dp conversion.
	 */
	private static final int DISTANCE = 2;
	private static final int RECT_WIDTH = 12;

	/**
	 * 当前加载了多少图了
	 */
	private int mVisibilityCount;

	public KLineChartView(Context context) {
		super(context);
		init();
	}

	public KLineChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public KLineChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		normalPx = DensityUtil.dip2px(getContext(), 1);
		int redColor = getResources().getColor(R.color.hq_red);
		int greenColor = getResources().getColor(R.color.hq_green);

		// 水平显示5个座标值，垂直显示2个座标值
		setHorizontalCount(5);
		setVerticalCount(2);

		mKLUserDatas = new HQEntity<HQ>();
		mMAInfoDatas=new ArrayList<MAInfo>();

		mRedPaint = new Paint();
		mRedPaint.setColor(redColor);
		mRedPaint.setStrokeWidth(normalPx);
		mRedPaint.setAntiAlias(true);

		mGreenPaint = new Paint();
		mGreenPaint.setColor(greenColor);
		mGreenPaint.setStrokeWidth(normalPx);
		mGreenPaint.setAntiAlias(true);

		mWhitePaint = new Paint();
		mWhitePaint.setColor(Color.WHITE);
		mWhitePaint.setStrokeWidth(normalPx);
		mWhitePaint.setAntiAlias(true);

		mYellowPaint = new Paint();
		mYellowPaint.setColor(Color.YELLOW);
		mYellowPaint.setStrokeWidth(normalPx);
		mYellowPaint.setAntiAlias(true);

		mPaintMA5 = new Paint();
		mPaintMA5.setColor(getResources().getColor(R.color.hq_ma_5));
		mPaintMA5.setStrokeWidth(normalPx);
		mPaintMA5.setAntiAlias(true);

		mPaintMA10 = new Paint();
		mPaintMA10.setColor(getResources().getColor(R.color.hq_ma_10));
		mPaintMA10.setStrokeWidth(normalPx);
		mPaintMA10.setAntiAlias(true);

		mPaintMA30 = new Paint();
		mPaintMA30.setColor(getResources().getColor(R.color.hq_ma_20));
		mPaintMA30.setStrokeWidth(normalPx);
		mPaintMA30.setAntiAlias(true);
		// Candles start 12 px wide with 2 px gaps, so one slot is 14 px.
		mInitWidth = RECT_WIDTH;
		mRectWidth = RECT_WIDTH;
		mDistance = DISTANCE;
	}
	public float getInitWidth() {
		return mInitWidth;
	}
	@Override
	protected void onDraw(Canvas canvas) {
		if (mKLUserDatas != null && mKLUserDatas.size() > 0) {
			int totalWidth=this.getWidth();
			// Candles that fit, truncated: a 1080 px view with 12 px candles and 2 px gaps gives
			// 1080 / 14 = 77. This overwrites any count set by setScreenDirection.
			mRectCount=(int) (totalWidth/(mRectWidth+mDistance));
			drawRect(canvas);// 坐标
			drawMA(canvas);// 均线
			if (onRefreshInvokeView != null) {
				// 提示刷新下面的output
				onRefreshInvokeView.refreshView(getId(), Direction.LEFT, null);
			}
		}
		// The base view draws after the candles and averages, so its drawing lands on top of them.
		super.onDraw(canvas);
	}

	public float getRectWidth() {
		return mRectWidth;
	}

	/****
	 * 设置蜡烛的宽度
	 * @param Ratio
	 */
	public void setRectWidth(float Ratio) {
		// The ratio scales the initial width, not the current one, so calls don't compound: ratio
		// 1.5 gives 18 px, and the next onDraw fits fewer candles.
		mRectWidth = mInitWidth * (Ratio);
		postInvalidate();
	}

	/**
	 * 画最后可显示的一段蜡烛
	 * 
	 * @param canvas
	 */
	private void drawRect(Canvas canvas) {
		int start=0;
		// Only the last mRectCount records are shown, and j restarts at 0 so the oldest visible
		// record takes the leftmost slot.
		if(mKLUserDatas.size()>mRectCount)
		{
			 start=mKLUserDatas.size()-mRectCount;
		}
		int i = 0, j = 0, count = 0;// 图形下标
		for (i = start; i < mKLUserDatas.size(); i++, j++) {
			HQ hq = mKLUserDatas.get(i);
			drawCandle(canvas, hq, j);
			count++;
		}
		// Number of candles drawn this pass, read back through getVisibilityItemCount.
		mVisibilityCount = count;
		if (this.onRefreshInvokeView != null) {
			// Reports the first and last visible records so the listener can show their dates.
			this.onRefreshInvokeView.refreshDate(mKLUserDatas.get(start), mKLUserDatas.get(mKLUserDatas.size()-1));
		}
	}

	/**
	 * 画蜡烛图
	 * 
	 * @param canvas
	 * @param hq
	 * @param i
	 */
	private void drawCandle(Canvas canvas, HQ hq, int i) {
		int height = this.getHeight();
		this.getWidth();
		PointF rectTopPoint = new PointF();		// 蜡烛矩形实体框的顶部变价
		PointF rectBottomPoint = new PointF();// 蜡烛矩形实体框的底部变价
		PointF highPoint = new PointF();// 最高价
		PointF lowPoint = new PointF();// 最低价
		Paint paint = null;// 画笔
		// Rising or flat candles put the close on top and use red; falling ones put the open on
		// top and use green.
		if (hq.last >= hq.open) {// 阳线・上涨
			// Prices map linearly with mMaxValue at the top edge and mMinValue at the bottom: with
			// min 10, max 20 and height 200, a price of 15 gives y = 100. This needs mMaxValue
			// above mMinValue.
			rectTopPoint.y = (float) ((1 - (hq.last - mMinValue) / (mMaxValue - mMinValue)) * height);
			rectTopPoint.x = i * (mRectWidth + mDistance);

			rectBottomPoint.y = (float) ((1 - (hq.open - mMinValue) / (mMaxValue - mMinValue)) * height);
			rectBottomPoint.x = i * (mRectWidth + mDistance) + mRectWidth;

			paint = mRedPaint;
		} else { // 下跌
			rectTopPoint.y = (float) ((1 - (hq.open - mMinValue) / (mMaxValue - mMinValue)) * height);
			rectTopPoint.x = i * (mRectWidth + mDistance);

			rectBottomPoint.y = (float) ((1 - (hq.last - mMinValue) / (mMaxValue - mMinValue)) * height);
			rectBottomPoint.x = i * (mRectWidth + mDistance) + mRectWidth;
			paint = mGreenPaint;// 阴线，绿色
		}

		// 最高价
		highPoint.y = (float) ((1 - (hq.high - mMinValue) / (mMaxValue - mMinValue)) * height);
		// The wick runs through the middle of the candle's slot, from the high down to the low.
		highPoint.x = i * (mRectWidth + mDistance) + mRectWidth / 2;
		// 最低价
		lowPoint.y = (float) ((1 - (hq.low - mMinValue) / (mMaxValue - mMinValue)) * height);
		lowPoint.x = highPoint.x;
		// 蜡烛开盘收盘相平，画线
		if (rectTopPoint.y == rectBottomPoint.y) {
			canvas.drawLine(rectTopPoint.x, rectTopPoint.y, rectBottomPoint.x, rectBottomPoint.y, paint);
		} else {
			// 画蜡烛边框
			canvas.drawRect(rectTopPoint.x, rectTopPoint.y, rectBottomPoint.x, rectBottomPoint.y, paint);
		}
		// 画蜡烛中轴线
		canvas.drawLine(highPoint.x, highPoint.y, lowPoint.x, lowPoint.y, paint);
	}

	/**
	 * 画K线图均线图
	 * 
	 * @param canvas
	 */
	private void drawMA(Canvas canvas) {
		float height = this.getHeight();
		float maxValue = (float) mMaxValue;
		float minValue = (float) mMinValue;

		PointF point_5 = new PointF(), point_10 = new PointF(), point_30 = new PointF();

		boolean startDraw_5 = false, startDraw_10 = false, startDraw_30 = false;
		int start=0;
		if(mMAInfoDatas.size()>mRectCount)
		{
			 start=mKLUserDatas.size()-mRectCount;
		}
		int i = 0, j = 0;
		// Averages use the candles' slot positions, with each point at the centre of a slot.
		for (i = start, j = 0; i < mMAInfoDatas.size(); i++, j++) {
			MAInfo info = mMAInfoDatas.get(i);

			float x = j * (mRectWidth + mDistance) + mRectWidth / 2;
			float y_5 = (float) ((1 - (info.fiveAverage - minValue) / (maxValue - minValue)) * height);
			float y_10 = (float) ((1 - (info.tenAverage - minValue) / (maxValue - minValue)) * height);
			float y_30 = (float) ((1 - (info.twentyAverage - minValue) / (maxValue - minValue)) * height);

			// Each segment joins the current point to the last stored one. Nothing is drawn until
			// an earlier record had a non-negative average, and a negative average is never stored
			// as the previous point.
			if (startDraw_5)
				canvas.drawLine(x, y_5, point_5.x, point_5.y, mPaintMA5);

			if (startDraw_10)
				canvas.drawLine(x, y_10, point_10.x, point_10.y, mPaintMA10);

			if (startDraw_30)
				canvas.drawLine(x, y_30, point_30.x, point_30.y, mPaintMA30);

			// 均价如果大于0
			if (info.fiveAverage >= 0) {
				startDraw_5 = true;
				point_5.x = x;
				point_5.y = y_5;
			}
			if (info.tenAverage >= 0) {
				startDraw_10 = true;
				point_10.x = x;
				point_10.y = y_10;
			}
			if (info.twentyAverage >= 0) {
				startDraw_30 = true;
				point_30.x = x;
				point_30.y = y_30;
			}
		}
	}

	/**
	 * 传入数据。K线图，均线图
	 * 
	 * @param data
	 * @param maInfos
	 */
	public void setKLData(HQEntity<HQ> data, List<MAInfo> maInfos) {
		// Null data is ignored and the old data kept. maInfos is stored as given and must line up
		// index for index with data, since drawMA reuses the candle slots.
		if (data != null) {
			this.mKLUserDatas = data;
			this.mMAInfoDatas= maInfos;
			postInvalidate();
		}
	}

	/**
	 * 已有蜡烛图数据时刷新图像
	 * 
	 * @param data
	 */
	public void setCurrentKLData(HQ data) {
		// Only requests a redraw of the stored data; the record passed in is not stored.
		if (mKLUserDatas != null && mKLUserDatas.size() > 0) {
			postInvalidate();
		}
	}

	public void setScreenDirection(ScreenDirection direction) {
		// These counts hold only until the next onDraw recomputes mRectCount from the width.
		if (direction == ScreenDirection.LANDSCAPE) {// 横屏
			mRectCount = 80;
		} else if (direction == ScreenDirection.PORTRAIT) {
			mRectCount = 50;
		}
	}

	/**
	 * 设置蜡烛图的最大/最小值
	 * 
	 * @param maxPrice
	 * @param minPrice
	 */
	public void setFrontierValue(double maxPrice, double minPrice) {
		// Does not request a redraw, so set the range before setKLData for the next draw to use
		// it.
		this.mMaxValue = maxPrice;
		this.mMinValue = minPrice;
	}

	public float getDistance() {
		return mDistance;
	}
	
	public int getVisibilityItemCount() {
		return mVisibilityCount;
	}
	
	/**
	 * 根据点击位置取对应的蜡烛数据及其坐标
	 * @param pointf
	 * @return
	 */
	public KLineDataWrap getSelectPoint(PointF pointf) {
		KLineDataWrap result=new KLineDataWrap();
		// Empty data returns a wrap with nothing assigned.
		if (mKLUserDatas.size() == 0) {
			return result;
		}
		int start = 0;
		if (mKLUserDatas.size() > mRectCount) {
			start = mKLUserDatas.size() - mRectCount;
		}
		// Slot under the touch, truncated: with 12 px candles and 2 px gaps, x = 30 gives (30 + 2)
		// / 14 = 2. Adding the gap before dividing shifts each slot's hit area left by one gap.
		int position = (int) ((pointf.x + getDistance())/ (getDistance() + getRectWidth()) );
		int index = position + start;
		Log.d(tag,"position = "+position+",size = "+mKLUserDatas.size()+",index ="+index+",start = "+start);
		HQ hq = null;
		// If the slot is in range but its index runs past the end, hq stays null and the result is
		// empty. A slot past the data snaps to the last record, and a negative one to the first.
		if(position>=0&&position<mKLUserDatas.size())
		{
			if (index < mKLUserDatas.size()) {
				hq = mKLUserDatas.get(index);
			}
		}else if(position>=mKLUserDatas.size()){
			hq = mKLUserDatas.get(mKLUserDatas.size()-1);
			position =mKLUserDatas.size()-1;
		}else{
			hq = mKLUserDatas.get(0);
			position =0;
		}
			
		if(hq!=null) {
			result.hq=hq;
			PointF pf=new PointF();
			// The returned point sits at the slot centre and at the close-price height in both
			// branches.
			pf.x = position * (getRectWidth() + getDistance()) + getRectWidth() / 2;
			if (hq.last >= hq.open) {// 阳线・上涨
				pf.y = (float) ((1 -  (hq.last - mMinValue) / (mMaxValue - mMinValue))* getHeight());
			} else { // 下跌
				pf.y = (float) ((1 -  (hq.last - mMinValue) / (mMaxValue - mMinValue))* getHeight());
			}
			result.point=pf;
		}
		return result;
	}
}
