/*
 * Turns a JSON response into a list of named feature groups, each with an icon and its stock
 * entries, wrapped in a RequestResult. parse checks "code"; on "100" it marks success and calls
 * parseGroupJSON on four keys of "results" in a fixed order, and each call appends a group only
 * when its array has entries. On any other code it copies the numeric code and "Msg" instead. A
 * JSONException anywhere aborts the whole parse and is rethrown as AppException.json.
 */
package com.yc.ai.hq.parser;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yc.ai.R;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.net.IParser;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.hq.domain.FeatureGroupData;
import com.yc.ai.hq.domain.FeatureSingleData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个股精彩的数据解析
 *
 */

public class FeatureDataParse implements IParser<List<FeatureGroupData>> {
    /** LOG TAG */
    private static final String tag = "FeatureDataParse";

    @Override
    public RequestResult<List<FeatureGroupData>> parse(String data) throws AppException {
        RequestResult<List<FeatureGroupData>> result = new RequestResult<List<FeatureGroupData>>();
        List<FeatureGroupData> list = new ArrayList<FeatureGroupData>();
        // The list is attached before parsing, so a non-"100" response still returns an empty list
        // as data rather than null.
        result.setData(list);
        result.setResultJson(data);
        LogUtils.d(tag, "data = " + data);
        JSONObject obj;
        try {
            obj = NBSJSONObjectInstrumentation.init(data);
            String code = obj.getString("code");
            // The code is compared as a string, then stored as the shared success constant.
            if (code.equals("100")) {
                result.setCode(RequestResult.SUCCEED_RESULT_CODE);
                JSONObject resultObj = obj.getJSONObject("results");
                // The list keeps the order of these calls; for example, if "zlarr" is empty and
                // the other three are filled, the list holds three groups starting with 研报选股. Each
                // key must hold an array, or getJSONArray throws and nothing is returned.
                parseGroupJSON(resultObj, "zlarr", "主力追踪", list, R.drawable.feature_zlzz);
                parseGroupJSON(resultObj, "ybxg", "研报选股", list, R.drawable.feature_ybxg);
                parseGroupJSON(resultObj, "niug", "牛股池", list, R.drawable.feature_ngc);
                parseGroupJSON(resultObj, "htzg", "华佗诊股", list, R.drawable.feature_htzg);
            } else {
                // On failure the server's code is stored as an int and "Msg" must be present, or
                // the parse fails.
                result.setCode(Integer.parseInt(code));
                result.setMsg(obj.getString("Msg"));
            }
        } catch (JSONException e) {
            throw AppException.json(e);
        }
        return result;
    }

    /**
     * 解析子数据
     *
     * @param resultObj JSON格式结果
     * @param arrName 需要解析的字段名字
     * @param ChineseName 分组的名字
     * @param list 解析出的分组加入的列表
     * @param resID 分组的图标资源ID
     * @throws JSONException 当出现json解析异常的时候抛出
     */
    private void parseGroupJSON(JSONObject resultObj, String arrName, String ChineseName, List<FeatureGroupData> list, int resID) throws JSONException {
        FeatureGroupData groupData = new FeatureGroupData();
        List<FeatureSingleData> childs = new ArrayList<FeatureSingleData>();
        groupData.setIconResID(resID);
        // Each element must carry "code", "stockname", "title" and an integer "ismystock", or the
        // JSONException ends the whole parse.
        JSONArray objArr = resultObj.getJSONArray(arrName);
        for (int i = 0, len = objArr.length(); i < len; i++) {
            JSONObject subObj = objArr.getJSONObject(i);
            FeatureSingleData child = new FeatureSingleData();
            child.setCode(subObj.getString("code"));
            child.setIsmystock(subObj.getInt("ismystock"));
            child.setStockname(subObj.getString("stockname"));
            child.setTitle(subObj.getString("title"));
            childs.add(child);
        }
        // 设置组儿
        if (childs.size() > 0) {
            // The name and children are set only here, so an empty section adds no group at all.
            groupData.setGroupName(ChineseName);
            groupData.setChildList(childs);
            list.add(groupData);
        }
    }
}
