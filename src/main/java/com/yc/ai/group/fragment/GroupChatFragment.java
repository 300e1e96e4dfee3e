/*
 * Runs one group chat room screen: a message list above an input bar with emoji, more-actions and
 * voice panels, where typed text, emoji, recordings, photos, shared collections, live rooms and
 * red packets each become ChatModel rows appended to chatModels for GroupChatAdapter. The room id
 * qid is read from the activity's intent when the view is first built, and the same view, adapter
 * and list are reused on later onCreateView calls. Two HTTP requests fill the adapter with room
 * settings and the member map, which the send paths read through selectJYEvent and getUserMsg,
 * refusing with a toast while the room or the user is muted. History comes from
 * ShowDBDataForFragment, incoming messages from recvMsg, and send results from stateCallback,
 * which marks rows and, after a collection share succeeds, sends its attached text. The
 * application object's chat-page flag and room id are set while this room is on screen and cleared
 * in onDestroy.
 */
package com.yc.ai.group.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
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
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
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
import com.yc.ai.common.app.EventBusTagConstant;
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
import com.yc.ai.group.activity.Fragment_ChatActivity;
import com.yc.ai.group.adapter.GroupChatAdapter;
import com.yc.ai.group.adapter.MyGridAdapter;
import com.yc.ai.group.db.manager.ChatMsgTipTab;
import com.yc.ai.group.face.InitFaceUtils;
import com.yc.ai.group.hb.SendHongBaoActivity;
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.group.jsonres.GroupNumber;
import com.yc.ai.group.jsonres.GroupNumbersMsg;
import com.yc.ai.group.jsonres.OffLineListMessage;
import com.yc.ai.group.jsonres.Receiver;
import com.yc.ai.group.jsonres.RecvMsgRes;
import com.yc.ai.group.jsonres.TLZListResult;
import com.yc.ai.group.jsonres.TLZMsgs;
import com.yc.ai.group.jsonres.chat.CommonChat;
import com.yc.ai.group.jsonres.chat.TiRen;
import com.yc.ai.group.model.ChatModel;
import com.yc.ai.group.model.ChatMsgTip;
import com.yc.ai.group.model.ContactsModel;
import com.yc.ai.group.model.GridData;
import com.yc.ai.group.model.Group_Room_Model;
import com.yc.ai.group.sendmsg.SendMsgToSocket;
import com.yc.ai.group.socket.NativeInteMethod;
import com.yc.ai.group.utils.DateUtil;
import com.yc.ai.group.utils.FuncsSet;
import com.yc.ai.group.utils.PicRotateUtils;
import com.yc.ai.group.utils.chat.RecvMsgToShowView;
import com.yc.ai.group.utils.chat.ShowDBDataForFragment;
import com.yc.ai.group.utils.chat.SplitMsgContent;
import com.yc.ai.group.view.MyGridView;
import com.yc.ai.hq.ui.fragment.HQDetailAdvancedFragment;
import com.yc.ai.mine.activity.MineCollectionActivity;
import com.yc.ai.mine.activity.Mine_SCActivity;
import com.yc.ai.mine.bean.MineCollectionEntity;
import com.yc.ai.topic.widget.CopyEditext;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Implements the click, touch, pull-to-refresh, grid item and recorder listener interfaces itself,
 * so one instance receives events from many views; onClick and onTouch tell them apart by view id
 * or by touch action.
 */
@SuppressLint("InlinedApi")
public class GroupChatFragment extends QZ_BaseFragment
		implements View.OnClickListener, View.OnTouchListener,
		PullToRefreshLayout.OnRefreshListener, PullToRefreshLayout.OnFirstLoadListener, AdapterView.OnItemClickListener
		,AudioRecordHandler.OnRecordListener

{
	/**
	 * Absolute path of the primary external storage directory, read once when the instance is
	 * created.
	 */
	final String mSDCard_RootDir = Environment.getExternalStorageDirectory().getAbsolutePath();
	private ProgressBar pb_wait_select_result;

	/**
	 * Root view inflated on the first onCreateView and kept; later calls return it instead of
	 * inflating again.
	 */
	private View v;
	private boolean isRefresh;



	// 存放布局视图
	private List<GridData> listsGridDatas;
	private GridData gridData;

	private Button btn_sendMsg,btn_record;
	private ImageButton ib_more, ib_emjoy, ib_sendMore, ib_sendPic,
			ib_chat_keybord,ib_mic,ib_sendFaceKeybord;


	// 底部区域的控件
	private RelativeLayout rl_tip, rl_facechoose;
	private LinearLayout ll_face,ll_zbj,ll_more;
	private ImageView iv_zbj;
	private MyGridView gridview;
	private List<List<ChatEmoji>> emojis;
	private CopyEditext et_chatMsg;
	private ViewPager vp_contains;

	/**
	 * List shared by reference with the adapter, the history loaders and RecvMsgToShowView;
	 * stateCallback looks rows up by their position in it.
	 */
	private List<ChatModel> chatModels;
	private GroupChatAdapter adapter;

	/**
	 * Cancelled and replaced at each new recording and cancelled again in onDestroy.
	 */
	private Timer timer;


	/**
	 * Start as LISTVIEW_ACTION_INIT and LISTVIEW_DATA_EMPTY and are handed to
	 * ShowDBDataForFragment; onDestroy reads mCurrentAction to decide which pull state to close.
	 */
	private int mCurrentAction;
	private int mCurrentDataState;

	/**
	 * Socket helper created together with the view and handed to the adapter.
	 */
	private com.yc.ai.group.socket.NativeInteMethod client;

	private PullableListView listView;

	/**
	 * Request codes that onActivityResult branches on: 400 album pick, 300 camera, 500 collection,
	 * 700 live room, 800 red packet.
	 */
	private final int PHOTO_PIC=400;

	/**
	 * Application object that supplies the user id and user type and holds the open-chat flags.
	 */
	private UILApplication mApp;
	private View top_lines;

	private FrameLayout flMore;

	private PullToRefreshLayout pullToRefreshLayout;

	private  Fragment_ChatActivity activity;

	private HttpHandler<String> mhttpHandler;

	/**
	 * Room id of this chat; read from the intent extras, put into every Receiver and stored
	 * app-wide while the room is on screen.
	 */
	private int qid;

	/**
	 * Scratch fields overwritten by each mute check in onClick and onItemClick: the room settings,
	 * their isgad value, the user's member record, its type and its isgad.
	 */
	Group_Room_Model model;

	String gad;

	String types;

	ContactsModel userModel;

	String isGad;

	private String mark;

	private View below_line;
	private InputMethodManager inputManager;

	//----------------------------------语音聊天

	//录音相关
	private AudioRecordHandler audioRecorderInstance = null;
	private Thread audioRecorderThread = null;
	private LinearLayout audio_recording_layout,audio_record_progress_layout;
    private LinearLayout recordCancel;
    /**
     * Recording length in whole seconds, taken from the recorder on stop and reset to 0 when a
     * recording starts and on pause; a value of 0 means no voice message is sent.
     */
    int count;
	private LinearLayout release_record_layout;
	private ImageView volume,cancelBtn;
	private SpeexRecorder recoder;

	private boolean isSend=false;

	// 录音文件保存路径
	String audiofileName;

	List<Fragment> fragments;

	/**
	 * Read by the delayed runnable in onTouch; while true the progress layout is not swapped for
	 * the recording layout.
	 */
	private boolean isShort = false;

	/**
	 * Offline-message list handed to the history loaders and emptied by onClearMsg.
	 */
	private List<OffLineListMessage> results;
	String lastTime="";
	//拍照
	private String picfile=FileUtils.genImageFilePath("test.jpg");

	private String tag="GroupChatFragment";
	private final int CAMERA_DATA = 300;

	//收藏
	private final int RECV_SC_VALUES=500;
	private Intent intent;
	/**
	 * Text attached to the last collection picked; myHandlers sends it as a plain message once the
	 * collection message succeeds, then empties it.
	 */
	private String sc_content="";

	//直播间
	private final int SHARE_ZBJ=700;

	//发送红包
	private final int SEND_HB=800;
	/**
	 * Room members from the latest getMember reply; null until that reply arrives, which the red
	 * packet item checks.
	 */
	List<GroupNumbersMsg> numbersMsgs;

	/**
	 * Number of history messages asked for by the first load.
	 */
	private int PAGE_SIZE=10;
	/**
	 * Guards onRefresh against starting a second load while one runs; changed only through
	 * setLoading and onRefresh.
	 */
	private boolean isLoading;

	/**
	 * Handler that runs the 300 ms delayed layout swap in onTouch.
	 */
	private Handler mHandler=new Handler();
	/**
	 * Set when this room's messages are cleared so that the next pull refresh passes true to
	 * loadLvData, once.
	 */
	private boolean isClearMsg;

	private String databasepath="/yc/voice/";

	/**
	 * Static, so it is shared by every instance; the last value passed to sendAddStockCallBack is
	 * what recvMsg hands to RecvMsgToShowView.
	 */
	public static AddStockCallBack callback;

	public void setLoading(boolean isLoading) {
		this.isLoading = isLoading;
	}





	/**
	 * The activity is cast to Fragment_ChatActivity here and again in onCreateView; getDatas reads
	 * its marks and num fields.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Send results come back through stateCallback and mark each ChatModel as succeeded or
		// failed. The callback is registered in onCreate, before any message can be sent, and
		// again in onResume.
		SendMsgToSocket.sendCallBack(stateCallback);
		activity= (Fragment_ChatActivity) getActivity();
	}

	/**
	 * Builds the screen only while v is null. The order matters: qid must be read before the
	 * adapter is made, initView must run before setLinstener and the face setup because both use
	 * views it finds, and the adapter and progress bar must exist before getDatas starts loading
	 * history. The room info and member requests start last. EventBus registration runs on every
	 * call, the reused-view path included.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (v == null) {
			client = new com.yc.ai.group.socket.NativeInteMethod();
			v = getActivity().getLayoutInflater().inflate(R.layout.qz_chat, null, false);
			activity= (Fragment_ChatActivity) getActivity();
			emojis = FaceConversionUtil.getInstace().emojiLists;
			mApp=(UILApplication)getActivity().getApplicationContext();
			listsGridDatas = new ArrayList<GridData>();
			chatModels = new ArrayList<ChatModel>();

			Intent intent=getActivity().getIntent();
			Bundle bundle=intent.getExtras();
			// When the int extra is missing or 0 the string extra is parsed instead; for example
			// qid 0 and str_qid "42" give qid 42.
			qid=bundle.getInt("qid");
			String strQid=bundle.getString("str_qid");
			if(qid==0&&!TextUtils.isEmpty(strQid)){
				qid=Integer.parseInt(strQid);
			}
			adapter = new GroupChatAdapter(getActivity(), chatModels, getActivity(), client, qid,emojis);
			mCurrentAction = UIHelper.LISTVIEW_ACTION_INIT;
			mCurrentDataState = UIHelper.LISTVIEW_DATA_EMPTY;


			initView();
			setLinstener();

			InitFaceUtils.getInstance(getActivity()).Init_viewPager(et_chatMsg,emojis);
			InitFaceUtils.getInstance(getActivity()).Init_Point(ll_face);
			InitFaceUtils.getInstance(getActivity()).Init_Data(vp_contains);

			results=new ArrayList<OffLineListMessage>();
			getDatas();
			loadDataForService();
			loadTLZNumbers(qid);
		}else{
			// A reused view may still be attached to its previous container, and a view can have only
			// one parent, so it is detached before being returned again.
			ViewGroup vGroup = (ViewGroup) v.getParent();
			if (vGroup != null) {
				vGroup.removeView(v);
			}
		}

		EventBus.getDefault().register(this);

		return v;
	}


	/**
	 * Makes the window resize above the soft keyboard and keeps the input method service in
	 * inputManager.
	 */
	private void initSoftInputMethod() {
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		inputManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
	}


	/**
	 * Posts the user id, room id and the token pair to circleList; a non-empty reply that parses
	 * to TLZMsgs has its result passed to saveDB. Request failures and parse errors leave the
	 * adapter's room settings as they were.
	 */
	private void loadDataForService() {
		HttpUtils utils=new HttpUtils();
		RequestParams params=new RequestParams();
		List<NameValuePair> values=new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("uid",""+mApp.getUid()));
		values.add(new BasicNameValuePair("qid",""+qid));
		values.add(new BasicNameValuePair("tokenMark",UILApplication.getInstance().getTokenMark()));
		values.add(new BasicNameValuePair("token",UILApplication.getInstance().getToken()));
		params.addBodyParameter(values);
		// The handle is kept so onDestroy can cancel it; loadTLZNumbers replaces it with its own,
		// so only the most recent request is held.
		mhttpHandler=utils.send(HttpRequest.HttpMethod.POST, "https://chat.example/newcircle/circleList", params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result=responseInfo.result;
				if(!TextUtils.isEmpty(result)){
					try {
						TLZMsgs tlzMsgs=JsonUtil.getJson(TLZMsgs.class,result);
						if(tlzMsgs!=null){
							TLZListResult msgResults=tlzMsgs.getResults();
							saveDB(msgResults);
						}
					} catch (HttpException e) {
						e.printStackTrace();
					}
				}
			}
		});

	}


	/**
	 * Copies the room's title, icon, allgad (stored as isgad), seeinfo, receiver_news (stored as
	 * newMsgTip) and owner uid into a Group_Room_Model keyed by qid and gives it to the adapter,
	 * where selectJYEvent reads it back for the mute checks. A null result changes nothing.
	 */
	private void saveDB(TLZListResult items){
		if(items!=null){
			Group_Room_Model model=new Group_Room_Model();
			int c_id=items.getC_id();
			String roomName=items.getTitle();
			String image=items.getImage();
			int seeInfo=items.getSeeinfo();
			int allGad=items.getAllgad();
			int type=items.getType();
			int num=items.getNum();
			String img=items.getImage();
			int receivers=items.getReceiver_news();
			int uid=items.getUid();
			model.setGroup_name(roomName);
			model.setRoomId(Integer.toString(qid));
			model.setGroup_icon(image);
			// The value "1" here is what every room-wide mute check compares against.
			model.setIsgad(Integer.toString(allGad));
			model.setSeeinfo(Integer.toString(seeInfo));
			model.setNewMsgTip(Integer.toString(receivers));
			model.setUserId(""+uid);
			adapter.updateGroupInfo(model);
		}
	}


	/**
	 * Asks getMember for the room's members with type 1 and the token pair. The reply is parsed
	 * into a map keyed by user id; the adapter gets the map, numbersMsgs gets its values, and when
	 * the current user's id is not among the keys the user is told they were removed and the
	 * activity closes. Parse and request failures are ignored.
	 */
	private void loadTLZNumbers(int qid) {
		HttpUtils utils=new HttpUtils();
		RequestParams params=new RequestParams();
		List<NameValuePair> values=new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("qid",Integer.toString(qid)));
		values.add(new BasicNameValuePair("type","1"));
		values.add(new BasicNameValuePair("tokenMark",""+UILApplication.getInstance().getTokenMark()));
		values.add(new BasicNameValuePair("token",UILApplication.getInstance().getToken()));
		params.addBodyParameter(values);
		mhttpHandler=utils.send(HttpRequest.HttpMethod.POST, "https://chat.example/newcircle/getMember", params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				try {
					HashMap<Integer,GroupNumbersMsg> map=GroupNumber.parse(result);
					if(map!=null){
						LogUtils.d(tag,"size = "+map.size());
						numbersMsgs=new ArrayList<GroupNumbersMsg>(map.values());
						adapter.updateNumberInfoList(map);
						// Example: keys {7, 12} and a current uid of 9 give no match, so the
						// screen is finished.
						if(!map.containsKey(UILApplication.getInstance().getUid())){
							CustomToast.showToast("您已被移除该讨论组");
							getActivity().finish();
						}

					}
				} catch (Exception e) {
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {

			}
		});
	}

	/**
	 * With a network connection the progress bar is shown and the first PAGE_SIZE messages from
	 * offset 0 are loaded through loadOffLineMsg; without one, stored messages are shown straight
	 * from the local database.
	 */
	private void getDatas() {
		// These flags mark this room as the one open on screen. onDestroy resets them to false and
		// 0 while they are still this room's.
		mApp.setChatPage(true);;	//标识正在聊天。
		mApp.setRoomId(qid);//标识当前聊天室
		String marks= activity.marks;

		if(NetWorkUtils.checkNet(getActivity())) {
			// While this bar is visible sendMsg refuses to add messages, so sending waits for the
			// loader to hide it.
			pb_wait_select_result.setVisibility(View.VISIBLE);
			ShowDBDataForFragment.getInstance(getActivity(),mCurrentAction,mCurrentDataState,
					isRefresh,listView,adapter,chatModels).loadOffLineMsg(this, Integer.toString(qid), 0, PAGE_SIZE, true,
					listView, chatModels, adapter,true,pb_wait_select_result,pullToRefreshLayout,results,activity.num);
		}else {
			ShowDBDataForFragment.getInstance(getActivity()).showDBDataToView(qid,adapter,chatModels,listView);
		}
	}



	@SuppressWarnings("unchecked")
	private void initView() {

		listView = (PullableListView) v.findViewById(R.id.lv_content);
		pullToRefreshLayout=(PullToRefreshLayout) v.findViewById(R.id.refresh_view);
		//去掉listView分割线。
		listView.setDividerHeight(0);
		listView.setSelector(new ColorDrawable(Color.WHITE));
		// Touching the message list hides the soft keyboard.
		listView.setOnTouchListener(MessageListOnTouchListener);
		top_lines=v.findViewById(R.id.line);
		below_line=v.findViewById(R.id.lines);
		rl_tip = (RelativeLayout) v.findViewById(R.id.rl_tip);
		List<ChatMsgTip> chatTips= ChatMsgTipTab.getInstance(getActivity()).getChatTipMsg(qid,mApp.getUid(),"1");
		if(chatTips!=null&&chatTips.size()>0){

			if(chatTips!=null&&chatTips.size()>0){
				top_lines.setVisibility(View.GONE);
				below_line.setVisibility(View.GONE);
				rl_tip.setVisibility(View.GONE);
			}
		}else{
			top_lines.setVisibility(View.VISIBLE);
			below_line.setVisibility(View.VISIBLE);
			rl_tip.setVisibility(View.VISIBLE);
			// 3000 ms in total with 1000 ms ticks; the ticks do nothing and only onFinish hides
			// the banner.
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

			ChatMsgTip model=new ChatMsgTip();
			model.setGroupId(qid);
			model.setUid(mApp.getUid());
			model.setMineId(mApp.getUid());
			model.setType("1");
			model.setTipTypes("");
			ChatMsgTipTab.getInstance(getActivity()).save_chatTip_msg(model);
		}



		ib_emjoy = (ImageButton) v.findViewById(R.id.ib_emjoy);				//表情

		// ib_sendMore and ib_sendFaceKeybord are looked up by the same id, so both fields refer to
		// one button and in isVisiable the later of their two flags decides it.
		ib_sendMore = (ImageButton) v.findViewById(R.id.ib_sendFace_keybords);	//发送表情键盘切换图标

		ib_sendPic = (ImageButton) v.findViewById(R.id.ib_sendPic_keybords);
		ib_sendFaceKeybord = (ImageButton) v.findViewById(R.id.ib_sendFace_keybords);
		ib_more = (ImageButton) v.findViewById(R.id.ib_more);				//更多
		et_chatMsg = (CopyEditext) v.findViewById(R.id.et_chat_msg);		//发送内容
		pb_wait_select_result=(ProgressBar)v.findViewById(R.id.pb_wait_select_result);
		btn_record=(Button) v.findViewById(R.id.chat_record_tv);//录音按钮

		ib_mic=(ImageButton) v.findViewById(R.id.ib_mic);//语音按钮

		ib_chat_keybord=(ImageButton) v.findViewById(R.id.chat_keybord);//键盘按钮

		btn_sendMsg = (Button) v.findViewById(R.id.btn_send_msg);			//发送
		gridview = (MyGridView) v.findViewById(R.id.gridview);				//更多
		gridview.setOnItemClickListener(this);
		vp_contains = (ViewPager) v.findViewById(R.id.vp_contains);			//存放表情详细
		ll_face = (LinearLayout) v.findViewById(R.id.iv_image);			//表情类别图片
		rl_facechoose = (RelativeLayout) v.findViewById(R.id.rl_facechoose);//存放表情父布局

		//语音相关
		release_record_layout=(LinearLayout)v.findViewById(R.id.release_record_layout);
		audio_recording_layout=(LinearLayout)v.findViewById(R.id.audio_recording_layout);
		volume=(ImageView)v.findViewById(R.id.release_record_volume);
		cancelBtn=(ImageView)v.findViewById(R.id.release_record_cancel_img);
		recordCancel=(LinearLayout)v.findViewById(R.id.release_record_cancel_layout);
		audio_record_progress_layout=(LinearLayout)v.findViewById(R.id.audio_record_progress_layout);
		// The adapter was made in onCreateView before initView ran, so it can be attached here.
		listView.setAdapter(adapter);
		et_chatMsg.addTextChangedListener(textWatcher);
		pullToRefreshLayout.setOnRefreshListener(this);

	}


	/**
	 * 更多面板中的按钮数据加载。
	 */
	private void initGridData() {
		// 扩展图片
		gridData = new GridData();
		// Five labelled cells followed by three unlabelled ones; onItemClick dispatches on these
		// exact label strings, so changing a label changes which action a cell runs.
		gridData.setImg_text("照片");
		gridData.setImgs(R.drawable.chat_photo);
		listsGridDatas.add(gridData);

		// 拍照按钮
		gridData = new GridData();
		gridData.setImg_text("拍照");
		gridData.setImgs(R.drawable.tlz_photograph);
		listsGridDatas.add(gridData);

		//收藏
		gridData=new GridData();
		gridData.setImg_text("收藏");
		gridData.setImgs(R.drawable.qz_sc);
		listsGridDatas.add(gridData);

		//直播间
		gridData=new GridData();
		gridData.setImg_text("直播间");
		gridData.setImgs(R.drawable.share_zbj);
		listsGridDatas.add(gridData);

		//发红包
		gridData=new GridData();
		gridData.setImg_text("发红包");
		gridData.setImgs(R.drawable.qz_hb);
		listsGridDatas.add(gridData);

		//占位
		gridData=new GridData();
		// Filler cells with an empty label and a background image that round the grid out to eight
		// cells.
		gridData.setImg_text("");
		gridData.setImgs(R.drawable.qz_send_hb_bg);
		listsGridDatas.add(gridData);

		gridData=new GridData();
		gridData.setImg_text("");
		gridData.setImgs(R.drawable.qz_send_hb_bg);
		listsGridDatas.add(gridData);

		gridData=new GridData();
		gridData.setImg_text("");
		gridData.setImgs(R.drawable.qz_send_hb_bg);
		listsGridDatas.add(gridData);
	}

	/**
	 * Sends the bar's button clicks to onClick and the hold-to-talk button's touches to onTouch.
	 */
	private void setLinstener() {
		ib_chat_keybord.setOnClickListener(this);

		ib_emjoy.setOnClickListener(this);
		ib_mic.setOnClickListener(this);
		ib_sendMore.setOnClickListener(this);
		btn_record.setOnTouchListener(this);
		btn_sendMsg.setOnClickListener(this);


		ib_sendFaceKeybord.setOnClickListener(this);

		ib_sendPic.setOnClickListener(this);
		ib_more.setOnClickListener(this);

		// On touch-down the bar switches to text mode: emoji and send buttons shown, face panel,
		// more grid and send-face toggle hidden. Returning false lets the field still take focus
		// and place the cursor.
		et_chatMsg.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					isVisiable(true, true,false, false,true,false,false,false,false,true);
					break;

				default:
					break;
				}
				return false;
			}
		});


		// Returning false lets the field's own long-click handling run after the log line.
		et_chatMsg.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				LogUtils.d(tag,"进来了");
				return false;
			}
		});



	}


	/**
	 * Reports SUCCEED to any pull refresh or load-more still open, cancels the recording timer and
	 * cancels the last HTTP request if it is still running.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// the chat shown under this one has marked itself open already (its onResume runs first)
		if(mApp!=null&&mApp.getRoomId()==qid){
			mApp.setChatPage(false);			//标识不在聊天。
			mApp.setRoomId(0);					//清空当前聊天室id。
		}
		if(timer!=null){
			timer.cancel();
		}
		if(mCurrentAction==UIHelper.LISTVIEW_ACTION_REFRESH){
			pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
		}else if(mCurrentAction==UIHelper.LISTVIEW_ACTION_SCROLL){
			pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
		}
		if(mhttpHandler!=null&&!mhttpHandler.isCancelled()){
			mhttpHandler.cancel(true);
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// Leaving the screen stops a recording that is in progress.
		if(audioRecorderInstance!=null&&audioRecorderInstance.isRecording()){
			count=0;
			if (audioRecorderInstance!=null&&audioRecorderInstance.isRecording()) {
				audioRecorderInstance.setRecording(false);
			}
		}

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Every case except the input field first runs the same two mute checks: when the room's isgad
	 * is "1" and the user's type is "1" the room-wide toast shows; otherwise when the user's type
	 * and isgad are both "1" the personal toast shows. A break inside those checks leaves the
	 * switch, skipping the panel change or send below it, while the trace exit call after the
	 * switch still runs.
	 */
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {

		case R.id.ib_emjoy:
			// Example: a user missing from the member map gets type "1" and isgad "2" from
			// getUserMsg, so only a room-wide mute stops them.
			model=selectJYEvent();
			gad=model.getIsgad();
			userModel=getUserMsg();
			types=userModel.getContacts_type();
			isGad=userModel.getIsgad();
			if(!TextUtils.isEmpty(gad)){
				if(gad.equals("1")){
					if(!TextUtils.isEmpty(types)&&types.equals("1")){
						setJYToast();
						break;
					}
				}
				}
			if(!TextUtils.isEmpty(types)){
					if(types.equals("1")){
						if(!TextUtils.isEmpty(isGad)&&isGad.equals("1")){
							setContactsJYToast();
							break;
					}
				}
			}
			// Emoji mode: face panel, send-face toggle, mic and input field shown; emoji button,
			// send button, more grid, keyboard toggle and record button hidden; the keyboard is
			// closed.
			isVisiable(true, false,  false, true, false,true,false,true,false,true);
			setKeybordIsHide();
			break;
		case R.id.ib_sendFace_keybords:
			model=selectJYEvent();
			gad=model.getIsgad();
			userModel=getUserMsg();
			types=userModel.getContacts_type();
			isGad=userModel.getIsgad();
			if(!TextUtils.isEmpty(gad)){
					if(gad.equals("1")){
						if(!TextUtils.isEmpty(types)&&types.equals("1")){
							setJYToast();
							break;
						}
					}
				}
			if(!TextUtils.isEmpty(types)){
					if(types.equals("1")){
						if(!TextUtils.isEmpty(isGad)&&isGad.equals("1")){
							setContactsJYToast();
							break;
					}
				}
			}
			setKeybordIsVisable();// 打开键盘
			// Back to text mode with the keyboard opened: emoji and send buttons shown, face panel
			// and send-face toggle hidden.
			isVisiable(true, true, false, false,true,false,false,false,false,true);
			break;
		case R.id.ib_more:
			//初始化更多按钮中的gridview
			if(listsGridDatas!=null&&listsGridDatas.size()>0){
				// Cleared before refilling so repeated taps keep eight cells instead of adding
				// another eight each time.
				listsGridDatas.clear();

			}
			initGridData();
			gridAdapter=new MyGridAdapter(getActivity(), listsGridDatas);
			gridview.setAdapter(gridAdapter);
			model=selectJYEvent();
			gad=model.getIsgad();
			userModel=getUserMsg();
			if(userModel!=null){
				types=userModel.getContacts_type();
				isGad=userModel.getIsgad();
			}

				if(!TextUtils.isEmpty(gad)){
					if(gad.equals("1")){
						if(!TextUtils.isEmpty(types)&&types.equals("1")){
							setJYToast();
							break;
						}
					}
				}
				if(!TextUtils.isEmpty(types)){
					if(types.equals("1")){
						if(!TextUtils.isEmpty(isGad)&&isGad.equals("1")){
							setContactsJYToast();
							break;
						}
					}
				}
				// Opens the more grid: grid, emoji button, mic and input field shown; face panel,
				// send button and send-face toggle hidden; keyboard closed.
				isVisiable(false, true, true, false, false,true,false,false,false,true);
				setKeybordIsHide();
			break;

		case R.id.ib_sendPic_keybords:
			model=selectJYEvent();
			gad=model.getIsgad();
			userModel=getUserMsg();
			types=userModel.getContacts_type();
			isGad=userModel.getIsgad();
			if(!TextUtils.isEmpty(gad)){
				if(gad.equals("1")){
					if(!TextUtils.isEmpty(types)&&types.equals("1")){
						setJYToast();
						break;
					}
				}
			}
			if(!TextUtils.isEmpty(types)){
				if(types.equals("1")){
					if(!TextUtils.isEmpty(isGad)&&isGad.equals("1")){
						setContactsJYToast();
						break;
					}
				}
			}
			// Shows the more grid together with the hold-to-talk button and hides the input field
			// and send button.
			isVisiable(true, true,true, false, false,true,false,false,true,false);
			break;

			case R.id.et_chat_msg:
			InitFaceUtils.getInstance(getActivity()).isFace();
			isVisiable(true, true, false, false, true,false,false,false,false,true);
			break;

		case R.id.ib_mic:
			model=selectJYEvent();
			gad=model.getIsgad();
			userModel=getUserMsg();
			types=userModel.getContacts_type();
			isGad=userModel.getIsgad();
			if(!TextUtils.isEmpty(gad)){
				if(gad.equals("1")){
					if(!TextUtils.isEmpty(types)&&types.equals("1")){
						setJYToast();
						break;
					}
				}
				}
			if(!TextUtils.isEmpty(types)){
					if(types.equals("1")){
						if(!TextUtils.isEmpty(isGad)&&isGad.equals("1")){
							setContactsJYToast();
							break;
					}
				}
			}
			// Voice mode: hold-to-talk button and keyboard toggle shown, input field, mic and send
			// button hidden, keyboard closed.
			isVisiable(true, true, false, false,false,false,true,false,true,false);
			setKeybordIsHide();
			break;
		case R.id.chat_keybord:
			model=selectJYEvent();
			gad=model.getIsgad();
			userModel=getUserMsg();
			types=userModel.getContacts_type();
			isGad=userModel.getIsgad();
			if(!TextUtils.isEmpty(gad)){
				if(gad.equals("1")){
					if(!TextUtils.isEmpty(types)&&types.equals("1")){
						setJYToast();
						break;
					}
				}
			}
			if(!TextUtils.isEmpty(types)){
					if(types.equals("1")){
						if(!TextUtils.isEmpty(isGad)&&isGad.equals("1")){
							setContactsJYToast();
							break;
					}
				}
			}
			// Back from voice to text input: field and mic shown, record button, keyboard toggle
			// and send button hidden.
			isVisiable(true, true, false, false,false,true,false,false,false,true);
			break;

		case R.id.btn_send_msg:
			model=selectJYEvent();
			gad=model.getIsgad();
			userModel=getUserMsg();
			types=userModel.getContacts_type();
			isGad=userModel.getIsgad();
			if(!TextUtils.isEmpty(gad)){
					if(gad.equals("1")){
						if(!TextUtils.isEmpty(types)&&types.equals("1")){
							setJYToast();
							break;
						}
					}
				}
			if(!TextUtils.isEmpty(types)){
					if(types.equals("1")){
						if(!TextUtils.isEmpty(isGad)&&isGad.equals("1")){
							setContactsJYToast();
							break;
						}
					}
				}
			{
						// isFace tells whether the face panel put emoji into the field; such text
						// goes as event 7 and the flag is reset afterwards, otherwise the text
						// goes as event 1.
						boolean isFace = InitFaceUtils.getInstance(getActivity()).isFace();
						String content = et_chatMsg.getText().toString();
						int senderId = mApp.getUid();
						if (isFace) {
							String time = com.yc.ai.group.utils.DateUtil.getDate();
							// A Receiver with type 1 and the room id addresses the group; every
							// send path in this class builds it the same way.
							int event = 7;
							Receiver receiver = new Receiver();
							receiver.setId(qid);
							receiver.setType(1);
							// 发送表情
							sendMsg("", content, event, senderId, time, qid, receiver, 0, 1);

							et_chatMsg.setText("");
							if (!TextUtils.isEmpty(content)) {
							}

							InitFaceUtils.getInstance(getActivity()).setFace(false);
						} else {
							isVisiable(true, true, false, false, false, true, false, false, false, true);
							//非表情
							String time = com.yc.ai.group.utils.DateUtil.getDate();
							int event = 1;
							Receiver receiver = new Receiver();
							receiver.setId(qid);
							receiver.setType(1);
							//发送内容
							sendMsg("", content, event, senderId, time, qid, receiver, 0, 1);
							et_chatMsg.setText("");
							if (!TextUtils.isEmpty(content)) {
							}
						}

				break;
			}

		default:
			break;

		}

		NBSEventTraceEngine.onClickEventExit();
	}

	@Override
	public void onResume() {
		super.onResume();
		// back from a chat opened from here (a member's page, then 私聊), which marked itself open,
		// or from another group's chat, which took the send results
		SendMsgToSocket.sendCallBack(stateCallback);
		mApp.setChatPage(true);
		mApp.setRoomId(qid);
	}


	/**
	 * Builds the user's type and isgad strings from the adapter's member record for the current
	 * uid. Without a record, for example before getMember has replied, type "1" and isgad "2" are
	 * used, which pass the personal mute check but not a room-wide one.
	 */
	private ContactsModel getUserMsg() {
		ContactsModel model=new ContactsModel();

		GroupNumbersMsg bean=adapter.getGroupNumberInfo(mApp.getUid());
		if(bean!=null){
			model.setContacts_type(""+bean.getType());
			model.setIsgad(""+bean.getIsgad());
		}else{
			model.setContacts_type("1");
			model.setIsgad("2");
		}

		return model;
	}

	/**
	 * Room settings last given to the adapter by saveDB.
	 */
	private Group_Room_Model selectJYEvent(){
		return adapter.getGroupInfo();
	}

	private void setContactsJYToast() {
		com.yc.ai.group.utils.CustomToast.customToast("您已被禁言", getActivity());
	}

	private void setJYToast() {
		com.yc.ai.group.utils.CustomToast.customToast("当前讨论组已设置全体禁言",getActivity());
	}

	private void takePicForPhoto() {
		Intent intent = new Intent();
		Intent pickIntent = null;
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
			if (new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").resolveActivity(getActivity().getPackageManager()) == null) {
				CustomToast.showToast("很抱歉，当前您的手机不支持相册选择功能，请安装相册软件");
			}
			intent.setAction(Intent.ACTION_PICK);
			pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
			pickIntent.setType("image/*");
		}else{
			if (!FuncsSet.isIntentAvailable(getActivity(), Intent.ACTION_PICK)) {
				CustomToast.showToast("很抱歉，当前您的手机不支持相册选择功能，请安装相册软件");
			}
			pickIntent = new Intent(
					Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		try {
			startActivityForResult(pickIntent, PHOTO_PIC);
		} catch (Throwable e) {
			CustomToast.showToast("很抱歉，当前您的手机不支持相册选择功能，请安装相册软件");

			String model =android.os.Build.MODEL;
		}
	}


	/**
	 * Does nothing while the history progress bar is visible. Otherwise SplitMsgContent splits the
	 * content and each non-empty piece becomes its own ChatModel with the same event, sender,
	 * time, receiver and local path, appended to chatModels and shown at once. Empty pieces, or an
	 * empty or null split, give the empty-content toast. isSuccessful starts at the given value, 0
	 * in every caller here, and stateCallback sets it later.
	 */
	private void sendMsg(final String localUrl, final String content,
						 final int event, final int senderId, final String time,
						 final int qids, final Receiver receiver, int isSuccess, int isShown) {
		// 加载中不发送
		int state=pb_wait_select_result.getVisibility();
		if(state!= View.VISIBLE){
			List<String> listContent= SplitMsgContent.getInstance(getActivity()).getSplitContent(content);
			if(listContent!=null&&listContent.size()>0){
				for(int i=0;i<listContent.size();i++){
					String contents=listContent.get(i);
					if(!TextUtils.isEmpty(contents)){
						ChatModel models=new ChatModel();
						models.setData(contents);
						models.setEvent(event);
						models.setSender(senderId);
						models.setTime(time);
						models.setReceiver(receiver);
						models.setRoomId(Integer.toString(qids));
						models.isSuccessful=isSuccess;
						models.isShown=isShown;
						models.setLocalUrl(localUrl);
						chatModels.add(models);
						adapter.notifyDataSetChanged();
						listView.post(new Runnable() {
							@Override
							public void run() {
								// Posted so the jump to the end runs after the list has taken in
								// the new row.
								listView.setSelection(chatModels.size()+1);
							}
						});
					}else{
						CustomToast.showToast("发送内容不能为空");
					}
				}
			}else{
				CustomToast.showToast("发送内容不能为空");
			}

		}

	}



	/**
	 * Handles the hold-to-talk button: touch-down starts a recording after the mute checks,
	 * touch-up runs the checks again and then stops and sends. Because a muted user's touch-down
	 * never starts a recorder, repeating the checks on touch-up keeps onNewStopRecoder from
	 * running in that case. Returning false leaves the event to the button as well.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Group_Room_Model model=selectJYEvent();
			String gad=model.getIsgad();
			ContactsModel userModel=getUserMsg();
			String types=userModel.getContacts_type();
			String isGad=userModel.getIsgad();
			if(!TextUtils.isEmpty(gad)){
				if(gad.equals("1")){
					if(!TextUtils.isEmpty(types)&&types.equals("1")){
						setJYToast();
						break;
					}
				}
				}
			if(!TextUtils.isEmpty(types)){
					if(types.equals("1")){
						if(!TextUtils.isEmpty(isGad)&&isGad.equals("1")){
							setContactsJYToast();
							break;
					}
				}
			}
			{
				// The pressed background is set on every touch-down that passes the mute checks;
				// onNewStopRecoder sets the released one.
				btn_record.setBackgroundResource(R.drawable.chat_push);
				int[] loaction=new int[2];
				int btn_rc_Y = loaction[1];
				int btn_rc_X = loaction[0];
				int[] del_location = new int[2];
				recordCancel.getLocationInWindow(del_location);
				int delY=del_location[1];
				int delX=del_location[0];
				if (event.getY() > btn_rc_Y&&event.getX()>btn_rc_X) {//判断手势按下的位置是否是语音录制按钮的范围内
					// The progress layout shows first and is swapped for the recording layout 300
					// ms later, unless isShort is true by then.
					release_record_layout.setVisibility(View.VISIBLE);
					audio_record_progress_layout.setVisibility(View.VISIBLE);
					audio_recording_layout.setVisibility(View.GONE);
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if(!isShort){
								audio_record_progress_layout.setVisibility(View.GONE);
								audio_recording_layout.setVisibility(View.VISIBLE);
							}
						}
					},300);
					recordCancel.setVisibility(View.GONE);
					onNewRecord();
				}
			}
			break;


		case MotionEvent.ACTION_UP:
			String gads=selectJYEvent().getIsgad();
			ContactsModel userModels=getUserMsg();
			String typess=userModels.getContacts_type();
			String isGads=userModels.getIsgad();
			if(!TextUtils.isEmpty(gads)){
					if(gads.equals("1")){
						if(!TextUtils.isEmpty(typess)&&typess.equals("1")){
							setJYToast();
							break;
						}
					}
				}
			if(!TextUtils.isEmpty(typess)){
					if(typess.equals("1")){
						if(!TextUtils.isEmpty(isGads)&&isGads.equals("1")){
							setContactsJYToast();
							break;
					}
				}
			}
			//结束录制
			release_record_layout.setVisibility(View.GONE);
			recordCancel.setVisibility(View.GONE);

			// Stops the recorder and sends the file when it lasted at least one whole second.
			onNewStopRecoder();
			break;

		default:
			break;
		}
		return false;
	}


	//------------------------------- 录音相关流程

	private void onNewRecord() {
		// Starts a new recording: a playing voice message is stopped first, the previous timer is
		// cancelled, and a Speex file named after the current time in milliseconds is made in the
		// voice folder. The recorder runs on its own thread with this fragment as its listener;
		// setRecording(true) comes before start so the thread sees the flag from its first step.
		if(AudioPlayerHandler.getInstance().isPlaying()){
			AudioPlayerHandler.getInstance().stopPlayer();
		}
		if(timer!=null){
			timer.cancel();
		}
		timer = new Timer();
		count = 0;
		String uuid=UUID.randomUUID().toString();
		String fileName=String.valueOf(System.currentTimeMillis())+".spx";
		audiofileName = FileUtils.genVoiceFilePath(fileName);
		LogUtils.d(tag, "audiofileName = " + audiofileName);
		audioRecorderInstance = new AudioRecordHandler(audiofileName);
		audioRecorderInstance.setListener(this);
		audioRecorderThread = new Thread(audioRecorderInstance);
		audioRecorderInstance.setRecording(true);
		audioRecorderThread.start();
	}

	/**
	 * 结束录音
	 */
	private void onNewStopRecoder() {
		btn_record.setBackgroundResource(R.drawable.chat_up);
		if (audioRecorderInstance.isRecording()) {
			audioRecorderInstance.setRecording(false);
		}
		// The recorded time is cut to whole seconds: 4.7 gives count 4, so a file x.spx goes out
		// as content x.spx#4, while anything under one second gives 0 and nothing is sent.
		count = (int) audioRecorderInstance.getRecordTime();
		String title = getActivity().getTitle().toString().trim();
		getActivity().setTitle(title);
		String content = audiofileName + "#" + count;
		int senderId = mApp.getUid();
		Receiver receiver = new Receiver();
		receiver.setId(qid);
		receiver.setType(1);
		String time = DateUtil.getDate();
		int event = 5;

		if (count > 0) {
			// The file path serves both as the local URL and as the start of the content.
			sendMsg(audiofileName, content, event, senderId, time, qid,
					receiver, 0, 1);
		}
	}

	/**
	 * Makes the field focusable and focused, then asks for the soft keyboard 10 ms later from a
	 * one-shot Timer that cancels itself after running.
	 */
	private void setKeybordIsVisable() {
		// 获取焦点.
		et_chatMsg.setFocusable(true);
		et_chatMsg.setFocusableInTouchMode(true);
		et_chatMsg.requestFocus();
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) et_chatMsg
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(et_chatMsg, 0);
				timer.cancel();
			}
		}, 10);
	}

	/**
	 * Hides the soft keyboard using the input field's window token.
	 */
	private void setKeybordIsHide() {
		// 隐藏键盘
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et_chatMsg.getWindowToken(), 0);
	}
	/**
	 * Sets each bottom-bar view to VISIBLE or GONE from one flag, in this order: send-face toggle,
	 * emoji button, more grid, face panel, send button, mic, keyboard toggle, send-face toggle
	 * again, hold-to-talk button, input field. The first and eighth flags act on the same button,
	 * so the eighth decides it; a first flag of true with an eighth of false leaves it hidden.
	 */
	private void isVisiable(boolean isMore, boolean isEmjoy,
			 boolean isLLMore, boolean isFaceChoose,
			 boolean isSendKeyBord,boolean isMic,boolean isKeybord,
							boolean isSendFaceKeybord,
							boolean isTouchTalk,boolean isEditContent) {
		// 显示或隐藏表情键盘切换图标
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
		// 显示或隐藏更多键盘
		if (isLLMore) {
			gridview.setVisibility(View.VISIBLE);
		} else {
			gridview.setVisibility(View.GONE);
		}
		// 显示或隐藏表情键盘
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
		if(isMic){
			ib_mic.setVisibility(View.VISIBLE);
		} else {
			ib_mic.setVisibility(View.GONE);
		}

		if(isKeybord){
			ib_chat_keybord.setVisibility(View.VISIBLE);
		} else {
			ib_chat_keybord.setVisibility(View.GONE);
		}
		if(isSendFaceKeybord){
			ib_sendFaceKeybord.setVisibility(View.VISIBLE);
		} else {
			ib_sendFaceKeybord.setVisibility(View.GONE);
		}
		if(isEditContent){
			et_chatMsg.setVisibility(View.VISIBLE);
		} else {
			et_chatMsg.setVisibility(View.GONE);
		}


		if(isTouchTalk){
			btn_record.setVisibility(View.VISIBLE);
		} else {
			btn_record.setVisibility(View.GONE);
		}

	}


	/**
	 * Turns each returned result into a message through sendMsg, chosen by request code; results
	 * other than RESULT_OK are ignored. Each branch builds a content string with # between fields,
	 * and its layout depends on the event number.
	 */
	@Override
	public void onActivityResult(final int requestCode, final  int resultCode, final  Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PHOTO_PIC) {
			// 相册
			if (resultCode == Activity.RESULT_OK) {
				Bitmap bitmap = null;
				if (data!=null) {
					Uri uri = data.getData();
					String path;
					// A URI with an authority is resolved to a file path through the MediaStore
					// DATA column; a URI without one is taken as a file path directly.
					if (!TextUtils.isEmpty(uri.getAuthority())) {
						Cursor cursor = getActivity().getContentResolver().query(uri,
								new String[] { MediaStore.Images.Media.DATA },
								null, null, null);
						if(cursor==null){
							return;
						}
						cursor.moveToFirst();
						path = cursor.getString(cursor
								.getColumnIndex(MediaStore.Images.Media.DATA));
						cursor.close();
					} else {
						path = uri.getPath();
					}
					try {
						bitmap= PicRotateUtils.revitionImage(path);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if(bitmap!=null){
					String fileNames= com.yc.ai.group.utils.FileUtils.getInstance(getActivity()).saveImageForMobile(bitmap);
					int width=bitmap.getWidth();
					int height=bitmap.getHeight();
					// Content is the saved name followed by width/height: a 640 by 480 image saved
					// as a.jpg gives a.jpg#640/480, sent as event 3.
					String content=fileNames+"#"+width+"/"+height;
					int event=3;
					int senderId=mApp.getUid();
					String times= DateUtil.getDate();
					Receiver receiver=new Receiver();
					receiver.setId(qid);
					receiver.setType(1);
					// 发送自己选择的图片。
					sendMsg(fileNames, content, event, senderId, times, qid, receiver,0,1);
				}else{
					CustomToast.showToast("请选择图片文件");
				}

			}

		}else if(requestCode==CAMERA_DATA){
			//直接拍照获取的图片
			if(resultCode== Activity.RESULT_OK){
				try {
					// The camera wrote to picfile through EXTRA_OUTPUT, so the image is read from
					// that path rather than from the result intent.
					Bitmap bitmap= PicRotateUtils.revitionImage(picfile);
					if(bitmap!=null){
						int width=bitmap.getWidth();
						int height=bitmap.getHeight();
						String fileNames= com.yc.ai.group.utils.FileUtils.getInstance(getActivity()).saveImageForMobile(bitmap);
						String content=fileNames+"#"+width+"/"+height;
						int event=3;
						int senderId=mApp.getUid();
						String times= DateUtil.getDate();
						Receiver receiver=new Receiver();
						receiver.setId(qid);
						receiver.setType(1);
						// 发送拍照图片。
						sendMsg(fileNames, content, event, senderId, times, qid, receiver,0,1);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}else if(requestCode==RECV_SC_VALUES){
			if(resultCode==Activity.RESULT_OK){
				if(data!=null){

					String title=data.getExtras().getString("sc_title_mark");
					String content=data.getExtras().getString("sc_content_mark", "");
					int types=data.getExtras().getInt(Mine_SCActivity.SC_TYPES);
					int cid=data.getExtras().getInt(Mine_SCActivity.SC_CID_MARK);
					String recv_contexts=data.getExtras().getString(Mine_SCActivity.SC_CONTENT_TEXT);
					// The collection's attached text is held here; myHandlers sends it after the
					// event 9 message succeeds.
					sc_content=recv_contexts;
					int colunId=data.getExtras().getInt(Mine_SCActivity.SC_CLOUMNID);
					int isstify=data.getExtras().getInt(Mine_SCActivity.SC_ISTIFY);
					String strTypes=Integer.toString(types);

					String contents;
					// Column 8 puts "ask" in the fifth field and every other column, 9 included,
					// puts "0". Example: title T, content C, cid 5, type 2, column 8 and isstify 1
					// give T#C#5#2#ask#1, sent as event 9.
					if(colunId==8){
						contents=title+"#"+content+"#"+cid+"#"+strTypes+"#"+"ask"+"#"+isstify;
					}else if(colunId==9){
						contents=title+"#"+content+"#"+cid+"#"+strTypes+"#"+"0"+"#"+isstify;
					}else{
						contents=title+"#"+content+"#"+cid+"#"+strTypes+"#"+"0"+"#"+isstify;
					}

					int senderIds=mApp.getUid();
					int events=9;
					Receiver receiver = new Receiver();
					receiver.setId(qid);
					receiver.setType(1);
					String time = DateUtil.getDate();

					sendMsg("", contents, events, senderIds, time, qid, receiver, 0, 1);
				}
			}
		}else if(requestCode==SHARE_ZBJ){
			if(resultCode== Activity.RESULT_OK){
				ArrayList<MineCollectionEntity.MineEntity> mineEntity= (ArrayList<MineCollectionEntity.MineEntity>)data.getExtras().getSerializable("select_entity");
				if(mineEntity!=null&&mineEntity.size()>0){
					// Each selected live room goes as its own event 24 message laid out as
					// name#hash#0#playtime#image.
					for(int i=0;i<mineEntity.size();i++){
						MineCollectionEntity.MineEntity entity=mineEntity.get(i);
						String vHash=entity.getHash();
						String image=entity.getImage();
						String name=entity.getName();
						int playTime=entity.getPlaytime();
						String contents=name+"#"+vHash+"#0#"+playTime+"#"+image;
						int senderIds=mApp.getUid();
						int events=24;
						Receiver receiver = new Receiver();
						receiver.setId(qid);
						receiver.setType(1);
						String time = DateUtil.getDate();
						sendMsg("", contents, events, senderIds, time, qid, receiver, 0, 1);
					}
				}
			}
		}else if(requestCode==SEND_HB){
			if(resultCode==Activity.RESULT_OK){
				String money=data.getExtras().getString("money");
				String hbId=data.getExtras().getString("hbid");
				String hbNum=data.getExtras().getString("hbNum");
				String hbMark=data.getExtras().getString("hbwords");
				// Laid out as money#hbid#hbNum#hbwords and sent as event 28.
				String contents=money+"#"+hbId+"#"+hbNum+"#"+hbMark;
				int senderIds=mApp.getUid();
				int events=28;
				Receiver receiver = new Receiver();
				receiver.setId(qid);
				receiver.setType(1);
				String time = DateUtil.getDate();
				sendMsg("", contents, events, senderIds, time, qid, receiver, 0, 1);
			}
		}

	}

	/**
	 * Reads the file path and orientation columns for a content URI, rotates the decoded bitmap by
	 * that angle when it is not 0, saves it and sends it as an event 3 image. A null cursor gives
	 * a toast, and a non-numeric orientation is caught.
	 */
	private void setImage(Uri mImageCaptureUri) {
		try {
			ContentResolver cr = getActivity().getContentResolver();
			Cursor cursor = cr.query(mImageCaptureUri, null, null, null, null);
			if (cursor != null) {
				cursor.moveToFirst();
				String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
				String orientation = cursor.getString(cursor.getColumnIndex("orientation"));
				cursor.close();
				if (filePath != null) {
					Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(filePath);
					int angle = 0;
					if (orientation != null && !"".equals(orientation)) {
						angle = Integer.parseInt(orientation);
					}
					if (angle != 0) {
						// 把图片旋转一个角度
						Matrix m = new Matrix();
						int width = bitmap.getWidth();
						int height = bitmap.getHeight();
						m.setRotate(angle); // 旋转angle度
						// A bitmap rotated by 90 or 270 degrees comes back with width and height
						// swapped, which is why the dimensions are read again below.
						bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, m, true);// 重新生成图片
					}
					if (bitmap != null) {
						String fileNames= com.yc.ai.group.utils.FileUtils.getInstance(getActivity()).saveImageForMobile(bitmap);
						int width=bitmap.getWidth();
						int height=bitmap.getHeight();
						String content=fileNames+"#"+width+"/"+height;
						int event=3;
						int senderId=mApp.getUid();
						String times= DateUtil.getDate();
						Receiver receiver=new Receiver();
						receiver.setId(qid);
						receiver.setType(1);

						// 发送自己选择的图片。
						sendMsg(fileNames, content, event, senderId, times, qid, receiver,0,1);
					}
				}
			}else{
				CustomToast.showToast("请在相册下选择图片文件");
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Callback type handed to RecvMsgToShowView along with each incoming message.
	 */
	public interface AddStockCallBack{
		public void sendAddStock(int stockId, HQDetailAdvancedFragment fragment, String name, String code, int stype);
	}

	public static  void sendAddStockCallBack(AddStockCallBack callBack){
		callback=callBack;
	}

	/**
	 * Hands each incoming message to RecvMsgToShowView, which updates chatModels and the adapter,
	 * then scrolls to the last row.
	 */
	@Override
	public void recvMsg(RecvMsgRes res) {
		super.recvMsg(res);
		int senderId=mApp.getUid();
		RecvMsgToShowView.getInstance(getActivity()).getContent(this,res,senderId,chatModels,adapter,callback,qid);
		listView.setSelection(chatModels.size()-1);
	}
	//踢人回调

	@Override
	public void recvTiRenMsg(String msg) {
		// Only event 1823 is read further. When the notice's qid matches this room and its
		// receiver is the current user, a toast shows and the activity finishes; notices for other
		// rooms or users are ignored. Parse errors raised as HttpException are only printed.
		super.recvTiRenMsg(msg);
		try {
			CommonChat commonChat= JsonUtil.getJson(CommonChat.class, msg);
			if(commonChat!=null){
				int event=commonChat.getEvent();
				if(event==1823){
					TiRen tiren=JsonUtil.getJson(TiRen.class, msg);
					if(tiren!=null){
						int uid=tiren.getReceiver().id;
						String qid=tiren.getData().getQid();
						if(!TextUtils.isEmpty(qid)){
							int intQid=Integer.parseInt(qid);
							if(intQid==this.qid){
								if(uid==mApp.getUid()){
									com.yc.ai.group.utils.CustomToast.customToast("您已被移除该讨论组",getActivity());
									getActivity().finish();
								}
							}
						}
					}
				}
			}
		} catch (HttpException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Runs when tag "34" is posted with "tlz_gl" and this chat's qid. It empties both the loaded history
	 * and the shown messages. isClearMsg tells the next refresh that local state was cleared.
	 */
	@Subscriber(tag = EventBusTagConstant.CLEAR_MSG)
	private void onClearMsg(String marks) {
		if(!TextUtils.isEmpty(marks)){
			// The mark must be tlz_gl followed by this room's id, for example tlz_gl42 for qid 42.
			if(marks.equals("tlz_gl"+qid)){
				isClearMsg=true;
				if(results!=null&&results.size()>0){
					results.clear();
				}
				if(chatModels!=null&&chatModels.size()>0){
					chatModels.clear();
					adapter.updateList(chatModels);
				}
			}
		}
	}


	/**
	 * Returns the pending collection text, empty once it has been sent.
	 */
	public String getCollectionText(){
		return sc_content;
	}

	/**
	 * Message 666 turns off pull-up on the list; other codes are ignored.
	 */
	Handler handler=new Handler(){

		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what){
				case 666:
					listView.setClosePullUp(true);

					break;
			}

		}
	};

	/**
	 * Returns false so the list still scrolls after the keyboard is hidden.
	 */
	private View.OnTouchListener MessageListOnTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					setKeybordIsHide();
					break;
				default:
					break;
			}
			return false;
		}
	};

	/**
	 * After each change with non-empty text the send button is shown; in face mode the face panel
	 * stays open, otherwise the emoji button comes back. The cursor is then moved to the end. An
	 * emptied field leaves the bar as it was.
	 */
	private TextWatcher textWatcher=new TextWatcher() {
		private CharSequence temp;
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			temp=s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			temp = s;
		}

		@Override
		public void afterTextChanged(Editable s) {
			if(s.length()>0){
				if(InitFaceUtils.getInstance(getActivity()).isFace()){
					isVisiable(true, false,  false, true, true,false,false,true,false,true);
				}else{
					isVisiable(true, true,  false, false, true,false,false,false,false,true);
				}
				et_chatMsg.setSelection(et_chatMsg.getText().length(),et_chatMsg.getText().length());
			}
		}
	};

	@Override
	public void onFirshLoad() {

	}

	/**
	 * Pull-down loads earlier messages through loadLvData unless a load is already running, in
	 * which case message 0 goes to ShowDBDataForFragment's handler instead. isLoading is set
	 * before the call and cleared only through setLoading. isClearMsg is passed once and then
	 * reset, so only the first refresh after a clear sees it.
	 */
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		if(!isLoading){
			isLoading=true;
		ShowDBDataForFragment.getInstance(getActivity(),mCurrentAction,mCurrentDataState,
				isRefresh,listView,adapter,chatModels).loadLvData(this,	qid, true, 1,
				UIHelper.LISTVIEW_ACTION_REFRESH, listView, chatModels, adapter,pb_wait_select_result,pullToRefreshLayout,results,isClearMsg);
		if(isClearMsg){
			isClearMsg=false;
		}
	}else{
			Message message=ShowDBDataForFragment.getInstance(activity).myHandlers.obtainMessage();
			message.what=0;
			ShowDBDataForFragment.getInstance(activity).myHandlers.sendMessage(message);
		}
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// 聊天只向上翻看更早的消息：上拉没有更多可加载，结束上拉，下拉仍可用
		pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
	}

	private MyGridAdapter gridAdapter;
	/**
	 * 照片, 拍照 and 收藏 run the mute checks first and show the matching toast instead of acting; 直播间
	 * and 发红包 act without them.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		NBSEventTraceEngine.onItemClickEnter(view, position, this);
		// Cells are matched by their label text. The three trailing cells have empty labels, so
		// tapping them does nothing.
		GridData gridData = listsGridDatas.get(position);
		String tv_Img=gridData.getImg_text();
		if(!TextUtils.isEmpty(tv_Img)){
			if(tv_Img.equals("照片")){
				model=selectJYEvent();
				gad=model.getIsgad();
				userModel=getUserMsg();
				types=userModel.getContacts_type();
				isGad=userModel.getIsgad();
				if(!TextUtils.isEmpty(gad)&&gad.equals("1")&&!TextUtils.isEmpty(types)&&types.equals("1")){
					setJYToast();
				}else if(!TextUtils.isEmpty(types)&&types.equals("1")&&!TextUtils.isEmpty(isGad)&&isGad.equals("1")){
					setContactsJYToast();
				}else{
					takePicForPhoto();
				}
			}else if(tv_Img.equals("拍照")){
				model=selectJYEvent();
				gad=model.getIsgad();
				userModel=getUserMsg();
				types=userModel.getContacts_type();
				isGad=userModel.getIsgad();
				if(!TextUtils.isEmpty(gad)&&gad.equals("1")&&!TextUtils.isEmpty(types)&&types.equals("1")){
					setJYToast();
				}else if(!TextUtils.isEmpty(types)&&types.equals("1")&&!TextUtils.isEmpty(isGad)&&isGad.equals("1")){
					setContactsJYToast();
				}else if(FileUtils.isSdCardExist()) { //判断SD卡在否如果判断SD卡不存在，则给与提示
					// The camera is told to write a JPEG to picfile; onActivityResult reads it
					// back under request code 300.
					Intent intent=new Intent("android.media.action.IMAGE_CAPTURE");
					intent.putExtra("return-data", false);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(picfile)));
					intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
					intent.putExtra("noFaceDetection", true);
					try {
						startActivityForResult(intent, CAMERA_DATA);
					}catch(ActivityNotFoundException ex){
						CustomToast.showToast(R.string.camera_not_prepared);
					}
				}else {
					CustomToast.showToast(R.string.sdcard_not_exist_toast);
				}
			}else if(tv_Img.equals("收藏")){
				model=selectJYEvent();
				gad=model.getIsgad();
				userModel=getUserMsg();
				if(userModel!=null){
					types=userModel.getContacts_type();
					isGad=userModel.getIsgad();
				}

				if(!TextUtils.isEmpty(gad)&&gad.equals("1")&&!TextUtils.isEmpty(types)&&types.equals("1")){
					setJYToast();
				}else if(!TextUtils.isEmpty(types)&&types.equals("1")&&!TextUtils.isEmpty(isGad)&&isGad.equals("1")){
					setContactsJYToast();
				}else{
					intent=new Intent(getActivity(), Mine_SCActivity.class);
					intent.putExtra("mark","ChatFragments");
					startActivityForResult(intent,RECV_SC_VALUES);
				}
			}else if(tv_Img.equals("直播间")){
				intent=new Intent(getActivity(), MineCollectionActivity.class);
				intent.putExtra("chat","chat");
				startActivityForResult(intent, SHARE_ZBJ);
			}else if(tv_Img.equals("发红包")){
				// Red packets need a network. A user of type 1 with no member list yet only
				// triggers the member fetch, so a later tap once numbersMsgs is filled opens
				// SendHongBaoActivity with the room id and member count; any other user type goes
				// to BindFundActivity.
				if(NetWorkUtils.checkNet(getActivity())){
					if(mApp.getUserType()==1&&numbersMsgs==null){
						loadTLZNumbers(qid);
					}else if(mApp.getUserType()==1){
						Intent intent = new Intent(activity, SendHongBaoActivity.class);
						Bundle bundle=new Bundle();
						bundle.putInt("from", 1);
						bundle.putString("rid",""+qid);
						bundle.putInt("group_num",numbersMsgs.size());
						intent.putExtras(bundle);
						startActivityForResult(intent, SEND_HB);
					}else{
						Intent intent = new Intent(getActivity(), BindFundActivity.class);
						startActivity(intent);
					}
				}else {
					CustomToast.showToast("世界上最远的距离是没网");
				}
			}
		}

		NBSEventTraceEngine.onItemClickExit(view, position);
	}

	/**
	 * Called by the recorder listener, so the view and send work is moved to the main thread. The
	 * recording is stopped, its time set to 60 seconds, and the file is sent with isShown 0 when
	 * count is above 0.
	 */
	@Override
	public void onTimeOut() {
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				release_record_layout.setVisibility(View.GONE);
				if (audioRecorderInstance.isRecording()) {
					audioRecorderInstance.setRecording(false);
				}
				audioRecorderInstance.setRecordTime(60.0F);
				String content = audiofileName + "#" + count;
				int senderId = mApp.getUid();
				Receiver receiver = new Receiver();
				receiver.setId(qid);
				receiver.setType(1);
				String time = DateUtil.getDate();
				int event = 5;
				if (count > 0) {
					sendMsg(audiofileName, content, event, senderId, time, qid,
							receiver, 0, 0);
				}
			}
		});
	}

	/**
	 * Picks one of six volume images by range, on the main thread; for example 500 falls between
	 * 200 and 600 and shows amp2.
	 */
	@Override
	public void onVolumeChange(int voiceValue) {
		getActivity().runOnUiThread(new Runnable() {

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
		});
	}

	/**
	 * Releases the shared audio player once the screen is no longer visible.
	 */
	@Override
	public void onStop() {
		super.onStop();
		AudioPlayerHandler.getInstance().clear();

	}

	/**
	 * Maps a send result onto the row at position: 0 marks it sent (isSuccessful 1), anything else
	 * failed (2). Positions outside chatModels are ignored. Only successes go on to myHandlers as
	 * message 2000 carrying the model.
	 */
	SendMsgToSocket.SendStateCallBack stateCallback=new SendMsgToSocket.SendStateCallBack() {
		@Override
		public void sendState(int result,int position,GroupChatAdapter.Holder holder) {
			Message message=myHandlers.obtainMessage();
			if(position>=0&&position<chatModels.size()){
				ChatModel model=chatModels.get(position);
				if(result==0){
					model.isSuccessful=1;
				}else{
					model.isSuccessful=2;
				}
				adapter.notifyDataSetChanged();
				if(result==0){
					message.obj=model;
					message.what=2000;
					myHandlers.sendMessage(message);
				}
			}
		}
	};

	/**
	 * Bound to the looper of the thread that created this fragment, so the follow-up send for a
	 * collection runs there.
	 */
	Handler myHandlers=new  Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
				// After a collection share (event 9) succeeds, its stored text is sent once as a
				// plain event 1 message. sc_content is cleared once it is sent so the text is
				// never sent twice.
				case 2000:
					ChatModel model=(ChatModel)msg.obj;
					// 收藏发送成功后，再发送附带的文字内容
					if(model.getEvent()==9&&!TextUtils.isEmpty(sc_content)){
						int senderId=mApp.getUid();
						String times= DateUtil.getDate();
						int events=1;
						Receiver receivers=new Receiver();
						receivers.setId(qid);
						receivers.setType(1);
						sendMsg("", sc_content, events, senderId, times, qid, receivers,0,1);
						sc_content="";
					}
					// Any successful event 9 message empties the pending text, even when there was
					// none to send.
					if(model.getEvent()==9)sc_content="";
					break;
			}
		}

	};

}
