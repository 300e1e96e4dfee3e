/*
 * Write-only holder for the four password-reset fields; every field is a String with only a
 * setter, so unset fields stay null.
 */
package com.yc.ai.start.bean;

/**
 * 找回密码的请求参数(JSON)：手机号、验证码、新密码和确认密码
 */
public class LoginReqParamEntity {
	private String mobile;
	private String code;
	private String newpsword;
	private String confirmPsword;

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setNewpsword(String newpsword) {
		this.newpsword = newpsword;
	}

	public void setConfirmPsword(String confirmPsword) {
		this.confirmPsword = confirmPsword;
	}
}
