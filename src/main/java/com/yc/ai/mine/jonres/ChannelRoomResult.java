package com.yc.ai.mine.jonres;

import java.util.List;

/**
 * Response wrapper for recommended rooms. Field names follow the JSON keys, including the
 * capitalised Msg.
 */
public class ChannelRoomResult {
	private String defaultimg;
	private String code;
	/**
	 * Capitalised to match the response key. The accessors are named getMsg and setMsg.
	 */
	private String Msg;
	private String imgext;
	/**
	 * This stays null when the response has no list. Callers must check before iterating.
	 */
	private List<RecommendRoom> list;
	/**
	 * @return the imgext
	 */
	public String getImgext() {
		return imgext;
	}
	/**
	 * @param imgext the imgext to set
	 */
	public void setImgext(String imgext) {
		this.imgext = imgext;
	}
	/**
	 * @return the defaultimg
	 */
	public String getDefaultimg() {
		return defaultimg;
	}
	/**
	 * @param defaultimg the defaultimg to set
	 */
	public void setDefaultimg(String defaultimg) {
		this.defaultimg = defaultimg;
	}
	/**
	 * @return the code
	 */
	public String getCode() {
		return code;
	}
	/**
	 * @param code the code to set
	 */
	public void setCode(String code) {
		this.code = code;
	}
	/**
	 * @return the msg
	 */
	public String getMsg() {
		return Msg;
	}
	/**
	 * @param msg the msg to set
	 */
	public void setMsg(String msg) {
		this.Msg = msg;
	}
	/**
	 * @return the list
	 */
	public List<RecommendRoom> getList() {
		return list;
	}
	/**
	 * @param list the list to set
	 */
	public void setList(List<RecommendRoom> list) {
		this.list = list;
	}

}
