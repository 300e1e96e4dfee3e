/*
 * Describes one channel-chat event. It records the event kind (news, history or advanced), a time
 * string, a flag for a batch of the user's own messages, and the received ZBJRecvMsg list. It also
 * carries the user's own ids and the sender's nickname, sender id, receiver id and message text.
 * Each field has a plain accessor pair.
 */
package com.yc.ai.mine.bean;

import com.yc.ai.mine.jonres.zbjchat.ZBJRecvMsg;

import java.util.List;

/**频道相关聊天数据Model**/
public class ZBJChatModel {
	
	/**  event  新消息：news 历史消息：history 高级消息：advanced **/
	private String event;
	/**毫秒的时间**/
	private String times;
	/**多条发送消息**/
	private boolean isMineMsgs;
	
	/**
	 * Because the boolean field is named isMineMsgs, its accessors are isMineMsgs and setMineMsgs
	 * rather than getIsMineMsgs.
	 */
	public boolean isMineMsgs() {
		return isMineMsgs;
	}

	public void setMineMsgs(boolean isMineMsgs) {
		this.isMineMsgs = isMineMsgs;
	}

	public String getTimes() {
		return times;
	}

	public void setTimes(String times) {
		this.times = times;
	}

	public String getEvent() {
		return event;
	}

	public void setEvent(String event) {
		this.event = event;
	}

	/**接收聊天消息集合**/
	private List<ZBJRecvMsg> recvMsgs;
	
	/**
	 * recvMsgs is never initialised here, so it stays null until setRecvMsgs is called.
	 */
	public List<ZBJRecvMsg> getRecvMsgs() {
		return recvMsgs;
	}

	public void setRecvMsgs(List<ZBJRecvMsg> recvMsgs) {
		this.recvMsgs = recvMsgs;
	}

	/**我的用户id**/
	private String mine_tuid;
	
	public String getMine_tuid() {
		return mine_tuid;
	}

	public void setMine_tuid(String mine_tuid) {
		this.mine_tuid = mine_tuid;
	}

	/**
	 * mine_uid's accessors come before the field itself is declared, which Java allows.
	 */
	public String getMine_uid() {
		return mine_uid;
	}

	public void setMine_uid(String mine_uid) {
		this.mine_uid = mine_uid;
	}

	/**我的用户id**/
	private String mine_uid;
	
	/**发消息者用户昵称**/
	private String nickname;
	
	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/**发消息者用户id**/
	private String tuid;
	
	/**收消息者用户id**/
	private String uid;
	
	/**消息内容**/
	private String msg;

	/**
	 * tuid is the sender's id and uid the receiver's, both kept as strings.
	 */
	public String getTuid() {
		return tuid;
	}

	public void setTuid(String tuid) {
		this.tuid = tuid;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
	
}
