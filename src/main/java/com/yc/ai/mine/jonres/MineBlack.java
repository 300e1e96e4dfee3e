/*
 * Blacklist response: a code string plus one MineBlackListResult per blocked user.
 */
package com.yc.ai.mine.jonres;

import java.util.List;

/**
 * 黑名单列表返回结果
 */
public class MineBlack {

	private String code;
	private List<MineBlackListResult> results;

	public String getCode() {
		return code;
	}

	public List<MineBlackListResult> getResults() {
		return results;
	}
}
