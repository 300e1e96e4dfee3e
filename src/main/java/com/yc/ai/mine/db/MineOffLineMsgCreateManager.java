/*
 * Builds the CREATE TABLE statements for four offline message tables, taking every table and
 * column name from the nested constant classes in Mine_OffLineManager. Each method appends the
 * table name, the id column as an INTEGER autoincrement primary key, and then the other columns
 * typed text null. Columns are separated by commas with none after the last one, and the list
 * closes with a parenthesis. The methods are static and share no state, so they can be called in
 * any order. No IF NOT EXISTS is added, so SQLite rejects a statement whose table already exists.
 */
package com.yc.ai.mine.db;

import com.yc.ai.mine.db.Mine_OffLineManager.Mine_OffLineCommentColumns;
import com.yc.ai.mine.db.Mine_OffLineManager.Mine_OffLineGGColumns;
import com.yc.ai.mine.db.Mine_OffLineManager.Mine_OffLineSystemColumns;
import com.yc.ai.mine.db.Mine_OffLineManager.Mine_OffLineTalkColumns;

public class MineOffLineMsgCreateManager {
	/**
	 * 系统消息离线数据表
	 * 
	 * @return
	 */
	public static final String mine_SystemOffLineMsgTableHelper() {
		// Builds, for example, create table mine_systemMsgTab(_id INTEGER primary key
		// autoincrement,sId text null,sender text null, … ,createtime text null).
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append("create table ");
		sBuilder.append(Mine_OffLineSystemColumns.TableName);
		sBuilder.append("(");
		// id resolves to BaseColumns._ID, which is "_id", so every row gets an automatically
		// assigned integer key.
		sBuilder.append(Mine_OffLineSystemColumns.id);
		sBuilder.append(" INTEGER primary key autoincrement,");
		// The field systemId maps to the column name "sId" and isoff maps to "isOff"; the SQL uses
		// these strings, not the field names.
		sBuilder.append(Mine_OffLineSystemColumns.systemId);
		sBuilder.append(" text null,");
		sBuilder.append(Mine_OffLineSystemColumns.sender);
		sBuilder.append(" text null,");
		sBuilder.append(Mine_OffLineSystemColumns.receiver);
		sBuilder.append(" text null,");
		sBuilder.append(Mine_OffLineSystemColumns.rcvtype);
		sBuilder.append(" text null,");
		sBuilder.append(Mine_OffLineSystemColumns.evtype);
		sBuilder.append(" text null,");
		sBuilder.append(Mine_OffLineSystemColumns.data);
		sBuilder.append(" text null,");
		sBuilder.append(Mine_OffLineSystemColumns.isoff);
		sBuilder.append(" text null,");
		// The last column is appended without a trailing comma; adding a column after it means
		// putting the comma back on this line first.
		sBuilder.append(Mine_OffLineSystemColumns.createTime);
		sBuilder.append(" text null");
		// Mine_OffLineSystemColumns.nums is not part of this statement, so the system table has no
		// nums column.
		sBuilder.append(")");
		return sBuilder.toString();
	}
	/**
	 * 股票池/系统消息离线数据表
	 * 
	 * @return
	 */
	public static final String mine_GGOffLineMsgTableHelper() {
		// Builds create table mine_ggMsgTab(_id INTEGER primary key autoincrement,ggId text
		// null,time text null,userId text null,nums text null,types text null,event text
		// null,title text null).
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append("create table ");
		sBuilder.append(Mine_OffLineGGColumns.TableName);
		sBuilder.append("(");
		sBuilder.append(Mine_OffLineGGColumns.id);
		sBuilder.append(" INTEGER primary key autoincrement,");
		sBuilder.append(Mine_OffLineGGColumns.ggId);
		sBuilder.append(" text null,");
		sBuilder.append(Mine_OffLineGGColumns.ggTime);
		sBuilder.append(" text null,");
		sBuilder.append(Mine_OffLineGGColumns.userId);
		sBuilder.append(" text null,");
		// nums is declared as text like every other non-id column here, so any numeric comparison
		// on it follows SQLite's text rules.
		sBuilder.append(Mine_OffLineGGColumns.nums);
		sBuilder.append(" text null,");
		sBuilder.append(Mine_OffLineGGColumns.type);
		sBuilder.append(" text null,");
		sBuilder.append(Mine_OffLineGGColumns.event);
		sBuilder.append(" text null,");
		sBuilder.append(Mine_OffLineGGColumns.ggTitle);
		sBuilder.append(" text null");
		sBuilder.append(")");
		return sBuilder.toString();
	}
	/**
	 * 讨论圈离线数据表
	 * 
	 * @return
	 */
	public static String mine_tlzOffLineMsgTableHelper() {
		// Builds the mine_talk_tab statement with _id and 19 text columns, one for every other
		// constant in Mine_OffLineTalkColumns, in the order appended here.
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append("create table ");
		sBuilder.append(Mine_OffLineTalkColumns.TableName);
		sBuilder.append("(");
		sBuilder.append(Mine_OffLineTalkColumns.id);
		sBuilder.append(" INTEGER primary key autoincrement,");
		// tId maps to the column "tid", so SQL against this table uses the lowercase name.
		sBuilder.append(Mine_OffLineTalkColumns.tId);
		sBuilder.append(" text null,");
		sBuilder.append(Mine_OffLineTalkColumns.tTitle);
		sBuilder.append(" text null,");
		sBuilder.append(Mine_OffLineTalkColumns.tNums);
		sBuilder.append(" text null,");
		sBuilder.append(Mine_OffLineTalkColumns.tLastTime);
		sBuilder.append(" text null,");
		sBuilder.append(Mine_OffLineTalkColumns.types);
		sBuilder.append(" text null,");
		sBuilder.append(Mine_OffLineTalkColumns.uid);
		sBuilder.append(" text null,");
		sBuilder.append(Mine_OffLineTalkColumns.uname);
		sBuilder.append(" text null,");
		sBuilder.append(Mine_OffLineTalkColumns.qid);
		sBuilder.append(" text null,");
		sBuilder.append(Mine_OffLineTalkColumns.title);
		sBuilder.append(" text null,");
		sBuilder.append(Mine_OffLineTalkColumns.buid);
		sBuilder.append(" text null,");
		sBuilder.append(Mine_OffLineTalkColumns.image);
		sBuilder.append(" text null,");
		sBuilder.append(Mine_OffLineTalkColumns.sender);
		sBuilder.append(" text null,");
		sBuilder.append(Mine_OffLineTalkColumns.receiver);
		sBuilder.append(" text null,");
		sBuilder.append(Mine_OffLineTalkColumns.userId);
		sBuilder.append(" text null,");
		// isCheck maps to the column "checked" and types maps to "type".
		sBuilder.append(Mine_OffLineTalkColumns.isCheck);
		sBuilder.append(" text null,");
		sBuilder.append(Mine_OffLineTalkColumns.msgData);
		sBuilder.append(" text null,");
		sBuilder.append(Mine_OffLineTalkColumns.msgTypes);
		sBuilder.append(" text null,");
		sBuilder.append(Mine_OffLineTalkColumns.msgMark);
		sBuilder.append(" text null,");
		sBuilder.append(Mine_OffLineTalkColumns.createtime);
		sBuilder.append(" text null");
		sBuilder.append(")");
		return sBuilder.toString();
	}
	/**
	 * 评论离线数据表
	 * 
	 * @return
	 */
	public static String mine_commentTableHelper() {
		// Builds the mine_comment_Tab statement with _id and nine text columns; t_nums maps to
		// "nums" and marks to "mark".
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append("create table ");
		sBuilder.append(Mine_OffLineCommentColumns.TableName);
		sBuilder.append("(");
		sBuilder.append(Mine_OffLineCommentColumns.id);
		sBuilder.append(" INTEGER primary key autoincrement,");
		sBuilder.append(Mine_OffLineCommentColumns.t_id);
		sBuilder.append(" text null,");
		sBuilder.append(Mine_OffLineCommentColumns.t_nums);
		sBuilder.append(" text null,");
		sBuilder.append(Mine_OffLineCommentColumns.t_title);
		sBuilder.append(" text null,");
		sBuilder.append(Mine_OffLineCommentColumns.userId);
		sBuilder.append(" text null,");
		sBuilder.append(Mine_OffLineCommentColumns.types);
		sBuilder.append(" text null,");
		sBuilder.append(Mine_OffLineCommentColumns.columnId);
		sBuilder.append(" text null,");
		sBuilder.append(Mine_OffLineCommentColumns.issatisfy);
		sBuilder.append(" text null,");
		sBuilder.append(Mine_OffLineCommentColumns.marks);
		sBuilder.append(" text null,");
		sBuilder.append(Mine_OffLineCommentColumns.createtime);
		sBuilder.append(" text null");
		sBuilder.append(")");
		return sBuilder.toString();
	}
}
