/*
 * Turns a topic home response into a TopicMainEntity wrapped in a RequestResult. parse creates the
 * entity and its Results holder and attaches both to the result before any JSON is read. It then
 * fills six sections one after another: dianping, kanpan, miaozhao, ask, dujia and guba. Each
 * section is read as a string under "results" and parsed again as its own object. Because
 * attaching happens first, a JSONException partway through leaves the caller with only the
 * sections set before the failing key.
 */
package com.yc.ai.topic.parser;

import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.net.IParser;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.topic.entity.HotStockEntity;
import com.yc.ai.topic.entity.TopicMainEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 话题分享首页解析
 *
 */
public class TopMainParser implements IParser<TopicMainEntity> {
    private static final String TAG = "TopMainParser";

    /**
     * Replaced with a fresh entity on every parse call, so it holds only the most recent response.
     */
    private TopicMainEntity topicMainEntity;


    @Override
    public RequestResult<TopicMainEntity> parse(String returnData) {

        List<HotStockEntity> lists = new ArrayList<HotStockEntity>();
        topicMainEntity = new TopicMainEntity();

        TopicMainEntity that = topicMainEntity;
        // Results is an inner class of TopicMainEntity, so it must be created through an entity
        // instance. The section objects below are created through results in the same way.
        TopicMainEntity.Results results = that.new Results();


        RequestResult<TopicMainEntity> re = new RequestResult<TopicMainEntity>();
        // Attached before parsing so that a JSON failure still returns a non-null data object with
        // the raw JSON beside it.
        topicMainEntity.setResults(results);
        re.setData(topicMainEntity);
        re.setResultJson(returnData);
        LogUtils.i(TAG, "returnData = " + returnData);
        try {
            JSONObject jsonObject = new JSONObject(returnData);
            String codeString = jsonObject.getString("code");
            // The code is checked here but applied only at the end. A response with code "100"
            // still gets no success code if any section below throws first; for example, a missing
            // "guba" key skips setCode.
            boolean codeOk = codeString.equals("100");
            String result = jsonObject.getString("results");

            JSONObject jsonObject1 = new JSONObject(result);
            String dianping = jsonObject1.getString("dianping");

            JSONObject jsonObjectDianoing = new JSONObject(dianping);
            TopicMainEntity.Results.Dianping dianping2 = results.new Dianping();

            dianping2.setSumreplies(jsonObjectDianoing.getInt("sumreplies"));
            dianping2.setC_id(jsonObjectDianoing.getInt("c_id"));
            dianping2.setSumviews(jsonObjectDianoing.getInt("sumviews"));
            dianping2.setTitle(jsonObjectDianoing.getString("title"));

            results.setDianping(dianping2);

            String kankan = jsonObject1.getString("kanpan");

            JSONObject jsonObjectKanakn = new JSONObject(kankan);


            TopicMainEntity.Results.Kanpan kanpan = results.new Kanpan();

            kanpan.setC_id(jsonObjectKanakn.getInt("c_id"));
            kanpan.setSumreplies(jsonObjectKanakn.getInt("sumreplies"));
            kanpan.setSumviews(jsonObjectKanakn.getInt("sumviews"));
            kanpan.setTitle(jsonObjectKanakn.getString("title"));

            results.setKanpan(kanpan);

            String miaoZhao = jsonObject1.getString("miaozhao");

            JSONObject jsonObjectMiaoZhao = new JSONObject(miaoZhao);


            TopicMainEntity.Results.Miaozhao miaozhao = results.new Miaozhao();

            miaozhao.setC_id(jsonObjectMiaoZhao.getInt("c_id"));
            miaozhao.setSumreplies(jsonObjectMiaoZhao.getInt("sumreplies"));
            miaozhao.setSumviews(jsonObjectMiaoZhao.getInt("sumviews"));
            miaozhao.setTitle(jsonObjectMiaoZhao.getString("title"));

            results.setMiaozhao(miaozhao);

            String ask = jsonObject1.getString("ask");

            JSONObject jsonObjectAsk = new JSONObject(ask);

            TopicMainEntity.Results.Ask ask2 = results.new Ask();


            // The ask section reads no c_id, only replies, views and title.
            ask2.setSumreplies(jsonObjectAsk.getInt("sumreplies"));
            ask2.setSumviews(jsonObjectAsk.getInt("sumviews"));
            ask2.setTitle(jsonObjectAsk.getString("title"));

            results.setAsk(ask2);

            String dujia = jsonObject1.getString("dujia");

            JSONObject jsonObjectDuJia = new JSONObject(dujia);

            TopicMainEntity.Results.Dujia dujia2 = results.new Dujia();

            // This section and the guba section below read no sumreplies, only c_id, views and
            // title.
            dujia2.setC_id(jsonObjectDuJia.getInt("c_id"));
            dujia2.setSumviews(jsonObjectDuJia.getInt("sumviews"));
            dujia2.setTitle(jsonObjectDuJia.getString("title"));

            results.setDujia(dujia2);


            String guba = jsonObject1.getString("guba");

            JSONObject jsonObjectGuBa = new JSONObject(guba);

            TopicMainEntity.Results.Guba guba2 = results.new Guba();


            guba2.setC_id(jsonObjectGuBa.getInt("c_id"));
            guba2.setSumviews(jsonObjectGuBa.getInt("sumviews"));
            guba2.setTitle(jsonObjectGuBa.getString("title"));

            results.setGuba(guba2);


            topicMainEntity.setResults(results);

            // Any other code, such as "101", leaves setCode uncalled while the parsed sections
            // stay attached.
            if (codeOk) {
                re.setCode(RequestResult.SUCCEED_RESULT_CODE);
            }
        } catch (JSONException e) {
            // The error is only printed, and re is returned either way.
            e.printStackTrace();
        }
        return re;
    }

}
