/*
 * Two String keys for notice types, with no other members.
 */
package com.yc.ai.group.model;

/**
 * 动态通知类型
 * 
 */
public class NoticeType {
	public final static String ALL_XZ = "all_xz";
	public final static String ALL_NOTICE = "all_notice";
}
