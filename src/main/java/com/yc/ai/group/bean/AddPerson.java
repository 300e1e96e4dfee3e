package com.yc.ai.group.bean;

/**
 * 添加的成员
 */
public class AddPerson {

}
