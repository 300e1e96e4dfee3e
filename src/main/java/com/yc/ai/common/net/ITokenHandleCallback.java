/*
 * Called by GenericDataManager when a response reports an invalid token, before the relogin
 * dialog.
 */
package com.yc.ai.common.net;

public interface ITokenHandleCallback
{
	void onTokenInvalidHandle();
}
