/*
 * Reads a response with Gson's tree parser and yields an AddressEntity. On the success code it
 * copies the string under "results" into the entity; on any other code it copies the "Msg" string
 * onto the result's message. The entity is attached before parsing, so a returned result always
 * carries one, but it stays empty on failure codes.
 */
package com.yc.ai.mine.parser;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.net.IParser;
import com.yc.ai.mine.bean.AddressEntity;

public class AddressParser implements IParser<AddressEntity>{

	@Override
	public RequestResult<AddressEntity> parse(String json)
			throws AppException {
		RequestResult<AddressEntity> rr = new RequestResult<AddressEntity>();
		AddressEntity entity = new AddressEntity();
		rr.setData(entity);
		try{
			JsonParser jsonParser = new JsonParser();  
	        JsonElement jsonElement = jsonParser.parse(json);  
	        JsonObject jsonObj = jsonElement.getAsJsonObject();
	        // A missing "code" key makes get return null, so this call throws; that error, like
	        // any other here, surfaces as AppException.json.
	        String code = jsonObj.get("code").getAsString();
	        rr.setCode(Integer.parseInt(code));
	        // The match is done on text against the constant's decimal form, so a code sent with a
	        // leading zero still passes parseInt above but takes the failure branch.
	        if(code.equals(RequestResult.SUCCEED_RESULT_CODE+"")){
	        	String address = jsonObj.get("results").getAsString();
	        	entity.setAddress(address);
	        }else{
	        	String Msg = jsonObj.get("Msg").getAsString();
	        	rr.setMsg(Msg);
	        }
		}catch(Exception e){
			throw AppException.json(e);
		}
		return rr;
	}

}
