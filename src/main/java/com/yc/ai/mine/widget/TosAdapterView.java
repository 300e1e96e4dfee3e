/*
 * Abstract ViewGroup base whose subclasses supply the adapter and the selected view, while this
 * class keeps the selected position and the listener. Subclasses update mSelectedPosition and then
 * call fireOnSelected. That call reports either the selected item with its adapter id or that
 * nothing is selected.
 */
package com.yc.ai.mine.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * 由 Adapter 提供子项、带“当前选中项”的容器；选中项改变时通知 OnItemSelectedListener
 */
public abstract class TosAdapterView<T extends Adapter> extends ViewGroup {

	/**
	 * 选中项改变的回调
	 */
	public interface OnItemSelectedListener {
		void onItemSelected(TosAdapterView<?> parent, View view, int position, long id);

		void onNothingSelected(TosAdapterView<?> parent);
	}

	/**
	 * -1 means no selection; subclasses write it directly because the field is protected.
	 */
	protected int mSelectedPosition = -1;
	private OnItemSelectedListener mOnItemSelectedListener;

	public TosAdapterView(Context context) {
		super(context);
	}

	public TosAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TosAdapterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public abstract T getAdapter();

	public abstract void setAdapter(T adapter);

	public abstract View getSelectedView();

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		mOnItemSelectedListener = listener;
	}

	public int getSelectedItemPosition() {
		return mSelectedPosition;
	}

	/**
	 * 通知监听者当前的选中项；没有选中项时回调 onNothingSelected
	 */
	protected void fireOnSelected() {
		// With no listener this returns at once, so neither getSelectedView nor getAdapter is
		// called.
		if (mOnItemSelectedListener == null) {
			return;
		}
		View view = getSelectedView();
		// Both checks are needed: a position of 2 whose view is null still goes to
		// onNothingSelected.
		if (mSelectedPosition >= 0 && view != null) {
			// getAdapter must not be null here, since the item id for the position is looked up on
			// it.
			mOnItemSelectedListener.onItemSelected(this, view, mSelectedPosition,
					getAdapter().getItemId(mSelectedPosition));
		} else {
			mOnItemSelectedListener.onNothingSelected(this);
		}
	}
}
