/*
 * Bundles a chat message, the list to insert it into and the adapter to refresh into one Message
 * payload.
 */
package com.yc.ai.group.handle;

import com.yc.ai.group.adapter.PrivateChatAdapter;
import com.yc.ai.group.model.ChatModel;

import java.util.List;

public class SendMsgUtils {
	// 消息
	public List<ChatModel> listModels;
	public ChatModel models;
	public PrivateChatAdapter adapter;
}
