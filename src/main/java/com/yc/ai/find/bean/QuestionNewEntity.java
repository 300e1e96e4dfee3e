package com.yc.ai.find.bean;

/**
 * 新版问答搜索的一条结果
 */
public class QuestionNewEntity {
}
