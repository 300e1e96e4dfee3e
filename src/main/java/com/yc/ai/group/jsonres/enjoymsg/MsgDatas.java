package com.yc.ai.group.jsonres.enjoymsg;

/**
 * 申请消息的数据
 */
public class MsgDatas {

	private String name;
	private int uid;

}
