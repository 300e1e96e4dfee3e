/*
 * Base for chat fragments that take incoming chat messages through ZBJChatReceiver.SendZBJChatMsg.
 */
package com.yc.ai.mine.fragment;

import android.support.v4.app.Fragment;

import com.yc.ai.mine.jonres.zbjchat.ZBJChatUserInfo;
import com.yc.ai.mine.receiver.ZBJChatReceiver;

/**
 * 直播间聊天各页（群聊、私聊）的基类：ZBJChatActivity 把聊天室收到的每条消息交给它
 */
public class MineZBJBaseFragment extends Fragment implements ZBJChatReceiver.SendZBJChatMsg {

	/**
	 * Ignores every message; a subclass must override it to react to msg and userInfos.
	 */
	@Override
	public void sendZBJMsg(String msg, ZBJChatUserInfo userInfos) {
	}
}
