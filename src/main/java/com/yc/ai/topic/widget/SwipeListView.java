/*
 * Tracks at most one open row. A press records the row under the finger in mCurrentView and closes
 * any other open row. A mostly horizontal move marks the gesture as a swipe, and the following
 * moves scroll that row's content by up to mRightViewWidth. On release the row snaps open or shut,
 * and mShownView records which row is open.
 */
package com.yc.ai.topic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * 可左滑显示条目右侧按钮（删除）的 ListView。条目的根布局横向放着内容和宽度为
 * {@link #getRightViewWidth()} 的右侧按钮，左滑时整行向左移动露出按钮。
 */
public class SwipeListView extends ListView {

	/** 右侧按钮宽度 80dp */
	private int mRightViewWidth;
	private float mDownX;
	private float mDownY;
	private boolean isHorizontal;
	private View mCurrentView;
	private View mShownView;

	public SwipeListView(Context context) {
		this(context, null);
	}

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 80dp converted to pixels and rounded: at density 3 it is 240.
		mRightViewWidth = (int) (80 * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public int getRightViewWidth() {
		return mRightViewWidth;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			isHorizontal = false;
			int position = pointToPosition((int) mDownX, (int) mDownY);
			mCurrentView = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
			// 点到其它条目时先收起已展开的条目
			if (mShownView != null && mShownView != mCurrentView) {
				mShownView.scrollTo(0, 0);
				mShownView = null;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - mDownX;
			float dy = ev.getY() - mDownY;
			// A move counts as horizontal when it is more than 10 px sideways and more than twice
			// the vertical distance: dx 30, dy 12 passes, while dx 30, dy 20 does not. Returning
			// true takes the rest of the gesture from the row's children.
			if (mCurrentView != null && Math.abs(dx) > 10 && Math.abs(dx) > Math.abs(dy) * 2) {
				isHorizontal = true;
				return true;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// 没有子 View 消费按下事件时，后续移动不经过 onInterceptTouchEvent，在这里判断横向滑动
		if (!isHorizontal && mCurrentView != null && ev.getAction() == MotionEvent.ACTION_MOVE) {
			float mx = ev.getX() - mDownX;
			float my = ev.getY() - mDownY;
			isHorizontal = Math.abs(mx) > 10 && Math.abs(mx) > Math.abs(my) * 2;
			if (isHorizontal) {
				// 列表自己收到了按下事件，取消它的按下状态，抬起时不再当作点击
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
		}
		if (isHorizontal && mCurrentView != null) {
			float dx = ev.getX() - mDownX;
			switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				// A drag starts from the open offset when this row is already open. With width 240
				// and the row open, moving the finger 100 px to the right gives a scroll of 140.
				// The result is always clamped to 0..240.
				int start = mCurrentView == mShownView ? mRightViewWidth : 0;
				int x = (int) Math.max(0, Math.min(mRightViewWidth, start - dx));
				mCurrentView.scrollTo(x, 0);
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// 超过一半宽度时展开，否则收起
				if (mCurrentView.getScrollX() > mRightViewWidth / 2) {
					mCurrentView.scrollTo(mRightViewWidth, 0);
					mShownView = mCurrentView;
				} else {
					mCurrentView.scrollTo(0, 0);
					mShownView = null;
				}
				// Cleared here so the next gesture starts undecided.
				isHorizontal = false;
				return true;
			}
		}
		return super.onTouchEvent(ev);
	}
}
