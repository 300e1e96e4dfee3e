/*
 * Parsed course list response: code, message and the CourseModel entries of one requested page.
 */
package com.yc.ai.mine.bean;

import java.util.List;

/**
 * 实战课程列表返回的json
 */
public class CourseListEntity {

	private String code;
	private String Msg;
	/** 课程 **/
	private List<CourseModel> list;

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return Msg;
	}

	/**
	 * May be null when the response has no list; CourseListFragment treats null like an empty
	 * page.
	 */
	public List<CourseModel> getList() {
		return list;
	}
}
