package com.yc.ai.group.socket;

/**
 * 通过 NativeInteMethod 往聊天 socket 写一条 json 消息
 */
public class SocketClient {

	private static SocketClient instance;

	public static SocketClient getInstance() {
		if (instance == null) {
			instance = new SocketClient();
		}
		return instance;
	}

	/**
	 * @return 0 表示发送成功
	 */
	public int Send(String json) {
		return NativeInteMethod.getInstance().senddata(json, json.getBytes().length);
	}
}
