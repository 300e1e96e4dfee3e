/*
 * Parses a list response into a HotStockListEntity wrapped in a RequestResult, and returns null
 * for a null or empty string. Items are read only when the code is "100"; any other code returns
 * the entity with rows set and an empty list. Each element's "state" picks one of two field
 * layouts. State 2 elements carry stock_code, catname and postnum and get flag 1. State 1 elements
 * carry user, picture, stock and friend data and get flag 2. getState and getAbstract supply
 * defaults, so a missing "state" or "abstract" does not abort the item.
 */
package com.yc.ai.topic.parser;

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
 * 功能描述：最新股市股评的解析
 *
 */
public class TrendsParser implements IParser<HotStockListEntity> {
    private static final String TAG = "TrendsParser";

    /**
     * Returns the "abstract" text, or an empty string when the key is missing or any exception is
     * raised while reading it.
     */
    private String getAbstract(JSONObject obj) {
        String s = "";
        try {
            s = obj.getString("abstract");
        } catch (Exception e) {

        }
        return s;
    }

    /**
     * Defaults to 1, so an element without "state" is parsed with the state 1 layout. For example,
     * an element with only c_id and title and no state reaches the uid read and throws there.
     */
    private int getState(JSONObject obj) {
        int i = 1;
        try {
            i = obj.getInt("state");
        } catch (Exception e) {

        }
        return i;
    }

    public RequestResult<HotStockListEntity> parse(String result) {

        if (result != null && !result.equals("")) {
            LogUtils.d(TAG,"FROM_TRENDS========\u951f\u65a4\u62f7\u59cb\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u997a?"+result);
            HotStockListEntity hotstock = new HotStockListEntity();
            List<HotStockEntity> lists = new ArrayList<HotStockEntity>();
            RequestResult<HotStockListEntity> re = new RequestResult<HotStockListEntity>();
            // Attached up front, so items appended below stay visible through re even if parsing
            // stops partway.
            hotstock.setHotstocks(lists);
            re.setData(hotstock);
            re.setResultJson(result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                hotstock.setPage(0);
                hotstock.setPageSize(10);
                // rows is read before code, so a missing "rows" lands in the catch even when the
                // code is "100".
                int rows = jsonObject.getInt("rows");
                hotstock.setRows(rows);
                String returnData2 = jsonObject.getString("results");
                String code = jsonObject.getString("code");
                // For any other code nothing further is parsed. The result keeps rows and an empty
                // list, with no success code.
                if (code.equals("100")) {
                    re.setCode(RequestResult.SUCCEED_RESULT_CODE);
                    LogUtils.e(TAG, "code = " + code);
                    JSONArray array = new JSONArray(returnData2);

                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            HotStockEntity hotEntity = new HotStockEntity();
                            JSONObject obj = (JSONObject) array.get(i);
                            //新咨询标识
                            int flag = getState(obj);
                            LogUtils.e(TAG, "flag" + flag);
                            // The stored flag is the reverse of state. State 2 gives flag 1,
                            // matching TrendsStockParser items, and state 1 gives flag 2, matching
                            // TopicListParser and TrendsAceParser items.
                            if (flag == 2) {
                                hotEntity.setCid(obj.getInt("c_id") + "");
                                hotEntity.setTitle(obj.getString("title"));
                                hotEntity.setStockCode(obj.getString("stock_code"));
                                hotEntity.setType(obj.getInt("type"));
                                hotEntity.setReplies(obj.getInt("postnum"));
                                hotEntity.setSubject(getAbstract(obj));
                                // Status is fixed at 1 here rather than read from the element.
                                hotEntity.setStatus(1);
                                hotEntity.setuName(obj.getString("catname"));
                                hotEntity.setCreatetime(obj.getInt("createtime"));
                                hotEntity.setFlag(1);
                            } else if (flag == 1) {
                                hotEntity.setCid(obj.getInt("c_id") + "");
                                hotEntity.setUid(obj.getInt("uid"));
                                hotEntity.setTitle(obj.getString("title"));
                                hotEntity.setCreatetime(obj.getInt("createtime"));
                                hotEntity.setSubject(getAbstract(obj));
                                hotEntity.setuName(obj.getString("uname"));
                                hotEntity.setType(obj.getInt("type"));
                                hotEntity.setLevel(obj.getInt("effect") + "");
                                hotEntity.setReplies(obj.getInt("replies"));
                                hotEntity.setFlag(2);
                                hotEntity.setStatus(obj.getInt("status"));
                                hotEntity.setSource(obj.getString("source"));
                                hotEntity.setImage(obj.getString("image"));
                                String stock = obj.getString("stockscode");

                                hotEntity.setSing(obj.getString("sing"));
                                hotEntity.setSingTime(obj.getInt("singtime"));
                                hotEntity.setViews(obj.getInt("views"));

                                //图片地址
                                String pics = obj.getString("pic");
                                JSONArray picArray = new JSONArray(pics);

                                // Unlike TopicListParser, every picture path is kept.
                                if (picArray != null) {
                                    List<String> picsList = new ArrayList<>();
                                    for (int j = 0; j < picArray.length(); j++) {
                                        String path = (String) picArray.get(j);
                                        picsList.add(path);
                                    }
                                    hotEntity.setPicPath(picsList);
                                    LogUtils.d("TrendsParser","hotEntity.getPicPath()=="+hotEntity.getPicPath());
                                }
                                if (stock != null && !stock.equals("[]")) {
                                    List<SelectedEntity> stocks = utils.parseSelectedData(stock);
                                    hotEntity.setStocks(stocks);
                                }
                                //获取好友
                                String friend = obj.getString("friends");
                                if (friend != null && !friend.equals("[]")) {
                                    List<SelectedEntity> friends = utils.parseSelectedData(friend);
                                    hotEntity.setFriends(friends);
                                }
                                LogUtils.d("TrendsParser","tiez==uid====" + hotEntity.getuName() + "subject=" + hotEntity.getSubject() + "img==" + hotEntity.getImage() +
                                        "title==" +hotEntity.getTitle() + "source==" +hotEntity.getType());
                            }
                            // Added for every state, so an element with a state other than 1 or 2,
                            // such as 3, becomes an entity with no fields set.
                            lists.add(hotEntity);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // The replacement carries data and raw JSON but no code, so the success code set
                // above is dropped. hotstock keeps the items added before the error.
                re = new RequestResult<HotStockListEntity>();
                re.setData(hotstock);
                re.setResultJson(result);
            }
            LogUtils.e(TAG, "re = " + re.isOK());
            return re;
        } else {
            return null;
        }
    }

}
