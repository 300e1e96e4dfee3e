/*
 * Parsed notice message that holds only the args list; the message's name has no field here.
 */
package com.yc.ai.mine.jsonreq.zbjchat;

import java.util.List;

/**
 * 收到的公告消息 {"name":"message","args":[{"event":"broadcast","data":{"content":…}}]}
 */
public class ZBJNoiteMsg {

	private List<ZBJNoiteList> args;

	public List<ZBJNoiteList> getArgs() {
		return args;
	}
}
