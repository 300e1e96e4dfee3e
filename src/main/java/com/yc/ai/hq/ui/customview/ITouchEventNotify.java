/*
 * Registry that holds touch-event responders and notifies all of them with a GridChartView.
 */
package com.yc.ai.hq.ui.customview;

public interface ITouchEventNotify {

	void notifyEventAll(GridChartView gridChartView);
	
	void addNotify(ITouchEventResponse touchEventResponse);

	void removeNotify(int row);

	void removeAllNotify();

}
