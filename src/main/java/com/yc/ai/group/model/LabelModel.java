package com.yc.ai.group.model;

/**
 * Both the label and its friend count are kept as strings; num must be parsed before any
 * arithmetic.
 */
public class LabelModel {
	private String lable;// 所属标签
	private String num;// 标签下的好友列表数量
	
	public String getLable() {
		return lable;
	}

	public void setLable(String lable) {
		this.lable = lable;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}
	
}
