/*
 * Question-list response read only for its code string.
 */
package com.yc.ai.mine.jonres;

/**
 * 我的提问列表返回结果
 */
public class Mine_TW {

	private String code;

	public String getCode() {
		return code;
	}
}
