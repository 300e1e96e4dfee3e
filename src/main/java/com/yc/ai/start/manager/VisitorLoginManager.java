/*
 * Sends a visitor's data to three server endpoints and, after the second request succeeds, stores
 * a supplied user list locally as contacts and offline chat messages. One shared instance keeps
 * the Context from init and the list from commitVisitorInfo, so init must run first. This object
 * is its own callback. Each post carries a request id, and onRequestSuccess routes replies by that
 * id, starting saveSuperManList only for a successful second request.
 */
package com.yc.ai.start.manager;

import android.content.Context;
import android.util.Log;

import com.lidroid.xutils.http.RequestParams;
import com.yc.ai.UILApplication;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.bean.URLs;
import com.yc.ai.common.net.CommonParser;
import com.yc.ai.common.net.GenericDataManager;
import com.yc.ai.common.net.IRequestCallback;
import com.yc.ai.common.utils.Utils;
import com.yc.ai.find.bean.HotPointSuperManEntity;
import com.yc.ai.group.db.manager.ContactsTabManager;
import com.yc.ai.group.model.ContactsModel;
import com.yc.ai.group.utils.DateUtil;
import com.yc.ai.mine.bean.TalkOffLineMsgs;
import com.yc.ai.mine.db.manager.TalkOffLineMsgManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 游客登录对象
 * 1、提交股票信息 2、提交大神信息 3、通知后台发送消息
 */
public class VisitorLoginManager implements IRequestCallback {
	private static final String tag = "VisitorLoginManager";
	/**
	 * Request ids passed to post and handed back in the callbacks; onRequestSuccess switches on
	 * them, so each must stay distinct.
	 */
	private static final int REQ_STOCKS = 0;	//提交股票信息
	private static final int REQ_SUPER_MAN = 1;//提交大神信息
	private static final int REQ_MSG = 2; //请求消息
	private Context mCtx;
	private static VisitorLoginManager mInstance;

	/**
	 * Set by commitVisitorInfo and read by the save thread when that thread runs, not when the
	 * request is sent.
	 */
	private List<HotPointSuperManEntity> mDatas;

	private VisitorLoginManager(){

	}

	public void init(Context ctx) {
		mCtx = ctx;

	}

	public static VisitorLoginManager getInstance() {
		if (mInstance == null) {
			mInstance = new VisitorLoginManager();
		}
		return mInstance;
	}

	/**
	 * The list is stored before posting because the save started by the second reply reads it.
	 */
	public void commitVisitorInfo(String stocks,String uids, List<HotPointSuperManEntity> mSuperList) {
		this.mDatas = mSuperList;
		commitStocks(stocks);
		commitSuperMan(uids);
	}


	private void commitStocks(String stocks){
		URLs urLs = new URLs();
		urLs.setUrl("http://api.visitor.example/visitorreg/addGroomstocks");
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		// The body carries only the current uid; the "" + turns the int uid into a string.
		values.add(new BasicNameValuePair("uid", "" + UILApplication.getInstance().getUid()));

		params.addBodyParameter(values);
		urLs.setParams(params);
		GenericDataManager.getInstance().post(mCtx, REQ_STOCKS, urLs, new CommonParser(), this);
	}
	private void commitSuperMan(String uids) {
		URLs urLs = new URLs();
		urLs.setUrl("http://api.visitor.example/visitorreg/addMasterks");
		// The device id is sent as visitorId next to the uid.
		String deviceNumber = Utils.getDiviceID(mCtx);
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("uid", "" + UILApplication.getInstance().getUid()));
		values.add(new BasicNameValuePair("visitorId", deviceNumber));
		params.addBodyParameter(values);
		urLs.setParams(params);
		GenericDataManager.getInstance().post(mCtx, REQ_SUPER_MAN, urLs, new CommonParser(), this);
	}

	/**
	 * Callers choose when to call this; its reply is logged but starts no local work.
	 */
	public void notificationServiceSendMsg() {
		URLs urLs = new URLs();
		urLs.setUrl("http://api.visitor.example/visitorreg/qianyanaide");
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("uid", "" + UILApplication.getInstance().getUid()));
		params.addBodyParameter(values);
		urLs.setParams(params);
		GenericDataManager.getInstance().post(mCtx, REQ_MSG, urLs, new CommonParser(), this);

	}

	@Override
	public void onRequestStart(int requestId) {

	}

	@Override
	public void onRequestSuccess(int requestId, RequestResult<?> result) {
		Log.d(tag,"message = "+result.getResultJson()+",req = "+requestId);
		// Replies that are not OK are dropped without retry, as are errors passed to
		// onRequestError.
		if (result.isOK()) {
			switch (requestId) {
				case REQ_STOCKS:

					break;
				case REQ_SUPER_MAN:
					saveSuperManList();
					break;
				case REQ_MSG:

					break;
			}
		}
	}

	@Override
	public void onRequestError(int requestId, AppException ex) {

	}

	/**
	 * Builds one offline message and one contact per list entry, then saves each list with a
	 * single call. All of this runs on a new thread, so the database work stays off the thread
	 * that delivers the reply. mDatas must be non-null by then, or the loop throws on that thread.
	 * For an entity with c_id 57 and current uid 9, the message gets qid and sender "57" and
	 * receiver and userId "9", and the contact gets id "57".
	 */
	public void saveSuperManList(){
		new Thread(){
			@Override
			public void run() {
				List<TalkOffLineMsgs> taklOffMsgList = new ArrayList<>();
				List<ContactsModel> contactsList = new ArrayList<ContactsModel>();
				TalkOffLineMsgManager msgDB = TalkOffLineMsgManager.getInstace(UILApplication.getInstance());
				ContactsTabManager contactsDB = ContactsTabManager.getInstance(UILApplication.getInstance());
				for (HotPointSuperManEntity entity: mDatas){
					TalkOffLineMsgs model = new TalkOffLineMsgs();
					// The time is read once per entity, so one batch can hold slightly different
					// timestamps.
					String time = DateUtil.getDate();
					model.setCreateTime(time);
					model.setTypes(Integer.toString(2000));
					model.setTitle(entity.getUname());
					model.setQid(Integer.toString(entity.getC_id()));
					model.setSender(Integer.toString(entity.getC_id()));
					model.setReceiver(Integer.toString(UILApplication.getInstance().getUid()));
					model.setUserId(Integer.toString(UILApplication.getInstance().getUid()));
					taklOffMsgList.add(model);

					ContactsModel contactsModel = new ContactsModel();
					contactsModel.setContacts_id(Integer.toString(entity.getC_id()));
					contactsModel.setContacts_username(entity.getUname());
					contactsModel.setContacts_headicon(entity.getImage());
					contactsList.add(contactsModel);
				}
				msgDB.saveTalkMsg(taklOffMsgList,UILApplication.getInstance().getUid());
				contactsDB.save_yc_contacts(contactsList);
				super.run();
			}
		}.start();
	}
}
