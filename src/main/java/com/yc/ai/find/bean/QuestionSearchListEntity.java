/*
 * Holds one page of question search results with its paging counters, and builds the search
 * request. getParams posts the subject keyword, page, page size and the session token pair to the
 * search endpoint. The entities list and the page, pagesize and rows fields are filled through the
 * setters.
 */
package com.yc.ai.find.bean;

import com.lidroid.xutils.http.RequestParams;
import com.yc.ai.UILApplication;
import com.yc.ai.common.bean.Entity;
import com.yc.ai.common.bean.URLs;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 搜索问题列表bean
 */
public class QuestionSearchListEntity extends Entity {
	
	/**
	 * Starts empty rather than null so callers can read or append without a null check.
	 */
	private List<QuestionSearchEntity> entities = new ArrayList<QuestionSearchEntity>();
	
	private int page;
	private int pagesize;
	private int rows;
	
	
	public List<QuestionSearchEntity> getEntities() {
		return entities;
	}

	public void setEntities(List<QuestionSearchEntity> entities) {
		this.entities = entities;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getPagesize() {
		return pagesize;
	}

	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}

	public int getRows() {
		return rows;
	}

	public void setRows(int rows) {
		this.rows = rows;
	}

	/**
	 * @param subject 搜索关键字
	 */
	public static URLs getParams(String subject, int page, int pagesize){
		// The argument pagesize is sent under the key pageSize; numbers become decimal text, e.g.
		// page 1 gives "1".
		URLs urls = new URLs();
		urls.setUrl("http://api.stockapp.example/search/searchAskList");
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("subject", subject));
		values.add(new BasicNameValuePair("page", page + ""));
		values.add(new BasicNameValuePair("pageSize", pagesize + ""));
		values.add(new BasicNameValuePair("tokenMark", UILApplication.getInstance().getTokenMark()));
		values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
		params.addBodyParameter(values);
		urls.setParams(params);
		
		return urls;
	}
}
