/*
 * Carries two lists of image path strings. Neither list is initialised, so each getter returns
 * null until its setter has been called.
 */
package com.yc.ai.topic.entity;

import java.util.List;

public class ImageListEntity {
	
	List<String> selectedDataList;//临时图片path
	List<String> selectedBigPathList;//真实图片path
	public List<String> getSelectedDataList() {
		return selectedDataList;
	}
	public void setSelectedDataList(List<String> selectedDataList) {
		this.selectedDataList = selectedDataList;
	}
	public List<String> getSelectedBigPathList() {
		return selectedBigPathList;
	}
	public void setSelectedBigPathList(List<String> selectedBigPathList) {
		this.selectedBigPathList = selectedBigPathList;
	}

}
