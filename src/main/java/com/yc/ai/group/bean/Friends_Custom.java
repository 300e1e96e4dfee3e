/*
 * Holds a name and an icon resource id, each with a getter.
 */
package com.yc.ai.group.bean;

/**
 * 好友自定义项
 */
public class Friends_Custom {

	private String name;
	private int resource; // 图标

	public String getName() {
		return name;
	}

	public int getResource() {
		return resource;
	}

}
