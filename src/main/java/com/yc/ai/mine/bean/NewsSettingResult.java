/*
 * Read-only holder of the notification settings response: a code and message plus three int
 * switches, coded as the class comment gives.
 */
package com.yc.ai.mine.bean;

/**
 * 消息通知设置：receivenotice 1 全天免打扰 2 夜间免打扰 3 关闭免打扰；voice、shake 1 开 2 关
 */
public class NewsSettingResult {

	private String code;
	private String Msg;
	private int receivenotice; // 接收新消息通知
	private int voice; // 声音
	private int shake; // 振动

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return Msg;
	}

	public int getReceivenotice() {
		return receivenotice;
	}

	public int getVoice() {
		return voice;
	}

	public int getShake() {
		return shake;
	}
}
