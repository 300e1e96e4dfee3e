/*
 * Parses one page of stock-topic posts into a HotStockListEntity and wraps it in a RequestResult
 * together with the raw JSON and a status code. The code field is mapped first: "100" becomes
 * RequestResult.SUCCEED_RESULT_CODE, "1019" becomes 1019, and any other value leaves the result's
 * default code. Then rows and page size are read, page 1 adds a header entry built from stockInfo
 * and focus, and each element of results becomes a post marked with flag 2. A JSON error sets the
 * code to 0.
 */
package com.yc.ai.topic.parser;

import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.net.IParser;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.topic.entity.HotStockEntity;
import com.yc.ai.topic.entity.HotStockListEntity;
import com.yc.ai.topic.entity.SelectedEntity;
import com.yc.ai.topic.utils.utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 话题股详情帖子--数据封装解析
 */
public class StockDetailListarserEX implements IParser<HotStockListEntity>
{

    private static final String TAG = "StockDetailListarserEX";

    @Override
    public RequestResult<HotStockListEntity> parse(String returnData)
    {
        LogUtils.d(TAG, "json = " + returnData);
            // The entity, its list and the result are built before parsing, so a JSON error,
            // including one from empty text, still returns the result with its data and the raw
            // JSON.
            HotStockListEntity hotlists = new HotStockListEntity();
            List<HotStockEntity> lists = new ArrayList<HotStockEntity>();
            hotlists.setHotstocks(lists);
            RequestResult<HotStockListEntity> re = new RequestResult<HotStockListEntity>();
            re.setData(hotlists);
            re.setResultJson(returnData);
            try
            {
                JSONObject resultobj = NBSJSONObjectInstrumentation.init(returnData);

                // The code is read as a string and compared exactly, so only "100" and "1019" are
                // recognized. It is set before the other fields are read, so a reply with code 100
                // but no rows key still ends with code 0 from the handler.
                String codeString = resultobj.getString("code");
                if (codeString.equals("100"))
                {
                    re.setCode(RequestResult.SUCCEED_RESULT_CODE);
                }

                if (codeString.equals("1019"))
                {
                    re.setCode(1019);
                }
                
                hotlists.setRows(resultobj.getInt("rows"));
                hotlists.setPageSize(resultobj.getInt("pagesize"));

                int page = resultobj.getInt("page");
                // On page 1, the stockInfo object becomes a header entry placed before the posts,
                // with catname in uName and the focus text copied as is; later pages carry posts
                // only.
                if (page == 1)// 第一页关注数和讨论数
                {
                    String stockinfo = resultobj.getString("stockInfo");
                    String focus = resultobj.getString("focus");
                    if (stockinfo != null && !stockinfo.equals(""))
                    {
                        HotStockEntity hotEntity = new HotStockEntity();
                        JSONObject obj = NBSJSONObjectInstrumentation.init(stockinfo);

                        hotEntity.setCid("" + obj.getInt("c_id"));
                        hotEntity.setuName(obj.getString("catname"));
                        hotEntity.setStockCode(obj.getString("stockcode"));
                        hotEntity.setReplies(obj.getInt("replies"));
                        hotEntity.setCreatetime(obj.getInt("createtime"));
                        hotEntity.setFans(obj.getInt("fans"));
                        hotEntity.setFocus(focus);
                        lists.add(hotEntity);
                    }
                }

                String results = resultobj.getString("results");
                if (results != null && !results.equals(""))
                {
                    JSONArray array = NBSJSONArrayInstrumentation.init(results);

                    for (int i = 0; i < array.length(); i++)
                    {
                        HotStockEntity hotEntity = new HotStockEntity();
                        // The first missing key in a post throws, ends the loop and leaves the
                        // result code at 0.
                        JSONObject obj = (JSONObject) array.get(i);

                        obj.getString("pic");

                        hotEntity.setCid("" + obj.getInt("c_id"));
                        hotEntity.setUid(obj.getInt("uid"));

                        hotEntity.setTitle(obj.getString("title"));
                        hotEntity.setCreatetime(obj.getInt("createtime"));
                        hotEntity.setSubject(obj.getString("subject"));
                        hotEntity.setuName(obj.getString("uname"));
                        hotEntity.setType(obj.getInt("type"));
                        // effect is stored as a string level, so 5 becomes "5"; every post gets
                        // flag 2.
                        hotEntity.setLevel(""+obj.getInt("effect"));
                        hotEntity.setReplies(obj.getInt("replies"));
                        hotEntity.setFlag(2);
                        hotEntity.setStatus(obj.getInt("status"));
                        hotEntity.setSource(obj.getString("source"));
                        hotEntity.setImage(obj.getString("image"));
                        
                        String stock = obj.getString("stockscode");
                        hotEntity.setSing(obj.getString("sing"));
                        hotEntity.setSingTime(obj.getInt("singtime"));
                        hotEntity.setViews(obj.getInt("views"));
                        
                        
                        // pic is re-parsed as an array of string paths; a value that is not array
                        // text throws, and the result gets code 0.
                        String pics = obj.getString("pic");
                        JSONArray picArray = NBSJSONArrayInstrumentation.init(pics);
                        if (picArray != null)
                        {
                            List<String> picsList = new ArrayList<String>();
                            for (int j = 0; j < picArray.length(); j++)
                            {
                                String path = (String) picArray.get(j);
                                picsList.add(path);
                            }
                            hotEntity.setPicPath(picsList);
                            LogUtils.d("TrendsParser", "hotEntity.getPicPath()==" + hotEntity.getPicPath());
                        }
                        
                        // The literal "[]" skips decoding, leaving stocks or friends unset on the
                        // entity.
                        if (stock != null && !stock.equals("[]"))
                        {
                            List<SelectedEntity> stocks = utils.parseSelectedData(stock);
                            hotEntity.setStocks(stocks);
                        }
                        String friend = obj.getString("friends");
                        if (friend != null && !friend.equals("[]"))
                        {
                            List<SelectedEntity> friends = utils.parseSelectedData(friend);
                            hotEntity.setFriends(friends);
                        }
                        lists.add(hotEntity);
                    }
                    // The list is attached again after the loop, having already been set on the
                    // entity before parsing started.
                    hotlists.setHotstocks(lists);
                }

            }
            catch (JSONException e)
            {
                LogUtils.d("tag", "解析出问题了");
                e.printStackTrace();
                // Code 0 replaces any success code set above, so callers see a failure even when
                // the code field was "100".
                re.setCode(0);
            }
        
        return re;
    }
}
