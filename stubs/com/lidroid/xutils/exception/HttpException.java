// Stand-in for xUtils 2 HttpException: the failure handed to RequestCallBack.onFailure (status code or cause).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
	private static final long serialVersionUID = 1L;

	private int exceptionCode;

	public HttpException() {
	}

	public HttpException(Throwable throwable) {
		super(throwable);
	}

	public HttpException(int exceptionCode, String detailMessage) {
		super(detailMessage);
		this.exceptionCode = exceptionCode;
	}

	/** The HTTP status code, or 0 when the request failed before an answer. */
	public int getExceptionCode() {
		return exceptionCode;
	}
}
