package com.yc.ai.group.model;

/** 发送心跳事件 */
public class HeartBeatStateEvent {
	
	/**
	 * Outcome of sending a heartbeat; object may carry extra data for the listener.
	 */
	public enum Event {
		SEND_HEART_BEAT_FAIL,
		SEND_HEART_BEAT_SUCC
	}
	
	public Event event;
	public Object object;
	
	public HeartBeatStateEvent(Event event) {
		this.event = event;
	}
}
