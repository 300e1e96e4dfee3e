/*
 * Holds one tool entry's icon resource id, title, detail text and URL, all set once through the
 * constructor.
 */
package com.yc.ai.hq.domain;

public class ToolTitleInfo {
	public int Imageid;     // 图标资源ID 
	public String Title;	// 标题
	public String Detail;	// 详情
	public String URL;
	public ToolTitleInfo(int id, String ttl, String des, String url) {
		Imageid = id;
		Title   = ttl;
		Detail  = des;
		URL     = url;
	}
}
