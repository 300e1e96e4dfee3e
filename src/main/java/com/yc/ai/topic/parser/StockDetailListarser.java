/*
 * Parses one page of posts for a stock topic into a HotStockListEntity. Rows and page size come
 * from the top-level object. On page 1, the stockInfo object is first turned into a header entry
 * holding the topic's id, name, code, reply count, fans and focus value, placed ahead of the
 * posts. Each element of results then becomes a HotStockEntity marked with flag 2, carrying its
 * author, counters, picture paths and linked stocks and friends. Null or empty input returns null;
 * otherwise the entity is returned even when a JSON error cuts parsing short.
 */
package com.yc.ai.topic.parser;

import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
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
public class StockDetailListarser
{

    private static final String TAG = "StockDetailListarser";

    public HotStockListEntity parse(String returnData)
    {
        LogUtils.d(TAG, "json = " + returnData);
        HotStockListEntity hotlists = null;
        if (returnData != null && !returnData.equals(""))
        {
            hotlists = new HotStockListEntity();
            List<HotStockEntity> lists = new ArrayList<HotStockEntity>();
            try
            {
                JSONObject resultobj = NBSJSONObjectInstrumentation.init(returnData);

                // rows and pagesize are read from the response; a missing key throws here, so the
                // returned entity carries no counts and no list.
                hotlists.setRows(resultobj.getInt("rows"));
                hotlists.setPageSize(resultobj.getInt("pagesize"));

                int page = resultobj.getInt("page");
                if (page == 1)// 第一页关注数和讨论数
                {
                    // focus is read as text alongside stockInfo and copied unchanged onto the
                    // header; both keys must exist on page 1 or the whole parse stops. The
                    // header's catname fills the uName field that posts use for the author name.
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

                    // Each post reads its keys in this order; the first missing key throws and
                    // ends the loop, and the posts added so far remain only in the local list.
                    for (int i = 0; i < array.length(); i++)
                    {
                        HotStockEntity hotEntity = new HotStockEntity();
                        JSONObject obj = (JSONObject) array.get(i);

                        obj.getString("pic");

                        hotEntity.setCid("" + obj.getInt("c_id"));
                        hotEntity.setUid(obj.getInt("uid"));

                        hotEntity.setTitle(obj.getString("title"));
                        hotEntity.setCreatetime(obj.getInt("createtime"));
                        hotEntity.setSubject(obj.getString("subject"));
                        hotEntity.setuName(obj.getString("uname"));
                        hotEntity.setType(obj.getInt("type"));
                        // The effect value is stored as the level string, e.g. effect 3 becomes
                        // "3"; flag 2 below tags every post from this parser.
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
                        
                        
                        // pic is parsed as a JSON array with no emptiness check, and each element
                        // must be a string path. With ["a.jpg","b.jpg"], the entity gets a
                        // two-item list.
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
                        
                        // stockscode and friends are decoded only when their text is not the
                        // literal "[]"; otherwise those lists stay unset.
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
                    // The list is attached only here, so when results is empty or parsing fails, a
                    // page-1 header built above is not attached to the returned entity.
                    hotlists.setHotstocks(lists);
                }

            }
            catch (JSONException e)
            {
                LogUtils.d("tag", "解析出问题了");
                e.printStackTrace();
            }
        }
        return hotlists;
    }
}
