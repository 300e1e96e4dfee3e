/*
 * GridView that asks for as much height as its rows need, so that inside a scrolling container it
 * lays out every row at once instead of becoming a short grid that scrolls on its own.
 */
package com.yc.ai.group.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class GroupManagerGridView extends GridView {
	private Context ctx;

	public GroupManagerGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.ctx = context;
	}
	
	public GroupManagerGridView(Context context) {
		super(context);
		this.ctx = context;
	}

	public GroupManagerGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.ctx = context;
	}
	
	/**
	 * The size is Integer.MAX_VALUE >> 2 because a MeasureSpec keeps its mode in the top two bits,
	 * which leaves 30 bits for the size. The width spec passes through unchanged.
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{               
		// Measure with the largest possible height so all rows are shown inside a scrolling parent
		int expandSpec = View.MeasureSpec.makeMeasureSpec(
		Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);                                                 
	}
}
