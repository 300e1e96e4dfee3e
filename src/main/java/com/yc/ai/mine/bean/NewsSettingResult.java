package com.yc.ai.mine.bean;

/**
 * 消息通知设置：1 开 0 关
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
