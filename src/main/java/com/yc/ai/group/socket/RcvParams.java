/*
 * Holds one message passed up from the native layer: an integer type and its JSON text.
 */
package com.yc.ai.group.socket;

/**
 * 接收C++传递的回调数据
 */
public class RcvParams {

	public RcvParams() {
	}

	/**
	 * 数据类型
	 */
	public int type ;

	/**
	 * 回调json数据
	 */
	public String data;

}
