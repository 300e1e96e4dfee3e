// Stand-in for Umeng social SDK's StatusCode: the codes a share ends with.
package com.umeng.socialize.bean;

public class StatusCode {
	public static final int ST_CODE_SUCCESSED = 200;
	/** The share was not done (no platform client here). */
	public static final int ST_CODE_ERROR_CANCEL = 40000;
}
