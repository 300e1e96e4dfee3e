/*
 * Round-trips a string through UTF-8 bytes, returning "" for null and the input unchanged if the
 * encoding is unsupported.
 */
package com.yc.ai.common.utils;

import java.io.UnsupportedEncodingException;

/**
 * 聊天文字的编码转换
 */
public class ConverChatCharacters {

	/**
	 * 按UTF-8重新编码文字，去掉不能编码的字符
	 */
	public static String toUTF8(String str) {
		if (str == null) {
			return "";
		}
		try {
			return new String(str.getBytes("UTF-8"), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return str;
		}
	}
}
