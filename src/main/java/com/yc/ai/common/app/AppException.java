/*
 * Wraps a caught exception with a category and turns it into a user-facing message. The four
 * static factories pick the category; getErrorMessage maps it to text, and makeToast shows that
 * text.
 */
package com.yc.ai.common.app;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 应用程序异常类：用于捕获异常和提示错误信息
 */
public class AppException extends Exception {

	private static final long serialVersionUID = 1L;

	/** 定义异常类型 */
	private final static byte TYPE_NETWORK = 0x01;
	private final static byte TYPE_HTTP_ERROR = 0x02;
	private final static byte TYPE_JSON = 0x03;
	private final static byte TYPE_RUN = 0x04;

	private byte type;

	/**
	 * Private, so instances come only from the factories below, each of which fixes the category.
	 */
	private AppException(byte type, Exception excp) {
		super(excp);
		this.type = type;
	}

	/**
	 * 给用户看的错误信息；无网络时为原异常的提示（如“网络连接已断开”）
	 */
	public String getErrorMessage() {
		switch (type) {
		case TYPE_NETWORK:
			// Network errors show the cause's own message when it has one; a null cause or an
			// empty message falls back to the generic text.
			String msg = getCause() != null ? getCause().getMessage() : null;
			return TextUtils.isEmpty(msg) ? "网络连接失败，请检查网络设置" : msg;
		case TYPE_HTTP_ERROR:
			return "网络异常，请稍后重试";
		case TYPE_JSON:
			return "数据解析异常";
		// TYPE_RUN and any other value share this message.
		default:
			return "应用程序运行时异常";
		}
	}

	/**
	 * 提示友好的错误信息
	 */
	public void makeToast(Context ctx) {
		// A null context shows nothing.
		if (ctx != null) {
			Toast.makeText(ctx, getErrorMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	public static AppException network(Exception e) {
		return new AppException(TYPE_NETWORK, e);
	}

	public static AppException http(Exception e) {
		return new AppException(TYPE_HTTP_ERROR, e);
	}

	public static AppException json(Exception e) {
		return new AppException(TYPE_JSON, e);
	}

	public static AppException run(Exception e) {
		return new AppException(TYPE_RUN, e);
	}
}
