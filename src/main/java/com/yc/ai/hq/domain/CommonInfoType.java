/*
 * Defines the two-state InfoType flag, which the info holder classes default to PROGRESS.
 */
package com.yc.ai.hq.domain;

//公共信息类型
public class CommonInfoType {
    public enum InfoType {
        PROGRESS,
        NORMAL
    }
}
