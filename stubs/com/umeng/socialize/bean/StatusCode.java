// Stand-in for Umeng social SDK's StatusCode: the code a done share ends with.
package com.umeng.socialize.bean;

public class StatusCode {
	public static final int ST_CODE_SUCCESSED = 200;
}
