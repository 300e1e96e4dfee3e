/*
 * Forwards chat broadcasts to one listener: onReceive reads the message text and user info extras
 * and, if the text is non-empty and a listener is set, passes both on. The listener is a static
 * field, so the constructor and sendZBJMsgCallback both replace it for every instance, and the
 * last one set wins.
 */
package com.yc.ai.mine.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.yc.ai.mine.jonres.zbjchat.ZBJChatUserInfo;
import com.yc.ai.mine.service.ZBJChatService;

//发送消息
public class ZBJChatReceiver extends BroadcastReceiver {
	public interface SendZBJChatMsg {
		// 发送消息
		public void sendZBJMsg(String msg, ZBJChatUserInfo userInfos);
	}

	public static SendZBJChatMsg zbjMsgs;

	public ZBJChatReceiver(SendZBJChatMsg chatMsgs) {
		zbjMsgs = chatMsgs;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String msg = (String) intent
				.getSerializableExtra(ZBJChatService.MSG_MARK);
		// userInfos is null if the extra is absent, and the listener receives it unchecked.
		ZBJChatUserInfo userInfos = (ZBJChatUserInfo) intent
				.getSerializableExtra(ZBJChatService.MSG_USERINFO);
		if (!TextUtils.isEmpty(msg)) {
			// 接口回调
			if (zbjMsgs != null)
				zbjMsgs.sendZBJMsg(msg, userInfos);
		}
	}

	public static void sendZBJMsgCallback(SendZBJChatMsg msgCallback) {
		zbjMsgs = msgCallback;
	}
}
