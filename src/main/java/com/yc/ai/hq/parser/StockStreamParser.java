/*
 * Builds a StockStreamEntity from a JSON list of stocks, turning each element of "results" into an
 * HQ flagged as a stream entry, with the stock code, name and an amount. The amount comes from the
 * inflow field, or from the outflow field when the inflow is empty. A non-success code stores the
 * parsed code and "Msg" instead. Any JSONException is rethrown as AppException.json.
 */
package com.yc.ai.hq.parser;

import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.net.IParser;
import com.yc.ai.common.utils.JSONUtils;
import com.yc.ai.hq.common.Util;
import com.yc.ai.hq.domain.StockStreamEntity;

import component.yc.ai.hq.domain.HQ;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StockStreamParser implements IParser<StockStreamEntity> {

    @Override
    public RequestResult<StockStreamEntity> parse(String json) throws AppException {
        StockStreamEntity entity = new StockStreamEntity();
        // Parsed quotes are appended to the list the entity exposes, not to a separate list.
        List<HQ> hqList = entity.getmHQList();
        RequestResult<StockStreamEntity> result = new RequestResult<StockStreamEntity>();
        result.setResultJson(json);
        result.setData(entity);
        try {
            JSONObject obj = NBSJSONObjectInstrumentation.init(json);
            String resultCode = obj.getString("code");
            // SUCCEED_RESULT_CODE + "" is "100", so this compares the code as a string.
            if (resultCode.equals(RequestResult.SUCCEED_RESULT_CODE + "")) {
                result.setCode(RequestResult.SUCCEED_RESULT_CODE);
                JSONArray array = obj.getJSONArray("results");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObj = array.getJSONObject(i);
                    HQ hq = new HQ();
                    hq.code = jsonObj.getString("stockcode");
                    hq.name = jsonObj.getString("name");
                    // For {"zhulivolin":"","zhulivolout":"1200.5"} the inflow string is empty, so
                    // the outflow "1200.5" is used and amt becomes 1200.5.
                    String strAmt = JSONUtils.parseString(jsonObj, "zhulivolin");
                    if (TextUtils.isEmpty(strAmt)) {
                        strAmt = JSONUtils.parseString(jsonObj, "zhulivolout");
                    }
                    hq.amt = Util.convertDouble(strAmt, 0);
                    // isStream tags every HQ built by this parser.
                    hq.isStream = true;
                    hqList.add(hq);
                }
            } else {
                String resultMsg = obj.getString("Msg");
                // The failure code must be numeric, and "Msg" must exist, or the parse throws.
                result.setCode(Integer.parseInt(resultCode));
                result.setMsg(resultMsg);
            }
        } catch (JSONException e) {
            throw AppException.json(e);
        }
        return result;
    }
}
