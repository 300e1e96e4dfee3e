/*
 * Converts a JSON reply whose results field holds an array of stock objects into a list of
 * StockEntity, taking the code from optionalstock and the name from stockname.
 */
package com.yc.ai.topic.parser;

import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yc.ai.topic.entity.StockEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自选股
 */
public class SelfStockParser
{

    private static final String TAG = "SelfStockParser";

    public List<StockEntity> parse(String returnData)
    {
        // Stays null for null or empty input. Otherwise a list is returned: empty if results is
        // empty, and holding the entries built so far if a JSON error stops the loop.
        List<StockEntity> lists = null;
        if (returnData != null && !returnData.equals(""))
        {
            lists = new ArrayList<StockEntity>();

            try
            {
                JSONObject dataobj = NBSJSONObjectInstrumentation.init(returnData);

                String results = dataobj.getString("results");
                if (results != null & !results.equals(""))
                {
                    JSONArray array = NBSJSONArrayInstrumentation.init(results);
                    for (int i = 0; i < array.length(); i++)
                    {
                        JSONObject obj = (JSONObject) array.get(i);
                        StockEntity entity = new StockEntity();

                        entity.setStockCode(obj.getString("optionalstock"));

                        entity.setStockName(obj.getString("stockname"));

                        // Every entry gets the same sort letter, "a", whatever its name.
                        entity.setSortLetters("a");
                        lists.add(entity);
                    }
                }

            }
            catch (JSONException e)
            {

                e.printStackTrace();

            }

        }
        return lists;
    }

}
