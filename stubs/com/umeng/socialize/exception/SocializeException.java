// Stand-in for Umeng social SDK's SocializeException: why an authorization was not done.
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public SocializeException(String msg) {
		super(msg);
	}
}
