/*
 * Carries the result of connecting to the quote service as one of the two constants.
 */
package com.yc.ai.hq.domain;

/**
 * 行情服务连接结果
 */
public class ConnectStateInfo {
	public static final int CONNECT_SUCCED = 1;
	public static final int CONNECT_FAIL = 0;

	private int connectState;

	public void setConnectState(int connectState) {
		this.connectState = connectState;
	}
}
