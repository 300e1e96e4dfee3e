/*
 * Parses a stock's per-share and share capital figures from a JSON data array into one object.
 * Each field is read as a string and converted by Util.convertDouble or Util.convertLong, with 0
 * passed as the fallback.
 */
package com.yc.ai.hq.domain;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yc.ai.hq.common.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GGPKDataInfo {

	public double NAP1; // 每股净资产
	public double EPS1; // 每股收益(最新摊薄)
	public double TOTALSHARE; // 总股本(单位股)
	public double MKTSHARE; // 流通股本(单位股)
	public long REPORTTYPE;  //报告日期(末尾为3/12的月份为季报 6/12为半年报 9/12为3季度 末尾为其他值则为年报) YYYYMMDD	(int)
	public double EPSDILUTEDCUT; //EPS每股收益(扣除)(单位元/股)(double)
	public double NAPSNEWEQUNEWPCONMS; //新会计准则:每股净资产(扣除)(单位元/股) (double)

	public GGPKDataInfo() {

	}

	/**
	 * Returns null when the data array is empty or any JSON read fails. The object is created on
	 * the first element and then reused, so each later element overwrites the fields and the last
	 * element's values are returned.
	 */
	public static GGPKDataInfo parse(String data) {
		GGPKDataInfo ggInfo = null;
		try {
			JSONObject json = NBSJSONObjectInstrumentation.init(data);
			JSONArray jsa = json.getJSONArray("data");
			for (int i = 0; i < jsa.length(); i++) {
				if (ggInfo == null) {
					ggInfo = new GGPKDataInfo();
				}
				JSONObject jo = jsa.getJSONObject(i);
				// stockCode is only a scratch variable that holds each raw field string in turn,
				// whatever the field.
				String stockCode = jo.getString("NAP1");
				ggInfo.NAP1 = Util.convertDouble(stockCode, 0);

				stockCode = jo.getString("EPS1");
				ggInfo.EPS1 = Util.convertDouble(stockCode, 0);

				stockCode = jo.getString("TOTALSHARE");
				ggInfo.TOTALSHARE = Util.convertDouble(stockCode, 0);

				stockCode = jo.getString("MKTSHARE");
				ggInfo.MKTSHARE = Util.convertDouble(stockCode, 0);

                stockCode = jo.getString("REPORTTYPE");
                ggInfo.REPORTTYPE = Util.convertLong(stockCode, 0);

                stockCode = jo.getString("EPSDILUTEDCUT");
                ggInfo.EPSDILUTEDCUT = Util.convertDouble(stockCode, 0);

                stockCode = jo.getString("NAPSNEWEQUNEWPCONMS");
                ggInfo.NAPSNEWEQUNEWPCONMS = Util.convertDouble(stockCode, 0);

            }
		} catch (JSONException e) {
			// JSON errors are swallowed here; null is returned instead of a partly filled
			// object.
			e.printStackTrace();
			ggInfo = null;
		}
		return ggInfo;
	}

}
