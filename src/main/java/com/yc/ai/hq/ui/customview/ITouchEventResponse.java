/*
 * Callback invoked with a GridChartView when a touch event is relayed to it.
 */
package com.yc.ai.hq.ui.customview;

/**
 * 描述:  手势监听(监听不同的View)
 */
public interface ITouchEventResponse {

    void notifyEvent(GridChartView chartView);

}
