/*
 * Gets a request's lifecycle from GenericDataManager: start, then success or error, keyed by the
 * caller's requestId.
 */
package com.yc.ai.common.net;

import com.yc.ai.common.app.AppException;
import com.yc.ai.common.bean.RequestResult;

public interface IRequestCallback
{
	void onRequestStart(int requestId);

	void onRequestSuccess(int requestId, RequestResult<?> requestResult);

	void onRequestError(int requestId, AppException e);
}
