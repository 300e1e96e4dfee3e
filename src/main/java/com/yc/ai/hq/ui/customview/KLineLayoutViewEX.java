/*
 * Lays out a stock candlestick chart with a volume chart below it, feeds both from a list of bars
 * and handles touch gestures over them. bind(HQEntity) keeps the newest 50 bars, computes price
 * and volume extremes and 5/10/20-bar moving averages for each bar, and hands them to the two
 * chart views. refresh(HQ, int) then either replaces the last bar or appends one from pushed data,
 * and folds that bar into the extremes and averages. Touches run a small state machine: a held
 * press shows a crosshair that follows the finger, two quick taps fire a double-click listener,
 * and two fingers zoom the bar width. Timing uses Runnables posted to one Handler, and the axis
 * labels are repositioned whenever the candlestick view reports a redraw.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yc.ai.R;
import com.yc.ai.common.app.UIHelper;
import com.yc.ai.common.utils.DensityUtil;
import com.yc.ai.hq.common.Util;
import com.yc.ai.hq.domain.HQEntity;
import com.yc.ai.hq.domain.KLineDataWrap;
import com.yc.ai.hq.domain.MAInfo;
import com.yc.ai.hq.listener.OnMoveListener;

import component.yc.ai.hq.domain.HQ;
import component.yc.ai.hq.domain.KDataCycle;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Receives touches from its content child and redraw callbacks from the candlestick child, and
 * registers both in findView rather than on itself.
 */
@SuppressLint("ClickableViewAccessibility") public class KLineLayoutViewEX extends LinearLayout
		implements View.OnTouchListener, ChartBaseView.OnRefreshInvokeView {

	/** LOG_TAG */
	private final static String tag = "KLineLayoutViewEX";
	/** SHOW_INDICATE 1 */
	private final static int SHOW_INDICATE = 1;
	/** DOUBLE_PRESS_TIMEOUT 2 */
	private final static int DOUBLE_PRESS_TIMEOUT = 2;
	/** DOUBLE_PRESS_INTERVAL 1000 */
	private final static int DOUBLE_PRESS_INTERVAL = 1000;
	/** LONG_PRESS_TIME 600 */
	private final static int LONG_PRESS_TIME = 600;
	/** 均线参数5 */
	private final static int MA_FIVE = 5;
	/** 均线参数10 */
	private final static int MA_TEN = 10;
	/** 均线参数20 */
	private final static int MA_TWENTY = 20;

	/** mRectCount 50 */
	private int mRectCount = 50;
	/**
	 * The show and hide methods toggle this against mToast, so these methods never leave both
	 * visible at once.
	 */
	private LinearLayout mProgressBar;
	private LinearLayout mToast;
	/**
	 * K线内容区域, 接收触摸事件
	 */
	private LinearLayout mContent;
	/**
	 * K线图左侧的显示的具体数值5个TextVew
	 */
	private KLViewHolder mKLHolder;
	/** 成交量图上显示的数字 */
	private VolViewHolder mVolHolder;
	/** 显示开始日期的View */
	private TextView mTvStartDate;
	/** 显示结束日期的View */
	private TextView mTvEndDate;
	/** K线图十字型探测十字的水平X方向 */
	private View mXKlineIndicate;
	/** K线图十字型探测十字的垂直Y方向 */
	private View mYKlineIndicate;
	/** 成交量图探测十字型垂直DIV */
	private View mYVolIndicate;
	/** TextView 横轴移动时显示日期 */
	private TextView mTvDateMove;
	/** TextView 纵轴移动显示当前活动点的值 */
	private TextView mTvLastMove;
	/**
	 * Candlestick chart. It supplies the bar width, gap and visible count that map a touch x to a
	 * bar index, and it calls refreshView after it redraws.
	 */
	private KLineChartView mKCV;
	/** 交易量图 */
	private KLVolChartView mKlVol;
	/** K线图MA5均线TextView */
	private TextView mTvMA5;
	/** K线图MA10均线TextView */
	private TextView mTvMA10;
	/** K线图MA20均线TextView */
	private TextView mTvMA30;
	/**
	 * K线图左侧显示的具体数值数组
	 */
	private String[] mLeftKLineFiveValue;
	/** 传入的展示数据 */
	private HQEntity<HQ> mKLDatas;
	/**
	 * 用户数据 除了展示数据之外还有推送来的数据
	 */
	private HQEntity<HQ> mKLUserDatas;
	/** MA5 MA10 MA20 均线的数据集合 */
	private List<MAInfo> mMAInfoDatas;

	/** K线剧坐标X轴的边界值 */
	private float mLeftBorder;
	/** K线剧坐标Y轴的边界值 */
	private float mTopBorder;

	// 以下4个参数是K线集合的最大最小值以及相应的成交量
	/** 屏幕中K线的最大值 */
	private double mMaxValue;
	/** 屏幕中K线的最小值 */
	private double mMinValue;
	/** 屏幕中量的最大值 */
	private long mMaxVol;
	/** 屏幕中量的最小值 */
	private long mMinVol;

	/**
	 * 开始日期格式的字符串
	 */
	private String mStartDate;
	/** 结束日期格式的字符串 */
	private String mEndDate;
	/** 位于纵轴中间的值 */
	private double mMiddValue;
	/** 屏幕方向 */
	private ChartBaseView.ScreenDirection mDirection = ChartBaseView.ScreenDirection.PORTRAIT;

	/** 点按次数 */
	private int mClickCount = 0;
	/** 按下时间 */
	private long mDownClickTime;
	/** 按下的PointF */
	private PointF mDownPoint;
	/** 实时的PointF */
	private PointF mCurrentPoint;

	/**
	 * 当前探测十字移动状态
	 */
	private UIHelper.IndicateMoveSate mMoveState;

	/**
	 * The last finger dis.
	 */
	private double mLastFingerDis;
	/**
	 * The total ratio.
	 */
	private float totalRatio = 1f;

	/**
	 * Set on each down and cleared only by cancelLongPressThread, so it stays non-null after it
	 * has fired.
	 */
	private LongPressThread mLongPressThread;
	/**
	 * When this fires, the handler resets the tap count and clears the field, so the next down
	 * creates a new timer.
	 */
	private DoublePressThread mDoublePressThread;

	/**
	 * Told when the crosshair appears (moveBefore), which bar it is over (move) and when it is
	 * released (moveAfter); may be null.
	 */
	private OnMoveListener onMoveListener;
	private UIHelper.OnDoubleClickListen onDoubleListen;

	/**
	 * Both constructors share init, so the layout and child lookups are the same whichever one is
	 * used.
	 */
	public KLineLayoutViewEX(Context context) {
		super(context);
		init();
	}

	public KLineLayoutViewEX(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Inits the.
	 */
	private void init() {
		// The layout must be inflated before findView, which looks up the children it contains.
		inflate(getContext(), R.layout.hq_stock_kline, this);
		mMoveState = UIHelper.IndicateMoveSate.INIT;
		// Five axis label strings, top to bottom, filled by refreshBorder and shown by
		// setLeftViewPosition.
		mLeftKLineFiveValue = new String[5];
		mDownPoint = new PointF();
		mCurrentPoint = new PointF();
		mKLDatas = new HQEntity<HQ>();
		mKLUserDatas = new HQEntity<HQ>();
		mMAInfoDatas = new ArrayList<MAInfo>();
		findView();
		// onTouch subtracts these offsets (50dp, 20dp) from every touch, so the points passed to
		// the chart are measured from that corner rather than from the content's own origin.
		mLeftBorder = DensityUtil.dip2px(getContext(), 50);
		mTopBorder = DensityUtil.dip2px(getContext(), 20);
	}

	private void findView() {
		mProgressBar = (LinearLayout) findViewById(
				R.id.ll_hq_stock_kline_progress);
		mToast = (LinearLayout) findViewById(R.id.ll_hq_stock_kline_toast);
		mContent = (LinearLayout) findViewById(R.id.ll_hq_stock_kline_content);
		mKLHolder = new KLViewHolder();
		mKLHolder.tv1 = (TextView) findViewById(R.id.tv_hq_stock_kline_l1);
		mKLHolder.tv2 = (TextView) findViewById(R.id.tv_hq_stock_kline_l2);
		mKLHolder.tv3 = (TextView) findViewById(R.id.tv_hq_stock_kline_l3);
		mKLHolder.tv4 = (TextView) findViewById(R.id.tv_hq_stock_kline_l4);
		mKLHolder.tv5 = (TextView) findViewById(R.id.tv_hq_stock_kline_l5);
		mVolHolder = new VolViewHolder();
		mVolHolder.tvMax = (TextView) findViewById(
				R.id.tv_hq_stock_kline_max_vol);
		mVolHolder.tvMidd = (TextView) findViewById(
				R.id.tv_hq_stock_kline_midd_vol);
		mTvStartDate = (TextView) findViewById(R.id.tv_stock_kline_start_date);
		mTvEndDate = (TextView) findViewById(R.id.tv_stock_kline_end_date);
		mXKlineIndicate = findViewById(R.id.vw_hq_stock_kline_x);
		mYKlineIndicate = findViewById(R.id.vw_hq_stock_kline_y);
		mYVolIndicate = findViewById(R.id.vw_kvc_stock_kline_vol_y);
		mTvDateMove = (TextView) findViewById(R.id.tv_stock_kline_move_date);
		mTvLastMove = (TextView) findViewById(R.id.tv_hq_stock_kline_l_move);
		mKCV = (KLineChartView) findViewById(R.id.kcv_hq_stock_kline_k);
		mKlVol = (KLVolChartView) findViewById(R.id.kvc_stock_kline_vol);
		mTvMA5 = (TextView) findViewById(R.id.tv_hq_stock_kline_ma5);
		mTvMA10 = (TextView) findViewById(R.id.tv_hq_stock_kline_ma10);
		mTvMA30 = (TextView) findViewById(R.id.tv_hq_stock_kline_ma30);
		// Touches go to the content container, not to either chart, so one listener sees gestures
		// over both charts.
		mContent.setOnTouchListener(this);
		// The chart calls back after it redraws, and only then are its height and the label
		// heights available for setLeftViewPosition.
		mKCV.setOnRefreshInvokeView(this);
	}

	/**
	 * 展示进度条
	 */
	public void showProgressBar() {
		mProgressBar.setVisibility(View.VISIBLE);
		mToast.setVisibility(View.GONE);
	}

	/**
	 * 隐藏进度条
	 */
	public void hideProgressBar() {
		mProgressBar.setVisibility(View.GONE);
		mToast.setVisibility(View.GONE);
	}

	/**
	 * 展示Toast消息
	 *
	 * @param text
	 *            the text
	 */
	public void showToast(String text) {
		mToast.setVisibility(View.VISIBLE);
		mProgressBar.setVisibility(View.GONE);
	}

	/**
	 * 隐藏Toast消息
	 */
	public void hideToast() {

	}

	/**
	 * 服务端推来的K线数据 此时也要进行判断 根据数据更新时增加HQ 还是直接更新最后一个方格数据
	 *
	 * @param hq
	 *            the hq
	 * @param dataCycle
	 *            the data cycle
	 */
	public synchronized void refresh(HQ hq, int dataCycle) {
		boolean isupdate = false;
		// Day, week and month bars compare only the first 8 characters (date) of the times. Every
		// other cycle compares the first 12, down to the minute.
		if (dataCycle == KDataCycle.KDC_DAY
				|| dataCycle == KDataCycle.KDC_WEEK
				|| dataCycle == KDataCycle.KDC_MONTH) {
			isupdate = checkUpdateAndAdd(hq.update_time, 1);
		} else {
			isupdate = checkUpdateAndAdd(hq.update_time, 2);
		}
		// A matching time replaces the last bar and keeps its MAInfo, which bind() refills. A new
		// period appends a bar and an empty MAInfo together, so the two lists stay the same
		// length, as bind() needs when it indexes averages by bar position.
		if (isupdate) {
			if (mKLUserDatas.size() > 0) {
				mKLUserDatas.getLineData().remove(mKLUserDatas.size() - 1);
			}
			mKLUserDatas.getLineData().add(mKLUserDatas.size(), hq);
		} else {
			mKLUserDatas.getLineData().add(mKLUserDatas.size(), hq);
			MAInfo info = new MAInfo();
			mMAInfoDatas.add(info);
		}
		// bind() only widens the extremes with the newest bar. It never narrows them, so a
		// replaced bar's earlier high or low stays in the range until the next full bind.
		bind();
		mKCV.setCurrentKLData(hq);
		mKlVol.setCurrentKLData(hq);
	}

	/**
	 * 检查是否是同一分钟内的数据更新 或者 同一天的数据更新
	 *
	 * @param updateTime
	 *            更新的时间 格式yyyyMMddHHmmss 或 yyyyMMddHHmm
	 * @param type
	 *            1 是yyyyMMdd格式 (日天周) 2 是yyyyMMddHHmm格式(分)
	 * @return true 更新false 不是更新而是添加进数组
	 */
	private boolean checkUpdateAndAdd(String updateTime, int type) {
		boolean isupdate;
		// Example: two minute times that differ only in the seconds digits share a 12-character
		// prefix, so the bar is updated in place. If the minute digits differ, a new bar is
		// appended.
		if (type == 1) {
			String currentDate = genYMD(updateTime);
			String lastDate;
			if (mKLUserDatas.getLineData().size() > 0) {
				lastDate = mKLUserDatas.get(mKLUserDatas.size() - 1).update_time;
				lastDate = genYMD(lastDate);
			} else {
				lastDate = "";
			}
			if (currentDate.equals(lastDate)) {
				isupdate = true;
			} else {
				isupdate = false;
			}
		} else {
			String currentDate = genYMDHS(updateTime);
			String lastDate;
			if (mKLUserDatas.getLineData().size() > 0) {
				lastDate = mKLUserDatas.get(mKLUserDatas.size() - 1).update_time;
				lastDate = genYMDHS(lastDate);
			} else {
				lastDate = "";
			}
			if (currentDate.equals(lastDate)) {
				isupdate = true;
			} else {
				isupdate = false;
			}
		}
		return isupdate;
	}

	/**
	 * 把dateString 截取成yyyyMMdd
	 *
	 * @param dateString
	 *            the date string
	 * @return the string
	 */
	private String genYMD(String dateString) {
		// Keeps the first 8 characters (year, month, day). A shorter input gives an empty string
		// instead of throwing.
		return dateString.length() >= 8 ? dateString.substring(0, 8) : "";
	}

	/**
	 * 把dateString 转化成yyyyMMddHHmm
	 *
	 * @param dateString
	 *            the date string
	 * @return the string
	 */
	private String genYMDHS(String dateString) {
		// Keeps the first 12 characters (through hour and minute). A shorter input gives an empty
		// string instead of throwing.
		return dateString.length() >= 12 ? dateString.substring(0, 12) : "";
	}

	/**
	 * 展示的数据
	 *
	 * @param datas
	 *            要展示的数据
	 */
	public void bind(HQEntity<HQ> datas) {
		// Rebuilds every derived list and extreme from datas, discarding any bars pushed through
		// refresh.
		initData(datas);
	}

	/**
	 * Folds only the newest bar into the extremes and recomputes its three averages. It reads the
	 * last element, so the list must be non-empty, and mMAInfoDatas must already hold an entry at
	 * that index; refresh guarantees both before calling.
	 */
	private void bind() {
		if (mKLUserDatas != null) {
			HQ lastHQ = mKLUserDatas.get(mKLUserDatas.size() - 1);
			if (lastHQ.high > mMaxValue) {
				mMaxValue = lastHQ.high;
			}
			if (lastHQ.low < mMinValue) {
				mMinValue = lastHQ.low;
			}
			if (lastHQ.curvol > mMaxVol) {
				mMaxVol = lastHQ.curvol;
			}
			if (lastHQ.curvol < mMinVol) {
				mMinVol = lastHQ.curvol;
			}
			/** MA5 */
			int lastPos = mKLUserDatas.size() - 1;
			MAInfo info = mMAInfoDatas.get(lastPos);
			info.fiveAverage = getMAAverage(mKLUserDatas, lastPos, MA_FIVE);
			/** MA10 */
			info.tenAverage = getMAAverage(mKLUserDatas, lastPos, MA_TEN);
			/** MA20 */
			info.twentyAverage = getMAAverage(mKLUserDatas, lastPos,
					MA_TWENTY);
			refreshBorder();
		}
	}

	/**
	 * 初始化数据
	 *
	 * @param datas
	 *            the datas
	 */
	private void initData(HQEntity<HQ> datas) {
		// The caller's entity is kept by reference and read again below, so averages can use bars
		// older than the kept window.
		mKLDatas = datas;
		// Starting the running max and min at opposite extremes lets the first bar replace both,
		// so after the loop they hold the real high and low of every bar kept.
		mMaxValue = Double.MIN_VALUE;
		mMinValue = Double.MAX_VALUE;
		mMaxVol = Long.MIN_VALUE;
		mMinVol = Long.MAX_VALUE;
		// Both lists are cleared together, so there is exactly one MAInfo per kept bar, in the
		// same order.
		mKLUserDatas.clear();
		mMAInfoDatas.clear();
		mStartDate = "";
		mEndDate = "";
		int minPosition = 0;
		// Only the newest mRectCount (50) bars are kept; their averages still use the older bars.
		if (datas.size() >= mRectCount) {
			// Example: with 120 input bars minPosition is 70, so bars 70 to 119 are kept.
			minPosition = datas.size() - mRectCount;
		}
		// The loop runs over input indices, so getMAAverage can look back before minPosition.
		// Example: for i = 70, MA20 averages the closes of input bars 51 to 70.
		for (int i = minPosition; i < mKLDatas.size(); i++) {
			HQ hq = mKLDatas.get(i);
			mKLUserDatas.put(hq);
			if (hq.high > mMaxValue) {
				mMaxValue = hq.high;
			}
			if (hq.low < mMinValue) {
				mMinValue = hq.low;
			}
			if (hq.curvol > mMaxVol) {
				mMaxVol = hq.curvol;
			}
			if (hq.curvol < mMinVol) {
				mMinVol = hq.curvol;
			}
			/** ma */
			MAInfo info = new MAInfo();
			info.fiveAverage = getMAAverage(mKLDatas, i, MA_FIVE);
			info.tenAverage = getMAAverage(mKLDatas, i, MA_TEN);
			info.twentyAverage = getMAAverage(mKLDatas, i, MA_TWENTY);
			mMAInfoDatas.add(info);
		}
		// Both charts receive the kept bars, and the candlestick chart also gets the averages to
		// draw its lines.
		mKCV.setKLData(mKLUserDatas, mMAInfoDatas);
		mKlVol.setKLData(mKLUserDatas);
		// refreshBorder reads the first and last bar, so it is skipped for empty input, leaving
		// the labels as they were.
		if (mKLUserDatas.size() > 0) {
			refreshBorder();
		}
	}

	private void setTextDate(HQ starthq, HQ endhq) {
		// Only the start bar's flag picks the format. Both times are parsed as yyyyMMddHHmmss, and
		// a time that fails to parse gives an empty label (see dateFormat).
		if (starthq.isMinKLine)// 分钟线
		{
			mStartDate = dateFormat(starthq.update_time, "yyyyMMddHHmmss",
					"dd HH:mm");
			mEndDate = dateFormat(endhq.update_time, "yyyyMMddHHmmss",
					"dd HH:mm");
		} else {
			mStartDate = dateFormat(starthq.update_time, "yyyyMMddHHmmss",
					"yyyy/MM/dd");
			mEndDate = dateFormat(endhq.update_time, "yyyyMMddHHmmss",
					"yyyy/MM/dd");
		}
		mTvStartDate.setText(mStartDate);
		mTvEndDate.setText(mEndDate);
	}

	/**
	 * 各种边界数值的计算
	 */
	private void refreshBorder() {
		// Needs at least one bar; both callers check this before calling.
		HQ starthq = mKLUserDatas.get(0);
		HQ endhq = mKLUserDatas.get(mKLUserDatas.size() - 1);
		setTextDate(starthq, endhq);
		// Labels split the range into quarters. Example: max 12 and min 8 give 12.00, 11.00,
		// 10.00, 9.00, 8.00 from top to bottom.
		mMiddValue = (mMaxValue + mMinValue) / 2;
		mLeftKLineFiveValue[0] = String.format("%." + 2 + "f", mMaxValue);
		mLeftKLineFiveValue[2] = String.format("%." + 2 + "f", mMiddValue);
		mLeftKLineFiveValue[4] = String.format("%." + 2 + "f", mMinValue);
		mLeftKLineFiveValue[1] = String.format("%." + 2 + "f",
				(mMaxValue + mMiddValue) / 2);
		mLeftKLineFiveValue[3] = String.format("%." + 2 + "f",
				(mMiddValue + mMinValue) / 2);
		// The MA labels show the newest bar's averages until a crosshair move replaces them.
		updateMA(mMAInfoDatas.get(mMAInfoDatas.size() - 1));
		String strVol = Util.getShowStringByValue(mMaxVol);
		mVolHolder.tvMax.setText(strVol);
		strVol = Util.getShowStringByValue(mMinVol);
		mVolHolder.tvMidd.setText(strVol);
		// The charts scale their drawing between these extremes, so they must be set after the
		// extremes are final.
		mKCV.setFrontierValue(mMaxValue, mMinValue);
		mKlVol.setFrontierValue(mMaxVol, mMinVol);
	}

	private void prepareDraw() {
		if (mKLUserDatas != null && mKLUserDatas.size() > 0) {
			String strVol = Util.getShowStringByValue(mMaxVol);
			mVolHolder.tvMax.setText(strVol);
			strVol = Util.getShowStringByValue(mMinVol);
			mVolHolder.tvMidd.setText(strVol);
			mTvStartDate.setText(mStartDate);
			mTvEndDate.setText(mEndDate);
			if (mMAInfoDatas.size() > 0) {
				updateMA(mMAInfoDatas.get(mMAInfoDatas.size() - 1));
			}
			mKCV.setFrontierValue(mMaxValue, mMinValue);
			mKCV.setKLData(mKLUserDatas, mMAInfoDatas);
			mKlVol.setFrontierValue(mMaxVol, mMinVol);
			mKlVol.setKLData(mKLUserDatas);
		}
	}

	/**
	 * K线图刷新后重新设置左侧数值TextView的位置
	 *
	 */
	@Override
	public void refreshView(int viewId, ChartBaseView.Direction dire, String[] items) {
		// Only redraws of the candlestick view move the labels; callbacks from other views are
		// ignored.
		if (viewId == R.id.kcv_hq_stock_kline_k) {
			setLeftViewPosition();
		}
	}

	/**
	 * 刷新开始和结束日期
	 */
	@Override
	public void refreshDate(HQ startHQ, HQ endHQ) {
		// The chart picks the first and last bars it shows, and the edge date labels are
		// reformatted from them.
		setTextDate(startHQ, endHQ);
	}

	/**
	 * 设置左侧5个TextView的位置
	 */
	private void setLeftViewPosition() {
		// Places labels 2 to 4 on the lines at 1/4, 2/4 and 3/4 of the chart height, each centred
		// by subtracting half its own height; labels 1 and 5 keep their layout positions. Example:
		// height 400 puts the lines at 100, 200 and 300, so a 20px label gets top margin 90, 190
		// or 290.
		int totalHeight = mKCV.getHeight();
		int height = totalHeight / 4;
		MarginLayoutParams mlp = (MarginLayoutParams) mKLHolder.tv2
				.getLayoutParams();
		mlp.topMargin = height - mKLHolder.tv2.getHeight() / 2;
		mKLHolder.tv2.setLayoutParams(mlp);
		mlp = (MarginLayoutParams) mKLHolder.tv3.getLayoutParams();
		int viewHeight = mKLHolder.tv3.getHeight();
		mlp.topMargin = height * 2 - viewHeight / 2;
		mKLHolder.tv3.setLayoutParams(mlp);
		mlp = (MarginLayoutParams) mKLHolder.tv4.getLayoutParams();
		viewHeight = mKLHolder.tv4.getHeight();
		mlp.topMargin = height * 3 - viewHeight / 2;
		mKLHolder.tv4.setLayoutParams(mlp);
		mKLHolder.tv1.setText(mLeftKLineFiveValue[0]);
		mKLHolder.tv2.setText(mLeftKLineFiveValue[1]);
		mKLHolder.tv3.setText(mLeftKLineFiveValue[2]);
		mKLHolder.tv4.setText(mLeftKLineFiveValue[3]);
		mKLHolder.tv5.setText(mLeftKLineFiveValue[4]);
	}

	/**
	 * 获取MA5 MA10 MA20的均值
	 *
	 * @param list
	 *            传入的数据
	 * @param position
	 *            // 要获取的索引值
	 * @param base
	 *            5 10 20
	 * @return 返回当前position的均值 如果position小于base 则返回-1即无效值
	 */
	private double getMAAverage(HQEntity<HQ> list, int position, int base) {
		// Plain mean of the close (last) over the base bars ending at position. Example: base 5 at
		// position 3 gives start -1, so -1 is returned; at position 4 it sums the closes of bars 0
		// to 4 and divides by 5.
		double result;
		double sum = 0;
		int start = position - base + 1;
		if (start < 0) {
			result = -1;
		} else {
			for (int i = start; i <= position; i++) {
				double last = list.get(i).last;
				long curvol = list.get(i).curvol;
				sum = sum + last;
			}
			result = sum / base;
		}
		return result;
	}

	public void updateRealData(HQ data) {

	}

	/**
	 * SHOW_INDICATE turns on the crosshair at the press point, stops parents from intercepting so
	 * a drag moves the crosshair instead of scrolling, and enters PREPARE, the state in which
	 * moves are tracked. DOUBLE_PRESS_TIMEOUT closes the window for a second tap.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == SHOW_INDICATE) {
				mXKlineIndicate.setVisibility(View.VISIBLE);
				mYKlineIndicate.setVisibility(View.VISIBLE);
				mYVolIndicate.setVisibility(View.VISIBLE);
				mTvDateMove.setVisibility(View.VISIBLE);
				mTvLastMove.setVisibility(View.VISIBLE);
				// mDownPoint was recorded in onTouch and is already offset by the borders.
				moveIndicate(mDownPoint);
				if(onMoveListener != null) {
					onMoveListener.moveBefore();
				}
				captureViewGroupTouch(true);
				mMoveState = UIHelper.IndicateMoveSate.PREPARE;
			} else if (msg.what == DOUBLE_PRESS_TIMEOUT) {
				mClickCount = 0;
				mDoublePressThread = null;
			}
		}
	};

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Double-tap detection runs before the main switch and only in INIT state. A first down
		// starts a 1000ms timer. A second down before the timer fires reports the double click and
		// returns without handling the down any further.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (mDoublePressThread == null) {
				mDoublePressThread = new DoublePressThread();
			}
			if (mMoveState == UIHelper.IndicateMoveSate.INIT) {
				if (mClickCount > 0) {
					mClickCount = 0;
					// Removing the pending timeout keeps it from resetting the tap state later.
					mHandler.removeCallbacks(mDoublePressThread);
					mDoublePressThread = null;
					if (onDoubleListen != null) {
						onDoubleListen.doubleClick();
					}
					// The first tap's down already posted a long press, and cancelling it keeps a
					// double tap from also opening the crosshair.
					cancelLongPressThread();
					return true;
				} else {
					mClickCount++;
					mHandler.postDelayed(mDoublePressThread,
							DOUBLE_PRESS_INTERVAL);
				}

			}
		}
		// Every later position lookup uses these border-relative coordinates.
		float x = event.getX() - mLeftBorder;
		float y = event.getY() - mTopBorder;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A released crosshair stays on screen until the next press, which hides it and
			// returns to INIT.
			if (mMoveState == UIHelper.IndicateMoveSate.LEAVE) {
				mXKlineIndicate.setVisibility(View.GONE);
				mYKlineIndicate.setVisibility(View.GONE);
				mYVolIndicate.setVisibility(View.GONE);
				mTvDateMove.setVisibility(View.GONE);
				mTvLastMove.setVisibility(View.GONE);
				mMoveState = UIHelper.IndicateMoveSate.INIT;
			}
			// Wall-clock time of the press, compared on release to decide whether the long press
			// may still be pending.
			mDownClickTime = Calendar.getInstance().getTimeInMillis();
			mDownPoint.x = x;
			mDownPoint.y = y;
			cancelLongPressThread();
			// A press held for 600ms without moving shows the crosshair through the handler.
			mLongPressThread = new LongPressThread();
			mHandler.postDelayed(mLongPressThread, LONG_PRESS_TIME);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			long currentTime = Calendar.getInstance().getTimeInMillis();
			// A release within 600ms cancels the pending press. A later release leaves the state
			// alone, so an active crosshair (PREPARE or MOVE) becomes LEAVE below.
			if (Math.abs(currentTime - mDownClickTime) < LONG_PRESS_TIME) {
				cancelLongPressThread();
			}
			if (mMoveState == UIHelper.IndicateMoveSate.PREPARE
					|| mMoveState == UIHelper.IndicateMoveSate.MOVE) {
				mMoveState = UIHelper.IndicateMoveSate.LEAVE;
				if(onMoveListener != null) {
					onMoveListener.moveAfter();
				}
			}
			// Parents may intercept touches again once the finger lifts.
			captureViewGroupTouch(false);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// During a pointer-up the count still includes the lifting finger, so 2 means one
			// finger remains.
			if (event.getPointerCount() == 2) {
				mMoveState = UIHelper.IndicateMoveSate.INIT;
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// A second finger starts a pinch: the starting distance is saved, any pending long or
			// double press is cancelled, and parents are kept from intercepting.
			if (event.getPointerCount() == 2) {
				mLastFingerDis = distanceBetweenFingers(event);
				mMoveState = UIHelper.IndicateMoveSate.ZOOM;
				cancelLongPressThread();
				cancelDoublePressThread();
				captureViewGroupTouch(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if(event.getPointerCount() == 1) {
				mCurrentPoint.x = x;
				mCurrentPoint.y = y;
				// In crosshair mode moveIndicate copies each point into mDownPoint, so this also
				// drops repeated moves at the last crosshair spot.
				if (mCurrentPoint.x == mDownPoint.x && mCurrentPoint.y == mDownPoint.y) {
					return true;
				}
				if (mMoveState == UIHelper.IndicateMoveSate.PREPARE
						|| mMoveState == UIHelper.IndicateMoveSate.MOVE) {
					// getPosition clamps to a valid index, so the non-empty check is the only
					// guard this lookup needs.
					if(onMoveListener != null && mKLUserDatas.size() > 0) {
						int position = getPosition(mCurrentPoint);
						HQ hq = mKLUserDatas.get(position);
						onMoveListener.move(hq);
					}
					moveIndicate(mCurrentPoint);
					updateMA(mCurrentPoint);
					mMoveState = UIHelper.IndicateMoveSate.MOVE;
				} else {
					cancelLongPressThread();
				}
			} else if(event.getPointerCount() == 2) {
				// Fingers moving apart zoom in and together zoom out. Each step multiplies the
				// ratio by new/old distance and clamps it to 1..4. Example: ratio 2 with fingers
				// going from 100 to 150px gives 3, and going on to 250 gives 5, clamped to 4.
				// mLastFingerDis only advances on steps that can change the ratio.
				double fingerDis = distanceBetweenFingers(event);
				int scaleType;
				if (fingerDis > mLastFingerDis) {
					scaleType = 1;
				} else {
					scaleType = 2;
				}
				if (((scaleType == 1) && (totalRatio < 4))
						|| ((scaleType == 2) && (totalRatio > 1))) {
					// 得到两个手指间的缩放比例。
					float scaledRatio = (float) (fingerDis / mLastFingerDis);
					totalRatio = totalRatio * scaledRatio;
					if (totalRatio > 4) {
						totalRatio = 4;
					} else if (totalRatio < 1) {
						totalRatio = 1;
					}
					// Both charts get the same ratio, so the candles stay aligned with their
					// volume bars.
					mKCV.setRectWidth(totalRatio);
					mKlVol.setRectWidth(totalRatio);
					mLastFingerDis = fingerDis;
				}
			}
			break;
		}
		return true;
	}

	/**
	 * 手指之间的距离
	 *
	 * @param event
	 *            the event
	 * @return the double
	 */
	private double distanceBetweenFingers(MotionEvent event) {
		// Straight-line distance between the first two pointers.
		float disX = Math.abs(event.getX(0) - event.getX(1));
		float disY = Math.abs(event.getY(0) - event.getY(1));
		return Math.sqrt(disX * disX + disY * disY);
	}

	/**
	 * 父控件不拦截子控件的事件
	 *
	 * @param b
	 *            the b
	 */
	private void captureViewGroupTouch(boolean b) {
		// Passing true asks the chart's ancestors not to intercept, so a scrolling parent does not
		// take over a crosshair drag or a pinch.
		mKCV.getParent().requestDisallowInterceptTouchEvent(b);
	}

	/**
	 * 双击事件的监听
	 *
	 * @param click
	 *            the click
	 */
	public void setOnDoubleClickListen(UIHelper.OnDoubleClickListen click) {
		this.onDoubleListen = click;
	}

	/**
	 * 长安事件计时器
	 *
	 */
	private class LongPressThread implements Runnable {

		/**
		 * Posted with a delay on mHandler. When it runs it queues SHOW_INDICATE on the same
		 * handler, so the crosshair appears one message later.
		 */
		@Override
		public void run() {
			Message msg = mHandler.obtainMessage();
			msg.what = SHOW_INDICATE;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Posted when a first tap lands. When it runs it queues DOUBLE_PRESS_TIMEOUT, which ends the
	 * second-tap window.
	 */
	private class DoublePressThread implements Runnable {

		@Override
		public void run() {
			Message msg = mHandler.obtainMessage();
			msg.what = DOUBLE_PRESS_TIMEOUT;
			mHandler.sendMessage(msg);
		}

	}

	/**
	 * 取消长安事件计时器
	 */
	private void cancelLongPressThread() {
		// Hides the moving labels and releases parent interception only if a press was pending.
		// The state is reset to INIT in every case.
		if (mLongPressThread != null) {
			mHandler.removeCallbacks(mLongPressThread);
			mLongPressThread = null;
			mTvDateMove.setVisibility(View.GONE);
			mTvLastMove.setVisibility(View.GONE);
			captureViewGroupTouch(false);
		}
		mMoveState = UIHelper.IndicateMoveSate.INIT;
	}

	/**
	 * 取消双击事件计时器
	 */
	private void cancelDoublePressThread() {
		// The tap count is reset only when a timer was pending, but the field is cleared either
		// way.
		if (mDoublePressThread != null) {
			mClickCount = 0;
			mHandler.removeCallbacks(mDoublePressThread);
		}
		mDoublePressThread = null;
	}

	/**
	 * 移动指示器 那几条十字型的线
	 * @param point
	 */
	private void moveIndicate(PointF point) {
		// The chart returns the bar under the point and that bar's screen position. When both are
		// present, the lines and labels snap to the bar rather than to the finger.
		KLineDataWrap selectPointData = mKCV.getSelectPoint(point);
		if (selectPointData.hq != null && selectPointData.point != null) {
			moveKLineIndicate(selectPointData);
			moveVolIndicate(selectPointData);
			moveDateTextView(selectPointData.hq, (int) (selectPointData.point.x));
			moveLastTextView(selectPointData.hq, (int) (selectPointData.point.y));
		}
		// The down point always follows the crosshair, so onTouch can skip repeated moves to this
		// spot.
		mDownPoint.x = point.x;
		mDownPoint.y = point.y;
	}

	/**
	 * 移动K线图十字型指示
	 * @param selectPointData
	 */
	private void moveKLineIndicate(KLineDataWrap selectPointData) {
		int width = mKCV.getWidth();
		int height = mKCV.getHeight();
		PointF p = selectPointData.point;
		MarginLayoutParams xMarginParams =
				(MarginLayoutParams) mXKlineIndicate.getLayoutParams();
		MarginLayoutParams yMarginParams =
				(MarginLayoutParams) mYKlineIndicate.getLayoutParams();
		xMarginParams.topMargin = (int) p.y;
		yMarginParams.leftMargin = (int) p.x;
		if (xMarginParams.topMargin < 0) {
			xMarginParams.topMargin = 0;
		}
		if (xMarginParams.topMargin > height - mXKlineIndicate.getHeight()) {
			xMarginParams.topMargin = height - mXKlineIndicate.getHeight();
		}
		if (yMarginParams.leftMargin < 0) {
			yMarginParams.leftMargin = 0;
		}
		if (yMarginParams.leftMargin > width - mYKlineIndicate.getWidth()) {
			yMarginParams.leftMargin = width - mYKlineIndicate.getWidth();
		}
		mXKlineIndicate.setLayoutParams(xMarginParams);
		mYKlineIndicate.setLayoutParams(yMarginParams);
	}
	/**
	 * 移动成交量图十字型DIV 
	 * @param selectPointData 选中的点
	 */
	private void moveVolIndicate(KLineDataWrap selectPointData) {
		// Only the vertical line moves here. Its x comes from the candlestick point and is clamped
		// to the volume chart's width.
		int width = mKlVol.getWidth();
		int height = mKlVol.getHeight();
		PointF p = selectPointData.point;
		MarginLayoutParams yMarginParams =
				(MarginLayoutParams) mYVolIndicate.getLayoutParams();
		yMarginParams.leftMargin = (int) p.x;
		if (yMarginParams.leftMargin < 0) {
			yMarginParams.leftMargin = 0;
		}
		if (yMarginParams.leftMargin > width - mYVolIndicate.getWidth()) {
			yMarginParams.leftMargin = width - mYVolIndicate.getWidth();
		}
		mYVolIndicate.setLayoutParams(yMarginParams);
	}

	/**
	 * 移动K线图上显示当前横轴选中的点日期
	 * @param hq
	 * @param left
	 */
	private void moveDateTextView(HQ hq, int left) {
		int width = mTvDateMove.getWidth();
		MarginLayoutParams margin =
				(MarginLayoutParams) mTvDateMove.getLayoutParams();
		// Centres the label on x and clamps it inside the chart width. Example: an 80px label at x
		// 20 gives -20, clamped to 0.
		margin.leftMargin = left - width / 2;
		if (margin.leftMargin < 0) {
			margin.leftMargin = 0;
		}
		if (margin.leftMargin > mKCV.getWidth() - width) {
			margin.leftMargin = mKCV.getWidth() - width;
		}
		mTvDateMove.setLayoutParams(margin);
		String date;
		if (hq.isMinKLine) {
			date = dateFormat(hq.update_time, "yyyyMMddHHmmss", "dd HH:mm");
		} else {
			date = dateFormat(hq.update_time, "yyyyMMddHHmmss", "yyyy/MM/dd");
		}
		mTvDateMove.setText(date);
	}

	/**
	 * @param dateString
	 *            the date string
	 * @param format1
	 *            the format1
	 * @param format2
	 *            the format2
	 * @return the string
	 */
	private String dateFormat(String dateString, String format1,
			String format2) {
		String result = "";
		// Parses with format1 and prints with format2. On a ParseException the trace is printed
		// and an empty string is returned.
		SimpleDateFormat sdf = new SimpleDateFormat(format1);
		try {
			Date date = sdf.parse(dateString);
			SimpleDateFormat sdf1 = new SimpleDateFormat(format2);
			result = sdf1.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	
	/**
	 * 移动K线图左侧,十字型DIV Y轴位置自适应
	 * @param hq 选中的点
	 * @param top 纵轴位置
	 */
	private void moveLastTextView(HQ hq, int top) {
		// Centres the value label on y, clamps it to the chart height, and shows the bar's close
		// with two decimals.
		int height = mTvLastMove.getHeight();
		MarginLayoutParams margin =
				(MarginLayoutParams) mTvLastMove.getLayoutParams();
		margin.topMargin = top - height / 2;
		if (margin.topMargin <= 0) {
			margin.topMargin = 0;
		}
		if (margin.topMargin > mKCV.getHeight() - height) {
			margin.topMargin = mKCV.getHeight() - height;
		}
		mTvLastMove.setLayoutParams(margin);
		String text = String.format("%." + 2 + "f", hq.last);
		mTvLastMove.setText(text);
	}

	/**
	 * 十字型DIV移动刷新MA参数显示值
	 * @param point 当前选中的点
	 */
	private void updateMA(PointF point) {
		// getPosition yields -1 only when the bar list is empty, the one case that returns early
		// here.
		int position = getPosition(point);
		if (position < 0) {
			return;
		}
		MAInfo info = mMAInfoDatas.get(position);
		updateMA(info);
	}

	private void updateMA(MAInfo info) {
		String text;
		// A negative average is the -1 marker from getMAAverage for too few bars, so the
		// placeholder string is shown instead of a number.
		if (info.fiveAverage < 0) {
			text = getResources().getString(R.string.hq_default_text);
			mTvMA5.setText("MA" + MA_FIVE + ":" + text);
		} else {
			text = String.format("%." + 2 + "f", info.fiveAverage);
			mTvMA5.setText("MA" + MA_FIVE + ":" + text);
		}
		if (info.tenAverage < 0) {
			text = getResources().getString(R.string.hq_default_text);
			mTvMA10.setText("MA" + MA_TEN + ":" + text);
		} else {
			text = String.format("%." + 2 + "f", info.tenAverage);
			mTvMA10.setText("MA" + MA_TEN + ":" + text);
		}
		if (info.twentyAverage < 0) {
			text = getResources().getString(R.string.hq_default_text);
			mTvMA30.setText("MA" + MA_TWENTY + ":" + text);
		} else {
			text = String.format("%." + 2 + "f", info.twentyAverage);
			mTvMA30.setText("MA" + MA_TWENTY + ":" + text);
		}
	}

	/**
	 * 获取选中的K线点
	 * @param point
	 * @return
	 */
	public PointF getSelectPoint(PointF point) {
		// Returns (0,0) when no bar matches. Example: bar width 8, gap 2 and slot 3 give x = 3*10
		// + 4 = 34; with min 8, max 12, height 400 and close 11, y = (1 - 0.75) * 400 = 100.
		PointF result = new PointF();
		int width = mKCV.getWidth();
		int height = mKCV.getHeight();
		float rectWidth = mKCV.getRectWidth();
		float distance = mKCV.getDistance();
		int position = getPosition(point);
		if (position < 0 || position >= mKLUserDatas.size()) {
			return result;
		}
		HQ hq = mKLUserDatas.get(position);
		// x is the centre of the slot the bar is drawn in (its index less the older bars not
		// shown), and y scales the close price between min (bottom) and max (top) of the chart
		// height.
		int slot = position - (mKLUserDatas.size() - mKCV.getVisibilityItemCount());
		result.x = slot * (rectWidth + distance) + rectWidth / 2;
		if (hq.last >= hq.open) {// 收盘价大于等于开盘价
			result.y = (float) ((1 - (hq.last - mMinValue) / (mMaxValue - mMinValue)) * height);
		} else {
			result.y = (float) ((1 - (hq.last - mMinValue) / (mMaxValue - mMinValue)) * height);
		}
		return result;
	}

	private int getPosition(PointF point) {
		Log.d(tag, "point.x = " + point.x);
		Log.d(tag, "mKCV.getDistance() = " + mKCV.getDistance());
		Log.d(tag, "mKCV.getRectWidth() = " + mKCV.getRectWidth());
		// Maps x to a slot of rectWidth + distance, then to the bar drawn there: the chart shows
		// only the newest getVisibilityItemCount() bars. Example: distance 2, width 8, x 37 gives
		// slot (37+2)/10 = 3, bar 3 + 50 - 30 = 23 when 30 of 50 bars show. The result is clamped
		// to the valid indices; with an empty list it is -1.
		int result = (int) ((point.x + mKCV.getDistance()) /
				(mKCV.getDistance() + mKCV.getRectWidth()))
				+ mKLUserDatas.size() - mKCV.getVisibilityItemCount();
		if (result < 0) {
			result = 0;
		}
		if (result >= mKLUserDatas.size()) {
			result = mKLUserDatas.size() - 1;
		}
		return result;
	}

	/**
	 * The five axis labels, filled in order from mLeftKLineFiveValue, with index 0 in tv1 at the
	 * top.
	 */
	private class KLViewHolder {
		/** K线图顶部显示的最大值 */
		TextView tv1;
		/** K线图1/4处显示的数字 */
		TextView tv2;
		/** K线图2/4处显示的数字 */
		TextView tv3;
		/** K线图3/4处显示的数字 */
		TextView tv4;
		/** K线图底部显示的最小值 */
		TextView tv5;
	}

	/**
	 * refreshBorder sets tvMax from mMaxVol and tvMidd from mMinVol.
	 */
	private class VolViewHolder {
		/** 成交量图显示的最大量 */
		TextView tvMax;
		/** 成交量图显示的最小量 */
		TextView tvMidd;
	}

	/**
	 * The listener is optional; every call site checks it for null first.
	 */
	public void setOnMoveListener(OnMoveListener listener) {
		this.onMoveListener = listener;
	}
}
