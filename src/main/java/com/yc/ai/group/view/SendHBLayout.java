/*
 * Builds the chat row for an HB message and handles a tap on it. The row shows the blessing text
 * carried in the message data. A tap posts the user's credentials and the message id to the
 * server, then opens either the detail screen or OpenHBActivity, depending on the status in the
 * reply. Outgoing HB messages are wrapped as socket requests with the SEND_HB event. One shared
 * instance is used, and getView must run before showSendHBContentToView, because it sets the view
 * holder and the application object that the display and tap code read.
 */
package com.yc.ai.group.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.umeng.socialize.utils.Log;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.group.activity.OpenHBActivity;
import com.yc.ai.group.adapter.GroupChatAdapter;
import com.yc.ai.group.common.Constant.System_Event_Type;
import com.yc.ai.group.hb.HBDetailActivity;
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.group.jsonreq.chat.SendMsgReq;
import com.yc.ai.group.jsonres.hb.ClickCircleHBMsg;
import com.yc.ai.group.jsonres.hb.SendHBUserMsg;
import com.yc.ai.group.model.ChatModel;
import com.yc.ai.group.sendmsg.SendMsgToSocket;
import com.yc.ai.group.socket.NativeInteMethod;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SendHBLayout extends LinearLayout {

	/**
	 * Views of the row most recently inflated by getView; each getView call replaces it, so
	 * showSendHBContentToView always writes into the last inflated row.
	 */
	private HBViewHolders holders;
	public static SendHBLayout instance;
	/**
	 * Callback stored by sendHB; being static, it is shared by every instance and a later sendHB
	 * call overwrites it.
	 */
	private static SendHBMsgs hbMsg;

	protected static final String tag = "SendHBLayout";
	private UILApplication mApp;

	public interface SendHBMsgs {
		void sendHBMsg(String hbMark, String hbType, String id);
	}

	/**
	 * Lazily creates the shared instance on the first call and keeps the context passed then;
	 * later calls ignore their argument and return the same object.
	 */
	public static SendHBLayout getInstance(Context context) {
		if (instance == null) {
			instance = new SendHBLayout(context);
		}
		return instance;
	}

	public SendHBLayout(Context context) {
		super(context);
	}

	/**
	 * Each call inflates a fresh send_hb_layout and points the holder at it, so earlier rows stop
	 * receiving updates from this object.
	 */
	public View getView(Context context) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.send_hb_layout, null);
		holders = new HBViewHolders();
		// Cached here because the tap handling in openHB reads the current room id from it after
		// the server replies.
		mApp = ((UILApplication) context.getApplicationContext());
		holders.rl_hb = (RelativeLayout) view.findViewById(R.id.rl_hb);
		holders.sender_name = (TextView) view.findViewById(R.id.sender_name);
		holders.tv_hb_text = (TextView) view.findViewById(R.id.tv_hb_text);
		holders.tv_checkHb = (TextView) view.findViewById(R.id.tv_check_hb);
		return view;
	}

	private class HBViewHolders {
		private RelativeLayout rl_hb;
		private TextView sender_name;
		private TextView tv_hb_text;
		private TextView tv_checkHb;
	}

	public void showSendHBContentToView(final Activity activity,
			final ChatModel model, GroupChatAdapter.Holder holder,
			final Context context) {
		Log.e(tag, "model=====" + model.data);
		String content = model.getData();
		if (!TextUtils.isEmpty(content)) {
			// The limit of 4 keeps at most four fields, so any '#' inside the blessing text stays
			// in the last field; e.g. "a#77#b#Good#luck" gives ["a","77","b","Good#luck"]. The
			// data needs at least three '#' for index 3 to exist.
			String[] strContent = content.split("#", 4);
			final int senderId = model.getSender();
			final String hbMark = strContent[3];
			// An empty fourth field, e.g. from "a#77#b#", falls back to a fixed default greeting.
			if (!TextUtils.isEmpty(hbMark)) {
				holders.tv_hb_text.setText(hbMark);
			} else {
				holders.tv_hb_text.setText("恭喜发财，大吉大利！");
			}
			// The second field is the id that is sent to the server as redid and passed on to
			// whichever screen opens next.
			final String resId = strContent[1];
			// The listener captures this message's sender and id and passes 1 as the from value,
			// which ends up under OpenHBActivity.ISFrom.
			holders.rl_hb.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					openHB(senderId, activity, resId, 1, context);
					NBSEventTraceEngine.onClickEventExit();
				}
			});
		}
	}

	/**
	 * Posts uid, redid, tokenMark and token as form fields to the grab endpoint and routes on the
	 * parsed reply. The failure callback does nothing. An empty reply, a reply that parses to
	 * null, or one with no user also leaves the screen unchanged.
	 */
	private void openHB(int senderid, final Activity activity,
			final String resId, final int from, final Context context) {
		HttpUtils httpUitls = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<>();
		values.add(new BasicNameValuePair("uid", ""
				+ com.yc.ai.UILApplication.getInstance().getUid()));
		values.add(new BasicNameValuePair("redid", "" + resId));
		values.add(new BasicNameValuePair("tokenMark", com.yc.ai.UILApplication
				.getInstance().getTokenMark()));
		values.add(new BasicNameValuePair("token", com.yc.ai.UILApplication
				.getInstance().getToken()));
		params.addBodyParameter(values);

		httpUitls.send(HttpRequest.HttpMethod.POST,
				"https://api.example/red/circlerob", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						try {
							if (!TextUtils.isEmpty(result)) {
								ClickCircleHBMsg openHb = JsonUtil.getJson(
										ClickCircleHBMsg.class, result);
								if (openHb != null) {
									String expireTime = openHb.getExpiretime();
									final int status = openHb.getStatus();

									String blessSubject = openHb
											.getBlessingsubject();

									SendHBUserMsg user = openHb.getUser();
									if (user != null) {
										String image = user.getImage();// 头像url
										String uname = user.getUname();
										// Status 4 and status 2 both go to the detail screen with
										// the id, the current room id and the status as text; e.g.
										// status 2 calls jumpHBDetail(activity, resId, roomId,
										// "2"). Any other status opens OpenHBActivity with the
										// user's image and name, the blessing, the expiry time and
										// the id.
										if (status == 4) {
											HBDetailActivity.jumpHBDetail(
													activity, resId, ""
															+ mApp.getRoomId(),
													"" + status);
										} else if (status == 2) {
											HBDetailActivity.jumpHBDetail(
													activity, resId, ""
															+ mApp.getRoomId(),
													"" + status);
										} else {
											Intent intent = new Intent(context,
													OpenHBActivity.class);
											Bundle bundle = new Bundle();
											bundle.putInt(OpenHBActivity.State,
													status);
											bundle.putInt(
													OpenHBActivity.ISFrom, from);
											bundle.putString(
													OpenHBActivity.strUserImage,
													image);
											bundle.putString(
													OpenHBActivity.strUserName,
													uname);
											bundle.putString(
													OpenHBActivity.strHBMark,
													blessSubject);
											bundle.putString(
													OpenHBActivity.TIME,
													expireTime);
											bundle.putString(
													OpenHBActivity.ResID, resId);
											// The activity is started from the application
											// context, which is not an Activity, so Android
											// requires FLAG_ACTIVITY_NEW_TASK here.
											intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											intent.putExtras(bundle);
											context.getApplicationContext()
													.startActivity(intent);
										}
									}
								}
							}
						} catch (HttpException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Copies data, sender and receiver from the model into a SEND_HB request and hands it to
	 * SendMsgToSocket together with the list position, the row holder and the model.
	 */
	public void sendHBMsgToSocket(Context context, ChatModel model,
			int position, NativeInteMethod client,
			final GroupChatAdapter.Holder holder) {
		SendMsgReq req = new SendMsgReq();
		req.setData(model.getData());
		req.setSender(model.getSender());
		req.setEvent(System_Event_Type.SEND_HB);// 发红包
		req.setReceiver(model.getReceiver());
		SendMsgToSocket msgToSocket = new SendMsgToSocket(context, client);
		msgToSocket.asyntaskSendDatas(req, position, holder, model);
	}

	public void sendHBMsg() {

	}

	/**
	 * Replaces the stored callback; only the most recent one is kept.
	 */
	public static void sendHB(SendHBMsgs hbMsgs) {
		hbMsg = hbMsgs;
	}
}
