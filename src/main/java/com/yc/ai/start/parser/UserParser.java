/*
 * Reads a user reply with Gson into a RequestResult holding a UserEntity, keeping the raw JSON and
 * the same field set as RegisterUserParser. The code and, on failure, Msg sit at the top level,
 * while on code "100" the user fields come from a nested "results" object. The entity is attached
 * before parsing, so a failed reply still returns an empty UserEntity as data.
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

public class UserParser implements IParser<UserEntity> {
    private static final String tag = "UserParser";

    @Override
    public RequestResult<UserEntity> parse(String json) throws AppException {
        UserEntity entity = new UserEntity();
        RequestResult<UserEntity> result = new RequestResult<UserEntity>();
        result.setResultJson(json);
        result.setData(entity);
        try {
            JsonParser parser = new JsonParser();
            JsonElement element = parser.parse(json);
            JsonObject root = element.getAsJsonObject();
            // The code is converted to an int before the branch. A non-numeric value such as "ok"
            // throws NumberFormatException, which the catch below wraps as AppException.json.
            String code = root.get("code").getAsString();
            result.setCode(Integer.parseInt(code));
            LogUtils.d(tag, "code = " + code);
            if (code.equals("100")) {

                // A missing or non-object "results" throws here, either a NullPointerException or
                // an IllegalStateException. That fails the whole parse instead of returning a
                // partial user.
                JsonObject resultsRoot = root.get("results").getAsJsonObject();
                // Fields read with get(...).getAs... are required, and a missing one gives a
                // NullPointerException that is caught below. Optional fields go through the Entity
                // helpers.
                entity.setCid(resultsRoot.get("c_id").getAsInt());
                entity.setUname(resultsRoot.get("uname").getAsString());
                entity.setMobile(Entity.parseString(resultsRoot, "mobile"));
                String imageUrl = Entity.parseString(resultsRoot, "image");
                entity.setImage(imageUrl);
                entity.setToken(resultsRoot.get("token").getAsString());
                entity.setType(resultsRoot.get("type").getAsInt());
                entity.setSina_token(Entity.parseString(resultsRoot, "sina_token"));
                entity.setSina_account(Entity.parseString(resultsRoot, "sina_account"));
                entity.setQq_token(Entity.parseString(resultsRoot, "qq_token"));
                entity.setQq_account(Entity.parseString(resultsRoot, "qq_account"));
                entity.setWechat_token(Entity.parseString(resultsRoot, "wechat_token"));
                entity.setWechat_account(Entity.parseString(resultsRoot, "wechat_account"));
                entity.setCreatetime(resultsRoot.get("createtime").getAsLong());
                entity.setArea(Entity.parseString(resultsRoot, "area"));
                // The third argument to Entity.parseInt is 2 for sex and age and 0 for the integer
                // flags further down.
                entity.setSex(Entity.parseInt(resultsRoot, "sex", 2));
                entity.setAge(Entity.parseInt(resultsRoot, "age", 2));
                entity.setIntroduction(Entity.parseString(resultsRoot, "Introduction"));
                entity.setPinyin(Entity.parseString(resultsRoot, "pinyin"));
                entity.setGrade(resultsRoot.get("grade").getAsInt());
                entity.setStatus(resultsRoot.get("status").getAsInt());
                entity.setUsersource(Entity.parseInt(resultsRoot, "usersource", 0));
                entity.setIsaddmaster(Entity.parseInt(resultsRoot, "isaddmaster", 0));

                entity.setReceiverstockHandle(Entity.parseInt(resultsRoot, "receiverstock", 0));
                entity.setReceiverfriendHandle(Entity.parseInt(resultsRoot, "receivefriends", 0));

                entity.setFirst_load(Entity.parseInt(resultsRoot, "first_load", 0));
            } else {
                String resultMsg = root.get("Msg").getAsString();
                result.setMsg(resultMsg);
            }

        } catch (Exception e) {
            throw AppException.json(e);
        }
        return result;
    }
}
