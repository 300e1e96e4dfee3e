/*
 * A live-room administrator's uid and nickname, both readable and settable; the int type can only
 * be set in this class.
 */
package com.yc.ai.mine.jonres;

/**
 * 直播间管理员（主播、助理）
 */
public class Administrator {

	private String uid;
	private String nickname;
	private int type;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setType(int type) {
		this.type = type;
	}
}
