/*
 * Callback that receives a pushed message as an RcvParams object.
 */
package com.yc.ai.group.inte;

import com.yc.ai.group.socket.RcvParams;

public interface OnRecvPushListener {
	/**
	 * 接收推送消息
	 * 
	 * @param rcvParams
	 */
	void onRecvPush(RcvParams rcvParams);
}
