/*
 * Top-level leave message, with the same name-and-args shape as the join and talk messages but
 * holding ExitSocketMsg elements.
 */
package com.yc.ai.mine.jsonreq.zbjchat;

import java.util.List;

/**
 * 退出聊天室消息 {"name":"message","args":[{"event":"leave","data":{…}}]}
 */
public class ExitSocket {

	private String name;
	private List<ExitSocketMsg> args;

	public void setName(String name) {
		this.name = name;
	}

	public void setArgs(List<ExitSocketMsg> args) {
		this.args = args;
	}
}
