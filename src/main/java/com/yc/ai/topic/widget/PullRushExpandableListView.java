/*
 * Turns an expandable list into a pull-to-refresh list by driving a header's top padding from
 * touch input. The header starts hidden with a negative top padding equal to its measured height.
 * onScroll records the first visible position, and onTouchEvent only tracks a drag while that
 * position is 0. A drag moves through DONE, PULL_TO_REFRESH, RELEASE_TO_REFRESH and REFRESHING,
 * and changeHeadView updates the tip text and icon for each state. Two posted runnables animate
 * the padding open to 0 or closed to minus the header height; before one is started, the running
 * ones are stopped so only one drives the padding. Callers get toRefresh when REFRESHING begins
 * and must call onRefreshFinished to hide the header again.
 */
package com.yc.ai.topic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yc.ai.R;

public class PullRushExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

	private static final String TAG = "PullRushExpandableListView===>";
	/**
	 * Finger travel is divided by this before it becomes header padding, so the header moves at
	 * one third of the drag.
	 */
	private static final int RATIO = 3;

	private LinearLayout headView;

	private TextView txtHeadTip;
	private ImageView imgCycle;

	private static final int DONE = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int PULL_TO_REFRESH = 3;
	private static final int REFRESHING = 4;

	private int firstItemIndex;
	private int headContentWidth;
	private int headContentHeight;
	private int startY;
	/**
	 * True while a downward drag is being measured from startY. It is set on ACTION_DOWN at the
	 * top, or on the first ACTION_MOVE that finds the list at the top.
	 */
	private boolean isRecored = false;

	private int refreshState;
	private boolean isBack = false;

	private MorePaddingSetRunnable morePaddingSetRunnable;
	/**
	 * Start padding for the open animation, taken from the last drag and floored at 0.
	 */
	private int moreDisPadding;
	private LessPaddingSetRunnable lessPaddingSetRunnable;
	/**
	 * Start padding for the close animation, taken from the last drag and floored at minus the
	 * header height.
	 */
	private int lessDisPadding;
	private OnRefreshListener refreshListener;

	public PullRushExpandableListView(Context context) {
		super(context);
		init(context);
	}

	public PullRushExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullRushExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		Log.i(TAG, "init()...");
		headView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.head_cus_listview2, null);
		imgCycle = (ImageView) headView.findViewById(R.id.imgCycle);
		txtHeadTip = (TextView) headView.findViewById(R.id.txtHeadTip);
		// The header is measured before it is attached, so its height is known before the first
		// layout and can be used to hide it.
		measureView(headView);

		headContentWidth = headView.getMeasuredWidth();
		headContentHeight = headView.getMeasuredHeight();

		Log.i(TAG, "headView宽:[" + headContentWidth + "],高:[" + headContentHeight + "]");
		// A negative top padding equal to the full height pushes the header content out of view
		// while the header row stays in the list.
		headView.setPadding(0, -headContentHeight, 0, 0);
		headView.invalidate();
		// The header is added as a non-selectable header so it sits at position 0, which is what
		// the firstItemIndex checks rely on.
		addHeaderView(headView, null, false);
		setOnScrollListener(this);

		refreshState = DONE;

	}

	private void measureView(View child) {
		Log.i(TAG, "measureView()...");
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// A parent spec of 0 is UNSPECIFIED, so the header is measured at its natural width.
		// Height is exact only when the layout params give a positive size; otherwise it is
		// unbounded too.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Only the first visible position is kept; onTouchEvent compares it to 0 to know the
		// header row is at the top.
		firstItemIndex = firstVisibleItem;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Exceptions are printed and swallowed so the event still reaches super.onTouchEvent at
		// the end, which keeps normal list scrolling working alongside the header handling.
		try {
			switch (ev.getAction()) {

			case MotionEvent.ACTION_DOWN:
				if (firstItemIndex == 0) {
					isRecored = true;
					startY = (int) ev.getY();
					Log.i(TAG, "从首次触摸点就开始记录...");
				} else {
					Log.i(TAG, "首次触摸时firstItemIndex不为0,不执行下拉刷新");
				}
				Log.i(TAG, "记录状态isRecored:" + isRecored);
				break;
			case MotionEvent.ACTION_UP:
				isRecored = false;
				Log.i(TAG, "停止记录...,isRecored:" + isRecored);

				// Releasing before the threshold falls back to DONE, which animates the header
				// closed. Releasing past it starts REFRESHING, animates the padding from
				// moreDisPadding to 0 and notifies the listener.
				if (refreshState == PULL_TO_REFRESH) {
					Log.i(TAG, "PULL_TO_REFRESH状态松手,回到原始状态");
					refreshState = DONE;
					changeHeadView();
				} else if (refreshState == RELEASE_TO_REFRESH) {
					Log.i(TAG, "RELEASE_TO_REFRESH状态松手,进入REFRESHING状态");
					refreshState = REFRESHING;
					changeHeadView();

					if (morePaddingSetRunnable != null) {
						morePaddingSetRunnable.stop();
					}
					morePaddingSetRunnable = new MorePaddingSetRunnable(moreDisPadding);
					post(morePaddingSetRunnable);

					onRefreshing();
				} else if (refreshState == REFRESHING) {
					// While refreshing, a release at the top re-opens the header to padding 0
					// after an overscroll; if the header has been scrolled away, nothing is
					// animated.
					if (firstItemIndex == 0) {
						Log.i(TAG, "REFRESHING状态松手,保持该状态," + "headView仍在顶部");
						if (morePaddingSetRunnable != null) {
							morePaddingSetRunnable.stop();
						}
						if (lessPaddingSetRunnable != null) {
							lessPaddingSetRunnable.stop();
						}
						morePaddingSetRunnable = new MorePaddingSetRunnable(moreDisPadding);
						post(morePaddingSetRunnable);
					} else {
						Log.i(TAG, "REFRESHING状态松手,保持该状态," + "headView被推出顶部");
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:
				int curY = (int) ev.getY();
				// A touch that began below the top starts recording once scrolling reaches the
				// top, and measures from that point instead of the ACTION_DOWN position.
				if (!isRecored && firstItemIndex == 0) {

					isRecored = true;
					Log.i(TAG, "从移动状态执行下拉刷新,开始记录...,isRecored:" + isRecored);
					startY = curY;
				}

				if (isRecored) {

					// 切换到PULL_TO_REFRESH状态
					if ((refreshState == DONE) && (curY - startY) > 0) {
						refreshState = PULL_TO_REFRESH;
						changeHeadView();
					}

					if (refreshState == PULL_TO_REFRESH) {
						// Keeps the list on its first row while the header grows.
						setSelection(0);
						// 状态改变时更新UI
						headView.setPadding(0, ((curY - startY) / RATIO) - headContentHeight, 0, 0);
						rotateCycle(curY - startY);
						// Padding is drag/RATIO minus the header height. With a 60 px header, a 90
						// px drag gives 30 - 60 = -30, so half the header shows.
						lessDisPadding = ((curY - startY) / RATIO) - headContentHeight;
						if (lessDisPadding <= (-1 * headContentHeight)) {
							lessDisPadding = (-1 * headContentHeight);
						}

						// 如果下拉足够就切换到RELEASE_TO_REFRESH状态
						if (((curY - startY) / RATIO) >= headContentHeight) {
							// Continuing the example, a 180 px drag gives 60, which is at least
							// the header height, so the header is fully shown and a release will
							// refresh. isBack records that the pull passed the threshold.
							refreshState = RELEASE_TO_REFRESH;
							// 标记isBack为true
							isBack = true;
							changeHeadView();
						} else if ((curY - startY) <= 0) {
							// Pulling back to or above the starting point returns to DONE, which
							// also ends recording until the next move at the top.
							refreshState = DONE;
							changeHeadView();
						}

					}

					// 从RELEASE_TO_REFRESH转换到PULL_TO_REFRESH
					if (refreshState == RELEASE_TO_REFRESH) {
						setSelection(0);

						// 状态改变时更新UI
						headView.setPadding(0, ((curY - startY) / RATIO) - headContentHeight, 0, 0);

						lessDisPadding = ((curY - startY) / RATIO) - headContentHeight;
						if (lessDisPadding <= (-1 * headContentHeight)) {
							lessDisPadding = (-1 * headContentHeight);
						}
						// moreDisPadding keeps only the part beyond the threshold. With a 60 px
						// header and a 210 px drag it is 70 - 60 = 10, which the open animation
						// shrinks to 0 on release.
						moreDisPadding = ((curY - startY) / RATIO) - headContentHeight;
						if (moreDisPadding <= 0) {
							moreDisPadding = 0;
						}

						// 下拉不够时切换回PULL_TO_REFRESH状态
						if (((curY - startY) / RATIO) < headContentHeight) {
							// Dropping back below the threshold returns to PULL_TO_REFRESH without
							// resetting the drag origin.
							refreshState = PULL_TO_REFRESH;
							changeHeadView();
						}

					}

					// 当REFRESHING时，屏幕被下拉
					if (refreshState == REFRESHING && (curY - startY) > 0) {
						// The header is already open while refreshing, so the padding is
						// drag/RATIO with no height offset; a 90 px drag adds 30 px above the
						// header content.
						headView.setPadding(0, (curY - startY) / RATIO, 0, 0);
						lessDisPadding = (curY - startY) / RATIO;
						if (lessDisPadding <= (-1 * headContentHeight)) {
							lessDisPadding = (-1 * headContentHeight);
						}
						moreDisPadding = (curY - startY) / RATIO;
						if (moreDisPadding <= 0) {
							moreDisPadding = 0;
						}
					}
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 监听接口
	 */
	private void onRefreshing() {
		// Reached only when REFRESHING begins, either from a release past the threshold or from
		// startRefresh.
		if (refreshListener != null) {
			refreshListener.toRefresh();
		}
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/**
	 * 刷新完成，调用该方法重置状态
	 */
	public void onRefreshFinished() {
		// Returning to DONE animates the header back to its hidden padding and lets a new pull
		// start.
		refreshState = DONE;
		changeHeadView();
	}

	private void rotateCycle(int del) {
	}

	private void changeHeadView() {
		switch (refreshState) {
		case DONE:
			Log.i(TAG, "当前状态:DONE");
			// When DONE is reached mid-drag, recording is ended and lessDisPadding is used as it
			// stands.
			if (isRecored) {
				isRecored = false;
			} else {
				// With no drag in progress, positive values are clamped to 0, so the close
				// animation starts from the fully shown position.
				if (lessDisPadding >= 0) {
					lessDisPadding = 0;
				}
			}
			isBack = false;
			txtHeadTip.setText("下拉刷新...");
			imgCycle.setImageResource(R.drawable.refresh_down_img);
			// Both animations are stopped before the close animation is posted, so two runnables
			// never set the padding at once.
			if (lessPaddingSetRunnable != null) {
				lessPaddingSetRunnable.stop();
			}
			if (morePaddingSetRunnable != null) {
				morePaddingSetRunnable.stop();
			}
			lessPaddingSetRunnable = new LessPaddingSetRunnable(lessDisPadding);
			post(lessPaddingSetRunnable);
			break;

		case PULL_TO_REFRESH:
			Log.i(TAG, "当前状态:PULL_TO_REFRESH");
			Log.i(TAG, "是否从松开刷新回到下拉刷新...isBack:" + isBack);
			if (isBack) {
				// 由松开刷新状态转变到下拉刷新状态
			}
			txtHeadTip.setText("下拉刷新...");
			break;
		case RELEASE_TO_REFRESH:
			Log.i(TAG, "当前状态:RELEASE_TO_REFRESH");
			txtHeadTip.setText("松开刷新...");
			imgCycle.setImageResource(R.drawable.refresh_up_img);
			break;
		case REFRESHING:
			Log.i(TAG, "当前状态:REFRESHING");
			txtHeadTip.setText("正在刷新...");
			imgCycle.setImageResource(R.drawable.refresh_up_img);
			break;
		}
	}

	/**
	 * Enters REFRESHING from code. If no drag has happened, moreDisPadding is 0, and the open
	 * animation sets the header straight to padding 0 on its second run, 16 ms later.
	 */
	public void startRefresh() {
		refreshState = REFRESHING;
		changeHeadView();
		if (morePaddingSetRunnable != null) {
			morePaddingSetRunnable.stop();
		}
		morePaddingSetRunnable = new MorePaddingSetRunnable(moreDisPadding);
		post(morePaddingSetRunnable);
		onRefreshing();
	}

	private class MorePaddingSetRunnable implements Runnable {

		private long startTime = -1;
		/**
		 * Starting at 1 keeps the first run above 0 so it reposts; that first run only records the
		 * start time.
		 */
		private int currentPadding = 1;
		private boolean canRunning = true;
		private Interpolator interpolator = new DecelerateInterpolator();
		private int disP;

		public MorePaddingSetRunnable(int disPadding) {
			disP = disPadding;
		}

		@Override
		public void run() {

			if (startTime == -1) {
				startTime = System.currentTimeMillis();
			} else {
				// Elapsed time is scaled so that 200 ms maps to 1000, then clamped to 0..1000. At
				// 100 ms the decelerate curve gives 0.75, so a disP of 30 is reduced by 23 to a
				// padding of 7.
				long normalizedTime = (1000 * (System.currentTimeMillis() - startTime)) / 200;
				normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);
				int deltaP = Math.round((disP) * interpolator.getInterpolation(normalizedTime / 1000f));
				currentPadding = disP - deltaP;
				headView.setPadding(0, currentPadding, 0, 0);
			}

			// Reposts every 16 ms until the padding reaches 0 or stop is called.
			if (canRunning && currentPadding > 0) {
				postDelayed(this, 16);
			} else {
				stop();
			}
		}

		public void stop() {
			canRunning = false;
			// Removing pending callbacks means a stopped instance does not run again, even if it
			// had already reposted itself.
			PullRushExpandableListView.this.removeCallbacks(this);
		}

	}

	private class LessPaddingSetRunnable implements Runnable {

		private long startTime = -1;
		/**
		 * -1 is above minus the header height for any header taller than 1 px, so the first run
		 * reposts.
		 */
		private int currentPadding = -1;
		private boolean canRunning = true;
		private Interpolator interpolator = new DecelerateInterpolator();
		private int disP;

		public LessPaddingSetRunnable(int disPadding) {
			disP = disPadding;
		}

		@Override
		public void run() {

			if (startTime == -1) {
				startTime = System.currentTimeMillis();
			} else {
				long normalizedTime = (1000 * (System.currentTimeMillis() - startTime)) / 200;
				normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);
				// The distance covered is disP plus the header height, so the padding ends at
				// minus the height; starting from 0 with a 60 px header, it drops to -60 over 200
				// ms.
				int deltaP = Math.round((disP + headContentHeight)
						* interpolator.getInterpolation(normalizedTime / 1000f));
				currentPadding = disP - deltaP;
				headView.setPadding(0, currentPadding, 0, 0);
			}

			if (canRunning && currentPadding > -headContentHeight) {
				postDelayed(this, 16);
			} else {
				stop();
			}
		}

		public void stop() {
			canRunning = false;
			PullRushExpandableListView.this.removeCallbacks(this);
		}

	}

	/**
	 * Implemented by the caller to start loading. The list stays in REFRESHING until
	 * onRefreshFinished is called.
	 */
	public interface OnRefreshListener {
		void toRefresh();

	}

}
