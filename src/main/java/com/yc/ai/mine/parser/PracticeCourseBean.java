/*
 * Plain pair of CourseModel values, left and right, exposed through getters and setters.
 */
package com.yc.ai.mine.parser;

import com.yc.ai.mine.bean.CourseModel;

public class PracticeCourseBean {
	private CourseModel left;
	private CourseModel right;
	
	public CourseModel getLeft() {
		return left;
	}
	public void setLeft(CourseModel left) {
		this.left = left;
	}
	public CourseModel getRight() {
		return right;
	}
	public void setRight(CourseModel right) {
		this.right = right;
	}
	
	
}
