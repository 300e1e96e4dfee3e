/*
 * Checks a guide-status reply and reports only failure details. For a code other than the success
 * code it sets the numeric code and Msg. On success the result carries just the raw JSON and no
 * data.
 */
package com.yc.ai.start.parser;

import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.net.IParser;
import com.yc.ai.start.bean.GuideCountEntity;
import com.yc.ai.start.bean.UserEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游客导入需要动画引导的，首次进入用户
 * @ClassName:GuideCountParser
 * @PackageName:com.yc.ai.start.parser
 */
public class GuideCountParser implements IParser<GuideCountEntity> {
    private static final String tag = "GuideCountParser";

    @Override
    public RequestResult<GuideCountEntity> parse(String json)
            throws AppException {
        UserEntity entity = new UserEntity();
        RequestResult<GuideCountEntity> result = new RequestResult<GuideCountEntity>();
        result.setResultJson(json);
        Log.d(tag, "GuideCountParser = " + json);
        try {
            JSONObject o = NBSJSONObjectInstrumentation.init(json);
            String resultCode = o.getString("code");
            // getString yields the code as text, so the success constant is turned into a string
            // for the comparison. A matching reply leaves the result's code as RequestResult sets
            // it by default.
            if (!resultCode.equals(RequestResult.SUCCEED_RESULT_CODE + "")) {
                String resultMsg = o.getString("Msg");
                result.setCode(Integer.parseInt(resultCode));
                result.setMsg(resultMsg);
            }
        } catch (JSONException e) {
            throw AppException.json(e);
        }
        return result;
    }
}
