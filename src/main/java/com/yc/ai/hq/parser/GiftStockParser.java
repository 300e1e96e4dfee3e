/*
 * Reads a JSON stock list with Gson into HotStockEntity items held by a GiftStockEntity, wrapped
 * in a RequestResult. The "code" string is stored as an int; on "100" each element of "results"
 * becomes one entry in array order, otherwise "Msg" is copied. Any exception during parsing is
 * rethrown as AppException.json.
 */
package com.yc.ai.hq.parser;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.net.IParser;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.find.bean.HotStockEntity;
import com.yc.ai.hq.domain.GiftStockEntity;

import java.util.ArrayList;
import java.util.List;

public class GiftStockParser implements IParser<GiftStockEntity> {
	/** LOG TAG */
	private static final String tag = "GiftStockParser";

	@Override
	public RequestResult<GiftStockEntity> parse(String data)
			throws AppException {
		LogUtils.d(tag, "json = " + data);
		RequestResult<GiftStockEntity> result = new RequestResult<GiftStockEntity>();
		GiftStockEntity entity = new GiftStockEntity();
		result.setData(entity);
		List<HotStockEntity> stockList = new ArrayList<HotStockEntity>();
		// The list is attached before parsing, so the entity holds an empty list when the code is
		// not "100".
		entity.setEntityList(stockList);
		result.setResultJson(data);
		try {
			JsonParser parser = new JsonParser();
			JsonElement element;
			element = parser.parse(data);
			JsonObject root = element.getAsJsonObject();
			String code = root.get("code").getAsString();
			// A non-numeric code throws here and is caught by the catch below.
			result.setCode(Integer.parseInt(code));
			if (code.equals("100")) {
				// If a node lacks "catname", "c_id", "fans" or "stockcode", get returns null, and
				// the resulting exception aborts the parse through the catch.
				JsonArray array = root.get("results").getAsJsonArray();
				int len = array.size();
				for (int i = 0; i < len; i++) {
					JsonObject node = array.get(i).getAsJsonObject();
					HotStockEntity stockBean = new HotStockEntity();
					stockBean.setCatName(node.get("catname").getAsString());
					stockBean.setCid(node.get("c_id").getAsInt());
					stockBean.setFans(node.get("fans").getAsInt());
					// isshow is forced to SYSTEM_STOCK for every entry instead of being read from the JSON.
					stockBean.setIsshow(HotStockEntity.SYSTEM_STOCK);
					stockBean.setStockCode(node.get("stockcode").getAsString());
					stockList.add(stockBean);
				}
			} else {
				String msg = root.get("Msg").getAsString();
				result.setMsg(msg);
			}
		} catch (Exception e) {
			throw AppException.json(e);
		}
		return result;
	}
}
