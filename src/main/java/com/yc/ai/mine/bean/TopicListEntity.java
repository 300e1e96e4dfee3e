/*
 * Holds one page of a user's topics together with paging numbers, and builds the two form requests
 * used for them. getParams asks for a page of topics. deleteTopicURLs removes one topic by its
 * c_id and type. Both requests append tokenMark and token read from UILApplication at call time,
 * so the current login must already be stored there.
 */
package com.yc.ai.mine.bean;

import com.lidroid.xutils.http.RequestParams;
import com.yc.ai.UILApplication;
import com.yc.ai.common.bean.Entity;
import com.yc.ai.common.bean.URLs;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TopicListEntity extends Entity {
	
	//话题的集合
	private List<TopicEntity> mTopicList = new ArrayList<TopicEntity>();
	//第几页
	private int page;
	//每页展示多少个
	private int pageSize;
	//总共多少页
	private int rows;
	
	/**
	 * The topic list starts empty, so it is null only if setmTopicList is given null.
	 */
	public List<TopicEntity> getmTopicList() {
		return mTopicList;
	}
	public void setmTopicList(List<TopicEntity> mTopicList) {
		this.mTopicList = mTopicList;
	}
	public int getPage() {
		return page;
	}
	public void setPage(int page) {
		this.page = page;
	}
	public int getPageSize() {
		return pageSize;
	}
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	public int getRows() {
		return rows;
	}
	public void setRows(int rows) {
		this.rows = rows;
	}

	/**
	 * The form fields are page, pageSize, uid, tokenMark and token. The numbers are turned into
	 * decimal strings, for example page 2 becomes "2".
	 */
	public static URLs getParams(String uid,int page,int pagesize){
		URLs urls = new URLs();
		urls.setUrl("http://api.example/newusercenter/myTopic");
		RequestParams params=new RequestParams();
		List<NameValuePair> values=new ArrayList<NameValuePair>();
		
		values.add(new BasicNameValuePair("page",""+page));
		values.add(new BasicNameValuePair("pageSize",""+pagesize));
		values.add(new BasicNameValuePair("uid",uid));
		
		// tokenMark is concatenated onto "", so any value type becomes its string form.
		values.add(new BasicNameValuePair("tokenMark",""+UILApplication.getInstance().getTokenMark()));
		values.add(new BasicNameValuePair("token",UILApplication.getInstance().getToken()));
		params.addBodyParameter(values);
		urls.setParams(params);
		return urls;
	}
	
	//删除话题
	public static URLs deleteTopicURLs(String uid,String cid,int type){
		// type is sent as its decimal string, and the token pair is appended last, the same way as
		// in getParams.
		URLs urls = new URLs();
		urls.setUrl("http://api.example/usercenter/delMyTopic");
		RequestParams params=new RequestParams();
		List<NameValuePair> values=new ArrayList<NameValuePair>();
		
		values.add(new BasicNameValuePair("uid",uid));
		values.add(new BasicNameValuePair("c_id",cid));
		values.add(new BasicNameValuePair("type",Integer.toString(type)));
		values.add(new BasicNameValuePair("tokenMark",""+UILApplication.getInstance().getTokenMark()));
		values.add(new BasicNameValuePair("token",UILApplication.getInstance().getToken()));
		
		
		params.addBodyParameter(values);
		urls.setParams(params);
		return urls;
	}
}
