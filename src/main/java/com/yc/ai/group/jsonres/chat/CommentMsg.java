/*
 * Comment push that holds sender, receiver, event and timestamp, each read through a getter, and a
 * nested Data describing the comment. The article id, column id, title, author uid, creation time,
 * type and satisfaction flag are all getter-only, so the object is read-only once filled. Both
 * timestamp and createtime are plain ints.
 */
package com.yc.ai.group.jsonres.chat;

import com.yc.ai.group.jsonres.Receiver;

/**
 * 评论推送消息
 */
public class CommentMsg {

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

	public int getEvent() {
		return event;
	}

	public Data getData() {
		return data;
	}

	public int getTimestamp() {
		return timestamp;
	}

	/**
	 * 评论的数据
	 */
	public static class Data {
		private int columnId;// 栏目id
		private int createtime;// 评论创建时间
		private int issatisfy;
		private int tid;// 文章id
		private String title;// 文章标题
		private int type;
		private int uid;// 发表id

		public int getColumnId() {
			return columnId;
		}

		public int getCreatetime() {
			return createtime;
		}

		public int getIssatisfy() {
			return issatisfy;
		}

		public int getTid() {
			return tid;
		}

		public String getTitle() {
			return title;
		}

		public int getType() {
			return type;
		}

		public int getUid() {
			return uid;
		}
	}

}
