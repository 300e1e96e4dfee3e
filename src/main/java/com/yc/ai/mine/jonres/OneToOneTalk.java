/*
 * Mutable holder for one offline private-chat summary: sender and receiver ids, a name and image,
 * unread count, time, event type and data.
 */
package com.yc.ai.mine.jonres;

/**
 * 离线私聊消息
 */
public class OneToOneTalk {

	/**
	 * sender and receiver are ints here, while TalkOffLineMsgs stores them as Strings, so copying
	 * between the two needs conversion.
	 */
	private int sender;
	private int receiver;
	private String uname;
	private String image;
	private int nums;
	/**
	 * createtime is an int, like the createtime fields of Accept and CommentResult.
	 */
	private int createtime;
	private String evtype;
	private String data;

	public int getSender() {
		return sender;
	}

	public void setSender(int sender) {
		this.sender = sender;
	}

	public int getReceiver() {
		return receiver;
	}

	public void setReceiver(int receiver) {
		this.receiver = receiver;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public int getNums() {
		return nums;
	}

	public void setNums(int nums) {
		this.nums = nums;
	}

	public int getCreatetime() {
		return createtime;
	}

	public void setCreatetime(int createtime) {
		this.createtime = createtime;
	}

	public String getEvtype() {
		return evtype;
	}

	public void setEvtype(String evtype) {
		this.evtype = evtype;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
