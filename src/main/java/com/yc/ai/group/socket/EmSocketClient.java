package com.yc.ai.group.socket;

/**
 * 聊天 socket 的连接状态：登录成功后为 true，断开或登录失败为 false。
 * 发送前先看它，未连接时不往 socket 写数据，直接按发送失败处理
 */
public class EmSocketClient {

	public static volatile boolean tag = false;
}
