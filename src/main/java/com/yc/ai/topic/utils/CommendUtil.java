/*
 * Builds and posts topic comment requests. The static lists of selected stocks and friends are
 * turned into JSON by setSelectedData. releaseData copies the editor text, ids, codes and those
 * lists into a request body and pairs the body with the post URL in a URLs object.
 * getSuccessOrFailData sends a POST with xUtils. On a response whose code is "100", it hides the
 * reply layout, posts true on the EventBus under tag "23", and hides the loading layout.
 * addUidParams adds token fields, and adds the user fields only for a signed-in user.
 */
package com.yc.ai.topic.utils;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yc.ai.UILApplication;
import com.yc.ai.common.bean.URLs;
import com.yc.ai.common.emotion.ChatEmoji;
import com.yc.ai.common.emotion.FaceAdapter;
import com.yc.ai.common.net.GenericDataManager;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.group.jsonres.JsonParser;
import com.yc.ai.topic.entity.ParamsEntity;
import com.yc.ai.topic.entity.SelectedEntity;
import com.yc.ai.topic.entity.SendEntity;
import com.yc.ai.topic.entity.SendStockEntity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class CommendUtil {
	/**
	 * These selections are read by setSelectedData and releaseData. Because they are static, every
	 * caller shares and mutates the same two lists, and this class never clears them.
	 */
	public static List<SelectedEntity> stockLists = new ArrayList<SelectedEntity>();
	public static List<SelectedEntity> friendLists = new ArrayList<SelectedEntity>();
	private LinearLayout layout_point;
	private static ArrayList<View> pageViews;
	private static ArrayList<ImageView> pointViews;
	private static List<List<ChatEmoji>> emojis;
	private static List<FaceAdapter> faceAdapters;
	private static String stocks = "";
	private static String friends = "";
    private static int current = 0;
	private static Context context;
	private static final String TAG = "CommendUtil";

	/**
	 * 设置股票与好友的数据
	 */
	public static void setSelectedData(){
		SendStockEntity sendStockEntity = new SendStockEntity();
		sendStockEntity.setStocks(stockLists);
		stocks = JsonParser.toJson(sendStockEntity);
		SendEntity sendEntity = new SendEntity();
		sendEntity.setResults(friendLists);
		friends = JsonParser.toJson(sendEntity);
	}
	
	/**
	 * 组装评论
	 * @param mEditTextContent
	 * @param tid
	 * @param type
	 * @param stocksCode 选择股票
	 * @param friendsCode 选择@好友
	 * @return
	 */
	public static URLs releaseData(Context context, EditText mEditTextContent,String tid,String type,String stocksCode,String friendsCode){
		// Re-serializes the current stock and friend lists before the entity is built, so the JSON
		// reflects whatever the static lists hold at this moment.
		setSelectedData();

		ParamsEntity paramsEntity = new ParamsEntity();
		paramsEntity.setSubject(mEditTextContent.getText().toString());
		paramsEntity.setStockList(stockLists);
		paramsEntity.setFriendList(friendLists);
		paramsEntity.setStocks(stocksCode);
		paramsEntity.setFriends(friendsCode);
		paramsEntity.setId(tid);
		String json = paramsEntity.toString();
		paramsEntity.setAudioSize(json);
		RequestParams requestParams = new RequestParams();
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("c_id", paramsEntity.getId())); //回复PID
		// The common parameters go after c_id and before uid, so the body keeps that order.
		List<NameValuePair> parameters2 = GenericDataManager.getCommonParams();
		parameters.addAll(parameters2);
		// The uid is sent here unconditionally, whereas addUidParams sends it only when it is not
		// "-1".
		String uid = ""+UILApplication.getInstance().getUid();
		parameters.add(new BasicNameValuePair("uid", uid));
		parameters.add(new BasicNameValuePair("subject", ""+paramsEntity.getSubject())); //回复内容
		parameters.add(new BasicNameValuePair("type", type));
		parameters.add(new BasicNameValuePair("stockscode", paramsEntity.getStocks())); 
		parameters.add(new BasicNameValuePair("friends",  paramsEntity.getFriends()));
		requestParams.addBodyParameter(parameters);

		// The request is only assembled here. Sending it is left to the caller, for example
		// through getSuccessOrFailData.
		URLs urLs = new URLs();
		urLs.setParams(requestParams);
		String url = "http://app.example/themepost/add";
		urLs.setUrl(url);
		return urLs;
	}
	
	/**
	 * Always adds the token. It adds uid and tokenMark only when the uid is not "-1", which this
	 * code treats as signed out; with uid -1 the body gets the token alone.
	 */
	public static void addUidParams(RequestParams params) {
		String imei = UILApplication.getInstance().getToken();
		params.addBodyParameter("token", imei);
		String uid = "" + UILApplication.getInstance().getUid();
		if (uid != null && !uid.equals("-1")) {// 已登录才必需
			params.addBodyParameter("uid", uid);
			params.addBodyParameter("tokenMark",
					UILApplication.getInstance().getTokenMark());// 动态效验码
		}
	}
   /**
    * post评论类型数据
    * @param URL
    * @param params
    * @param replay_commend
    * @param loading_layout
    */
	public static void getSuccessOrFailData(String URL,RequestParams params,
			final RelativeLayout replay_commend,final RelativeLayout loading_layout) {
		// A fresh HttpUtils is created for each call, so no client state is shared between posts.
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, URL, params,
				new RequestCallBack<String>() {

					// On failure the loading layout is hidden and the reply layout stays visible.
					@Override
					public void onFailure(HttpException error, String msg) {
						loading_layout.setVisibility(View.GONE);
						Toast.makeText(loading_layout.getContext(), "评论失败",
								Toast.LENGTH_LONG).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						LogUtils.e(TAG, "result==" + result);
						// A null or empty body leaves both layouts as they are, so the loading
						// layout stays visible.
						if (result != null && !result.equals("")) {
							try {
								JSONObject object = NBSJSONObjectInstrumentation.init(result);
								// getString throws JSONException when "code" is absent, and the
								// catch below handles it.
								String code = object.getString("code");
								// Only code "100" counts as success. Any other code, like a JSON
								// error, leaves the loading layout showing and shows no message.
								if (code != null && code.equals("100")) {
									replay_commend.setVisibility(View.GONE);
									// Posts true under the EventBus tag "23" so that subscribers
									// registered for that tag can react to the new comment.
									EventBus.getDefault().post(
											new Boolean(true), "23");
									Toast.makeText(replay_commend.getContext(), "评论成功",
											Toast.LENGTH_LONG).show();
									loading_layout.setVisibility(View.GONE);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

					}
				});
	}


}
