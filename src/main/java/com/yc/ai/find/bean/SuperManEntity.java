/*
 * Represents one expert entry (id, name, avatar, follow state and gz_count) and sends the request
 * that follows that expert. addMaster builds the request with getParams and posts it through
 * ClientAPI, together with the caller's Handler and arg, naming SuperManEntity as the response
 * type. parse reads only the result code and message of such a response into a plain Entity.
 */
package com.yc.ai.find.bean;

import android.os.Handler;

import com.lidroid.xutils.http.RequestParams;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yc.ai.UILApplication;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.app.ClientAPI;
import com.yc.ai.common.bean.Entity;
import com.yc.ai.common.bean.URLs;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 高手详情
 */
public class SuperManEntity extends Entity {
	
	//id
	private int cid;
	//名字
	private String uname;
	//头像
	private String image;
	//状态值
	private int is_att;
	//未关注状态
	public static final int CANCLE_ATT = 0;
	//已关注状态
	public static final int ADD_ATT = 1;
	/**
	 * Filled from the gz_count field of each item when SuperManListEntity.parse reads the expert
	 * list.
	 */
	private int gz_count;

	public int getCid() {
		return cid;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public int getIs_att() {
		return is_att;
	}

	public void setIs_att(int is_att) {
		this.is_att = is_att;
	}

	public int getGz_count() {
		return gz_count;
	}

	public void setGz_count(int gz_count) {
		this.gz_count = gz_count;
	}


	/**
	 * 高手关注传递的参数
	 * @param uid 自己的uid
	 * @param masterUid 要关注选股的uid
	 */
	public static URLs getParams(int uid, int masterUid){
		// Posts to an HTTPS endpoint, unlike the list builders; masterUid is sent under the key
		// buid, and uid under uid.
		URLs urls = new URLs();
		urls.setUrl("https://api.stockapp.example/find/att_master");
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("uid", uid + ""));
		values.add(new BasicNameValuePair("buid", masterUid + ""));
		values.add(new BasicNameValuePair("tokenMark", UILApplication.getInstance().getTokenMark()));
		values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
		params.addBodyParameter(values);
		urls.setParams(params);
		return urls;
	}
	
	//增加选股关注
	public void addMaster(int uid, int masterUid, int arg, Handler handler){
		// The request is rebuilt on each call, so current tokens are used; handler and arg are
		// passed unchanged to ClientAPI.post.
		URLs urls = getParams(uid, masterUid);
		ClientAPI.post(urls, handler, arg, SuperManEntity.class);
	}
	
	/**
	 * Returns a base Entity, not a SuperManEntity, carrying only the status. Code "100" maps to
	 * SUCCEED_RESULT_CODE; any other code must be numeric text and requires a Msg field. JSON
	 * errors become AppException.
	 */
	public static Entity parse(String json) throws AppException{
		Entity entity = new Entity();
		
		try {
			JSONObject object =NBSJSONObjectInstrumentation.init(json);
			String resultCode = object.getString("code");
			if(resultCode.equals("100")){
				entity.setResultCode(SUCCEED_RESULT_CODE);
			}else{
				entity.setResultCode(Integer.parseInt(resultCode));
				String resultMsg = object.getString("Msg");
				entity.setResultMsg(resultMsg);
			}
		} catch (JSONException e) {
			throw AppException.json(e);
		}
		
		return entity;
	}
}
