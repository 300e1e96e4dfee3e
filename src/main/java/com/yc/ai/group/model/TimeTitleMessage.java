package com.yc.ai.group.model;

/**
 * 聊天列表中的时间标题行
 */
public class TimeTitleMessage {

}
