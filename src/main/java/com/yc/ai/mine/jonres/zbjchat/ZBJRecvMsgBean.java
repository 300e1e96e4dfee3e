/*
 * Parsed form of a received chat message; it has no field for the name part, only for args.
 */
package com.yc.ai.mine.jonres.zbjchat;

import java.util.List;

/**
 * 收到的聊天室消息："5:::" 之后的 {"name":"message","args":[{"event":…,"data":{…}}]}
 */
public class ZBJRecvMsgBean {

	private List<ZBJRecvMsg> args;

	public List<ZBJRecvMsg> getArgs() {
		return args;
	}
}
