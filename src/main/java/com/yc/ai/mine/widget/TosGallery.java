/*
 * Shows every adapter item as a child laid out in one row, or one column when vertical, with the
 * selected child centred on the view. populate rebuilds all children whenever the adapter is set
 * or its data changes. onMeasure and onLayout then size the strip and place the children so the
 * selected child's centre lies on the view's centre, shifted by mScrollOffset. Touch handling
 * feeds finger movement into mScrollOffset while dragging. On release it picks the child nearest
 * the centre after a drag, or the child under the finger after a tap, resets the offset and
 * selects that child. The inherited mSelectedPosition indexes children directly, since populate
 * adds one child per adapter position.
 */
package com.yc.ai.mine.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;

/**
 * 一行（或一列）子项，选中项停在正中；拖动后停在离中线最近的一项，点按某一项即选中它。
 * 每个子项的 tag 是它的位置（Adapter 未设置 tag 时）。
 */
public class TosGallery extends TosAdapterView<Adapter> {

	/**
	 * Current data source; mObserver stays registered on it for as long as it is set.
	 */
	private Adapter mAdapter;
	/**
	 * true stacks children top to bottom, false (the default) left to right; only setVertical
	 * changes it.
	 */
	private boolean mVertical;
	/**
	 * Alpha given to every child except the selected one, which is always drawn at 1.0.
	 */
	private float mUnselectedAlpha = 1.0f;
	/**
	 * Pixels added to every child's main-axis position in onLayout during a drag; positive moves
	 * children right or down. It is reset to 0 on selection, release and cancel.
	 */
	private int mScrollOffset;
	/**
	 * Main-axis coordinate where the finger went down; it is compared with the slop to tell a drag
	 * from a tap.
	 */
	private float mDownPos;
	/**
	 * Coordinate at the last applied move, so each MOVE adds only the distance since the previous
	 * one.
	 */
	private float mLastPos;
	private boolean mDragging;
	/**
	 * Density-scaled distance in pixels the finger must travel before a drag starts.
	 */
	private final int mTouchSlop;

	/**
	 * Both callbacks rebuild every child, so any data change throws away the existing child views.
	 */
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			populate();
		}

		@Override
		public void onInvalidated() {
			populate();
		}
	};

	public TosGallery(Context context) {
		this(context, null);
	}

	public TosGallery(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TosGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * Requests layout because switching the axis changes both measuring and placement.
	 */
	protected void setVertical(boolean vertical) {
		mVertical = vertical;
		requestLayout();
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		// Unregister from the old adapter so its changes no longer repopulate this view.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		// Selection starts at the first item, or -1 when there is nothing to show; populate then
		// keeps it in range.
		mSelectedPosition = (mAdapter != null && mAdapter.getCount() > 0) ? 0 : -1;
		populate();
	}

	private void populate() {
		// The in-layout add and remove calls do not request layout per child; a single
		// requestLayout follows at the end.
		removeAllViewsInLayout();
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		for (int i = 0; i < count; i++) {
			// The convertView argument is always null, so the adapter builds a fresh view for
			// every position on every rebuild.
			View child = mAdapter.getView(i, null, this);
			// The position is stored as the tag only when the adapter left the tag empty, so an
			// adapter-set tag is kept.
			if (child.getTag() == null) {
				child.setTag(i);
			}
			// Any params not of this class are replaced by the default MATCH_PARENT by
			// WRAP_CONTENT params.
			LayoutParams lp = child.getLayoutParams() instanceof LayoutParams ? (LayoutParams) child
					.getLayoutParams() : generateDefaultLayoutParams();
			addViewInLayout(child, -1, lp, true);
		}
		// Keeps the selection valid after the data changes. For example, a selection of 5 with 3
		// children becomes 2, and with 0 children it becomes -1. Only the move from -1 to 0, when
		// items appear, calls fireOnSelected.
		if (mSelectedPosition >= count) {
			mSelectedPosition = count - 1;
		} else if (mSelectedPosition < 0 && count > 0) {
			mSelectedPosition = 0;
			fireOnSelected();
		}
		requestLayout();
		invalidate();
	}

	@Override
	public View getSelectedView() {
		// Returns null when there is no selection or the index is past the children, for example
		// while data is empty.
		if (mSelectedPosition < 0 || mSelectedPosition >= getChildCount()) {
			return null;
		}
		return getChildAt(mSelectedPosition);
	}

	public void setSelection(int position, boolean animate) {
		setSelection(position);
	}

	public void setSelection(int position) {
		// Out-of-range positions are ignored silently. This method never calls fireOnSelected, so
		// callers that need it, like the touch handler, call it themselves.
		if (position < 0 || position >= getChildCount()) {
			return;
		}
		mSelectedPosition = position;
		// Clearing the offset makes the new selection land exactly centred on the next layout.
		mScrollOffset = 0;
		requestLayout();
		invalidate();
	}

	public void setUnselectedAlpha(float alpha) {
		mUnselectedAlpha = alpha;
		applyAlpha();
	}

	private void applyAlpha() {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setAlpha(i == mSelectedPosition ? 1.0f : mUnselectedAlpha);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int itemMain = 0;
		int itemCross = 0;
		// Every child is measured with this view's own specs, and the item size is the largest
		// child on each axis.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			itemMain = Math.max(itemMain, mVertical ? child.getMeasuredHeight() : child.getMeasuredWidth());
			itemCross = Math.max(itemCross, mVertical ? child.getMeasuredWidth() : child.getMeasuredHeight());
		}
		if (mVertical) {
			// Without an exact main size, the strip shows up to three items. For example, with
			// items 40px tall, 10 children give 120, 2 children give 80, and 0 children give 0
			// because itemMain stays 0.
			if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
				height = itemMain * Math.max(1, Math.min(3, getChildCount()));
			}
			// The cross size comes from the children only when UNSPECIFIED; AT_MOST keeps the size
			// given in the spec.
			if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
				width = itemCross;
			}
		} else {
			if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
				width = itemMain * Math.max(1, Math.min(3, getChildCount()));
			}
			if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
				height = itemCross;
			}
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		// 选中项的中心对齐本控件的中心，其余依次排开
		int start = mVertical ? height / 2 : width / 2;
		// Total main-axis length of the children before the selected one.
		int before = 0;
		for (int i = 0; i < mSelectedPosition && i < getChildCount(); i++) {
			View child = getChildAt(i);
			before += mVertical ? child.getMeasuredHeight() : child.getMeasuredWidth();
		}
		View selected = getSelectedView();
		int half = selected == null ? 0 : (mVertical ? selected.getMeasuredHeight() : selected
				.getMeasuredWidth()) / 2;
		// Position of the first child. For example, with width 300, selection 2 and children 60
		// wide, before is 120 and half is 30, so cur = 150-30-120+0 = 0. Child 2 then spans
		// 120..180, centred on 150.
		int cur = start - half - before + mScrollOffset;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (mVertical) {
				int h = child.getMeasuredHeight();
				// Every child is stretched to the full cross size of this view, whatever its
				// measured cross size.
				child.layout(0, cur, width, cur + h);
				cur += h;
			} else {
				int w = child.getMeasuredWidth();
				child.layout(cur, 0, cur + w, height);
				cur += w;
			}
		}
		// Alpha is reapplied on each layout because the selection may have changed since the last
		// one.
		applyAlpha();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the coordinate along the scroll axis matters; movement on the other axis is
		// ignored.
		float p = mVertical ? event.getY() : event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownPos = p;
			mLastPos = p;
			mDragging = false;
			// Returning true on DOWN is what makes the rest of the gesture arrive here.
			return true;
		case MotionEvent.ACTION_MOVE:
			// A drag begins only once the finger has moved more than the slop from the down point;
			// smaller movements still count as a tap.
			if (!mDragging && Math.abs(p - mDownPos) > mTouchSlop) {
				mDragging = true;
			}
			if (mDragging) {
				// On the first drag move, mLastPos is still the down point, so the distance
				// already travelled is applied and the items do not jump. The int cast drops any
				// fraction of a pixel on each event.
				mScrollOffset += (int) (p - mLastPos);
				mLastPos = p;
				requestLayout();
			}
			return true;
		case MotionEvent.ACTION_UP:
			// A drag picks the child nearest the centre and a tap picks the child under the
			// finger. The result is -1 when there are no children, or when a tap hits no child.
			int target = mDragging ? childNearCenter() : childAt(p);
			mScrollOffset = 0;
			mDragging = false;
			if (target >= 0) {
				// The change must be computed before setSelection overwrites mSelectedPosition.
				boolean changed = target != mSelectedPosition;
				setSelection(target);
				if (changed) {
					fireOnSelected();
				}
			} else {
				// With no target, a layout is still needed so the children snap back once the
				// offset is cleared.
				requestLayout();
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			mScrollOffset = 0;
			mDragging = false;
			requestLayout();
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	/**
	 * Matches against half-open spans in this view's coordinates, so a pixel on a boundary belongs
	 * to the later child.
	 */
	private int childAt(float p) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int s = mVertical ? child.getTop() : child.getLeft();
			int e = mVertical ? child.getBottom() : child.getRight();
			if (p >= s && p < e) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Ties keep the lower index because the comparison is strict; the result is -1 only when there
	 * are no children.
	 */
	private int childNearCenter() {
		int center = (mVertical ? getHeight() : getWidth()) / 2;
		int best = -1;
		int bestDist = Integer.MAX_VALUE;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int c = mVertical ? (child.getTop() + child.getBottom()) / 2 : (child.getLeft() + child
					.getRight()) / 2;
			int d = Math.abs(c - center);
			if (d < bestDist) {
				bestDist = d;
				best = i;
			}
		}
		return best;
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	@Override
	protected boolean checkLayoutParams(android.view.ViewGroup.LayoutParams p) {
		// Rejecting other param types makes the framework convert them through
		// generateLayoutParams, which copies only width and height.
		return p instanceof LayoutParams;
	}

	@Override
	protected LayoutParams generateLayoutParams(android.view.ViewGroup.LayoutParams p) {
		return new LayoutParams(p);
	}

	/**
	 * 子项的布局参数
	 */
	public static class LayoutParams extends android.view.ViewGroup.LayoutParams {
		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
		}

		public LayoutParams(int w, int h) {
			super(w, h);
		}

		public LayoutParams(android.view.ViewGroup.LayoutParams source) {
			super(source);
		}
	}
}
