/*
 * Turns a JSON response body into a RequestResult that holds the raw JSON, a status code and, for
 * non-success codes, the server's "Msg" text. No payload fields are extracted here.
 */
package com.yc.ai.common.net;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonParser implements IParser<Object>
{
    private static final String tag = "CommonParser";

    @Override
    public RequestResult<Object> parse(String json) throws AppException
    {
        RequestResult<Object> result = new RequestResult<Object>();
        result.setResultJson(json);
        LogUtils.d(tag, "json = " + json);
        JSONObject obj;
        try
        {
            obj = NBSJSONObjectInstrumentation.init(json);
            String resultCode = obj.getString("code");
            // The code is compared as text against the success constant. Any other code requires a
            // "Msg" field, and a non-numeric code makes parseInt throw NumberFormatException,
            // which is not caught here; GenericDataManager wraps it with AppException.run.
            if (resultCode.equals(RequestResult.SUCCEED_RESULT_CODE + ""))
            {
                result.setCode(RequestResult.SUCCEED_RESULT_CODE);
            }
            else
            {

                String msg = obj.getString("Msg");
                result.setCode(Integer.parseInt(resultCode));
                result.setMsg(msg);
            }

        }
        catch (JSONException e)
        {
            // Malformed JSON, or a missing "code" or "Msg" key, reaches the caller as
            // AppException.json.
            throw AppException.json(e);
        }

        return result;
    }
}
