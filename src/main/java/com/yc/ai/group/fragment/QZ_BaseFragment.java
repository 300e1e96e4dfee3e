/*
 * Base class for chat fragments that listen for socket messages broadcast on CHAT_ACTION while the
 * fragment exists: the receiver is registered in onCreate and removed in onDestroy. The JSON in
 * each broadcast is first parsed as CommonChat only to read its event. Kick notices go to
 * recvTiRenMsg as raw JSON, and every other message is parsed as RecvMsgRes for recvMsg; both are
 * empty hooks for subclasses to override.
 */
package com.yc.ai.group.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lidroid.xutils.exception.HttpException;
import com.yc.ai.group.common.Constant;
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.group.jsonres.RecvMsgRes;
import com.yc.ai.group.jsonres.chat.CommonChat;

/**
 * 聊天页面的基类：接收 QZService 广播出的 socket 消息（action CHAT_ACTION，extra "text_msg"），
 * 踢人通知（event 1823）交给 recvTiRenMsg，其余消息解析成 RecvMsgRes 交给 recvMsg
 */
public class QZ_BaseFragment extends Fragment {

	/** 踢出讨论组的通知 */
	private static final int EVENT_TIREN = 1823;

	private BroadcastReceiver chatReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The payload is read as a Serializable extra and cast to String; onReceive runs on
			// the main thread.
			String json = (String) intent.getExtras().getSerializable("text_msg");
			try {
				CommonChat commonChat = JsonUtil.getJson(CommonChat.class, json);
				if (commonChat != null && commonChat.getEvent() == EVENT_TIREN) {
					recvTiRenMsg(json);
				} else {
					recvMsg(JsonUtil.getJson(RecvMsgRes.class, json));
				}
			} catch (HttpException e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter(Constant.QZ_ActionConstant.CHAT_ACTION);
		// From TIRAMISU on, registering needs an export flag, and not exported limits the receiver
		// to broadcasts from this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			getActivity().registerReceiver(chatReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			getActivity().registerReceiver(chatReceiver, filter);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(chatReceiver);
	}

	/**
	 * 收到一条聊天消息
	 */
	public void recvMsg(RecvMsgRes res) {
	}

	/**
	 * 收到踢人通知（原始 json）
	 */
	public void recvTiRenMsg(String msg) {
	}
}
