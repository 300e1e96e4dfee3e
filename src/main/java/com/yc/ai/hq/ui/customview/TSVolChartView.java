package com.yc.ai.hq.ui.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;

import component.yc.ai.hq.domain.HQ;

/**
 * Intraday volume bars, red when close is at least open and green otherwise. The height is scaled
 * between the bound minimum and maximum volume.
 */
public class TSVolChartView extends ChartBaseView {
	private static final String tag = "TSChartView";

	private Paint mRedPaint, mGreenPaint;
	private float mDistance = 2;
	private HQ[] mDatas;
	private long mMaxVol;
	private long mMinVol;
	private int mPos;
	private boolean isPrepare;

	public TSVolChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public TSVolChartView(Context context) {
		this(context, null);
	}

	public TSVolChartView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void init() {
		setHorizontalCount(3);
		setVerticalCount(5);
		mGreenPaint = new Paint();
		mGreenPaint.setColor(Color.GREEN);
		mGreenPaint.setStrokeWidth(4);
		mGreenPaint.setAntiAlias(true);

		mRedPaint = new Paint();
		mRedPaint.setColor(Color.RED);
		mRedPaint.setStrokeWidth(4);
		mRedPaint.setAntiAlias(true);
		mDatas = new HQ[241];
		isPrepare = false;
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isPrepare) {
			drawVol(canvas);
			if (mOnRefreshListener != null) {
				mOnRefreshListener.onRefresh(this);
			}
		}
	}

	private void drawVol(Canvas canvas) {
		float height = this.getHeight();
		// 240 根柱子，之间留 239 个间隔
		float xPos = (this.getWidth() -  (240 - 1) * mDistance)/ 240f;
		// Unlike TSChartView, mPos here is not checked against the array length, so pos must stay
		// below datas.length.
		for (int i = 0; i <= mPos; i++) {
			HQ hq = mDatas[i];
			if (hq == null)
				continue;
			PointF startPoint=new PointF(); 
			// 分时的分钟从1数起(1到240)，第i分钟占第i-1根柱子的位置
			startPoint.x =(mDistance + xPos) * (i - 1);
			// The long subtraction is divided as float by the *1f. Equal max and min use a range
			// of one, so those bars sit at the minimum with no height.
			startPoint.y =(1 - Math.abs(((hq.curvol - mMinVol) / (Math.max(mMaxVol - mMinVol, 1L) * 1f)))) * height;
			
			PointF endPoint=new PointF(); 
			endPoint.x =(mDistance + xPos) * (i - 1) + xPos;
			endPoint.y = height;
			
			Paint paint;
			if (hq.last >= hq.open) {
				paint = this.mRedPaint;
			} else {
				paint = this.mGreenPaint;
			}

			canvas.drawRect(startPoint.x, startPoint.y,endPoint.x, endPoint.y, paint);
		}
	}

	/**
	 * datas 分时成交量数据， pos 绘制下标 maxVol 最大成交量 minVol 最小成交量
	 * isPrepare 是否初始化
	 */
	public void bind(HQ[] datas, int pos, long maxVol, long minVol,
			boolean isPrepare) {
		this.mDatas = datas;
		this.mPos = pos;
		this.mMaxVol = maxVol;
		this.mMinVol = minVol;
		this.isPrepare = isPrepare;
		postInvalidate();
	}
}
