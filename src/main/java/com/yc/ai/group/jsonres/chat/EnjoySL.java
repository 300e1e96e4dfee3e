/*
 * Push received for a private-chat request. Only receiver, data and timestamp have getters, while
 * sender and event have none. The nested Data holds a name and the applicant's uid.
 */
package com.yc.ai.group.jsonres.chat;

import com.yc.ai.group.jsonres.Receiver;

/**
 * 申请私聊的推送消息
 */
public class EnjoySL {

	private int sender;
	private Receiver receiver;
	private int event;
	private Data data;
	private int timestamp;

	public Receiver getReceiver() {
		return receiver;
	}

	public Data getData() {
		return data;
	}

	public int getTimestamp() {
		return timestamp;
	}

	/**
	 * 申请私聊的数据：验证消息和申请人id
	 */
	public static class Data {
		private String name;
		/**
		 * An int here, unlike the String uid in AgreeSL.Data.
		 */
		private int uid;

		public String getName() {
			return name;
		}

		public int getUid() {
			return uid;
		}
	}

}
