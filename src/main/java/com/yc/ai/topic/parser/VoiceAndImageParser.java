/*
 * Reads an integer "ret" and a string "url" from a JSON response into a VoiceAndImageEntity,
 * wrapped in a RequestResult for callers that use the IParser interface.
 */
package com.yc.ai.topic.parser;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.net.IParser;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.topic.entity.VoiceAndImageEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceAndImageParser implements IParser<VoiceAndImageEntity> {

	private static final String TAG = "VoiceAndImageParser";
	
	
	@Override
	public RequestResult<VoiceAndImageEntity> parse(String returnData) {
		LogUtils.i(TAG, "returnData = " + returnData);
		RequestResult<VoiceAndImageEntity> requestResult = new RequestResult<VoiceAndImageEntity>();
		VoiceAndImageEntity voiceAndImageEntity = new VoiceAndImageEntity();
		// The entity is attached before parsing, so the result always carries data even when the
		// JSON is bad.
		requestResult.setData(voiceAndImageEntity);
		try {
			JSONObject jsonObject = NBSJSONObjectInstrumentation.init(returnData);
			int ret = jsonObject.getInt("ret");
			String url = jsonObject.getString("url");
			// Both values are read before either setter runs, so a missing "url" leaves ret unset
			// as well.
			voiceAndImageEntity.setRet(ret);
			voiceAndImageEntity.setUrl(url);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestResult;
	}

}
