/*
 * Shows private messages addressed to the current user, in a list the fragment owns. sendZBJMsg
 * cuts the broadcast text at the first "{", reads the event name, and for "p2p" parses the full
 * private-message JSON. It keeps the message only when its target uid equals the logged-in uid
 * taken from the host activity's chat service. A match is copied into a ZBJPrivateBean, appended
 * and shown by refreshing the adapter; all other messages are ignored.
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

import com.lidroid.xutils.exception.HttpException;
import com.yc.ai.R;
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.mine.activity.ZBJChatActivity;
import com.yc.ai.mine.adapter.ZBJPrivateChatAdapter;
import com.yc.ai.mine.bean.ZBJPrivateBean;
import com.yc.ai.mine.jonres.zbjchat.ZBJChatUserInfo;
import com.yc.ai.mine.jsonreq.zbjchat.ZBJCommentMsg;
import com.yc.ai.mine.jsonreq.zbjchat.ZBJPriChatBean;
import com.yc.ai.mine.jsonreq.zbjchat.ZBJPrivateChat;

import java.util.ArrayList;
import java.util.List;

public class ZBJPrivateChatFragment extends MineZBJBaseFragment {
	private ListView lv_private;
	private ZBJPrivateChatAdapter chatAdapter;
	private List<ZBJPrivateBean> privateBeans;
	private ZBJChatActivity activity;
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host must be a ZBJChatActivity, because sendZBJMsg reads its chatService for the
		// current uid.
		activity = (ZBJChatActivity) getActivity();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.zbj_private_chat, container, false);
		lv_private = (ListView) view.findViewById(R.id.private_lv);
		lv_private.setDividerHeight(0);
		// The list is created anew on each onCreateView, so rows collected before a view rebuild
		// are dropped; a matching message that arrives before this line runs finds privateBeans
		// still null.
		privateBeans = new ArrayList<ZBJPrivateBean>();
		chatAdapter = new ZBJPrivateChatAdapter(getActivity(), privateBeans);
		lv_private.setAdapter(chatAdapter);
		return view;
	}
	Handler  privateHandlers = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			default:
				break;
			}
		};
	};
	@Override
	public void sendZBJMsg(String msg, ZBJChatUserInfo userInfos) {
		super.sendZBJMsg(msg, userInfos);
		
		if(!TextUtils.isEmpty(msg)){
			int index = msg.indexOf("{");
			// As in the public chat, text must have a prefix before "{"; a leading "{" or no brace
			// at all skips the message.
			if(index > 0){
				String new_msgs = msg.substring(index, msg.length());
				try {
					ZBJCommentMsg commentMsg = JsonUtil.getJson(ZBJCommentMsg.class, new_msgs);
					if(commentMsg != null){
						String event = commentMsg.getArgs().get(0).getEvent();
						if(!TextUtils.isEmpty(event) && event.equals("p2p")){
							ZBJPrivateChat privateBean = JsonUtil.getJson(ZBJPrivateChat.class, new_msgs);
							ZBJPriChatBean chatBean = privateBean.getArgs().get(0).getData();
							//判断是否和用户Uid一致;
							int uid = activity.chatService.userInfos.getUid();
							String tuid = chatBean.getTuid();
							if(!TextUtils.isEmpty(tuid)){
								// For tuid "123" and a logged-in uid of 123 the message is kept; a
								// non-numeric tuid throws NumberFormatException, which the catch
								// below handles.
								int int_tuid = Integer.parseInt(tuid);
								if(uid == int_tuid){
									ZBJPrivateBean bean = new ZBJPrivateBean();
									bean.setMsg(chatBean.getMsg());
									bean.setNickname(chatBean.getNickname());
									bean.setRid(chatBean.getRid());
									bean.setTid(chatBean.getTuid());
									bean.setTnickname(chatBean.getTnickname());
									bean.setUid(chatBean.getUid());
									// Stores the current user's uid as text next to the sender's
									// fields, so each row carries both ids.
									bean.setMuid(uid + "");
									privateBeans.add(bean);
									chatAdapter.notifyDataSetChanged();
								}
							}
						}
					}
				} catch (HttpException e) {
					e.printStackTrace();
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
