/*
 * Builds a URL for one trading day's tick data and parses the reply into TickEntity rows plus the
 * paging fields count and islast. getParams fills the URL template with the user id from the
 * application singleton and the caller's code, size, count and index. parse always marks the
 * result as succeeded before reading, because it reads no result code from the reply.
 */
package com.yc.ai.hq.domain;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yc.ai.UILApplication;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.bean.Entity;
import com.yc.ai.common.bean.URLs;
import com.yc.ai.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TickListEntity extends Entity {

	private static final String tag = TickListEntity.class.getSimpleName();
	private int count;
	private int islast;
	private List<TickEntity> entityList = new ArrayList<TickEntity>();
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public int getIslast() {
		return islast;
	}

	public void setIslast(int islast) {
		this.islast = islast;
	}

	public List<TickEntity> getEntityList() {
		return entityList;
	}

	public void setEntityList(List<TickEntity> entityList) {
		this.entityList = entityList;
	}

	public static URLs getParams(String code, int size,int count, int index) {
		URLs urls = new URLs();
		// Each placeholder is swapped by plain text replacement with no URL encoding, so a code
		// containing reserved characters goes out unescaped. A null code throws
		// NullPointerException from String.replace.
		String url = "http://hq.m.stockapp.example/hqstatic/getTrdDayTickData?cid=[CID]&devicetype=android&code=[CODE_DEFINE]&size=[SIZE]&count=[COUNT]&index=[INDEX]"
				.replace("[CID]", ""+UILApplication.getInstance().getUid())
				.replace("[CODE_DEFINE]", code)
				.replace("[SIZE]", size+"")
				.replace("[COUNT]", count+"")
				.replace("[INDEX]", index+"");
		urls.setUrl(url);
		return urls;
	}

	public static TickListEntity parse(String json) throws AppException {
		TickListEntity entity = new TickListEntity();
		entity.setResultCode(SUCCEED_RESULT_CODE);
		List<TickEntity> entitys = entity.getEntityList();
		LogUtils.d(tag,"json = "+json);
		try {
			JSONObject obj = NBSJSONObjectInstrumentation.init(json);
			int count = obj.getInt("count");
			entity.setCount(count);
			int islast = obj.getInt("islast");
			entity.setIslast(islast);
			JSONArray array = obj.getJSONArray("data");
			for (int i = 0; i < array.length(); i++) {
				TickEntity te = new TickEntity();
				JSONObject jsonObj = array.getJSONObject(i);
				// "d" holds date,price,vol,amt separated by commas
				String strData = jsonObj.getString("d");
				// Example: a "d" of "09:30,12.5,300,3750" yields date "09:30", price 12.5, volume
				// 300 and amount 3750.0. Fewer than four fields throw
				// ArrayIndexOutOfBoundsException and bad numbers throw NumberFormatException;
				// neither is caught here.
				String[] subData = strData.split(",");
				te.setDate(subData[0]);
				te.setPrice(Double.parseDouble(subData[1]));
				te.setVol(Long.parseLong(subData[2]));
				te.setAmt(Double.parseDouble(subData[3]));
				entitys.add(te);
			}
		} catch (JSONException e) {
			throw AppException.json(e);
		}
		return entity;
	}
	
}
