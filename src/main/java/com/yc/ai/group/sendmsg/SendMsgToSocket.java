/*
 * Sends chat messages over the socket on a background AsyncTask and passes the numeric send result
 * to a statically registered callback, with one callback for group chat and one for private chat.
 * It also forwards stock-share add and remove events to AddStockUtils once a send has returned 0,
 * and can post an "ispushed" update to the circle API. The object is a lazily created singleton.
 * Callbacks live in static fields that sendCallBack and sendSLCallBack set, so they must be
 * registered before a send; a result that arrives while its callback is null is dropped.
 */
package com.yc.ai.group.sendmsg;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.yc.ai.UILApplication;
import com.yc.ai.group.adapter.GroupChatAdapter;
import com.yc.ai.group.adapter.PrivateChatAdapter;
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.group.jsonreq.MsgJsonUtil;
import com.yc.ai.group.jsonreq.chat.SendMsgReq;
import com.yc.ai.group.jsonres.RecvMsgRes;
import com.yc.ai.group.jsonres.chat.UpdateCircleMsg;
import com.yc.ai.group.model.ChatModel;
import com.yc.ai.group.model.MessageModel;
import com.yc.ai.group.model.SLMarkModel;
import com.yc.ai.group.socket.EmSocketClient;
import com.yc.ai.group.socket.NativeInteMethod;
import com.yc.ai.group.socket.SocketClient;
import com.yc.ai.group.utils.chat.AddStockUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * socket数据发送
 * 
 * */
public class SendMsgToSocket {
	protected String tag = "SendMsgToSocket";

	/**
	 * Socket client handed in through the two-argument constructor; it stays null when the object
	 * comes from getInstance.
	 */
	public NativeInteMethod client;
	Context context;
	public static SendMsgToSocket instance;
	/**
	 * Static, so the most recently registered group callback receives the results of every group
	 * send.
	 */
	public static SendStateCallBack callback;
	public static SendSLCallBack slCallBack;
	UILApplication mApp;
	public static ChatModel model;
	List<SLMarkModel> isFreinds;

	/**
	 * 群聊
	 * 
	 * 
	 * */
	public void asyntaskSendDatas(SendMsgReq msg, int flag, GroupChatAdapter.Holder holders,
			ChatModel msgModel) {
		// The arguments are copied into task fields in onPreExecute, which runs on the calling
		// thread before doInBackground.
		AsyncTask<Boolean, Integer, String> myTask = new AsyncTask<Boolean, Integer, String>() {
			SendMsgReq mMsg;
			int mFlag;
			GroupChatAdapter.Holder hold;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// The holder's progress bar is made visible only when the app's iptnum is 0 or 5;
				// for any other value it is left as it is.
				if (!(mApp.getIptnum() == 0 || mApp.getIptnum() == 5)) {
				} else {
					holders.pb.setVisibility(View.VISIBLE);
				}
				mMsg = msg;
				mFlag = flag;
				hold = holders;
			}

			@Override
			protected String doInBackground(Boolean... params) {
				int value = 0;
				// When EmSocketClient.tag is false, nothing is sent and the result is 1; otherwise
				// the result is whatever SocketClient.Send returns.
				if (!EmSocketClient.tag) {
					value = 1;
				} else {
					value = SocketClient.getInstance().Send(MsgJsonUtil.getSJsonEntity(mMsg));
				}
				return String.valueOf(value);
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// The result crosses threads as a String and is parsed back to the int that Send
				// or the offline branch produced.
				int value = Integer.parseInt(result);
				if (callback != null) {
					callback.sendState(value, mFlag, hold);
				}
			}
		};
		NBSAsyncTaskInstrumentation.execute(myTask, new Boolean[] {});
	}

	/**
	 * 股票分享接口
	 * 
	 * @param msgRes 数据实体
	 * @param results 发送结果，0为发送成功
	 */
	final void sendStockMsgToService(final RecvMsgRes msgRes, final int results){
		// Acts only on a successful send (results 0) with a non-null message; msgRes.receiver must
		// also be non-null because its id and type are read.
		if(results == 0 && msgRes != null){
			int senderId;
			int receiverId;
			String data;
			int receiverType;
			int flag;
			String code = "";
			senderId = msgRes.sender;
			receiverId = msgRes.receiver.id;
			receiverType = msgRes.receiver.type;
			data = msgRes.data;
			flag = msgRes.event;
			if(!TextUtils.isEmpty(data)){
				// The stock code is the second '#'-separated piece, so data "x#123" gives code
				// "123"; data without '#' leaves code empty.
				String[] strContents = data.split("#");
				if(strContents.length > 1) {
					code = strContents[1];
				}
			}
			AddStockUtils.getInstance(context).addStockForService(senderId, receiverId, receiverType, flag, data, code);
		}
	}
	
	/**
	 * @param msgRes
	 * @param results
	 */
	final void removeStockMsgToService(final RecvMsgRes msgRes, final int results){
		if(results == 0 && msgRes != null){
			int senderId;
			int receiverId;
			String data;
			String code = "";
			senderId = msgRes.sender;
			receiverId = msgRes.receiver.id;
			data = msgRes.data;
			if(!TextUtils.isEmpty(data)){
				String[] strContents = data.split("#");
				// Two pieces take the second and three or more take the third, so "a#b" gives "b"
				// and "a#b#c" gives "c"; a single piece leaves code empty.
				if(strContents.length == 2) {
					code = strContents[1];
				}else if(strContents.length > 2){
					code = strContents[2];
				}
			}
			AddStockUtils.getInstance(context).removeStockForService(senderId, receiverId, code);
		}
	}
	

	public SendMsgToSocket(Context context) {
		this.context = context;
		this.mApp = (UILApplication) context.getApplicationContext();
		this.isFreinds=new ArrayList<SLMarkModel>();
	}

	public SendMsgToSocket(Context context, NativeInteMethod clinet) {
		this.context = context;
		this.client = clinet;
		this.mApp = (UILApplication) context.getApplicationContext();
		this.isFreinds=new ArrayList<SLMarkModel>();
	}

	/**
	 * The first caller's context is kept; the context passed on later calls is ignored once the
	 * instance exists.
	 */
	public static SendMsgToSocket getInstance(Context context) {
		if (instance == null) {
			instance = new SendMsgToSocket(context);
		}
		return instance;
	}

	/**
	 * Posts uid, room id and the pair field=ispushed, value=2 with the session tokens, and sets
	 * the app's isPushed to 2 only when the reply code is "100"; a failed request leaves isPushed
	 * unchanged.
	 */
	private void updateIsPushedValues() {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("uid", "" + mApp.getUid()));
		values.add(new BasicNameValuePair("qid", "" + mApp.getRoomId()));
		values.add(new BasicNameValuePair("field", "ispushed"));
		values.add(new BasicNameValuePair("value", 2 + ""));
		values.add(new BasicNameValuePair("tokenMark", UILApplication.getInstance()
				.getTokenMark()));
		values.add(new BasicNameValuePair("token", UILApplication.getInstance()
				.getToken()));
		params.addBodyParameter(values);
		utils.send(HttpRequest.HttpMethod.POST, "https://api.example/circle/updateCircle", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						if (!TextUtils.isEmpty(result)) {
							try {
								UpdateCircleMsg circleMsg = JsonUtil.getJson(
										UpdateCircleMsg.class, result);
								String code = circleMsg.getCode();
								if (!TextUtils.isEmpty(code)
										&& code.equals("100")) {
									mApp.setIsPushed(2);
								}
							} catch (HttpException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}

	// 单聊
	public void asyntaskSendDatas(SendMsgReq msg, int flag,
			PrivateChatAdapter.PrivateChatHolder holders, ChatModel msgModel) {
		AsyncTask<Boolean, Integer, String> myTask = new AsyncTask<Boolean, Integer, String>() {
			SendMsgReq mMsg;
			int mFlag;
			PrivateChatAdapter.PrivateChatHolder hold;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if (!(mApp.getIptnum() == 0 || mApp.getIptnum() == 5)) {
				} else {
					holders.pb.setVisibility(View.VISIBLE);
				}
				mMsg = msg;
				mFlag = flag;
				hold = holders;
			}

			@Override
			protected String doInBackground(Boolean... params) {
				int value = 0;
				if (!EmSocketClient.tag) {
					value = 1;
				} else {
					// Same flow as the group send, but the result goes to slCallBack together with
					// the private-chat holder.
					value = SocketClient.getInstance().Send(MsgJsonUtil.getSJsonEntity(mMsg));
				}
				return String.valueOf(value);
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				int value = Integer.parseInt(result);
				if (slCallBack != null) {
					slCallBack.sendState(value, mFlag, hold);
				}
			}
		};
		NBSAsyncTaskInstrumentation.execute(myTask, new Boolean[] {});
	}

	private MessageModel getMsg(String msg_data, String msgEvent,
			String msgTime, String msgSenderId, String time,
			String senderName, String roomId, String receiverId) {
		// Only the data, the event and the receiver id are copied into the model.
		MessageModel model = new MessageModel();
		model.setMsg_data(msg_data);
		model.setMsg_event(msgEvent);
		model.setMsg_receiverId(receiverId);
		return model;
	}

	public interface SendStateCallBack {
		public void sendState(int value, int flag, GroupChatAdapter.Holder hold);
	}

	public interface SendSLCallBack {
		public void sendState(int value, int flag, PrivateChatAdapter.PrivateChatHolder hold);
	}

	public static void sendCallBack(SendStateCallBack mcallback) {
		callback = mcallback;
	}
	
	public static void sendSLCallBack(SendSLCallBack mcallback) {
		slCallBack = mcallback;
	}
}
