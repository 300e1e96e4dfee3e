package com.yc.ai.hq.ui.customview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 带网格的图表，触摸事件通过 ITouchEventNotify / ITouchEventResponse 在图表间传递
 */
public class GridChartView extends ChartBaseView {

	public GridChartView(Context context) {
		super(context);
	}

	public GridChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridChartView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
