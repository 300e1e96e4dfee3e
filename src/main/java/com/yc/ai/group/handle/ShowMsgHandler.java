/*
 * Inserts sent chat messages into a list on the handler's thread. A Message whose what is 123 must
 * carry a SendMsgUtils in obj. Its model is placed at index 0 of its list, and then the adapter is
 * told to redraw.
 */
package com.yc.ai.group.handle;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.yc.ai.group.adapter.PrivateChatAdapter;
import com.yc.ai.group.model.ChatModel;

import java.util.List;

public class ShowMsgHandler {
	protected static final String tag = "ShowMsgHandler";
	private static ShowMsgHandler instance = null;
	private Context context;

	public ShowMsgHandler(Context context) {
		this.context = context;
	}

	public static ShowMsgHandler getInstance(Context context) {
		if (instance == null) {
			instance = new ShowMsgHandler(context);
		}
		return instance;
	}

	/**
	 * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
	 * creates this instance; messages are handled on that thread.
	 */
	public Handler handMsg = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 123:// 发送消息：插入到列表顶部并刷新
				SendMsgUtils sendMsg = (SendMsgUtils) msg.obj;
				List<ChatModel> models = sendMsg.listModels;
				ChatModel chatModel = sendMsg.models;
				PrivateChatAdapter adapter = sendMsg.adapter;
				models.add(0, chatModel);
				Log.d(tag, "models.size=====" + models.size());
				adapter.notifyDataSetChanged();
				break;

			default:
				break;
			}

		}
	};

}
