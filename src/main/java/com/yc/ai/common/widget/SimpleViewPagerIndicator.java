package com.yc.ai.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager上方的标签栏：一排等宽的标签，底部指示线随页面滑动移动；点标签回调onTabOnClickListener
 */
public class SimpleViewPagerIndicator extends LinearLayout {

	public interface onTabOnClickListener {
		void onTabOnClick(int index);
	}

	private static final int COLOR_NORMAL = 0xFF333333;
	private static final int COLOR_SELECTED = 0xFF2F7FD8;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String[] mTitles = new String[0];
	private int mTabCount;
	private int mTabWidth;
	/** 指示线所在的位置(页序号加滑动比例)，画时乘以标签宽度，布局前设的位置在量好宽度后仍对 */
	private float mPosition;
	private onTabOnClickListener mTabClickListener;

	public SimpleViewPagerIndicator(Context context) {
		this(context, null);
	}

	public SimpleViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		mPaint.setColor(COLOR_SELECTED);
		mPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
				getResources().getDisplayMetrics()));
		setWillNotDraw(false);
	}

	/**
	 * 设置标签文字
	 */
	public void setTitles(String[] titles) {
		mTitles = titles;
		mTabCount = titles.length;
		removeAllViews();
		for (int i = 0; i < mTabCount; i++) {
			final int index = i;
			TextView tv = new TextView(getContext());
			tv.setGravity(Gravity.CENTER);
			tv.setText(mTitles[i]);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tv.setTextColor(i == 0 ? COLOR_SELECTED : COLOR_NORMAL);
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mTabClickListener != null) {
						mTabClickListener.onTabOnClick(index);
					}
				}
			});
			addView(tv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		mTabWidth = mTabCount == 0 ? 0 : getWidth() / mTabCount;
	}

	public void setOnTabOnClickListener(onTabOnClickListener listener) {
		mTabClickListener = listener;
	}

	/**
	 * 页面滑动时移动指示线
	 * @param position 当前页
	 * @param offset 滑动比例
	 */
	public void scroll(int position, float offset) {
		mPosition = position + offset;
		int selected = offset > 0.5f ? position + 1 : position;
		for (int i = 0; i < getChildCount(); i++) {
			((TextView) getChildAt(i)).setTextColor(i == selected ? COLOR_SELECTED : COLOR_NORMAL);
		}
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mTabWidth = mTabCount == 0 ? 0 : w / mTabCount;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		float y = getHeight() - mPaint.getStrokeWidth() / 2;
		float x = mTabWidth * mPosition;
		canvas.drawLine(x, y, x + mTabWidth, y, mPaint);
	}
}
