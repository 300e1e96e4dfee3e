/*
 * Holds the quote service login state code.
 */
package com.yc.ai.hq.domain;

/**
 * 行情服务登录状态：0 登录成功，1 会话失效后重新登录成功
 */
public class LoginStateInfo {
	private int currentState;

	public int getCurrentState() {
		return currentState;
	}

	public void setCurrentState(int currentState) {
		this.currentState = currentState;
	}
}
