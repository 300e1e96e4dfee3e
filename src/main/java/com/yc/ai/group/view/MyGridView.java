/*
 * A GridView that reports its full content height, so every row shows when it sits inside a
 * scrolling parent.
 */
package com.yc.ai.group.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 聊天“更多”面板里的 GridView：按全部内容的高度测量，放在滚动布局里也不截断
 */
public class MyGridView extends GridView {

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The measure spec keeps its mode in the top two bits, so shifting MAX_VALUE right by two
		// gives the largest size that still fits. With AT_MOST, the grid measures to the total
		// height of all rows up to that size.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
