/*
 * Top-level talk message holding a name and a list of ZBJChatSendMsgList elements; it has only
 * setters.
 */
package com.yc.ai.mine.jsonreq.zbjchat;

import java.util.List;

/**
 * 发言消息 {"name":"message","args":[{"event":"talk","data":{…}}]}
 */
public class ZBJChatSendMsg {

	private String name;
	private List<ZBJChatSendMsgList> args;

	public void setName(String name) {
		this.name = name;
	}

	public void setArgs(List<ZBJChatSendMsgList> args) {
		this.args = args;
	}
}
