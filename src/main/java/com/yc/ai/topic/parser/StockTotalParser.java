/*
 * Parses a JSON list of all stocks into a HotStockListEntity wrapped in a RequestResult with the
 * raw JSON. The code field maps "100" to RequestResult.SUCCEED_RESULT_CODE and "103" to 103. Each
 * results element becomes a HotStockEntity with stock code, id, name, fans, replies and creation
 * time.
 */
package com.yc.ai.topic.parser;

import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.net.IParser;
import com.yc.ai.topic.entity.HotStockEntity;
import com.yc.ai.topic.entity.HotStockListEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取所有股票
 */
public class StockTotalParser implements IParser<HotStockListEntity>
{

    @Override
    public RequestResult<HotStockListEntity> parse(String returnData)
    {
        HotStockListEntity hotstock = new HotStockListEntity();
        List<HotStockEntity> lists = new ArrayList<HotStockEntity>();
        RequestResult<HotStockListEntity> re = new RequestResult<HotStockListEntity>();
        re.setData(hotstock);
        re.setResultJson(returnData);
        try
        {
            JSONObject data = NBSJSONObjectInstrumentation.init(returnData);
            String codeString = data.getString("code");
            if (codeString.equals("100"))
            {
                re.setCode(RequestResult.SUCCEED_RESULT_CODE);
            }
            if (codeString.equals("103"))
            {
                re.setCode(103);
            }
            String datas = data.getString("results");
            JSONArray array = NBSJSONArrayInstrumentation.init(datas);

            for (int i = 0; i < array.length(); i++)
            {
                JSONObject obj = (JSONObject) array.get(i);
                HotStockEntity entity = new HotStockEntity();
                entity.setStockCode(obj.getString("stockcode"));
                entity.setCid("" + obj.getInt("c_id"));
                entity.setuName(obj.getString("catname"));
                entity.setFans(obj.getInt("fans"));
                entity.setReplies(obj.getInt("replies"));
                entity.setCreatetime(obj.getInt("createtime"));
                lists.add(entity);
                // The list is attached inside the loop, so an empty results array leaves the
                // entity's hot stock list unset.
                hotstock.setHotstocks(lists);
            }
        }
        catch (JSONException e)
        {

            e.printStackTrace();
            // The handler builds a fresh RequestResult with the same data and JSON, so any code
            // set above is dropped. A reply with code "100" whose results fail to parse comes back
            // with the default code.
            re = new RequestResult<HotStockListEntity>();
            re.setData(hotstock);
            re.setResultJson(returnData);

        }
        return re;
    }
}
