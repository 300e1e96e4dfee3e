/*
 * Holds a single name value, written through setName.
 */
package com.yc.ai.common.sortlistview;

/**
 * 按拼音排序的一项：名称
 */
public class SortModel {

	private String name;

	public void setName(String name) {
		this.name = name;
	}
}
