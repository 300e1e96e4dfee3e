/*
 * Builds and binds a row for an invitation to join a group, and lets the current user accept it.
 * getView swaps the shared enjoyHolders to a new row, so setDataToJoin must follow it for the same
 * row. Accepting posts the signed-in user's uid with the group id and tokens. A "100" reply marks
 * the model accepted, relabels the tapped button, updates the local offline store and notifies the
 * static SendClickTY callback with 1.
 */
package com.yc.ai.group.view.msg_list;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.widget.CircleImageView;
import com.yc.ai.common.widget.CustomToast;
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.group.model.MineMsgModel;
import com.yc.ai.mine.db.manager.TalkOffLineMsgManager;
import com.yc.ai.mine.jonres.BaseRes;
import com.yc.ai.topic.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 邀请加入
 */
public class EnjoyMsgView extends LinearLayout {
	/**
	 * Lazily created from the first Context given to getInstance.
	 */
	public static EnjoyMsgView instance;
	private EnjoyHolder enjoyHolders;
	/**
	 * Static, so one listener registered through clickTY serves every row; it stays null until
	 * clickTY is called.
	 */
	private static SendClickTY clickCallback;
	
	public EnjoyMsgView(Context context) {
		super(context);
	}
	
	public static EnjoyMsgView getInstance(Context context) {
		if (instance == null) {
			instance = new EnjoyMsgView(context);
		}
		return instance;
	}
	
	public View getView(Context context) {
		View view = inflate(context, R.layout.qz_replay_msg_ex, null);
		enjoyHolders = new EnjoyHolder();
		enjoyHolders.btn_receiver = (Button)view.findViewById(R.id.btn_receiver);
		enjoyHolders.qz_name = (TextView)view.findViewById(R.id.qz_name);
		enjoyHolders.replay_content = (TextView)view.findViewById(R.id.replay_content);
		enjoyHolders.user_icon = (CircleImageView)view.findViewById(R.id.user_icon);
		return view;
	}
	
	/**
	 * convertView is not read; the holder from the last getView supplies the views.
	 */
	public void setDataToJoin(final MineMsgModel msg, View convertView, DisplayImageOptions options, final Context context) {
		String username = msg.getUname();
		String image = msg.getImage();
		String title = msg.getTitle();
		msg.getQid();
		// With no user name, the text is only the spacing followed by the invitation phrase.
		if (!TextUtils.isEmpty(username)) {
			enjoyHolders.replay_content.setText(username + "    " + "邀请您加入");
		}else {
			enjoyHolders.replay_content.setText("    " + "邀请您加入");
		}
		// With no image URL, the icon is left untouched.
		if (!TextUtils.isEmpty(image)) {
			ImageUtils.setUniversalImage(context, image, enjoyHolders.user_icon, options);
		}
		
		// isCheck 2 shows the accepted label; any other value shows the accept label.
		if (msg.getIsCheck() == 2) {
			enjoyHolders.btn_receiver.setText("已接受");
		}else {
			enjoyHolders.btn_receiver.setText("接受");
		}
		
		if (!TextUtils.isEmpty(title)) {
			enjoyHolders.qz_name.setText(title);
		}
		enjoyHolders.btn_receiver.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				((Integer) v.getTag()).intValue();
				HttpUtils httpUtils = new HttpUtils();
				String cid = msg.getQid();
				String types = msg.getTypes();
				RequestParams params = new RequestParams();
				List<NameValuePair> mLists = new ArrayList<NameValuePair>();
				// Unlike the approve flow, uid here is the signed-in user's, converted from the
				// application's int, not the inviter's.
				mLists.add(new BasicNameValuePair("uid", Integer.toString(UILApplication.getInstance().getUid())));
				mLists.add(new BasicNameValuePair("qid", cid));
				mLists.add(new BasicNameValuePair("tokenMark", UILApplication.getInstance().getTokenMark() + ""));
				mLists.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
				params.addBodyParameter(mLists);
				// The relabel below casts the clicked view v itself, so it targets the tapped
				// button whichever row the holder now points at.
				httpUtils.send(HttpRequest.HttpMethod.POST, "https://mm.app.example/usercenter/agreeAddTalk", params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String json = arg0.result;
						try {
							if (!TextUtils.isEmpty(json)) {
								BaseRes baseRes = JsonUtil.getJson(BaseRes.class, json);
								// Only code "100" accepts. Otherwise a non-empty server message is
								// shown and the model keeps its current isCheck.
								if (baseRes.getCode().equals("100") && !TextUtils.isEmpty(baseRes.getCode())) {
									msg.setIsCheck(2);
									((Button) v).setText("已接受");
									// The local record is keyed by qid and types in the account's
									// own rows, unlike the approve flow, which also passes uid.
									TalkOffLineMsgManager.getInstace(context).updateAcceptMsgState("0", "2", "0", cid, types);
									CustomToast.showToast(baseRes.getMsg());
									// Reports one accepted invitation to whoever registered
									// through clickTY; this is skipped when no one has.
									if (clickCallback != null) {
										clickCallback.sendNums(1);
									}
								}else {
									if(!TextUtils.isEmpty(baseRes.getMsg())) {
										CustomToast.showToast(baseRes.getMsg());
									}
								}
							}
						} catch (HttpException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// Failure sets isCheck to 1; the button label is not changed.
						msg.setIsCheck(1);
					}
				});
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}
	
	/**
	 * Replaces any earlier listener; passing null turns notifications off.
	 */
	public static void clickTY(SendClickTY callback) {
		clickCallback = callback;
	}
	
	public class EnjoyHolder {
		private TextView qz_name;
		private TextView replay_content;
		private Button btn_receiver;
		public CircleImageView user_icon;
	}
	
	/**
	 * Receives the number of invitations accepted by a click; this class only ever passes 1.
	 */
	public interface SendClickTY {
		void sendNums(int num);
	}
}
