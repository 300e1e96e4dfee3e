/*
 * One args element of a received notice message, exposing its data.
 */
package com.yc.ai.mine.jsonreq.zbjchat;

/**
 * 公告消息的一个参数里的公告
 */
public class ZBJNoiteList {

	private ZBJNoiteData data;

	public ZBJNoiteData getData() {
		return data;
	}
}
