/*
 * Maps a JSON response onto a TodayHotEntity through JsonUtil and wraps it in a RequestResult with
 * the entity's code and message. The raw JSON is set before parsing; any failure, including a
 * non-numeric code, becomes an AppException.
 */
package com.yc.ai.mine.parser;

import com.yc.ai.common.app.AppException;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.net.IParser;
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.mine.jonres.TodayHotEntity;

public class ZbjListParser implements IParser<TodayHotEntity> {
    @Override
    public RequestResult<TodayHotEntity> parse(String json) throws AppException {
        RequestResult<TodayHotEntity> result = new RequestResult<TodayHotEntity>();
        result.setResultJson(json);
        try {
            TodayHotEntity entity = JsonUtil.getJson(TodayHotEntity.class, json);
            result.setData(entity);
            result.setCode(Integer.parseInt(entity.getCode()));
            result.setMsg(entity.getMsg());
        } catch (Exception e) {
            throw AppException.json(e);
        }
        return result;
    }

}
