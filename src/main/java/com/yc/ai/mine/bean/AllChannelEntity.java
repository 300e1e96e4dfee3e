/*
 * Models the reply listing every channel. It holds a result code and message, image extension and
 * default-image values, and one ChannelEntity per channel, each with a count, hash, avatar, room
 * name and description. The list starts as an empty ArrayList, so getList returns null only after
 * setList(null).
 */
package com.yc.ai.mine.bean;

import java.util.ArrayList;
import java.util.List;

/**获取所有的频道和用户聊天  返回的json
 * list:所有的频道
 */
public class AllChannelEntity {
	
	private String imgext;
	private String defaultimg;
	private String code;
	/**
	 * The capitalised name Msg is kept as-is and is reached through setMsg and getMsg.
	 */
	private String Msg;
	/**
	 * 所有的频道
	 */
	private List<ChannelEntity> list = new ArrayList<ChannelEntity>();

	public String getImgext() {
		return imgext;
	}

	public void setImgext(String imgext) {
		this.imgext = imgext;
	}

	public String getDefaultimg() {
		return defaultimg;
	}

	public void setDefaultimg(String defaultimg) {
		this.defaultimg = defaultimg;
	}

	public void setList(List<ChannelEntity> list) {
		this.list = list;
	}

	public List<ChannelEntity> getList() {
		return list;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	public void setMsg(String Msg) {
		this.Msg = Msg;
	}

	public String getMsg() {
		return Msg;
	}



	/**
	 * ChannelEntity is a non-static inner class, so every instance belongs to an enclosing
	 * AllChannelEntity and cannot be created without one.
	 */
	public class ChannelEntity {

		private String c_sum;
		private String c_hash;
		private String c_avatar;
		private String c_chatroom_name;
		private String c_description;
		
		public String getC_description() {
			return c_description;
		}
		public void setC_description(String c_description) {
			this.c_description = c_description;
		}

		public String getC_sum() {
			return c_sum;
		}
		public void setC_sum(String c_sum) {
			this.c_sum = c_sum;
		}
		public String getC_avatar() {
			return c_avatar;
		}
		public void setC_avatar(String c_avatar) {
			this.c_avatar = c_avatar;
		}
		public void setC_hash(String c_hash) {
			this.c_hash = c_hash;
		}
		public String getC_hash() {
			return c_hash;
		}
		public void setC_chatroom_name(String c_chatroom_name) {
			this.c_chatroom_name = c_chatroom_name;
		}
		public String getC_chatroom_name() {
			return c_chatroom_name;
		}
	}
}
