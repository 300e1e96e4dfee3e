// Stand-in for xUtils 2 RequestCallBack: the outcome of an HttpUtils request, onSuccess or onFailure, called on the
// main looper (onStart and onLoading, which the callers override with nothing, are not called).
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

	public void onStart() {
	}

	public void onLoading(long total, long current, boolean isUploading) {
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);
}
