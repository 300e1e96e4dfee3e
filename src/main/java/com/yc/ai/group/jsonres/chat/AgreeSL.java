/*
 * Push received when the other side accepts a private chat. sender, receiver, data and timestamp
 * are read through getters, and event has none. The nested Data carries the other side's name and
 * uid.
 */
package com.yc.ai.group.jsonres.chat;

import com.yc.ai.group.jsonres.Receiver;

/**
 * 对方同意私聊的推送消息
 */
public class AgreeSL {

	private int sender;
	private Receiver receiver;
	private int event;
	private Data data;
	private int timestamp;

	public int getSender() {
		return sender;
	}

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
	 * 同意私聊的数据：对方的名字和id
	 */
	public static class Data {
		private String name;
		/**
		 * A String here, while EnjoySL.Data holds uid as an int, so comparing the two needs a
		 * conversion.
		 */
		private String uid;

		public String getName() {
			return name;
		}

		public String getUid() {
			return uid;
		}
	}

}
