package com.yc.ai.group.event;

/**
 * States of the message-server connection, from address request through connect to disconnect.
 */
public enum SocketEvent {
	/*** 初始事件 **/
	NONE,
	/*** 正在请求消息服务器地址 **/
	REQING_MSG_SERVER_ADDRS,
	/*** 请求消息服务器地址失败 **/
	REQ_MSG_SERVER_ADDRS_FAILED,
	/*** 请求消息服务器地址成功 **/
	REQ_MSG_SERVER_ADDRS_SUCCESS,
	/*** 正在连接消息服务器 **/
	CONNECTING_MSG_SERVER,
	/*** 连接消息服务器成功 **/
	CONNECT_MSG_SERVER_SUCCESS,
	/*** 连接消息服务器 失败 **/
	CONNECT_MSG_SERVER_FAILED,
	/***消息服务器断开连接 **/
	MSG_SERVER_DISCONNECTED;
}
