/*
 * Wraps a list of expert posts; results has a setter but no getter.
 */
package com.yc.ai.find.bean;

import java.util.List;

/**
 * 达人列表
 */
public class FTSupermanListEntity {

	private List<FTSupermanBean> results;

	public void setResults(List<FTSupermanBean> results) {
		this.results = results;
	}
}
