/*
 * Runs the chat screen for one group room. On creation it inflates the layout, reads the room id
 * from the host activity's intent and fills `chatModels`, the rows shown by `ChatAdaptersEX`,
 * either from the local contacts-message table or from a paged HTTP history request. History
 * replies reach `myHandlers` on the main thread. Depending on `mCurrentAction`, it replaces or
 * extends the shared `resultes` list and turns entries into rows through `showDataToView`. User
 * actions (text, emoji, Speex voice, gallery or camera pictures, favourites, stock picks) append
 * rows with local event codes, and `recvMsg` does the same for pushed messages from other senders.
 * Static fields pass callbacks between this fragment, the adapter and the host activity.
 */
package com.yc.ai.group.fragment;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mfniu.library.speexlibrary.recorder.SpeexRecorder;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.emotion.ChatEmoji;
import com.yc.ai.common.emotion.FaceAdapter;
import com.yc.ai.common.emotion.FaceConversionUtil;
import com.yc.ai.common.emotion.FaceRelativeLayout;
import com.yc.ai.common.emotion.ViewPagerAdapter;
import com.yc.ai.common.utils.ConverChatCharacters;
import com.yc.ai.common.utils.MD5Utils;
import com.yc.ai.common.utils.StringUtil;
import com.yc.ai.common.widget.MyCusListView2;
import com.yc.ai.group.activity.Fragment_ChatActivity;
import com.yc.ai.group.activity.GL_ForumActivity;
import com.yc.ai.group.adapter.ChatAdaptersEX;
import com.yc.ai.group.db.manager.ContactsMessageTab;
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.group.jsonreq.chat.SendMsgReq;
import com.yc.ai.group.jsonres.OffLineListMessage;
import com.yc.ai.group.jsonres.OffLineMessage;
import com.yc.ai.group.jsonres.Receiver;
import com.yc.ai.group.jsonres.RecvMsgRes;
import com.yc.ai.group.model.ChatModel;
import com.yc.ai.group.model.ContactsMessage_Model;
import com.yc.ai.group.socket.NativeInteMethod;
import com.yc.ai.group.utils.CustomToast;
import com.yc.ai.group.utils.DateUtil;
import com.yc.ai.group.utils.FileUtils;
import com.yc.ai.group.utils.FuncsSet;
import com.yc.ai.hq.ui.HQSearchStockActivity;
import com.yc.ai.hq.ui.fragment.HQDetailFragment;
import com.yc.ai.mine.activity.Mine_SCActivity;
import com.yc.ai.mine.bean.TalkOffLineMsgs;
import com.yc.ai.mine.db.manager.TalkOffLineMsgManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Suppresses the lint warning for the anonymous `Handler` fields, each of which holds an implicit
 * reference to this fragment.
 */
@SuppressLint("HandlerLeak")
public class ChatFragmentsEX extends QZ_BaseFragment implements View.OnClickListener, View.OnTouchListener,
		AdapterView.OnItemClickListener {
	/**
	 * Set to a new empty list on every `loadOffLineMsg` call, then to the parsed reply list inside
	 * that call's success callback.
	 */
	List<OffLineListMessage> results;
	private static final String tag = "123" + "ChatFragmentsEX";
	private NativeInteMethod client;
	/**
	 * Request codes for `startActivityForResult`; `onActivityResult` tells the stock-quote,
	 * favourites and stock-search results apart by these values.
	 */
	private static int START_RESULT_VALUES = 10, RECV_SC_VALUES = 10000, STOCK_CODE = 3000;
	/**
	 * Request code for the gallery picker opened by `takePicForPhoto`.
	 */
	private static int PHOTO_PIC = 10001;
	/**
	 * Request code shared by the camera capture and `startPhotoZoom`, so both results are read
	 * from `picfile` in the same branch.
	 */
	private static final int CAMERA_DATA = 777;
	/**
	 * Current voice recorder. It is replaced on every `onRcord` and set back to null by
	 * `stopRecord`, so a non-null value means a recording is in progress.
	 */
	private SpeexRecorder recoder;
	private ImageView volume;
	private ImageView cancelBtn;
	/**
	 * Delay in milliseconds between volume-meter refreshes in `mPollTask`.
	 */
	private static final int POLL_INTERVAL = 300;
	public static String recv_context = "";
	/**
	 * Full path of the recording in progress; `stopRecord` stores it in the voice row as
	 * "path#seconds".
	 */
	private String audiofileName;
	private LinearLayout release_record_layout, audio_record_progress_layout, audio_recording_layout, recordCancel;
	/**
	 * One-second ticker created per recording; each tick posts to `myHandler`.
	 */
	private Timer timer;
	/**
	 * Seconds recorded so far. It is reset in `onRcord`, raised once per timer tick and used as
	 * the voice length.
	 */
	int count;
	private static final String TAG = "ChatFragmentsEX";
	private LinearLayout ll_more, ll_image;
	private RelativeLayout rl_facechoose;
	private ImageButton ib_sendPic_keybord;
	private ViewPager vp_contains;
	private List<List<ChatEmoji>> emojis;
	private List<FaceAdapter> faceAdapters;
	private ArrayList<ImageView> pointViews;
	private Button btn_record, btn_send_msg;
	private EditText et_chat_msg;
	private MyCusListView2 listView;
	private ChatAdaptersEX adapter;
	private List<ChatModel> chatModels;
	private ImageButton chat_keybord, ib_mic, ib_face, ib_more, ib_sendFace_keybords;
	private ImageView iv_pic, ib_takephoto;
	private ImageView ib_sc;
	private Intent intent;
	private String fileName;
	/**
	 * Index into `faceAdapters` for the visible emoji page. It equals the pager position minus
	 * one, because page 0 is a blank spacer.
	 */
	private int current = 0;
	private String picName;
	/**
	 * Set when any emoji cell is tapped. It makes the send button post an event 7 row instead of
	 * event 1, and is cleared only after such a send.
	 */
	private boolean isFace = false;
	ArrayList<String> codes;
	private FrameLayout fl;
	private ImageView ib_stock;
	/**
	 * Last tag text passed through `markCallBack`.
	 */
	private String mark = "";
	/**
	 * Static listener stored by `sendPosition`, shared by every instance of this fragment.
	 */
	public static SendPositionOrData datas;
	/**
	 * Folder, under `mSDCard_RootDir`, that receives new `.spx` recordings.
	 */
	private String databasepath = "/yc/voice/";
	private String picturePath = "/yc/pic/";
	/**
	 * Room id. It is read from the "qid" extra, or parsed from "str_qid" when that is 0, and used
	 * as receiver id for every outgoing row.
	 */
	int qid;
	/**
	 * Current user id. It is compared with message senders to choose the "own" or "other" event
	 * code.
	 */
	public int senderId;
	private String SendDatabasePath = "/yc/send_voice/";
	private String voiceFilePath = "";
	private String sendVoicePath = "";
	private View view;
	private UILApplication mApp;
	/**
	 * Main-thread handler for the delayed recording-overlay switch and the volume polling.
	 */
	private Handler mHandler = new Handler();
	private View v;
	private boolean isShort = false;
	/**
	 * Entry list shared by the refresh listener, the scroll listener and `myHandlers`. It is
	 * created in `getDatas` before any history request, so the handler can clear and fill it.
	 */
	List<OffLineListMessage> resultes = null;
	/**
	 * Emoji pager pages: a blank view at each end with one grid per emoji list between them.
	 */
	private ArrayList<View> pageViews;
	/**
	 * Set by `loadLvData`; when true, `myHandlers` closes the pull-to-refresh header after any
	 * reply.
	 */
	private boolean isRefresh;
	private FaceRelativeLayout.OnCorpusSelectedListener mListener;

	/**
	 * Paging state set by `myHandlers`: 1 after a full page, 3 after a shorter page, 4 when no
	 * entries are held. It starts at 4.
	 */
	private int mCurrentDataState;

	/**
	 * Tells `myHandlers` how to merge a reply: 1, 2 and 4 replace `resultes` and render it, 3 only
	 * appends. It starts at 1 for the first load.
	 */
	private int mCurrentAction;
	/**
	 * Messages asked for per history request. A reply of exactly this size sets state 1; a shorter
	 * one sets state 3.
	 */
	private int PAGE_SIZE = 30;
	private String picdatabasepath = "/yc/photo/";

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Returns the view built once in `onCreate`, so the same layout object is reused each time the
	 * fragment's view is recreated.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return v;
	}

	/**
	 * The order matters: `v` must be inflated before `initView` looks up views, the adapter must
	 * exist before `getDatas` can add rows and notify it, and `Init_viewPager` must run before
	 * `Init_Point`, which draws one dot per page.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		v = getActivity().getLayoutInflater().inflate(R.layout.qz_chat, null);
		// One inner list per emoji page, taken from the shared `FaceConversionUtil` instance.
		emojis = FaceConversionUtil.getInstace().emojiLists;
		client = new NativeInteMethod();
		mApp = (UILApplication) getActivity().getApplicationContext();
		senderId = mApp.getUid();
		chatModels = new ArrayList<>();
		// With action 1, the first history reply replaces `resultes` and is rendered.
		mCurrentAction = 1;
		mCurrentDataState = 4;
		initView();
		adapter = new ChatAdaptersEX(chatModels, getActivity());
		listView.setAdapter(adapter);
		getDatas();
		Init_viewPager();
		Init_Point();
		Init_Data();
		ChatAdaptersEX.sendMarkCallBack(markCallBack);
		Fragment_ChatActivity.sendClickClose(closeCallback);
	}

	/**
	 * Installs a refresh listener that runs `loadOffLineMsg` with the given arguments. The
	 * returned value is whatever `resultes` holds when the listener is installed, not the result
	 * of a later refresh.
	 */
	private List<OffLineListMessage> onRefreshData(final String cid, final int lastTime, final int pageSize, final boolean isFrist) {
		listView.setOnRefreshListener(new MyCusListView2.OnRefreshListener() {
			
			@Override
			public void toRefresh() {
				resultes = loadOffLineMsg(cid, lastTime, pageSize, isFrist);
			}
		});
		
		return resultes;
	}

	/**
	 * Posts c_id, createtime (a seconds cursor) and pageSize to the history endpoint. The outcome
	 * arrives asynchronously in `myHandlers`: what 1 with the `OffLineMessage` when code is "100",
	 * what 0 for another code, -1 with an `AppException` on network failure. The return value is
	 * the list as it stands when `send` returns.
	 */
	private List<OffLineListMessage> loadOffLineMsg(String qid, int lastTime, int pageSize, final boolean isFirst) {

		HttpUtils hu = new HttpUtils();
		// The message is obtained up front so both callbacks fill and send this one instance, and
		// it is sent once whichever way the request ends.
		final Message handlerMessage = myHandlers.obtainMessage();
		RequestParams requestParams = new RequestParams();
		results = new ArrayList<>();
		List<NameValuePair> values = new ArrayList<>();
		values.add(new BasicNameValuePair("c_id", qid));
		values.add(new BasicNameValuePair("createtime", Integer.toString(lastTime)));// 最后一条数据的时间
		values.add(new BasicNameValuePair("pageSize", Integer.toString(pageSize)));// 总条数
		requestParams.addBodyParameter(values);
		hu.send(HttpRequest.HttpMethod.POST, "http://mm.chat-service.example/message/showTaolunzuHistoryMsg", requestParams, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				Log.e(TAG, result);
				// An empty body still sends the message with what 0, so a pending refresh is
				// finished.
				if (!TextUtils.isEmpty(result)) {
					OffLineMessage msg = null;
					try {
						msg = new OffLineMessage();
						msg = JsonUtil.getJson(OffLineMessage.class, result);
						// The first-load flag travels inside the parsed message, so the handler
						// can pass it on to `showDataToView` to decide whether rows are saved
						// locally.
						msg.setFirst(isFirst);
						results = msg.getResults();
						// With a null result list nothing is filled in, and the message goes out
						// with what 0 and no payload.
						if (results != null) {
							if (!TextUtils.isEmpty(msg.getCode()) && msg.getCode().equals("100")) {
								handlerMessage.what = 1;
								handlerMessage.obj = msg;
							} else {
								handlerMessage.what = 0;
								handlerMessage.obj = msg.getResults();// 发生错误
							}
						}
					} catch (HttpException e1) {
						e1.printStackTrace();
					}
				}
				myHandlers.sendMessage(handlerMessage);
			}

			// `AppException.http` wraps the network error so the handler can show it as a toast.
			@Override
			public void onFailure(HttpException error, String msg) {
				handlerMessage.what = -1;
				handlerMessage.obj = AppException.http(error);
				myHandlers.sendMessage(handlerMessage);
			}
		});
		return results;
	}

	@SuppressLint("HandlerLeak")
	private Handler myHandlers = new Handler() {
		public void handleMessage(Message msg) {
			int what = msg.what;
			if (what > 0) {
				OffLineMessage res = (OffLineMessage) msg.obj;

				switch (mCurrentAction) {
				case 1:
				case 2:
				case 4:
					// Replace modes drop earlier entries before rendering. Rows already in
					// `chatModels` stay, because `showDataToView` only appends.
					resultes.clear();
					resultes.addAll(res.getResults());
					showDataToView(resultes, res.isFirst());
					break;
				case 3:
					// Append mode extends the entry list without turning the new entries into
					// rows.
					resultes.addAll(res.getResults());
					break;
				default:
					break;
				}
				// This counts every entry held, not the page just received; it is 0 only when
				// nothing at all is held.
				int pageSize = resultes.size();
				if (pageSize <= 0) {
					mCurrentDataState = 4;
				} else {
					// Only the latest batch decides whether a full page came back.
					int currentSize = res.getResults().size();
					if (currentSize == PAGE_SIZE) {
						mCurrentDataState = 1;
					} else if (currentSize < PAGE_SIZE) {
						mCurrentDataState = 3;
					}
				}
			} else if (what == 0) {

			} else {
				((AppException) msg.obj).makeToast(getActivity());
			}

			// The header is closed for success, server error and network failure alike.
			if (isRefresh) {
				Log.e(TAG, isRefresh + "刷新了。。。。");
				listView.onRefreshFinished();
			}
		}

	};

	/**
	 * Walks the entries from the last index down to 0 and turns each known `message_type` into a
	 * row. 1814 becomes 15; 2001 becomes 1 (own) or 2 (other); 2004 gives 7/8, 2002 gives 3/4,
	 * 2005 gives 9/10, 2006 gives 11/12 and 2003 gives 5/6. 2008 does not add a row but rewrites
	 * the last one as 13/14. Other types are skipped. Each row is flagged `isFrist` and
	 * `isSuccessful` 1, and is saved to the local table only on the first load.
	 */
	private void showDataToView(List<OffLineListMessage> results, final boolean isFirst) {
		for (int i = results.size() - 1; i >= 0; i--) {
			int event = results.get(i).getMessage_type();
			if (event == 1814) {// 发布
				ChatModel model = new ChatModel();
				String data = results.get(i).getData();
				int recvType = results.get(i).getMessage_type();
				int receiver = results.get(i).getReceiver();
				int createTime = results.get(i).getCreatetime();
				int sender = results.get(i).getSender();
				model.setMsg_content(data);
				model.setMsg_from(Integer.toString(sender));

				// Type 1814 rows get event 15 whatever the sender.
				model.setEvent(15);
				Receiver receivers = new Receiver();
				receivers.setId(receiver);
				receivers.setType(recvType);
				model.setMsg_to(Integer.toString(receivers.getId()));
				String times = Integer.toString(createTime);
				// `createtime` arrives as an integer and is turned into the display string through
				// `StringUtil`.
				String str_times = StringUtil.getStrTimes(times);
				model.setMsg_time(str_times);
				model.setRoomId(Integer.toString(receivers.getId()));
				model.isFrist = true;
				model.isSuccessful = 1;
				chatModels.add(model);
				adapter.notifyDataSetChanged();
				// Only the first load saves rows, keyed by receiver id, so paging and refresh
				// replies are not stored again.
				if (isFirst) {
					ContactsMessage_Model models = FileUtils.getInstance(getActivity()).getContactsModels(Integer.toString(model.getEvent()),
							data, str_times, "", Integer.toString(sender), "", "", "", Integer.toString(receivers.id), Integer.toString(receivers.id));
					FileUtils.getInstance(getActivity()).saveToTabs(models, receivers.id);
				}
			} else if (event == 2001) {
				/**
				 * 群文本聊天
				 */
				ChatModel model = new ChatModel();
				String data = results.get(i).getData();
				int recvType = results.get(i).getMessage_type();
				int receiver = results.get(i).getReceiver();
				int createTime = results.get(i).getCreatetime();
				int sender = results.get(i).getSender();
				model.setMsg_content(data);
				model.setMsg_from(Integer.toString(sender));
				// Comparing the sender with the app user picks the own-message event code.
				if (sender == mApp.getUid()) {
					model.setEvent(1);
				} else {
					model.setEvent(2);
				}
				Receiver receivers = new Receiver();
				receivers.setId(receiver);
				receivers.setType(recvType);
				model.setMsg_to(Integer.toString(receivers.getId()));
				model.setRoomId(Integer.toString(receivers.getId()));
				String times = Integer.toString(createTime);
				String str_times = StringUtil.getStrTimes(times);
				model.setMsg_time(str_times);
				model.isFrist = true;
				model.isSuccessful = 1;
				chatModels.add(model);
				adapter.notifyDataSetChanged();
				if (isFirst) {
					ContactsMessage_Model models = FileUtils.getInstance(getActivity()).getContactsModels(Integer.toString(model.getEvent()),
							data, str_times, "", Integer.toString(sender), "", "", "", Integer.toString(receivers.id), Integer.toString(receivers.id));
					FileUtils.getInstance(getActivity()).saveToTabs(models, receivers.id);
				}
			} else if (event == 2004) {
				ChatModel model = new ChatModel();
				String data = results.get(i).getData();
				int recvType = results.get(i).getMessage_type();
				int receiver = results.get(i).getReceiver();
				int createTime = results.get(i).getCreatetime();
				int sender = results.get(i).getSender();
				model.setMsg_content(data);
				model.setMsg_from(Integer.toString(sender));
				if (sender == mApp.getUid()) {
					model.setEvent(7);
				} else {
					model.setEvent(8);
				}
				Receiver receivers = new Receiver();
				receivers.setId(receiver);
				receivers.setType(recvType);
				// 2004 rows carry a `Receiver` object instead of `msg_to` and `roomId` strings.
				model.setReceiver(receivers);
				String times = Integer.toString(createTime);
				String str_times = StringUtil.getStrTimes(times);
				model.setMsg_time(str_times);
				model.isFrist = true;
				model.isSuccessful = 1;
				chatModels.add(model);
				adapter.notifyDataSetChanged();
				if (isFirst) {
					ContactsMessage_Model models = FileUtils.getInstance(getActivity()).getContactsModels(Integer.toString(model.getEvent()),
							data, str_times, "", Integer.toString(sender), "", "", "", Integer.toString(receivers.id), Integer.toString(receivers.id));
					FileUtils.getInstance(getActivity()).saveToTabs(models, receivers.id);
				}
			} else if (event == 2002) {
				/*** 图片 **/
				ChatModel model = new ChatModel();
				String data = results.get(i).getData();
				int recvType = results.get(i).getMessage_type();
				int receiver = results.get(i).getReceiver();
				int createTime = results.get(i).getCreatetime();
				int sender = results.get(i).getSender();
				model.setMsg_from(Integer.toString(sender));
				model.setMsg_content(data);
				if (sender == mApp.getUid()) {
					model.setEvent(3);
				} else {
					model.setEvent(4);
				}
				Receiver receivers = new Receiver();
				receivers.setId(receiver);
				receivers.setType(recvType);
				model.setReceiver(receivers);
				String times = Integer.toString(createTime);
				String str_times = StringUtil.getStrTimes(times);
				model.setMsg_time(str_times);
				model.setRoomId(Integer.toString(receivers.getId()));
				model.setMsg_to(Integer.toString(receivers.getId()));
				model.isFrist = true;
				model.isSuccessful = 1;
				chatModels.add(model);
				adapter.notifyDataSetChanged();
				if (isFirst) {
					ContactsMessage_Model models = FileUtils.getInstance(getActivity()).getContactsModels(Integer.toString(model.getEvent()),
							data, str_times, "", Integer.toString(sender), "", "", "", Integer.toString(receivers.id), Integer.toString(receivers.id));
					FileUtils.getInstance(getActivity()).saveToTabs(models, receivers.id);
				}
			} else if (event == 2005) {
				ChatModel model = new ChatModel();
				String data = results.get(i).getData();
				int recvType = results.get(i).getMessage_type();
				int receiver = results.get(i).getReceiver();
				int createTime = results.get(i).getCreatetime();
				int sender = results.get(i).getSender();
				// 2005 rows set no `msg_from`, unlike the text, voice and picture rows.
				model.setMsg_content(data);
				if (sender == mApp.getUid()) {
					model.setEvent(9);
				} else {
					model.setEvent(10);
				}
				Receiver receivers = new Receiver();
				receivers.setId(receiver);
				receivers.setType(recvType);
				model.setMsg_to(Integer.toString(receivers.getId()));
				model.setRoomId(Integer.toString(receivers.getId()));
				String times = Integer.toString(createTime);
				String str_times = StringUtil.getStrTimes(times);
				model.setMsg_time(str_times);
				model.isFrist = true;
				model.isSuccessful = 1;
				chatModels.add(model);
				adapter.notifyDataSetChanged();
				if (isFirst) {
					ContactsMessage_Model models = FileUtils.getInstance(getActivity()).getContactsModels(Integer.toString(model.getEvent()),
							data, str_times, "", Integer.toString(sender), "", "", "", Integer.toString(receivers.id), Integer.toString(receivers.id));
					FileUtils.getInstance(getActivity()).saveToTabs(models, receivers.id);
				}
			} else if (event == 2006) {
				/*** 当前行情 **/
				ChatModel model = new ChatModel();
				String data = results.get(i).getData();
				int recvType = results.get(i).getMessage_type();
				int receiver = results.get(i).getReceiver();
				int createTime = results.get(i).getCreatetime();
				int sender = results.get(i).getSender();
				model.setMsg_content(data);
				if (sender == mApp.getUid()) {
					model.setEvent(11);
				} else {
					model.setEvent(12);
				}
				Receiver receivers = new Receiver();
				receivers.setId(receiver);
				receivers.setType(recvType);
				model.setMsg_to(Integer.toString(receivers.getId()));
				model.setRoomId(Integer.toString(receivers.getId()));
				String times = Integer.toString(createTime);
				String str_times = StringUtil.getStrTimes(times);
				model.setMsg_time(str_times);
				model.isFrist = true;
				model.isSuccessful = 1;
				chatModels.add(model);
				adapter.notifyDataSetChanged();
				if (isFirst) {
					ContactsMessage_Model models = FileUtils.getInstance(getActivity()).getContactsModels(Integer.toString(model.getEvent()),
							data, str_times, "", Integer.toString(sender), "", "", "", Integer.toString(receivers.id), Integer.toString(receivers.id));
					FileUtils.getInstance(getActivity()).saveToTabs(models, receivers.id);
				}
			} else if (event == 2003) {
				/*** 语音消息 ***/
				ChatModel model = new ChatModel();
				String data = results.get(i).getData();
				int recvType = results.get(i).getMessage_type();
				int receiver = results.get(i).getReceiver();
				int createTime = results.get(i).getCreatetime();
				int sender = results.get(i).getSender();
				model.setMsg_content(data);
				model.setMsg_from(Integer.toString(sender));
				if (sender == mApp.getUid()) {
					model.setEvent(5);
				} else {
					model.setEvent(6);
				}
				Receiver receivers = new Receiver();
				receivers.setId(receiver);
				receivers.setType(recvType);
				model.setMsg_to(Integer.toString(receivers.getId()));
				model.setRoomId(Integer.toString(receivers.getId()));
				String times = Integer.toString(createTime);
				String str_times = StringUtil.getStrTimes(times);
				model.setMsg_time(str_times);
				model.isFrist = true;
				model.isSuccessful = 1;
				chatModels.add(model);
				adapter.notifyDataSetChanged();
				if (isFirst) {
					ContactsMessage_Model models = FileUtils.getInstance(getActivity()).getContactsModels(Integer.toString(model.getEvent()),
							data, str_times, "", Integer.toString(sender), "", "", "", Integer.toString(receivers.id), Integer.toString(receivers.id));
					FileUtils.getInstance(getActivity()).saveToTabs(models, receivers.id);
				}
			} else if (event == 2008) {
				// A tag entry changes the most recently added row instead of adding one; nothing
				// happens when `chatModels` is empty.
				ChatModel models = null;
				String data = results.get(i).getData();
				int sender = results.get(i).getSender();
				int recvType = results.get(i).getMessage_type();
				int receiver = results.get(i).getReceiver();
				int createTime = results.get(i).getCreatetime();
				Log.e(TAG, data + "接收到的标签。。。。。。。。。。。。。。$$$$$$$$$$$$$$");
				// The number of '#'-separated fields decides how the tag is merged into the last
				// row.
				String[] datas = data.split("#");
				if (datas.length < 3) {
					String time = null;
					String url = null;
					if (chatModels != null && chatModels.size() > 0) {
						models = chatModels.get(chatModels.size() - 1);
						String content[] = models.getData().split("#");
						// With fewer than three fields, the last row's first two data fields are
						// kept. For example, last data "a.jpg#12" and tag "note" become
						// "a.jpg#12#note".
						time = content.length > 1 ? content[1] : null;
						url = content[0];
					}
					if (models != null) {
						models.setMsg_content(url + "#" + time + "#" + data);
						if (sender == mApp.getUid()) {
							models.setEvent(13);
						} else {
							models.setEvent(14);
						}
						models.setMsg_from(Integer.toString(sender));
						Receiver receivers = new Receiver();
						receivers.setId(receiver);
						receivers.setType(recvType);
						models.setMsg_to(Integer.toString(receivers.getId()));
						models.setRoomId(Integer.toString(receivers.getId()));
						String times = Integer.toString(createTime);
						String str_times = StringUtil.getStrTimes(times);
						models.setMsg_time(str_times);
						models.isSuccessful = 1;
						models.isFrist = true;
						adapter.notifyDataSetChanged();
						if (isFirst) {
							ContactsMessage_Model modeles = FileUtils.getInstance(getActivity()).getContactsModels(
									Integer.toString(models.getEvent()), data, str_times, "", Integer.toString(sender), "", "", "",
									Integer.toString(receivers.id), Integer.toString(receivers.id));
							FileUtils.getInstance(getActivity()).saveToTabs(modeles, receivers.id);
						}
					}
				} else {
					// With three or more fields, the tag data replaces the last row's content as a
					// whole.
					String dataes = "";
					if (chatModels != null && chatModels.size() > 0) {
						models = chatModels.get(chatModels.size() - 1);
						dataes = data;
					}
					if (models != null) {
						if (!TextUtils.isEmpty(dataes)) {
							models.setMsg_content(dataes);
						}
						if (sender == mApp.getUid()) {
							models.setEvent(13);
						} else {
							models.setEvent(14);
						}
						models.setMsg_from(Integer.toString(sender));
						Receiver receivers = new Receiver();
						receivers.setId(receiver);
						receivers.setType(recvType);
						models.setMsg_to(Integer.toString(receivers.getId()));
						models.setRoomId(Integer.toString(receivers.getId()));
						String times = Integer.toString(createTime);
						String str_times = StringUtil.getStrTimes(times);
						models.setMsg_time(str_times);
						models.isSuccessful = 1;
						models.isFrist = true;
						adapter.notifyDataSetChanged();
						if (isFirst) {
							ContactsMessage_Model modeles = FileUtils.getInstance(getActivity()).getContactsModels(
									Integer.toString(models.getEvent()), data, str_times, "", Integer.toString(sender), "", "", "",
									Integer.toString(receivers.id), Integer.toString(receivers.id));
							FileUtils.getInstance(getActivity()).saveToTabs(modeles, receivers.id);
						}
					}

				}
			}

		}
	}

	/**
	 * Reads the room id, marks the app as on this chat page and finds the room's last-time value
	 * in its type-3008 offline record. It then either requests the newest page from the server or
	 * rebuilds rows from the local table. In both cases it ends by installing the scroll and
	 * refresh listeners over the shared `resultes`.
	 */
	private void getDatas() {
		resultes = new ArrayList<>();
		String lastTime = "";
		Intent intent = getActivity().getIntent();
		Bundle bundle = intent.getExtras();
		qid = bundle.getInt("qid");
		mApp.setChatPage(true);
		String str_qid = bundle.getString("str_qid");
		if (qid == 0 && !TextUtils.isEmpty(str_qid)) {
			// `parseInt` throws `NumberFormatException` if "str_qid" is not numeric.
			qid = Integer.parseInt(str_qid);
		}
		mApp.setRoomId(qid);
		Date date = new Date();
		// Current time in epoch seconds, used as the cursor so the first request asks for the
		// newest messages.
		int secondTime = (int) (System.currentTimeMillis() / 1000);
		List<TalkOffLineMsgs> talk_msgs = TalkOffLineMsgManager.getInstace(getActivity()).getTalkOffTypes(Integer.toString(qid),
				3008);
		if (talk_msgs != null && talk_msgs.size() > 0) {
			// When several records match, the last one's time is kept.
			for (int i = 0; i < talk_msgs.size(); i++) {
				lastTime = talk_msgs.get(i).getLastTime();
			}
		}
		List<ContactsMessage_Model> models_list = new ArrayList<>();
		if (qid != 0) {
			models_list = ContactsMessageTab.getInstace(getActivity()).getAllRoomsContactsMessage(Integer.toString(qid));
		} else {
			if (!TextUtils.isEmpty(str_qid)) {
				models_list = ContactsMessageTab.getInstace(getActivity()).getAllRoomsContactsMessage(str_qid);
			}

		}

		// `&&` binds tighter than `||`, so this is (online and last-time set) or (no local rows).
		// Offline with an empty table therefore still sends a request.
		if (FuncsSet.checkNetWorkStatus(getActivity()) && !TextUtils.isEmpty(lastTime) || models_list.size() <= 0) {
			if (qid != 0) {
				loadOffLineMsg(Integer.toString(qid), secondTime, PAGE_SIZE, true);
			} else {
				loadOffLineMsg(str_qid, secondTime, PAGE_SIZE, true);
			}
		} else if (!FuncsSet.checkNetWorkStatus(getActivity()) || TextUtils.isEmpty(lastTime) || models_list.size() > 0) {

			for (int i = 0; i < models_list.size(); i++) {
				// Each stored row gives a display row and a matching entry in `resultes`; the
				// entries later supply the time cursor in `loadLvData`.
				OffLineListMessage msg = new OffLineListMessage();
				ChatModel chat_model = new ChatModel();
				String content = models_list.get(i).getMsg_content();
				chat_model.setMsg_content(content);
				String from = models_list.get(i).getMsg_from();
				chat_model.setMsg_from(from);
				String from_icon = models_list.get(i).getMsg_from_icon();
				chat_model.setMsg_from_icon(from_icon);
				String msg_source = models_list.get(i).getMsg_source();
				chat_model.setMsg_source(msg_source);
				String msg_time = models_list.get(i).getMsg_time();
				chat_model.setMsg_time(msg_time);
				String msg_to = models_list.get(i).getMsg_to();
				chat_model.setMsg_to(msg_to);
				String msg_to_icon = models_list.get(i).getMsg_to_icon();
				chat_model.setMsg_to_icon(msg_to_icon);
				String msg_to_name = models_list.get(i).getMsg_to_name();
				chat_model.setMsg_to_name(msg_to_name);
				String msg_type = models_list.get(i).getMsg_type();
				// The stored type string is used directly as the adapter event; a non-numeric
				// value makes `parseInt` throw.
				chat_model.setEvent(Integer.parseInt(msg_type));
				String room_id = models_list.get(i).getRoomId();
				chat_model.setRoomId(room_id);
				chat_model.isFrist = true;
				if (!TextUtils.isEmpty(msg_time)) {
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					try {
						// Stored times are "yyyy-MM-dd HH:mm:ss" strings, turned back into epoch
						// seconds. On a parse failure the entry keeps its default `createtime`.
						int int_time = (int) (format.parse(msg_time).getTime() / 1000);
						Log.e(TAG, int_time + "时间戳。。。");
						msg.setCreatetime(int_time);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				if (!TextUtils.isEmpty(room_id)) {
					msg.setC_id(Integer.parseInt(room_id));
				}
				if (!TextUtils.isEmpty(msg_type))
					msg.setMessage_type(Integer.parseInt(msg_type));
				// Source flag 1 marks entries rebuilt from local storage; `loadLvData` checks it
				// on the first entry.
				msg.setIsSource(1);
				resultes.add(msg);
				chatModels.add(chat_model);
				if (chatModels != null && chatModels.size() > 0) {
					// Keeps the list scrolled to the newest row as each stored row is added.
					listView.setSelection(chatModels.size() - 1);
				}
				adapter.notifyDataSetChanged();
			}
		}
		listView.setOnScrollListener(getLvScrollEvent(resultes));
		listView.setOnRefreshListener(new MyCusListView2.OnRefreshListener() {

			@Override
			public void toRefresh() {
				// Pull-to-refresh runs in replace mode (action 2) with refresh on, so the header
				// closes when the reply arrives.
				loadLvData(true, 1, 2, resultes);
			}
		});
	}

	/**
	 * Looks up every widget in `v` and routes all their clicks to `onClick`. The record button
	 * gets the touch handler, the input box gets the watcher that switches to send mode, and the
	 * extras panel starts hidden.
	 */
	private void initView() {
		listView = (MyCusListView2) v.findViewById(R.id.lv_content);
		listView.setDividerHeight(0);
		ib_mic = (ImageButton) v.findViewById(R.id.ib_mic);
		et_chat_msg = (EditText) v.findViewById(R.id.et_chat_msg);
		ib_face = (ImageButton) v.findViewById(R.id.ib_emjoy);
		ib_more = (ImageButton) v.findViewById(R.id.ib_more);
		ll_more = (LinearLayout) v.findViewById(R.id.ll_more);
		iv_pic = (ImageView) v.findViewById(R.id.ib_pic);
		ib_sc = (ImageView) v.findViewById(R.id.ib_sc);
		ib_stock = (ImageView) v.findViewById(R.id.ib_money);
		ib_sendFace_keybords = (ImageButton) v.findViewById(R.id.ib_sendFace_keybords);
		ib_sendPic_keybord = (ImageButton) v.findViewById(R.id.ib_sendPic_keybords);
		btn_record = (Button) v.findViewById(R.id.chat_record_tv);
		chat_keybord = (ImageButton) v.findViewById(R.id.chat_keybord);
		btn_send_msg = (Button) v.findViewById(R.id.btn_send_msg);
		rl_facechoose = (RelativeLayout) v.findViewById(R.id.rl_facechoose);
		ll_image = (LinearLayout) v.findViewById(R.id.iv_image);
		vp_contains = (ViewPager) v.findViewById(R.id.vp_contains);
		ib_takephoto = (ImageView) v.findViewById(R.id.ib_takephoto);
		release_record_layout = (LinearLayout) v.findViewById(R.id.release_record_layout);
		audio_recording_layout = (LinearLayout) v.findViewById(R.id.audio_recording_layout);
		volume = (ImageView) v.findViewById(R.id.release_record_volume);
		cancelBtn = (ImageView) v.findViewById(R.id.release_record_cancel_img);
		recordCancel = (LinearLayout) v.findViewById(R.id.release_record_cancel_layout);
		audio_record_progress_layout = (LinearLayout) v.findViewById(R.id.audio_record_progress_layout);
		btn_record.setOnTouchListener(this);
		btn_send_msg.setOnClickListener(this);
		chat_keybord.setOnClickListener(this);
		ib_mic.setOnClickListener(this);
		ib_face.setOnClickListener(this);
		ib_more.setOnClickListener(this);
		iv_pic.setOnClickListener(this);
		ib_sc.setOnClickListener(this);
		ib_stock.setOnClickListener(this);
		ib_takephoto.setOnClickListener(this);
		ib_sendFace_keybords.setOnClickListener(this);
		ib_sendPic_keybord.setOnClickListener(this);
		ll_more.setVisibility(View.GONE);
		et_chat_msg.addTextChangedListener(textWatcher);
		et_chat_msg.setOnClickListener(this);

	}

	/**
	 * Passes every scroll event on to `MyCusListView2` so its pull-to-refresh header follows the
	 * list.
	 */
	private AbsListView.OnScrollListener getLvScrollEvent(final List<OffLineListMessage> results) {
		return new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				listView.onScrollStateChanged(listView, scrollState);
				boolean scrollEnd = false;
				if (scrollEnd && mCurrentDataState == 1) {
					// 获取需要加载的数据当前是哪页
					int pagesize = (results.size() / PAGE_SIZE) + 1;
					// 加载数据
					loadLvData(false, pagesize, 3, results);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				listView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		};
	}

	/**
	 * Picks the time cursor for the next page. If the first entry came from local storage, its
	 * `createtime` is used; otherwise the last entry's is. An empty or null list gives 0. For
	 * example, 30 server entries use entry 29's time. The request goes out with isFirst false, so
	 * its rows are not saved locally.
	 */
	private void loadLvData(boolean isRefsh, int pageSize, int action, List<OffLineListMessage> results) {
		isRefresh = isRefsh;
		mCurrentAction = action;
		int currentTime = 0;
		if (results != null && results.size() > 0) {
			int startTime = 0;
			int size = results.size();
			String data = "";
			if (results.get(0).getIsSource() == 1) {
				startTime = size - 1;
				data = results.get(0).getData();
				currentTime = results.get(0).getCreatetime();
			} else {
				startTime = size - 1;
				data = results.get(0).getData();
				currentTime = results.get(startTime).getCreatetime();
			}
			Log.e(tag, currentTime + "timessss");
		}

		loadOffLineMsg(Integer.toString(qid), currentTime, PAGE_SIZE, false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// `current` maps the visible pager page to its grid adapter, so `position` indexes that
		// page's emoji list.
		ChatEmoji emoji = (ChatEmoji) faceAdapters.get(current).getItem(position);
		isFace = true;
		String character = emoji.getFaceName();
		// The delete cell erases a whole "[...]" code when the text from one before the cursor to
		// the end is exactly "]", otherwise a single character. For example, "hi[smile]" with the
		// cursor at 9 gives substring(8) = "]", so 2 to 9 is deleted, leaving "hi".
		if (emoji.getId() == R.drawable.face_del_icon) {
			int selection = et_chat_msg.getSelectionStart();
			String text = et_chat_msg.getText().toString();
			if (selection > 0) {
				String text2 = text.substring(selection - 1);
				if ("]".equals(text2)) {
					int start = text.lastIndexOf("[");
					int end = selection;
					et_chat_msg.getText().delete(start, end);
					return;
				}
				et_chat_msg.getText().delete(selection - 1, selection);
			}
		}
		// Emojis with a character code are inserted as image spans built by `FaceConversionUtil`,
		// after the corpus listener, if one is set, is told.
		if (!TextUtils.isEmpty(emoji.getCharacter())) {
			if (mListener != null)
				mListener.onCorpusSelected(emoji);
			SpannableString spannableString = FaceConversionUtil.getInstace().addFace(getActivity(), emoji.getId(), emoji.getCharacter());
			et_chat_msg.append(spannableString);
		}

	}

	/**
	 * Press-and-hold recording. On down, the overlay appears and recording starts; on up, the
	 * overlay hides and `stopRecord` runs. The method returns false, so the button's own touch
	 * handling still runs.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		NBSEventTrace.onTouchEvent(v, event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			int[] btn_record_location = new int[2];
			int btn_rc_Y = btn_record_location[1];
			int btn_rc_X = btn_record_location[0];
			int[] cancel_location = new int[2];
			recordCancel.getLocationInWindow(cancel_location);
			int cancelY = cancel_location[1];
			int cancelX = cancel_location[0];

			btn_record.setBackgroundResource(R.drawable.chat_push);
			float y = event.getY();
			float x = event.getX();
			// Both bounds are left at 0, so this check passes for any touch with positive x and y.
			if (y > btn_rc_Y && x > btn_rc_X) {
				release_record_layout.setVisibility(View.VISIBLE);
				audio_record_progress_layout.setVisibility(View.VISIBLE);
				audio_recording_layout.setVisibility(View.GONE);
				// After 300 ms the progress view is swapped for the recording view, unless
				// `isShort` is set.
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						if (!isShort) {
							audio_record_progress_layout.setVisibility(View.GONE);
							audio_recording_layout.setVisibility(View.VISIBLE);
						}
					}
				}, 300);
				recordCancel.setVisibility(View.GONE);
				onRcord();
			}
			break;
		case MotionEvent.ACTION_UP:
			release_record_layout.setVisibility(View.GONE);
			recordCancel.setVisibility(View.GONE);
			stopRecord();
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * Starts a recording: it makes sure the voice folder exists and opens a `SpeexRecorder` on its
	 * own thread writing to a random UUID `.spx` file. It then starts the one-second ticker and
	 * volume polling.
	 */
	private void onRcord() {
		timer = new Timer();
		count = 0;
		File file = new File(mSDCard_RootDir + databasepath);
		if (!file.exists()) {
			file.mkdirs();
		}
		String uuid = UUID.randomUUID().toString();
		fileName = uuid + ".spx";
		audiofileName = mSDCard_RootDir + databasepath + fileName;
		// Both branches start a new recorder on a new thread; any earlier recorder reference is
		// simply dropped.
		if (recoder == null) {
			recoder = new SpeexRecorder(audiofileName);
			Thread thread = new Thread(recoder);
			thread.start();
		} else if (recoder != null) {
			recoder = null;
			recoder = new SpeexRecorder(audiofileName);
			Thread thread = new Thread(recoder);
			thread.start();
		}
		// The first tick comes after 100 ms and then every 1000 ms; each tick raises `count` in
		// `myHandler`.
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				Message msg = myHandler.obtainMessage();
				myHandler.sendMessage(msg);
			}
		}, 100, 1000);
		recoder.setRecording(true);
		// `postAtTime` takes an absolute uptime, so 300 is already past and the first poll runs at
		// once; `mPollTask` then reposts itself.
		mHandler.postAtTime(mPollTask, 300);
	}

	/**
	 * Counts recorded seconds on the main thread; the 61st tick stops the recording, which caps
	 * voice length at 61.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			count++;
			Log.e("ChatActivity", "录制时间:" + count + "s");
			if (count > 60) {
				stopRecord();
			}
		}
	};

	/**
	 * Stops and publishes a recording only when a recorder exists. It cancels the ticker and the
	 * poll and sleep tasks, blocks the main thread for 500 ms, then appends an event 5 row whose
	 * data is "path#seconds", for example ".../uuid.spx#8". Clearing `recoder` at the end makes
	 * any later call, such as the button release after the 60-second cut-off, only reset the
	 * button background.
	 */
	private void stopRecord() {
		btn_record.setBackgroundResource(R.drawable.chat_up);
		if (recoder != null) {
			recoder.setRecording(false);
			timer.cancel();
			mHandler.removeCallbacks(mPollTask);
			mHandler.removeCallbacks(mSleepTask);
			String title = getActivity().getTitle().toString().trim();
			getActivity().setTitle(title + "    --录制结束");
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			ChatModel model = new ChatModel();
			model.setData(audiofileName + "#" + count);
			model.setSender(senderId);
			String time = DateUtil.getDate();
			model.setTime(time);
			Receiver receiver = new Receiver();
			receiver.setId(qid);
			receiver.setType(1);
			model.setReceiver(receiver);
			model.setEvent(5);
			chatModels.add(model);
			adapter.notifyDataSetChanged();
			recoder = null;
		}
	}

	/**
	 * 获得上传路径
	 */
	private String setUpdateUrl(int type) {
		String time = DateFormat.format("yyyyMMdd", System.currentTimeMillis()).toString();
		String deivedId = getImieStatus();
		String str = deivedId + "UPLOAD_SALT_PLACEHOLDER" + time;
		String md5str = MD5Utils.getMd5(str);
		String url = "http://upimg.chat-static.example/uppf?sid=" + deivedId + "&res=" + md5str + "&type=" + type;
		Log.e("URL", url);
		System.out.println("URl" + url);
		return url;
	}

	/**
	 * Returns the telephony device id, which requires the phone-state permission and can be null.
	 */
	private String getImieStatus() {
		TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = tm.getDeviceId();
		Log.e("DEVICE_ID ", deviceId + " ");
		return deviceId;
	}

	/**
	 * Handles every click. It switches the input bar between keyboard, voice, emoji and extras
	 * modes by toggling visibility, and starts the picture, favourites and stock screens. The send
	 * button appends the typed message as a row.
	 */
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.iv_share:
			intent = new Intent(getActivity(), GL_ForumActivity.class);
			startActivity(intent);
			break;
		case R.id.ib_emjoy:
			rl_facechoose.setVisibility(View.VISIBLE);
			ll_more.setVisibility(View.GONE);
			ib_face.setVisibility(View.GONE);
			ib_more.setVisibility(View.VISIBLE);
			ib_mic.setVisibility(View.VISIBLE);
			chat_keybord.setVisibility(View.GONE);
			ib_sendPic_keybord.setVisibility(View.GONE);
			ib_sendFace_keybords.setVisibility(View.VISIBLE);
			InputMethodManager imms = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imms.hideSoftInputFromWindow(et_chat_msg.getWindowToken(), 0);
			break;

		case R.id.ib_sendFace_keybords:
			rl_facechoose.setVisibility(View.GONE);
			ib_sendFace_keybords.setVisibility(View.GONE);
			ib_more.setVisibility(View.VISIBLE);
			ll_more.setVisibility(View.GONE);
			ib_sendPic_keybord.setVisibility(View.GONE);
			ib_face.setVisibility(View.VISIBLE);
			// Shows the keyboard 100 ms later from a `Timer` thread; the timer cancels itself
			// after its single run.
			final Timer timers = new Timer();
			timers.schedule(new TimerTask() {

				@Override
				public void run() {
					timers.cancel();
					InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

					inputManager.showSoftInput(et_chat_msg, 0);
				}
			}, 100);
			break;

		case R.id.ib_more:
			ib_more.setVisibility(View.INVISIBLE);
			ib_sendPic_keybord.setVisibility(View.VISIBLE);
			ll_more.setVisibility(View.VISIBLE);
			rl_facechoose.setVisibility(View.GONE);
			ib_face.setVisibility(View.VISIBLE);
			ib_sendFace_keybords.setVisibility(View.GONE);
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

			imm.hideSoftInputFromWindow(et_chat_msg.getWindowToken(), 0);
			break;
		case R.id.ib_sendPic_keybords:
			ib_more.setVisibility(View.VISIBLE);
			ib_sendPic_keybord.setVisibility(View.INVISIBLE);
			ll_more.setVisibility(View.GONE);
			ib_face.setVisibility(View.VISIBLE);
			rl_facechoose.setVisibility(View.GONE);
			ib_face.setVisibility(View.VISIBLE);
			ib_sendFace_keybords.setVisibility(View.GONE);
			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					timer.cancel();
					InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.showSoftInput(et_chat_msg, 0);
				}
			}, 100);
			break;
		case R.id.et_chat_msg:
			ll_more.setVisibility(View.GONE);
			ib_more.setVisibility(View.VISIBLE);
			ib_sendPic_keybord.setVisibility(View.GONE);
			rl_facechoose.setVisibility(View.GONE);
			ib_face.setVisibility(View.VISIBLE);
			ib_sendFace_keybords.setVisibility(View.GONE);
			break;
		case R.id.ib_mic:
			chat_keybord.setVisibility(View.VISIBLE);
			ib_mic.setVisibility(View.GONE);
			et_chat_msg.setVisibility(View.GONE);
			btn_send_msg.setVisibility(View.GONE);
			btn_record.setVisibility(View.VISIBLE);
			ib_sendPic_keybord.setVisibility(View.GONE);
			ib_more.setVisibility(View.VISIBLE);
			ll_more.setVisibility(View.GONE);
			rl_facechoose.setVisibility(View.GONE);
			break;
		case R.id.chat_keybord:
			chat_keybord.setVisibility(View.GONE);
			ib_mic.setVisibility(View.VISIBLE);
			et_chat_msg.setVisibility(View.VISIBLE);
			btn_record.setVisibility(View.GONE);
			btn_send_msg.setVisibility(View.GONE);
			ib_face.setVisibility(View.VISIBLE);
			ib_more.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_send_msg:
			Log.d("ChatActivity", "et_chat_msg.getText()=======" + et_chat_msg.getText() + "isFace===" + isFace);
			if (!isFace) {
				// Plain text is converted with `ConverChatCharacters.toUTF8` and becomes event 1;
				// text with emojis is sent as typed with event 7.
				String str_content = ConverChatCharacters.toUTF8(et_chat_msg.getText().toString());
				String time = DateUtil.getDate();
				ChatModel model = new ChatModel();
				model.setData(str_content);
				model.setEvent(1);
				model.setSender(senderId);
				model.setTime(time);
				Receiver receiver = new Receiver();
				if (qid == 0) {
					CustomToast.customToast("圈子id不能为空", getActivity());
					// Leaving the switch here skips the reset below, so the typed text stays in
					// the box.
					break;
				}
				receiver.setId(qid);
				receiver.setType(1);
				model.setReceiver(receiver);
				model.setRoomId(Integer.toString(qid));
				chatModels.add(model);
				adapter.notifyDataSetChanged();

			} else if (isFace) {// 有表情
				CharSequence content = "";
				String face = et_chat_msg.getText().toString();
				Log.e("substring---", content.toString());
				String time = DateUtil.getDate();
				ChatModel models = new ChatModel();
				models.setData(face);
				models.setEvent(7);
				models.setSender(senderId);
				models.setTime(time);
				Receiver receiver = new Receiver();
				receiver.setId(qid);
				receiver.setType(1);
				models.setReceiver(receiver);
				chatModels.add(models);
				adapter.notifyDataSetChanged();
				isFace = false;
			}
			// After any send, the box is cleared and the bar returns to keyboard mode with the mic
			// button shown.
			et_chat_msg.setText("");
			chat_keybord.setVisibility(View.GONE);
			ib_mic.setVisibility(View.VISIBLE);
			et_chat_msg.setVisibility(View.VISIBLE);
			btn_record.setVisibility(View.GONE);
			btn_send_msg.setVisibility(View.GONE);
			break;
		case R.id.ib_pic:
			takePicForPhoto();
			break;
		case R.id.ib_takephoto:
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes into the fixed `picfile` path, which the `CAMERA_DATA` branch of
			// `onActivityResult` reads back.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(picfile)));
			startActivityForResult(intent, CAMERA_DATA);
			break;
		case R.id.ib_sc:
			this.intent = new Intent(getActivity(), Mine_SCActivity.class);
			this.intent.putExtra("mark", "ChatFragments");
			startActivityForResult(this.intent, RECV_SC_VALUES);
			break;
		case R.id.ib_money:
			// When the `fragmentes` list holds more than 6 entries, a limit toast is shown instead
			// of opening stock search.
			if (new Fragment_ChatActivity().fragmentes.size() > 6) {
				CustomToast.customToast("每个讨论组30分钟内最多可添加5只股票", getActivity());
			} else {
				Fragment_ChatActivity act = (Fragment_ChatActivity) getActivity();
				List<String> stockCode = act.getCodeList();
				// Stock search returns its pick under `STOCK_CODE`, handled in `onActivityResult`.
				HQSearchStockActivity.startChartAction(getActivity(), this, stockCode, STOCK_CODE);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Target of `doTakePhoto`; a non-null value lets request 101 go on to `startPhotoZoom`.
	 */
	private File file;

	/**
	 * 点击相机选取照片
	 */
	private void doTakePhoto() {
		file = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());
		Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		startActivityForResult(cameraintent, 101);
	}

	@SuppressLint("SimpleDateFormat")
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// The quotes make IMG a literal, giving names of the form IMG_yyyyMMdd_HHmmss.jpg.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	/**
	 * 从相册中选择图片
	 */
	private void takePicForPhoto() {
		intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, PHOTO_PIC);
	}

	/**
	 * 输入框的监听
	 */
	private TextWatcher textWatcher = new TextWatcher() {
		private CharSequence temp;

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			temp = s;
			Log.e("ChatFragmentsEX", "textChanged");

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			temp = s;
			Log.e("ChatFragmentsEX", "beforeTextChange");
		}

		@Override
		public void afterTextChanged(Editable s) {
			// 如果 输入的文本长度大于0。 就是 btn_record消失、 edit_sendmessage和
			// btn _send同时出现
			if (s.length() > 0) {
				chat_keybord.setVisibility(View.GONE);
				ib_mic.setVisibility(View.GONE);
				et_chat_msg.setVisibility(View.VISIBLE);
				btn_record.setVisibility(View.GONE);
				btn_send_msg.setVisibility(View.VISIBLE);
			}
		}
	};

	/**
	 * Reopens the image under `CAMERA_DATA`, so its result goes to the branch that decodes
	 * `picfile`.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("android.intent.action.GET_CONTENT");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "false");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, CAMERA_DATA);
	}

	@SuppressLint("HandlerLeak")
	private void Init_viewPager() {
		pageViews = new ArrayList<View>();
		View nullView1 = new View(getActivity());
		nullView1.setBackgroundColor(0);
		pageViews.add(nullView1);

		faceAdapters = new ArrayList<FaceAdapter>();
		for (int i = 0; i < emojis.size(); i++) {
			GridView view = new GridView(getActivity());
			FaceAdapter adapter = new FaceAdapter(getActivity(), emojis.get(i));
			view.setAdapter(adapter);
			faceAdapters.add(adapter);
			view.setOnItemClickListener(this);
			view.setNumColumns(7);
			view.setBackgroundColor(0);
			view.setHorizontalSpacing(1);
			view.setVerticalSpacing(1);
			view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			view.setCacheColorHint(0);
			view.setPadding(5, 0, 5, 0);
			view.setSelector(new ColorDrawable(Color.TRANSPARENT));
			view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			view.setGravity(Gravity.CENTER);
			pageViews.add(view);
		}

		View nullView2 = new View(getActivity());
		// 给最后一页设置背景为0
		nullView2.setBackgroundColor(0);
		pageViews.add(nullView2);
	}

	/**
	 * 初始化点
	 */
	private void Init_Point() {
		pointViews = new ArrayList<ImageView>();
		ImageView imageView;
		for (int i = 0; i < pageViews.size(); i++) {
			imageView = new ImageView(getActivity());
			imageView.setBackgroundResource(R.drawable.d1);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			layoutParams.leftMargin = 10;
			layoutParams.rightMargin = 10;
			layoutParams.width = 8;
			layoutParams.height = 8;
			ll_image.addView(imageView, layoutParams);
			if (i == 0 || i == pageViews.size() - 1) {
				imageView.setVisibility(View.GONE);
			}
			if (i == 1) {
				imageView.setBackgroundResource(R.drawable.d2);
			}
			pointViews.add(imageView);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mApp.setChatPage(false);
		mApp.setRoomId(0);
		List<TalkOffLineMsgs> talkOffLineMsgs = TalkOffLineMsgManager.getInstace(getActivity()).getTalkOffTypes(Integer.toString(qid),
				3008);
		String title = "";
		String image = "";
		String nums = "";
		String types = "";
		String lastTime = "";
		String qids = "";
		String buid = "";
		if (talkOffLineMsgs != null && talkOffLineMsgs.size() > 0) {
			for (int i = 0; i < talkOffLineMsgs.size(); i++) {
				lastTime = talkOffLineMsgs.get(i).getLastTime();
				title = talkOffLineMsgs.get(i).getTitle();
				nums = talkOffLineMsgs.get(i).getNums();
				qids = talkOffLineMsgs.get(i).getQid();
				image = talkOffLineMsgs.get(i).getImage();
				types = talkOffLineMsgs.get(i).getTypes();
				buid = talkOffLineMsgs.get(i).getBuid();
			}
		}
		TalkOffLineMsgs talkOff = new TalkOffLineMsgs();
		talkOff.setBuid(buid);
		talkOff.setLastTime("");
		talkOff.setImage(image);
		talkOff.setTypes(types);
		talkOff.setQid(qids);
		talkOff.setTitle(title);
		talkOff.setNums(nums);
		TalkOffLineMsgManager.getInstace(getActivity()).updateTalkOffLineMsg(talkOff);
	}

	/**
	 * 填充数据
	 */
	private void Init_Data() {
		vp_contains.setAdapter(new ViewPagerAdapter(pageViews));
		vp_contains.setCurrentItem(1);
		current = 0;
		vp_contains.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				current = arg0 - 1;
				draw_Point(arg0);
				if (arg0 == pointViews.size() - 1 || arg0 == 0) {
					if (arg0 == 0) {
						vp_contains.setCurrentItem(arg0 + 1);
						pointViews.get(1).setBackgroundResource(R.drawable.d2);
					} else {
						vp_contains.setCurrentItem(arg0 - 1);
						pointViews.get(arg0 - 1).setBackgroundResource(R.drawable.d2);
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	/**
	 * Highlights the dot at `index` and resets the others, skipping dot 0, which belongs to a
	 * hidden spacer.
	 */
	public void draw_Point(int index) {
		for (int i = 1; i < pointViews.size(); i++) {
			if (index == i) {
				pointViews.get(i).setBackgroundResource(R.drawable.d2);
			} else {
				pointViews.get(i).setBackgroundResource(R.drawable.d1);
			}
		}
	}

	/**
	 * Callback type for the static `datas` field.
	 */
	public static interface SendPositionOrData {
		public void sendPosition(String datas, int position);
	}

	/**
	 * Stores the listener in a static field shared by every instance.
	 */
	public static void sendPosition(SendPositionOrData data) {
		ChatFragmentsEX.datas = data;
	}

	/**
	 * Static listener told when a stock is added, either by the local user through `STOCK_CODE` or
	 * by a pushed 2007 message.
	 */
	public static AddStockCallBack callback;

	public static void sendAddStockCallBack(AddStockCallBack callBacks) {
		ChatFragmentsEX.callback = callBacks;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ViewGroup mGroup = (ViewGroup) v.getParent();
		if (mGroup != null) {
			mGroup.removeAllViewsInLayout();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.e(TAG + "aa", "onResume-------------");
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.e(TAG + "aa", "onStart-------------");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 从相册选取的图片
		if (requestCode == PHOTO_PIC) {
			if (resultCode == getActivity().RESULT_OK && data != null) {

				ContentResolver resolver = getActivity().getContentResolver();
				Uri original = data.getData();
				String[] proj = { MediaStore.Images.Media.DATA };
				// The cursor is used only if a bitmap loads. It is closed once the result is handled.
				Cursor cursor = getActivity().getContentResolver().query(original, proj, null, null, null);
				// 将光标移至开头
				cursor.moveToFirst();
				Bitmap photo = null;
				try {
					photo = MediaStore.Images.Media.getBitmap(resolver, original);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (photo != null) {
					// The bitmap is saved again through `FileUtils`, and the row data becomes
					// "file#width/height", for example "x.jpg#640/480", with event 3.
					String fileName = FileUtils.getInstance(getActivity()).saveImageForMobile(photo);
					int width = photo.getWidth();
					int height = photo.getHeight();
					int index = 0;
					// `index++` reads `proj[0]`, the `DATA` column, before incrementing.
					int column_index = cursor.getColumnIndex(proj[index++]);
					picPath = cursor.getString(column_index);
					Date date = new Date();
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					String time = format.format(date);
					System.out.println("shijian11" + time + "onResult-------------");
					ChatModel model = new ChatModel();
					model.setData(fileName + "#" + width + "/" + height);
					model.setSender(senderId);
					model.setEvent(3);
					String times = DateUtil.getDate();
					Receiver receiver = new Receiver();
					receiver.setId(qid);
					receiver.setType(1);
					model.setReceiver(receiver);
					model.setTime(times);
					chatModels.add(model);
					adapter.notifyDataSetChanged();

				}
				cursor.close();

			}
			// 拍照后返回
		} else if (requestCode == CAMERA_DATA) {
			String sdCardStatus = Environment.getExternalStorageState();
			// The camera result is read only while external storage is mounted, from the fixed
			// picfile path. The stream is closed once decoded.
			if (sdCardStatus.equals(Environment.MEDIA_MOUNTED)) {
				try {
					FileInputStream inputStream = new FileInputStream(picfile);
					Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeStream(inputStream); // 格式为jpg
					inputStream.close();
					if (bitmap != null) {
						int width = bitmap.getWidth();
						int height = bitmap.getHeight();
						String fileName = FileUtils.getInstance(getActivity()).saveImageForMobile(bitmap);
						ChatModel model = new ChatModel();
						model.setData(fileName + "#" + width + "/" + height);
						model.setSender(senderId);
						model.setEvent(3);
						String times = DateUtil.getDate();
						Receiver receiver = new Receiver();
						receiver.setId(qid);
						receiver.setType(1);
						model.setReceiver(receiver);
						model.setTime(times);
						chatModels.add(model);
						adapter.notifyDataSetChanged();
					}

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		} else if (requestCode == START_RESULT_VALUES) {
			if (resultCode == getActivity().RESULT_OK && data != null) {
				String code = data.getExtras().getString("stock_code");// 得到新Activity关闭后返回的数据
				String name = data.getExtras().getString("");
				SendMsgReq sendMsgReq = new SendMsgReq();
				sendMsgReq.setData(code);
				sendMsgReq.setEvent(2006);
				sendMsgReq.setSender(senderId);
				Receiver receiver = new Receiver();
				receiver.setId(qid);
				receiver.setType(1);
				sendMsgReq.setReceiver(receiver);
				ChatModel model = new ChatModel();
				model.setData(sendMsgReq.data);
				model.setEvent(11);
				model.setReceiver(sendMsgReq.receiver);
				model.setSender(sendMsgReq.sender);
				chatModels.add(model);
				adapter.notifyDataSetChanged();
				if (!TextUtils.isEmpty(code)) {
				}
			}
		} else if (requestCode == RECV_SC_VALUES) {// 收藏
			if (resultCode == getActivity().RESULT_OK && data != null) {
				String title = data.getExtras().getString("sc_title_mark");
				String sc_content = data.getExtras().getString("sc_content_mark");
				int types = data.getExtras().getInt(Mine_SCActivity.SC_TYPES);
				int cids = data.getExtras().getInt(Mine_SCActivity.SC_CID_MARK);
				String recv_contexts = data.getExtras().getString(Mine_SCActivity.SC_CONTENT_TEXT);
				String sc_types = Integer.toString(types);
				SendMsgReq msgReq = new SendMsgReq();
				msgReq.setData(title + "#" + sc_content + "#" + cids + "#" + sc_types);
				msgReq.setEvent(2005);
				msgReq.setSender(senderId);
				Receiver receiver = new Receiver();
				Log.e(TAG, "qid" + qid);
				receiver.setId(qid);
				receiver.setType(1);
				msgReq.setReceiver(receiver);
				ChatModel model = new ChatModel();
				String time = DateUtil.getDate();
				model.setData(msgReq.data);
				model.setEvent(9);
				model.setReceiver(msgReq.receiver);
				model.setTime(time);
				model.setSender(msgReq.sender);
				chatModels.add(model);
				adapter.notifyDataSetChanged();
				if (!TextUtils.isEmpty(recv_contexts)) {
					String content = ConverChatCharacters.toUTF8(recv_contexts);
					String time1 = DateUtil.getDate();
					ChatModel models = new ChatModel();
					models.setData(content);
					models.setEvent(1);
					models.setSender(senderId);
					models.setTime(time1);
					Receiver receivers = new Receiver();
					if (qid != 0) {
						receivers.setId(qid);
						receivers.setType(1);
						models.setReceiver(receivers);
						models.setRoomId(Integer.toString(qid));
						chatModels.add(models);
						adapter.notifyDataSetChanged();
					} else {
						CustomToast.customToast("圈子id不能为空", getActivity());
					}
				}
			}

		} else if (requestCode == STOCK_CODE) {
			// Stock search reports success with result code 100, not `RESULT_OK`.
			if (resultCode == 100 && data != null) {
				String code = data.getExtras().getString("code");// 得到新Activity关闭后返回的数据
				String name = data.getExtras().getString("name");
				if (!TextUtils.isEmpty(code)) {
					HQDetailFragment fragments = HQDetailFragment.newInstance(code);
					if (callback != null) {
						callback.sendAddStock(fragments, name, code);
					}
				}
				// The event 17 row with data "name#code" is added even when no code came back.
				SendMsgReq msgReq = new SendMsgReq();
				msgReq.setData(name + "#" + code);
				msgReq.setEvent(2007);
				msgReq.setSender(senderId);
				String time = DateUtil.getDate();
				Receiver receiver = new Receiver();
				receiver.setId(qid);
				receiver.setType(1);
				msgReq.setReceiver(receiver);
				ChatModel chatModel = new ChatModel();
				chatModel.setData(msgReq.data);
				chatModel.setEvent(17);
				chatModel.setReceiver(msgReq.receiver);
				chatModel.setSender(msgReq.sender);
				chatModel.setTime(time);
				chatModels.add(chatModel);
				adapter.notifyDataSetChanged();
				ll_more.setVisibility(View.GONE);
			}

		} else if (requestCode == 101 && file != null) {
			startPhotoZoom(Uri.fromFile(file));
		}
	}

	@Override
	public void recvMsg(RecvMsgRes content) {
		super.recvMsg(content);
		Log.e(TAG, content + "接收到消息啦");
		if (content != null && content.getEvent() == 2001) {
			if (content.getSender() != senderId) {
				content.event = 2;
				String time = DateUtil.getDate();
				ChatModel model = new ChatModel();
				model.setData(content.data);
				model.setEvent(content.event);
				model.setSender(content.sender);
				model.setReceiver(content.receiver);
				model.setTime(time);
				chatModels.add(model);
				adapter.notifyDataSetChanged();
			}
		} else if (content != null && content.getEvent() == 1814) {
			/** 发布 **/
			if (content.getSender() != senderId) {
				ChatModel model = new ChatModel();
				content.event = 15;
				model.setEvent(content.event);
				model.setSender(content.sender);
				model.setReceiver(content.receiver);
				model.setData(content.data);
				chatModels.add(model);
				adapter.notifyDataSetChanged();
			}
		} else if (content != null && content.getEvent() == 1815) {
			/** 回复 **/
			if (content.getSender() != senderId) {
				ChatModel model = new ChatModel();
				content.event = 16;
				model.setEvent(content.event);
				model.setSender(content.sender);
				model.setReceiver(content.receiver);
				model.setData(content.data);
				chatModels.add(model);
				adapter.notifyDataSetChanged();
			}
		} else if (content != null && content.getEvent() == 2002) {/*** 图片 **/
			if (content.getSender() != senderId) {
				ChatModel model = new ChatModel();
				content.event = 4;
				model.setData(content.data);
				model.setEvent(content.event);
				model.setSender(content.sender);
				model.setReceiver(content.receiver);
				String time = DateUtil.getDate();
				model.setTime(time);
				chatModels.add(model);
				adapter.notifyDataSetChanged();
			}
		} else if (content != null && content.getEvent() == 2007) {
			if (content.getSender() != senderId) {
				content.event = 18;
				String str = content.data;
				String[] stcokCode = str.split("#");
				String stock_name = stcokCode[0];
				// "name#code"; without a '#', the code is empty and no stock page is announced.
				String stock_code = stcokCode.length > 1 ? stcokCode[1] : "";
				if (!TextUtils.isEmpty(stock_code)) {
					HQDetailFragment fragments = HQDetailFragment.newInstance(stock_code);
					if (callback != null) {
						callback.sendAddStock(fragments, stock_name, stock_code);
					}
				}
				ChatModel model = new ChatModel();
				model.setData(str);
				model.setEvent(content.event);
				model.setSender(content.sender);
				model.setReceiver(content.receiver);
				chatModels.add(model);
				adapter.notifyDataSetChanged();
			}
		} else if (content != null && content.getEvent() == 2008) {
			if (content.getSender() != senderId) {
				content.event = 14;
				String str_content = content.data;
				String[] strs = str_content.split("#");
				ChatModel model = null;
				if (strs.length < 3) {
					String time = null;
					String url = null;
					// Every pass reads the last row, so the loop gives the same result as one
					// read; with no rows, `model` stays null and nothing changes.
					for (int i = 0; i < chatModels.size(); i++) {
						model = chatModels.get(chatModels.size() - 1);
						String datas = model.getData();
						String content1[] = datas.split("#");
						time = content1.length > 1 ? content1[1] : null;
						url = content1[0];
					}
					if (model != null) {
						// For example, last data "a.jpg#12" and incoming "note" give
						// "a.jpg#12#note".
						model.setData(url + "#" + time + "#" + content.data);
						model.setEvent(content.event);
						model.setSender(content.sender);
						model.setReceiver(content.receiver);
						String time2 = DateUtil.getDate();
						model.setTime(time2);
						adapter.notifyDataSetChanged();
					}

				} else if (strs.length >= 3 && chatModels.size() > 0) {
					ChatModel models = chatModels.get(chatModels.size() - 1);
					String content1 = models.data;
					String datas = content.getData();
					String str[] = datas.split("#");
					// With three or more fields, only the final two (tag text and position) are
					// appended to the last row, for example "...#good#5".
					String mark = str[str.length - 2];
					String position = str[str.length - 1];
					models.setData(content1 + "#" + mark + "#" + position);
					models.setEvent(content.event);
					models.setSender(content.sender);
					models.setReceiver(content.receiver);
					String time = DateUtil.getDate();
					models.setTime(time);
					adapter.notifyDataSetChanged();
				}
			}
		} else if (content != null && content.getEvent() == 2003) {
			if (content.getSender() != senderId) {
				content.event = 6;
				ChatModel model = new ChatModel();
				model.setData(content.data);
				model.setEvent(content.event);
				model.setSender(content.sender);
				model.setReceiver(content.receiver);
				String time = DateUtil.getDate();
				model.setTime(time);
				chatModels.add(model);
				adapter.notifyDataSetChanged();
			}

		} else if (content != null && content.getEvent() == 2004) {
			if (content.getSender() != senderId) {
				content.event = 8;
				ChatModel model = new ChatModel();
				model.setData(content.data);
				model.setEvent(content.getEvent());
				model.setReceiver(content.getReceiver());
				model.setSender(content.getSender());
				String time = DateUtil.getDate();
				model.setTime(time);
				chatModels.add(model);
				adapter.notifyDataSetChanged();
			}
		} else if (content != null && content.getEvent() == 2005) {// 收藏
			if (content.getSender() != senderId) {
				content.event = 10;
				ChatModel model = new ChatModel();
				model.setData(content.data);
				model.setEvent(content.getEvent());
				model.setReceiver(content.getReceiver());
				String time = DateUtil.getDate();
				model.setTime(time);
				chatModels.add(model);
				adapter.notifyDataSetChanged();
			}

		} else if (content != null && content.getEvent() == 2010 && content.getSender() != senderId) {
			content.event = 20;
			ChatModel models = new ChatModel();
			models.setData(content.data);
			models.setEvent(content.getEvent());
			models.setReceiver(content.getReceiver());
			models.setTime(DateUtil.getDate());
			chatModels.add(models);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Called by the adapter when a row is tagged. It rewrites the row at `position` in place: its
	 * data becomes "original#tag#position", for example "hello#key#4", with event 13, `isFrist`
	 * and `isOk` cleared and `VoiceType` 1. Empty tag text is ignored.
	 */
	public ChatAdaptersEX.SendMarkContentCallBack markCallBack = new ChatAdaptersEX.SendMarkContentCallBack() {

		/**
		 * 
		 * @param content
		 *            标签内容
		 * @param position
		 *            被标记消息的位置
		 * @param markModel
		 *            被标记的消息
		 */
		public void sendMarkContent(String content, int position, ChatModel markModel) {

			if (!TextUtils.isEmpty(content)) {
				ChatModel model = chatModels.get(position);
				String data = model.getData();
				if (TextUtils.isEmpty(data)) {
					// Rows built from history or local storage hold their text in `msg_content`
					// rather than in data.
					data = model.getMsg_content();
				}
				mark = content;// 标签内容
				SendMsgReq msgReq = new SendMsgReq();
				msgReq.setData(data + "#" + content + "#" + position);
				msgReq.setSender(senderId);
				msgReq.setEvent(2008);
				Receiver receiver = new Receiver();
				receiver.setId(qid);
				receiver.setType(1);
				msgReq.setReceiver(receiver);
				String time = DateUtil.getDate();
				model.setData(msgReq.data);
				model.setTime(time);
				model.setSender(msgReq.sender);
				model.setReceiver(msgReq.receiver);
				model.setRoomId(Integer.toString(msgReq.receiver.getId()));
				model.setEvent(13);
				model.isFrist = false;
				model.isOk = false;
				model.VoiceType = 1;
				adapter.notifyDataSetChanged();
			}

		}

	};

	public interface AddStockCallBack {
		/**
		 * 
		 * @param fragments
		 *            动态加载股票的fragment对象
		 * @param stock_name
		 *            股票名
		 * @param stock_code
		 *            股票代码
		 */
		public void sendAddStock(HQDetailFragment fragments, String stock_name, String stock_code);
	}

	/**
	 * Told by the host activity when a stock is closed. When `isClose` is set and both marks and
	 * code are non-empty, it adds an event 19 row with data "marks#code". If marks contains '#',
	 * `senderId` must also equal the app's current uid.
	 */
	private Fragment_ChatActivity.SendClickCloseCallBack closeCallback = new Fragment_ChatActivity.SendClickCloseCallBack() {
		@Override
		public void sendIsClose(boolean isClose, String marks, String code) {
			if (isClose && !TextUtils.isEmpty(marks)) {
				String[] str_names = marks.split("#");
				if (str_names.length > 1) {
					if (!TextUtils.isEmpty(marks) && !TextUtils.isEmpty(code) && (senderId == mApp.getUid())) {
						ChatModel model = new ChatModel();
						String time = DateUtil.getDate();
						SendMsgReq req = new SendMsgReq();
						req.setData(marks + "#" + code);
						req.setEvent(2010);
						req.setSender(senderId);
						Receiver receiver = new Receiver();
						receiver.setId(qid);
						receiver.setType(1);
						req.setReceiver(receiver);
						model.setData(req.getData());
						model.setEvent(19);
						model.setSender(req.getSender());
						model.setReceiver(req.receiver);
						model.setTime(time);
						model.setRoomId(Integer.toString(qid));
						chatModels.add(model);
						adapter.notifyDataSetChanged();
					}
				} else {
					if (!TextUtils.isEmpty(marks) && !TextUtils.isEmpty(code)) {
						ChatModel model = new ChatModel();
						SendMsgReq req = new SendMsgReq();
						String time = DateUtil.getDate();
						req.setData(marks + "#" + code);
						req.setEvent(2010);
						req.setSender(senderId);
						Receiver receiver = new Receiver();
						receiver.setId(qid);
						receiver.setType(1);
						req.setReceiver(receiver);
						model.setData(req.getData());
						model.setEvent(19);
						model.setSender(req.getSender());
						model.setReceiver(req.receiver);
						model.setTime(time);
						model.setRoomId(Integer.toString(qid));
						chatModels.add(model);
						adapter.notifyDataSetChanged();
					}
				}
			}
		}

	};

	/**
	 * External storage root, read once when the class is initialised; every media path here is
	 * built on it.
	 */
	static final String mSDCard_RootDir = Environment.getExternalStorageDirectory().getAbsolutePath();
	/**
	 * Stops the recording when run; `stopRecord` removes any pending post of it.
	 */
	private Runnable mSleepTask = new Runnable() {
		public void run() {
			stopRecord();
		}
	};

	// 定时刷新录音音量显示
	private Runnable mPollTask = new Runnable() {
		public void run() {
			double amp = recoder.getStereoVolume();
			updateDisplay(amp);
			mHandler.postDelayed(mPollTask, POLL_INTERVAL);
		}
	};
	/**
	 * Filesystem path of the last gallery pick, read from the media `DATA` column.
	 */
	private String picPath = "";

	/**
	 * Maps the volume to one of six meter images by the bucket int(6 × amp / 100), each image
	 * covering two buckets. For example, amp 50 gives bucket 3, which is `amp2`; amp 200 gives
	 * bucket 12, which falls to the default `amp6`.
	 */
	private void updateDisplay(double signalEMA) {

		switch ((int) (6.0 * signalEMA / 100.0)) {
		case 0:
		case 1:
			volume.setImageResource(R.drawable.amp1);
			break;
		case 2:
		case 3:
			volume.setImageResource(R.drawable.amp2);

			break;
		case 4:
		case 5:
			volume.setImageResource(R.drawable.amp3);
			break;
		case 6:
		case 7:
			volume.setImageResource(R.drawable.amp4);
			break;
		case 8:
		case 9:
			volume.setImageResource(R.drawable.amp5);
			break;
		case 10:
		case 11:
			volume.setImageResource(R.drawable.amp6);
			break;
		default:
			volume.setImageResource(R.drawable.amp6);
			break;
		}
	}

	/**
	 * Fixed camera output file, overwritten by every capture.
	 */
	private String picfile = mSDCard_RootDir + "/test.jpg";

	/**
	 * 保存图片
	 */
	public void saveImageForMobile(Bitmap mBitmap) {

		FileOutputStream fos = null;
		File path = new File(mSDCard_RootDir + picturePath);
		if (!path.exists()) {
			path.mkdirs();
		}
		String uuid = UUID.randomUUID().toString();
		picName = uuid + ".jpg";
		String tmpFilePath = mSDCard_RootDir + picturePath + picName;
		try {
			fos = new FileOutputStream(tmpFilePath);
			mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			try {
				fos.flush();
				fos.close();

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

}
