/*
 * Holds one tool entry that MyToolsListEntity.parse fills from the keys c_id, tool_title,
 * tool_img, tool_url, score_id and is_used.
 */
package com.yc.ai.find.bean;

import com.yc.ai.common.bean.Entity;

public class MyToolsEntity extends Entity {

	private int cid;
	private String toolTitle;
	private String toolImage;
	private String toolUrl;
	/**
	 * Filled from the response key "score_id".
	 */
	private int scroreId;
	// 会员是否使用了该工具（1使用，2没使用）
	private int isUsed;
	
	public int getCid() {
		return cid;
	}
	public void setCid(int cid) {
		this.cid = cid;
	}
	public String getToolTitle() {
		return toolTitle;
	}
	public void setToolTitle(String toolTitle) {
		this.toolTitle = toolTitle;
	}
	public String getToolImage() {
		return toolImage;
	}
	public void setToolImage(String toolImage) {
		this.toolImage = toolImage;
	}
	public String getToolUrl() {
		return toolUrl;
	}
	public void setToolUrl(String toolUrl) {
		this.toolUrl = toolUrl;
	}
	public int getScroreId() {
		return scroreId;
	}
	public void setScroreId(int scroreId) {
		this.scroreId = scroreId;
	}
	public int getIsUsed() {
		return isUsed;
	}
	public void setIsUsed(int isUsed) {
		this.isUsed = isUsed;
	}
}
