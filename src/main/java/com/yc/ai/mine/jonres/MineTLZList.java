/*
 * The user's discussion groups: a code string and one MineTLZListResults per group.
 */
package com.yc.ai.mine.jonres;

import java.util.List;

/**
 * 我的讨论组列表返回结果
 */
public class MineTLZList {

	private String code;
	private List<MineTLZListResults> results;

	public String getCode() {
		return code;
	}

	public List<MineTLZListResults> getResults() {
		return results;
	}
}
