/*
 * Builds and binds a list row for a request to join a group, and lets the user approve it by
 * posting to the server. getInstance keeps one shared layout whose acceptHolder field is replaced
 * on each getViews call. So setDataToGroup must run right after getViews for the same row, before
 * another row is inflated. Binding fills the group name, applicant text, icon and button label
 * from a MineMsgModel. The click listener posts the approval, and its callback updates the model's
 * isCheck flag, the button and the local offline message store.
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
import com.yc.ai.group.utils.msg.LoadIconUtilsEX;
import com.yc.ai.mine.db.manager.TalkOffLineMsgManager;
import com.yc.ai.mine.jonres.AcceptEnjoyTLZRes;
import com.yc.ai.topic.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 申请加入
 */
public class AcceptMsgLayout extends LinearLayout {
	private AcceptHolder acceptHolder;
	/**
	 * Lazily created by getInstance from the first Context passed in; later calls return it
	 * whatever Context they give.
	 */
	public static AcceptMsgLayout msgLayouts;
	
	public AcceptMsgLayout(Context context) {
		super(context);
	}
	
	public static AcceptMsgLayout getInstance(Context context) {
		if (msgLayouts == null) {
			msgLayouts = new AcceptMsgLayout(context);
		}
		return msgLayouts;
	}
	
	/**
	 * Inflates a fresh row and points acceptHolder at its views; the returned view is not cached
	 * here, so the caller must keep it.
	 */
	public View getViews(Context context) {
		acceptHolder = new AcceptHolder();
		View convertView = inflate(context, R.layout.qz_accept_msg_ex, null);
		acceptHolder.qz_name = (TextView) convertView.findViewById(R.id.qz_name);
		acceptHolder.replay_content = (TextView) convertView.findViewById(R.id.replay_content);
		acceptHolder.btn_accept = (Button) convertView.findViewById(R.id.btn_accept);
		acceptHolder.user_icon = (CircleImageView) convertView.findViewById(R.id.user_icon);
		return convertView;
	}
	
	@SuppressWarnings("rawtypes")
	public void setDataToGroup(final Context context, final MineMsgModel msg, View convertView, DisplayImageOptions options) {
		final String username = msg.getUname();
		final String image = msg.getImage();
		String title = msg.getTitle();
		final String uid = msg.getUid();
		final String qid = msg.getQid();
		// Captured here so the callback relabels this row's button even after acceptHolder points
		// at a newer row.
		final Button btnAccept = acceptHolder.btn_accept;
		
		// Falls back to uid when there is no user name; with neither, the applicant text is left
		// as it was.
		if (!TextUtils.isEmpty(username)) {
			acceptHolder.replay_content.setText(username + "    申请加入");
		}else if (!TextUtils.isEmpty(uid)) {
			acceptHolder.replay_content.setText(uid + "    申请加入");
		}
		
		// Without an image URL the icon loader is given the holder and qid; user_icon is public so
		// code outside this class can set it.
		if (!TextUtils.isEmpty(image)) {
			ImageUtils.setUniversalImage(context, image, acceptHolder.user_icon, options);
		}else {
			LoadIconUtilsEX.getInstance(context).loadAccepetIcons(acceptHolder, qid);
		}
		msg.getIsCheck();
		// isCheck 2 shows the approved label ("已同意"); any other value shows the approve label.
		if (msg.getIsCheck() == 2) {
			acceptHolder.btn_accept.setText("已同意");
		}else {
			acceptHolder.btn_accept.setText("同意");
		}
		if (!TextUtils.isEmpty(title)) {
			acceptHolder.qz_name.setText(title);
		}
		
		acceptHolder.btn_accept.setOnClickListener(new View.OnClickListener() {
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
				// The model is marked approved before the request is sent; the callbacks below may
				// move it back to 1.
				msg.setIsCheck(2);
				// Request body order: uid only if non-empty, qid always, name and uname with fixed
				// default labels when empty, then the application's tokenMark and token.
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
				httpUtils.send(HttpRequest.HttpMethod.POST, "https://mm.app.example/circle/joinCircle", params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String json = arg0.result;
						// Reset to 1 on any response; only a code of "100" sets it back to 2, so
						// an empty body, an unparsed reply or another code leaves it at 1.
						msg.setIsCheck(1);
						if (!TextUtils.isEmpty(json)) {
							try {
								AcceptEnjoyTLZRes baseRes = JsonUtil.getJson(AcceptEnjoyTLZRes.class, json);
								if (baseRes != null) {
									if (baseRes.getCode().equals("100")) {
										String msg1 = baseRes.getMsg();
										msg.setIsCheck(2);
										btnAccept.setText("已同意");
										// Records the approved state in the local offline message
										// store, keyed by qid, types and the applicant's uid.
										TalkOffLineMsgManager.getInstace(context).updateTYMsgState("0", "2", "0", qid, types, uid);
										CustomToast.showToast(msg1);
									}else {
										String msg1 = baseRes.getMsg();
										CustomToast.showToast(msg1);
									}
								}
							} catch (HttpException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// A network failure leaves the model unapproved; the button label is not
						// changed.
						msg.setIsCheck(1);
					}
				});
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}
	
	/**
	 * Holds the views of the most recently inflated row.
	 */
	public class AcceptHolder {
		private TextView qz_name;
		private TextView replay_content;
		private Button btn_accept;
		public CircleImageView user_icon;
	}
	
}
