/*
 * Parses a summary list into CommonMessageInfo objects with org.json, wrapped in a RequestResult
 * whose data list is attached up front and stays empty on failure. "code" is read as an int and
 * compared with the success constant. On a match, each element of "results" is copied field by
 * field into one info object in array order. Otherwise "Msg" and the code are stored. Any
 * JSONException aborts the parse and is rethrown as AppException.json.
 */
package com.yc.ai.hq.parser;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.bean.Entity;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.net.IParser;
import com.yc.ai.hq.domain.CommonMessageInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 摘要列表的解析
 * 
 */
public class StockInfoParser implements IParser<List<CommonMessageInfo>> {

    @Override
    public RequestResult<List<CommonMessageInfo>> parse(String jsonString) throws AppException {
        RequestResult<List<CommonMessageInfo>> result = new RequestResult<List<CommonMessageInfo>>();
        List<CommonMessageInfo> list = new ArrayList<CommonMessageInfo>();
        result.setResultJson(jsonString);
        result.setData(list);
        try {
            JSONObject json = NBSJSONObjectInstrumentation.init(jsonString);
            // getInt accepts either a JSON number or a numeric string such as "100".
            int resultCode = json.getInt("code");
            if (resultCode == RequestResult.SUCCEED_RESULT_CODE) {
                result.setCode(RequestResult.SUCCEED_RESULT_CODE);
                JSONArray array = json.getJSONArray("results");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    CommonMessageInfo info = new CommonMessageInfo();
                    // Every field except TaskID is read with getInt or getString, so one missing
                    // or mistyped field in any element fails the whole response.
                    info.ID = obj.getInt("c_id");
                    info.StockCode = obj.getString("stock_code");
                    info.Title = obj.getString("title");
                    info.Content = obj.getString("content");
                    info.PublishTime = obj.getString("publish_time");
                    info.TaskID = Entity.parseInt(obj, "TaskID");
                    info.CreateTime = obj.getString("CreateTime");
                    info.Postnum = obj.getInt("postnum");
                    info.Views = obj.getInt("views");
                    info.Type = obj.getInt("type");
                    list.add(info);
                }
            } else {
                // "Msg" is required on the failure path; without it the parse throws instead of
                // returning the code.
                String msg = json.getString("Msg");
                result.setMsg(msg);
                result.setCode(resultCode);
            }
        } catch (JSONException e) {
            throw AppException.json(e);
        }
        return result;
    }

}
