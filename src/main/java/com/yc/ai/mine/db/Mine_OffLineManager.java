/*
 * Holds the table and column name constants for four offline message tables, one nested class per
 * table, and MineOffLineMsgCreateManager reads them to build its CREATE TABLE statements. In each
 * class, id resolves to BaseColumns._ID, which is "_id". The Java field names and the SQL strings
 * often differ, so code touching these tables has to go through the constants rather than the
 * field names.
 */
package com.yc.ai.mine.db;

import android.provider.BaseColumns;

public class Mine_OffLineManager {
	
	/** 讨论圈离线数据表常量 */
	public static final class Mine_OffLineTalkColumns{
		/**
		 * Table name used by MineOffLineMsgCreateManager.mine_tlzOffLineMsgTableHelper.
		 */
		public static final String TableName = "mine_talk_tab";
		public static final String id = BaseColumns._ID;
		/** 主题ID */
		public static final String tId = "tid";
		/** 主题标题 */
		public static final String tTitle = "tTitle";
		public static final String tNums = "tNums";
		/** 主题时间 */
		public static final String tLastTime = "tLastTime";
		/** 主题类型 */
		public static final String types = "type";
		/** 创建ID */
		public static final String uid = "uid";
		/** 创建名 */
		public static final String uname = "uname";
		public static final String qid = "qid";
		public static final String title = "title";
		public static final String buid = "buid";
		public static final String image = "image";
		public static final String sender = "sender";
		public static final String receiver = "receiver";
		public static final String userId = "userId";
		/**
		 * The column is named "checked", not "isCheck".
		 */
		public static final String isCheck = "checked";
		/** 当前消息数据 */
		public static final String msgData = "msgData";
		/** 消息类型 */
		public static final String msgTypes = "msgTypes";
		public static final String msgMark = "msgMark";
		/**
		 * "createTime" here differs only in case from "createtime" in the other tables; SQLite
		 * matches column names without regard to case.
		 */
		public static final String createtime = "createTime";
	}
	/** 股票池系统消息离线数据表常量 */
	public static final class Mine_OffLineGGColumns{
		/**
		 * ggTime, type and ggTitle map to the columns "time", "types" and "title".
		 */
		public static final String TableName = "mine_ggMsgTab";
		public static final String id = BaseColumns._ID;
		/** 股票ID */
		public static final String ggId = "ggId";
		/** 股票事件更新时间 */
		public static final String ggTime = "time";
		/**
		 * Held as text in the table, as the create statement gives every non-id column type text.
		 */
		public static final String userId = "userId";
		/** 每页条数 */
		public static final String nums = "nums";
		/** 离线处理类型 */
		public static final String type = "types";
		/** 股票事件 */
		public static final String event = "event";
		/** 标题 */
		public static final String ggTitle = "title";
	}
	/** 系统消息离线数据表常量 */
	public static final class Mine_OffLineSystemColumns{
		/**
		 * systemId maps to "sId" and isoff to "isOff".
		 */
		public static final String TableName = "mine_systemMsgTab";
		public static final String id = BaseColumns._ID;
		/** 系统ID */
		public static final String systemId = "sId";
		public static final String sender = "sender";
		public static final String receiver = "receiver";
		public static final String rcvtype = "rcvtype";
		public static final String evtype = "evtype";
		public static final String data = "data";
		public static final String isoff = "isOff";
		public static final String createTime = "createtime";
		/**
		 * Not included by mine_SystemOffLineMsgTableHelper, so no table built there has this
		 * column.
		 */
		public static final String nums = "nums";
	}
	/** 评论离线数据表常量 */
	public static final class Mine_OffLineCommentColumns{
		/**
		 * Mixed-case table name; SQLite matches table names without regard to case.
		 */
		public static final String TableName = "mine_comment_Tab";
		public static final String id = BaseColumns._ID;
		public static final String t_id = "t_id";
		/** 每页条数 */
		public static final String t_nums = "nums";
		public static final String t_title = "t_title";
		public static final String userId = "userId";
		/** 离线处理类型 */
		public static final String types = "types";
		public static final String columnId = "columnId";
		public static final String issatisfy = "issatisfy";
		/**
		 * The column is named "mark", singular, unlike the field.
		 */
		public static final String marks = "mark";
		public static final String createtime = "createtime";
	}
}
