/*
 * Builds the create statement for the numbered quote cache tables, each holding code, data and
 * date text columns.
 */
package com.yc.ai.hq.db;

/**
 * 行情数据缓存表，hq_data_cache_1 到 hq_data_cache_8 各存一类数据
 */
public class HQDBDataCacheManager {
	public static final String CREATE_TABLE_NAME = "hq_data_cache_";

	public static String genCreateTableSQL(int index) {
		// The index is appended to the prefix, so 3 gives hq_data_cache_3. IF NOT EXISTS makes
		// repeated calls harmless.
		String sql = "create table IF NOT EXISTS " + CREATE_TABLE_NAME + index + "(" +
				" _id INTEGER primary key autoincrement," +
				"code text null, " +
				"data text null, " +
				"date text null" +
				")";
		return sql;
	}
}
