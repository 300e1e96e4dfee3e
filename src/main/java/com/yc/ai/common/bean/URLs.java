/*
 * Carries one request as data: its url plus the parameters it will send, kept both as xUtils
 * RequestParams and as a list of name-value pairs.
 */
package com.yc.ai.common.bean;

import com.lidroid.xutils.http.RequestParams;

import org.apache.http.NameValuePair;

import java.util.List;

/**
 * 一次请求：地址和参数，由各…Params/…Entity的静态方法组好，交给ClientAPI或GenericDataManager发送
 */
public class URLs {

	private String url;
	private RequestParams params;
	/** 参数的原始列表 */
	private List<NameValuePair> paramsList;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public RequestParams getParams() {
		return params;
	}

	public void setParams(RequestParams params) {
		this.params = params;
	}

	public void setParamsList(List<NameValuePair> paramsList) {
		this.paramsList = paramsList;
	}
}
