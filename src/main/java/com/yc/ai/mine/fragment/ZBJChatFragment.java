/*
 * Shows the live-room chat list, which is backed by the host activity's shared contents list.
 * Broadcast text reaches sendZBJMsg, which drops everything before the first "{", parses the JSON
 * once to read the event name, and for "talk" parses it again into a message bean. It then appends
 * a chat model, refreshes the adapter and scrolls toward the newest row. The handler offers a
 * second route, where a ready-built model arrives as message 10000. onCreate must run before
 * onCreateView, because it builds the adapter that onCreateView attaches to the list.
 */
package com.yc.ai.mine.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.socialize.utils.Log;
import com.yc.ai.R;
import com.yc.ai.group.emotion.GifChatEmoji;
import com.yc.ai.group.emotion.GifFaceConversionUtil;
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.mine.activity.ZBJChatActivity;
import com.yc.ai.mine.adapter.ZBJChatAdapter;
import com.yc.ai.mine.bean.ZBJChatModel;
import com.yc.ai.mine.jonres.zbjchat.ZBJChatUserInfo;
import com.yc.ai.mine.jonres.zbjchat.ZBJRecvContent;
import com.yc.ai.mine.jonres.zbjchat.ZBJRecvMsgBean;
import com.yc.ai.mine.jsonreq.zbjchat.ZBJCommentMsg;
import com.yc.ai.mine.receiver.ZBJChatReceiver;

import java.util.List;

// 直播间fragment
public class ZBJChatFragment extends MineZBJBaseFragment implements View.OnClickListener {

	private static final String tag = "ZBJChatFragment";
	private ListView zbj_chat_lv;// listview;
	ZBJChatActivity roomActivity;// 直播间
	private ZBJChatAdapter adapter;// adapter;
	private ZBJChatReceiver receiver;// 广播;
	private List<List<GifChatEmoji>> emojis;// 表情;
	private ZBJChatUserInfo userInofs;// 用户信息;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host must be a ZBJChatActivity or this cast throws; the adapter shares its contents
		// list, so any row added there appears after notifyDataSetChanged.
		roomActivity = (ZBJChatActivity) getActivity();
		// 设置adapter
		adapter = new ZBJChatAdapter(getActivity(), roomActivity.contents);
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.zbj_chat_fragment, container,
				false);
		emojis = GifFaceConversionUtil.getInstace().emojiLists;
		zbj_chat_lv = (ListView) view.findViewById(R.id.zbj_chat_lv);
		zbj_chat_lv.setDividerHeight(0);
		zbj_chat_lv.setAdapter(adapter);

		return view;
	}

	// 接收消息并刷新列表
	public Handler zbjHanders = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 10000:
				// Message 10000 must carry a ZBJChatModel in obj; any other object type makes this
				// cast throw.
				ZBJChatModel chatModles = (ZBJChatModel) msg.obj;
				// Appends to the shared list, then refreshes and selects a position past the last
				// index so the list moves toward the newest entry.
				roomActivity.contents.add(chatModles);
				// 刷新;
				adapter.notifyDataSetChanged();
				// 设置选中
				zbj_chat_lv.setSelection(roomActivity.contents.size() + 1);
				break;

			}
		};
	};

	// 广播回调的消息
	public void sendZBJMsg(String msg, ZBJChatUserInfo userInfos) {
		super.sendZBJMsg(msg, userInfos);
		this.userInofs = userInfos;
		Log.d(tag, "msgs=====" + msg);
		if (!TextUtils.isEmpty(msg)) {
			try {
				// Only text with something before the first "{" is used: for "ab{\"x\":1}" the
				// index is 2 and new_msgs becomes "{\"x\":1}", while a leading "{" (index 0) or no
				// brace (-1) drops the message.
				int index = msg.indexOf("{");
				if (index > 0) {
					String new_msgs = msg.substring(index, msg.length());
					ZBJCommentMsg commentMsgs = JsonUtil.getJson(
							ZBJCommentMsg.class, new_msgs);
					if (commentMsgs != null) {
						// An empty or missing args list throws here, which the catch at the end
						// absorbs.
						String event = commentMsgs.getArgs().get(0).getEvent();
						if (!TextUtils.isEmpty(event)
								&& event.equals("talk")) {
							// The same JSON is parsed a second time into the fuller bean type to
							// reach the message data.
							ZBJRecvMsgBean zbjRecvMsgBean = JsonUtil.getJson(
									ZBJRecvMsgBean.class, new_msgs);
							ZBJRecvContent content = zbjRecvMsgBean.getArgs()
									.get(0).getData();
							String msgContent = content.getMsg();
							ZBJChatModel chatModle = new ZBJChatModel();
							chatModle.setEvent(event);
							chatModle.setMsg(msgContent);
							chatModle.setNickname(content.getNickname());
							chatModle.setTuid(content.getTuid());
							chatModle.setUid(content.getUid() + "");
							chatModle.setMine_tuid("");
							// Records the logged-in user's uid from the activity's chat service,
							// so that service and its user info must already be set.
							chatModle.setMine_uid(roomActivity.chatService.userInfos.getUid() + "");
							roomActivity.contents.add(chatModle);
							adapter.notifyDataSetChanged();
							zbj_chat_lv.setSelection(roomActivity.contents
									.size() + 1);
						} else if (!TextUtils.isEmpty(event)
								&& event.equals("play")) {
							// 明星播放视频
							ZBJRecvMsgBean zbjRecvMsgBean = JsonUtil.getJson(
									ZBJRecvMsgBean.class, new_msgs);
							ZBJRecvContent content = zbjRecvMsgBean.getArgs()
									.get(0).getData();
							String v_hash = content.getV_hash();
							if(!TextUtils.isEmpty(v_hash)){
								
							}
							
						}else if (!TextUtils.isEmpty(event)
								&& event.equals("delmac")) {
							ZBJRecvMsgBean zbjRecvMsgBean = JsonUtil.getJson(
									ZBJRecvMsgBean.class, new_msgs);
							ZBJRecvContent content = zbjRecvMsgBean.getArgs()
									.get(0).getData();
							content.getNickname();
							content.getUid();
							
						}

					}
				}
			} catch (Exception e) {
				// Every exception, whether from parsing, a missing index or a null field, is
				// caught here; the stack trace is printed and the message is dropped.
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// A click is only reported to the tracing agent; nothing else happens.
		NBSEventTrace.onClickEvent(v);
	}
}
