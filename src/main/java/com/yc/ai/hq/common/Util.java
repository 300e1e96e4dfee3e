/*
 * Shared helpers for the quote screens: number formatting with units, lenient parsing, stock code
 * checks, screen sizes, and turning static quote data or pushed K data into HQ records. Both
 * converters pad dates to 14 digits and set the has_ flags of each field they fill, and the JSON
 * parser reads its numbers through convertDouble and convertLong, so bad fields become 0 instead
 * of failing the whole parse.
 */
package com.yc.ai.hq.common;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.yc.ai.hq.domain.HQEntity;

import component.yc.ai.hq.domain.HQ;
import component.yc.ai.hq.domain.KDATA;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 行情公用方法：数值格式化、代码判断、静态行情数据解析
 */
public class Util {
	private static final String tag = "Util";

	/**
	 * 保留两位小数，例如 10.5 显示为 "10.50"
	 */
	public static String getTwoBitDouble(double value) {
		// NaN and infinity are mapped to "0.00"; DecimalFormat would print them as symbols.
		if (Double.isNaN(value) || Double.isInfinite(value)) {
			return "0.00";
		}
		DecimalFormat format = new DecimalFormat("0.00");
		return format.format(value);
	}

	/**
	 * 按大小加单位显示：亿、万，不足一万显示整数，例如 123456789 显示为 "1.23亿"
	 */
	public static String getShowStringByValue(double value) {
		// The thresholds use the absolute value, so negatives get units too: -20000 gives
		// "-2.00万". Values below ten thousand are cut toward zero, so 9999.9 gives "9999" and -5.7
		// gives "-5".
		double abs = Math.abs(value);
		if (abs >= 100000000d) {
			return getTwoBitDouble(value / 100000000d) + "亿";
		} else if (abs >= 10000d) {
			return getTwoBitDouble(value / 10000d) + "万";
		}
		return String.valueOf((long) value);
	}

	/**
	 * 字符串转double，空或格式不对时返回默认值
	 */
	public static double convertDouble(String value, double defValue) {
		if (TextUtils.isEmpty(value)) {
			return defValue;
		}
		try {
			return Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			return defValue;
		}
	}

	/**
	 * 字符串转long，空或格式不对时返回默认值
	 */
	public static long convertLong(String value, long defValue) {
		if (TextUtils.isEmpty(value)) {
			return defValue;
		}
		try {
			return Long.parseLong(value.trim());
		} catch (NumberFormatException e) {
			return defValue;
		}
	}

	/**
	 * 是否为指数：沪市000开头、深市399开头，例如 "000001.SH" 为上证指数，"000001.SZ" 为个股
	 */
	public static boolean isZSStock(String code) {
		if (TextUtils.isEmpty(code)) {
			return false;
		}
		int pos = code.indexOf(".");
		if (pos < 0) {
			return false;
		}
		String num = code.substring(0, pos);
		// The market suffix is upper-cased, so "sh" also counts. Codes without a dot and markets
		// other than SH and SZ are never indexes.
		String market = code.substring(pos + 1).toUpperCase();
		if (market.equals("SH")) {
			return num.startsWith("000");
		} else if (market.equals("SZ")) {
			return num.startsWith("399");
		}
		return false;
	}

	/**
	 * 取代码的数字部分，例如 "600000.SH" 得到 600000，无法解析时为0
	 */
	public static int stockCodeParse(String code) {
		if (TextUtils.isEmpty(code)) {
			return 0;
		}
		int pos = code.indexOf(".");
		String num = pos >= 0 ? code.substring(0, pos) : code;
		try {
			// Leading zeros are lost, so "000001.SZ" gives 1. Codes whose digits exceed the int
			// range give 0.
			return Integer.parseInt(num);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * 逐笔时间 yyyyMMddHHmmss 显示为 HH:mm，其余原样返回
	 */
	public static String getDateFormat(String date) {
		if (TextUtils.isEmpty(date)) {
			return "";
		}
		// Characters 8 to 11 are the hour and minute, so a value ending in "093000" gives "09:30".
		// Strings of 12 or 13 characters are also cut this way.
		if (date.length() >= 12) {
			return date.substring(8, 10) + ":" + date.substring(10, 12);
		}
		return date;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * 状态栏高度，取不到时为0
	 */
	public static int getStatusHeight(Activity activity) {
		// Looks the dimension up by name in the system "android" package; 0 means it was not
		// found.
		int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resId > 0) {
			return activity.getResources().getDimensionPixelSize(resId);
		}
		return 0;
	}

	/**
	 * 解析分时、K线的静态数据。每条 "d" 为：日期,开,高,低,收,量,额,昨收,均价,复权因子，
	 * 日期为 yyyyMMdd 或 yyyyMMddHHmmss。出错时返回null
	 */
	public static HQEntity<HQ> getStaticTSEntityFromJSON(String code, String json) {
		HQEntity<HQ> entity = new HQEntity<HQ>();
		try {
			JSONObject obj = new JSONObject(json);
			JSONArray array = obj.getJSONArray("data");
			for (int i = 0; i < array.length(); i++) {
				// A record needs at least 9 fields; shorter ones are skipped without error. The
				// tenth field, the adjustment factor, is never read.
				String[] d = array.getJSONObject(i).getString("d").split(",");
				if (d.length < 9) {
					continue;
				}
				HQ hq = new HQ();
				hq.code = code;
				String date = d[0];
				// 日K等只有日期的补齐时分秒，分钟线才带时间
				hq.isMinKLine = date.length() > 8 && !date.endsWith("000000");
				// Appends zeros to 14 characters, so an 8-digit date gains "000000". Longer
				// strings are kept as they are.
				while (date.length() < 14) {
					date = date + "0";
				}
				hq.update_time = date;
				hq.has_update_time = true;
				hq.open = convertDouble(d[1], 0);
				hq.high = convertDouble(d[2], 0);
				hq.low = convertDouble(d[3], 0);
				hq.last = convertDouble(d[4], 0);
				hq.vol = convertLong(d[5], 0);
				// Static bars carry one volume, so it is used both as the total and as the current
				// volume.
				hq.curvol = hq.vol;
				hq.amt = convertDouble(d[6], 0);
				hq.preclose = convertDouble(d[7], 0);
				hq.avg = convertDouble(d[8], 0);
				hq.has_open = true;
				hq.has_high = true;
				hq.has_low = true;
				hq.has_last = true;
				hq.has_vol = true;
				hq.has_curvol = true;
				hq.has_amt = true;
				hq.has_preclose = true;
				entity.put(hq);
			}
		} catch (JSONException e) {
			Log.d(tag, "json = " + json);
			// Only JSON errors give null. When every record is skipped, the result is an empty
			// entity, not null.
			return null;
		}
		return entity;
	}

	/**
	 * 推送的K数据转成图表使用的HQ，周期1到5为分钟线
	 */
	public static HQ genHQByKData(KDATA data) {
		HQ hq = new HQ();
		hq.code = data.code;
		// A null date becomes fourteen zeros after the padding below.
		String date = data.date == null ? "" : data.date;
		while (date.length() < 14) {
			date = date + "0";
		}
		hq.update_time = date;
		hq.has_update_time = true;
		hq.open = data.open;
		hq.high = data.high;
		hq.low = data.low;
		hq.last = data.close;
		hq.preclose = data.preclose;
		hq.vol = data.vol;
		hq.curvol = data.vol;
		hq.amt = data.amt;
		hq.avg = data.avg;
		hq.has_open = true;
		hq.has_high = true;
		hq.has_low = true;
		hq.has_last = true;
		hq.has_preclose = true;
		hq.has_vol = true;
		hq.has_curvol = true;
		hq.has_amt = true;
		// Time units 1 to 5 count as minute lines; any other value is treated as daily or longer.
		hq.isMinKLine = data.timeunit >= 1 && data.timeunit <= 5;
		return hq;
	}
}
