/*
 * Keeps one chat socket connection alive and routes what arrives on it. reqMsgServerUrl posts to a
 * fixed URL to get a second URL. reqMsgServerAddress posts to that URL to get server entries, and
 * connectMsgServer opens a SocketThread on the first entry's ip and port. Each step reports
 * through setSocketEvent: success hands off to IMHeartBeatManager and IMReconnectManager and pulls
 * offline messages, while failures ask IMReconnectManager to retry. Pushed data from
 * NativeInteMethod runs on a fixed thread pool, is mapped by event code to a Message.what value,
 * and handleMessage stores each kind through the matching save helper.
 */
package com.yc.ai.group.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.yc.ai.UILApplication;
import com.yc.ai.common.app.EventBusTagConstant;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.common.utils.Utils;
import com.yc.ai.group.activity.SocketCheckOutActivity;
import com.yc.ai.group.db.save.MsgDBSave;
import com.yc.ai.group.db.save.QZDBSave;
import com.yc.ai.group.db.save.msg.SaveAllNumberJY;
import com.yc.ai.group.db.save.msg.SaveCommentEXMsg;
import com.yc.ai.group.db.save.msg.SaveEnjoySLMsg;
import com.yc.ai.group.db.save.msg.SaveGroupTiRenMsg;
import com.yc.ai.group.event.SocketEvent;
import com.yc.ai.group.inte.OnRecvPushListener;
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.group.jsonres.ChatMsgRes;
import com.yc.ai.group.jsonres.Receiver;
import com.yc.ai.group.jsonres.RecvMsgRes;
import com.yc.ai.group.jsonres.SystemDataTip;
import com.yc.ai.group.jsonres.SystemMsgTip;
import com.yc.ai.group.jsonres.chat.Chat;
import com.yc.ai.group.jsonres.chat.ChatDynamicUrls;
import com.yc.ai.group.jsonres.chat.CommonChat;
import com.yc.ai.group.jsonres.socket.GetSocketUrls;
import com.yc.ai.group.socket.NativeInteMethod;
import com.yc.ai.group.socket.RcvParams;
import com.yc.ai.group.support.SocketThread;
import com.yc.ai.mine.getServiceDB.OffLineTalkServiceDB;
import com.yc.ai.mine.manager.MessageTipsManager;
import com.yc.ai.start.manager.AppConfig;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.simple.eventbus.EventBus;

public class IMGroupSocketManager implements OnRecvPushListener
{
	protected final static String tag = "IMGroupSocketManager";
	protected Context ctx;
	private SocketThread mSocketThread;
	private ExecutorService mThreadPool;
	private int nCount;
	/**
	 * Time of the last successful heartbeat in milliseconds; zero until the first one, so the
	 * first logged gap is 0 seconds.
	 */
	private long mLastTime;

	private static IMGroupSocketManager mInstance;
	/**
	 * Server entry passed to the latest connectMsgServer call.
	 */
	private Chat mChatInfo;	
	/**
	 * Current step of the connect sequence, starting at NONE; reqMsgServerUrl assigns
	 * REQING_MSG_SERVER_ADDRS directly, while other steps go through setSocketEvent so that they
	 * also trigger a reaction.
	 */
	private SocketEvent mSocketEvent = SocketEvent.NONE;

	private IMGroupSocketManager()
	{
		initThreadPool();

		// Registers this object with the native layer, so pushed data arrives at onRecvPush.
		NativeInteMethod.getInstance().setOnRecvPushListener(this);
	}

	public static IMGroupSocketManager getInstance()
	{
		// Created lazily on the first call; later calls return the same object.
		if (mInstance == null)
			mInstance = new IMGroupSocketManager();
		return mInstance;
	}
	
	public void setContext(Context context)
	{
		ctx = context;
	}
	
	public SocketEvent getSocketEvent()
	{
		return mSocketEvent;
	}
	
	public void setSocketEvent(SocketEvent e)
	{
		mSocketEvent = e;
		// Every event is logged, but only connect success and the two failure kinds lead to action
		// in onServerConnected.
		onServerConnected(e);
	}

	private void onServerConnected(SocketEvent e)
	{
		LogUtils.d(tag, "event = " + e);
		switch (e) {
		case CONNECT_MSG_SERVER_SUCCESS:
			// Starts the heartbeat alarm and tells the reconnect manager the link is up, then
			// fetches data missed while offline.
			IMHeartBeatManager.getInstance().onloginNetSuccess();
			IMReconnectManager.getInstance().onloginNetSuccess();
			downloadHistoryMessage();
			break;
		case CONNECT_MSG_SERVER_FAILED:						
		// A failed connect and a failed address lookup fall through to the same retry.
		case REQ_MSG_SERVER_ADDRS_FAILED:
			IMReconnectManager.getInstance().tryReConnect();				
			break;
		default:
			break;
		}
	}

	/**
	 * Stops both reconnect attempts and heartbeats; it is called only from handleLoginout.
	 */
	private void onLogout()
	{
		IMReconnectManager.getInstance().reset();
		IMHeartBeatManager.getInstance().reset();
	}
	
	/**
	 * Asks the offline store for four kinds of missed data; the group query uses the logged-in
	 * user's cid.
	 */
	private void downloadHistoryMessage()
	{
		LogUtils.e(tag, "下载离线消息");	
		 OffLineTalkServiceDB.getInstance(UILApplication.getInstance()).getOffLineMsg();
		 OffLineTalkServiceDB.getInstance(UILApplication.getInstance()).getMineQZ(UILApplication.getInstance().getUserInfo().getCid());
		 OffLineTalkServiceDB.getInstance(UILApplication.getInstance()).loadGGMsg();
		 OffLineTalkServiceDB.getInstance(UILApplication.getInstance()).loadPLMsg();
	}
	
	private void initThreadPool()
	{
		// The pool gets the processor count plus one threads, so 4 cores give 5 threads. The guard
		// keeps the pool at 2 or more threads.
		int count = Runtime.getRuntime().availableProcessors();
		if (count <= 0)
			count = 1;
		mThreadPool = Executors.newFixedThreadPool(count + 1);
	}
	
	//先取得socket服务地址列表的url，再请求该url
	public synchronized void reqMsgServerUrl(int ret)
	{
		int userid = UILApplication.getInstance().getUid();
		// For a uid of zero or less, the method returns without a request and without changing the
		// state.
		if (userid > 0)
		{
			LogUtils.d(tag, "reqMsgServerUrl ret = " + ret);
			mSocketEvent = SocketEvent.REQING_MSG_SERVER_ADDRS;
			final HttpUtils httpUtils = new HttpUtils();
			// The reply is parsed as GetSocketUrls. Only code "100" passes its results string on
			// as the next URL. Any other code, an empty body, a parse error or a network failure
			// reports REQ_MSG_SERVER_ADDRS_FAILED, which leads to a retry.
			httpUtils.send(HttpRequest.HttpMethod.POST, "https://mm.service.example/geturl/socketUrl", new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error,
								String msg) {
							setSocketEvent(SocketEvent.REQ_MSG_SERVER_ADDRS_FAILED);
						}

						@Override
						public void onSuccess(
								ResponseInfo<String> responseInfo) {
							String json = responseInfo.result;
							System.out.println("json = " + json);
							if (!TextUtils.isEmpty(json)) {
								try {
									
									GetSocketUrls info = JsonUtil.getJson(
											GetSocketUrls.class, json);
									String code = info.getCode();
									if (!TextUtils.isEmpty(code)
											&& code.equals("100")) {
										
										String address = info.getResults();
										reqMsgServerAddress(address);
									} else {
										setSocketEvent(SocketEvent.REQ_MSG_SERVER_ADDRS_FAILED);
									}
								} catch (HttpException e1) {
									setSocketEvent(SocketEvent.REQ_MSG_SERVER_ADDRS_FAILED);
								}

							} else {
								setSocketEvent(SocketEvent.REQ_MSG_SERVER_ADDRS_FAILED);
							}
						}
					});
		}
	}
	
	public void reqMsgServerAddress(String urlAddress)
	{
		HttpUtils utils = new HttpUtils();
		// The reply is parsed as ChatDynamicUrls and only the first Chat entry is used. An empty
		// list makes get(0) throw, and the RuntimeException catch turns that into the same failure
		// event as any other error.
		utils.send(HttpRequest.HttpMethod.POST, urlAddress, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1)
			{
				setSocketEvent(SocketEvent.REQ_MSG_SERVER_ADDRS_FAILED);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{
				String json = responseInfo.result;
				try {
					if (!TextUtils.isEmpty(json)) {
						ChatDynamicUrls info = JsonUtil.getJson(
								ChatDynamicUrls.class, json);
						Chat bean = info.getChat().get(0);
						// The success event is set before connecting; onServerConnected takes no
						// action for it, so it only updates the state.
						setSocketEvent(SocketEvent.REQ_MSG_SERVER_ADDRS_SUCCESS);
						connectMsgServer(bean);
					} else {
						setSocketEvent(SocketEvent.REQ_MSG_SERVER_ADDRS_FAILED);
					}
				} catch (HttpException e1) {
					setSocketEvent(SocketEvent.REQ_MSG_SERVER_ADDRS_FAILED);
				} catch (RuntimeException e2) {
					setSocketEvent(SocketEvent.REQ_MSG_SERVER_ADDRS_FAILED);
				}

			}
		});
	}
	
	
	public synchronized void connectMsgServer(Chat chat)
	{
		mChatInfo = chat;
		// Any existing socket thread is closed first, so the field holds at most one SocketThread.
		// A port string that is not numeric makes Integer.parseInt throw here.
		if (mSocketThread != null)
		{
			mSocketThread.close();
			mSocketThread = null;
		}
		mSocketThread = new SocketThread(chat.getIp(),
				Integer.parseInt(chat.getPort()));
		Thread thread = new Thread(mSocketThread);
		// The socket loop runs on its own thread, not on the pool.
		thread.start();
	}
	
	public synchronized void disconnectMsgServer()
	{
		// Stops heartbeats and closes the socket but leaves reconnect state alone, unlike
		// handleLoginout. It does nothing when no socket is open.
		if (mSocketThread != null) 
		{
			IMHeartBeatManager.getInstance().reset();
			mSocketThread.close();
			mSocketThread = null;
		}
	}

	public synchronized void handleLoginout()
	{
		LogUtils.d(tag, "handleLoginout");
		// Reconnect and heartbeat are reset only if a socket was open.
		if (mSocketThread != null)
		{
			mSocketThread.close();
			mSocketThread = null;
			onLogout();
		}
	}
	
	public void reset()
	{
		disconnectMsgServer();
	}

	public void sendHeartBeatPacket()
	{
		// The native heartbeat runs on the pool so the alarm broadcast returns at once. A nonzero
		// result starts a reconnect. On zero, the seconds since the previous success are logged
		// and mLastTime is updated; beats about 10 s apart log time = 10.
		mThreadPool.execute(new Runnable()
		{
			@Override
			public void run()
			{
				int n = NativeInteMethod.getInstance().heartbeat();
				if (n != 0)
					handleHeartBeatFail();
				else
				{
					if (mLastTime <= 0)
						mLastTime = System.currentTimeMillis();
					long e = (System.currentTimeMillis() - mLastTime) / 1000;
					LogUtils.d(tag, "sendHeartBeatPacket "
							+ Thread.currentThread().getId() + ", time = " + e);
					mLastTime = System.currentTimeMillis();
				}
			}
		});
	}

	
	public int sendMessage(String message, int length)
	{
		LogUtils.d(tag, "message = " + message);
		// Any nonzero code asks for a reconnect and is still returned to the caller.
		int code = NativeInteMethod.getInstance().senddata(message, length);
		if (code != 0)
		{
			tryReconnect();
		}
		return code;
	}

	private void tryReconnect()
	{
		IMReconnectManager.getInstance().tryReConnect();
	}

	private void handleHeartBeatFail()
	{
		tryReconnect();
	}

	@Override
	public void onRecvPush(final RcvParams params)
	{
		// Work moves to the pool. Data is dropped when the stored "islogin" flag is false; the
		// flag defaults to true when unset.
		mThreadPool.execute(new Runnable()
		{
			@Override
			public void run()
			{
				boolean isLogin = AppConfig.getConfigBooleanInfo(
						UILApplication.getInstance(), "islogin", true);
				if (isLogin) {
					handlerMessage(params);
				}
			}	
		});
	}

	/**
	 * Both branches map event codes the same way. The background branch also shows a notification
	 * parsed as RecvMsgRes, and only the foreground branch posts the raw JSON on the event bus
	 * afterwards.
	 */
	private void handlerMessage(RcvParams params) {
		
			LogUtils.e(tag, "paramsonRecvPush"+params.data);
			boolean checkApp = Utils.isAppOnForeground(UILApplication
				.getInstance());
		if (checkApp == false) {
			
			String json_info = params.data;

			try {
				RecvMsgRes resMsg = JsonUtil.getJson(
						RecvMsgRes.class, json_info);
				Utils.showNotification(UILApplication.getInstance(),
						resMsg);
			} catch (HttpException e) {
				e.printStackTrace();
			}
			
			CommonChat cmmChat;
			Message msg = new Message();
			try {
				cmmChat = JsonUtil.getJson(CommonChat.class, json_info);
				// A tip sound plays only for messages whose sender differs from the current uid.
				if (cmmChat != null
						&& (cmmChat.sender != UILApplication
								.getInstance().getUid())) {
					MessageTipsManager.getInstance().NewsPlay(
							UILApplication.getInstance());
				}
				if (cmmChat != null) {
					// For the listed codes the raw JSON string goes to handleMessage; 1215 and
					// 1216 share target 5555. Codes not listed fall through to the ChatMsgRes
					// parse below.
					if (cmmChat.getEvent() == 1213) {
						msg.what = 9999;
						msg.obj = json_info;
					} else if (cmmChat.getEvent() == 1816) {
						msg.what = 10000;
						msg.obj = json_info;
					} else if (cmmChat.getEvent() == 1813) {
						msg.what = 7777;
						msg.obj = json_info;
					} else if (cmmChat.getEvent() == 1215) {
						msg.what = 5555;
						msg.obj = json_info;
					} else if (cmmChat.getEvent() == 1821) {
						msg.what = 6666;
						msg.obj = json_info;
					} else if (cmmChat.getEvent() == 1822) {
						msg.what = 123;
						msg.obj = json_info;
					} else if (cmmChat.getEvent() == 1823) {
						msg.what = 678;
						msg.obj = json_info;
					} else if (cmmChat.getEvent() == 1512) {
						msg.what = 357;
						msg.obj = json_info;
					} else if (cmmChat.getEvent() == 1216) {
						msg.what = 5555;
						msg.obj = json_info;
					}else if (cmmChat.getEvent() == 1001) {
						msg.what = 30000;
						msg.obj = json_info;
					} else {
						ChatMsgRes info = JsonUtil.getJson(
								ChatMsgRes.class, json_info);
						// Event 2001 with receiver type 1, or type 0 with a nonzero sender, is
						// stored as a plain RecvMsgRes. Type 0 with sender 0 is rebuilt from the
						// SystemMsgTip form: the intro becomes the message data, and a nonempty
						// sender string is parsed as the sender id. Any other receiver type leaves
						// what at 0, which handleMessage ignores.
						if (info.event == 2001) {
							if (info.receiver.type == 1) {
								RecvMsgRes resMsg = JsonUtil.getJson(
										RecvMsgRes.class, json_info);
								msg.what = 8888;
								msg.obj = resMsg;
							} else if (info.receiver.type == 0) {
								if (info.sender != 0) {
									RecvMsgRes resMsg = JsonUtil.getJson(
											RecvMsgRes.class,
											json_info);
									msg.what = 8888;
									msg.obj = resMsg;
								} else if (info.sender == 0) {
									SystemMsgTip resMsg = JsonUtil
											.getJson(SystemMsgTip.class,
													json_info);
									SystemDataTip dataTip = resMsg.data;
									String sender = dataTip.getSender();
									String intro = dataTip.getIntro();
									int timeStamp = resMsg.getTimestamp();
									int event = resMsg.getEvent();
									Receiver r = resMsg.receiver;
									RecvMsgRes msgrs = new RecvMsgRes();
									msgrs.setData(intro);
									msgrs.setReceiver(r);
									if (!TextUtils.isEmpty(sender)) {
										msgrs.setSender(Integer.parseInt(sender));
									}
									msgrs.setEvent(event);
									msgrs.setTimestamp(timeStamp);
									msg.what = 8888;
									msg.obj = msgrs;
								}
							}
							} else {
								// Any event other than 2001 is parsed as RecvMsgRes unchanged.
								RecvMsgRes resMsg = JsonUtil.getJson(
										RecvMsgRes.class, json_info);
								msg.what = 8888;
								msg.obj = resMsg;
							}
						
						
					}
					// handleMessage is called directly, so saving happens on this pool thread;
					// Message only carries the what code and the payload.
					handleMessage(msg);
				}

			} catch (HttpException e) {
				// A parse error prints the stack trace and drops the message.
				e.printStackTrace();
			}
		} else {
			
			// Same mapping as the background branch, without the notification.
			Message msg = new Message();
			String json_info = params.data;
			CommonChat cmmChat;
			try {
				cmmChat = JsonUtil.getJson(CommonChat.class, json_info);
				if (cmmChat != null
						&& (cmmChat.sender != UILApplication
								.getInstance().getUid())) {
					MessageTipsManager.getInstance().NewsPlay(
							UILApplication.getInstance());
				}
				if (cmmChat != null) {
					
					if (cmmChat.getEvent() == 1213) {
						msg.what = 9999;
						msg.obj = json_info;
					} else if (cmmChat.getEvent() == 1816) {
						msg.what = 10000;
						msg.obj = json_info;
					} else if (cmmChat.getEvent() == 1813) {
						msg.what = 7777;
						msg.obj = json_info;
					} else if (cmmChat.getEvent() == 1215) {
						msg.what = 5555;
						msg.obj = json_info;
					} else if (cmmChat.getEvent() == 1821) {
						msg.what = 6666;
						msg.obj = json_info;
					} else if (cmmChat.getEvent() == 1822) {
						msg.what = 123;
						msg.obj = json_info;
					} else if (cmmChat.getEvent() == 1823) {
						msg.what = 678;
						msg.obj = json_info;
					} else if (cmmChat.getEvent() == 1512) {
						msg.what = 357;
						msg.obj = json_info;
					} else if (cmmChat.getEvent() == 1216) {
						msg.what = 5555;
						msg.obj = json_info;
					}  else if (cmmChat.getEvent() == 1001) {
						msg.what = 30000;
						msg.obj = json_info;
					} else {
						ChatMsgRes info = JsonUtil.getJson(
								ChatMsgRes.class, json_info);
						if (info.event == 2001) {
							if (info.receiver.type == 1) {
								RecvMsgRes resMsg = JsonUtil.getJson(
										RecvMsgRes.class, json_info);
								msg.what = 8888;
								msg.obj = resMsg;
							} else if (info.receiver.type == 0) {
								if (info.sender != 0) {
									RecvMsgRes resMsg = JsonUtil.getJson(
											RecvMsgRes.class,
											json_info);
									msg.what = 8888;
									msg.obj = resMsg;
								} else if (info.sender == 0) {
									SystemMsgTip resMsg = JsonUtil.getJson(
											SystemMsgTip.class, json_info);
									SystemDataTip dataTip = resMsg.data;
									String senders = dataTip.getSender();
									String intro = dataTip.getIntro();
									int timeStamp = resMsg.getTimestamp();
									int event = resMsg.getEvent();
									Receiver r = resMsg.receiver;
									RecvMsgRes msgrs = new RecvMsgRes();
									msgrs.setData(intro);
									msgrs.setReceiver(r);
									if (!TextUtils.isEmpty(senders)) {
										msgrs.setSender(Integer.parseInt(senders));
									}
									msgrs.setEvent(event);
									msgrs.setTimestamp(timeStamp);
									msg.what = 8888;
									msg.obj = msgrs;
								}
							}
						} else {
							RecvMsgRes resMsg = JsonUtil.getJson(
									RecvMsgRes.class, json_info);
							msg.what = 8888;
							msg.obj = resMsg;
						}
					}
					handleMessage(msg);
				}

			} catch (HttpException e) {
				e.printStackTrace();
			}
			
			// Runs even when parsing above failed, so RECV_CHAT_MESSAGE listeners still get the
			// raw data.
			sendQZMsgBroadcast(params);
		}

	}
	public void handleMessage(Message msg) {
		// Dispatches on the what code chosen in handlerMessage. String payloads are saved only
		// when nonempty, and unknown codes, including 0, are ignored.
		switch (msg.what) {
		case 9999:
			String json_info = (String) msg.obj;
			if(!TextUtils.isEmpty(json_info)) {
			QZDBSave.getInstance(UILApplication.getInstance()).saveGGMsg(
					json_info);
			}
			break;

		case 10000:
			String data = (String) msg.obj;
			if(!TextUtils.isEmpty(data)) {
			QZDBSave.getInstance(UILApplication.getInstance()).saveSQEnjoyTLZ(data);
			}
			break;
		case 7777:
			String jsonData = (String) msg.obj;
			if (!TextUtils.isEmpty(jsonData)) {
				QZDBSave.getInstance(UILApplication.getInstance())
						.saveEnjoyGroup(jsonData);
			}
			break;

		case 8888:
			RecvMsgRes resMsg = (RecvMsgRes) msg.obj;
			// Event 1213 is not saved here as a chat message.
			if (resMsg.getEvent()!=1213) {
				MsgDBSave.getInstance(UILApplication.getInstance())
				.saveMsg(resMsg);
			}
			break;

		case 5555:
			String msgDatas = (String) msg.obj;
			if(!TextUtils.isEmpty(msgDatas)) {
			SaveAllNumberJY.getInstance(UILApplication.getInstance())
					.saveAllNumberJYS(msgDatas);
			}
			break;
		case 6666:
			String msgDataes = (String) msg.obj;
			if(!TextUtils.isEmpty(msgDataes)) {
			SaveEnjoySLMsg.getInstance(UILApplication.getInstance())
					.saveSLMsg(msgDataes);
			}
			break;
		case 678:
			String stirenData = (String) msg.obj;
			if (!TextUtils.isEmpty(stirenData)) {
				SaveGroupTiRenMsg.getInstance(UILApplication.getInstance())
						.saveTiRenMsg(stirenData);
			}
			break;
		case 357:
			String commentMsg = (String) msg.obj;
			if (!TextUtils.isEmpty(commentMsg)) {
				SaveCommentEXMsg.getInstance(UILApplication.getInstance())
						.saveCommentMsgs(commentMsg);
			}
			break;
		case 30000:
			
			// Closes the socket and resets reconnect and heartbeat first, then sets the onceguide1
			// flag. The checkout screen opens only when the receiver id equals the current uid,
			// and FLAG_ACTIVITY_NEW_TASK is needed because it starts from the application context.
			handleLoginout();
			AppConfig.setConfigIntInfo(UILApplication.getInstance(),
					"onceguide1", 1);
			String checkOutMsg = (String) msg.obj;
			
			try {
				RecvMsgRes res = JsonUtil.getJson(RecvMsgRes.class, checkOutMsg);
				if (res.receiver.id==UILApplication.getInstance().getUid()) {
					Intent intent = new Intent(UILApplication.getInstance(), SocketCheckOutActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					UILApplication.getInstance().startActivity(intent);
				}
			} catch (HttpException e) {
				e.printStackTrace();
			}
			
			break;
		default:

			break;
		}
	}
	public void sendQZMsgBroadcast(RcvParams params) {
		// Posts the raw JSON to EventBus under the RECV_CHAT_MESSAGE tag.
		EventBus.getDefault().post(params.data, EventBusTagConstant.RECV_CHAT_MESSAGE);
	}

}
