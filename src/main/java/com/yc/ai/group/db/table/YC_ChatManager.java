/*
 * Defines the table and column names of the chat database as string constants, grouped in one
 * nested class per table. YCTableCreateManager reads these to build its CREATE TABLE statements,
 * so each value here is the name actually stored in SQLite. In several places the Java field name
 * differs from the column it names, for example contacts_username maps to "contacts_name" and type
 * maps to "types". Queries should therefore go through the constants rather than retyped strings.
 * Each class has a TableName and an "_id" key column.
 */
package com.yc.ai.group.db.table;

public class YC_ChatManager {

	// 群
	public static final class YC_group_roomColumns {
		/**
		 * Changing this value makes newly created databases use another table name, while existing
		 * ones keep the old table.
		 */
		public static final String TableName = "yc_group_room_tab";
		/**
		 * Column for the autoincrement INTEGER primary key; every class here uses the same "_id"
		 * name.
		 */
		public static final String id = "_id";
		public static final String group_address = "group_address"; // 群地址

		public static final String group_classify = "group_classify"; // 群类型1个人群2企业群3部门群

		public static final String group_create_datetime = "group_create_datetime"; // 群创建时间

		public static final String group_icon = "group_icon"; // 群头像

		public static final String group_intro = "group_intro"; // 群介绍

		public static final String group_name = "group_name"; // 群name

		public static final String group_remark = "group_remark"; // 群备注

		public static final String group_serviceId = "group_serviceId"; // 群serviceId

		public static final String group_sort = "group_sort"; // 群排序

		public static final String group_type = "group_type"; // 群管理类型555 678 天天群聊
																// 888

		public static final String group_notice_pic = "group_notice_pic";// 新通知消息

		/**
		 * Field allgad names the column "addgad", so SQL built by hand must use the value, not the
		 * field name.
		 */
		public static final String allgad = "addgad";// 是否屏蔽群 true or false

		/**
		 * Field seeinfo names the column "seeInfo"; SQLite matches column names without regard to
		 * case.
		 */
		public static final String seeinfo = "seeInfo";// 是否可查看群成员

		public static final String userId = "userId"; // 用户id

		public static final String newMsgTip = "newMsgTip"; //有无消息提醒
		
		/**
		 * Maps to "room_id", the same column name the contacts and contacts message tables use for
		 * their room id.
		 */
		public static final String roomId = "room_id"; //该群的id
		
	}

	// 联系人
	public static final class YC_contactsColumns {
		public static final String TableName = "yc_contacts_Tab";
		public static final String id = "_id";
		
		/**
		 * Field contacts_username names the column "contacts_name", and contacts_loginname below
		 * names "contacts_nickName".
		 */
		public static final String contacts_username = "contacts_name";// 用户名
		public static final String contacts_headicon = "contacts_icon";// icon
		public static final String contacts_loginname = "contacts_nickName";// 登录名字
		public static final String contacts_state = "contacts_state";
		public static final String contacts_phonenumber = "contacts_phonenumber";
		public static final String contacts_address = "contacts_address";// 地址
		public static final String contacts_age = "contacts_age";// 年龄
		public static final String contacts_intro = "contacts_intro";// 介绍
		public static final String contacts_level = "contacts_level";// Level
		public static final String contacts_remark = "contacts_remark";// 备注
		public static final String room_id = "room_id";
		public static final String room_name = "room_name";
		public static final String room_icon = "room_icon";
		public static final String contacts_join_time = "contacts_join_time";// 加入时间
		public static final String contacts_type = "contacts_type";// 类型 123
/*
		1是联系人2是群聊3是群成员4是讨论组
*/
		public static final String room_manager_type = "room_manager_type";
		public static final String contacts_serviceId = "contacts_serviceId";
		/**
		 * GroupSaveContactsMsg fills the model's contacts id from the server's c_id, written as a
		 * decimal string because the column is text.
		 */
		public static final String contacts_id = "contacts_id";// 用户登录名
		public static final String apply_status = "apply_status";// 群组申请状态
		public static final String apply_time = "apply_time";// 申请时间
		public static final String isgad = "isgad";// 是否屏蔽群
		public static final String istiren = "istiren";// tojudge=1不可以查看是否可以踢人
		public static final String receiver_news = "receiver_news";// 接收消息通知
		public static final String pinyin = "pinyin";// 拼音
		/**
		 * Field contats_localIcon names the column "contacts_localIcon".
		 */
		public static final String contats_localIcon = "contacts_localIcon"; // 本地头像url
		/**
		 * Field isFriens names the column "isFriends", the same name YC_SLMsgColumns.isFriends
		 * uses in its own table.
		 */
		public static final String isFriens = "isFriends";// 是否是好友
		public static final String contacts_sex = "contacts_sex";// 性别
	}

	// 联系人消息
	public static final class YC_contactsMessageColumns {
		
		public static final String TableName = "yc_contactsMessage_tab";
		public static final String id = "_id";
		//发送者登录名
		public static final String msg_from = "msg_from";
		//发送者头像
		public static final String msg_from_icon = "msg_from_icon";
		public static final String msg_isRead = "msg_isRead";
		public static final String msg_source = "msg_source";
		public static final String msg_time = "msg_time";
		public static final String msg_to = "msg_to";
		public static final String msg_to_icon = "msg_to_icon";
		public static final String msg_to_name = "msg_to_name";
		public static final String msg_type = "msg_type";
		public static final String msg_content = "msg_content";
		// 本地地址
		public static final String localUrl = "localUrl";
		public static final String room_id = "room_id";
	}

	// 聊天消息
	public static final class YC_MsgColumns {
		public static final String TableName = "yc_msg_tab";
		public static final String id = "_id";
		/**
		 * Most values carry a "msg_" prefix the field names lack; roomIcon, roomId, roomName,
		 * senderIcon and tid have no prefix.
		 */
		public static final String data = "msg_data"; // 数据
		public static final String event = "msg_event"; // 消息标志
		public static final String localUrl = "msg_localUrl"; // 本地地址
		public static final String nums = "msg_nums"; // 消息数量
		public static final String receiverId = "msg_receiverId"; // 消息接受者id
		public static final String receiverName = "msg_receiverName"; // 消息接受者名称
		public static final String receiverType = "msg_receiverType"; // 类型
		public static final String roomIcon = "roomIcon";
		public static final String roomId = "roomId";
		public static final String roomName = "roomName";
		public static final String senderIcon = "senderIcon";
		public static final String senderId = "msg_senderId";
		public static final String senderName = "msg_senderName";
		public static final String time = "msg_time";
		public static final String tid = "tid";
		/**
		 * Field type names the column "types".
		 */
		public static final String type = "types";
	}

	// 私聊
	public static final class YC_QFMsgColumns {
		
		public static final String TableName = "yc_qf_tab";
		public static final String id = "_id";
		// 消息体
		public static final String data = "msg_data";
		//消息类型
		public static final String event = "msg_event";
		//时间
		public static final String time = "msg_time";
		//发送者登录名
		public static final String senderId = "senderId";
		//发送者名字
		public static final String senderName = "senderName";
		/**
		 * Fields recevierId and recevierName name the columns "receiverId" and "receiverName";
		 * recevierNum below names "receiverNum".
		 */
		public static final String recevierId = "receiverId";
		public static final String recevierName = "receiverName";
		// 本地地址
		public static final String localUrl = "msg_localUrl";
		//发送者头像
		public static final String senderIcon = "senderIcon";
		public static final String roomIcon = "roomIcon";
		// 数量
		public static final String nums = "msg_nums";
		/**
		 * Field type names the column "types", as in YC_MsgColumns.
		 */
		public static final String type = "types";
		public static final String receiverType = "msg_receiverType";
		//receiver的数量
		public static final String recevierNum = "receiverNum";
		//chatId
		public static final String tid = "tid";
	}

	// 私聊首页
	public static final class YC_SLMsgColumns {
		public static final String TableName = "yc_sl_tab";
		public static final String id = "_id";
		public static final String senderId = "senderId";
		/**
		 * Field uid names the column "mineId".
		 */
		public static final String uid = "mineId";
		public static final String isSource = "isSource";
		public static final String isFriends = "isFriends";
	}

	// 前言助手
	public static final class QianyanHelperColumns {

		public static final String TableName = "yc_qianyan_helper";
		public static final String id = "_id";
		/**
		 * Field uid names the column "userId".
		 */
		public static final String uid = "userId";
	}

	// 消息提示
	public static final class MsgTipColumns {

		public static final String TableName = "yc_msgTip_helper";
		public static final String id = "_id";
		public static final String mineId = "mineId";
		/**
		 * Field uid names "userId" here as well, separate from the mineId column above.
		 */
		public static final String uid = "userId";
		public static final String tip_type = "tip_type";
		public static final String type = "type";
		public static final String groupId = "groupId";
	}

	
}
