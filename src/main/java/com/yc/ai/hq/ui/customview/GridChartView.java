/*
 * An empty subclass of ChartBaseView that adds only a Context constructor.
 */
package com.yc.ai.hq.ui.customview;

import android.content.Context;

/**
 * 带网格的图表，ITouchEventNotify / ITouchEventResponse 以它为参数
 */
public class GridChartView extends ChartBaseView {

	public GridChartView(Context context) {
		super(context);
	}
}
