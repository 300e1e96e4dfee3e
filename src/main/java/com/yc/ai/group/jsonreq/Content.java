package com.yc.ai.group.jsonreq;

/**
 * 聊天消息的内容
 */
public class Content {

}
