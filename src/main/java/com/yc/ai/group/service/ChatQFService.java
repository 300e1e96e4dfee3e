/*
 * Sends one broadcast message from the intent extras to the receiver list held by UILApplication,
 * in batches of 200. Each batch becomes a single SendMsgReq that goes out on its own AsyncTask
 * through SocketClient. A null list sends nothing, and a list of 200 or fewer receivers goes out
 * as one request.
 */
package com.yc.ai.group.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.AsyncTask;

import com.lidroid.xutils.HttpUtils;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.yc.ai.UILApplication;
import com.yc.ai.group.jsonreq.MsgJsonUtil;
import com.yc.ai.group.jsonreq.chat.ReceiverUsers;
import com.yc.ai.group.jsonreq.chat.SendMsgReq;
import com.yc.ai.group.socket.EmSocketClient;
import com.yc.ai.group.socket.SocketClient;
import com.yc.ai.topic.entity.SelectedEntity;

import java.util.List;

public class ChatQFService extends IntentService{
	private static final String tag = "ChatQFService";
	
	HttpUtils utils;
	private List<SelectedEntity> lists;
	private int mSenderId;
	private int mEvent;
	private String mContent, mLocalUrls;
	public ChatQFService() {
        super(tag);
        
    }

 
	@Override
	protected void onHandleIntent(Intent intent) {
		// 获取数据
		mSenderId = intent.getIntExtra("senderId", 0);
		mEvent = intent.getIntExtra("event", 0);
		mContent = intent.getStringExtra("content");
		mLocalUrls = intent.getStringExtra("localUrls");
		// The receivers come from the application object, not from the intent, so they must be
		// stored there before this service is started.
		lists = UILApplication.getInstance().getLists();
		// 接收者超过200个时按每批200个分批发送
		if(lists != null && lists.size() > 200){
			// With 450 receivers, temp is 2, which gives batches 0–200 and 200–400 and then a
			// remainder of 400–450; with exactly 400, the remainder check is false and no third
			// batch is sent.
			int temp = lists.size() / 200;
			List<SelectedEntity> newSelectEntity;
			for (int i = 0; i < temp; i++) {
				// subList returns views of the application's list, so the list must not change
				// while the batches are built.
				newSelectEntity = lists.subList((i * 200), (i + 1) * 200);
				sendMsgForService(mSenderId, newSelectEntity, mEvent, mContent, mLocalUrls);
			}
			if((temp * 200) < lists.size()){
				List<SelectedEntity> group = lists.subList((temp * 200), lists.size());
				sendMsgForService(mSenderId, group, mEvent, mContent, mLocalUrls);
			}
		}else if(lists != null){
			sendMsgForService(mSenderId, lists, mEvent, mContent, mLocalUrls);
		}
	}

	/**
	 * 发送群发消息
	 * @param senderId 消息发送者的id号
	 * @param receivers 消息接受群的id号
	 * @param event 消息类型
	 * @param data 消息体
	 */
	private void sendMsgForService(final int senderId,final List<SelectedEntity> receivers,final int event,final String data, final String localUrls ){
		AsyncTask<Boolean, Integer, String> task = new AsyncTask<Boolean, Integer, String>() {
			@Override
			protected String doInBackground(Boolean... params) {
				int value = 0;
				// The receiver array is sized to the batch, so one request carries at most 200
				// receivers.
				ReceiverUsers[] users = new ReceiverUsers[receivers.size()]; 
				if (!EmSocketClient.tag) {
					value = 1;
				} else {
					SendMsgReq msgReq;
					for (int i = 0; i < users.length; i++) {
						users[i] = new ReceiverUsers();
						// codeStr 是好友的 c_id，群发只发给个人（type 0）
						users[i].setId(Integer.parseInt(receivers.get(i).getCodeStr()));
						users[i].setType(0);
					}
					msgReq = new SendMsgReq(senderId, users, event, data);
					// Only events 3, 8, 9, 12 and 26 set dtimeflag to 1; every other event leaves
					// it at its default.
					if(event == 3 || event == 8 || event == 9 || event == 12 || event == 26){
						msgReq.setDtimeflag(1);
					}
					value = SocketClient.getInstance().Send(MsgJsonUtil.getSJsonEntity(msgReq));
				}
				
				return String.valueOf(value);
			}
		};
		NBSAsyncTaskInstrumentation.execute(task, new Boolean[] {});
	}


}
