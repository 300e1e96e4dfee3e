/*
 * Loads the history of one group chat, either from the local message table or page by page from a
 * history endpoint, and turns it into ChatModel rows shown through a GroupChatAdapter. loadLvData
 * takes the createtime of the last loaded message as a paging cursor and calls loadOffLineMsg.
 * loadOffLineMsg stores the list, adapter, views and room id in fields and POSTs the request. The
 * xUtils callback parses the reply and sends a Message to myHandlers. The handler reads those
 * fields back and passes init or refresh pages to showServiceDataToView, which hands each message
 * to an OffLine* helper by event type for display and saving. The handler then finishes the
 * pull-to-refresh layout. Since the handler uses whatever fields the latest loadOffLineMsg call
 * set, overlapping requests share and overwrite that state.
 */
package com.yc.ai.group.utils.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yc.ai.UILApplication;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.app.UIHelper;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.common.widget.pullableview.PullToRefreshLayout;
import com.yc.ai.common.widget.pullableview.PullableListView;
import com.yc.ai.group.adapter.GroupChatAdapter;
import com.yc.ai.group.db.manager.ContactsMessageTab;
import com.yc.ai.group.db.save.offLineMsg.OffLineEnjoyMsg;
import com.yc.ai.group.db.save.offLineMsg.OffLineFaceMsg;
import com.yc.ai.group.db.save.offLineMsg.OffLineImgMsg;
import com.yc.ai.group.db.save.offLineMsg.OffLineSCMsg;
import com.yc.ai.group.db.save.offLineMsg.OffLineSZJDMsg;
import com.yc.ai.group.db.save.offLineMsg.OffLineShareStockMsg;
import com.yc.ai.group.db.save.offLineMsg.OffLineTextMsg;
import com.yc.ai.group.db.save.offLineMsg.OffLineVoiceMarkMsg;
import com.yc.ai.group.db.save.offLineMsg.OffLineVoiceMsg;
import com.yc.ai.group.db.save.offLineMsg.OffLineZBJMsg;
import com.yc.ai.group.fragment.GroupChatFragmentEX;
import com.yc.ai.group.jsonres.OffLineListMessage;
import com.yc.ai.group.jsonres.OffLineMessage;
import com.yc.ai.group.model.ChatModel;
import com.yc.ai.group.model.ContactsMessage_Model;
import com.yc.ai.group.utils.GetNetState;
import com.yc.ai.group.utils.relogin.ReLogin;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示聊天消息工具类
 */
public class ShowDBDataForFragmentEX {
	/**
	 * Process-wide single instance: whichever getInstance overload runs first builds it, and every
	 * later call returns it unchanged with its arguments ignored.
	 */
	private static  ShowDBDataForFragmentEX instance;
	private Context context;
	private GroupChatFragmentEX chatFragments;
	private GroupChatAdapter adapter;
	/**
	 * Message summaries for the current page; the createtime of its last element becomes the
	 * cursor for the next request.
	 */
	List<OffLineListMessage> results;
	/**
	 * Page length sent to the server and compared with each reply's size to decide whether more
	 * pages may exist.
	 */
	private int PAGE_SIZE = 10;
	/**
	 * Selects the handler branch: init, refresh and change-catalog replace the page, while scroll
	 * appends to results.
	 */
	private int mCurrentAction;
	private int mCurrentDataState;
	private boolean isRefresh;
	private PullableListView listView;
	private List<ChatModel> models;
	private UILApplication mApp;
	private View view;
	private PullToRefreshLayout pullToRefreshLayout;
	/**
	 * Copy of the latest server page handed to showServiceDataToView, cleared before each refill.
	 */
	private List<OffLineListMessage> resultes;

	private String qid;
	private boolean isFrist;
	private int mCurrentRefreshType;
	protected String tag="ShowDBDataForFragmentEX";
	/**
	 * Light constructor used by the one-argument getInstance; it creates both result lists but
	 * leaves the list view, adapter and application unset.
	 */
	public ShowDBDataForFragmentEX(Context context) {
		this.context = context;
		results = new ArrayList<OffLineListMessage>();
		resultes=new ArrayList<>();
	}

	/**
	 * Full constructor: stores the initial action, state, list view, adapter and model list, and
	 * caches the UILApplication from the context.
	 */
	public ShowDBDataForFragmentEX(Context context, int mCurrentAction,
                                   int mCurrentDataState, boolean isRefresh, PullableListView lv,
                                   GroupChatAdapter adapter, List<ChatModel> models) {
		this.context = context;
		this.mCurrentAction = mCurrentAction;
		this.mCurrentDataState = mCurrentDataState;
		this.isRefresh = isRefresh;
		this.listView = lv;
		this.adapter = adapter;
		this.models = models;
		Log.e(tag,models +"models");
		mApp = (UILApplication) context.getApplicationContext();
		results = new ArrayList<OffLineListMessage>();
		resultes=new ArrayList<>();
	}

	public static ShowDBDataForFragmentEX getInstance(Context context) {
		if (instance == null) {
			instance = new ShowDBDataForFragmentEX(context);
		}
		return instance;
	}

	/**
	 * Same first-call-wins rule as the one-argument overload, so action, list view, adapter and
	 * models only take effect when this call creates the instance.
	 */
	public static ShowDBDataForFragmentEX getInstance(Context context, int action,
                                                      int state, boolean isRefresh, PullableListView lv,
                                                      GroupChatAdapter adapter, List<ChatModel> models) {
		if (instance == null) {
			instance = new ShowDBDataForFragmentEX(context, action, state,
					isRefresh, lv, adapter, models);
		}
		return instance;
	}

	/**
	 * 查询本地数据库中的聊天室数据，并显示
	 * 
	 * @param roomId
	 *            聊天室Id
	 * @param adapter
	 *            适配器
	 * @param lv
	 */
	public void showDBDataToView(int roomId, GroupChatAdapter adapter,
			List<ChatModel> models, PullableListView lv) {
		// Builds one ChatModel per saved row for the room, appends it to models, and records a
		// matching OffLineListMessage in a fresh results list so later paging can start after the
		// newest local message.
		List<ContactsMessage_Model> messageModels = ContactsMessageTab.getInstace(
				context).getAllRoomsContactsMessage(Integer.toString(roomId));
		results = new ArrayList<OffLineListMessage>();
		LogUtils.d(tag, "messageModels.size" + messageModels.size());
		for (int i = 0; i < messageModels.size(); i++) {
			OffLineListMessage msg = new OffLineListMessage();
			ChatModel model = new ChatModel();
			String time = messageModels.get(i).getMsg_time();
			String content = messageModels.get(i).getMsg_content();
			String senderId = messageModels.get(i).getMsg_from();
			String localUrl = messageModels.get(i).getLocalUrl();
			String type = messageModels.get(i).getMsg_type();
			model.setRoomId(senderId);
			model.setData(content);
			model.setTime(time);
			model.setLocalUrl(localUrl);
			if (!TextUtils.isEmpty(type)) {
				model.setEvent(Integer.parseInt(type));
			}
			if (!TextUtils.isEmpty(senderId)) {
				model.setSender(Integer.parseInt(senderId));
			}
			// Times longer than 12 characters are read as yyyy-MM-dd HH:mm:ss and stored as epoch
			// seconds; shorter non-empty values are taken as epoch seconds already. For example, a
			// 19-character date-time string is parsed and divided by 1000, while "1500" becomes
			// 1500 directly.
			if (!TextUtils.isEmpty(time) && time.length() > 12) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				try {
					Date dates = sdf.parse(time);
					int int_time = (int) (dates.getTime() / 1000);
					msg.setCreatetime(int_time);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			} else if (!TextUtils.isEmpty(time)) {
				msg.setCreatetime(Integer.parseInt(time));
			}

			if (!TextUtils.isEmpty(senderId)) {
				msg.setC_id(Integer.parseInt(senderId));
			}
			if (!TextUtils.isEmpty(type)) {
				msg.setEvtype(Integer.parseInt(type));
			}

			// Rows from the database are marked as already sent and shown so the adapter treats
			// them as delivered messages.
			msg.setIsSource(1);
			model.isSuccessful = 1;
			model.isShown = 1;
			results.add(msg);
			models.add(model);
			// The list scrolls to the last row and is refreshed on every iteration, so the newest
			// local message stays in view while rows are added.
			if (models != null && models.size() > 0) {
				lv.setSelection(models.size() - 1);
			}
			adapter.notifyDataSetChanged();
		}

	}

	/**
	 * Chooses the createtime cursor and either starts a server request or, when there is nothing
	 * to page from, sends what=0 to the handler so the pull layout still finishes.
	 */
	public void loadLvData(GroupChatFragmentEX chatFragments, int qid,
			boolean isRefsh, int pageSize, int action, PullableListView lv,
			List<ChatModel> models, GroupChatAdapter adapter, View v,
			PullToRefreshLayout pullLayout,List<OffLineListMessage> results,boolean isClearDbMsg) {
		isRefresh = isRefsh;
		mCurrentAction = action;
			int times = 0;
		// With isClearDbMsg the cursor comes from the caller's list and an empty list still
		// triggers a request with createtime 0; otherwise the cursor comes from this.results and
		// an empty list sends what=0 without a request.
		if(isClearDbMsg) {
			if (results != null && results.size() > 0) {
				int index = results.size() - 1;
				String sender = results.get(0).getData();
				times = results.get(index).getCreatetime();
				Log.e(tag,times+"timessss");
				// A zero createtime on the last message is treated as no cursor, and the handler
				// closes pull-up instead of requesting again.
				if(times!=0) {
					loadOffLineMsg(chatFragments, Integer.toString(qid), times,
							PAGE_SIZE, false, lv, models, adapter, false, v,
							pullLayout,this.results,"0");
				}else {
					Message message = myHandlers.obtainMessage();
					message.what=0;
					myHandlers.sendMessage(message);
				}
			} else {
				loadOffLineMsg(chatFragments, Integer.toString(qid), times,
						PAGE_SIZE, false, lv, models, adapter, false, v,
						pullLayout,this.results,"0");
			}
		}else {
			if (this.results != null && this.results.size() > 0) {
				int index = this.results.size() - 1;
				String sender = this.results.get(0).getData();
				times = this.results.get(index).getCreatetime();
				Log.e(tag,times+"timessss");
				if(times!=0) {
					loadOffLineMsg(chatFragments, Integer.toString(qid), times,
							PAGE_SIZE, false, lv, models, adapter, false, v,
							pullLayout,this.results,"0");
				}else {
					Message message = myHandlers.obtainMessage();
					message.what=0;
					myHandlers.sendMessage(message);
				}
			} else {
				Message message = myHandlers.obtainMessage();
				message.what=0;
				myHandlers.sendMessage(message);
			}
		}
	}

	/**
	 * Stores every view and list argument in fields for the handler, then POSTs the page request
	 * asynchronously; the returned list is the one passed in, since the parsed page only replaces
	 * this.results later, inside the callback.
	 */
	public List<OffLineListMessage> loadOffLineMsg(
			final GroupChatFragmentEX chatFrament, String qid, int times,
			int pageSize, final boolean isFirst, PullableListView lv,
			List<ChatModel> models, GroupChatAdapter adapter, boolean isFrist,
			final View v, PullToRefreshLayout pullLayout,List<OffLineListMessage> result,String num) {
		this.results = result;
		this.models = models;
		this.listView = lv;
		this.adapter = adapter;
		this.qid = qid;
		this.isFrist = isFirst;
		this.chatFragments = chatFrament;
		this.pullToRefreshLayout = pullLayout;
		this.view = v;
		// The loading view is shown only for a first load; both callbacks hide it again.
		if (v != null && isFirst) {
			v.setVisibility(View.VISIBLE);
		}
		String url = "https://api.example/newmessage/showTaolunzuHistoryMsg";
		// xUtils client with an 8000 ms timeout.
		HttpUtils utils = new HttpUtils(8000);
		// Obtained before sending so both callbacks fill and send the same Message; its what
		// starts at 0 and stays 0 unless a branch sets it.
		final Message handlerMessage = myHandlers.obtainMessage();
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("c_id", qid));
		// A zero cursor is sent as an empty createtime, and no cursor value is sent.
		if (times == 0) {
			values.add(new BasicNameValuePair("createtime", ""));
		} else {
			values.add(new BasicNameValuePair("createtime", Integer
					.toString(times)));
		}
		values.add(new BasicNameValuePair("newversion", "1"));
		// num decides the unread flag: null or empty sends unread 2 with numbers 0, "0" sends
		// unread 2 with numbers "0", and any other value sends unread 1 with numbers set to num.
		if(!TextUtils.isEmpty(num)) {
			if(num.equals("0")) {
				values.add(new BasicNameValuePair("unread", 2 + ""));
			}else {
				values.add(new BasicNameValuePair("unread", 1 + ""));
			}
			values.add(new BasicNameValuePair("numbers", num));
		}else {
			values.add(new BasicNameValuePair("unread", 2 + ""));
			values.add(new BasicNameValuePair("numbers", 0 + ""));
		}
		values.add(new BasicNameValuePair("tokenMark",UILApplication.getInstance().getTokenMark()+""));
		values.add(new BasicNameValuePair("token",UILApplication.getInstance().getToken()));
		values.add(new BasicNameValuePair("pageSize", Integer
				.toString(pageSize)));
		params.addBodyParameter(values);
		LogUtils.d(tag, "params=====" + params.toString());
		utils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// what becomes 1 only for code "100" with a non-null result list.
						// Otherwise it becomes 0, and code "102" with no results also starts a
						// re-login.
						chatFrament.setLoading(false);
						String result = responseInfo.result;
						LogUtils.d(tag, "result======" + result);
						// An empty body skips parsing and sends the message with what=0, so the
						// pull layout is still finished for this request.
						if (!TextUtils.isEmpty(result)) {
							try {
								v.setVisibility(View.GONE);
								OffLineMessage message = parseMessageListFromJSON(result);
								message.setFirst(isFirst);
								// Replaces the shared results field with the parsed page; the
								// handler reads it in the scroll case.
								results = message.getResults();
								if (results != null) {
									if (!TextUtils.isEmpty(message.getCode())&& message.getCode().equals("100")) {
										handlerMessage.what = 1;// 成功
										handlerMessage.obj = message;
									} else {
										handlerMessage.what = 0;
										handlerMessage.obj = message.getResults();
									}
								} else {
									handlerMessage.what = 0;
									handlerMessage.obj = message.getResults();
									if (!TextUtils.isEmpty(message.getCode())&& message.getCode().equals("102")) {
										ReLogin.getInstance(context);
										ReLogin.tryLogin(chatFrament.getActivity());
									}
								}
								// If parsing throws, the catch only logs it, and the message still
								// goes out with whatever what value was set before the exception.
								view.setVisibility(View.GONE);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							if (v != null) {
								v.setVisibility(View.GONE);
							}
						}
						myHandlers.sendMessage(handlerMessage);

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Failure sends what=-1 with the wrapped AppException, so the handler
						// skips list updates and finishes the layout with status 1.
						chatFrament.setLoading(false);
						view.setVisibility(View.GONE);
						// 加载数据失败的时候调用
						GetNetState.getInstance(context).loadDataFaild();
						handlerMessage.what = -1;// 失败
						handlerMessage.obj = AppException.http(error);
						myHandlers.sendMessage(handlerMessage);

					}
				});
		return this.results;

	}

	/**
	 * Created without a Looper argument, so it runs on the looper of the thread that constructs
	 * this object; every outcome of a request ends here.
	 */
	public Handler myHandlers = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			int what = msg.what;
			Log.d(tag, "what=====" + what);
			// Only a successful parse reaches this branch, and obj is then an OffLineMessage.
			if (what > 0) { 
				OffLineMessage message = (OffLineMessage) msg.obj;
				switch (mCurrentAction) {
				case UIHelper.LISTVIEW_ACTION_INIT:
				case UIHelper.LISTVIEW_ACTION_REFRESH:
				case UIHelper.LISTVIEW_ACTION_CHANGE_CATALOG:
				 	resultes.clear();
					resultes.addAll(message.getResults());
					int length =message.getResults().size();
					showServiceDataToView(chatFragments, models, resultes, adapter,
							context, qid,length);
					break;
				case UIHelper.LISTVIEW_ACTION_SCROLL:
					// Scroll pages are appended to results unless the reply list is already that
					// same list object.
					if (results != message.getResults()) {
						results.addAll(message.getResults());
					}
					break;
				}
				int size = message.getResults().size();// 返回的数据长度
				// Pull-up stays open only when the page is exactly PAGE_SIZE long; for example, 10
				// results leave it open, while 7 or 0 results close it.
				if (size <= 0) {
					listView.setClosePullUp(true);
				} else {
					if (message.getResults().size() == PAGE_SIZE) {
						listView.setClosePullUp(false);
					}else {
						listView.setClosePullUp(true);
					}
					if (message.getResults().size()<= 0) {
						listView.setClosePullDown(true);
					}
				}
			} else if (what == 0) {
				listView.setClosePullUp(true);
			}
			
			// Status 0 is passed to the layout only for what=1; every other outcome passes 1.
			int status = 1;
			if (msg.what != 1) { // 失败
				status = 1;
			}else {
				status = 0;
			}
			// mCurrentRefreshType 1 finishes a load-more gesture, and any other value finishes a
			// pull-down refresh.
			if(mCurrentRefreshType == 1) {
				pullToRefreshLayout.loadmoreFinish(status);
			}else {
				pullToRefreshLayout.refreshFinish(status);
			}
		};
	};
	/**
	 * 解析服务器返回的json数据
	 * 
	 * @param json
	 * @return
	 */
	private OffLineMessage parseMessageListFromJSON(String json) {
		// Returns an OffLineMessage whose results stay null unless code is "100"; a JSONException
		// is logged and whatever fields were set before it are returned.
		OffLineMessage message = new OffLineMessage();
		try {
			JSONObject obj = NBSJSONObjectInstrumentation.init(json);
			String code = obj.getString("code");
			message.setCode(code);
			if (code.equals("100")) { // 如果返回数据正常
				List<OffLineListMessage> msgList = new ArrayList<OffLineListMessage>();
				JSONArray array = obj.getJSONArray("results");
				for (int i = 0; i < array.length(); i++) {
					OffLineListMessage offLineMsg = new OffLineListMessage();
					JSONObject jsonObt = array.getJSONObject(i);
					offLineMsg.setC_id(jsonObt.getInt("c_id"));
					offLineMsg.setSender(jsonObt.getInt("sender"));
					offLineMsg.setReceiver(jsonObt.getInt("receiver"));
					offLineMsg.setData(jsonObt.getString("data"));
					offLineMsg.setEvtype(jsonObt.getInt("evtype"));
					offLineMsg.setCreatetime(jsonObt.getInt("createtime"));
					// A voice message (2003) is checked against earlier voice marks (2008) in this
					// page, newest first, and is dropped if a mark already contains its data.
					if (2003 == offLineMsg.getEvtype()) {
						boolean isFind = false;
						for (int j = msgList.size()-1; j >= 0; j--) {
							OffLineListMessage msg = msgList.get(j);
							if (msg.getEvtype() == 2008) {
								if(msg.getData().contains(offLineMsg.getData())) {
									isFind = true;
									break;
								}
								// If a mark from the same sender has fewer than two "#" parts, the
								// voice data is prepended to it and the voice message is dropped.
								// For example, a mark with "m1" and voice "v1" becomes "v1#m1"; a
								// mark already holding "v1#m1" is left alone.
								if(msg.getSender()==offLineMsg.getSender()) {								
									if(msg.getData().split("#").length < 2) {
										isFind = true;
										String data = offLineMsg.getData()+"#"+msg.getData();
										msg.setData(data);
										break;
									}
									else {
										isFind = false;
									} 
								}
							}
						}
						if(!isFind) {
							msgList.add(offLineMsg);
						}
					}
					else {
						msgList.add(offLineMsg);
					}
				}
				message.setResults(msgList);
			} else { // 服务器返回数据错误，提示信息存放在Msg字段中
				message.setMsg(obj.getString("Msg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return message;

	}

	/**
	 * 将从服务器返回的json中解析出的消息显示到列表，并存入本地数据库
	 * 
	 * @param chatModels
	 * @param results
	 * @param adapter
	 * @param context
	 */
	private void showServiceDataToView(
			GroupChatFragmentEX fragments,
			final List<ChatModel> chatModels,
			final List<OffLineListMessage> results,
			final GroupChatAdapter adapter, Context context,String qid,final int pageSize) {
		// When the first-load flag is set, reads the newest local message time as epoch seconds so
		// already-stored messages can be skipped when saving.
		Log.d(tag, "thread name = " + Thread.currentThread().getName()
				+ ", id = " + Thread.currentThread().getId());
		int int_times = 0;
		if (isFrist) {
			List<ContactsMessage_Model> messageModels = ContactsMessageTab
					.getInstace(context).getAllRoomsContactsMessage(qid);
			if (messageModels != null && messageModels.size() > 0) {
				String times = messageModels.get(messageModels.size() - 1)
						.getMsg_time();
				if (times.length() > 12) {
					try {
						SimpleDateFormat format = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						int_times = (int) (format.parse(times).getTime() / 1000);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				} else {
					if (!TextUtils.isEmpty(times)) {
						int_times = Integer.parseInt(times);
					}
				}
			}
		}
		// Walks the page from last to first. Each known event type goes to its OffLine* helper,
		// which receives stubModels for display, and the message is then passed to saveMsgToDB.
		// Event types not listed are neither shown nor saved.
		if (results != null && results.size() > 0) {
			List<ChatModel> stubModels = new ArrayList<ChatModel>();// 放在列表最前面
			for (int i = results.size() - 1; i >= 0; i--) {
				// Every message is compared with the first result's createtime, so the whole page
				// is either saved or skipped together.
				int createTime = results.get(0).getCreatetime();
				OffLineListMessage message = results
						.get(i);
				int event = results.get(i).getEvtype();
				String data = results.get(i).getData();
				Log.d(tag, "event = " + event + ", data = " + data);
				if (event == 1814) { // 鉴赏图片获取
					OffLineEnjoyMsg.getInstance(context)
							.showOffLineImgToUI(
									message,
									context,
									adapter,
									stubModels,listView);
					saveMsgToDB(message, event, context, int_times,
							createTime, qid);
				} else if (event == 2001) {// 文本聊天室数据获取
					OffLineTextMsg.getInstance(context).showOffLineMsgToView(
							message, context, adapter, stubModels,listView);
					saveMsgToDB(message, event, context, int_times,
							createTime, qid);
				} else if (event == 2004) { // 表情
					OffLineFaceMsg.getInstance(context).showOffLineFaceToUI(
							message, context, adapter, stubModels,listView);
					saveMsgToDB(message, event, context, int_times,
							createTime, qid);
				} else if (event == 2002) {// 图片聊天室获取
					OffLineImgMsg.getInstance(context).showOffLineImgToUI(
							message, context, adapter, stubModels,listView);
					saveMsgToDB(message, event, context, int_times,
							createTime, qid);
				} else if (event == 2005) {// 自选
					OffLineSCMsg.getInstance(context).showOffLineSCMsgToView(
							message, context, adapter, stubModels,listView);
					saveMsgToDB(message, event, context, int_times,
							createTime, qid);
				} else if (event == 2006) { // 分享股票
					OffLineShareStockMsg.getInstance(context)
							.showOffLineShareGGMsgToView(message, context,
									adapter, stubModels,listView);
					saveMsgToDB(message, event, context, int_times,
							createTime, qid);
				} else if (event == 2003) {// 语音消息
					OffLineVoiceMsg.getInstance(context)
							.showOffLineVoiceMsgToView(message, context,
									adapter, stubModels,listView);
					saveMsgToDB(message, event, context, int_times,
							createTime, qid);
				} else if (event == 2011) { // 及时找标记
					OffLineZBJMsg.getInstance(context).showOffLineMsgToView(
							message, context, adapter, stubModels,listView);
					saveMsgToDB(message, event, context, int_times,
							createTime, qid);
				} else if (event == 2012) {
					OffLineSZJDMsg.getInstance(context).showOffLineMsgToView(
							message, context, adapter, stubModels,listView);
					saveMsgToDB(message, event, context, int_times,
							createTime, qid);
				}
			}
			Log.d(tag, "result.size = " + results.size() + ", lenth = "
					+ chatModels.size());
			// The new rows go at the top of the list, because this page holds messages older than
			// those already shown.
			chatModels.addAll(0, stubModels);
			final int insertedCount = stubModels.size();
			adapter.notifyDataSetChanged();
			// Posted so the selection runs after the list has laid out the new rows; it lands on
			// the last inserted row, just above the rows that were already there.
			listView.post(new Runnable() {

				@Override
				public void run() {
					listView.requestFocus();
					listView.setSelection(insertedCount-1);
				}
			});

		}
	}

	/**
	 * Saves the message through the helper for its event type, but only when int_time differs from
	 * times; for example, equal values of 1500 and 1500 skip the save.
	 */
	private void saveMsgToDB(OffLineListMessage message, int event,
                             Context context, int int_time, int times, String qid) {
		if (int_time != times) {
			if (event == 1814) { // 鉴赏图片获取
				OffLineEnjoyMsg.getInstance(context).saveOffLineEnjoyMsg(
						message, context);
			} else if (event == 2001) {// 文本聊天室数据获取
				OffLineTextMsg.getInstance(context).saveOffLineMsg(message,
						context);
			} else if (event == 2004) { // 表情
				OffLineFaceMsg.getInstance(context).saveOffLineFaceMsg(message,
						context);
			} else if (event == 2002) {// 图片聊天室获取
				OffLineImgMsg.getInstance(context).saveOffLineImgMsg(message,
						context);
			} else if (event == 2005) {// 自选
				OffLineSCMsg.getInstance(context).saveOffLineSCMsg(message,
						context);
			} else if (event == 2006) { // 分享股票
				OffLineShareStockMsg.getInstance(context)
						.saveShareGGOffLineMsg(message, context);
			} else if (event == 2003) { // 语音
				OffLineVoiceMsg.getInstance(context).saveOffLineVoiceMsg(
						message, context);
			}
			else if (event == 2008) { // 语音标记
				OffLineVoiceMarkMsg.getInstance(context).saveOffLineVoiceMarkMsg(message, context);
			}
			else if (event == 2011) { // 及时找标记
				OffLineZBJMsg.getInstance(context).saveOffLineMsg(message,
						context);
			} else if (event == 2012) {
				OffLineSZJDMsg.getInstance(context).saveOffLineMsg(message,
						context);
			}
		}
	}

}
