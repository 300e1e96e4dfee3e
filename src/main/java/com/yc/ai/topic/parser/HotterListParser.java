/*
 * Turns the JSON text of a topic list response into a RequestResult whose data is a
 * HotterListEntity. parse builds the result, the entity and its list before reading any JSON, then
 * maps the response code and turns each element of "results" into a HotterEntity wrapped in a
 * TopicTotalEntity. Stock and friend fields go to utils.parseSelectedData, and picture paths are
 * copied from the "pic" array.
 */
package com.yc.ai.topic.parser;

import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.net.IParser;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.topic.entity.HotterEntity;
import com.yc.ai.topic.entity.HotterListEntity;
import com.yc.ai.topic.entity.SelectedEntity;
import com.yc.ai.topic.mainwidget.TopicTotalEntity;
import com.yc.ai.topic.utils.utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析精选列表
 */
public class HotterListParser implements IParser<HotterListEntity> {

    private static final String TAG = "HotterListParser";

    /**
     * The result object is built before parsing, so a JSONException still returns it with the
     * items parsed so far and no code.
     */
    @Override
    public RequestResult<HotterListEntity> parse(String returnData) {
        HotterListEntity essenceListEntity = new HotterListEntity();

        List<TopicTotalEntity> lists = new ArrayList<TopicTotalEntity>();

        RequestResult<HotterListEntity> re = new RequestResult<HotterListEntity>();
        // This is the only call that attaches the list to the entity; the loop below adds to the
        // same local list and nothing sets it again.
        essenceListEntity.setResults(lists);
        re.setData(essenceListEntity);
        re.setResultJson(returnData);
        LogUtils.i(TAG, "returnData = " + returnData);
        try {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(returnData);
            String codeString = jsonObject.getString("code");
            // Only two codes are mapped: "100" becomes RequestResult.SUCCEED_RESULT_CODE and "103"
            // stays 103. Any other code leaves the result's code unchanged, and a missing "code"
            // key throws JSONException into the handler below.
            if (codeString.equals("100")) {
                re.setCode(RequestResult.SUCCEED_RESULT_CODE);
            }
            if (codeString.equals("103")) {
                re.setCode(103);
            }
            // The "results" value is read as text and parsed again as an array. An empty array
            // skips the loop, so the result holds an empty list.
            String result = jsonObject.getString("results");
            JSONArray array = NBSJSONArrayInstrumentation.init(result);
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {

                    HotterEntity essenceEntity = new HotterEntity();
                    // The cast expects each element to be an object; only JSONException is caught,
                    // so a ClassCastException here leaves parse without returning a result.
                    JSONObject obj2 = (JSONObject) array.get(i);

                    // Each getInt or getString below throws JSONException when its key is missing,
                    // which ends the whole loop: items already added stay in the list and the
                    // remaining ones are dropped.
                    essenceEntity.setC_id(obj2.getInt("c_id"));
                    essenceEntity.setUid(obj2.getInt("uid"));
                    essenceEntity.setCreatetime(obj2.getInt("createtime"));
                    essenceEntity.setSubject(obj2.getString("subject"));
                    essenceEntity.setType(obj2.getInt("type"));
                    essenceEntity.setReplies(obj2.getInt("replies"));
                    essenceEntity.setStatus(obj2.getInt("status"));
                    essenceEntity.setSource(obj2.getString("source"));
                    essenceEntity.setImage(obj2.getString("image"));

                    String stock = obj2.getString("stockscode");
                    essenceEntity.setSing(obj2.getString("sing"));
                    essenceEntity.setSingtime(obj2.getInt("singtime"));
                    essenceEntity.setViews(obj2.getInt("views"));
                    essenceEntity.setSex(obj2.getInt("sex"));
                    essenceEntity.setGroom(obj2.getInt("groom"));
                    essenceEntity.setUname("" + obj2.getString("uname"));
                    essenceEntity.setIssatisfy(obj2.getInt("issatisfy"));
                    String pics = obj2.getString("pic");

                    JSONArray picArray = NBSJSONArrayInstrumentation.init(pics);

                    if (picArray != null) {
                        List<String> picsList = new ArrayList<String>();
                        for (int j = 0; j < picArray.length(); j++) {
                            String path = (String) picArray.get(j);
                            picsList.add(path);
                            // The check comes after the add, so at most four paths are kept: with
                            // six pictures, indexes 0 to 3 are added and the loop stops after
                            // index 3.
                            if (j >= 3)
                                break;
                        }
                        essenceEntity.setPic(picsList);
                    }

                    // The literal text "[]" means no stocks, so parseSelectedData runs only for
                    // other values and the stock list is otherwise left unset. Friends below
                    // follow the same rule.
                    if (stock != null && !stock.equals("[]")) {
                        List<SelectedEntity> stocks = utils.parseSelectedData(stock);
                        essenceEntity.setStockscode(stocks);
                    }

                    String friend = obj2.getString("friends");
                    if (friend != null && !friend.equals("[]")) {
                        List<SelectedEntity> friends = utils.parseSelectedData(friend);
                        essenceEntity.setFriends(friends);
                    }
                    TopicTotalEntity ttn = new TopicTotalEntity();
                    ttn.setHotterEntity(essenceEntity);
                    // Marks this wrapper as holding a HotterEntity for the combined topic
                    // list.
                    ttn.setType(TopicTotalEntity.HOTTER_DATA_TYPE);
                    lists.add(ttn);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // On a parse failure the partly filled result is returned with code 0, which replaces
            // any code mapped above.
            re.setCode(0);
            return re;
        }

        LogUtils.e(TAG, "essenceListEntity" + essenceListEntity);
        return re;

    }

}
