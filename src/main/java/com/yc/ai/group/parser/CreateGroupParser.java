/*
 * Builds a RequestResult for a create-group response, always keeping the raw JSON. On code "100"
 * the entity gets createtime, name and qid. Otherwise the numeric code and the "Msg" text are
 * stored and the entity stays empty. A JSONException is rethrown as AppException.json.
 */
package com.yc.ai.group.parser;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.net.IParser;
import com.yc.ai.group.model.CreateGroupEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateGroupParser implements
		IParser<CreateGroupEntity> {

	@Override
	public RequestResult<CreateGroupEntity> parse(String data)
			throws AppException {
		RequestResult<CreateGroupEntity> result = new RequestResult<CreateGroupEntity>();
		CreateGroupEntity entity=new CreateGroupEntity();
		// The entity is attached before parsing, so data is non-null even for a failure code.
		result.setData(entity);
		result.setResultJson(data);
		try {
			JSONObject obj=NBSJSONObjectInstrumentation.init(data);
			String code=obj.getString("code");
			if(code.equals("100")){
				result.setCode(Integer.parseInt(code));
				entity.setCreatetime(obj.getLong("createtime"));
				entity.setName(obj.getString("name"));
				entity.setQid(obj.getInt("qid"));
			}else{
				result.setCode(Integer.parseInt(code));
				result.setMsg(obj.getString("Msg"));
			}					
		} catch (JSONException e) {
			 throw AppException.json(e);
		}
		return result;
	}

}
