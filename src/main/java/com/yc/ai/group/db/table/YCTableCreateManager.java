/*
 * Builds the SQLite CREATE TABLE statements for the chat database, with one static method per
 * table, each returning the SQL as a string. Every table name and column name comes from the
 * matching nested class in YC_ChatManager, so those constants and these statements must stay in
 * step. Each table gets an "_id" INTEGER primary key with autoincrement, and every other column is
 * declared as nullable text, so numbers such as ids and flags are stored as strings. The methods
 * share no state and can be called in any order.
 */
package com.yc.ai.group.db.table;

import android.util.Log;

public class YCTableCreateManager {

	/**
	 * Log tag, the simple class name "YCTableCreateManager".
	 */
	private static String TAG = YCTableCreateManager.class.getSimpleName();

	// 用户列表
	public static String yc_contactsTableHelper() {
		// Columns are joined in the order listed. Each fragment except the last ends in a comma,
		// and the last one closes the list with ")", so a new column must go before contacts_sex,
		// or the comma and parenthesis must move with it. Every column name in one table must be
		// distinct, or SQLite rejects the statement.
		final String createContactsTabSQL = "create table "
				+ YC_ChatManager.YC_contactsColumns.TableName + "( "
				+ YC_ChatManager.YC_contactsColumns.id
				+ " INTEGER primary key autoincrement," // 主键
				+ YC_ChatManager.YC_contactsColumns.contacts_username + " text null, "// 昵称
				+ YC_ChatManager.YC_contactsColumns.contacts_headicon + " text null, "// 头像Url
				+ YC_ChatManager.YC_contactsColumns.contacts_loginname + " text null, " // 登录名
				+ YC_ChatManager.YC_contactsColumns.contacts_state + " text null, " // 状态
				+ YC_ChatManager.YC_contactsColumns.contacts_phonenumber + " text null, " // 电话号码
				+ YC_ChatManager.YC_contactsColumns.contacts_address + " text null, " // 地址
				+ YC_ChatManager.YC_contactsColumns.contacts_age + " text null, " // 年龄
				+ YC_ChatManager.YC_contactsColumns.contacts_intro + " text null, " // 介绍
				+ YC_ChatManager.YC_contactsColumns.contacts_level + " text null, " // level
				+ YC_ChatManager.YC_contactsColumns.contacts_remark + " text null, " // 备注
				+ YC_ChatManager.YC_contactsColumns.room_id + " text null, " // 房间id
				+ YC_ChatManager.YC_contactsColumns.room_name + " text null, " // 房间名称
				+ YC_ChatManager.YC_contactsColumns.room_icon + " text null, " // 房间头像
				+ YC_ChatManager.YC_contactsColumns.contacts_join_time + " text null,"// 加入时间
				+ YC_ChatManager.YC_contactsColumns.contacts_type + " text null, " 	// 类型
				+ YC_ChatManager.YC_contactsColumns.room_manager_type + " text null, "// 群管理类型
				+ YC_ChatManager.YC_contactsColumns.contacts_serviceId + " text null, "
				+ YC_ChatManager.YC_contactsColumns.contacts_id + " text null, "
				+ YC_ChatManager.YC_contactsColumns.apply_status + " text null, "// 状态：是否需要同意
				+ YC_ChatManager.YC_contactsColumns.apply_time + " text null, "// 请求时间
				+ YC_ChatManager.YC_contactsColumns.isgad + " text null, "// 是否屏蔽群
				+ YC_ChatManager.YC_contactsColumns.istiren + " text null, " // 是否设置踢人
				+ YC_ChatManager.YC_contactsColumns.receiver_news + " text null, " // 是否接收到消息
				+ YC_ChatManager.YC_contactsColumns.pinyin + " text null, " // 拼音
				+ YC_ChatManager.YC_contactsColumns.contats_localIcon + " text null, " // 本地头像
				+ YC_ChatManager.YC_contactsColumns.isFriens + " text null, "// 是否是好友
				+ YC_ChatManager.YC_contactsColumns.contacts_sex + " text null" + ")";// 性别 用来判断是否是个人
		// Logs the whole statement at error level under TAG every time the method is called.
		Log.e(TAG, createContactsTabSQL);
		// The statement is a plain "create table" without "if not exists", so SQLite rejects it
		// where the table already exists. It suits only a database that lacks this table.
		return createContactsTabSQL;
	}

	// 群聊
	public static String yc_Group_Room_tab() {
		// The leading space before "create" does not matter to SQLite. A changed column here
		// reaches only databases created after the change, because existing tables keep the
		// columns they were built with.
		final String creatGroupTabSQL = " create table "
				+ YC_ChatManager.YC_group_roomColumns.TableName + "("
				+ YC_ChatManager.YC_group_roomColumns.id
				+ " INTEGER primary key autoincrement, "
				+ YC_ChatManager.YC_group_roomColumns.group_address
				+ " text null ,"
				+ YC_ChatManager.YC_group_roomColumns.group_classify
				+ " text null, "
				+ YC_ChatManager.YC_group_roomColumns.group_create_datetime
				+ " text null, " + YC_ChatManager.YC_group_roomColumns.group_icon
				+ " text null, " + YC_ChatManager.YC_group_roomColumns.group_intro
				+ " text null, " + YC_ChatManager.YC_group_roomColumns.group_name
				+ " text null, " + YC_ChatManager.YC_group_roomColumns.group_remark
				+ " text null, "
				+ YC_ChatManager.YC_group_roomColumns.group_serviceId
				+ " text null, " + YC_ChatManager.YC_group_roomColumns.group_sort
				+ " text null, " + YC_ChatManager.YC_group_roomColumns.group_type
				+ " text null, "
				+ YC_ChatManager.YC_group_roomColumns.group_notice_pic
				+ " text null, " + YC_ChatManager.YC_group_roomColumns.allgad
				+ " text null, " + YC_ChatManager.YC_group_roomColumns.seeinfo
				+ " text null, " + YC_ChatManager.YC_group_roomColumns.userId
				+ " text null, " + YC_ChatManager.YC_group_roomColumns.newMsgTip
				+ " text null, " + YC_ChatManager.YC_group_roomColumns.roomId
				+ " text null)";
		// Unlike the contacts and contacts message methods, this one does not log its SQL.
		return creatGroupTabSQL;
	}

	// 联系人消息
	public static String yc_contactsMessageTab() {
		// The result starts as "create table yc_contactsMessage_tab(_id INTEGER primary key
		// autoincrement, msg_from text null, ..." and ends with "room_id text null)".
		final String createContactsMessageTabSQL = "create table "
				+ YC_ChatManager.YC_contactsMessageColumns.TableName + "("
				+ YC_ChatManager.YC_contactsMessageColumns.id
				+ " INTEGER primary key autoincrement, "

				+ YC_ChatManager.YC_contactsMessageColumns.msg_from
				+ " text null, "
				+ YC_ChatManager.YC_contactsMessageColumns.msg_from_icon
				+ " text null, " + YC_ChatManager.YC_contactsMessageColumns.msg_isRead
				+ " text null, " + YC_ChatManager.YC_contactsMessageColumns.msg_source
				+ " text null, " + YC_ChatManager.YC_contactsMessageColumns.msg_time
				+ " text null, " + YC_ChatManager.YC_contactsMessageColumns.msg_to
				+ " text null, "
				+ YC_ChatManager.YC_contactsMessageColumns.msg_to_icon
				+ " text null, "
				+ YC_ChatManager.YC_contactsMessageColumns.msg_to_name
				+ " text null, " + YC_ChatManager.YC_contactsMessageColumns.msg_type
				+ " text null, " + YC_ChatManager.YC_contactsMessageColumns.msg_content
				+ " text null, " + YC_ChatManager.YC_contactsMessageColumns.localUrl
				+ " text null, " + YC_ChatManager.YC_contactsMessageColumns.room_id
				+ " text null)";
		// Logged at error level like the contacts statement, so the full SQL appears in the log on
		// each call.
		Log.e(TAG, createContactsMessageTabSQL);
		return createContactsMessageTabSQL;
	}

	// 群聊天消息
	public static String yc_Msg_tab() {
		// The type column is stored as "types" and time as "msg_time", the same names the private
		// chat table uses.
		final String creatMsgTabSQL = " create table "
				+ YC_ChatManager.YC_MsgColumns.TableName + "("
				+ YC_ChatManager.YC_MsgColumns.id
				+ " INTEGER primary key autoincrement, "
				+ YC_ChatManager.YC_MsgColumns.data + " text null, "
				+ YC_ChatManager.YC_MsgColumns.event + " text null, "
				+ YC_ChatManager.YC_MsgColumns.localUrl + " text null, "
				+ YC_ChatManager.YC_MsgColumns.nums + " text null, "
				+ YC_ChatManager.YC_MsgColumns.receiverId + " text null, "
				+ YC_ChatManager.YC_MsgColumns.receiverName + " text null, "
				+ YC_ChatManager.YC_MsgColumns.receiverType + " text null, "
				+ YC_ChatManager.YC_MsgColumns.roomIcon + " text null, "
				+ YC_ChatManager.YC_MsgColumns.roomId + " text null, "
				+ YC_ChatManager.YC_MsgColumns.roomName + " text null, "
				+ YC_ChatManager.YC_MsgColumns.senderIcon + " text null, "
				+ YC_ChatManager.YC_MsgColumns.senderId + " text null, "
				+ YC_ChatManager.YC_MsgColumns.senderName + " text null, "
				+ YC_ChatManager.YC_MsgColumns.time + " text null, "
				+ YC_ChatManager.YC_MsgColumns.tid + " text null, "
				+ YC_ChatManager.YC_MsgColumns.type + " text null" + " )";
		return creatMsgTabSQL;
	}

	// 私聊
	public static String yc_qfMsg_tab() {
		// Shares several column names with yc_msg_tab, such as msg_data, msg_event and tid. It
		// uses receiverId and receiverName where that table uses msg_receiverId and
		// msg_receiverName, and it adds receiverNum, so code reading rows must use this class's
		// own constants.
		final String creatMsgTabSQL = "create table "
				+ YC_ChatManager.YC_QFMsgColumns.TableName + "("
				+ YC_ChatManager.YC_QFMsgColumns.id
				+ " INTEGER primary key autoincrement, "
				+ YC_ChatManager.YC_QFMsgColumns.data + " text null, "
				+ YC_ChatManager.YC_QFMsgColumns.event + " text null, "
				+ YC_ChatManager.YC_QFMsgColumns.time + " text null, "
				+ YC_ChatManager.YC_QFMsgColumns.senderId + " text null, "
				+ YC_ChatManager.YC_QFMsgColumns.senderName + " text null, "
				+ YC_ChatManager.YC_QFMsgColumns.recevierId + " text null, "
				+ YC_ChatManager.YC_QFMsgColumns.recevierName + " text null, "
				+ YC_ChatManager.YC_QFMsgColumns.localUrl + " text null, "
				+ YC_ChatManager.YC_QFMsgColumns.senderIcon + " text null, "
				+ YC_ChatManager.YC_QFMsgColumns.roomIcon + " text null, "
				+ YC_ChatManager.YC_QFMsgColumns.nums + " text null, "
				+ YC_ChatManager.YC_QFMsgColumns.type + " text null, "
				+ YC_ChatManager.YC_QFMsgColumns.receiverType + " text null, "
				+ YC_ChatManager.YC_QFMsgColumns.recevierNum + " text null, "
				+ YC_ChatManager.YC_QFMsgColumns.tid + " text null" + " )";
		return creatMsgTabSQL;
	}

	// 私聊主页
	public static String yc_slMsg_tab() {
		// The uid constant puts the current user's id in a column named "mineId", next to
		// senderId.
		final String creatSLMsgTabSQL = "create table "
				+ YC_ChatManager.YC_SLMsgColumns.TableName + "("
				+ YC_ChatManager.YC_SLMsgColumns.id
				+ " INTEGER primary key autoincrement, "
				+ YC_ChatManager.YC_SLMsgColumns.uid + " text null, "
				+ YC_ChatManager.YC_SLMsgColumns.senderId + " text null, "
				+ YC_ChatManager.YC_SLMsgColumns.isSource + " text null, "
				+ YC_ChatManager.YC_SLMsgColumns.isFriends + " text null" + " )";
		return creatSLMsgTabSQL;
	}

	// 前言table
	public static String yc_qianyanHelper_tab() {
		// Traced through, this yields "create table yc_qianyan_helper(_id INTEGER primary key
		// autoincrement, userId text null )", a table with one data column.
		final String creatqianYanTabSQL = "create table "
				+ YC_ChatManager.QianyanHelperColumns.TableName + "("
				+ YC_ChatManager.QianyanHelperColumns.id
				+ " INTEGER primary key autoincrement, "
				+ YC_ChatManager.QianyanHelperColumns.uid + " text null" + " )";
		return creatqianYanTabSQL;
	}

	// 消息提示
	public static String yc_msgTip_tab() {
		// Holds both a "mineId" and a "userId" column, the second coming from the uid constant,
		// plus tip_type, type and groupId, all as text.
		final String creatMsgTipSQL = "create table "
				+ YC_ChatManager.MsgTipColumns.TableName + "("
				+ YC_ChatManager.MsgTipColumns.id
				+ " INTEGER primary key autoincrement, "
				+ YC_ChatManager.MsgTipColumns.mineId + " text null, "
				+ YC_ChatManager.MsgTipColumns.uid + " text null, "
				+ YC_ChatManager.MsgTipColumns.tip_type + " text null, "
				+ YC_ChatManager.MsgTipColumns.type + " text null, "
				+ YC_ChatManager.MsgTipColumns.groupId + " text null" + " )";
		return creatMsgTipSQL;
	}

}
