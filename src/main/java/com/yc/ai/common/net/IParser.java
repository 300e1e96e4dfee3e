/*
 * Turns a raw response body into a RequestResult, or throws AppException.
 */
package com.yc.ai.common.net;

import com.yc.ai.common.app.AppException;
import com.yc.ai.common.bean.RequestResult;

public interface IParser<T>
{
	RequestResult<T> parse(String content) throws AppException;
}
