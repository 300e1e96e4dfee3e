package com.yc.ai.group.hb.gridpasswordview;

/**
 * PasswordView类型
 */
public enum PasswordType {
    /** 数字密码 */
    NUMBER,
    /** 普通文字密码 */
    TEXT,
    /** 可见文字密码 */
    TEXTVISIBLE,
    /** 文字密码（遮盖） */
    TEXTWEB;

}
