/*
 * Handles incoming push messages for the Umeng service. It lets the base class process the intent,
 * then parses the "body" extra as JSON into a UMessage and logs the raw body and its custom field.
 * Any failure in reading or parsing is caught and logged, so handling goes no further than
 * logging.
 */
package com.yc.ai.topic.utils;

import android.content.Context;
import android.content.Intent;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.message.UmengBaseIntentService;
import com.umeng.message.entity.UMessage;
import com.yc.ai.common.utils.LogUtils;

import org.json.JSONObject;

public class MyPushIntentService extends UmengBaseIntentService {
	private static final String TAG = MyPushIntentService.class.getName();

	@Override
	protected void onMessage(Context context, Intent intent) {
		super.onMessage(context, intent);
		
		try {
			//取得消息体
			String message = intent.getStringExtra("body");
			// A missing body extra or invalid JSON throws here, and control falls to the catch.
			JSONObject result = NBSJSONObjectInstrumentation.init(message);
			UMessage msg = new UMessage(result);
			LogUtils.d("MyPushIntentService", "友盟消息推送-------"+message);
			LogUtils.d(TAG, "message="+message);    //消息体
			LogUtils.d(TAG, "custom="+msg.custom);    //自定义消息的内容
		}catch(Exception e){
			LogUtils.e(TAG, e.getMessage());
		}
	}

}
