/*
 * Parsed private message whose args list holds PrivateArg elements, each wrapping one
 * ZBJPriChatBean. PrivateArg is static, so it can be created without an outer instance.
 */
package com.yc.ai.mine.jsonreq.zbjchat;

import java.util.List;

/**
 * 收到的私聊消息 {"name":"message","args":[{"event":"p2p","data":{…}}]}
 */
public class ZBJPrivateChat {

	private List<PrivateArg> args;

	public List<PrivateArg> getArgs() {
		return args;
	}

	/** 私聊消息的一个参数 **/
	public static class PrivateArg {

		private ZBJPriChatBean data;

		public ZBJPriChatBean getData() {
			return data;
		}
	}
}
