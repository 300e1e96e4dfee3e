/*
 * Groups integer codes for login operation kinds and registration kinds in two nested holder
 * classes.
 */
package com.yc.ai.start.manager;

/**
 * 登录相关的类
 *
 */
public class LoginConst {
	public static class LoginOperType{
		public static final int LONGIN_OPER_TYPE_GO = 1;
		public static final int LONGIN_OPER_TYPE_REG = 2;
		public static final int LONGIN_OPER_TYPE_THIRD = 3;
	}
	
	/**
	 * These fields are not final, so any caller can reassign them at runtime.
	 */
	public static class RegType{
		public static int REG_TYPE_CONVERT_USER = 1;
		public static int REG_TYPE_REAL_USER = 2;
		public static int REG_TYPE_THIRT_USER =3;
	}
}
