/*
 * Runs one group chat room screen: it inflates its layout once, loads the room's stored messages
 * into a list adapter and builds a paged emoji picker. Each user action becomes a SendMsgReq
 * carrying an outgoing event code and a ChatModel carrying a local display code. Those actions are
 * typed or emoji text, hold-to-record voice, a picked picture, favourite or stock, an annotation
 * from the adapter or a stock close from the host activity. Both objects go to asyntaskSendData,
 * which shows the model, sends JSON through the native client and stores the model when the send
 * reports success. Voice files and pictures are first uploaded over HTTP, and the returned URL is
 * what gets sent. Incoming messages reach recvMsg, which maps server codes to display codes and
 * appends to the same chatModels list the adapter draws from.
 */
package com.yc.ai.group.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.text.Editable;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mfniu.library.speexlibrary.recorder.SpeexRecorder;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yc.ai.R;
import com.yc.ai.common.emotion.ChatEmoji;
import com.yc.ai.common.emotion.FaceAdapter;
import com.yc.ai.common.emotion.FaceConversionUtil;
import com.yc.ai.common.emotion.FaceRelativeLayout;
import com.yc.ai.common.emotion.ViewPagerAdapter;
import com.yc.ai.common.utils.ConverChatCharacters;
import com.yc.ai.common.utils.MD5Utils;
import com.yc.ai.group.activity.Fragment_ChatActivity;
import com.yc.ai.group.activity.GL_ForumActivity;
import com.yc.ai.group.adapter.ChatAdapterEX;
import com.yc.ai.group.common.Constant;
import com.yc.ai.group.db.manager.ContactsMessageTab;
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.group.jsonreq.chat.SendMsgReq;
import com.yc.ai.group.jsonres.GetUrlRes;
import com.yc.ai.group.jsonres.Receiver;
import com.yc.ai.group.jsonres.RecvMsgRes;
import com.yc.ai.group.model.ChatModel;
import com.yc.ai.group.model.ContactsMessage_Model;
import com.yc.ai.group.socket.NativeInteMethod;
import com.yc.ai.group.utils.CustomToast;
import com.yc.ai.group.utils.FileUtils;
import com.yc.ai.hq.ui.HQSearchStockActivity;
import com.yc.ai.hq.ui.fragment.HQDetailFragment;
import com.yc.ai.mine.activity.Mine_SCActivity;

import java.io.File;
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
 * One instance handles clicks on every bar button, touches on the record button and item clicks on
 * each emoji grid, dispatching by view id in onClick and by action in onTouch.
 */
public class ChatFragmentEX extends QZ_BaseFragment implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener {
	private static final String TAG = "ChatFragmentEX";

	/**
	 * Request codes compared in onActivityResult; STOCK_CODE results count only when the result
	 * code is 100 rather than RESULT_OK.
	 */
	private static int PHOTO_PIC = 10001;
	static final String mSDCard_RootDir = Environment.getExternalStorageDirectory().getAbsolutePath();
	private static int START_RESULT_VALUES = 10;
	private static int RECV_SC_VALUES = 10000;
	private static int STOCK_CODE = 3000;
	/**
	 * Static, so the last favourite text picked in any instance stays readable from other classes
	 * after the result is handled.
	 */
	public static String recv_context = "";
	private Intent intent;
	private ImageButton chat_keybord;
	private Button btn_record;
	private Timer timer;
	ChatAdapterEX adapter;
	
	/**
	 * Backing list of the adapter, shared by the stored-history load, the send path, the
	 * annotation callback and recvMsg; every change is followed by notifyDataSetChanged, and
	 * changes are made on the UI thread.
	 */
	List<ChatModel> chatModels;
	private String audiofileName;
	private ListView listView;
	private ImageButton ib_mic;
	private ImageButton ib_face;
	private Button btn_send_msg;
	private EditText et_chat_msg;
	private View v;
	private View view;
	private ImageButton ib_more;	
	private ImageButton ib_sendPic_keybord;//往上的箭头
	private ImageButton ib_sendFace_keybords;
	private String fileName;
	private LinearLayout ll_more;
	private ImageView iv_pic;
	private ImageView ib_sc;
	private ImageView ib_stock;
	private FrameLayout fl;
	// 表情布局
	private ViewPager vp_contains;
	/**
	 * Appended as the third '#' field of an annotation payload; the shown code never assigns it.
	 */
	private int currentPostion;

	NativeInteMethod client;
	private SpeexRecorder recoder;
	// 存放表情的集合
	private List<List<ChatEmoji>> emojis;
	// 显示表情要展示的对象
	private List<FaceAdapter> faceAdapters;
	private LinearLayout ll_image;
	// 表情布局
	private RelativeLayout rl_facechoose;
	private String picPath = "";
	private Timer start_timer;
	private FaceRelativeLayout.OnCorpusSelectedListener mListener;
	private ArrayList<View> pageViews;
	private ArrayList<ImageView> pointViews;
	/**
	 * Directory under external storage where recordings are written; onRcord creates it if
	 * missing.
	 */
	private String databasepath = "/yc/voice/";
	/**
	 * Index into faceAdapters for the emoji page on screen, kept as pager position minus one
	 * because pager page 0 is a blank pad.
	 */
	private int current = 0;
	/**
	 * Seconds elapsed in the current recording, reset on press and bumped by myHandler; it is also
	 * sent as the voice duration.
	 */
	int count;
	/**
	 * Set by any emoji tap and cleared after an emoji send, so a message in which an emoji was
	 * tapped goes out through the emoji branch even if it also contains typed text.
	 */
	private boolean isFace = false;
	private String mark = "";
    private String SendDatabasePath = "/yc/send_voice/";
    private String voiceFilePath = "";
    private String sendVoicePath = "";
    /**
     * Room id read from the launching intent; 0 means no room, which skips the history load and
     * blocks plain text sends.
     */
    int qid;
	/**
	 * Read from Constant.UID when the fragment is constructed, so a later change to Constant.UID
	 * does not reach an existing instance.
	 */
	public int senderId = Constant.UID;
	/**
	 * Static receiver of HQDetailFragment instances built when a stock is added, from a local pick
	 * or from a received 2007 message.
	 */
	public static AddStockCallBack callback;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}
	/**
	 * Returns the view built in onCreate rather than inflating again, so the same view and its
	 * state survive view recreation; onDestroyView detaches it so it can be attached again here.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return v;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Order matters: initView must find listView before getDatas sets its adapter, emojis must
		// be loaded before Init_viewPager builds pages, and Init_Point sizes its dots from
		// pageViews.
		super.onCreate(savedInstanceState);
		v = getActivity().getLayoutInflater().inflate(R.layout.qz_chat, null);
		emojis = FaceConversionUtil.getInstace().emojiLists;
		client = new NativeInteMethod();
	
		chatModels = new ArrayList<ChatModel>();
		initView();
		getDatas();
		Init_viewPager();
		Init_Point();
		Init_Data();
		// Registers this instance's callbacks through static setters, so the most recently created
		// fragment is the one that receives annotations and stock-close events.
		ChatAdapterEX.sendMarkCallBack(markCallBack);
		Fragment_ChatActivity.sendClickClose(closeCallback);
	}

	/**
	 * Expects the activity intent to carry extras with "qid"; getInt returns 0 when the key is
	 * absent, which leaves the history empty.
	 */
	private void getDatas() {
		Intent intent = getActivity().getIntent();
		Bundle bundle = intent.getExtras();
		qid = bundle.getInt("qid");
		List<ContactsMessage_Model> models = new ArrayList<ContactsMessage_Model>();
		if (qid != 0) {
			models = ContactsMessageTab.getInstace(getActivity()).getAllRoomsContactsMessage(Integer.toString(qid));
		}
	    
	    /**
	    	 * 
	    	 * 
	    	 * 取到数据库的数据================================================================================================================================
	    	 * 
	    	 */
	    Log.e(TAG, models.size()+"数据库的长度");
	    // Copies each stored row into a ChatModel. The stored type is parsed as an int display
	    // code, so a non-numeric type throws NumberFormatException and aborts the load.
	    for (int i = 0; i < models.size(); i++) {
			ChatModel chat_model = new ChatModel();
			String content = models.get(i).getMsg_content();
			chat_model.setMsg_content(content);
			String from = models.get(i).getMsg_from();
			chat_model.setMsg_from(from);
			String icon = models.get(i).getMsg_from_icon();
			chat_model.setMsg_from_icon(icon);
			String source = models.get(i).getMsg_source();
			chat_model.setMsg_source(source);
			String time = models.get(i).getMsg_time();
			chat_model.setMsg_time(time);
			String to = models.get(i).getMsg_to();
			chat_model.setMsg_to(to);
			String to_icon = models.get(i).getMsg_to_icon();
			chat_model.setMsg_to_icon(to_icon);
			String to_name = models.get(i).getMsg_to_name();
			chat_model.setMsg_to_name(to_name);
			String types = models.get(i).getMsg_type();
			chat_model.setEvent(Integer.parseInt(types));
			String roomId = models.get(i).getRoomId();
			chat_model.setRoomId(roomId);
			// Marks the model as loaded from storage; the annotation callback clears this flag
			// when it rewrites a model.
			chat_model.isFrist = true;
			chatModels.add(chat_model);
		}
		adapter = new ChatAdapterEX(chatModels, getActivity());
		listView.setAdapter(adapter);
	}
	

	/**
	 * Binds every widget from v and routes their events to this instance; the extra panel starts
	 * hidden.
	 */
	private void initView() {
		listView = (ListView) v.findViewById(R.id.lv_content);		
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
		btn_record.setOnTouchListener(this);
		btn_send_msg.setOnClickListener(this);	
		chat_keybord.setOnClickListener(this);
		ib_mic.setOnClickListener(this);
		ib_face.setOnClickListener(this);
		ib_more.setOnClickListener(this);
		iv_pic.setOnClickListener(this);
		ib_sc.setOnClickListener(this);
		ib_stock.setOnClickListener(this);
		ib_sendFace_keybords.setOnClickListener(this);
		ib_sendPic_keybord.setOnClickListener(this);
		ll_more.setVisibility(View.GONE);
		et_chat_msg.addTextChangedListener(textWatcher);
	}

	
	/**
	 * Handles taps in any emoji grid; position is relative to the grid of the page on screen, so
	 * current picks the matching adapter.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ChatEmoji emoji = (ChatEmoji) faceAdapters.get(current).getItem(position);
		isFace = true;
		emoji.getFaceName();
		if (emoji.getId() == R.drawable.face_del_icon) {// 如果点击了删除图标
			int selection = et_chat_msg.getSelectionStart();

			String text = et_chat_msg.getText().toString();
			// At the start of the field (selection 0) nothing is deleted.
			if (selection > 0) {
				// substring from selection-1 runs to the end of the text, so it equals "]" only
				// when the cursor sits at the end right after a ']'.
				String text2 = text.substring(selection - 1);

				if ("]".equals(text2)) {
					// Removes the whole bracketed emoji token. For "hi[smile]" with the cursor at
					// 9, the last '[' is at 2 and delete(2, 9) leaves "hi"; in every other
					// position one character before the cursor is removed.
					int start = text.lastIndexOf("[");
					int end = selection;
					et_chat_msg.getText().delete(start, end);
					return;
				}
				et_chat_msg.getText().delete(selection - 1, selection);
			}
		}
		// The delete icon's character is checked here too, so only icons that carry a character
		// insert text; append always adds at the end of the field, not at the cursor.
		if (!TextUtils.isEmpty(emoji.getCharacter())) {
			if (mListener != null)
				mListener.onCorpusSelected(emoji);
			Log.e("ChatCeShi", Integer.toString(et_chat_msg.getSelectionEnd()));
			et_chat_msg.append(emoji.getCharacter());
		}
	}

	private TextWatcher textWatcher = new TextWatcher() {
		private CharSequence temp;

		public void onTextChanged(CharSequence s, int start, int before, int count) {
			temp = s;
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			temp = s;
		}

		// Switches the bar to text mode whenever the field holds text; emptying the field does not
		// switch back, which only the send and keyboard buttons do.
		public void afterTextChanged(Editable s) {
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
	 * Receives one message per second from the recording timer on the main thread. With the first
	 * tick at 100 ms, count reaches 61 at about 60.1 s and the recording is stopped automatically.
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

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Passes the event to the tracing agent before handling it.
		NBSEventTrace.onTouchEvent(view, event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Log.e("touch", "down");			
			onRcord();
			break;
		case MotionEvent.ACTION_UP:
			stopRecord();
			break;
		}
		// Returning false leaves the button's default touch handling in place; only press and
		// release start and stop recording.
		return false;
	}

	/**
	 * start record
	 */
	private void onRcord() {
		// Each press creates a fresh Timer, resets count and writes to a new random UUID-named
		// .spx file, so earlier recordings are never overwritten.
		btn_record.setBackgroundResource(R.drawable.chat_push);
		timer = new Timer();
		count = 0;
		File file = new File(mSDCard_RootDir + databasepath);
		if (!file.exists()) {
			file.mkdirs();
		}
		UUID uuid = UUID.randomUUID();
		fileName = uuid + ".spx";
	
		audiofileName = mSDCard_RootDir + databasepath +fileName;

		Log.e("ChatActivity", "路之前的------" + audiofileName + "ggggggggggg");
		// Both branches discard any previous recorder and run a new one on its own thread for the
		// new file.
		if (recoder == null) {
			recoder = new SpeexRecorder(audiofileName);
			Thread thread = new Thread(recoder);
			thread.start();
		}else if (recoder != null) {
			recoder = null;
			recoder = new SpeexRecorder(audiofileName);
			Thread thread = new Thread(recoder);
			thread.start();
		}
		// Posts an empty message to myHandler 100 ms after the press and then every 1000 ms until
		// stopRecord cancels the timer.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				Message msg = myHandler.obtainMessage();
				myHandler.sendMessage(msg);
			}
		}, 100, 1000);
		recoder.setRecording(true);
	}

	/**
	 * stop record
	 * 
	 */
	private void stopRecord() {
		// Does nothing beyond restoring the button image when no recorder has been created.
		btn_record.setBackgroundResource(R.drawable.chat_up);
		if (recoder != null) {
			recoder.setRecording(false);
			timer.cancel();
			// Appends a marker to the activity title on every stop, so repeated recordings keep
			// extending the title.
			String title = getActivity().getTitle().toString().trim();
			getActivity().setTitle(title + "    --录制结束");
			try {
				// Blocks the calling UI thread for 500 ms between telling the recorder to stop and
				// reading the file for upload.
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			onUpLoadVoice();
		}
	}

	/**
	 * onUpLoadVoice
	 * 
	 * 发送语音
	 * */
	private void onUpLoadVoice() {

		// Uploads the recording as a multipart POST with its byte length, then sends the returned
		// URL as a voice message.
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<>();
		values.add(new BasicNameValuePair("length", new File(audiofileName).length() + ""));
		params.addBodyParameter("file", new File(audiofileName));
		params.addBodyParameter(values);
		// Type 2 marks a voice upload; upLoadImg uses 1 for pictures.
		String requestURL = setUpdateUrl(2);
		Log.e(TAG, "上传语音了");
		utils.send(HttpRequest.HttpMethod.POST, requestURL, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				System.out.println("huizhi=====" + responseInfo.result);
				Log.e("huizhi=====", responseInfo.result);
				String url = responseInfo.result;
				try {
					final GetUrlRes urlRes = JsonUtil.getJson(GetUrlRes.class, url);
					// Only ret 0 leads to a send; any other ret and any transport failure just
					// log, and the recorded file stays on disk.
					if (urlRes.getRet() == 0) {
						String recv_url = urlRes.getUrl();
						SendMsgReq msgReq = new SendMsgReq();
						// Payload is url#seconds, e.g. "u#7" after seven timer ticks; the outgoing
						// code 2003 pairs with local display code 5.
						msgReq.setData(recv_url + "#" + Integer.toString(count));
						msgReq.setSender(senderId);
						msgReq.setEvent(2003);
						Receiver receiver = new Receiver();
						receiver.setId(qid);
						receiver.setType(1);
						msgReq.setReceiver(receiver);
						ChatModel chat_model = new ChatModel();
						chat_model.setData(msgReq.data);
						chat_model.setSender(msgReq.sender);
						chat_model.setReceiver(msgReq.receiver);
						chat_model.setEvent(5);
						asyntaskSendData(msgReq, chat_model);
					}
				} catch (HttpException e1) {
					e1.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				System.out.println("回执-----" + msg);
				Log.e("QZ_Information", msg);

			}

		});

	}

	/**
	 *funciton  setUpdateUrl
	 *
	 *
	 * @param types upload type
	 * @return update_icon_url
	 */
	private String setUpdateUrl(int types) {
		// 获取设备ID
		String imeiStatus = getImieStatus();		
		// The signature is the MD5 of device id, a fixed salt and today's date as yyyyMMdd, so it
		// changes each calendar day; the same three values give the same URL on one day.
		String datetime = DateFormat.format("yyyyMMdd", Long.valueOf(System.currentTimeMillis()).longValue()).toString();
		String urlend = imeiStatus + "YOUR_UPLOAD_SALT" + datetime;
		String md5str = MD5Utils.getMd5(urlend);		
		String lastUrl = "http://upload.example/uppf?" + "sid=" + imeiStatus + "&res=" + md5str + "&type=" + types;
		Log.e("URL", lastUrl);
		System.out.println("URl" + lastUrl);
		return lastUrl;
	}

	/**
	 *funciton  getImieStatus
	 *
	 * @return deviceId 
	 */
	private String getImieStatus() {
		// TelephonyManager.getDeviceId needs the phone-state permission and can return null; a
		// null id becomes the text "null" in both the URL and the hash input.
		TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = tm.getDeviceId();
		Log.e("DEVICE_ID ", deviceId + " ");
		return deviceId;
	}

	@Override
	public void onClick(View view) {
		// Reports the click to the tracing agent before dispatching on the view id.
		NBSEventTrace.onClickEvent(view);
		Log.e("onclick", "onclick");
		switch (view.getId()) {
		case R.id.iv_share:
			intent = new Intent(getActivity(), GL_ForumActivity.class);
			startActivity(intent);
			break;
		case R.id.ib_emjoy:
			// Opens the emoji panel: it closes the extra panel, swaps the face button for its
			// keyboard button and hides the soft keyboard.
			rl_facechoose.setVisibility(View.VISIBLE);
			ll_more.setVisibility(View.GONE);
			ib_face.setVisibility(View.GONE);
			ib_more.setVisibility(View.VISIBLE);
			ib_sendPic_keybord.setVisibility(View.GONE);
			ib_sendFace_keybords.setVisibility(View.VISIBLE);
			InputMethodManager imms = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
			imms.hideSoftInputFromWindow(et_chat_msg.getWindowToken(), 0);
			break;
		case R.id.ib_sendFace_keybords:
			rl_facechoose.setVisibility(View.GONE);
			ib_sendFace_keybords.setVisibility(View.GONE);
			ib_more.setVisibility(View.VISIBLE);
			ll_more.setVisibility(View.GONE);
			ib_sendPic_keybord.setVisibility(View.GONE);
			ib_face.setVisibility(View.VISIBLE);
			// Shows the soft keyboard 100 ms later from a Timer thread instead of inside the
			// click, after the panel has been hidden.
			Timer timers = new Timer();
			timers.schedule(new TimerTask() {
				@Override
				public void run() {
					InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.showSoftInput(et_chat_msg, 0);
				}
			}, 100);
			break;
		case R.id.ib_more:
			// Opens the extra panel (picture, favourite, stock) and closes the emoji panel and the
			// soft keyboard.
			ib_more.setVisibility(View.INVISIBLE);
			ib_sendPic_keybord.setVisibility(View.VISIBLE);
			ll_more.setVisibility(View.VISIBLE);
			rl_facechoose.setVisibility(View.GONE);
			ib_face.setVisibility(View.VISIBLE);
			ib_sendFace_keybords.setVisibility(View.GONE);
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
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
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.showSoftInput(et_chat_msg, 0);
				}
			}, 100);
			break;
		case R.id.ib_mic: // 话筒			
			// Voice mode: the record button replaces the text field and the send button.
			chat_keybord.setVisibility(View.VISIBLE);
			ib_mic.setVisibility(View.GONE);
			et_chat_msg.setVisibility(View.GONE);
			btn_send_msg.setVisibility(View.GONE);
			btn_record.setVisibility(View.VISIBLE);
			ib_sendPic_keybord.setVisibility(View.GONE);
			ib_more.setVisibility(View.VISIBLE);
			break;
		case R.id.chat_keybord: // 键盘
			chat_keybord.setVisibility(View.GONE);
			ib_mic.setVisibility(View.VISIBLE);
			et_chat_msg.setVisibility(View.VISIBLE);
			btn_record.setVisibility(View.GONE);
			btn_send_msg.setVisibility(View.GONE);
			break;
		case R.id.btn_send_msg:
			Log.d("ChatActivity", "et_chat_msg.getText()=======" + et_chat_msg.getText() + "isFace===" + isFace);
			// Text branch: the text is converted with ConverChatCharacters.toUTF8 and sent as 2001
			// with display code 1.
			if (!isFace) {
				String content = et_chat_msg.getText().toString();
				String str_content = ConverChatCharacters.toUTF8(content);
				SendMsgReq msgReq = new SendMsgReq();
				msgReq.setData(str_content);
				msgReq.setSender(senderId);
				msgReq.setEvent(2001);
				Receiver receiver = new Receiver();
				// With no room id, the toast is shown and break leaves the whole switch, so the
				// typed text and the bar state stay as they were.
				if(qid == 0){
					CustomToast.customToast("圈子id不能为空", getActivity());
					break;
				}
				receiver.setId(qid);
				receiver.setType(1);
				msgReq.setReceiver(receiver);
				ChatModel models = new ChatModel();
				models.setData(msgReq.data);
				models.setEvent(1);
				models.setSender(msgReq.sender);
				models.setReceiver(receiver);
				asyntaskSendData(msgReq, models);
			} else if (isFace) {
				// Emoji branch: the raw field text is sent as 2004 with display code 7, without
				// the room id check of the text branch.
				String content = "";
				String face = et_chat_msg.getText().toString();
				Log.e("substring---", content.toString());
				SendMsgReq msgReq = new SendMsgReq();
				msgReq.setData(face);
				msgReq.setSender(senderId);
				msgReq.setEvent(2004);
				Receiver receiver = new Receiver();
				receiver.setId(qid);
				receiver.setType(1);
				msgReq.setReceiver(receiver);
				ChatModel models = new ChatModel();
				models.setData(msgReq.data);
				models.setEvent(7);
				models.setSender(msgReq.sender);
				models.setReceiver(msgReq.receiver);
				asyntaskSendData(msgReq, models);
				isFace = false;
			}
			// Clearing the field does not trigger the text-mode switch in textWatcher because the
			// text is empty, so the bar is reset to its idle layout here.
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
		case R.id.ib_sc:
			intent = new Intent(getActivity(), Mine_SCActivity.class);
			startActivityForResult(intent, RECV_SC_VALUES);
			break;
		case R.id.ib_money:
			// Reads fragmentes through a newly constructed Fragment_ChatActivity; more than 6
			// entries blocks the stock search, otherwise the picked stock returns through
			// onActivityResult under STOCK_CODE.
			Fragment_ChatActivity chat = new Fragment_ChatActivity();
			ArrayList<Fragment> fragments = chat.fragmentes;
			if(fragments.size() > 6){
				CustomToast.customToast("每个讨论组30分钟内最多可添加5只股票", getActivity());
			}else{
				HQSearchStockActivity.startChartAction(getActivity(),this,null,STOCK_CODE);
			}
			
			break;
		}
	}
	
	/**
	 * Opens the system image picker; the chosen URI comes back in onActivityResult under
	 * PHOTO_PIC.
	 */
	private void takePicForPhoto() {
		intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, PHOTO_PIC);
	}

	/**
	*function  Init_viewPager
	*
	* 创建表情分页
	*/
	@SuppressLint("HandlerLeak")
	private void Init_viewPager() {
		// Builds the pages as blank, one GridView per emoji list, blank. With 3 emoji lists there
		// are 5 pages, and grid i sits at page i+1, which is why current is page minus one.
		pageViews = new ArrayList<View>();
		// left
		View nullView1 = new View(getActivity());
		// 设置透明背景
		nullView1.setBackgroundColor(Color.TRANSPARENT);
		pageViews.add(nullView1);
		// 中间添加表情页
		faceAdapters = new ArrayList<FaceAdapter>();
		for (int i = 0; i < emojis.size(); i++) {
			GridView view = new GridView(getActivity());
			FaceAdapter adapter = new FaceAdapter(getActivity(), emojis.get(i));
			view.setAdapter(adapter);
			faceAdapters.add(adapter);
			view.setOnItemClickListener(this);
			// Seven emojis per row, with every grid sending item clicks to onItemClick.
			view.setNumColumns(7);
			view.setBackgroundColor(Color.TRANSPARENT);
			view.setHorizontalSpacing(1);
			view.setVerticalSpacing(1);
			view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			view.setCacheColorHint(0);
			view.setPadding(5, 0, 5, 0);
			view.setSelector(new ColorDrawable(Color.TRANSPARENT));
			view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			view.setGravity(Gravity.CENTER);
			pageViews.add(view);
		}
		// right
		View nullView2 = new View(getActivity());
		// 设置透明背景
		nullView2.setBackgroundColor(Color.TRANSPARENT);
		pageViews.add(nullView2);
	}

	/**
	*function  Init_Point
	*
	* 创建分页指示点
	*/
	private void Init_Point() {
		// Creates one dot per page, including the two pads whose dots are hidden, so pointViews
		// indexes match pager positions; dot 1 starts highlighted to match the starting page.
		pointViews = new ArrayList<ImageView>();
		ImageView imageView;
		for (int i = 0; i < pageViews.size(); i++) {
			imageView = new ImageView(getActivity());
			imageView.setBackgroundResource(R.drawable.d1);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			layoutParams.leftMargin = 10;
			layoutParams.rightMargin = 10;

			// Width and height here are raw pixels, not density-scaled values.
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

	/**
	 * 填充数据
	 */
	private void Init_Data() {
		// Starts on page 1, the first emoji grid, with current 0 to match.
		vp_contains.setAdapter(new ViewPagerAdapter(pageViews));
		vp_contains.setCurrentItem(1);
		current = 0;
		vp_contains.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				// Runs before the bounce below; landing on a pad sets current briefly to -1 or to
				// the pad's index, and the bounced setCurrentItem calls this listener again with
				// the real page.
				current = arg0 - 1;
				draw_Point(arg0);

				// Pads can never stay selected. With 5 pages, selecting 0 moves to 1 and selecting
				// 4 moves to 3, re-highlighting that dot.
				if (arg0 == pointViews.size() - 1 || arg0 == 0) {
					if (arg0 == 0) {
						vp_contains.setCurrentItem(arg0 + 1);// 设置到第二个分页页面
						pointViews.get(1).setBackgroundResource(R.drawable.d2);
						
					} else {
						vp_contains.setCurrentItem(arg0 - 1);// 设置到倒数第二个分页页面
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
	*function  draw_Point
	*
	*
	* @param index
	*/
	public void draw_Point(int index) {

		// Starts at 1 because dot 0 belongs to the hidden left pad; only the dot at index is drawn
		// selected.
		for (int i = 1; i < pointViews.size(); i++) {
			if (index == i) {
				pointViews.get(i).setBackgroundResource(R.drawable.d2);
			} else {
				pointViews.get(i).setBackgroundResource(R.drawable.d1);
			}
		}
	}
	/**回调*/

	public static SendPositionOrData datas;

	/**
	 * 将datas赋值，提位置和内容
	 * 
	 * */
	public static void sendPosition(SendPositionOrData datas) {
		// Stores a static listener, so it is shared by every instance of this fragment.
		ChatFragmentEX.datas = datas;
	}

	/**回调接口
	 * SendPositionOrData
	 */
	public interface SendPositionOrData {

		/**
		 * @param data
		 * @param position
		 */
		void sendPosition(String data, int position);
	}

	/**
	 * 标注回调方法实现
	 * 
	 * 标注的callback
	 * */
	public ChatAdapterEX.SendMarkContentCallBack markCallBack = new ChatAdapterEX.SendMarkContentCallBack() {

		@Override
		public void sendMarkContent(String content, int position) {
			// An empty annotation is ignored; position must index chatModels, and the model there
			// is rewritten in place.
			if (!TextUtils.isEmpty(content)) {
				ChatModel chat_model = chatModels.get(position);
				String data = chat_model.getData();
				Log.e(TAG, data+"ddddd");
				mark = content;
				SendMsgReq msgReq = new SendMsgReq();
				// Payload is originalData#annotation#currentPostion, sent as 2008 with local
				// display code 13.
				msgReq.setData(data + "#" + content + "#" + currentPostion);
				msgReq.setSender(senderId);
				msgReq.setEvent(2008);
				Receiver receiver = new Receiver();
				receiver.setId(qid);
				receiver.setType(1);
				msgReq.setReceiver(receiver);
				chat_model.setData(msgReq.data);
				chat_model.setSender(msgReq.sender);
				chat_model.setReceiver(msgReq.receiver);
				chat_model.setEvent(13);
				chat_model.isFrist = false;
				chat_model.isOk = false;
				// The model is already in chatModels, so asyntaskSendData's contains check only
				// refreshes the list instead of adding it twice.
				asyntaskSendData(msgReq, chat_model);
			}
		}
	};

	/**
	 * 关闭股票页的callback
	 * */
	private Fragment_ChatActivity.SendClickCloseCallBack closeCallback = new Fragment_ChatActivity.SendClickCloseCallBack() {

		@Override
		public void sendIsClose(boolean isClose, String name, String code) {
			// Only a real close with both a name and a code sends anything: name#code as 2010,
			// shown locally as display code 19.
			if (isClose && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(code)) {
				ChatModel chatModel = new ChatModel();
				SendMsgReq req = new SendMsgReq();
				req.setData(name + "#" + code);
				req.setEvent(2010);
				req.setSender(senderId);
				Receiver receiver = new Receiver();
				receiver.setId(qid);
				receiver.setType(1);
				req.setReceiver(receiver);
				chatModel.setData(req.getData());
				chatModel.setEvent(19);
				chatModel.setSender(req.getSender());
				chatModel.setReceiver(req.receiver);
				asyntaskSendData(req, chatModel);
			}
		}
	};
	
	
	/**
	 * Static setter, so the last registered receiver gets stock fragments from every instance.
	 */
	public static void sendAddStockCallBack(AddStockCallBack callBack){
		callback = callBack;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The cached v is reused by onCreateView; removing it from its old parent avoids Android's
		// error for adding a view that already has a parent.
		ViewGroup mGroup = (ViewGroup)v.getParent();
		if (null != mGroup)  
	    {  
	        mGroup.removeAllViewsInLayout();  
	    }
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PHOTO_PIC) {
			if (resultCode == getActivity().RESULT_OK && null != data) {
				// Resolves the picked URI to a file path through the MediaStore DATA column; the
				// first row is used.
				Uri selectedImage = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				
				Cursor cursor = getActivity().getContentResolver().query(selectedImage, filePathColumn, null, null, null);
				cursor.moveToFirst();
			    // Decodes the full image only to read its pixel width and height, which travel
			    // with the upload as w/h.
			    Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(cursor.getString(cursor.getColumnIndex(filePathColumn[0])));
			    int width = bitmap.getWidth();
			    int height = bitmap.getHeight();
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				picPath = cursor.getString(columnIndex);
				Date date = new Date();
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String time = format.format(date);
				System.out.println("shijian11" + time + "onResult-------------");
				upLoadImg(width,height);
			}
		} else if (requestCode == START_RESULT_VALUES) {
			if (resultCode == getActivity().RESULT_OK && null != data) {
				// Stock code result sent as 2006 with local display code 11.
				String code = data.getExtras().getString("stock_code");
				data.getExtras().getString("");
				SendMsgReq req = new SendMsgReq();
				req.setData(code);
				req.setEvent(2006);
				req.setSender(senderId);
				Receiver receiver = new Receiver();
				receiver.setId(qid);
				receiver.setType(1);
				req.setReceiver(receiver);
				ChatModel models = new ChatModel();
				models.setData(req.data);
				models.setEvent(11);
				models.setReceiver(req.receiver);
				models.setSender(req.sender);
				asyntaskSendData(req, models);
			}
		} else if (requestCode == RECV_SC_VALUES) {
			if (resultCode == getActivity().RESULT_OK && null != data) {
				String title = data.getExtras().getString("sc_title_mark");
				String content = data.getExtras().getString("sc_content_mark");
				int cid = data.getExtras().getInt(Mine_SCActivity.SC_CID_MARK);
				SendMsgReq req = new SendMsgReq();
				// Favourite result sent as title#content#cid under 2005, display code 9; the
				// favourite text is also kept in the static recv_context.
				req.setData(title + "#" + content + "#" + cid);
				req.setEvent(2005);
				req.setSender(senderId);
				Receiver receiver = new Receiver();
				receiver.setId(qid);
				receiver.setType(1);
				req.setReceiver(receiver);
				ChatModel models = new ChatModel();
				models.setData(req.data);
				models.setEvent(9);
				models.setReceiver(req.receiver);
				models.setSender(req.sender);				
				asyntaskSendData(req, models);
				recv_context = data.getExtras().getString(Mine_SCActivity.SC_CONTENT_TEXT);
			}
		}else if(requestCode == STOCK_CODE && resultCode == 100 && null != data){
			String code = data.getExtras().getString("code");
			String name = data.getExtras().getString("name");
			SendMsgReq req = new SendMsgReq();
			// Stock pick sent as name#code under 2007, display code 17; when the code is non-empty
			// a detail fragment for it goes to the static callback.
			req.setData(name + "#" + code);
			req.setEvent(2007);
			req.setSender(senderId);
			Receiver receiver = new Receiver();
			receiver.setId(qid);
			receiver.setType(1);
			req.setReceiver(receiver);
			ChatModel models = new ChatModel();
			models.setData(req.data);
			models.setEvent(17);
			models.setReceiver(req.receiver);
			models.setSender(req.sender);				
			asyntaskSendData(req, models);
			if (!TextUtils.isEmpty(code)){
				HQDetailFragment ffragment = HQDetailFragment.newInstance(code);
				if (callback != null) {
					callback.sendAddStock(ffragment,name,code);
				}
				
			}
			
		}
	}

	/**
	*function  upLoadImg
	*
	* @param w 
	* @param h
	*/
	private void upLoadImg(final int w, final int h) {
		// Does nothing when picPath is empty; otherwise uploads the file as type 1 and sends the
		// returned URL.
		Date date = new Date();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		final String time = format.format(date);
		System.out.println("shijian11" + time + "chuanshuqian-------------");
		if (!TextUtils.isEmpty(picPath)) {
			HttpUtils utils = new HttpUtils();
			RequestParams params = new RequestParams();
			List<NameValuePair> values = new ArrayList<>();
			values.add(new BasicNameValuePair("length", new File(picPath).length() + ""));
			params.addBodyParameter("file", new File(picPath));
			params.addBodyParameter(values);
			String requestURL = setUpdateUrl(1);
			utils.send(HttpRequest.HttpMethod.POST, requestURL, params, new RequestCallBack<String>() {
				// The start, cancel and progress callbacks only log a timestamp; they do not
				// change any state.
				@Override
				public void onStart() {
					super.onStart();
					Date date = new Date();
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					String time = format.format(date);
					Log.e("ChatFragment", time + "onStart");
				}

				@Override
				public void onCancelled() {
					super.onCancelled();
					Date date = new Date();
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					String time = format.format(date);
					Log.e("ChatFragment", time + "onCancelled");
				}
				@Override
				public void onLoading(long total, long current, boolean isUploading) {
					super.onLoading(total, current, isUploading);
					Date date = new Date();
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					String time = format.format(date);
					Log.e("ChatFragment", time + "onLoading");
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					System.out.println("huizhi=====" + responseInfo.result);
					String url = responseInfo.result;
					try {
						GetUrlRes urlRes = JsonUtil.getJson(GetUrlRes.class, url);
						// On ret 0 the payload is url#width/height, e.g. "u#1080/1920", sent as
						// 2002 with display code 3; other ret values and failures only log.
						if (urlRes.getRet() == 0) {
							String recv_url = urlRes.getUrl();
							SendMsgReq req = new SendMsgReq();
							req.setData(recv_url + "#" + w+"/"+h);
							req.setSender(senderId);
							req.setEvent(2002);
							Receiver receiver = new Receiver();
							receiver.setId(qid);
							receiver.setType(1);
							req.setReceiver(receiver);
							ChatModel models = new ChatModel();
							models.setData(req.data);
							models.setEvent(3);
							models.setReceiver(req.receiver);
							models.setSender(req.sender);
							asyntaskSendData(req, models);
							Date dates = new Date();
							SimpleDateFormat formats = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							String times = formats.format(dates);
							System.out.println("shijian11" + times + "chuanshuhou-------------");
						}
					} catch (HttpException e) {
						e.printStackTrace();
					}
					Date date = new Date();
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					String time = format.format(date);
					Log.e("ChatFragment", time + "onSuceess");
				}
				@Override
				public void onFailure(HttpException error, String msg) {
					System.out.println("回执-----" + msg);
					Log.e("QZ_Information", msg);

				}
			});
		}

	}
	/**
	 * Maps each server event code to a display code written back into res and into a new
	 * ChatModel: 2001 to 2, 1814 to 15, 1815 to 16, 2002 to 4, 2007 to 17, 2003 to 6, and 2008 to
	 * 14, which edits an existing entry instead.
	 */
	@Override
	public void recvMsg(RecvMsgRes res) {
		// Any other code falls through every branch and only logs.
		super.recvMsg(res);
		Log.e(TAG, res + "接收到消息啦");
		
		if(res != null && res.getEvent() == 2001){
			res.event = 2;
			ChatModel chat_model = new ChatModel();
			chat_model.setData(res.data);
			chat_model.setEvent(res.event);
			chat_model.setSender(res.sender);
			chat_model.setReceiver(res.receiver);
			chatModels.add(chat_model);
			adapter.notifyDataSetChanged();			
			//推送的
			ContactsMessage_Model models = FileUtils.getInstance(getActivity()).getContactsModels(Integer.toString(chat_model.getEvent()), chat_model.getData(), "", "", Integer.toString(chat_model.getEvent()), "", "", "", "", Integer.toString(chat_model.getReceiver().id));
			FileUtils.getInstance(getActivity()).saveToTabs(models,qid);
		}else if(res != null && res.getEvent() == 1814){
			ChatModel chat_model = new ChatModel();
			res.event = 15;
			chat_model.setEvent(res.event);
			chat_model.setSender(res.sender);
			chat_model.setReceiver(res.receiver);
			chat_model.setData(res.data);
			chatModels.add(chat_model);
			adapter.notifyDataSetChanged();
			ContactsMessage_Model models = FileUtils.getInstance(getActivity()).getContactsModels(Integer.toString(chat_model.getEvent()), chat_model.getData(), "", "", Integer.toString(chat_model.getEvent()), "", "", "", "", Integer.toString(chat_model.getReceiver().id));
			FileUtils.getInstance(getActivity()).saveToTabs(models,qid);
		}else if(res != null && res.getEvent() == 1815){
			ChatModel chat_model = new ChatModel();
			res.event = 16;
			chat_model.setEvent(res.event);
			chat_model.setSender(res.sender);
			chat_model.setReceiver(res.receiver);
			chat_model.setData(res.data);
			chatModels.add(chat_model);
			adapter.notifyDataSetChanged();
			ContactsMessage_Model models = FileUtils.getInstance(getActivity()).getContactsModels(Integer.toString(chat_model.getEvent()), chat_model.getData(), "", "", Integer.toString(chat_model.getEvent()), "", "", "", "", Integer.toString(chat_model.getReceiver().id));
			FileUtils.getInstance(getActivity()).saveToTabs(models,qid);
		}else if(res != null && res.getEvent() == 2002){
			ChatModel chat_model = new ChatModel();
			res.event = 4;
			chat_model.setData(res.data);
			chat_model.setEvent(res.event);
			chat_model.setSender(res.sender);
			chat_model.setReceiver(res.receiver);
			chatModels.add(chat_model);
			adapter.notifyDataSetChanged();
		}else if (res != null && res.getEvent() == 2007) {
			res.event = 17;
			String data = res.data;
			// Splits name#code, so "n#c" gives name "n" and code "c"; without a '#' the code is
			// empty, no detail fragment is built, and the message is still shown and stored.
			String[] stocks = data != null ? data.split("#") : new String[0];
			String name = stocks.length > 0 ? stocks[0] : "";
			String code = stocks.length > 1 ? stocks[1] : "";
			if (!TextUtils.isEmpty(code)){
				HQDetailFragment fragments = HQDetailFragment.newInstance(code);
				if (callback != null) {
					callback.sendAddStock(fragments,name,code);
				}
			}
			
			ChatModel models = new ChatModel();
			models.setData(data);
			models.setEvent(res.event);
			models.setSender(res.sender);
			models.setReceiver(res.receiver);
			chatModels.add(models);
			adapter.notifyDataSetChanged();
			ContactsMessage_Model chat_models = FileUtils.getInstance(getActivity()).getContactsModels(Integer.toString(models.getEvent()), models.getData(), "", "", Integer.toString(models.getEvent()), "", "", "", "", Integer.toString(models.getReceiver().id));
			FileUtils.getInstance(getActivity()).saveToTabs(chat_models,qid);
		}else if(res != null && res.getEvent() == 2008 && res.data != null){
			res.event = 14;
			//服务器返回的标注数据
			int length = res.data.length();
			Log.e(TAG, length+"changdu");
			String time = null;
			String url = null;
			ChatModel models = null;
			// Short replies (under 5 characters) keep the first two '#' fields of that model and
			// append the reply, so "a#12#x" with reply "3" becomes "a#12#3". With fewer than two
			// fields, url and time stay null and the data becomes "null#null#3".
			if(res.data.length() < 5){
				if (chatModels.size() >= 2) {
					models = chatModels.get(chatModels.size() - 2);
					String datas = models.getData();
					String[] content = datas != null ? datas.split("#") : new String[0];
					if (content.length > 1) {
						time = content[1];
						url = content[0];
					}
				}
				if (models != null) {
					models.setData(url + "#" + time + "#" + res.data);
					models.setEvent(res.event);
					models.setSender(res.sender);
					models.setReceiver(res.receiver);
					adapter.notifyDataSetChanged();
					ContactsMessage_Model chat_models = FileUtils.getInstance(getActivity()).getContactsModels(Integer.toString(models.getEvent()), models.getData(), "", "", Integer.toString(models.getEvent()), "", "", "", "", Integer.toString(models.getReceiver().id));
					FileUtils.getInstance(getActivity()).saveToTabs(chat_models,qid);
				}
			}else{
				// Longer replies keep the model's data and only update its code, sender and
				// receiver; this case is not stored.
				String datas = "";
				if (chatModels.size() >= 2) {
					models = chatModels.get(chatModels.size() - 2);
					datas = models.getData();					
				}
				if (models != null) {
					models.setData(datas);
					models.setEvent(res.event);
					models.setSender(res.sender);
					models.setReceiver(res.receiver);
					adapter.notifyDataSetChanged();
				}
			}
			
		}else if(res != null && res.getEvent() == 2003){
			res.event = 6;
			ChatModel models = new ChatModel();
			models.setData(res.data);
			models.setEvent(res.event);
			models.setSender(res.sender);
			models.setReceiver(res.receiver);
			chatModels.add(models);
			adapter.notifyDataSetChanged();
		}else if (res != null && res.getEvent() == 2007) {
			res.event = 17;
			ChatModel model = new ChatModel();
			model.setData(res.data);
			model.setEvent(res.getEvent());
			model.setSender(res.getSender());
			model.setReceiver(res.getReceiver());
			chatModels.add(model);
			adapter.notifyDataSetChanged();
		}
	}
	
	
	/**
	 * The model is shown before the send finishes and is removed again only on result -1.
	 */
	public void asyntaskSendData(final SendMsgReq msg, final ChatModel chatModel) {
		AsyncTask<Boolean, Integer, Void> task = new AsyncTask<Boolean, Integer, Void>() {
			@Override
			protected Void doInBackground(Boolean... params) {

				if (chatModels != null) {
					int res = 0;
					// Adds the model on the UI thread unless it is already listed. It is queued on
					// the main looper before any progress update, so the later removal on -1
					// always sees it.
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (!chatModels.contains(chatModel)) {
								chatModels.add(chatModel);
							}
							adapter.notifyDataSetChanged();
						}
					});
					// Publishes 0 first, which matches no branch in onProgressUpdate.
					publishProgress(res);

					// Blocking send of the request JSON on the background thread; its int result
					// drives onProgressUpdate.
					res = client.cli_send_msg(msg.getJson());

					publishProgress(res);
				}
				return null;
			}

			@Override
			protected void onProgressUpdate(Integer... values) {
				// Result 1 stores the model under this room. Result -1 shows a toast, drops the
				// model and refreshes the list. Result -2 shows a toast but leaves the model
				// shown. Any other value does nothing.
				if (1 == values[0]) {
					adapter.notifyDataSetChanged();
					ContactsMessage_Model models = FileUtils.getInstance(getActivity()).getContactsModels(Integer.toString(chatModel.getEvent()), chatModel.getData(), "", "", Integer.toString(chatModel.getEvent()), "", "", "", "", Integer.toString(chatModel.getReceiver().id));
					FileUtils.getInstance(getActivity()).saveToTabs(models,qid);
				}
				if (-1 == values[0]) {
					CustomToast.customToast("网络无法连接,请稍后重试", getActivity());
					if (fl != null) {
						fl.setVisibility(View.GONE);
					}
					et_chat_msg.setVisibility(View.VISIBLE);
					chatModels.remove(chatModel);
					listView.removeAllViewsInLayout();
					adapter.notifyDataSetChanged();
				}
				if (values[0] == -2) {
					CustomToast.customToast("网络无连接,稍后再试", ChatFragmentEX.this.getActivity());
				}

			}

		};
		// Starts the task through the instrumentation wrapper with no arguments; doInBackground
		// ignores its parameters.
		NBSAsyncTaskInstrumentation.execute(task, new Boolean[0]);
	}
	
	/**
	 * 添加股票
	 */
	public interface AddStockCallBack{		
		/**
		 * Receives a detail fragment together with the stock's name and code whenever a stock is
		 * added locally or announced by another member.
		 */
		void sendAddStock(Fragment fragment,String name,String code);
	}

}
