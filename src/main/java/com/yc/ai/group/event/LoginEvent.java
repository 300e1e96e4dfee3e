package com.yc.ai.group.event;

/**
 * 登录事件
 */
public enum LoginEvent {
	/*** 初始事件 ***/
	NONE,
	/*** 正在登陆中 ***/
	LOGINING,
	/*** 登陆成功 ***/
	LOGIN_OK,
	/*** 退出登录 ***/
	LOGIN_OUT;
}
