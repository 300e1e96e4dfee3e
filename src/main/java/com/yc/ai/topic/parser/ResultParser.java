/*
 * Reads the code and Msg fields of a JSON reply into a ResultEntity wrapped in a RequestResult,
 * logging the raw text first.
 */
package com.yc.ai.topic.parser;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.net.IParser;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.topic.entity.ResultEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json数据的code和msg
 */
public class ResultParser implements IParser<ResultEntity>
{

    private static final String TAG = "ResultParser";

    /**
     * code和msg
     */
    @Override
    public RequestResult<ResultEntity> parse(String returnData)
    {
        LogUtils.i(TAG, "returnData = " + returnData);
        RequestResult<ResultEntity> requestResult = new RequestResult<ResultEntity>();
        ResultEntity resultEntity = new ResultEntity();
        // The entity is attached before parsing, so a JSON error still returns a result whose
        // entity keeps its default code and message. The RequestResult's own code is not set here.
        // The message key is "Msg" with a capital M.
        requestResult.setData(resultEntity);
        try
        {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(returnData);
            int code = jsonObject.getInt("code");
            String Msg = jsonObject.getString("Msg");
            resultEntity.setCode(code);
            resultEntity.setMsg(Msg);
        }
        catch (JSONException e)
        {

            e.printStackTrace();

        }
        return requestResult;
    }

}
