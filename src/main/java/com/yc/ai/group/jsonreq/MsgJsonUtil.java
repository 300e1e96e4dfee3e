/*
 * Turns a SendMsgReq into JSON text by handing it straight to JsonParser.toJson.
 */
package com.yc.ai.group.jsonreq;

import com.yc.ai.group.jsonreq.chat.SendMsgReq;
import com.yc.ai.group.jsonres.JsonParser;

/**
 * 上送聊天服务器的消息转为json
 */
public class MsgJsonUtil {

	public static String getSJsonEntity(SendMsgReq req) {
		return JsonParser.toJson(req);
	}
}
