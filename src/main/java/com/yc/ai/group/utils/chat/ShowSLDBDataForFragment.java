/*
 * Loads a private chat's messages for display. Cached rows from ContactsMessageTab are shown
 * first, then a POST request fetches a page from the server, parserMessage turns the JSON into
 * SLOffLinesMsgResult items, and myHandlers applies the outcome to the list view and the
 * pull-to-refresh layout. Per-event helper classes build ChatModel rows and save each fetched
 * message to the database. loadOffLineMsg and loadLvData store the list, adapter, views and action
 * in fields that the handler later reads back, so one of them must run before its handler message
 * arrives.
 */
package com.yc.ai.group.utils.chat;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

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
import com.yc.ai.group.adapter.PrivateChatAdapter;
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
import com.yc.ai.group.fragment.PrivateChatFragment;
import com.yc.ai.group.jsonres.chat.SLOffLinesMsg;
import com.yc.ai.group.jsonres.chat.SLOffLinesMsgResult;
import com.yc.ai.group.jsonres.chat.SLSystemData;
import com.yc.ai.group.model.ChatModel;
import com.yc.ai.group.model.ContactsMessage_Model;
import com.yc.ai.group.utils.GetNetState;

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
 * 处理离线消息
 *
 */
public class ShowSLDBDataForFragment {

	/**
	 * The one shared object handed out by both getInstance overloads.
	 */
	private static ShowSLDBDataForFragment instance;

	private Context context;
	private PullableListView listView;
	private PrivateChatAdapter adapter;

	/**
	 * The list action the handler switches on; loadLvData overwrites it on each call.
	 */
	private int mCurrentAction;
	private int mCurrentDataState;
	private boolean isRefresh;
	private List<ChatModel> models;
	private UILApplication mApp;

	public ShowSLDBDataForFragment(Context context) {
		this.context = context;
		results = new ArrayList<SLOffLinesMsgResult>();
		resultes = new ArrayList<SLOffLinesMsgResult>();

	}

	public ShowSLDBDataForFragment(Context context, int mCurrentAction,
			int mCurrentDataState, boolean isRefresh, PullableListView lv,
			PrivateChatAdapter adapter, List<ChatModel> models) {
		this.context = context;
		this.mCurrentAction = mCurrentAction;
		this.mCurrentDataState = mCurrentDataState;
		this.isRefresh = isRefresh;
		this.listView = lv;
		this.adapter = adapter;
		this.models = models;
		// mApp is set only by this constructor; the one-argument constructor leaves it null.
		mApp = (UILApplication) context.getApplicationContext();
		results = new ArrayList<SLOffLinesMsgResult>();
		resultes = new ArrayList<SLOffLinesMsgResult>();

	}

	/**
	 * Creates the instance on the first call only; once it exists, the arguments of later calls to
	 * either overload are ignored.
	 */
	public static ShowSLDBDataForFragment getInstance(Context context) {
		if (instance == null) {
			instance = new ShowSLDBDataForFragment(context);
		}
		return instance;
	}

	public static ShowSLDBDataForFragment getInstance(Context context,
			int mCurrentAction, int mCurrentDataState, boolean isRefresh,
			PullableListView lv, PrivateChatAdapter adapter,
			List<ChatModel> model) {
		if (instance == null) {
			instance = new ShowSLDBDataForFragment(context, mCurrentAction,
					mCurrentDataState, isRefresh, lv, adapter, model);
		}
		return instance;
	}

	/**
	 * 把手机缓存的消息显示到UI上
	 */
	public void showDBDataToView(final int qid,
			final PrivateChatAdapter adapter, final List<ChatModel> models,
			final ListView lv, final Activity activity) {

		// Loads every cached row for the room so that its size can set the window passed to
		// getMsgToShowUI, the last eleven rows; with fewer than eleven rows start is negative,
		// which SQLite reads as offset 0.
		List<ContactsMessage_Model> messageModel = ContactsMessageTab
				.getInstace(context).getAllRoomsContactsMessage(
						Integer.toString(qid));
		int end = messageModel.size() - 1;
		int start = messageModel.size() - 11;
		final List<ContactsMessage_Model> messageModels = ContactsMessageTab
				.getInstace(context).getMsgToShowUI(qid + "", start, 11);
		// The database queries run on the calling thread; only building rows and touching the
		// adapter and list run on the UI thread.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				for (int i = 0; i < messageModels.size(); i++) {
					SLOffLinesMsgResult msg = new SLOffLinesMsgResult();
					ChatModel model = new ChatModel();

					String time = messageModels.get(i).getMsg_time();
					String content = messageModels.get(i).getMsg_content();
					String senderId = messageModels.get(i).getMsg_from();
					String localUrl = messageModels.get(i).getLocalUrl();
					String type = messageModels.get(i).getMsg_type();
					// The sender id fills both the room id and, when not empty, the numeric
					// sender.
					model.setRoomId(senderId);
					model.setData(content);
					model.setTime(time);
					model.setLocalUrl(localUrl);
					if (!TextUtils.isEmpty(type))
						model.setEvent(Integer.parseInt(type));

					if (!TextUtils.isEmpty(senderId))
						model.setSender(Integer.parseInt(senderId));
					// Stored times come either as "yyyy-MM-dd HH:mm:ss" text or as epoch seconds;
					// text is turned into seconds, e.g. 1970-01-01 00:00:10 UTC gives 10. The else
					// branch takes epoch seconds; an empty time is skipped.
					if (!TextUtils.isEmpty(time) && time.length() > 12) {

						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						try {
							Date dates = sdf.parse(time);
							int int_time = (int) (dates.getTime() / 1000);
							msg.setCreatetime(int_time);

						} catch (ParseException e) {
							e.printStackTrace();
						}

					} else if (!TextUtils.isEmpty(time))
						msg.setCreatetime(Integer.parseInt(time));
					if (!TextUtils.isEmpty(senderId))
						msg.setC_id(Integer.parseInt(senderId));
					if (!TextUtils.isEmpty(type))
						msg.setEvtype(Integer.parseInt(type));

					// Cached rows get isSource 1 here, and isSuccessful and isShown 1 on the model
					// below.
					msg.setIsSource(1);

					model.isSuccessful = 1;
					model.isShown = 1;
					// results is the list loadOffLineMsg returns; models is the caller's list,
					// which the adapter displays.
					results.add(msg);
					models.add(model);
					// Notifies and scrolls after every row, so the list ends on the last cached
					// message.
					adapter.notifyDataSetChanged();
					lv.setSelection(models.size() - 1);

				}
			}

		});

	}

	/**
	 * Returns the shared results list at once, before the server answers; fetched messages reach
	 * the screen through myHandlers, not through this list.
	 */
	public List<SLOffLinesMsgResult> loadOffLineMsg(
			PrivateChatFragment chatFragment, int receiver, int senderId,
			final int lastTime, final int pageSize, final boolean isFirst,
			PullableListView lv, List<ChatModel> models,
			PrivateChatAdapter adapter, boolean isFrist, View v,
			Activity activity, PullToRefreshLayout pullToRefreshLayout,
			String num) {

		// These fields are read later by onSuccess, the handler and showServiceDataToView, so they
		// must be set before the request is sent.
		this.adapter = adapter;
		this.models = models;
		this.listView = lv;
		this.qids = receiver;
		this.view = v;
		this.activity = activity;
		this.pullToRefreshLayout = pullToRefreshLayout;
		// On the first load, cached messages are shown before the network request is sent, and the
		// loading view shows meanwhile (no text is sent then), as in the group chat.
		if (isFirst) {
			v.setVisibility(View.VISIBLE);
			showDBDataToView(qids, adapter, models, listView, activity);

		}
		GetNetState.getInstance(context).getNetState();

		// xUtils takes this constructor argument as the timeout in milliseconds.
		HttpUtils utils = new HttpUtils(8000);
		// This message is sent only on failure or in the results-null branch; parserMessage
		// obtains its own.
		final Message handlerMessage = myHandlers.obtainMessage();

		RequestParams params = new RequestParams();

		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("sender", Integer.toString(senderId)));
		values.add(new BasicNameValuePair("receiver", Integer
				.toString(receiver)));

		// A lastTime of 0 sends an empty createtime; loadLvData passes the time of the first shown
		// row instead.
		if (lastTime == 0)
			values.add(new BasicNameValuePair("createtime", ""));
		else
			values.add(new BasicNameValuePair("createtime", Integer
					.toString(lastTime)));

		values.add(new BasicNameValuePair("newversion", "1"));
		// unread is "1" only when a non-zero count is known: num "5" sends unread=1 and numbers=5,
		// while num "0" sends unread=2 and numbers=0, and an empty or null num sends unread=2 and
		// numbers=0.
		if (isFrist) {
			if (!TextUtils.isEmpty(num)) {
				if (num.equals("0")) {
					values.add(new BasicNameValuePair("unread", "2"));
				} else {
					values.add(new BasicNameValuePair("unread", "1"));
				}
				values.add(new BasicNameValuePair("numbers", num));
			} else {
				values.add(new BasicNameValuePair("unread", "2"));
				values.add(new BasicNameValuePair("numbers", "0"));
			}
			LogUtils.d(tag, "num====" + num);

		} else {
			// Later pages use the count that parserMessage stored from the previous answer.
			int numbers = UILApplication.getInstance().getNumbers();
			if (numbers != 0) {
				values.add(new BasicNameValuePair("unread", "1"));
				values.add(new BasicNameValuePair("numbers", "" + numbers));
			} else {
				values.add(new BasicNameValuePair("unread", "2"));
				values.add(new BasicNameValuePair("numbers", "" + numbers));
			}
			LogUtils.d(tag, "numbers====" + numbers);
		}
		values.add(new BasicNameValuePair("tokenMark", ""
				+ UILApplication.getInstance().getTokenMark()));
		values.add(new BasicNameValuePair("token",
				UILApplication.getInstance().getToken()));
		values.add(new BasicNameValuePair("pageSize", Integer
				.toString(pageSize)));

		params.addBodyParameter(values);
		utils.send(HttpRequest.HttpMethod.POST,
				"https://chat.example/newmessage/siliaoInfo", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						chatFragment.setLoading(false);
						String result = responseInfo.result;
						LogUtils.d(tag, "onSuccess : " + result);
						if (results != null) {
							parserMessage(result, isFirst);
						} else {
							handlerMessage.what = 0;
							myHandlers.sendMessage(handlerMessage);
						}
						// The loading view is hidden on both success and failure.
						view.setVisibility(View.GONE);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtils.d(tag, "onFailure : " + msg);
						chatFragment.setLoading(false);
						view.setVisibility(View.GONE);
						// what -1 counts as a failure in the handler: the list is left as is and
						// the layout is finished with state 1.
						handlerMessage.what = -1;
						handlerMessage.obj = AppException.http(error);
						myHandlers.sendMessage(handlerMessage);
						GetNetState.getInstance(context).loadDataFaild();

					}
				});
		return results;
	}

	protected String tag = ShowSLDBDataForFragment.class.getSimpleName();
	List<SLOffLinesMsgResult> results;

	/** 解析云端传回的聊天消息; isFirst, this load's own, goes with the answer to myHandlers (a pull may start another load before it comes) */
	private SLOffLinesMsg parserMessage(String json, boolean isFirst) {
		// handlerMessage is obtained inside the try, after the empty check.
		Message handlerMessage = null;
		SLOffLinesMsg offMsg = null;
		// An empty body returns null and sends no handler message.
		if (TextUtils.isEmpty(json)) {
			return offMsg;
		}
		LogUtils.d(tag, "json = " + json);
		try {

			handlerMessage = myHandlers.obtainMessage();
			offMsg = new SLOffLinesMsg();
			List<SLOffLinesMsgResult> datas = new ArrayList<SLOffLinesMsgResult>();
			offMsg.setResults(datas); // 返回的消息

			// Parses the body text into a JSONObject.
			JSONObject obj = NBSJSONObjectInstrumentation.init(json);
			offMsg.setCode(obj.getString("code"));
			offMsg.setMsg(obj.getString("Msg"));
			// optInt gives 0 when "numbers" is absent; the value is stored on the application for
			// the next non-first request.
			offMsg.setNumbers(obj.optInt("numbers"));
			UILApplication.getInstance().setNumbers(offMsg.getNumbers());
			// A missing "results" array or a missing field in any item throws, and the catch below
			// sends what 0.
			JSONArray array = obj.getJSONArray("results");// 消息结果集合
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObj = array.getJSONObject(i);
				SLOffLinesMsgResult msgResult = new SLOffLinesMsgResult();
				msgResult.setC_id(jsonObj.getInt("c_id")); // 消息id
				msgResult.setCreatetime(jsonObj.getInt("createtime")); // 消息创建时间
				msgResult.setEvtype(jsonObj.getInt("evtype")); // 消息类型
				msgResult.setIsdeleted(jsonObj.getInt("isdeleted")); // 是否删除
				msgResult.setIsoff(jsonObj.getInt("isoff"));
				msgResult.setRcvtype(jsonObj.getInt("rcvtype"));
				msgResult.setReceiver(jsonObj.getInt("receiver"));
				int sender = jsonObj.getInt("sender");
				// A sender of 0 means data is a nested object. Its intro becomes the message text
				// and its sender string becomes the sender, and the item is kept without the voice
				// merge below.
				if (sender == 0) {
					JSONObject subDataObj = jsonObj.getJSONObject("data");
					SLSystemData subData = new SLSystemData();
					subData.setSender(subDataObj.getString("sender")); // 消息发送id
					subData.setIntro(subDataObj.getString("intro"));
					msgResult.setData(subData.getIntro());
					if (!TextUtils.isEmpty(subData.getSender()))
						msgResult.setSender(Integer.parseInt(subData
								.getSender())); // 消息发送id
					datas.add(msgResult);
					continue;
				} else {
					msgResult.setData(jsonObj.getString("data"));
					msgResult.setSender(sender); // 消息发送id
				}
				// A 2003 item is matched against the 2008 items already collected, scanning from
				// the newest. It is dropped when a 2008 item's data already contains its data. It
				// is also dropped when a 2008 item from the same sender has no '#' yet; that
				// item's data becomes "A#B", for example voice data "A" and mark "B". Otherwise
				// the 2003 item is kept.
				if (2003 == msgResult.getEvtype()) {// 语音消息处理
					boolean isFind = false;
					for (int j = datas.size() - 1; j >= 0; j--) {
						SLOffLinesMsgResult m = datas.get(j);
						if (m.getEvtype() == 2008) {// 获取文字标注
							if (m.getData().contains(msgResult.getData())) {
								isFind = true;
								break;
							} else {
								if (m.getSender() == msgResult.getSender()) { // 兼容IOS代码
									LogUtils.d(tag, "兼容IOS");
									if (m.getData().split("#").length < 2) {
										isFind = true;
										String data = msgResult.getData() + "#"
												+ m.getData();
										m.setData(data);
										break;
									} else {
										// A same-sender 2008 item that already holds a '#' is
										// skipped, and the scan goes on to older items.
										isFind = false;
									}
								}
							}
						}
					}
					if (!isFind) {
						datas.add(msgResult);
						continue;
					} else {
						continue;
					}
				} else {
					datas.add(msgResult);
					continue;
				}
			}
			// Only code "100" counts as success: what 1 carries the whole SLOffLinesMsg and arg1
			// carries this load's isFirst flag. Any other code sends what 0 with the item list.
			if (!TextUtils.isEmpty(offMsg.getCode())
					&& offMsg.getCode().equals("100")) {
				handlerMessage.what = 1;
				handlerMessage.obj = offMsg;
				handlerMessage.arg1 = isFirst ? 1 : 0;
			} else {
				handlerMessage.what = 0;
				handlerMessage.obj = offMsg.getResults();
			}

			myHandlers.sendMessage(handlerMessage);
		} catch (JSONException e) {
			// offMsg is always created before any JSON call, so getResults here holds the items
			// parsed before the failure; the handler does not read obj for what 0.
			handlerMessage = myHandlers.obtainMessage();
			handlerMessage.what = 0;
			handlerMessage.obj = offMsg.getResults();
			myHandlers.sendMessage(handlerMessage);
			e.printStackTrace();
		}

		return offMsg;

	}

	/**
	 * Created with the no-argument constructor, so it runs on the looper of the thread that builds
	 * this object.
	 */
	public Handler myHandlers = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			boolean resultState = true;
			if(msg.what>0){
				SLOffLinesMsg message=(SLOffLinesMsg) msg.obj;
				
				// INIT, REFRESH and CHANGE_CATALOG replace resultes with the new page and show it.
				// SCROLL only appends to resultes and draws nothing. Any other action leaves
				// resultes unchanged.
				switch (mCurrentAction) {
				case UIHelper.LISTVIEW_ACTION_INIT:
				case UIHelper.LISTVIEW_ACTION_REFRESH:
				case UIHelper.LISTVIEW_ACTION_CHANGE_CATALOG:
					resultes.clear();
					resultes.addAll(message.getResults());
					int size=message.getResults().size();
					showServiceDataToView(models, resultes, adapter, context, qids, msg.arg1 == 1,size);
					break;
				case UIHelper.LISTVIEW_ACTION_SCROLL:
					resultes.addAll(message.getResults());
					break;
				default:
					break;
				}
				// Pull-up stays open only when resultes is not empty and the page is exactly
				// PAGE_SIZE long. For example, 10 new items keep it open and 7 close it.
				int pageSize=resultes.size();
				if(pageSize<=0){
					listView.setClosePullUp(true);
				}else{
					int msgSize=message.getResults().size();
					if(msgSize==PAGE_SIZE){
						listView.setClosePullUp(false);
					}else{
						listView.setClosePullUp(true);	
					}
				}
				adapter.notifyDataSetChanged();				
				
				
			}
			else if(msg.what==0){
				listView.setClosePullUp(true);
			}
			// Only what 1 counts as success; 0 and -1 both finish with state 1.
			if(msg.what!=1){
				resultState=false;
			}
			// INIT finishes the load-more gesture and every other action finishes the refresh
			// gesture.
			if(mCurrentAction==UIHelper.LISTVIEW_ACTION_INIT){
				pullToRefreshLayout.loadmoreFinish(resultState?0:1);
			}else{
				pullToRefreshLayout.refreshFinish(resultState?0:1);
			}
			
		}
	};
	private List<SLOffLinesMsgResult> resultes;
	private View view;
	private int qids;
	private Activity activity;
	private PullToRefreshLayout pullToRefreshLayout;
	/**
	 * Compared with the size of each page returned, not with the pageSize sent in the request.
	 */
	private int PAGE_SIZE=10;

	// 刷新加载数据
	public void loadLvData(PrivateChatFragment chatFragment, int receiver,
			int senderId, boolean isRefresh, int pageSize, int current_action,
			PullableListView lv, List<ChatModel> models,
			PrivateChatAdapter adapter, View view2, Activity activity,
			PullToRefreshLayout pullToRefreshLayout) {
		// Only the action, list and layout are stored here; loadOffLineMsg stores the rest.
		this.isRefresh = isRefresh;

		this.mCurrentAction = current_action;
		this.listView = lv;
		this.pullToRefreshLayout = pullToRefreshLayout;

		// The time of models' first row is used, since fetched pages are put at the front. Text is
		// turned into epoch seconds, a short string is read as seconds, and an empty list keeps 0.
		int times = 0;
		if (models != null && models.size() > 0) {
			int i = models.size() - 1;
			String data = models.get(0).getData();
			String time = models.get(0).getTime();
			if (time.length() > 12) {

				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				try {
					Date dates = sdf.parse(time);
					times = (int) (dates.getTime() / 1000);
				} catch (ParseException e) {
					e.printStackTrace();
				}

			} else if (!TextUtils.isEmpty(time))
				times = Integer.parseInt(time);

		}

		// With no usable time, no request is sent: a what 0 message closes pull-up and finishes
		// the refresh with state 1.
		if (times != 0) {
			// isFirst and isFrist are false and num is "0", so no cache is shown and the unread
			// count comes from the application.
			loadOffLineMsg(chatFragment, receiver, senderId, times, pageSize,
					false, lv, models, adapter, false, view2, activity,
					pullToRefreshLayout, "0");
		}

		else {
			Message message = myHandlers.obtainMessage();
			message.what = 0;
			myHandlers.sendMessage(message);
		}

	}

	private void showServiceDataToView(final List<ChatModel> models,
			final List<SLOffLinesMsgResult> results,
			final PrivateChatAdapter adapter, final Context context, int qid,
			boolean isFrist,int pageSize2) {
		if (isFrist) {
			List<ContactsMessage_Model> messageModel = ContactsMessageTab
					.getInstace(context).getAllRoomsContactsMessage(
							Integer.toString(qids));
			if (messageModel != null && messageModel.size() > 0) {
				int i = messageModel.size() - 1;
				String time = messageModel.get(i).getMsg_time();
				if (time.length() > 12) {

					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					try {
						Date dates = sdf.parse(time);
						int lastTime = (int) (dates.getTime() / 1000);
					} catch (ParseException e) {
						e.printStackTrace();
					}

				} else if (!TextUtils.isEmpty(time))
					Integer.parseInt(time);

			}

		}

		// An empty page leaves models and the scroll position unchanged.
		if (results == null || results.size() <= 0)
			return;

		List<ChatModel> stubModels = new ArrayList<ChatModel>();
		for (int i = 0; i < results.size(); i++) {

			final SLOffLinesMsgResult message = results.get(i);

			// Every message of the page is passed the first message's createtime.
			int createTime = results.get(0).getCreatetime();
			int event = results.get(i).getEvtype();

			showMsgToUI(stubModels, results, adapter, context, qid, isFrist,
					pageSize2, event, message, createTime);

		}

		// The first page replaces the cached rows shown by showDBDataToView. Later pages are put
		// in front: models [c, d] with page [a, b] gives [a, b, c, d].
		if (isFrist && models != null && models.size() > 0)
			models.clear();
		models.addAll(0, stubModels);
		adapter.updateList(models);
		// Scrolls to the last row of the new page so the view stays where it was after the rows
		// are put in front (after the handler's own notify, as the group chat does).
		listView.post(new Runnable() {
			public void run() {
				listView.setSelection(pageSize2-1);
			}
		});
	}

	int int_times = 0;

	/**
	 * Saves only when int_time and times differ. Each known event code goes to its own helper,
	 * which gets the qids field rather than the qid argument. Other codes are not saved.
	 */
	private void saveMsgToDB(SLOffLinesMsgResult message, int event,
			Context context, int int_time, int times, String qid) {
		if (int_time != times) {
			if (event == 1814) {

				OffLineEnjoyMsg.getInstance(context).saveOffLineEnjoyMsg(
						message, context, qids);
			} else if (event == 2001) {

				OffLineTextMsg.getInstance(context).saveOffLineMsg(message,
						context, qids);
			} else if (event == 2004) {

				OffLineFaceMsg.getInstance(context).saveOffLineFaceMsg(message,
						context, qids);
			} else if (event == 2002) {
				OffLineImgMsg.getInstance(context).saveOffLineImgMsg(message,
						context, qids);
			} else if (event == 2005) {

				OffLineSCMsg.getInstance(context).saveOffLineSCMsg(message,
						context, qids);
			} else if (event == 2006) {

				OffLineShareStockMsg.getInstance(context).saveShareGGOffLineMsg(
						message, context, qids);
			} else if (event == 2003) {
				OffLineVoiceMsg.getInstance(context).saveOffLineVoiceMsg(
						message, context, qids);
			} else if (event == 2008) {
				OffLineVoiceMarkMsg.getInstance(context)
						.saveOffLineVoiceMarkMsg(message, context, qids);
			} else if (event == 2011) {
				OffLineZBJMsg.getInstance(context).saveSLOffLineMsgs(message,
						context, qids);

			} else if (event == 2012) {
				OffLineSZJDMsg.getInstance(context).saveSLOffLineMsgs(message,
						context, qids);
			}
		}
	}

	/**
	 * Each known event code adds its row to stubModels through its helper, and an unknown code
	 * adds none. The message is then passed to saveMsgToDB either way.
	 */
	private void showMsgToUI(List<ChatModel> stubModels,
			List<SLOffLinesMsgResult> results, final PrivateChatAdapter adapter,
			Context context, int qid, boolean isFrist, int pageSize,
			int event, SLOffLinesMsgResult message, int createTime) {
		if (event == 2006) {

			OffLineShareStockMsg.getInstance(context)
					.showOffLineShareGGMsgToView(message, context, adapter,
							stubModels);

		} else if (event == 2001) {
			OffLineTextMsg.getInstance(context).showOffLineMsgToView(message,
					context, adapter, stubModels);
		} else if (event == 2004) {
			OffLineFaceMsg.getInstance(context).showOffLineFaceToUI(message,
					context, adapter, stubModels);
		} else if (event == 2002) {
			OffLineImgMsg.getInstance(context).showOffLineImgToUI(message,
					context, adapter, stubModels);
		} else if (event == 2005) {
			OffLineSCMsg.getInstance(context).showOffLineSCMsgToView(message,
					context, adapter, stubModels);
		} else if (event == 1814) {
			OffLineEnjoyMsg.getInstance(context).showOffLineImgToUI(message,
					context, adapter, stubModels);
		} else if (event == 2003) {
			OffLineVoiceMsg.getInstance(context).showOffLineVoiceMsgToView(
					message, context, adapter, stubModels);
		} else if (event == 2008) {// 带语音标注的语音（parserMessage 已把语音并入）
			OffLineVoiceMarkMsg.getInstance(context).showOffLineVoiceMsgToView(
					message, context, adapter, stubModels);
		} else if (event == 2011) {
			OffLineZBJMsg.getInstance(context).showOffLinePriMsgToView(message,
					context, adapter, stubModels);
		} else if (event == 2012) {
			OffLineSZJDMsg.getInstance(context).showOffLinePriMsgToView(
					message, context, adapter, stubModels);
		}
		saveMsgToDB(message, event, context, int_times, createTime, qids + "");

	}
}
