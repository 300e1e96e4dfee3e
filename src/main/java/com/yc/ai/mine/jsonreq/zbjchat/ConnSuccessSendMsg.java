/*
 * Top-level join message, holding a name and a list of ConnSuccessMsgContent; an args list that is
 * never set stays null rather than empty.
 */
package com.yc.ai.mine.jsonreq.zbjchat;

import java.util.List;

/**
 * 连接成功后发送的进入聊天室消息 {"name":"message","args":[…]}
 */
public class ConnSuccessSendMsg {

	private String name;
	private List<ConnSuccessMsgContent> args;

	public void setName(String name) {
		this.name = name;
	}

	public void setArgs(List<ConnSuccessMsgContent> args) {
		this.args = args;
	}
}
