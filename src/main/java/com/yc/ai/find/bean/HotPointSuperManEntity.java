/*
 * Describes a popular user: name, avatar, id, follower count, follow flag and a list of chosen
 * stocks as code and name pairs. getStockListString turns those stock names into one short display
 * string.
 */
package com.yc.ai.find.bean;

import com.yc.ai.common.bean.Entity;

import java.util.List;

public class HotPointSuperManEntity extends Entity{

	private String uname;
	private String image;
	private int c_id;
	private int attnum;//关注
	private int is_att;//是否关注
	private List<StockKeyValue> optionalstock;//自选股

	public int getC_id() {
		return c_id;
	}

	public void setC_id(int c_id) {
		this.c_id = c_id;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public List<StockKeyValue> getOptionalstock() {
		return optionalstock;
	}

	public void setOptionalstock(List<StockKeyValue> optionalstock) {
		this.optionalstock = optionalstock;
	}

	public int getIs_att() {
		return is_att;
	}

	public void setIs_att(int is_att) {
		this.is_att = is_att;
	}

	public int getAttnum() {
		return attnum;
	}

	public void setAttnum(int attnum) {
		this.attnum = attnum;
	}

	/**
	 * A bare pair with public fields and no accessors.
	 */
	public static class StockKeyValue {
		public String stockCode;
		public String stockName;
	}

	/**
	 * Joins names with "、" and stops at the fifth: pos runs 0 to 3 for the first four names, and
	 * at pos 4 the trailing separator is cut and "..." added. Names A to F give "A、B、C、D..."; A
	 * and B give "A、B" after the final strip; an empty list gives "".
	 */
	public String getStockListString() {
		String result = "";
		int pos = 0;
		for (StockKeyValue kv : optionalstock) {
			if (pos > 3) {
				result = result.substring(0, result.length() - 1);
				result = result + "...";
				break;
			} else {
				result = result + kv.stockName + "、";
			}
			pos++;
		}
		// 去掉末尾多余的分隔符
		if (result.endsWith("、")) {
			result = result.substring(0, result.length() - 1);
		}
		return result;
	}
}
