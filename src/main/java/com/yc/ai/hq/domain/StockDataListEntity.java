/*
 * Builds quote request URLs and parses the trading data reply into StockDataEntity rows. getParams
 * targets the day-minutes endpoint and getParmas targets the kline endpoint, and both fill
 * placeholders by plain string replacement. parse splits each row's comma-packed "d" string into
 * ten positional fields and appends them to the entity's own list.
 */
package com.yc.ai.hq.domain;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.bean.Entity;
import com.yc.ai.common.bean.URLs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StockDataListEntity extends Entity {
    /**
     * Initialised eagerly so that parse can append to the list from getEntityList without a null
     * check.
     */
    private List<StockDataEntity> entityList = new ArrayList<StockDataEntity>();

    public List<StockDataEntity> getEntityList() {
        return entityList;
    }

    public void setEntityList(List<StockDataEntity> entityList) {
        this.entityList = entityList;
    }

    /**
     * Substitutes code into the [CODE_DEFINE] slot of the day-minutes URL. A null code throws
     * NullPointerException from String.replace.
     */
    public static URLs getParams(String code) {
        String strUrl = "http://hq.m.quotes.example/hqstatic/getTrdDayMinutesData?cid=[CID]&devicetype=android&code=[CODE_DEFINE]";
        strUrl = strUrl.replace("[CODE_DEFINE]", code);
        URLs urls = new URLs();
        urls.setUrl(strUrl);

        return urls;
    }

    /**
     * Each argument is inserted verbatim with no URL encoding. For example, code 600000, start
     * 20150101, end 20150131 and period day produce
     * code=600000&start=20150101&end=20150131&period=day in the query.
     */
    public static URLs getParmas(String code, String start, String end, String period) {
        String strUrl = "http://hq.m.quotes.example/hqstatic/gethqkline?cid=[CID]&devicetype=android&code=[CODE_DEFINE]&start=[START_DEFINE]&end=[END_DEFINE]&period=[PERIOD_DEFINE]";
        strUrl = strUrl.replace("[CODE_DEFINE]", code);
        strUrl = strUrl.replace("[START_DEFINE]", start);
        strUrl = strUrl.replace("[END_DEFINE]", end);
        strUrl = strUrl.replace("[PERIOD_DEFINE]", period);
        URLs urls = new URLs();
        urls.setUrl(strUrl);

        return urls;
    }

    public static StockDataListEntity parse(String json) throws AppException {
        StockDataListEntity entity = new StockDataListEntity();
        // Success is marked before parsing. If the JSON fails, the method throws and this entity
        // is never returned.
        entity.setResultCode(SUCCEED_RESULT_CODE);// 成功码

        List<StockDataEntity> entityList = entity.getEntityList();

        String data = "";
        try {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(json);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                data = jsonObject2.getString("d");
                // The fields are positional: date, open, high, low, close, vol, amt, preclose, agv
                // and adjfactor. For example,
                // "20150105,10.1,10.5,9.9,10.3,1200,12360,10.0,10.3,1.0" gives date 20150105 and
                // close 10.3. A row with fewer than ten fields throws
                // ArrayIndexOutOfBoundsException, which is not wrapped in AppException.
                String[] dataArray = data.split(",");
                StockDataEntity stockDataEntity = new StockDataEntity();
                stockDataEntity.setDate(dataArray[0]);
                stockDataEntity.setOpen(dataArray[1]);
                stockDataEntity.setHigh(dataArray[2]);
                stockDataEntity.setLow(dataArray[3]);
                stockDataEntity.setClose(dataArray[4]);
                stockDataEntity.setVol(dataArray[5]);
                stockDataEntity.setAmt(dataArray[6]);
                stockDataEntity.setPreclose(dataArray[7]);
                stockDataEntity.setAgv(dataArray[8]);
                stockDataEntity.setAdjfactor(dataArray[9]);
                entityList.add(stockDataEntity);
            }
        } catch (JSONException e) {
            throw AppException.json(e);
        }
        return entity;
    }

}
