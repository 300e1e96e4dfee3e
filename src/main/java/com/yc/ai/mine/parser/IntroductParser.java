/*
 * Builds an IntroductInfoEntity from a profile response using Gson's tree API. It reads counters
 * and flags from the top level and identity fields from the nested "user" object. The entity is
 * attached to the result before parsing. On a code other than "100", only the "Msg" text is copied
 * and the entity stays empty.
 */
package com.yc.ai.mine.parser;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.bean.Entity;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.net.IParser;
import com.yc.ai.mine.bean.IntroductInfoEntity;

public class IntroductParser implements IParser<IntroductInfoEntity>{
	private static final String tag = "IntroductParser";
	@Override
	public RequestResult<IntroductInfoEntity> parse(String json)
			throws AppException {
		RequestResult<IntroductInfoEntity> rr = new RequestResult<IntroductInfoEntity>();
		IntroductInfoEntity entity = new IntroductInfoEntity();
		rr.setData(entity);
		try{
			rr.setResultJson(json);
			JsonParser jsonParser = new JsonParser();  
	        JsonElement jsonElement = jsonParser.parse(json);  
	        JsonObject jsonObj = jsonElement.getAsJsonObject();
	        String code = jsonObj.get("code").getAsString();
	        rr.setCode(Integer.parseInt(code));
	        // The comparison is on the text, so "100" selects the success branch. Each key read
	        // below must be present and non-null, or the getAs call throws and the whole parse
	        // ends in AppException.json.
	        if(code.equals("100")){
	        	entity.setMyCircleNum(jsonObj.get("myCircleNum").getAsString());
	        	entity.setMyconcernNum(jsonObj.get("myconcernNum").getAsString());
	        	entity.setMyFavtimesLiveNum(jsonObj.get("myVideoNum").getAsString());//我的收藏视频
	        	entity.setMyFavtimesNum(jsonObj.get("myFavtimesNum").getAsString());//我的收藏
	        	entity.setMyPasteNum(jsonObj.get("myPasteNum").getAsString());
	        	entity.setMyQuizNum(jsonObj.get("myQuizNum").getAsString());
	        	
	        	entity.setConcernNum(jsonObj.get("concernNum").getAsString());
	        	entity.setAwarding(jsonObj.get("awarding").getAsInt());
	        	entity.setActivitying(jsonObj.get("activitying").getAsInt());
	        	entity.setGrooming(jsonObj.get("grooming").getAsInt());
	        	entity.setWalleting(jsonObj.get("walleting").getAsInt());
	        	// Unlike its neighbours, funding is read through the shared Entity.parseInt helper
	        	// rather than a direct getAsInt.
	        	entity.setFunding(Entity.parseInt(jsonObj,"funding",2));
	        	
	        	// Identity fields live in a nested "user" object. If that object or any key read
	        	// from it is missing, the parse fails as a whole, even though the counters above
	        	// were already set.
	        	JsonObject subObj = jsonObj.get("user").getAsJsonObject();
	        	entity.setUid(subObj.get("c_id").getAsInt());
	        	entity.setCity(subObj.get("area").getAsString());
	        	// sex arrives as a number and is stored as its decimal text, so 1 becomes "1".
	        	entity.setGender(""+subObj.get("sex").getAsInt());
	        	entity.setIcon(subObj.get("image").getAsString());	        	
	        	entity.setIntroduct(subObj.get("Introduction").getAsString());
	        	entity.setName(subObj.get("uname").getAsString());
			}else{
				String msg = jsonObj.get("Msg").getAsString();
				rr.setMsg(msg);
			}
		}catch(Exception e){
			throw AppException.json(e);
		}
		return rr;
	}

}
