package com.yc.ai.mine.model;

/**
 * 讨论组消息列表中的一条
 */
public class MineTLZMsgModels {

}
