/*
 * Holds a receiver's integer id and type, with no accessors defined.
 */
package com.yc.ai.group.jsonres.enjoymsg;

/**
 * 加入讨论组消息的接收方
 */
public class EnjoyMsgReceiver {

	private int id;
	private int type;
}
