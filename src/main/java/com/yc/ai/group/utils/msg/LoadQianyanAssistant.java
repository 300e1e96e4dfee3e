/*
 * Keeps the local QianyanHelperManager store in step with a server list of assistant uids.
 * getInstance builds one shared object from the first Context passed in. loadQianyanAssistant
 * posts the session token fields. The success callback then adds a bare model for each uid not yet
 * stored; rows already present are never changed or removed here.
 */
package com.yc.ai.group.utils.msg;

import android.content.Context;
import android.text.TextUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.socialize.utils.Log;
import com.yc.ai.UILApplication;
import com.yc.ai.group.db.manager.QianyanHelperManager;
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.group.jsonres.chat.QianyanHelper;
import com.yc.ai.group.model.QianyanHelperModel;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LoadQianyanAssistant {
	protected String tag = LoadQianyanAssistant.class.getSimpleName();
	private Context context;
	
	public LoadQianyanAssistant(Context context){
		this.context = context;
	}
	
	private static LoadQianyanAssistant instance;
	/**
	 * Creates the instance lazily and without locking, so the Context from the first call serves
	 * every later database lookup.
	 */
	public static LoadQianyanAssistant getInstance(Context context) {
		if(instance==null)
			instance = new LoadQianyanAssistant(context);
		return instance;
	}
	

	/**
	 * 同步接口，获取所有的钱言助手并保存到本地
	 */
	public void loadQianyanAssistant(){
		// 8000 is the timeout in milliseconds for this client; send is asynchronous, so the method
		// returns before the response arrives.
		HttpUtils httpUtils = new HttpUtils(8000);
		RequestParams params = new RequestParams();
				
	
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("tokenMark", ""+UILApplication.getInstance().getTokenMark()));
		paramsList.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
		
		params.addBodyParameter(paramsList);
	
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example/newfriends/qianyanAssistant", params, new RequestCallBack<String>() {

					// A failed request is dropped silently, with no log and no retry, and the
					// store stays as it was.
					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}
	
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						Log.e(tag, result);
						try {
							if (!TextUtils.isEmpty(result)) {
								
								QianyanHelper qianyanHelper = JsonUtil.getJson(QianyanHelper.class, result);
								
								String[] uids = qianyanHelper.getResult();
								// A response with no result array leaves the store untouched, and
								// an empty array saves nothing.
								if(uids!=null){
									for(int i =0;i < uids.length;i++){
										String uid = uids[i];
										List<QianyanHelperModel> models = new ArrayList<QianyanHelperModel>();
										models  = QianyanHelperManager.getInstance(context).getHelperModels(uid);
										// Only a uid with no stored model gets a new row, so
										// repeated syncs add no duplicates; for a result of [a, b]
										// with a already stored, only b is saved.
										if(models==null || models.size()<=0){
											QianyanHelperModel helperModle = new QianyanHelperModel();
											helperModle.setUid(uid);
											QianyanHelperManager.getInstance(context).saveQianyanHelper(helperModle);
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
}
