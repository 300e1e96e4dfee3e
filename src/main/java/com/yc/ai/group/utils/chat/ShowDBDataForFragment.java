/*
 * Loads a group chat's message history into a pull-to-refresh list, from the local
 * ContactsMessageTab table and from a paged POST history request. showDBDataToView appends stored
 * rows as ChatModel entries. loadLvData takes the last held page's createtime as a cursor and
 * calls loadOffLineMsg, which sends the request and posts the parsed reply to myHandlers. For an
 * init, refresh or catalog action the handler renders the page through showServiceDataToView,
 * which prepends it to models and stores it via saveMsgToDB, then opens or closes pull-up.
 * loadOffLineMsg stores its arguments in fields the handler reads later, so the latest call's list
 * and layout are the ones updated.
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
import com.yc.ai.group.db.save.offLineMsg.OffLineHBMsg;
import com.yc.ai.group.db.save.offLineMsg.OffLineImgMsg;
import com.yc.ai.group.db.save.offLineMsg.OffLineSCMsg;
import com.yc.ai.group.db.save.offLineMsg.OffLineSZJDMsg;
import com.yc.ai.group.db.save.offLineMsg.OffLineShareStockMsg;
import com.yc.ai.group.db.save.offLineMsg.OffLineStockMsg;
import com.yc.ai.group.db.save.offLineMsg.OffLineTextMsg;
import com.yc.ai.group.db.save.offLineMsg.OffLineVoiceMarkMsg;
import com.yc.ai.group.db.save.offLineMsg.OffLineVoiceMsg;
import com.yc.ai.group.db.save.offLineMsg.OffLineZBJMsg;
import com.yc.ai.group.fragment.GroupChatFragment;
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.group.jsonres.OffLineListMessage;
import com.yc.ai.group.jsonres.OffLineMessage;
import com.yc.ai.group.model.ChatModel;
import com.yc.ai.group.model.ContactsMessage_Model;
import com.yc.ai.group.utils.GetNetState;
import com.yc.ai.group.utils.relogin.ReLogin;
import com.yc.ai.hq.ui.fragment.HQDetailAdvancedFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ShowDBDataForFragment {
	private PullableListView listView;
	private Context context;
	/**
	 * Latest page list: loadLvData reads the createtime of its last element as the cursor for the
	 * next request, and the handler's scroll branch appends to it. onSuccess points it at each
	 * reply's own result list.
	 */
	List<OffLineListMessage> results;
	/**
	 * The handler's own copy for init, refresh and catalog actions, cleared and refilled with each
	 * such page before rendering, so the caller's list is not the one iterated.
	 */
	private List<OffLineListMessage> resultes;
	private List<ChatModel> models;
	private boolean isRefresh;
	/**
	 * Chooses the handler branch. It is set by the second constructor and by loadLvData but not by
	 * loadOffLineMsg, so a direct loadOffLineMsg call keeps the previous action.
	 */
	private int mCurrentAction;
	private int mCurrentDataState;
	private UILApplication mApp;
	/**
	 * Shared by both getInstance overloads, so callers of either get one object and therefore one
	 * handler.
	 */
	private static ShowDBDataForFragment instance;
	private GroupChatAdapter adapter;
	/**
	 * Sent as the page size by loadLvData and compared with the reply size: a full page of 10
	 * leaves pull-up open.
	 */
	private int PAGE_SIZE = 10;
	private String qid;
	/**
	 * When true, loadOffLineMsg shows the loading view and showServiceDataToView reads the newest
	 * stored time to avoid re-saving that message.
	 */
	private boolean isFrist;
	/**
	 * Only read by the handler; at its default of 0 every reply ends in refreshFinish.
	 */
	private int mCurrentRefreshType;
	private PullToRefreshLayout pullToRefreshLayout;
	private GroupChatFragment chatFragments;
	private View view;
	protected String tag = "ShowDBDataForFragment";

	/**
	 * Static listener for stocks found in a group's history; the screen showing the group registers
	 * itself and the last registration wins.
	 */
	private static SendRecvStockCallBack recvStockCallBack;

	public interface SendRecvStockCallBack {
		public void sendAddStock(HQDetailAdvancedFragment hQDetailFragment, String name, String code, int fix_type);
	}

	/**
	 * Assigning replaces any earlier listener; passing null clears it.
	 */
	public static void sendRecvStockCallBack(SendRecvStockCallBack callBack) {
		recvStockCallBack = callBack;
	}

	/**
	 * Leaves listView, adapter, models and mApp null; the rendering methods need them from their
	 * own arguments or from loadOffLineMsg.
	 */
	public ShowDBDataForFragment(Context context) {
		this.context = context;
		this.results = new ArrayList<OffLineListMessage>();
		this.resultes = new ArrayList<OffLineListMessage>();
	}

	/**
	 * The cast requires the application object to be a UILApplication, otherwise construction
	 * throws ClassCastException.
	 */
	public ShowDBDataForFragment(Context context, int currentAction,
			int currentDataState, boolean isRefresh, PullableListView lv,
			GroupChatAdapter adapter, List<ChatModel> models) {
		this.context = context;
		this.mCurrentAction = currentAction;
		this.mCurrentDataState = currentDataState;
		this.isRefresh = isRefresh;
		this.listView = lv;
		this.adapter = adapter;
		this.models = models;
		Log.e(tag, models + "models");
		this.mApp = (UILApplication) context.getApplicationContext();
		this.results = new ArrayList<OffLineListMessage>();
		this.resultes = new ArrayList<OffLineListMessage>();
	}

	public static ShowDBDataForFragment getInstance(Context context) {
		if (instance == null) {
			instance = new ShowDBDataForFragment(context);
		}
		return instance;
	}

	/**
	 * Arguments are used only when no instance exists yet; an existing one, even one built by the
	 * one-argument overload with null list and adapter, is returned unchanged.
	 */
	public static ShowDBDataForFragment getInstance(Context context,
			int currentAction, int currentDataState, boolean isRefresh,
			PullableListView lv, GroupChatAdapter adapter,
			List<ChatModel> model) {
		if (instance == null) {
			instance = new ShowDBDataForFragment(context, currentAction,
					currentDataState, isRefresh, lv, adapter, model);
		}
		return instance;
	}

	/**
	 * Reads every stored row for qid in one call on the caller's thread. Each row yields a
	 * ChatModel appended to models and an OffLineListMessage added to a fresh list that replaces
	 * the results field.
	 */
	public void showDBDataToView(int qid, GroupChatAdapter adapter,
			List<ChatModel> models, PullableListView lv) {
		List<ContactsMessage_Model> messageModels = ContactsMessageTab
				.getInstace(context).getAllRoomsContactsMessage(
						Integer.toString(qid));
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
			// Type and sender go through Integer.parseInt, so a non-numeric value throws
			// NumberFormatException out of the method and the remaining rows are not added.
			if (!TextUtils.isEmpty(type)) {
				model.setEvent(Integer.parseInt(type));
			}
			if (!TextUtils.isEmpty(senderId)) {
				model.setSender(Integer.parseInt(senderId));
			}
			if (!TextUtils.isEmpty(time)) {
				// The stored text is read in the device's default time zone and turned into epoch
				// seconds; a time one minute later gives a createtime 60 higher. The int cast
				// holds up to 2^31-1 seconds. On a ParseException this row's createtime is left
				// unset.
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				try {
					Date dates = sdf.parse(time);
					int int_time = (int) (dates.getTime() / 1000);
					msg.setCreatetime(int_time);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			} else {
				msg.setCreatetime(0);
			}
			if (!TextUtils.isEmpty(senderId)) {
				msg.setC_id(Integer.parseInt(senderId));
			}
			if (!TextUtils.isEmpty(type)) {
				msg.setEvtype(Integer.parseInt(type));
			}
			msg.setIsSource(1);
			model.isSuccessful = 1;
			model.isShown = 1;
			results.add(msg);
			models.add(model);

			// Selecting and notifying run once per row, so n rows notify the adapter n times and
			// the list ends on the last appended model.
			if (models != null && models.size() > 0) {
				lv.setSelection(models.size() - 1);
			}
			adapter.notifyDataSetChanged();

		}

	}

	/**
	 * Picks the next page's cursor: the createtime of result's last element. isClearMsg only
	 * changes the empty case: with it, an empty or null list requests the newest page with a blank
	 * createtime; without it no request is sent and a what of 0 closes pull-up and finishes the
	 * pull layout. isFirst and isFirst2 are passed as false, so the unread count comes from
	 * UILApplication.
	 */
	public void loadLvData(GroupChatFragment chatFragment, int qid,
			boolean isRefresh, int pageSize, int action, PullableListView lv,
			List<ChatModel> models, GroupChatAdapter adapter, View view,
			PullToRefreshLayout pullToRefreshLayout,
			List<OffLineListMessage> result, boolean isClearMsg) {
		this.isRefresh = isRefresh;
		this.mCurrentAction = action;
		// this chat's own last page, list and pull: another group's chat opened over it (or none,
		// when this one was opened offline) has left its own here
		this.results = result;
		this.listView = lv;
		this.pullToRefreshLayout = pullToRefreshLayout;
		if (isClearMsg) {
			if (result != null && result.size() > 0) {
				int size = result.size() - 1;
				result.get(0).getData();
				int time = result.get(size).getCreatetime();
				Log.e(tag, time + "timessss");
				// A createtime of 0 gives no usable cursor, so the handler is told to close
				// pull-up instead of a request being sent.
				if (time != 0) {
					loadOffLineMsg(chatFragment, Integer.toString(qid),
							time, PAGE_SIZE, false, lv, models, adapter, false,
							view, pullToRefreshLayout, this.results, "0");
				} else {
					Message message = myHandlers.obtainMessage();
					message.what = 0;
					myHandlers.sendMessage(message);
				}
			} else {
				loadOffLineMsg(chatFragment, Integer.toString(qid), 0,
						PAGE_SIZE, false, lv, models, adapter, false, view,
						pullToRefreshLayout, this.results, "0");
			}

		} else {
			if (this.results != null && this.results.size() > 0) {
				int size = this.results.size() - 1;
				this.results.get(0).getData();
				int time = this.results.get(size).getCreatetime();
				Log.e(tag, time + "timessss");
				if (time != 0) {
					loadOffLineMsg(chatFragment, Integer.toString(qid),
							time, PAGE_SIZE, false, lv, models, adapter, false,
							view, pullToRefreshLayout, this.results, "0");
				} else {
					Message message = myHandlers.obtainMessage();
					message.what = 0;
					myHandlers.sendMessage(message);
				}
			} else {
				Message message = myHandlers.obtainMessage();
				message.what = 0;
				myHandlers.sendMessage(message);
			}
		}
	}

	/**
	 * Sends one history request for group qid and returns at once; the request completes
	 * asynchronously, so the returned list is the results argument, which onSuccess later clears
	 * and refills with the reply's page. Every argument is also stored in a field because the
	 * handler reads models, adapter, listView, qid, isFrist, view and the pull layout only when
	 * the reply arrives.
	 */
	public List<OffLineListMessage> loadOffLineMsg(final GroupChatFragment chatFrament,
			String qid, int times, int pageSize, final boolean isFirst,
			PullableListView lv, List<ChatModel> models, GroupChatAdapter adapter,
			boolean isFirst2, final View v, PullToRefreshLayout pullToRefreshLayout,
			final List<OffLineListMessage> results,  String num) {
		this.results = results;
		this.models = models;
		this.listView = lv;
		this.adapter = adapter;
		this.qid = qid;
		this.isFrist = isFirst;
		this.chatFragments = chatFrament;
		this.pullToRefreshLayout = pullToRefreshLayout;
		this.view = v;
		if(v != null && isFirst){
			v.setVisibility(View.VISIBLE);
		}
		// 8 * 1000 gives an 8000 ms timeout. The handler message is taken here so both callbacks
		// fill and send the same one.
		HttpUtils utils = new HttpUtils(8 * 1000);
		final Message handlerMessage = myHandlers.obtainMessage();
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("c_id", qid));
		// times is the createtime cursor in epoch seconds; 0 asks with a blank createtime.
		if(times == 0){
			values.add(new BasicNameValuePair("createtime", ""));
		}else{
			values.add(new BasicNameValuePair("createtime", Integer.toString(times)));
		}
		values.add(new BasicNameValuePair("newversion", "1"));
		// With isFirst2, num sets the unread flag: "0" or empty sends unread 2 with numbers 0, any
		// other value sends unread 1 and numbers num, so "5" gives unread 1, numbers 5. Without
		// it, UILApplication.getNumbers() is used the same way, 0 giving unread 2.
		if(isFirst2){
			if(!TextUtils.isEmpty(num)){
				if(num.equals("0")){
					values.add(new BasicNameValuePair("unread", "2"));
				}else{
					values.add(new BasicNameValuePair("unread", "1"));
				}
				values.add(new BasicNameValuePair("numbers", num));
			}else{
				 values.add(new BasicNameValuePair("unread", "2"));
				 values.add(new BasicNameValuePair("numbers", "0"));
			}
			LogUtils.d(tag, "num===" + num);
		}else{
			int number = UILApplication.getInstance().getNumbers();
			if(number != 0){
				values.add(new BasicNameValuePair("unread", "1"));
				values.add(new BasicNameValuePair("numbers", "" + number ));
			}else{
				 values.add(new BasicNameValuePair("unread", "2"));
				 values.add(new BasicNameValuePair("numbers", "" + number ));
			}
			LogUtils.d(tag, "number===" + number);
		}
		values.add(new BasicNameValuePair("tokenMark", "" + UILApplication.getInstance().getTokenMark()));
		values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
		values.add(new BasicNameValuePair("pageSize",
				Integer.toString(pageSize)));
		params.addBodyParameter(values);
		utils.send(HttpRequest.HttpMethod.POST,
				"https://api.example/newmessage/showTaolunzuHistoryMsg", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						chatFrament.setLoading(false);
						String result = responseInfo.result;
						LogUtils.d(tag, "result===" + result);
						if (!TextUtils.isEmpty(result)) {
							try {
								OffLineMessage offLineMessage = JsonUtil.getJson(
										OffLineMessage.class, result);
								// The caller's list is cleared before refilling so it holds only
								// this page; the field then points at the reply's own list, a
								// different object.
								offLineMessage.setFirst(isFirst);
								// the chat's own list keeps its last page, for its next pull
								if (results != null) {
									results.clear();
								}
								if (results != null && offLineMessage.getResults() != null) {
									results.addAll(offLineMessage.getResults());
								}
								ShowDBDataForFragment.this.results = offLineMessage
										.getResults();
								v.setVisibility(View.GONE);
								// what becomes 1 only when the reply has a result list and code
								// "100", and then obj is the whole OffLineMessage the handler
								// casts. Any other code or a missing list sends what 0 with the
								// list as obj; a missing list with code "102" also starts ReLogin
								// on the fragment's activity.
								if (ShowDBDataForFragment.this.results != null) {
									if(!TextUtils.isEmpty(offLineMessage.getCode()) && offLineMessage.getCode().equals("100")){
										handlerMessage.what = 1;
										handlerMessage.obj = offLineMessage;
									}else{
										handlerMessage.what = 0;
										handlerMessage.obj = offLineMessage.getResults();
									}
								} else {
									handlerMessage.what = 0;
									handlerMessage.obj = offLineMessage
											.getResults();
									
									if(!TextUtils.isEmpty(offLineMessage.getCode()) && offLineMessage.getCode().equals("102")){
										//被踢--重新登录
										ReLogin.getInstance(context);
										ReLogin.tryLogin(chatFrament.getActivity());
									}
								
								}
								// view is the field, which a later loadOffLineMsg call may have
								// replaced by the time this reply arrives.
								view.setVisibility(View.GONE);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// This runs even when parsing threw. handlerMessage then keeps the
						// what of 0 it had from obtainMessage, and the list's pull-up is
						// closed. An empty response body is sent the same way, so the pull
						// layout is finished.
						myHandlers.sendMessage(handlerMessage);
					}

		
					@Override
					public void onFailure(HttpException error, String msg) {
						// A failure sends what -1 with the AppException: the handler leaves
						// pull-up as it is and finishes the pull layout with 1.
						chatFrament.setLoading(false);
						view.setVisibility(View.GONE);
						GetNetState.getInstance(context).loadDataFaild();
						handlerMessage.what = -1;
						handlerMessage.obj = AppException.http(error);
						myHandlers.sendMessage(handlerMessage);
					}
				});
		return ShowDBDataForFragment.this.results;
	}

	/**
	 * Created in a field initializer with no Looper argument, so it is bound to the Looper of the
	 * thread that constructs this object. what carries 1 for a page to render, 0 for nothing to
	 * render and -1 for a failed request.
	 */
	public Handler myHandlers = new Handler() {
		public void handleMessage(android.os.Message msg) {
			int what = msg.what;
			Log.d(tag, "what=====" + what);
			if (what > 0) {// 有数据
				OffLineMessage offMsg = (OffLineMessage) msg.obj;
				// Only a what of 1 reaches here, so obj is an OffLineMessage whose result list is
				// non-null.
				switch (mCurrentAction) {
				case UIHelper.LISTVIEW_ACTION_INIT:
				case UIHelper.LISTVIEW_ACTION_REFRESH:
				case UIHelper.LISTVIEW_ACTION_CHANGE_CATALOG:
					resultes.clear();
					resultes.addAll(offMsg.getResults());
					int sizes = offMsg.getResults().size();
					showServiceDataToView(chatFragments, models, resultes,
							adapter, context, qid, sizes);
					break;
				// The identity check keeps a list from being appended to itself; onSuccess has
				// already pointed results at this reply's list.
				case UIHelper.LISTVIEW_ACTION_SCROLL:
					if (results != offMsg.getResults()) {
						results.addAll(offMsg.getResults());
					}
					break;
				default:
					break;
				}
				
				
				// Pull-up stays open only for a full page: 10 results leave it open, while 7 or 0
				// close it.
				int sizeResult = offMsg.getResults().size();
				if(sizeResult <= 0){
					listView.setClosePullUp(true);
				}else{
					if(offMsg.getResults().size() == PAGE_SIZE){
						listView.setClosePullUp(false);
					}else{
						listView.setClosePullUp(true);
					}
					if(offMsg.getResults().size() <= 0){
						listView.setClosePullDown(true);
					}
				}
			}else if(what == 0){
				listView.setClosePullUp(true);
			}
			// pullFinish is 0 only for what 1; what 0 and -1 both finish with 1.
			int pullFinish = msg.what == 1? 0 : 1;
			if (mCurrentRefreshType == 1) {
				// 加载更多
				pullToRefreshLayout.loadmoreFinish(pullFinish);
			} else {
				// 刷新
				pullToRefreshLayout.refreshFinish(pullFinish);
			}
		};
	};

	/**
	 * int_time stays 0 unless isFrist; then it is the time of the last stored row for qid, where
	 * text longer than 12 characters is parsed as "yyyy-MM-dd HH:mm:ss" into epoch seconds and
	 * shorter non-empty text is taken as seconds already.
	 */
	private void showServiceDataToView(GroupChatFragment fragments,
			List<ChatModel> models, List<OffLineListMessage> results,
			GroupChatAdapter adapter, Context context, String qid, final int pageSize) {
		int int_time = 0;
		if (isFrist) {
			List<ContactsMessage_Model> messageModels = ContactsMessageTab
					.getInstace(context).getAllRoomsContactsMessage(qid);
			if(messageModels != null && messageModels.size() > 0){
				String times = messageModels.get(messageModels.size() - 1)
						.getMsg_time();
				if (times != null && times.length() > 12) {
					try {
						SimpleDateFormat format = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						Date date = format.parse(times);
						int_time = (int) (date.getTime() / 1000);

					} catch (ParseException e) {
						e.printStackTrace();
					}
				} else {
					if (!TextUtils.isEmpty(times)) {
						// Integer.parseInt throws NumberFormatException on non-numeric text of 12
						// characters or fewer, and it is not caught here.
						int_time = Integer.parseInt(times);
					}
				}
			}
		}
		if (results != null && results.size() > 0) {
			List<ChatModel> stubModels = new ArrayList<ChatModel>();
			// Walks from the last index to the first, handing each message and the shared
			// stubModels batch to its type's helper and then to saveMsgToDB.
			for (int i = results.size() - 1; i >= 0; i--) {
				// times is the createtime of the message at index i. saveMsgToDB compares it
				// against the stored time.
				int times = results.get(i).getCreatetime();
				OffLineListMessage message = results.get(i);
				int event = results.get(i).getEvtype();
				results.get(i).getData();
				// Event 2008 has no branch here, so, like other event values not listed, it is
				// neither shown nor saved.
				if(event == 1814){
					OffLineEnjoyMsg.getInstance(context).showOffLineImgToUI(message, context, adapter, stubModels, listView);
					saveMsgToDB(message, event, context, int_time, times, qid);
				}else if (event == 2001) {// 文本消息
					OffLineTextMsg.getInstance(context).showOffLineMsgToView(
							message, context, adapter, stubModels, listView);
					saveMsgToDB(message, event, context, int_time, times, qid);
				} else if (event == 2004) {// 表情
					OffLineFaceMsg.getInstance(context).showOffLineFaceToUI(
							message, context, adapter, stubModels, listView);
					saveMsgToDB(message, event, context, int_time, times, qid);
				} else if (event == 2002) {// 图片消息
					OffLineImgMsg.getInstance(context).showOffLineImgToUI(
							message, context, adapter, stubModels, listView);
					saveMsgToDB(message, event, context, int_time, times, qid);
				} else if (event == 2005) {// 手机上传
					OffLineSCMsg.getInstance(context).showOffLineSCMsgToView(
							message, context, adapter, stubModels, listView);
					saveMsgToDB(message, event, context, int_time, times, qid);
				} else if (event == 2006) {// 分享股票
					OffLineShareStockMsg.getInstance(context)
							.showOffLineShareGGMsgToView(message, context,
									adapter, stubModels, listView);
					saveMsgToDB(message, event, context, int_time, times, qid);
				} else if (event == 2003) {// 语音聊天
					OffLineVoiceMsg.getInstance(context)
							.showOffLineVoiceMsgToView(message, context,
									adapter, stubModels, listView);
					saveMsgToDB(message, event, context, int_time, times, qid);
				} else if (event == 2011) {// 操作助手
					OffLineZBJMsg.getInstance(context).showOffLineMsgToView(
							message, context, adapter, stubModels, listView);
					saveMsgToDB(message, event, context, int_time, times, qid);
				} else if (event == 2012) {// 点评
					OffLineSZJDMsg.getInstance(context).showOffLineMsgToView(
							message, context, adapter, stubModels, listView);
					saveMsgToDB(message, event, context, int_time, times, qid);
				} else if (event == 2007) {// 推荐股票
					OffLineStockMsg.getInstance(context).showOffLineGGMsgToView(
							message, context, adapter, stubModels);
					saveMsgToDB(message, event, context, int_time, times, qid);
				} else if (event == 2013) {// 红包
					OffLineHBMsg.getInstace(context).showHBMsgToView(
							message, context, adapter, stubModels, listView);
					saveMsgToDB(message, event, context, int_time, times, qid);
				}

			}

			// The batch is inserted in front of the existing rows in one step, followed by a
			// single notify.
			models.addAll(0, stubModels);
			adapter.notifyDataSetChanged();

			// Posted so the selection runs after the list has taken the new data; pageSize is the
			// reply's size, so 10 results select row 9.
			listView.post(new Runnable() {
				public void run() {
					listView.requestFocus();
					listView.setSelection(pageSize - 1);
				}
			});
		}

	}

	private void saveMsgToDB(OffLineListMessage message, int event,
			Context context, int int_time, int times, String qid) {
		// A save is skipped only when the newest locally stored time equals the message's
		// createtime. When isFrist is false, int_time stays 0, so only a createtime of 0 skips
		// saving.
		if (int_time != times) {
			// Each branch calls the save method of the helper that renders the same event; events
			// outside these branches are not saved.
			if(event == 1814){
				OffLineEnjoyMsg.getInstance(context).saveOffLineEnjoyMsg(message, context);
			}else if (event == 2001) {// 文本消息
				OffLineTextMsg.getInstance(context).saveOffLineMsg(message, context);
			} else if (event == 2004) {// 表情
				OffLineFaceMsg.getInstance(context)
						.saveOffLineFaceMsg(message, context);
			} else if (event == 2002) {// 图片消息
				OffLineImgMsg.getInstance(context).saveOffLineImgMsg(message, context);
			} else if (event == 2005) {// 手机上传
				OffLineSCMsg.getInstance(context).saveOffLineSCMsg(message, context);
			} else if (event == 2006) {// 分享股票
				OffLineShareStockMsg.getInstance(context)
						.saveShareGGOffLineMsg(message, context);
			} else if (event == 2003) {// 语音聊天
				OffLineVoiceMsg.getInstance(context).saveOffLineVoiceMsg(message,
						context);
			} else if (event == 2008) {// 语音标注
				OffLineVoiceMarkMsg.getInstance(context).saveOffLineVoiceMarkMsg(
						message, context);
			} else if (event == 2011) {// 操作助手
				OffLineZBJMsg.getInstance(context).saveOffLineMsg(message, context);
			} else if (event == 2012) {// 点评
				OffLineSZJDMsg.getInstance(context)
						.saveOffLineMsg(message, context);
			} else if (event == 2007) {// 推荐股票
				OffLineStockMsg.getInstance(context).saveGGOffLineMsg(message, context);
			} else if (event == 2013) {// 红包
				OffLineHBMsg.getInstace(context).saveOffLineHBMsg(message, context);
			}
		}

	}
}
