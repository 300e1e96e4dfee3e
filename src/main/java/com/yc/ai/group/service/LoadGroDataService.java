/*
 * Driven by a "mark" extra: "open" fetches the room info and the member list for a room id and
 * stores both in the local database, and "close" sets isClose and closes any response streams kept
 * from earlier loads. Each member is saved in a loop that checks isClose on every row. When the
 * loaded member list lacks the current uid, the room's local data is deleted and REMOVE_GROUP_MSG
 * is posted on EventBus. The qid field is set per intent and read by saveDB and saveForDB.
 */
package com.yc.ai.group.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;
import com.yc.ai.UILApplication;
import com.yc.ai.common.app.EventBusTagConstant;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.group.db.manager.ContactsTabManager;
import com.yc.ai.group.db.manager.GroupRoomManager;
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.group.jsonres.GroupNumber;
import com.yc.ai.group.jsonres.GroupNumbersMsg;
import com.yc.ai.group.jsonres.TLZListResult;
import com.yc.ai.group.jsonres.TLZMsgs;
import com.yc.ai.group.model.ContactsModel;
import com.yc.ai.group.model.Group_Room_Model;
import com.yc.ai.mine.db.manager.TalkOffLineMsgManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.simple.eventbus.EventBus;

public class LoadGroDataService extends IntentService{
	protected static final String tag = "LoadGroDataService";
	
	private GroupRoomManager manager;
	private boolean isRemove = false;
	private String qid;
	private boolean isClose;
	public static SendCloseThisPage thisPage;
	/**
	 * Kept as fields so that a later "close" intent can close the streams.
	 */
	private ResponseStream loadDataStream = null;
	private ResponseStream tlzNumberStream = null;

	public LoadGroDataService() {
		super(tag);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String str_qid = intent.getStringExtra("str_qid");
		String mark = intent.getStringExtra("mark");
		// Stored because saveDB and saveForDB read the room id from this field, not from a
		// parameter.
		this.qid = str_qid;
		LogUtils.d(tag, "mark = " + mark);
		// An empty or unrecognized mark does nothing.
		if(!TextUtils.isEmpty(mark)){
			if(mark.equals("open")){
				isClose = false;
				loadDataForService(str_qid);
				// Runs after the room load on the same worker thread, so the two requests are
				// sequential.
				loadTLZNumbers(str_qid);
			}else if(mark.equals("close")){
				
				isClose = true;
				LogUtils.d(tag, "closeclosecloseclosecloseclose");
				try {
					if(loadDataStream != null)
						loadDataStream.close();
					if(tlzNumberStream != null)
						tlzNumberStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				
			}
		}
	}

	/**
	 * 加载qid对应的群数据，并保存到数据库中。
	 * 
	 * @param str_qid
	 */
	private void loadDataForService(String str_qid) {
		// Blocking request with an 8000 ms timeout, done on the IntentService worker thread.
		HttpUtils utils = new HttpUtils(8000);
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("uid", "" + UILApplication.getInstance().getUid()));
		values.add(new BasicNameValuePair("qid", "" + str_qid));
		values.add(new BasicNameValuePair("tokenMark", UILApplication.getInstance().getTokenMark()));
		values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
		params.addBodyParameter(values);
		
		saveHandlers.obtainMessage();
		try {
			// A non-200 status closes the stream; HttpException and IOException are logged and
			// swallowed, leaving the database untouched.
			loadDataStream = utils.sendSync(HttpRequest.HttpMethod.POST, "https://api.example/newcircle/circleList",
					params);
			int code = loadDataStream.getStatusCode();
			LogUtils.d(tag, "loadDataForService code = " + code);
			if(code == HttpStatus.SC_OK){
				String data = loadDataStream.readString();
				if (!TextUtils.isEmpty(data)) {
					try {
						TLZMsgs datas = JsonUtil.getJson(TLZMsgs.class, data);
						if(datas != null){
							TLZListResult items = datas.getResults();
							saveDB(items);
						}
					} catch (HttpException e) {
						e.printStackTrace();
					}
				}
			}else{
				loadDataStream.close();
			}
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Message 238 carries a TLZListResult and saves it through saveDB on the thread that created
	 * the service.
	 */
	Handler saveHandlers = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 238:
				TLZListResult items = (TLZListResult) msg.obj;
				saveDB(items);
				break;
			}
		}
	};
	
	/**
	 * 保存群信息
	 */
	private void saveDB(TLZListResult items){
		// A null result saves nothing; the room row is keyed by the qid field, not by the result's
		// c_id.
		if(items != null){
			Group_Room_Model room = new Group_Room_Model();
			items.getC_id();
			String roomName = items.getTitle();
			String image = items.getImage();
			int seeInfo = items.getSeeinfo();
			int enbleAllMute = items.getAllgad();
			int type = items.getType();
			items.getNum();
			// The same image is stored as the room icon and as the head icon of the current user's
			// contact row.
			String coach_url = items.getImage();
			int receive_msgs = items.getReceiver_news();
			int createUid = items.getUid();
			room.setGroup_name(roomName);
			room.setRoomId(qid);
			room.setGroup_icon(image);
			room.setIsgad(Integer.toString(enbleAllMute));
			room.setSeeinfo(Integer.toString(seeInfo));
			room.setNewMsgTip(Integer.toString(receive_msgs));
			room.setUserId("" + createUid);
			GroupRoomManager.getInstance(getApplicationContext()).saveGroupRoom(room);
			ContactsModel contacts = new ContactsModel();
			contacts.setContacts_headicon(coach_url);
			// Saves a contact row for the current user in this room, carrying the room's type.
			contacts.setContacts_id(Integer.toString(UILApplication.getInstance().getUid()));
			contacts.setRoomId("" + qid);
			contacts.setContacts_type("" + type);
			ContactsTabManager.getInstance(getApplicationContext()).save_yc_contacts(
					contacts);
		}
	}
	
	/**
	 * Message 4569 carries a GroupNumber and saves its members through saveForDB.
	 */
	Handler myHanlders = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 4569:
				GroupNumber number = (GroupNumber) msg.obj;
				saveForDB(number);
				break;
			}
		}
	};
	
	/**
	 * 加载群成员信息，并保存
	 */
	private void loadTLZNumbers(String qid){
		HttpUtils utils = new HttpUtils(8000);
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("qid", qid));
		// The member request sends type "1" with the room id and the session tokens.
		values.add(new BasicNameValuePair("type", "1"));
		values.add(new BasicNameValuePair("tokenMark", "" + UILApplication.getInstance().getTokenMark()));
		values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
		params.addBodyParameter(values);
		try {
			tlzNumberStream = utils.sendSync(HttpRequest.HttpMethod.POST, "https://api.example/newcircle/getMember", params);
			int code = tlzNumberStream.getStatusCode();
			LogUtils.d(tag, "loadTLZNumbers code = " + code);
			if(code == HttpStatus.SC_OK){
				try {
					String json = tlzNumberStream.readString();
					if(!TextUtils.isEmpty(json)){
						GroupNumber tlzNumbersMsg =JsonUtil.getJson(GroupNumber.class,json);
						// Members are saved only when the reply code is "100".
						if(tlzNumbersMsg != null && !TextUtils.isEmpty(tlzNumbersMsg.getCode()) && tlzNumbersMsg.getCode().equals("100")){
							saveForDB(tlzNumbersMsg);
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}					
			}else{
				tlzNumberStream.close();
			}
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 保存数据
	 */
	private void saveForDB(GroupNumber tlzNumbersMsg){
		List<Integer> mineId = new ArrayList<Integer>();
		
		List<GroupNumbersMsg> tlzs = tlzNumbersMsg.getResults();
		if(tlzs != null && tlzs.size() >0){
			int total = tlzs.size();
			// Each member row is saved after a 10 ms sleep; a close stops the loop at the next
			// row, and the rows written so far are kept.
			for (int i = 0; i < tlzs.size(); i++) {
				if (isClose) {
					break;
				}
				
				SystemClock.sleep(10);
				int uids = tlzs.get(i).getUid();
				LogUtils.d(tag, "uid = " + uids + ", total = " + total + ", index = " + i);
				// Collects every saved uid so the current user's membership can be checked after
				// the loop.
				mineId.add(uids);
				String image = tlzs.get(i).getImage();
				String uname = tlzs.get(i).getUsername();
				int types = tlzs.get(i).getType();
				ContactsModel contacts = new ContactsModel();
				contacts.setContacts_headicon(image);
				contacts.setContacts_id(Integer.toString(uids));
				contacts.setRoomId(qid);
				contacts.setContacts_username(uname);
				contacts.setContacts_type(""+types);
				ContactsTabManager.getInstance(getApplicationContext()).save_yc_contacts(contacts);
			}
		}
		
		// Removal needs three things: the load was not closed, at least one member was read, and
		// the current uid is absent. With members [5, 7] and uid 9, the room is deleted; an empty
		// list deletes nothing.
		if (!isClose) {
			int mine = UILApplication.getInstance().getUid();
			if(mineId != null && mineId.size() >0){
				if(!mineId.contains(mine)){
					//帐号已被移除该群,删除群信息，群聊天数据
					TalkOffLineMsgManager.getInstace(getApplicationContext()).delOffLinesByQid(""+qid, mine);
					GroupRoomManager.getInstance(getApplicationContext()).delRoomByUidOrRoomId(""+qid, Integer.toString(mine));
					GroupRoomManager.getInstance(getApplicationContext()).delById(""+qid);
					sendISClose();
				}
			}
		}
	}
	
	/**
	 * 帐号已被移除该群
	 */
	private void sendISClose(){
		LogUtils.e(tag, "sendISClose");
		// Posts a bare Object under the REMOVE_GROUP_MSG tag, so subscribers react to the tag
		// alone.
		EventBus.getDefault().post(new Object(), EventBusTagConstant.REMOVE_GROUP_MSG);
	}

	/**
	 * 设置关闭页面的回调
	 * @param mcallback
	 */
	public static void sendClose(SendCloseThisPage mcallback) {
		// Replaces any previously stored callback in the static thisPage field.
		thisPage = mcallback;
	
	}
	
	/**
	 * 关闭页面的回调接口
	 * 
	 * */
	public interface SendCloseThisPage {
		public void sendClosePage(boolean b);
	}
	
	
	
}
