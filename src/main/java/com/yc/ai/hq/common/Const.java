/*
 * Holds quote constants; ShareStock builds a share link by putting the stock code and user id into
 * a template.
 */
package com.yc.ai.hq.common;

/**
 * 行情常量
 */
public class Const {

	/**
	 * 分享股票
	 */
	public static class ShareStock {
		private static final String SHARE_URL = "http://stockapp.example/share/stock?code=[CODE]&uid=[UID]";

		/**
		 * 分享的链接，例如 code 600000.SH 得到 http://stockapp.example/share/stock?code=600000.SH&uid=...
		 */
		public static String getShareContent(String code, String uid) {
			// The values are inserted as given, with no URL encoding. A null code or uid makes
			// String.replace throw NullPointerException.
			return SHARE_URL.replace("[CODE]", code).replace("[UID]", uid);
		}
	}
}
