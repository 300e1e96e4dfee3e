/*
 * Wraps a list of ZBJRecvComment under args, shared by reference and null until set.
 */
package com.yc.ai.mine.jsonreq.zbjchat;

import java.util.List;

public class ZBJCommentMsg {
	
	private List<ZBJRecvComment> args;

	public List<ZBJRecvComment> getArgs() {
		return args;
	}

	public void setArgs(List<ZBJRecvComment> args) {
		this.args = args;
	}

}
