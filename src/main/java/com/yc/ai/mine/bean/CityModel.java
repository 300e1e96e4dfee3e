/*
 * Plain holder for a city's name and its pinyin spelling, each with a getter and setter.
 */
package com.yc.ai.mine.bean;

/**
 * 城市（城市名和拼音）
 */
public class CityModel {

	private String name;
	private String pinyin;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}
}
