/*
 * Drives a one-to-one chat screen: onCreate inflates the layout, wires the input bar and emoji
 * pager, and fills the shared chatModels list that PrivateChatAdapter renders, either through a
 * paged network load or from the local store. Outgoing text and emoji, and '#'-joined strings
 * describing voice clips, pictures, favorites and live rooms, are each tagged with an event code
 * and passed to sendMsg. sendMsg checks the locally stored friend relation for the pair before
 * sendMsgToSocket splits the content and appends one ChatModel per piece. Send results arrive
 * through slCallBack and set each model's isSuccessful flag. The application-wide chat-page flag
 * and room id name this peer while the screen is open, and a server query on every resume plus
 * server updates on send or receive keep the local friend flag in step.
 */
package com.yc.ai.group.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mfniu.library.speexlibrary.helper.AudioPlayerHandler;
import com.mfniu.library.speexlibrary.helper.AudioRecordHandler;
import com.mfniu.library.speexlibrary.recorder.SpeexRecorder;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.app.UIHelper;
import com.yc.ai.common.emotion.ChatEmoji;
import com.yc.ai.common.emotion.FaceConversionUtil;
import com.yc.ai.common.utils.FileUtils;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.common.utils.NetWorkUtils;
import com.yc.ai.common.widget.CustomToast;
import com.yc.ai.common.widget.pullableview.PullToRefreshLayout;
import com.yc.ai.common.widget.pullableview.PullableListView;
import com.yc.ai.group.activity.BindFundActivity;
import com.yc.ai.group.activity.ChatAcivity;
import com.yc.ai.group.adapter.GroupChatAdapter;
import com.yc.ai.group.adapter.MyGridAdapter;
import com.yc.ai.group.adapter.PrivateChatAdapter;
import com.yc.ai.group.db.manager.ChatMsgTipTab;
import com.yc.ai.group.db.manager.SLMsgTab;
import com.yc.ai.group.face.InitFaceUtils;
import com.yc.ai.group.hb.SendHongBaoActivity;
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.group.jsonres.OffLineListMessage;
import com.yc.ai.group.jsonres.Receiver;
import com.yc.ai.group.jsonres.RecvMsgRes;
import com.yc.ai.group.jsonres.ResBaseJson;
import com.yc.ai.group.jsonres.findfriens.IsFriendsMark;
import com.yc.ai.group.model.ChatModel;
import com.yc.ai.group.model.ChatMsgTip;
import com.yc.ai.group.model.GridData;
import com.yc.ai.group.model.SLMarkModel;
import com.yc.ai.group.sendmsg.SendMsgToSocket;
import com.yc.ai.group.socket.NativeInteMethod;
import com.yc.ai.group.utils.DateUtil;
import com.yc.ai.group.utils.FuncsSet;
import com.yc.ai.group.utils.PicRotateUtils;
import com.yc.ai.group.utils.chat.PrivateChatRecvMsgShow;
import com.yc.ai.group.utils.chat.ShowSLDBDataForFragment;
import com.yc.ai.group.utils.chat.SplitMsgContent;
import com.yc.ai.group.view.MyGridView;
import com.yc.ai.mine.activity.MineCollectionActivity;
import com.yc.ai.mine.activity.Mine_SCActivity;
import com.yc.ai.mine.bean.MineCollectionEntity;
import com.yc.ai.topic.widget.CopyEditext;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 一对一聊天页面
 */
public class PrivateChatFragment extends QZ_BaseFragment implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener,
		AudioRecordHandler.OnRecordListener, PullToRefreshLayout.OnRefreshListener,PullToRefreshLayout.OnFirstLoadListener{


	final String mSDCard_RootDir = Environment.getExternalStorageDirectory().getAbsolutePath();
	private ChatAcivity activity;
	private View top_lines, below_line;
	private RelativeLayout rl_tip;
	private PullToRefreshLayout pullToRefrshLayout;
	private PullableListView listView;
	private ImageButton ib_more;
	private ImageButton ib_emjoy;
	private CopyEditext et_chatMsg;
	private ImageButton ib_sendFaceKeybord; // 发送表情键盘按钮
	private Button btn_sendMsg; // 聊天文字信息发送
	private Button btn_record; // 录音按钮
	private MyGridView gridView; // 更多
	private GridData gridData;
	private List<GridData> listsGridDatas;
	private MyGridAdapter gridAdapter;
	private PrivateChatAdapter adapter;
	private RelativeLayout rl_facechoose; // 表情选择器
	private ViewPager vp_contains; // 包含的View
	private LinearLayout ll_face; // 获取焦点的容器：点线的形式表示当前位于哪一页
	private List<List<ChatEmoji>> emojis;
	private List<ChatModel> chatModels;
	private NativeInteMethod client;
	private UILApplication mApp;
	/**
	 * Peer user id, read from the hosting activity's "sender" extra; it serves as the receiver id
	 * of every outgoing message, as the room id given to the application, and as the key for the
	 * local relation and tip tables.
	 */
	private int qid;// 聊天界面传来的
	/**
	 * Request codes passed to startActivityForResult; onActivityResult picks its branch by
	 * matching them, so each must stay distinct.
	 */
	private static final int PHOTO_PIC = 400;
	private static final int CAMERA_DATA = 300;
	private static final int RECV_SC_VALUES = 500;
	private static final int STOCK_CODE = 600;
	private static final int SHARE_ZBJ = 700;
	private static final int SEND_HB = 800;
	private View v;
	/**
	 * Fixed path the camera app is told to write to; the CAMERA_DATA branch of onActivityResult
	 * reads the picture back from this same path, so both places must agree.
	 */
	private String picfile = FileUtils.genImageFilePath("test.jpg");// 拍照之后的图片路径
	private ProgressBar pb;
	private String tag = "PrivateChatFragment";
	private Intent intent;
	/**
	 * Checked 300 ms after a record press begins; while false, the progress layout is swapped for
	 * the recording layout.
	 */
	private boolean isShort = false;
	/**
	 * These three values are handed to ShowSLDBDataForFragment on every load; onDestroy also reads
	 * mCurrentAction to close whichever pull animation matches it.
	 */
	private boolean isRefresh;
	private int mCurrentAction;
	private int mCurrentDataState;

	private LinearLayout release_record_layout;
	private LinearLayout audio_recording_layout;
	private LinearLayout audio_record_progress_layout;
	private LinearLayout recordCancel;
	
	private ImageButton ib_mic;
	private ImageButton ib_sendPic;
	private ImageButton ib_chat_keybord, ib_sendMore;
	private SpeexRecorder recoder;
	
	private ImageView cancelBtn;
	private Timer timer;
	private ImageView volume;
	/**
	 * Length of the last recording in whole seconds; a voice message is only sent while it is
	 * above zero.
	 */
	int count;
	private String databasepath = "/yc/voice/";

	/**
	 * Number of messages asked for in the first history load in getDatas.
	 */
	private int PAGE_SIZE = 10;
	/**
	 * Main-thread handler used by onTouch to post the delayed swap from the progress layout to the
	 * recording layout.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Emptied after the first load in getDatas; onRefresh reads its size.
	 */
	private List<OffLineListMessage> results = null;
	String lastTime = "";
	/**
	 * Written by the success callback of selectIsFriends once the server answers.
	 */
	IsFriendsMark mark = null;
	private PowerManager power = null;
	private PowerManager.WakeLock lock = null;
	/**
	 * A new recorder runnable and thread are made for every press in onNewRecord; recording stops
	 * when setRecording(false) is called on the runnable.
	 */
	private AudioRecordHandler audioRecorderInstance = null;
	private Thread audioRecorderThread = null;
	/**
	 * Blocks onRefresh from starting a second history load; setLoading is the only shown way to
	 * clear it.
	 */
	private boolean isLoading = false;

	/**
	 * Switches the input bar to its "ready to send" state whenever the box holds text, then keeps
	 * the cursor at the end so inserted emoji or pasted text do not leave it in the middle.
	 */
	private TextWatcher textWatcher = new TextWatcher() {
		private CharSequence temp;

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			temp = s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			temp = s;
		}

		@Override
		public void afterTextChanged(Editable s) {
			// An empty box, such as after sendMsg clears it, leaves the buttons as they are.
			if (s.length() > 0) {
				// When the current input came from the emoji picker, the face chooser stays open
				// beside the send button; otherwise the emoji button replaces it.
				if (InitFaceUtils.getInstance(getActivity()).isFace()) {
					isVisiable(true, false, false, true, true, false, false, true, false, true);
				} else {
					isVisiable(true, true, false, false, true, false, false, false, false, true);
				}
				// 光标移到末尾
				et_chatMsg.setSelection(et_chatMsg.getText().length(), et_chatMsg.getText().length());
			}
		}
	};

	/**
	 * Maps a send result onto the model at that position: 0 becomes 1, any other result becomes 2,
	 * then the list is redrawn; positions outside the list are ignored.
	 */
	SendMsgToSocket.SendStateCallBack stateCallback = new SendMsgToSocket.SendStateCallBack() {
		@Override
		public void sendState(int result, int position, GroupChatAdapter.Holder holder) {
			if (position >= 0 && position < chatModels.size()) {
				ChatModel model = chatModels.get(position);
				if (result == 0) {
					model.isSuccessful = 1;
				} else {
					model.isSuccessful = 2;
				}
				adapter.notifyDataSetChanged();
			}
		}
	};

	/**
	 * Registered with SendMsgToSocket in onCreate and onResume so private-message results update
	 * this list. sendMsg creates models with isSuccessful 0; a result of 0 sets 1 and any other
	 * value sets 2, and the list is redrawn.
	 */
	private SendMsgToSocket.SendSLCallBack slCallBack = new SendMsgToSocket.SendSLCallBack() {
		@Override
		public void sendState(int result, int position, PrivateChatAdapter.PrivateChatHolder holder) {
			// Only the upper bound is checked here, so a position at or past the end of the list
			// is dropped.
			if (chatModels.size() > position) {
				ChatModel model = chatModels.get(position);
				if (result == 0) {
					model.isSuccessful = 1;
				} else {
					model.isSuccessful = 2;
				}
				adapter.notifyDataSetChanged();
			}
		}
	};

	/**
	 * A message with what 666 turns off the list's pull-up and redraws; any other code is ignored.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 666:
				listView.setClosePullUp(true);
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * The content view is inflated here rather than in onCreateView, so views exist before any
	 * lookup. The order matters: the adapter must exist before initView attaches it to the list,
	 * the emoji setup needs the views initView finds, and getDatas needs the list, progress bar
	 * and pull layout.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		v = getActivity().getLayoutInflater().inflate(R.layout.one_to_one_chat, null);
		// The hosting activity must be a ChatAcivity; its num and iscoll fields are read later,
		// and any other host throws ClassCastException here.
		activity = (ChatAcivity) getActivity();

		power = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
		lock = power.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My lock");

		// Emoji pages come from the shared FaceConversionUtil instance.
		emojis = FaceConversionUtil.getInstace().emojiLists;
		Log.e(tag, "emjiLists" + emojis.size());
		
		mApp = (UILApplication) getActivity().getApplicationContext();
		chatModels = new ArrayList<ChatModel>();
		listsGridDatas = new ArrayList<GridData>();
		client = new NativeInteMethod();
		if (chatModels != null && chatModels.size() > 0) {
			chatModels.clear();
		}
		// The adapter holds the same chatModels list this fragment edits, so every add or change
		// to it must be followed by notifyDataSetChanged.
		adapter = new PrivateChatAdapter(chatModels, getActivity(), client);

		mCurrentAction = UIHelper.LISTVIEW_ACTION_INIT;
		mCurrentDataState = UIHelper.LISTVIEW_DATA_EMPTY;
		
		initView();
		setLinstener();
		// Binds the emoji pages to the edit box, builds the page-dot indicator in ll_face and
		// fills the view pager.
		InitFaceUtils.getInstance(getActivity()).Init_viewPager(et_chatMsg,emojis);
		InitFaceUtils.getInstance(getActivity()).Init_Point(ll_face);
		InitFaceUtils.getInstance(getActivity()).Init_Data(vp_contains);
		getDatas();

		results = new ArrayList<OffLineListMessage>();
		// Registers this fragment's callback so private-message send results reach this list.
		SendMsgToSocket.sendSLCallBack(slCallBack);

		Log.e(tag, "onCreate");
	}

	/**
	 * Requires the activity intent to carry extras; a missing bundle throws NullPointerException,
	 * and a missing "sender" key yields peer id 0. It then marks this chat as the open one and
	 * loads history.
	 */
	private void getDatas() {
		Intent intent = getActivity().getIntent();
		Bundle bundle = intent.getExtras();
		qid = bundle.getInt("sender");
		
		/**使用透传消息 start**/
		mApp.setChatPage(true); // 已经进入一对一界面
		mApp.setRoomId(qid); // 聊天室ID
		/**使用透传消息 end**/
		
		/**离线消息 start*/
		Log.e(tag,"getData");
		// The list is emptied before reloading so the history is never shown twice.
		if (chatModels != null && chatModels.size() > 0) {
			chatModels.clear();
		}
		// With a network connection, history is loaded through loadOffLineMsg starting at 0 with
		// PAGE_SIZE items and the activity's num; without one, only messages stored locally for
		// this peer are shown.
		if (NetWorkUtils.checkNet(getActivity())) {
			ShowSLDBDataForFragment.getInstance(getActivity(), mCurrentAction,mCurrentDataState, isRefresh, listView, adapter,chatModels)
			.loadOffLineMsg(this, qid,mApp.getUid(), 0, PAGE_SIZE, true, listView, chatModels, adapter, true,pb, getActivity(), pullToRefrshLayout, activity.num);
		} else {
			ShowSLDBDataForFragment.getInstance(getActivity()).showDBDataToView(qid, adapter, chatModels, listView, getActivity());
		}

		/**离线消息  end*/
	}

	/**
	 * Returns the view built in onCreate; the inflater and container are not used.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return v;
	}

	/**
	 * 初始化布局
	 */
	private void initView() {

		// Shows a tip bar the first time a chat with this peer is opened. If a type "2" tip record
		// already exists for this peer and user, the bar stays hidden; otherwise it is shown for 3
		// seconds and a record is saved at once, so the next visit hides it even if the user
		// leaves early.
		top_lines = (View) v.findViewById(R.id.line);
		below_line = (View) v.findViewById(R.id.lines);
		rl_tip = (RelativeLayout) v.findViewById(R.id.rl_tip);
		Intent intent = getActivity().getIntent();
		qid = intent.getExtras().getInt("sender");
		
		/*提示语**/
		List<ChatMsgTip> chatTips = ChatMsgTipTab.getInstance(getActivity()).getChatTipMsg(qid, mApp.getUid(), "2");
		if (chatTips != null && chatTips.size() > 0) {
			if (chatTips != null && chatTips.size() > 0) {
				top_lines.setVisibility(View.GONE);
				below_line.setVisibility(View.GONE);
				rl_tip.setVisibility(View.GONE);
			}
		} else {
			top_lines.setVisibility(View.VISIBLE);
			below_line.setVisibility(View.VISIBLE);
			rl_tip.setVisibility(View.VISIBLE);
			// 3秒强制消失
			new CountDownTimer(3000, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
				}

				@Override
				public void onFinish() {
					top_lines.setVisibility(View.GONE);
					below_line.setVisibility(View.GONE);
					rl_tip.setVisibility(View.GONE);
				}
			}.start();

			ChatMsgTip model = new ChatMsgTip();
			model.setGroupId(qid); // 房间id
			model.setUid(mApp.getUid());
			model.setMineId(mApp.getUid());
			model.setType("2");  // 提示语类型
			model.setTipTypes("");
			ChatMsgTipTab.getInstance(getActivity()).save_chatTip_msg(model);
		}
		
		pullToRefrshLayout = (PullToRefreshLayout) v.findViewById(R.id.refresh_view);
		
		listView = (PullableListView) v.findViewById(R.id.lv_content);
		// No dividers, and a white selector so a tapped row shows no colored highlight.
		listView.setDividerHeight(0);
		listView.setSelector(new ColorDrawable(Color.WHITE));
		ib_emjoy = (ImageButton) v.findViewById(R.id.ib_emjoy); // 表情按钮
		
		ib_sendMore = (ImageButton) v.findViewById(R.id.ib_sendFace_keybords); //显示更多
		ib_sendPic = (ImageButton) v.findViewById(R.id.ib_sendPic_keybords);   // 发送图片
		// Looks up the same id as ib_sendMore, so both fields hold one view; in isVisiable the
		// isSendFaceKeybord flag is applied after isMore and therefore decides that view's
		// visibility.
		ib_sendFaceKeybord = (ImageButton) v.findViewById(R.id.ib_sendFace_keybords); // 发送表情下面面板键盘
		
		ib_more = (ImageButton) v.findViewById(R.id.ib_more);  // 更多
		et_chatMsg = (CopyEditext) v.findViewById(R.id.et_chat_msg);
		btn_record = (Button) v.findViewById(R.id.chat_record_tv);
		ib_mic = (ImageButton) v.findViewById(R.id.ib_mic);
		ib_chat_keybord = (ImageButton) v.findViewById(R.id.chat_keybord);

		btn_sendMsg = (Button) v.findViewById(R.id.btn_send_msg);
		gridView = (MyGridView) v.findViewById(R.id.gridview);
		// Taps on the "more" grid cells are handled in onItemClick.
		gridView.setOnItemClickListener(this);
		vp_contains = (ViewPager) v.findViewById(R.id.vp_contains);
		ll_face = (LinearLayout) v.findViewById(R.id.iv_image);
		rl_facechoose = (RelativeLayout) v.findViewById(R.id.rl_facechoose);
		pb = (ProgressBar) v.findViewById(R.id.pb_wait_select_result);
		// Starts hidden; sendMsg refuses to send anything while this bar is visible.
		pb.setVisibility(View.GONE);

		release_record_layout = (LinearLayout) v.findViewById(R.id.release_record_layout); //录音布局
		audio_recording_layout = (LinearLayout) v.findViewById(R.id.audio_recording_layout);
		volume = (ImageView)v.findViewById(R.id.release_record_volume);
		cancelBtn = (ImageView) v.findViewById(R.id.release_record_cancel_img);
		recordCancel = (LinearLayout) v.findViewById(R.id.release_record_cancel_layout);
		audio_record_progress_layout = (LinearLayout)v.findViewById(R.id.audio_record_progress_layout);
		
		listView.setAdapter(adapter);
		et_chatMsg.addTextChangedListener(textWatcher);
		
	    pullToRefrshLayout.setOnRefreshListener(this);
	}

	/*
	 * 初始化GridView数据
	 */
	private void initGridData() {
		// Appends seven cells: photo, camera, favorites, live room, then three with empty text and
		// the same drawable. onItemClick dispatches on the cell text and skips empty text, so
		// tapping those three does nothing. The caller clears the list first; otherwise each tap
		// on the plus button would append seven more cells.
		int iscoll = activity.iscoll;
		gridData = new GridData();
		gridData.setImg_text("照片");
		gridData.setImgs(R.drawable.chat_photo);
		listsGridDatas.add(gridData);

		gridData = new GridData();
		gridData.setImg_text("拍照");
		gridData.setImgs(R.drawable.tlz_photograph);
		listsGridDatas.add(gridData);

		gridData = new GridData();
		gridData.setImg_text("收藏");
		gridData.setImgs(R.drawable.qz_sc);
		listsGridDatas.add(gridData);

		gridData = new GridData();
		gridData.setImg_text("直播间");
		gridData.setImgs(R.drawable.share_zbj);
		listsGridDatas.add(gridData);

		gridData = new GridData();
		gridData.setImg_text("");
		gridData.setImgs(R.drawable.qz_send_hb_bg);
		listsGridDatas.add(gridData);

		gridData = new GridData();
		gridData.setImg_text("");
		gridData.setImgs(R.drawable.qz_send_hb_bg);
		listsGridDatas.add(gridData);

		gridData = new GridData();
		gridData.setImg_text("");
		gridData.setImgs(R.drawable.qz_send_hb_bg);
		listsGridDatas.add(gridData);
	}
	
	/**
	 * Public so the history loader can clear the flag when a pull-down load ends; until it does,
	 * onRefresh takes its else branch.
	 */
	public void setLoading(boolean isLoading ){
		this.isLoading = isLoading;
	}

	/**
	 * 点击事件集
	 */
	private void setLinstener() {

		// The record button takes a touch listener rather than a click listener because press and
		// release start and stop the recording.
		ib_chat_keybord.setOnClickListener(this);
		ib_emjoy.setOnClickListener(this);
		ib_mic.setOnClickListener(this);
		ib_sendMore.setOnClickListener(this);
		btn_record.setOnTouchListener(this);
		btn_sendMsg.setOnClickListener(this);
		ib_sendFaceKeybord.setOnClickListener(this);
		ib_sendPic.setOnClickListener(this);
		ib_more.setOnClickListener(this);
		try {
			// Touch down puts the bar into text-entry state, and touch up toggles the soft
			// keyboard; returning false lets the edit box still handle focus and cursor placement.
			et_chatMsg.setOnTouchListener(new View.OnTouchListener() {
	
				@Override
				public boolean onTouch(View v, MotionEvent event) {
	
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						LogUtils.d(tag, "dowm");
						isVisiable(true, true, false, false, true, false, false, false, false, true);
						break;
					case MotionEvent.ACTION_UP:
						LogUtils.d(tag, "ACTION_UP");
						InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
						break;
					}
					return false;
				}
			});
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Cancels the recording timer and closes the pull layout's refresh or load-more animation that
	 * matches mCurrentAction, so it does not stay spinning.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// the chat shown under this one has marked itself open already (its onResume runs first)
		if (mApp.getRoomId() == qid) {
			mApp.setChatPage(false);// 退出聊天页面
			mApp.setRoomId(0);
		}
		if (timer != null) {
			timer.cancel();
		}
		if (mCurrentAction == UIHelper.LISTVIEW_ACTION_REFRESH) {
			pullToRefrshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
		} else if (mCurrentAction == UIHelper.LISTVIEW_ACTION_SCROLL) {
			pullToRefrshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Each button sets the input bar state through isVisiable and then shows or hides the
	 * keyboard. For example, the emoji button opens the face chooser with the mic and
	 * face-keyboard buttons visible, hides the send button, and hides the soft keyboard so it does
	 * not cover the chooser.
	 */
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.ib_emjoy: // 表情点击
			isVisiable(true, false, false, true, false, true, false, true, false, true);
			setKeybordIsHide();
			break;
		case R.id.ib_sendFace_keybords: // 触摸编辑框
			setKeybordIsVisable();
			isVisiable(true, true, false, false, true, false, false, false, false, true);
			break;
		case R.id.ib_more:   //加号
			// The cell list is rebuilt and given to a fresh adapter on every tap; the grid is
			// shown while the face chooser and send button are hidden.
			if (listsGridDatas != null && listsGridDatas.size() > 0) {
				listsGridDatas.clear();
			}
			initGridData();
			gridAdapter = new MyGridAdapter(getActivity(), listsGridDatas);
			gridView.setAdapter(gridAdapter);
			isVisiable(false, true, true, false, false, true, false, false, false, true);
			setKeybordIsHide();
			break;
		case R.id.ib_sendPic_keybords: // 发送图片
			// Swaps the edit box for the hold-to-talk button, keeping the mic button visible.
			isVisiable(true, true, false, false, false, true, false, false, true, false);
			break;
		case R.id.et_chat_msg: // 输入框
			boolean isFace = InitFaceUtils.getInstance(getActivity()).isFace();
			isVisiable(true, true, false, false, true, false, false, false, false, true);
			break;
		case R.id.ib_mic: // 录音按钮
			// Voice mode: the hold-to-talk button and the keyboard button appear, the edit box and
			// mic hide, and the soft keyboard closes; the keyboard button below restores the edit
			// box.
			isVisiable(true, true, false, false, false, false, true, false, true, false);
			setKeybordIsHide();
			break;
		case R.id.chat_keybord: //键盘
			isVisiable(true, true, false, false, false, true, false, false, false, true);
			break;
		case R.id.btn_send_msg: // 文字消息按钮点击
			// Emoji input is sent as event 7 and plain text as event 1, both with receiver type 0,
			// status 0, shown flag 1 and no local file. The face flag is reset after an emoji send
			// so the next input counts as text.
			boolean isFace_ss = InitFaceUtils.getInstance(getActivity()).isFace(); // 是表情
			String content = et_chatMsg.getText().toString();
			int senderId = mApp.getUid();
			int event = 0;
			if (isFace_ss) {// 表情消息
				event = 7;
				String time = DateUtil.getDate();
				Receiver receiver = new Receiver();
				receiver.setId(qid);
				receiver.setType(0);
				sendMsg(content, event, senderId, time, qid, receiver, 0, 1,"");
				// Clearing the box fires the text watcher with length 0, which leaves the buttons
				// unchanged.
				et_chatMsg.setText("");
				if (!TextUtils.isEmpty(content)) {
				}
				InitFaceUtils.getInstance(getActivity()).setFace(false);
			} else {// 文字消息
				isVisiable(true, true, false, false, false, true, false, false, false, true);
				event = 1;
				String time = DateUtil.getDate();
				Receiver receiver = new Receiver();
				receiver.setId(qid);
				receiver.setType(0);

				sendMsg(content, event, senderId, time, qid, receiver, 0, 1,"");
				et_chatMsg.setText("");
				Log.e(tag, "content=====" + content);
				if (!TextUtils.isEmpty(content)) {
				}
			}
			et_chatMsg.setFocusable(true);
			et_chatMsg.setFocusableInTouchMode(true);
			break;
		case R.id.ib_pic:
			takePicForPhoto();
			break;

		case R.id.ib_takephoto:
			// The camera writes to picfile; the picture is picked up in the CAMERA_DATA branch of
			// onActivityResult.
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(picfile)));
			startActivityForResult(intent, CAMERA_DATA);
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	private void takePicForPhoto() {
		Intent i = new Intent();
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			i.setAction(Intent.ACTION_PICK);
			i = new Intent(Intent.ACTION_GET_CONTENT);
			i.setType("image/*");
			if (i.resolveActivity(getActivity().getPackageManager()) == null) {
				CustomToast.showToast("很抱歉，当前您的手机不支持相册选择功能，请安装相册软件");
			}
		} else {
			if (!FuncsSet.isIntentAvailable(getActivity(), Intent.ACTION_PICK)) {
				CustomToast.showToast("很抱歉，当前您的手机不支持相册选择功能，请安装相册软件");
			}
			i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}

		try {
			startActivityForResult(i, PHOTO_PIC);
		} catch (Throwable e) {
			CustomToast.showToast("很抱歉，当前您的手机不支持相册选择功能，请安装相册软件");
			String models = android.os.Build.MODEL;
		}
	}
	
	/**
	 * 校验好友关系后发送消息
	 * @param content
	 * @param event
	 * @param senderId
	 * @param time
	 * @param qid
	 */
	private void sendMsg(String content, int event, int senderId, String time, int qid, Receiver receiver, int isSuccess, int isShown, String localUrls) {
		// Gate for every outgoing message. Nothing happens while the progress bar is visible, and
		// empty content only shows a toast. If the last stored relation row for the pair has
		// isFriends 1, content is appended with no length check. Otherwise, if the peer has sent
		// to us, the server is told to mark us as friends and content of up to 1000 characters is
		// appended. If only we have sent, a toast asks the user to wait for a reply. With no rows
		// at all, a first message of up to 1000 characters goes through.
		Log.e(tag, "isSuccess====" + isSuccess);
		
		int state = pb.getVisibility();
		if (state != View.VISIBLE) { // 进度条显示时不发送
			
			if (!TextUtils.isEmpty(content)) {
				
				List<SLMarkModel> isFreinds = SLMsgTab.getInstance(getActivity()).getMsgByReceiverIdOrSenderId(qid, mApp.getUid());
				
				if (isFreinds != null && isFreinds.size() > 0) {
					// The last row returned decides the relation; a value of 1 means friends.
					int friends = isFreinds.get(isFreinds.size() - 1).getIsFriends();
					Log.e(tag, "friends====" + friends);
					if (friends == 1) {
						sendMsgToSocket(content, event, senderId, time, qid, receiver, isSuccess, isShown, localUrls);
						
					} else {
						List<SLMarkModel> list = SLMsgTab.getInstance(getActivity()).getMsgBySenderId(qid, mApp.getUid(), "receiver");
						List<SLMarkModel> lists = SLMsgTab.getInstance(getActivity()).getMsgBySenderId(qid, mApp.getUid(), "sender");
						if (list != null && list.size() > 0) { // 本地数据库有接收方ID
							setFriendsToService(mApp.getUid(), qid);
							// Example: a 1001-character text only shows the length toast and
							// nothing is appended; exactly 1000 characters is accepted.
							if (!TextUtils.isEmpty(content) && content.length() > 1000) {
								CustomToast.showToast("发送的内容长度不可超过1000");
							} else {
								sendMsgToSocket(content, event, senderId, time, qid, receiver, isSuccess, isShown, localUrls);
							}
							
						} else if (list == null || list.size() <= 0) {
							if (lists != null && lists.size() > 0) { // 我发送过对方
								CustomToast.showToast("亲，待对方回复后方可继续哦");
							} else if (lists == null || lists.size() <= 0) {
			
								if (!TextUtils.isEmpty(content) && content.length() > 1000) {
									CustomToast.showToast("发送的内容长度不可超过1000");
								} else {
									sendMsgToSocket(content, event, senderId, time, qid, receiver, isSuccess, isShown, localUrls);
								}
							}
		
						}
					}
				} else if (isFreinds == null || isFreinds.size() <= 0) {
					List<SLMarkModel> list = SLMsgTab.getInstance(getActivity()).getMsgBySenderId(qid, mApp.getUid(), "receiver");
					List<SLMarkModel> lists = SLMsgTab.getInstance(getActivity()).getMsgBySenderId(qid, mApp.getUid(), "sender");
					if (list != null && list.size() > 0) { // 本地数据库有接收方ID
						// With no relation rows at all, the local flag is set to 2 for the pair
						// before the server is notified; receiver.id equals qid for every caller
						// here.
						SLMsgTab.getInstance(getActivity()).updateIsFriendsMark(senderId, receiver.id, 2);
						setFriendsToService(mApp.getUid(), qid);
						if (!TextUtils.isEmpty(content) && content.length() > 1000) {
							CustomToast.showToast("发送的内容长度不可超过1000");
						} else {
							sendMsgToSocket(content, event, senderId, time, qid, receiver, isSuccess, isShown, localUrls);
						}
					} else if (list == null || list.size() <= 0) {
						if (lists != null && lists.size() > 0) { // 我发送过对方
							CustomToast.showToast("亲，待对方回复后方可继续哦");
						} else if (lists == null || lists.size() <= 0) {
		
							if (!TextUtils.isEmpty(content) && content.length() > 1000) {
								CustomToast.showToast("发送的内容长度不可超过1000");
							} else {
								sendMsgToSocket(content, event, senderId, time, qid, receiver, isSuccess, isShown, localUrls);
							}
						}
		
					}
					
				}
				// Posted so it runs after the list has taken the new rows, moving the view to the
				// end; it runs on every non-empty send, including blocked ones.
				listView.post(new Runnable() {
					@Override
					public void run() {
						listView.setSelection(chatModels.size() +1);
					}
				});
			} else {
				CustomToast.showToast("发送内容不能为空");
			}
		}
	}

	/**
	 * 拆分消息内容后逐条加入列表
	 * @param content
	 * @param event
	 * @param senderId
	 * @param time
	 * @param qid
	 * @param receiver
	 * @param isSuccess
	 * @param isShown
	 * @param localUrls
	 */
	private void sendMsgToSocket(String content, int event, int senderId, String time, int qid, Receiver receiver, int isSuccess, int isShown, String localUrls) {
		// Splits the content with SplitMsgContent and appends one ChatModel per piece. Each piece
		// carries the same event, time, receiver, local file and status, and the room id is qid as
		// a string. The list is redrawn after each append. Empty content, or a split result that
		// is null or empty, adds nothing.
		if (!TextUtils.isEmpty(content)) {
			List<String> listContents = SplitMsgContent.getInstance(getActivity()).getSplitContent(content);
			if (listContents != null && listContents.size() > 0) {
				
				for (int i = 0; i < listContents.size(); i++) {
					String contents = listContents.get(i);
					ChatModel models = new ChatModel();
					models.setData(contents);
					models.setEvent(event);
					models.setSender(senderId);
					models.setTime(time);
					models.setReceiver(receiver);
					models.setRoomId(Integer.toString(qid));
					models.setLocalUrl(localUrls);
					models.isSuccessful = isSuccess;

					chatModels.add(models);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}
	/**
	 * 查询是否是好友关系
	 * 
	 * @param mineUId
	 * @param friendUid
	 * @return
	 */
	private IsFriendsMark selectIsFriends(int mineUId, int friendUid) {
		// Posts both user ids with the token mark and token. The request is asynchronous: the
		// returned value is the mark field as it stands when the method returns, and this
		// request's answer is stored into the field and passed as message 234 to myHanders when it
		// arrives. Failures are ignored, so the local relation stays unchanged.
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("uid", Integer.toString(mineUId)));
		values.add(new BasicNameValuePair("uid2", Integer.toString(friendUid)));
		values.add(new BasicNameValuePair("tokenMark", "" + UILApplication.getInstance().getTokenMark()));
		values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
		
		params.addBodyParameter(values);
		// The message is taken before sending so the callback can fill and post it once.
		final Message message = myHanders.obtainMessage();
		http.send(HttpRequest.HttpMethod.POST, "https://chat-api.example/newfriends/isFriends", params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String result = arg0.result;
				try {
					mark = JsonUtil.getJson(IsFriendsMark.class, result);
					message.what = 234;
					message.obj = mark;
					myHanders.sendMessage(message);
				} catch (HttpException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {

			}
		});
		return mark;
	}
	
	/**
	 * 通知服务端设置好友关系
	 * @param mineId
	 * @param receiverId
	 */
	private void setFriendsToService(int mineId, int receiverId) {
		// Asks the server to record a friendship between the two users, sending empty names plus
		// the token mark and token. Only a non-empty reply whose code is "100" sets the local flag
		// for the pair to 2; empty replies, other codes and network failures change nothing, and
		// parse errors are printed.
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("uid1", Integer.toString(mineId)));
		values.add(new BasicNameValuePair("name1", ""));
		values.add(new BasicNameValuePair("uid2", Integer.toString(receiverId)));
		values.add(new BasicNameValuePair("name2", ""));
		values.add(new BasicNameValuePair("tokenMark", "" + UILApplication.getInstance().getTokenMark()));
		values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
		
		params.addBodyParameter(values);
		http.send(HttpRequest.HttpMethod.POST, "https://chat-api.example/newfriends/setFriends", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String result = arg0.result;
				Log.e(tag, result);
				if (!TextUtils.isEmpty(result)) { // 请求结果为空不处理
					try {
						ResBaseJson jsons = JsonUtil.getJson(ResBaseJson.class, result);
						if (jsons != null) {
							Log.e(tag, jsons.getCode() + "code");
							if (!TextUtils.isEmpty(jsons.getCode())) {
								if (jsons.getCode().equals("100")) {
									SLMsgTab.getInstance(getActivity()).updateIsFriendsMark(mineId, receiverId, 2);
								}
							}
						}
					} catch (HttpException e1) {
						e1.printStackTrace();
					}

				}
			}

		});
	}

	/**
	 * Saves one relation row: recevierId goes into the uid column, senderId into the sender
	 * column, with the given source tag and friend flag.
	 */
	private void saveSLMark(int senderId, int recevierId, String source, int isFriends) {
		SLMarkModel markModel = new SLMarkModel();
		markModel.setIsFriends(isFriends);
		markModel.setSenderId(Integer.toString(senderId));
		markModel.setUid(Integer.toString(recevierId));
		markModel.setIsSource(source);
		SLMsgTab.getInstance(getActivity()).save_yc_slMsg(markModel);
	}

	/**
	 * Applies the server's friend status (message 234). If rows already exist for the pair, their
	 * flag is overwritten with the status. If none exist, a "receiver" row with flag 1 is saved
	 * only when the status is 1, so a non-friend answer with no rows stores nothing.
	 */
	private Handler myHanders = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 234:
				IsFriendsMark mark = (IsFriendsMark) msg.obj;
				int status = mark.getStatus(); // 1 是好友
				List<SLMarkModel> slMarkModel = SLMsgTab.getInstance(getActivity()).getMsgByReceiverIdOrSenderId(qid,mApp.getUid());
				if (slMarkModel != null && slMarkModel.size() > 0) {
					// 更新数据
					SLMsgTab.getInstance(getActivity()).updateIsFriendsMark(mApp.getUid(), qid, status);
				} else {
					if (status == 1) {
						// 保存是好友数据
						SLMarkModel markModel = new SLMarkModel();
						markModel.setIsFriends(status);
						markModel.setSenderId(Integer.toString(qid));
						markModel.setUid(Integer.toString(mApp.getUid()));
						markModel.setIsSource("receiver");
						markModel.setIsFriends(1);
						SLMsgTab.getInstance(getActivity()).save_yc_slMsg(markModel);
					}
				}
				break;
			}
		}
	};

	/**
	 * Hold-to-talk. On press, the pressed background is shown, the record panel opens with its
	 * progress layout, the recording layout replaces it after 300 ms, and recording starts. On
	 * release, the panel closes and the clip is stopped and sent. Returning false leaves further
	 * touch handling to the button.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			btn_record.setBackgroundResource(R.drawable.chat_push);
			
			int[] loaction = new int[2];
			int btn_rc_Y = loaction[1];
			int btn_rc_X = loaction[0];
			
			int[] del_location = new int[2];
			recordCancel.getLocationInWindow(del_location);
			int del_Y = del_location[1];
			int del_x = del_location[0];
			if (event.getY() > btn_rc_Y && event.getX() > btn_rc_X) {
				
				release_record_layout.setVisibility(View.VISIBLE);
				audio_record_progress_layout.setVisibility(View.VISIBLE);
				audio_recording_layout.setVisibility(View.GONE);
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
				onNewRecord();
				
			}
			break;
		case MotionEvent.ACTION_UP:
			release_record_layout.setVisibility(View.GONE);
			recordCancel.setVisibility(View.GONE);
			onNewStopRecoder();
			break;
		

		}

		return false;
	}

	String audiofileName;

	/**
	 * Stops any audio being played, cancels the previous timer, and starts a recorder thread
	 * writing to a new file named after the current time in milliseconds with a .spx extension.
	 * setRecording(true) is called before the thread starts so its loop sees the flag from the
	 * first pass.
	 */
	private void onNewRecord() {
		Log.e(tag, "onNewRecord");
		if (AudioPlayerHandler.getInstance().isPlaying())
			AudioPlayerHandler.getInstance().stopPlayer();
		
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		count = 0;
		String uuid = UUID.randomUUID().toString();
		String fileName = String.valueOf(System.currentTimeMillis()) + ".spx";
		audiofileName = FileUtils.genVoiceFilePath(fileName);
		LogUtils.d(tag, "audiofileName = " + audiofileName);
		audioRecorderInstance = new AudioRecordHandler(audiofileName);
		audioRecorderInstance.setListener(this);
		audioRecorderThread = new Thread(audioRecorderInstance);
		audioRecorderInstance.setRecording(true);
		audioRecorderThread.start();
	}

	private void onNewStopRecoder() {

		btn_record.setBackgroundResource(R.drawable.chat_up);
		
		if (audioRecorderInstance.isRecording()) {
			audioRecorderInstance.setRecording(false);
		}
		
		count = (int) audioRecorderInstance.getRecordTime();

		String title = getActivity().getTitle().toString().trim();
		getActivity().setTitle(title + "    --录制结束");

		String content = audiofileName + "#" + count;
		Log.e(tag, "content======" + content);
		int senderId = mApp.getUid();
		Receiver receiver = new Receiver();
		receiver.setId(qid);
		receiver.setType(1);
		String time = DateUtil.getDate();
		int event = 5;
		if (count > 0) {// 录音时间小于1s的时候就不发送了
			sendMsg(content, event, senderId, time, qid, receiver, 0, 1, audiofileName);
		}
	}
	
	/*** 隐藏键盘 */
	private void setKeybordIsHide() {
		// Hides the soft keyboard through the edit box's window token.
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et_chatMsg.getWindowToken(), 0);
	}

	/*** 设置控件是否显示隐藏 */
	private void isVisiable(boolean isMore, boolean isEmjoy, boolean isLLMore, boolean isFaceChoose, boolean isSendKeyBord, boolean isMic, boolean isKeybord, boolean isSendFaceKeybord,
			boolean isTouchTalk, boolean isEditContent) {

		// Each of the ten flags drives one view, switching it between VISIBLE and GONE, so hidden
		// controls give up their space in the bar. ib_sendMore and ib_sendFaceKeybord hold one
		// view, so the later isSendFaceKeybord flag wins for it.
		if (isMore) {
			ib_sendMore.setVisibility(View.VISIBLE);
		} else {
			ib_sendMore.setVisibility(View.GONE);
		}
		if (isEmjoy) {
			ib_emjoy.setVisibility(View.VISIBLE);
		} else {
			ib_emjoy.setVisibility(View.GONE);
		}

		if (isLLMore) {
			gridView.setVisibility(View.VISIBLE);
		} else {
			gridView.setVisibility(View.GONE);
		}

		if (isFaceChoose) {
			rl_facechoose.setVisibility(View.VISIBLE);
		} else {
			rl_facechoose.setVisibility(View.GONE);
		}

		if (isSendKeyBord) {
			btn_sendMsg.setVisibility(View.VISIBLE);
		} else {
			btn_sendMsg.setVisibility(View.GONE);
		}
		if (isMic) {
			ib_mic.setVisibility(View.VISIBLE);
		} else {
			ib_mic.setVisibility(View.GONE);
		}
		if (isKeybord) {
			ib_chat_keybord.setVisibility(View.VISIBLE);
		} else {
			ib_chat_keybord.setVisibility(View.GONE);
		}
		if (isSendFaceKeybord) {
			ib_sendFaceKeybord.setVisibility(View.VISIBLE);
		} else {
			ib_sendFaceKeybord.setVisibility(View.GONE);
		}
		if (isEditContent) {
			et_chatMsg.setVisibility(View.VISIBLE);
		} else {
			et_chatMsg.setVisibility(View.GONE);
		}
		if (isTouchTalk) {
			btn_record.setVisibility(View.VISIBLE);
		} else {
			btn_record.setVisibility(View.GONE);
		}

	}

	/*** 显示键盘 */
	private void setKeybordIsVisable() {
		// Focuses the edit box and then asks for the soft keyboard from a one-shot timer 10 ms
		// later, after the focus request; the task cancels its own timer so the timer thread ends
		// once it has run.
		et_chatMsg.setFocusable(true);
		et_chatMsg.setFocusableInTouchMode(true);
		et_chatMsg.requestFocus();

		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) et_chatMsg.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(et_chatMsg, 0);
				timer.cancel();
			}
		}, 10);
	}
	
	/**
	 * Turns picker results into messages. Photos and camera shots are rotated by PicRotateUtils,
	 * saved, and sent as event 3 with "<saved name>#<width>/<height>"; a 1080x1920 picture gives
	 * "name#1080/1920". Favorites are sent as event 9, and live rooms as one event 24 message
	 * each. Cancelled results and missing data send nothing.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PHOTO_PIC) {
			if (resultCode == Activity.RESULT_OK) {
				Bitmap bitmap = null;
				if (data != null) {
					try {
						Uri uri = data.getData();
						String filePath = null;
						// A URI with an authority is looked up in the content resolver for its
						// file path; one without, such as a file URI, gives its path directly. A
						// null cursor ends the method without sending.
						if(!TextUtils.isEmpty(uri.getAuthority())) {
							Cursor cursor = getActivity().getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
							
							if (null == cursor) {
								return;
							}
							try {
								cursor.moveToFirst();
								filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
							} finally {
								cursor.close();
							}
						}else {
							filePath = uri.getPath();
						}
						bitmap = PicRotateUtils.revitionImage(filePath);
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (bitmap != null) {
					String fileNames = com.yc.ai.group.utils.FileUtils.getInstance(getActivity()).saveImageForMobile(bitmap);
					int width = bitmap.getWidth();
					int height = bitmap.getHeight();
					String content = fileNames + "#" + width + "/" + height;
					int event = 3;
					int senderId = mApp.getUid();
					String times = DateUtil.getDate();
					Receiver receiver = new Receiver();
					receiver.setId(qid);
					receiver.setType(0);
					sendMsg(content, event, senderId, times, qid, receiver, 0, 1,fileNames);
				}
			}
		} else if (requestCode == CAMERA_DATA) {
			if (resultCode == Activity.RESULT_OK) {
				Bitmap bitmap = null;
				try {
					// Reads the capture back from picfile, where the camera intent was told to
					// write it.
					bitmap = PicRotateUtils.revitionImage(picfile);
					
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (bitmap != null) {
					int width = bitmap.getWidth();
					int height = bitmap.getHeight();
					
					String fileNames = com.yc.ai.group.utils.FileUtils.getInstance(getActivity()).saveImageForMobile(bitmap);
					String content = fileNames + "#" + width + "/" + height;
					int event = 3;
					int senderId = mApp.getUid();
					String times = DateUtil.getDate();
					Receiver receiver = new Receiver();
					receiver.setId(qid);
					receiver.setType(0);
					sendMsg(content, event, senderId, times, qid, receiver, 0, 1,fileNames);
				}
			}
		} else if (requestCode == RECV_SC_VALUES) {
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					String title = data.getExtras().getString("sc_title_mark");
					String content = data.getExtras().getString("sc_content_mark", "");
					int types = data.getExtras().getInt(Mine_SCActivity.SC_TYPES);
					int cid = data.getExtras().getInt(Mine_SCActivity.SC_CID_MARK);
					String recv_contexts = data.getExtras().getString(Mine_SCActivity.SC_CONTENT_TEXT);
					String strTypes = Integer.toString(types);
					// Six fields as the group chat sends them: "ask" marks a question (column 8).
					String contents = title + "#" + content + "#" + cid + "#" + strTypes + "#"
							+ (data.getExtras().getInt(Mine_SCActivity.SC_CLOUMNID) == 8 ? "ask" : "0") + "#"
							+ data.getExtras().getInt(Mine_SCActivity.SC_ISTIFY);
					int senderIds = mApp.getUid();
					int events = 9;
					Receiver receiver = new Receiver();
					receiver.setId(qid);
					receiver.setType(0);
					String time = DateUtil.getDate();
					sendMsg(contents, events, senderIds, time, qid, receiver, 0, 1,"");
					// Extra text that came with the favorite is sent afterwards as a separate
					// plain text message with event 1.
					if (!TextUtils.isEmpty(recv_contexts)) {
						int senderId = mApp.getUid();
						String times = DateUtil.getDate();
						int event = 1;
						Receiver receivers = new Receiver();
						receivers.setId(qid);
						receivers.setType(0);
						sendMsg(recv_contexts, event, senderId, times, qid, receivers, 0, 1,"");
					}

				}
			}
		} else if (requestCode == SHARE_ZBJ) {
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {

					@SuppressWarnings("unchecked")
					ArrayList<MineCollectionEntity.MineEntity> mineEntity = (ArrayList<MineCollectionEntity.MineEntity>) data.getExtras().getSerializable("select_entity");
					if (mineEntity != null && mineEntity.size() > 0) {
						// Each selected entry becomes its own message:
						// "name#hash#0#playtime#image" with event 24.
						for (int i = 0; i < mineEntity.size(); i++) {

							MineCollectionEntity.MineEntity entity = mineEntity.get(i);
							String vHash = entity.getHash();
							String image = entity.getImage();
							String name = entity.getName();
							int playTime = entity.getPlaytime();
							String contents = name + "#" + vHash + "#" + "0" + "#" + playTime + "#" + image;
							int senderIds = mApp.getUid();
							int events = 24;
							Receiver receiver = new Receiver();
							receiver.setId(qid);
							receiver.setType(0);
							String time = DateUtil.getDate();
							sendMsg(contents, events, senderIds, time, qid, receiver, 0, 1,"");
						}

					}

				}
			}
		}
	}

	/**
	 * Called for each incoming message. If we have sent to this peer before, the server is told
	 * again that the two are friends, and the message is then handed to PrivateChatRecvMsgShow
	 * with our own uid, the shared list and the adapter.
	 */
	@Override
	public void recvMsg(RecvMsgRes res) {
		int senderId = mApp.getUid();
		Log.e(tag, "senderid====" + res.getData() + "qid====" + qid);

		List<SLMarkModel> list = SLMsgTab.getInstance(getActivity()).getMsgBySenderId(qid, mApp.getUid(), "receiver");
		List<SLMarkModel> lists = SLMsgTab.getInstance(getActivity()).getMsgBySenderId(qid, mApp.getUid(), "sender");

		if (lists != null && lists.size() > 0) {
			setFriendsToService(mApp.getUid(), qid);

		}

		PrivateChatRecvMsgShow.getInstance(getActivity()).getContent(res, senderId, chatModels, adapter, qid, listView);

	}

	/**
	 * Each resume also starts a new friend-status query; its answer updates the local relation
	 * later through myHanders.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// back from a chat opened over this one (his page, then 聊天), which took these
		SendMsgToSocket.sendSLCallBack(slCallBack);
		mApp.setChatPage(true);
		mApp.setRoomId(qid);
		mark = selectIsFriends(mApp.getUid(), qid);
		Log.e(tag,"onResume");
	}

	/**
	 * A recording still running when the fragment pauses is stopped; no message is sent for it
	 * here.
	 */
	@Override
	public void onPause() {
		super.onPause();
		
		if (audioRecorderInstance != null &&audioRecorderInstance.isRecording()) {
			audioRecorderInstance.setRecording(false);
		}
	}

	/**
	 * Dispatches on the tapped cell's text; cells with empty text do nothing. Photo opens the
	 * picker. Camera needs external storage and shows a toast when no camera app can be started.
	 * Favorites and live room open their pickers for a result. The red-packet branch needs a
	 * network connection and opens the sending screen only for user type 1, otherwise the
	 * fund-binding screen.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		NBSEventTraceEngine.onItemClickEnter(view, position, this);
		GridData gridData = listsGridDatas.get(position);
		String imgText = gridData.getImg_text();
		if (!TextUtils.isEmpty(imgText)) {
			if (imgText.equals("照片")) {
				takePicForPhoto();
			} else if (imgText.equals("拍照")) {
				
				if (FileUtils.isSdCardExist()) {
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra("return-data", false);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(picfile)));
					intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
					intent.putExtra("noFaceDetection", true);
					try {
						startActivityForResult(intent, CAMERA_DATA);
					} catch (ActivityNotFoundException e) {
						CustomToast.showToast(R.string.camera_not_prepared);
					}
				} else {
					CustomToast.showToast(R.string.sdcard_not_exist_toast);
				}
			} else if (imgText.equals("收藏")) {
				intent = new Intent(getActivity(), Mine_SCActivity.class);
				intent.putExtra("mark", "ChatFragments");
				startActivityForResult(intent, RECV_SC_VALUES);
			} else if (imgText.equals("直播间")) {
				intent = new Intent(getActivity(), MineCollectionActivity.class);
				intent.putExtra("chat", "chat");
				startActivityForResult(intent, SHARE_ZBJ);
			}else if (imgText.equals("发红包")) {
				if(NetWorkUtils.checkNet(getActivity())) {
					if (mApp.getUserType() == 1) {
						Intent intent = new Intent(activity,SendHongBaoActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt("from", 0);
						// The red-packet screen gets the peer id as its room id, from 0 and a
						// group size of 1.
						bundle.putString("rid",""+qid); // 房间id
						bundle.putInt("group_num", 1);
						intent.putExtras(bundle);
						startActivityForResult(intent, SEND_HB);
					} else {
						Intent intent = new Intent(getActivity(),BindFundActivity.class);
						startActivity(intent);
					}
				}else {
					CustomToast.showToast("世界上最远的距离是没网");
				}
			}

		}
		NBSEventTraceEngine.onItemClickExit(view, position);
	}

	// 对bitmap进行按大小缩放
	private Bitmap revitionImageSize(String path, int size) throws IOException {
		// First decodes only the bounds, then finds the smallest i for which both sides shifted
		// right by i are at most size, and decodes with inSampleSize 2^i. Example: 4000x3000 with
		// size 1000 fails at i=0 and i=1 (2000), passes at i=2 (1000 and 750), so inSampleSize is
		// 4.
		FileInputStream in = new FileInputStream(picfile);

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;

		options.inJustDecodeBounds = true;

		// 调用此方法得到options得到图片大小
		NBSBitmapFactoryInstrumentation.decodeStream(in, null, options);

		// 只预览图片大小
		in.close();

		// 我们只进行2^i倍大小的压缩
		int i = 0;
		@SuppressWarnings("unused")
		Bitmap bitmap = null;

		while (true) {
			if ((options.outWidth >> i <= size) && (options.outHeight >> i <= size)) {

				FileInputStream inTemp = new FileInputStream(picfile);

				options.inSampleSize = (int) Math.pow(2.0D, i);

				Log.d("tag", "(int) Math.pow(2.0D, i)===" + (int) Math.pow(2.0D, i) + "aa==" + i);

				// 得到真正的Bitmap
				options.inJustDecodeBounds = false;
				bitmap = NBSBitmapFactoryInstrumentation.decodeStream(inTemp, null, options);
				break;
			}
			i += 1;
		}

		return bitmap;
	}

	/**
	 * 读取选中图片，按方向旋转后发送
	 * @param mImageCaptureUri
	 */
	private void setImage(Uri mImageCaptureUri) {
		// Looks up the file path and orientation of the chosen image, decodes it, and rotates it
		// by the stored angle when that angle is not 0; at 90 degrees, width and height swap. It
		// is then saved and sent as an event 3 picture message like the picker result. A null
		// cursor or path sends nothing.
		ContentResolver cr = getActivity().getContentResolver();
		Cursor cursor = cr.query(mImageCaptureUri, null, null, null, null); // 根据Uri从数据库中找
		if (cursor != null) {
			cursor.moveToFirst(); // 光标移动至开头 获取图片路径
			final String orgUrl = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
			String orientation = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION));
			cursor.close();
			if (orgUrl != null) {
				Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(orgUrl); // 创建图片
				int angle = 0;
				if (orientation != null && !"".equals(orientation)) {
					angle = Integer.parseInt(orientation);
				}
				if (angle != 0) {
					Matrix m = new Matrix();
					int width = bitmap.getWidth();
					int height = bitmap.getHeight();
					m.setRotate(angle);
					bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, m, true);
				}
				if (bitmap != null) {
					String fileNames = com.yc.ai.group.utils.FileUtils.getInstance(getActivity()).saveImageForMobile(bitmap);
					int width = bitmap.getWidth();
					int height = bitmap.getHeight();
					String content = fileNames + "#" + width + "/" + height;
					int event = 3;
					int senderId = mApp.getUid();
					String times = DateUtil.getDate();
					Receiver receiver = new Receiver();
					receiver.setId(qid);
					receiver.setType(0);
					sendMsg(content, event, senderId, times, qid, receiver, 0, 1,fileNames);
				}
			}
		}
	}

	// 录音对象声音大小
	@Override
	public void onVolumeChange(final int voiceValue) {
		// Called from the recorder thread, so the icon change runs on the UI thread. Ranges map to
		// six amplitude icons, for example 750 gives amp3. A value equal to a boundary (200, 600,
		// 1200, 2400 or 10000), or 28000 and above, matches no branch and leaves the previous
		// icon.
		getActivity().runOnUiThread((new Runnable() {
			@Override
			public void run() {
				if (voiceValue < 200.0) {
					volume.setImageResource(R.drawable.amp1);
				} else if (voiceValue > 200.0 && voiceValue < 600) {
					volume.setImageResource(R.drawable.amp2);
				} else if (voiceValue > 600.0 && voiceValue < 1200) {
					volume.setImageResource(R.drawable.amp3);
				} else if (voiceValue > 1200.0 && voiceValue < 2400) {
					volume.setImageResource(R.drawable.amp4);
				} else if (voiceValue > 2400.0 && voiceValue < 10000) {
					volume.setImageResource(R.drawable.amp5);
				} else if (voiceValue > 10000.0 && voiceValue < 28000.0) {
					volume.setImageResource(R.drawable.amp6);
				
				}
			}
		}));
	}

	// 录音超时
	@Override
	public void onTimeOut() {
		getActivity().runOnUiThread((new Runnable() {
			@Override
			public void run() {
				release_record_layout.setVisibility(View.GONE);
				if (audioRecorderInstance.isRecording()) {
					audioRecorderInstance.setRecording(false);
				}
				audioRecorderInstance.setRecordTime(60f);

				String content = audiofileName + "#" + count;
				Log.e(tag, "content======" + content);
				int senderId = mApp.getUid();
				Receiver receiver = new Receiver();
				receiver.setId(qid);
				receiver.setType(1);
				String time = DateUtil.getDate();
				int event = 5;
				if (count> 0) {
					sendMsg(content, event, senderId, time, qid, receiver, 0, 1, audiofileName);
				}
			}
		}));

	}

	/**
	 * Calls clear on the shared audio player whenever this fragment stops.
	 */
	@Override
	public void onStop() {
		super.onStop();
		AudioPlayerHandler.getInstance().clear();
	}

	/**
	 * Required by the first-load listener interface; it does nothing here.
	 */
	@Override
	public void onFirshLoad() {
		
	}

	/**
	 * A pull-down loads 10 older messages with the refresh action unless a load is already
	 * running. In that case it posts message 0 to the loader's handler instead, and isLoading
	 * stays set until setLoading(false) is called.
	 */
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		if(!isLoading) {
			isLoading = true;
			int i = (results.size() / PAGE_SIZE) + 1 ;
			ShowSLDBDataForFragment.getInstance(getActivity(), mCurrentAction,mCurrentDataState, isRefresh, listView, adapter,chatModels).loadLvData(this, qid,
						mApp.getUid(), false, 10, UIHelper.LISTVIEW_ACTION_REFRESH, listView, chatModels, adapter, pb, getActivity(), pullToRefreshLayout);
		}else{
			Message message = ShowSLDBDataForFragment.getInstance(activity).myHandlers.obtainMessage();
			message.what = 0;
			ShowSLDBDataForFragment.getInstance(activity).myHandlers.sendMessage(message);
		}
	}

	/**
	 * Pull-up loading does nothing here; older history comes only through onRefresh.
	 */
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		
	}
}
