// Stand-in for Chris Banes' Android-PullToRefresh PullToRefreshBase: a vertical holder of one refreshable view
// that follows a drag down from its top (or up from its bottom), and on release past the threshold shows that it
// is refreshing and tells the OnRefreshListener2, until onRefreshComplete().
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** Which pulls the view answers. */
	public static enum Mode {
		PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean permitsPullFromStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean permitsPullFromEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public static interface OnRefreshListener2<V extends View> {
		public void onPullDownToRefresh(final PullToRefreshBase<V> refreshView);

		public void onPullUpToRefresh(final PullToRefreshBase<V> refreshView);
	}

	static final float FRICTION = 2.0f;

	private final T mRefreshableView;
	private final int mTouchSlop;
	private final int mPullThreshold;
	private Mode mMode = Mode.PULL_FROM_START;
	private Mode mCurrentMode = Mode.PULL_FROM_START;
	private boolean mRefreshing;
	private boolean mIsBeingDragged;
	private float mInitialMotionY;
	private float mLastMotionY;
	private OnRefreshListener2<T> mOnRefreshListener2;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mPullThreshold = (int) (64 * context.getResources().getDisplayMetrics().density);
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mRefreshableView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Whether the refreshable view shows its first item at its top edge. */
	protected abstract boolean isReadyForPullStart();

	/** Whether the refreshable view shows its last item at its bottom edge. */
	protected abstract boolean isReadyForPullEnd();

	/** Shows or hides the "refreshing" sign at the start or end. */
	protected abstract void onRefreshingChanged(Mode mode, boolean refreshing);

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
	}

	public final void setMode(Mode mode) {
		mMode = mode;
	}

	/** Ends the refresh: the sign goes and the view may be pulled again. */
	public final void onRefreshComplete() {
		if (mRefreshing) {
			mRefreshing = false;
			onRefreshingChanged(mCurrentMode, false);
		}
		scrollTo(0, 0);
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		if (mRefreshing) {
			return false;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mInitialMotionY = mLastMotionY = event.getY();
				mIsBeingDragged = false;
				break;
			case MotionEvent.ACTION_MOVE:
				checkStartDrag(event);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mIsBeingDragged = false;
				break;
		}
		return mIsBeingDragged;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (mRefreshing) {
			return false;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mInitialMotionY = mLastMotionY = event.getY();
				return true;
			case MotionEvent.ACTION_MOVE:
				checkStartDrag(event);
				if (mIsBeingDragged) {
					mLastMotionY = event.getY();
					scrollTo(0, Math.round((mInitialMotionY - mLastMotionY) / FRICTION));
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mIsBeingDragged) {
					mIsBeingDragged = false;
					float pulled = Math.abs(mInitialMotionY - event.getY()) / FRICTION;
					if (event.getActionMasked() == MotionEvent.ACTION_UP && pulled >= mPullThreshold) {
						startRefreshing();
					} else {
						scrollTo(0, 0);
					}
					return true;
				}
				break;
		}
		return false;
	}

	/** Starts a drag once the finger moved past the touch slop towards a pull the mode permits and the view is ready for. */
	private void checkStartDrag(MotionEvent event) {
		float dy = event.getY() - mLastMotionY;
		if (!mIsBeingDragged && Math.abs(dy) > mTouchSlop) {
			if (dy > 0 && mMode.permitsPullFromStart() && isReadyForPullStart()) {
				mIsBeingDragged = true;
				mCurrentMode = Mode.PULL_FROM_START;
			} else if (dy < 0 && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
				mIsBeingDragged = true;
				mCurrentMode = Mode.PULL_FROM_END;
			}
			mLastMotionY = event.getY();
		}
	}

	private void startRefreshing() {
		mRefreshing = true;
		scrollTo(0, 0);
		onRefreshingChanged(mCurrentMode, true);
		if (mOnRefreshListener2 != null) {
			if (mCurrentMode == Mode.PULL_FROM_START) {
				mOnRefreshListener2.onPullDownToRefresh(this);
			} else {
				mOnRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}
}
