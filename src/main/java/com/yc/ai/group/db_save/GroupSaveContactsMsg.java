/*
 * Fetches a user's name, avatar and numeric id over HTTP and saves them as a contact row.
 * getUserInfos sends an asynchronous POST; on a non-empty reply it parses a UserInfo and passes it
 * as message 999 to the Handler. The Handler builds a ContactsModel and hands it to
 * ContactsTabManager. The Handler is tied to the Looper of the thread that creates the instance,
 * so the save runs there.
 */
package com.yc.ai.group.db_save;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.yc.ai.group.db.manager.ContactsTabManager;
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.group.jsonres.userInfo.UserInfo;
import com.yc.ai.group.model.ContactsModel;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GroupSaveContactsMsg {
	public static GroupSaveContactsMsg intances;
	private Context context;

	public GroupSaveContactsMsg(Context context) {
		super();
		this.context = context;
	}



	/**
	 * Only the first call's context is kept; later calls return the same instance and ignore their
	 * argument.
	 */
	public static GroupSaveContactsMsg getInstance(Context context) {
		if (intances == null) {
			intances = new GroupSaveContactsMsg(context);
		}
		return intances;
	}

	// 根据用户uid保存联系人的头像和用户名
	//senderId:目标用户id
	public void getUserInfos(String senderId) {
		HttpUtils httpUtils = new HttpUtils(8000);

		RequestParams params = new RequestParams();
		// Obtained before the request so the callback can fill it and send it; each call gets its
		// own message.
		final Message message = handlers.obtainMessage();
		//执行POST请求，先存入实体类，再设置给params
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		nameValuePairs.add(new BasicNameValuePair("uid", senderId));
		// Requests only the three fields the handler reads: uname, image and c_id.
		nameValuePairs.add(new BasicNameValuePair("columns", "uname,image,c_id"));

		params.addBodyParameter(nameValuePairs);

		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example/usercenter/getUserColumns",
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						UserInfo userInfo;
						// A null or empty reply sends no message, so nothing is saved; failures in
						// onFailure also save nothing.
						if (!TextUtils.isEmpty(result)) {

							try {
								// If parsing throws HttpException, the stack trace is printed and
								// no message is sent.
								userInfo = JsonUtil.getJson(UserInfo.class,
										result);
								message.what = 999;
								message.obj = userInfo;
								handlers.sendMessage(message);
							} catch (HttpException e) {
								e.printStackTrace();
							}

						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}
				});
	}
	
	Handler handlers = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 999:
				UserInfo info = (UserInfo) msg.obj;
				String icon = info.getImage();
				String username = info.getUname();
				int id = info.getC_id();

				ContactsModel model = new ContactsModel();
				// An empty icon or name leaves that model field unset rather than storing an empty
				// string.
				if (!TextUtils.isEmpty(icon)) {
					model.setContacts_headicon(icon);
				}
				if (!TextUtils.isEmpty(username)) {
					model.setContacts_username(username);
				}
				// A c_id of 0 counts as no id. For example, c_id 1024 gives both the contacts id
				// and the room id "1024".
				if (id != 0) {
					model.setContacts_id(Integer.toString(id));
					// his private chat's room, as the messages tab stores him
					model.setRoomId(Integer.toString(id));
				}
				ContactsTabManager.getInstance(context).save_yc_contacts(model);
				break;
			default:
				break;
			}
		}
	};
}
