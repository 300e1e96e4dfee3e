/*
 * Turns a JSON response of stock news rows into entries for the shared stock information list.
 * parse checks the response code, reads each element of results into a CommonMessageInfo, wraps it
 * in a NewsInfo, and then wraps that in a StockInformationInfo tagged NEWS.
 */
package com.yc.ai.hq.domain;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yc.ai.common.bean.RequestResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//个股公告、新闻、研报数据
public class NewsInfo {
	/**
	 * Starts as PROGRESS, and parse leaves it at that value.
	 */
	public CommonInfoType.InfoType Type = CommonInfoType.InfoType.PROGRESS;
	public CommonMessageInfo Entity;

    /**
     * A missing or mistyped field in any row throws JSONException out of the method, so the caller
     * gets no list at all. A non-success code yields an empty list.
     */
    public static List<StockInformationInfo> parse(String strjson) throws JSONException {
        List<StockInformationInfo> entityArrList = new ArrayList<StockInformationInfo>();
        JSONObject json = NBSJSONObjectInstrumentation.init(strjson);
        int code = json.getInt("code");
        if (code == RequestResult.SUCCEED_RESULT_CODE){
            JSONArray jsonArray = json.getJSONArray("results");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                CommonMessageInfo item = new CommonMessageInfo();
                item.ID = obj.getInt("c_id");
                item.StockCode = obj.getString("stock_code");
                item.Title = obj.getString("title");
                item.Content = obj.getString("content");
                item.PublishTime = obj.getString("publish_time");
                // TaskID is read with getInt here, so a row without it fails the whole parse.
                item.TaskID = obj.getInt("TaskID");
                item.CreateTime =obj.getString("CreateTime");
                item.Postnum = obj.getInt("postnum");
                item.Views = obj.getInt("views");
                item.Type = obj.getInt("type");

                NewsInfo newsInfo = new NewsInfo();
                newsInfo.Entity = item;

                StockInformationInfo stockInformationInfo = new StockInformationInfo();
                stockInformationInfo.setInformation(StockInformationInfo.NEWS);
                stockInformationInfo.setNews(newsInfo);

                entityArrList.add(stockInformationInfo);
            }
        }
        return entityArrList;
    }
}
