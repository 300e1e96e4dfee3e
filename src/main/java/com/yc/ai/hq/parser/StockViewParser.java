/*
 * Reads bullish and bearish vote counts and a view value into a StockViewEntity. On a "100" code
 * the three integers come from the top level of the object, not from "results". Otherwise the
 * numeric code and "Msg" are stored. JSON errors become AppException.json.
 */
package com.yc.ai.hq.parser;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.net.IParser;
import com.yc.ai.hq.domain.StockViewEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class StockViewParser implements IParser<StockViewEntity> {

    @Override
    public RequestResult<StockViewEntity> parse(String json) throws AppException {
        StockViewEntity entity = new StockViewEntity();
        RequestResult<StockViewEntity> result = new RequestResult<StockViewEntity>();
        result.setResultJson(json);
        result.setData(entity);
        try {
            JSONObject obj = NBSJSONObjectInstrumentation.init(json);
            String resultCode = obj.getString("code");
            if (resultCode.equals(RequestResult.SUCCEED_RESULT_CODE + "")) {
                result.setCode(RequestResult.SUCCEED_RESULT_CODE);
                // Each count must be present and convertible to int, or the JSONException aborts
                // the parse.
                entity.setKanduoNum(obj.getInt("kanduoNum"));
                entity.setKankongNum(obj.getInt("kankongNum"));
                entity.setStockview(obj.getInt("stockview"));
            } else {
                String msg = obj.getString("Msg");
                result.setCode(Integer.parseInt(resultCode));
                result.setMsg(msg);
            }
        } catch (JSONException e) {
            throw AppException.json(e);
        }
        return result;
    }
}
