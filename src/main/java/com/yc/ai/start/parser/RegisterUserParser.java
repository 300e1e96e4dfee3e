/*
 * Reads a registration reply with Gson into a RequestResult holding a UserEntity and keeps the raw
 * JSON. On code "100" the user's fields are read from the top level of the reply; otherwise only
 * Msg is copied. The numeric code is set on every reply.
 */
package com.yc.ai.start.parser;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.bean.Entity;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.net.IParser;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.start.bean.UserEntity;

public class RegisterUserParser implements IParser<UserEntity> {
	private static final String tag = "RegisterUserParser";
	@Override
	public RequestResult<UserEntity> parse(String json) throws AppException {
		RequestResult<UserEntity> result = new RequestResult<UserEntity>();
		UserEntity entity = new UserEntity();
		result.setData(entity);
		result.setResultJson(json);
		
		try {
			JsonParser parser = new JsonParser();
			JsonElement element = parser.parse(json);
			JsonObject root = element.getAsJsonObject();
			// root.get returns null for a missing key, so a missing code, or any field read with
			// get(...).getAs..., ends in a NullPointerException. The broad catch turns that, a bad
			// number or a parse error into AppException.json.
			String code = root.get("code").getAsString();
			result.setCode(Integer.parseInt(code));
			LogUtils.d(tag, "code = "+code);
			if(code.equals("100"))
			{
				
				// c_id, uname, token, type, createtime, grade and status are required in this way.
				// The rest go through the Entity helpers, whose parseInt takes an extra argument:
				// 2 for sex and age, and 0 for the flags.
				entity.setCid(root.get("c_id").getAsInt());
				entity.setUname(root.get("uname").getAsString());
				entity.setMobile(Entity.parseString(root, "mobile"));
				String imageUrl = Entity.parseString(root, "image");
				entity.setImage(imageUrl);
				entity.setToken(root.get("token").getAsString());
				entity.setType(root.get("type").getAsInt());
				entity.setSina_token(Entity.parseString(root, "sina_token"));
				entity.setSina_account(Entity.parseString(root, "sina_account"));
				entity.setQq_token(Entity.parseString(root, "qq_token"));
				entity.setQq_account(Entity.parseString(root, "qq_account"));
				entity.setWechat_token(Entity.parseString(root, "wechat_token"));
				entity.setWechat_account(Entity.parseString(root, "wechat_account"));
				entity.setCreatetime(root.get("createtime").getAsLong());
				entity.setArea(Entity.parseString(root, "area"));
				entity.setSex(Entity.parseInt(root, "sex",2));
				entity.setAge(Entity.parseInt(root, "age",2));
				entity.setIntroduction(Entity.parseString(root, "Introduction"));
				entity.setPinyin(Entity.parseString(root, "pinyin"));
				entity.setGrade(root.get("grade").getAsInt());
				entity.setStatus(root.get("status").getAsInt());
				entity.setUsersource(Entity.parseInt(root, "usersource",0));
				entity.setIsaddmaster(Entity.parseInt(root, "isaddmaster",0));

				// The JSON keys "receiverstock" and "receivefriends" feed setters with different
				// names.
				entity.setReceiverstockHandle(Entity.parseInt(root, "receiverstock",0));
				entity.setReceiverfriendHandle(Entity.parseInt(root, "receivefriends",0));

				entity.setFirst_load(Entity.parseInt(root, "first_load", 0));
			}
			else
			{
				String resultMsg = root.get("Msg").getAsString();
				result.setMsg(resultMsg);
			}
			
		} catch (Exception e) {
			throw AppException.json(e);
		}
		return result;
	}

}
