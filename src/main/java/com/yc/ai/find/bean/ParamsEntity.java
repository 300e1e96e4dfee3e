/*
 * Holds only the keyword, which can be set but not read back.
 */
package com.yc.ai.find.bean;

/**
 * 问答搜索的params参数，转成json后提交
 */
public class ParamsEntity {

	private String keyword;

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
}
