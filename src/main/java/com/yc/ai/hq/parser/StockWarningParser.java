/*
 * Collects stock price-warning settings into a map held by one WarningEntity, keyed by warning
 * type. On a "100" code each element of "results" becomes its own WarningEntity with uid, stock
 * code, value, type, state and open flag. On any other code the numeric code and "Msg" are stored.
 * JSON errors become AppException.json.
 */
package com.yc.ai.hq.parser;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.net.IParser;
import com.yc.ai.common.utils.JSONUtils;
import com.yc.ai.hq.domain.WarningEntity;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StockWarningParser implements IParser<WarningEntity> {

    @Override
    public RequestResult<WarningEntity> parse(String json) throws AppException {
        RequestResult<WarningEntity> result = new RequestResult<WarningEntity>();
        WarningEntity entity = new WarningEntity();
        // The outer entity only acts as a container here; the warnings themselves are separate
        // WarningEntity objects placed in its map.
        HashMap<Integer, WarningEntity> allWarnInfo = entity.getmAllWarningInfo();
        result.setResultJson(json);
        result.setData(entity);
        try {
            JSONObject obj = NBSJSONObjectInstrumentation.init(json);
            String resultCode = obj.getString("code");
            if (resultCode.equals(RequestResult.SUCCEED_RESULT_CODE + "")) {
                result.setCode(RequestResult.SUCCEED_RESULT_CODE);
                JSONArray array = obj.getJSONArray("results");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObj = array.getJSONObject(i);
                    WarningEntity we = new WarningEntity();
                    we.setUid(jsonObj.getInt("uid"));
                    we.setStockCode(jsonObj.getString("stockcode"));
                    we.setValue(JSONUtils.parseDouble(jsonObj, "value"));
                    we.setType(jsonObj.getInt("type"));
                    we.setState(jsonObj.getInt("state"));
                    we.setIsopen(jsonObj.getInt("isopen"));
                    // Keying by type means a later entry replaces an earlier one of the same type:
                    // two elements with type 1 leave only the second in the map.
                    allWarnInfo.put(we.getType(), we);
                }
            } else {
                String resultMsg = obj.getString("Msg");
                result.setCode(Integer.parseInt(resultCode));
                result.setMsg(resultMsg);
            }
        } catch (JSONException e) {
            throw AppException.json(e);
        }
        return result;
    }
}
