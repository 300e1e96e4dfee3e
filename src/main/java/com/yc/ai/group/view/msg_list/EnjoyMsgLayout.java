/*
 * Builds and binds a join-request row without an avatar, and lets the user approve it by posting
 * to the same join endpoint as the avatar row. getView replaces the shared enjoyHolder, so
 * showMsgToView must run right after it for the same row. A "100" reply marks the model approved,
 * relabels the button and updates the local offline message store. No toast is shown.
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
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.group.model.MineMsgModel;
import com.yc.ai.mine.db.manager.TalkOffLineMsgManager;
import com.yc.ai.mine.jonres.AcceptEnjoyTLZRes;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class EnjoyMsgLayout extends LinearLayout {
	/**
	 * Set by getView. The click callback below uses the holder captured when the row was bound.
	 */
	EnjoyHolder enjoyHolder;
	/**
	 * Created once by getInstance with the first Context supplied.
	 */
	private static EnjoyMsgLayout instance;
	
	public EnjoyMsgLayout(Context context) {
		super(context);
	}
	public static EnjoyMsgLayout getInstance(Context context) {
		if (instance == null) {
			instance = new EnjoyMsgLayout(context);
		}
		return instance;
	}
	/**
	 * Each call inflates a new row and swaps enjoyHolder to it; the caller keeps the returned
	 * view.
	 */
	public View getView(Context context) {
		enjoyHolder = new EnjoyHolder();
		View v = inflate(context, R.layout.enjoy_msg_layout, null);
		enjoyHolder.btn_accept = (Button)v.findViewById(R.id.btn_accept);
		enjoyHolder.qz_name = (TextView)v.findViewById(R.id.qz_name);
		enjoyHolder.replay_content = (TextView)v.findViewById(R.id.replay_content);
		enjoyHolder.replay_username = (TextView)v.findViewById(R.id.replay_username);
		return v;
	}
	
	@SuppressWarnings("rawtypes")
	public void showMsgToView(final Context context, final MineMsgModel msg) {
		final String username = msg.getUname();
		msg.getImage();
		String title = msg.getTitle();
		final String uid = msg.getUid();
		final String qid = msg.getQid();
		if (!TextUtils.isEmpty(username)) {
			enjoyHolder.replay_content.setText(username + "    申请加入");
		}else if (!TextUtils.isEmpty(uid)) {
			enjoyHolder.replay_content.setText(uid + "    申请加入");
		}
		msg.getIsCheck();
		// isCheck 2 shows the approved label; any other value shows the approve label.
		if (msg.getIsCheck() == 2) {
			enjoyHolder.btn_accept.setText("已同意");
		}else {
			enjoyHolder.btn_accept.setText("同意");
		}
		if (!TextUtils.isEmpty(title)) {
			enjoyHolder.qz_name.setText(title);
		}
		
		final EnjoyHolder holder = enjoyHolder;
		enjoyHolder.btn_accept.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				((Integer) v.getTag()).intValue();
				HttpUtils httpUtils = new HttpUtils();
				RequestParams params = new RequestParams();
				List<NameValuePair> mListDatas = new ArrayList<NameValuePair>();
				
				String uid = msg.getUid();
				if (!TextUtils.isEmpty(uid)) {
					mListDatas.add(new BasicNameValuePair("uid", uid));
				}
				String cid = msg.getQid();
				String name = msg.getTitle();
				String uname = msg.getUname();
				String types = msg.getTypes();
				// The model is marked approved before the request. Only onFailure moves it back to
				// 1, so an empty body or a non-"100" code leaves it at 2.
				msg.setIsCheck(2);
				// Body: uid when present, qid, name and uname with fixed default labels if empty,
				// then tokenMark and token from the application.
				mListDatas.add(new BasicNameValuePair("qid", cid));
				if (!TextUtils.isEmpty(name)) {
					mListDatas.add(new BasicNameValuePair("name", name));
				}else {
					mListDatas.add(new BasicNameValuePair("name", "讨论组"));
				}
				if (!TextUtils.isEmpty(uname)) {
					mListDatas.add(new BasicNameValuePair("uname", uname));
				}else {
					mListDatas.add(new BasicNameValuePair("uname", "小泥人"));
				}
				mListDatas.add(new BasicNameValuePair("tokenMark", UILApplication.getInstance().getTokenMark() + ""));
				mListDatas.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
				
				params.addBodyParameter(mListDatas);
				httpUtils.send(HttpRequest.HttpMethod.POST, "https://mm.app.example/circle/joinCircle", params ,new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String json = arg0.result;
						if (!TextUtils.isEmpty(json)) {
							try {
								AcceptEnjoyTLZRes baseRes = JsonUtil.getJson(AcceptEnjoyTLZRes.class, json);
								if (baseRes != null) {
									// Only code "100" changes the button and the local record; in
									// both branches the server's message is read but not
									// displayed.
									if (baseRes.getCode().equals("100")) {
										baseRes.getMsg();
										msg.setIsCheck(2);
										holder.btn_accept.setText("已同意");
										// Stores the approved state for this qid, types and
										// applicant uid in the local offline message store.
										TalkOffLineMsgManager.getInstace(context).updateTYMsgState("0", "2", "0", qid, types, uid);
									}else {
										baseRes.getMsg();
									}
								}
							} catch (HttpException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// A failure resets the model to not approved; the button label is left as
						// it is.
						msg.setIsCheck(1);
					}

				});
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}
	
	/**
	 * Views of the most recently inflated row; the private fields stay reachable from the
	 * enclosing class.
	 */
	class EnjoyHolder {
		private TextView qz_name;
		private TextView replay_content;
		private TextView replay_username;
		private Button btn_accept;
	}
}
