/*
 * Draws an intraday price chart and a volume chart that share one 241-slot array of quotes, with
 * one slot per trading minute. It also overlays a long-press crosshair with time and price labels.
 * bind loads a whole list of quotes, while setPreclose, startDraw and updateRealData feed single
 * quotes; each path fills the array, derives a price range symmetric around the previous close
 * plus the volume extremes, and hands the array and the last filled slot to both chart views. When
 * a chart view calls onRefresh, the axis labels are rewritten from that range. Touches on the
 * content area drive a state machine through delayed runnables on mHandler: a second press within
 * one second reports a double click, a press held 600 ms shows the crosshair, dragging moves it
 * and reports the quote under the finger, and lifting leaves it shown until the next press.
 */
package com.yc.ai.hq.ui.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yc.ai.R;
import com.yc.ai.common.app.UIHelper.IndicateMoveSate;
import com.yc.ai.common.app.UIHelper.OnDoubleClickListen;
import com.yc.ai.common.utils.DensityUtil;
import com.yc.ai.hq.common.Util;
import com.yc.ai.hq.domain.HQEntity;
import com.yc.ai.hq.listener.OnMoveListener;
import com.yc.ai.hq.ui.customview.ChartBaseView.OnRefreshListener;
import com.yc.ai.hq.ui.customview.ChartBaseView.ScreenDirection;

import component.yc.ai.hq.domain.HQ;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

//分时
public class FSLayoutViewEX extends LinearLayout implements OnTouchListener, OnRefreshListener {
	private static final String tag = "FSLayoutView";
	// 显现十字叉的消息
	protected static final int SHOW_INDICATE = 1;
	// 双击等待超时的消息
	private static final int DOUBLE_PRESS_TIMEOUT = 2;
	// 单击事件的有效区间
	private static final int DOUBLE_PRESS_INTERVAL = 1000;
	// 长安响应事件
	private static final int LONG_PRESS_TIME = 600;

	/**
	 * Point of the last press, relative to the chart borders. The crosshair code overwrites it
	 * with each drag point it handles, so the no-change test in the MOVE case compares against the
	 * previous handled point.
	 */
	private PointF mDownPoint = new PointF();
	private PointF mCurrentPoint = new PointF();
	/**
	 * Top and bottom of the price range, symmetric around mPreclose; getSelectPoint maps a price
	 * into the chart height with them.
	 */
	private double mMaxLast = 0;
	private double mMinLast = 0;
	/**
	 * Volume extremes, where -1 means not yet set. Nothing resets them, so across bind and
	 * calculateMax calls they only widen.
	 */
	private long mMaxVol = -1;
	private long mMinVol = -1;
	/**
	 * Pixel offsets subtracted from every touch coordinate before it is mapped to a slot.
	 */
	private float mLeftBorder;
	private float mTopBorder;
	private LinearLayout mProgressBar;
	private LinearLayout mToast;
	private LinearLayout mContent;
	private TSChartView mTSView;
	private TSVolChartView mVolView;
	private ScreenDirection mDirection = ScreenDirection.PORTRAIT;
	/**
	 * One quote per minute slot. Slots 1 to 120 run 09:31 to 11:30 and slots 121 to 240 run 13:01
	 * to 15:00, as TimePositionRelation builds them. No code here writes slot 0.
	 */
	private HQ[] mDataList;
	private int mClickCount = 0;
	/**
	 * Previous close, -1 until setPreclose or startDraw stores the first one offered; the chart
	 * flag and refreshView test it for > 0.
	 */
	private double mPreclose = -1;
	private FSViewHolder mLeftViewHolder;
	private FSViewHolder mRightViewHolder;
	private View mXFSIndicate;
	private View mYFSIndicate;
	private View mYVolIndicate;

	/**
	 * Last slot drawn; getPosition rejects any touch to the right of it.
	 */
	private int mPosition;
	private TextView mTvDateMove;
	private TextView mTvLastMove;
	// 按下的时间
	private long mDownClickTime;
	/**
	 * Kept so each pending runnable can be removed from mHandler before it runs.
	 */
	private LongPressThread mLongPressThread;
	private DoublePressThread mDoublePressThread;

	// 最大值对应的hq
	private HQ mMaxHq;

	/**
	 * Crosshair state: INIT, then PREPARE once the long press fires, MOVE while dragging, and
	 * LEAVE after lifting with the crosshair still shown.
	 */
	private IndicateMoveSate mMoveState = IndicateMoveSate.INIT;
	private String mCode;
	private VolViewHolder mVolViewHolder;

	/**
	 * Translates quote times to slots, and slots back to HH:mm labels.
	 */
	private TimePositionRelation mTimePositionRelation;

	public FSLayoutViewEX(Context context) {
		super(context);
		init();
	}

	public FSLayoutViewEX(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@SuppressLint("NewApi")
	public FSLayoutViewEX(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Shared by all three constructors: inflates the layout into this view, looks up its children
	 * and converts the border offsets from dp to pixels.
	 */
	private void init() {
		mTimePositionRelation = new TimePositionRelation();
		inflate(getContext(), R.layout.hq_stock_fs, this);
		findView();
		mLeftBorder = DensityUtil.dip2px(getContext(), 50);
		mTopBorder = DensityUtil.dip2px(getContext(), 20);
	}

	private void findView() {
		mProgressBar = (LinearLayout) findViewById(R.id.ll_hq_stock_fs);
		mToast = (LinearLayout) findViewById(R.id.ll_hq_stock_fs_toast);
		mContent = (LinearLayout) findViewById(R.id.ll_hq_stock_fs_content);
		mTSView = (TSChartView) findViewById(R.id.tsv_hq_stock_fs);
		mVolView = (TSVolChartView) findViewById(R.id.tsv_hq_stock_fs_vol);

		mLeftViewHolder = new FSViewHolder();
		mLeftViewHolder.tv1 = (TextView) findViewById(R.id.tv_hq_stock_fs_l1);
		mLeftViewHolder.tv2 = (TextView) findViewById(R.id.tv_hq_stock_fs_l2);
		mLeftViewHolder.tv3 = (TextView) findViewById(R.id.tv_hq_stock_fs_l3);
		mLeftViewHolder.tv4 = (TextView) findViewById(R.id.tv_hq_stock_fs_l4);
		mLeftViewHolder.tv5 = (TextView) findViewById(R.id.tv_hq_stock_fs_l5);

		mRightViewHolder = new FSViewHolder();
		mRightViewHolder.tv1 = (TextView) findViewById(R.id.tv_hq_stock_fs_r1);
		mRightViewHolder.tv2 = (TextView) findViewById(R.id.tv_hq_stock_fs_r2);
		mRightViewHolder.tv3 = (TextView) findViewById(R.id.tv_hq_stock_fs_r3);
		mRightViewHolder.tv4 = (TextView) findViewById(R.id.tv_hq_stock_fs_r4);
		mRightViewHolder.tv5 = (TextView) findViewById(R.id.tv_hq_stock_fs_r5);

		mVolViewHolder = new VolViewHolder();
		mVolViewHolder.tvMax = (TextView) findViewById(R.id.tv_hq_stock_fs_max_vol);
		mVolViewHolder.tvMidd = (TextView) findViewById(R.id.tv_hq_stock_fs_midd_vol);

		mXFSIndicate = findViewById(R.id.vw_hq_stock_fs_x);
		mYFSIndicate = findViewById(R.id.vw_hq_stock_fs_y);
		mYVolIndicate = findViewById(R.id.vw_kvc_stock_fs_vol_y);

		mTvDateMove = (TextView) findViewById(R.id.tv_stock_fs_move_date);
		mTvLastMove = (TextView) findViewById(R.id.tv_hq_stock_fs_l_move);

		// Only the content area receives touches. The price and volume views report back through
		// onRefresh, so the axis labels follow each redraw.
		mContent.setOnTouchListener(this);

		mTSView.setOnRefreshListener(this);
		mVolView.setOnRefreshListener(this);
	}

	/**
	 * Always consumes the event. In INIT state, a press first goes through double-click detection.
	 * The first press counts one and schedules DoublePressThread, whose message resets the count
	 * after 1000 ms. A second press before that cancels the timeout, fires doubleClick, drops any
	 * pending long press and returns without starting a new gesture.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (mDoublePressThread == null) {
				mDoublePressThread = new DoublePressThread();
			}

			if (mMoveState == IndicateMoveSate.INIT) {
				if (mClickCount > 0) {
					mClickCount = 0;
					mHandler.removeCallbacks(mDoublePressThread);
					mDoublePressThread = null;
					if (onDoubleListen != null) {
						onDoubleListen.doubleClick();
					}
					cancelLongPressThread();
					return true;
				} else {
					mClickCount++;
					mHandler.postDelayed(mDoublePressThread, DOUBLE_PRESS_INTERVAL);
				}
			}
		}
		// Coordinates relative to the chart area; for example, a raw x of 160px with a 150px left
		// border gives x 10.
		float x = event.getX() - mLeftBorder;
		float y = event.getY() - mTopBorder;
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			// 当状态为离开事，数据还是再刷新，但是十字叉不再跟踪
			if (mMoveState == IndicateMoveSate.LEAVE) {
				mXFSIndicate.setVisibility(View.GONE);
				mYFSIndicate.setVisibility(View.GONE);
				mYVolIndicate.setVisibility(View.GONE);
				mTvDateMove.setVisibility(View.GONE);
				mTvLastMove.setVisibility(View.GONE);
				mMoveState = IndicateMoveSate.INIT;
			}
			// The press time lets the up handler tell a short tap from a press held at least 600
			// ms.
			mDownClickTime = Calendar.getInstance().getTimeInMillis();
			mDownPoint.x = x;
			mDownPoint.y = y;
			// Replacing any earlier long-press runnable means only the newest press can show the
			// crosshair. cancelLongPressThread also resets the state to INIT.
			cancelLongPressThread();
			mLongPressThread = new LongPressThread();
			mHandler.postDelayed(mLongPressThread, LONG_PRESS_TIME);
			break;
		case MotionEvent.ACTION_MOVE:
			mCurrentPoint.x = x;
			mCurrentPoint.y = y;
			// 位置没有变化时不处理
			if (mCurrentPoint.x == mDownPoint.x && mCurrentPoint.y == mDownPoint.y) {
				return true;
			}
			// A drag moves the crosshair only after the long press has shown it. An earlier drag
			// cancels the pending long press, so moving before 600 ms never shows the crosshair.
			if (mMoveState == IndicateMoveSate.PREPARE || mMoveState == IndicateMoveSate.MOVE) {
				if (onMoveListener != null) {
					// getPosition returns a slot only when the array exists, so mDataList is safe
					// to index here.
					int position = getPosition(mCurrentPoint);
					if (position >= 0) {
						HQ hq = mDataList[position];
						if (hq != null) {
							onMoveListener.move(hq);
						}
					}
				}
				moveIndicate(mCurrentPoint);
				mMoveState = IndicateMoveSate.MOVE;
			} else {
				cancelLongPressThread();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			long currentTime = Calendar.getInstance().getTimeInMillis();
			// Lifting within 600 ms of the press drops the pending long press and returns to INIT;
			// a longer press keeps whatever state the long press set.
			if (Math.abs(currentTime - mDownClickTime) < 600) {
				cancelLongPressThread();
			}
			// After a crosshair gesture the state becomes LEAVE, so the crosshair stays on screen
			// until the next press hides it.
			if (mMoveState == IndicateMoveSate.PREPARE || mMoveState == IndicateMoveSate.MOVE) {
				mMoveState = IndicateMoveSate.LEAVE;
				if (onMoveListener != null) {
					onMoveListener.moveAfter();
				}
			}
			// The parent may intercept touches again once the finger is up.
			captureViewGroupTouch(false);
			break;
		}
		return true;
	}

	public void setCode(String code) {
		this.mCode = code;
	}

	public void setOnDoubleClickListen(OnDoubleClickListen click) {
		this.onDoubleListen = click;
	}

	/**
	 * Removes the pending runnable, hides the two labels and gives touch interception back to the
	 * parent, but only when a runnable was pending. The state always returns to INIT.
	 */
	private void cancelLongPressThread() {
		if (mLongPressThread != null) {
			mHandler.removeCallbacks(mLongPressThread);
			mLongPressThread = null;
			mTvDateMove.setVisibility(View.GONE);
			mTvLastMove.setVisibility(View.GONE);
			captureViewGroupTouch(false);
		}
		mMoveState = IndicateMoveSate.INIT;
	}

	/**
	 * With true, requestDisallowInterceptTouchEvent stops the price view's parent from
	 * intercepting the drag while the crosshair is active; false gives interception back.
	 */
	private void captureViewGroupTouch(boolean b) {
		mTSView.getParent().requestDisallowInterceptTouchEvent(b);
	}

	/**
	 * Moves both crosshair parts only when the point lies on a drawn slot.
	 */
	private void moveIndicate(PointF point) {
		int position = getPosition(point);
		if (position >= 0) {
			moveKLineIndicate(point);
			moveVolIndicate(point);
		}
	}

	/**
	 * Places mXFSIndicate by its top margin and mYFSIndicate by its left margin at the point from
	 * getSelectPoint, clamped inside the price view. For example, with height 200 and a 2px line,
	 * the top margin stays between 0 and 198. Saving the point into mDownPoint makes the next drag
	 * compare against it.
	 */
	private void moveKLineIndicate(PointF point) {
		int width = mTSView.getWidth();
		int height = mTSView.getHeight();
		MarginLayoutParams xMarginParams = (MarginLayoutParams) mXFSIndicate.getLayoutParams();
		MarginLayoutParams yMarginParams = (MarginLayoutParams) mYFSIndicate.getLayoutParams();
		PointF p = getSelectPoint(point);
		if (p != null) {
			int position = getPosition(point);
			if (position >= 0) {
				moveDateTextView(position, (int) p.x);
				moveLastTextView(position, (int) p.y);
				xMarginParams.topMargin = (int) p.y;
				yMarginParams.leftMargin = (int) p.x;
				// ===============================对画出界处理===============================
				if (xMarginParams.topMargin < 0) {
					xMarginParams.topMargin = 0;
				}
				if (xMarginParams.topMargin > (height - mXFSIndicate.getHeight())) {
					xMarginParams.topMargin = height - mXFSIndicate.getHeight();
				}
				if (yMarginParams.leftMargin < 0) {
					yMarginParams.leftMargin = 0;
				}
				if (yMarginParams.leftMargin > (width - mYFSIndicate.getWidth())) {
					yMarginParams.leftMargin = width - mYFSIndicate.getWidth();
				}
				// =====end=========================end=================end==============
				mXFSIndicate.setLayoutParams(xMarginParams);
				mYFSIndicate.setLayoutParams(yMarginParams);
				mDownPoint.x = point.x;
				mDownPoint.y = point.y;
			}
		}
	}

	/**
	 * Same steps for the vertical line over the volume chart. It is clamped to the price view's
	 * width, so both vertical lines stay in one column.
	 */
	private void moveVolIndicate(PointF point) {
		int width = mTSView.getWidth();
		int height = mTSView.getHeight();
		MarginLayoutParams yMarginParams = (MarginLayoutParams) mYVolIndicate.getLayoutParams();
		PointF p = getSelectPoint(point);
		if (p != null) {
			int position = getPosition(point);
			if (position >= 0) {
				moveDateTextView(position, (int) p.x);
				moveLastTextView(position, (int) p.y);
				yMarginParams.leftMargin = (int) p.x;

				// ===============================对画出界处理===============================
				if (yMarginParams.leftMargin < 0) {
					yMarginParams.leftMargin = 0;
				}
				if (yMarginParams.leftMargin > (width - mYVolIndicate.getWidth())) {
					yMarginParams.leftMargin = width - mYVolIndicate.getWidth();
				}
				// =====end=========================end=================end==============
				mYVolIndicate.setLayoutParams(yMarginParams);
				mDownPoint.x = point.x;
				mDownPoint.y = point.y;
			}
		}
	}

	/**
	 * Centers the time label on x and keeps it inside the price view's width; for example, left 10
	 * with a 60px label gives -20, which becomes 0. The text comes from the reverse slot lookup,
	 * so slot 30 gives 10:00.
	 */
	private void moveDateTextView(int position, int left) {
		int width = mTvDateMove.getWidth();
		MarginLayoutParams margin = (MarginLayoutParams) mTvDateMove.getLayoutParams();
		// 当前lastview不动，date动.
		margin.leftMargin = left - width / 2;
		// 当达到顶部和底部时，再不能动了
		if (margin.leftMargin < 0) {
			margin.leftMargin = 0;
		}
		if (margin.leftMargin > (mTSView.getWidth() - width)) {
			margin.leftMargin = mTSView.getWidth() - width;
		}
		mTvDateMove.setLayoutParams(margin);
		HQ hq = mDataList[position];
		String date = mTimePositionRelation.getTextByPosition(position);
		mTvDateMove.setText(date);
	}

	/**
	 * Centers the price label on y inside the price view's height and shows the slot's last price
	 * to two decimals, so 10.256 shows as 10.26.
	 */
	private void moveLastTextView(int position, int top) {
		int height = mTvLastMove.getHeight();
		MarginLayoutParams margin = (MarginLayoutParams) mTvLastMove.getLayoutParams();
		margin.topMargin = top - height / 2;
		// 当达到顶部和底部时，再不能动了
		if (margin.topMargin < 0) {
			margin.topMargin = 0;
		}
		if (margin.topMargin > (mTSView.getHeight() - height)) {
			margin.topMargin = mTSView.getHeight() - height;
		}
		mTvLastMove.setLayoutParams(margin);
		HQ hq = mDataList[position];
		String text = String.format("%.2f", hq.last);
		mTvLastMove.setText(text);
	}

	/**
	 * Converts a touch to chart coordinates of the quote under it. x is the slot times one 240th
	 * of the width, and y puts mMaxLast at the top and mMinLast at the bottom. For example, range
	 * 9.9 to 10.1, last 10.0 and height 200 give (1 - 0.1/0.2) * 200 = 100. Returns null for slot
	 * 0, for slots past mPosition and for empty slots.
	 */
	public PointF getSelectPoint(PointF point) {
		PointF result = null;
		int width = mTSView.getWidth();
		int height = mTSView.getHeight();
		float xPos = (float) width / 240f;


		int position = getPosition(point);
		if (position > 0 && position <= mPosition) {
			HQ hq = mDataList[position];
			if (hq != null) {
				result = new PointF();
				result.x = position * xPos;
				result.y = (float) ((1 - Math.abs(hq.last - mMinLast) / (mMaxLast - mMinLast)) * height);
			}
		}

		return result;
	}

	/**
	 * Splits the width into 240 columns and numbers them from one; for example, width 480 and x 10
	 * give 10/2 + 1 = 6. Returns -1 with no data or past the last drawn slot. Because the cast
	 * rounds toward zero, an x just below 0, down to minus one column width, still maps to slot 1.
	 */
	private int getPosition(PointF point) {
		float xPos = (float) mTSView.getWidth() / 240f;
		int position = (int) (point.x / xPos) + 1;
		if (mDataList == null || mPosition < position) {
			position = -1;
		}
		return position;
	}

	/**
	 * showProgressBar, hideProgressBar and showToast each leave exactly one of the loading
	 * indicator, message area and chart content visible.
	 */
	public void showProgressBar() {
		mProgressBar.setVisibility(View.VISIBLE);
		mToast.setVisibility(View.GONE);
		mContent.setVisibility(View.GONE);
	}

	public void hideProgressBar() {
		mProgressBar.setVisibility(View.GONE);
		mToast.setVisibility(View.GONE);
		mContent.setVisibility(View.VISIBLE);
	}

	public void showToast(String text) {
		mToast.setVisibility(View.VISIBLE);
		mProgressBar.setVisibility(View.GONE);
		mContent.setVisibility(View.GONE);
	}

	public void hideToast() {
		mToast.setVisibility(View.GONE);
	}

	public void setScreenDirection(ScreenDirection direction) {
		this.mDirection = direction;
	}

	/**
	 * 数据填充
	 * 
	 * @param data
	 * @param isStockType
	 *            是否为指数，true为指数
	 */
	public void bind(HQEntity<HQ> data, boolean isStockType) {
		if (mDataList == null) {
			mDataList = new HQ[241];
		}
		Log.d(tag, "bind");
		
		double max = 0;
		int maxIndex = -1;
		List<HQ> list = data.getLineData();
		for (int i = 0; i < list.size(); i++) {
			HQ hq = list.get(i);
			int position = mTimePositionRelation.getPosition(hq.update_time);
			// Writing the quote into its own slot and every later one means that, for a list in
			// time order, each slot ends up with the latest quote at or before it, and gaps repeat
			// the previous minute.
			for (int j = position; j < mDataList.length; j++) {
				mDataList[j] = hq;
			}
			// Tracks the quote whose price strays furthest from the previous close. That distance,
			// one cent at least, sets a price range symmetric around the close.
			if (Math.abs(hq.last - mPreclose) >= max) {
				max = Math.abs(hq.last - mPreclose);
				maxIndex = i;
			}
            //计算成交量最大值
			if (mMaxVol < 0) {
				mMaxVol = hq.curvol;
			}
			if (mMinVol < 0) {
				mMinVol = hq.curvol;
			}
			if (mMaxVol < hq.curvol) {
				mMaxVol = hq.curvol;
			}
			if (mMinVol > hq.curvol) {
				mMinVol = hq.curvol;
			}
		}
		if (maxIndex >= 0) {
			mMaxHq = list.get(maxIndex);
			// 计算最大价格和最小价格
			double maxRatio = Math.max(Math.abs(mMaxHq.last - mPreclose), 0.01) / mPreclose * 100;
			mMaxLast = calculateLastByRadio(Math.abs(maxRatio / 100), mPreclose);
			mMinLast = calculateLastByRadio(-Math.abs(maxRatio / 100), mPreclose);
		}
		// The last list item decides how far the chart is drawn. An empty list draws nothing.
		if (list.isEmpty()) {
			return;
		}
		HQ hq = list.get(list.size() - 1);
		mPosition = mTimePositionRelation.getPosition(hq.update_time);
		// Both charts get the last slot and whether a previous close is known.
		mTSView.bind(mDataList, mPosition, mMaxLast, mMinLast, isStockType, mPreclose > 0);
		mVolView.bind(mDataList, mPosition, mMaxVol, mMinVol, mPreclose > 0);
		Log.d(tag, "mPosition = " + mPosition);
	}


	
	private OnMoveListener onMoveListener;
	private OnDoubleClickListen onDoubleListen;
	public OnMoveListener getOnMoveListener() {
		return onMoveListener;
	}

	public void setOnMoveListener(OnMoveListener onMoveListener) {
		this.onMoveListener = onMoveListener;
	}

	/**
	 * Stores one live quote in its slot and redraws. The index flag passed on comes from
	 * Util.isZSStock on the quote's code.
	 */
	public void updateRealData(HQ data, boolean isStockType) {
		if (mDataList == null) {
			mDataList = new HQ[241];
		}
		int position = mTimePositionRelation.getPosition(data.update_time);
		mDataList[position] = data;
		calculateMax(position, Util.isZSStock(data.code));
	}

	/**
	 * Does nothing until a previous close is known. Walks slots 1 to 240. Slots up to position
	 * feed the greatest move and the volume extremes. Every slot after position is overwritten
	 * with the last non-empty slot before it, so with position 5, slots 6 to 240 all repeat slot
	 * 5's quote. Empty slots up to position are skipped, not filled.
	 */
	private void calculateMax(int position, boolean isStockType) {
		if (mDataList != null) {
			double max = 0;
			int maxIndex = -1;
			HQ lastHQ = null;
			if (mPreclose > 0) {
				for (int i = 1; i < mDataList.length; i++) {
					if (i <= position) {
						HQ hq = mDataList[i];
						if (hq != null) {
							lastHQ = hq;
							if (Math.abs(hq.last - mPreclose) >= max) {
								max = Math.abs(hq.last - mPreclose);
								maxIndex = i;
							}
							if (mMaxVol < 0) {
								mMaxVol = hq.curvol;
							}
							if (mMinVol < 0) {
								mMinVol = hq.curvol;
							}
							if (mMaxVol < hq.curvol) {
								mMaxVol = hq.curvol;
							}
							if (mMinVol > hq.curvol) {
								mMinVol = hq.curvol;
							}
						}
					} else {
						mDataList[i] = lastHQ;
					}
				}
				if (maxIndex >= 0) {
					mMaxHq = mDataList[maxIndex];
					// 计算最大价格和最小价格
					double maxRatio = Math.max(Math.abs(mMaxHq.last - mPreclose), 0.01) / mPreclose * 100;
					mMaxLast = calculateLastByRadio(Math.abs(maxRatio / 100), mPreclose);
					mMinLast = calculateLastByRadio(-Math.abs(maxRatio / 100), mPreclose);
				}
				// Drawing stops at position, which also becomes the limit for touches.
				mPosition = position;
				mTSView.bind(mDataList, position, mMaxLast, mMinLast, isStockType, mPreclose > 0);
				mVolView.bind(mDataList, position, mMaxVol, mMinVol, mPreclose > 0);
				Log.d(tag, "calculateMax mPosition = " + mPosition);
			}
		}
	}

	/**
	 * Keeps the first previous close offered; later ones are ignored because mPreclose is then no
	 * longer negative.
	 */
	public void setPreclose(HQ data) {
		if (mPreclose < 0 && data.has_preclose) {
			mPreclose = data.preclose;
		}
	}
	
	/**
	 * Like setPreclose, but when it stores the close it also redraws up to the quote's slot, since
	 * calculateMax does nothing before a close is known.
	 */
	public void startDraw(HQ data) {
		if (mPreclose < 0 && data.has_preclose) {
			Log.d(tag, "startDraw");
			mPreclose = data.preclose;
			int position = mTimePositionRelation.getPosition(data.update_time);
			Log.d(tag, "startDraw position = " + position);
			calculateMax(position, Util.isZSStock(data.code));
		}
		
	}

	/**
	 * Called back by either chart view. Labels are written only once a close is known and a
	 * greatest-move quote exists.
	 */
	@Override
	public void onRefresh(ChartBaseView chartView) {
		refreshView(mPreclose > 0, mMaxHq);
	}

	/**
	 * Rebuilds the range from the given quote and writes five labels per side. With preclose 10
	 * and greatest move 0.3 the ratio is 3. The right side then reads 3, 1.5, 0, -1.5 and -3
	 * percent, and the left side reads 10.30, 10.15, the close, 9.85 and 9.70.
	 */
	private void refreshView(boolean isVibile, HQ hq) {
		if (isVibile && mMaxHq != null) {
			// 最大变动比率和最大变动价格
			double maxRatio = Math.max(Math.abs(hq.last - mPreclose), 0.01) / mPreclose * 100;
			mMaxLast = calculateLastByRadio(Math.abs(maxRatio / 100), mPreclose);
			mMinLast = calculateLastByRadio(-Math.abs(maxRatio / 100), mPreclose);
			// Right View 变动比率
			setViewGravity(mRightViewHolder);
			mRightViewHolder.tv1.setText(Util.getTwoBitDouble(maxRatio) + "%");
			mRightViewHolder.tv2.setText(Util.getTwoBitDouble(maxRatio / 2) + "%");
			mRightViewHolder.tv3.setText("0.00%");
			mRightViewHolder.tv4.setText(Util.getTwoBitDouble(-maxRatio / 2) + "%");
			mRightViewHolder.tv5.setText(Util.getTwoBitDouble(-maxRatio) + "%");
			// Left View 价格
			setViewGravity(mLeftViewHolder);
			mLeftViewHolder.tv1.setText(String.format("%.2f", calculateLastByRadio(Math.abs(maxRatio / 100), mPreclose)));
			mLeftViewHolder.tv2.setText(String.format("%.2f", calculateLastByRadio((Math.abs(maxRatio / 100) / 2), mPreclose)));
			mLeftViewHolder.tv3.setText(Util.getTwoBitDouble(mPreclose));
			mLeftViewHolder.tv4.setText(String.format("%.2f", calculateLastByRadio((-Math.abs(maxRatio / 100) / 2), mPreclose)));
			mLeftViewHolder.tv5.setText(String.format("%.2f", calculateLastByRadio(-Math.abs(maxRatio / 100), mPreclose)));

			// The volume labels show the largest and smallest volumes seen.
			mVolViewHolder.tvMax.setText(Util.getShowStringByValue(mMaxVol));
			mVolViewHolder.tvMidd.setText(Util.getShowStringByValue(mMinVol));
		}
	}

	/**
	 * Price after a fractional change from the base; 0.03 and 10 give 10.3.
	 */
	private double calculateLastByRadio(double radio, double prelast) {
		return radio * prelast + prelast;
	}

	/**
	 * Centers tv2, tv3 and tv4 on the quarter lines of the price view. For example, height 400 and
	 * a 20px label give top margins 90, 190 and 290. tv1 and tv5 keep their layout positions.
	 */
	private void setViewGravity(FSViewHolder holder) {
		int totalHeight = mTSView.getHeight();
		int height = totalHeight / 4;
		MarginLayoutParams margin = (MarginLayoutParams) holder.tv2.getLayoutParams();
		margin.topMargin = height - holder.tv2.getHeight() / 2;
		holder.tv2.setLayoutParams(margin);
		margin = (MarginLayoutParams) holder.tv3.getLayoutParams();
		margin.topMargin = height * 2 - holder.tv3.getHeight() / 2;
		holder.tv3.setLayoutParams(margin);
		margin = (MarginLayoutParams) holder.tv4.getLayoutParams();
		margin.topMargin = height * 3 - holder.tv4.getHeight() / 2;
		holder.tv4.setLayoutParams(margin);
	}

	/**
	 * Five axis labels, from the range top in tv1 through the middle in tv3 to the range bottom in
	 * tv5.
	 */
	private class FSViewHolder {
		TextView tv1;
		TextView tv2;
		TextView tv3;
		TextView tv4;
		TextView tv5;
	}

	private class VolViewHolder {
		TextView tvMax;
		TextView tvMidd;
	}

	/**
	 * The no-argument Handler uses the looper of the thread that builds the view, so its runnables
	 * and messages run there. SHOW_INDICATE turns a held press into a crosshair only if the press
	 * point is on a drawn slot, then tells the listener and blocks parent interception.
	 * DOUBLE_PRESS_TIMEOUT ends the double-click window.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == SHOW_INDICATE) {
				int position = getPosition(mDownPoint);
				if (position >= 0) {
					mMoveState = IndicateMoveSate.PREPARE;
					mXFSIndicate.setVisibility(View.VISIBLE);
					mYFSIndicate.setVisibility(View.VISIBLE);
					mYVolIndicate.setVisibility(View.VISIBLE);
					mTvDateMove.setVisibility(View.VISIBLE);
					mTvLastMove.setVisibility(View.VISIBLE);
					moveIndicate(mDownPoint);
					if (onMoveListener != null) {
						onMoveListener.moveBefore();
					}
					captureViewGroupTouch(true);
				}
				Log.d(tag, "position = " + position);
			} else if (msg.what == DOUBLE_PRESS_TIMEOUT) {
				mClickCount = 0;
				mDoublePressThread = null;
			}
		}

	};

	/**
	 * Posted with a delay; it only sends a message, so the work happens in handleMessage.
	 */
	private class LongPressThread implements Runnable {
		@Override
		public void run() {
			Message msg = mHandler.obtainMessage();
			msg.what = SHOW_INDICATE;
			mHandler.sendMessage(msg);
		}
	}

	private class DoublePressThread implements Runnable {
		@Override
		public void run() {
			Message msg = mHandler.obtainMessage();
			msg.what = DOUBLE_PRESS_TIMEOUT;
			mHandler.sendMessage(msg);
		}
	}
	
	/**
	 * Built once per view: two runs of 120 minutes, keyed by zero-padded HH:mm.
	 */
	class TimePositionRelation{
		private Map<String ,Integer> mPositionMap = new HashMap<String, Integer>();  
		TimePositionRelation(){
			addToMap(9, 30, 0);
			addToMap(13, 0, 120);
		}
		
		@SuppressWarnings("rawtypes")
		public String getTextByPosition(int position){
			Set<Entry<String, Integer>> entry = mPositionMap.entrySet();
			for (Iterator iterator = entry.iterator(); iterator
					.hasNext();) {
				Entry entry2 = (Entry) iterator.next();
				if(((Integer)(entry2.getValue())).intValue() == position){
					return (String) entry2.getKey();
				}
			}
			return "";
		}
		
		/**
		 * Adds 120 consecutive minutes numbered from start+1. The minute is incremented before use
		 * and rolls into the next hour at 60, so from 9, 30, 0 the keys run 09:31 = 1 and 10:00 =
		 * 30, up to 11:30 = 120.
		 */
		private void addToMap(int tag , int num, int start){
			for(int i = 1 ; i <= 120 ; i++){
				num++;
	    		if(num >= 60){
	    			num =0 ;
	    			tag++;
	    		}
	    		String strTag = ""+tag;
	    		if(strTag.length() == 1){
	    			strTag = "0"+tag;
	    		} else {
	    			strTag = ""+tag;
	    		}
	    		String strNum = ""+num;
	    		if(strNum.length() == 1){
	    			strNum = "0"+num;
	    		} else {
	    			strNum = ""+num;
	    		}
	    		String key = strTag+":"+strNum;
	    		mPositionMap.put(key.trim(), i + start);
			}
		}
		
	    /**
	     * Parses a yyyyMMddHHmmss string, keeps HH:mm and looks it up; for example, a time part of
	     * 094500 gives key 09:45 and slot 15.
	     */
	    public int getPosition(String text){
	    	SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
	    	Date date = null;
			try {
				date = format.parse(text);
			} catch (ParseException e) {
				e.printStackTrace();
				Log.d(tag, "text = " + text);
			}
	    	SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
	    	String key = sdf.format(date);
	    	Integer position = 0;
	    	// For times with no key, the last six characters (HHmmss) pick the slot. Anything
	    	// before 09:31:00 goes to slot 1. A time between 11:30:00 and 13:01:00 goes to 120,
	    	// the last morning slot. Everything else goes to 240, the close.
	    	if(!mPositionMap.containsKey(key)){
	    		Log.d(tag, "getPosition getPosition text = " + text);
	    		// Comparing as text works because the six digits are fixed-width. The map holds
	    		// 240 keys, so half its size is 120.
	    		String tmp = text.substring(text.length() - 6);
	    		if(tmp.compareTo("093100") < 0){
	    			position = 1;
	    		} else if(tmp.compareTo("113000") > 0 && tmp.compareTo("130100") < 0){
	    			position = mPositionMap.size() / 2;
	    		} else {
	    			position = mPositionMap.size();
	    		}
	    	} else {
	    		position = mPositionMap.get(key);
	    	}
	        return position;
	    }
	}
	
}
