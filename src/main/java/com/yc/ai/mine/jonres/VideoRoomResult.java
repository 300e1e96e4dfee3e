/*
 * Models the reply for a live room: the anchor, the RTMP play addresses, admins, notices, online
 * count, room settings, favourite flag and share address. The nested Anchor holds the anchor's
 * stream address, user id, video hash and nickname. Each field is plain state, filled through its
 * setter or by a mapper, and none is checked or derived here.
 */
package com.yc.ai.mine.jonres;

import java.util.List;

/**
 * 直播间信息（video/getRoomInfo）：主播和播放地址、管理员、公告、在线人数、房间设置、是否收藏、分享地址
 */
public class VideoRoomResult {

	/** 主播 **/
	private Anchor mac;
	/** rtmp播放地址 **/
	private List<String> rtmpAddressList;
	/** 管理员 **/
	private List<Administrator> admin;
	/** 公告 **/
	private List<Broadcast> borad;
	/** 在线人数 **/
	private int num;
	/** 房间设置 **/
	private RoomInfo info;
	/** 是否收藏：0未收藏，1已收藏 **/
	private int isfav;
	/** 分享地址 **/
	private String shareurl;

	public Anchor getMac() {
		return mac;
	}

	public void setMac(Anchor mac) {
		this.mac = mac;
	}

	/**
	 * Stores the caller's list reference itself, so later changes to that list also show up in
	 * this object.
	 */
	public void setRtmpAddressList(List<String> rtmpAddressList) {
		this.rtmpAddressList = rtmpAddressList;
	}

	public List<Administrator> getAdmin() {
		return admin;
	}

	public void setAdmin(List<Administrator> admin) {
		this.admin = admin;
	}

	public List<Broadcast> getBorad() {
		return borad;
	}

	public void setBorad(List<Broadcast> borad) {
		this.borad = borad;
	}

	public int getNum() {
		return num;
	}

	/**
	 * An int count; a room whose count was never set reads 0.
	 */
	public void setNum(int num) {
		this.num = num;
	}

	public RoomInfo getInfo() {
		return info;
	}

	public void setInfo(RoomInfo info) {
		this.info = info;
	}

	public int getIsfav() {
		return isfav;
	}

	/**
	 * Any int is stored as given; only 0 and 1 carry the meaning noted on the field.
	 */
	public void setIsfav(int isfav) {
		this.isfav = isfav;
	}

	public String getShareurl() {
		return shareurl;
	}

	public void setShareurl(String shareurl) {
		this.shareurl = shareurl;
	}

	/**
	 * 主播：播放地址、用户id、视频hash、昵称
	 */
	public static class Anchor {

		/**
		 * The anchor's own play address, kept apart from the RTMP address list in the outer class.
		 */
		private String src;
		private String uid;
		private String hash;
		private String nickname;

		public String getSrc() {
			return src;
		}

		public void setSrc(String src) {
			this.src = src;
		}

		/**
		 * Returns the anchor id as a String, whereas the chat classes keep uid as an int, so
		 * comparing the two needs a conversion.
		 */
		public String getUid() {
			return uid;
		}

		public void setUid(String uid) {
			this.uid = uid;
		}

		public void setHash(String hash) {
			this.hash = hash;
		}

		public String getNickname() {
			return nickname;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}
	}
}
