/*
 * Parses a post detail response into a RequestResult holding a TzListEntity. It reads the header
 * post from "results", an optional advertisement from that object's "ads", and the comments from
 * its "pinglun" array. The result, entity and comment list are linked before parsing, so a
 * JSONException returns the result with code 0 and whatever header and comments were set up to
 * that point. Null or empty input returns null instead of a result. Comments without "issatisfy"
 * are left out of the list.
 */
package com.yc.ai.topic.parser;

import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yc.ai.common.bean.Entity;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.net.IParser;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.start.bean.AdvEntity;
import com.yc.ai.topic.entity.SelectedEntity;
import com.yc.ai.topic.entity.TzEntity;
import com.yc.ai.topic.entity.TzListEntity;
import com.yc.ai.topic.utils.utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * (主贴数据解析)
 *
 */
public class NewTzListParser implements IParser<TzListEntity>{

	private static final String TAG = "TzListParser";
	/**
	 * "results" 为主贴对象，其中 "pinglun" 为主贴评论数组，"ads" 为可选的广告对象。
	 *
	 * @param returnData
	 * @return 解析结果；返回数据为空时为 null
	 */
	@Override
	public RequestResult<TzListEntity> parse(String returnData) {

		RequestResult<TzListEntity> requestResult = null;
		if (returnData == null || returnData.equals("")) {
			return requestResult;
		}
		TzListEntity ztList =  new TzListEntity();
        List<TzEntity> lists = new ArrayList<TzEntity>();
        requestResult = new RequestResult<TzListEntity>();
        // The list is attached before parsing, so the entity has it even when parsing fails. The
        // setTzList call after the loop passes this same list again.
        ztList.setTzList(lists);
        requestResult.setData(ztList);
        requestResult.setResultJson(returnData);
        LogUtils.i(TAG, "returnData = " + returnData);
		try {

			JSONObject obj1 = NBSJSONObjectInstrumentation.init(returnData);

			String code = obj1.getString("code");

			// Only "100" (mapped to SUCCEED_RESULT_CODE) and "1139" (kept as 1139) set the code.
			// Other values leave it unchanged.
			if (code.equals("100")) {
                requestResult.setCode(RequestResult.SUCCEED_RESULT_CODE);
            } else if (code.equals("1139")) {
                requestResult.setCode(Integer.parseInt("1139"));
            }

			String str = obj1.getString("results");// **********主贴
			JSONObject tzobj = NBSJSONObjectInstrumentation.init(str);


			if (str != null) {
				TzEntity tEntity = new TzEntity();
				tEntity.setTitle(tzobj.getString("title"));
				tEntity.setAuthorid(tzobj.getInt("uid"));
				// c_id is stored twice: as the int tid and as the text cid.
				tEntity.setTid(tzobj.getInt("c_id"));
				tEntity.setCid("" + tzobj.getInt("c_id"));
				tEntity.setSubject(tzobj.getString("subject"));
				tEntity.setCreatetime("" + tzobj.getInt("createtime"));
				tEntity.setViewNum(tzobj.getInt("views"));
				tEntity.setAudioUrl(tzobj.getString("sing"));
				tEntity.setDuration(tzobj.getInt("singtime"));
				tEntity.setReplies(tzobj.getInt("replies"));
				tEntity.setGrade(tzobj.getInt("effect"));
				tEntity.setFavtimes(tzobj.getInt("favtimes"));
				tEntity.setFavTag(tzobj.getInt("isFavtimes"));
				tEntity.setUsername(tzobj.getString("uname"));
				tEntity.setImgurl(tzobj.getString("image"));
				tEntity.setSource(tzobj.getString("source"));
				tEntity.setSatisfyNum(tzobj.getInt("issatisfy"));
				String picPath = tzobj.getString("pic");
				List<String> picPaths = new ArrayList<String>();
				// The text "[]" leaves the picture list unset. Any other array is copied in full.
				if (picPath != null && !picPath.equals("[]")) {

					JSONArray jsonArray = NBSJSONArrayInstrumentation.init(picPath);
					for (int j = 0; j < jsonArray.length(); j++) {
						String path = (String) jsonArray.get(j);
						picPaths.add(path);
					}
					tEntity.setPicPath(picPaths);
				}

                ztList.setThemelisttime(Entity.parseInt(tzobj, "themelisttime"));

                // These two reads have no try block, unlike the comment loop. A missing
                // "stockscode" or "friends" key throws JSONException, which stops parsing before
                // the header is set and before any comment is read.
                List<SelectedEntity> stocks = utils.parseSelectedData( tzobj.getString("stockscode"));
                tEntity.setStocks(stocks);

                List<SelectedEntity> friends = utils.parseSelectedData( tzobj.getString("friends"));
                tEntity.setFriends(friends);

				ztList.setHeaderData(tEntity);
                // optJSONObject returns null when "ads" is missing or is not an object, so a post
                // without an ad skips this block.
                JSONObject advObj =tzobj.optJSONObject("ads");
                if(advObj != null){
                    AdvEntity entity = new AdvEntity();
                    // img_adr, link and status are required. If one is missing, JSONException ends
                    // the parse with code 0, after the header has been set but before any comment
                    // is read.
                    entity.setImgAddress(advObj.getString("img_adr"));
                    entity.setLink(advObj.getString("link"));
                    entity.setStatus(advObj.getInt("status"));
                    // The remaining ad fields use opt reads, which fall back to 0 or an empty
                    // string instead of throwing.
                    entity.setCategory(advObj.optInt("cate"));
                    entity.setData1(advObj.optString("data1"));
                    JSONObject newObj = advObj.optJSONObject("data");
                    if(newObj != null){
                        entity.setHash(newObj.optString("hash"));
                        entity.setName(newObj.optString("name"));
                        entity.setTeacher(newObj.optString("teacher"));
                        entity.setKe_content(newObj.optString("ke_content"));
                        entity.setAdd_time(newObj.optString("add_time"));
                        entity.setKe_views(newObj.optString("ke_views"));
                        entity.setVideo(newObj.optString("video"));
                        entity.setCatalog(newObj.optString("catalog"));
                        entity.setShareurl(newObj.optString("shareurl"));
                        entity.setC_id(newObj.optString("c_id"));
                    }

                    ztList.setTzAdvEntity(entity);


				}
			}

			// 开始解析主贴==评论**********************************************************************

			String str2 = tzobj.getString("pinglun");
			// This tests the "pinglun" string, so an empty or null comment field leaves the
			// comment list empty.
			if (str2 != null && !str2.equals("") && !str2.equals("null") && !str2.equals("[]")) {
				JSONArray array2 = NBSJSONArrayInstrumentation.init(str2);
				for (int i = 0; i < array2.length(); i++) {
					JSONObject obj = (JSONObject) array2.get(i);
					TzEntity entity = new TzEntity();
					entity.setCid("" + obj.getInt("c_id"));
					entity.setAuthorid(obj.getInt("uid"));
					try{
						// A missing uid2 falls back to 0, and further down a missing uname2 falls
						// back to an empty string, so these two keys are optional.
						entity.setUid2(obj.getInt("uid2"));
					}catch (Exception e){
						entity.setUid2(0);
					}
					entity.setSubject(obj.getString("subject"));
					entity.setCreatetime("" + obj.getInt("createtime"));
					entity.setGrade(obj.getInt("effect"));
					entity.setIssub(obj.getInt("issub"));

					try {
						String stock = obj.getString("stockscode");
						List<SelectedEntity> stocks = utils.parseSelectedData(stock);
						entity.setStocks(stocks);
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						String friend = obj.getString("friends");
						List<SelectedEntity> friends = utils.parseSelectedData(friend);
						entity.setFriends(friends);
					} catch (Exception e) {
						e.printStackTrace();
					}
					try{
						// Zero means not satisfied; any other value means satisfied.
						int satisfy = obj.getInt("issatisfy");
						if(satisfy==0)
							entity.setSatisfy(false);
						else
							entity.setSatisfy(true);
					}catch (Exception e){
						entity.setSatisfy(false);
						// 缺少 issatisfy 的评论不加入列表
						continue;
					}

					entity.setUsername(obj.getString("uname"));


					try {
						entity.setUserName2(obj.getString("uname2"));
					} catch (Exception e) {
						entity.setUserName2("");
					}
					entity.setImgurl(obj.getString("image"));
					// Floors follow the array index, not the number of comments kept. If the
					// comment at index 1 is skipped for lacking issatisfy, the next kept comment
					// is labelled "3楼".
					entity.setUserfloor("" + (i+1) + "楼");
					lists.add(entity);
				}

			}

			// 结束解析主贴==评论**********************************************************************
			ztList.setTzList(lists);

		} catch (JSONException e) {
			// Parse errors keep the partly filled result, without the code set earlier.
			e.printStackTrace();
			requestResult.setCode(0);

		} catch (ClassCastException e) {
			// A ClassCastException from a comment that is not an object, or a picture entry that
			// is not a string, is caught without setting any code.
			e.printStackTrace();

		}
		return requestResult;

	}
}
