/*
 * Maps a JSON response onto a GetQZList through JsonUtil and wraps it in a RequestResult, copying
 * the entity's code and message onto it. The raw JSON is stored first, so it is set even when
 * parsing fails and any error, a non-numeric code included, is rethrown as AppException.
 */
package com.yc.ai.mine.parser;

import com.yc.ai.common.app.AppException;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.net.IParser;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.group.jsonres.qz_list.GetQZList;

public class TlzListParser implements IParser<GetQZList> {
    private static final String tag = "CourseListParser";

    @Override
    public RequestResult<GetQZList> parse(String json) throws AppException {
        LogUtils.d(tag, "json = " + json);
        RequestResult<GetQZList> result = new RequestResult<GetQZList>();
        result.setResultJson(json);
        try {
            GetQZList entity = JsonUtil.getJson(GetQZList.class, json);
            result.setData(entity);
            result.setCode(Integer.parseInt(entity.getCode()));
            result.setMsg(entity.getMsg());
        } catch (Exception e) {
            throw AppException.json(e);
        }
        return result;
    }

}
