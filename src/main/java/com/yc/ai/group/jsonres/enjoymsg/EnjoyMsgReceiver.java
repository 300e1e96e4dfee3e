package com.yc.ai.group.jsonres.enjoymsg;

/**
 * 申请消息的接收方
 */
public class EnjoyMsgReceiver {

	private int id;
	private int type;

}
