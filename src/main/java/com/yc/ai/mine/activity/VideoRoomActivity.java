/*
 * Hosts a live video room: it asks the server for room info, plays the returned stream address in
 * a Vitamio VideoView, and shows three switchable lists for group chat, private messages and
 * notices. Chat frames arrive through a ZBJChatReceiver broadcast that calls sendZBJMsg, which
 * parses the JSON by its event name and appends rows to the matching list. Outgoing text leaves as
 * sticky EventBus posts on ZBJ_SEND_MSG. The user's chat identity arrives on another EventBus tag
 * and is kept in mZBJBaseInfo, which both incoming filtering and sending depend on. The soft
 * keyboard height, measured from layout changes, sizes the emoji panel so it can take the
 * keyboard's place, and onDestroy stops the service, unregisters the receivers and reports the
 * time spent in the room.
 */
package com.yc.ai.mine.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.socialize.utils.Log;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.activity.VideoShareActivity;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.app.CommandBaseFragmentActivity;
import com.yc.ai.common.app.CommonUserStatistics;
import com.yc.ai.common.app.CommonUserStatisticsParams;
import com.yc.ai.common.app.EventBusTagConstant;
import com.yc.ai.common.app.UIHelper;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.bean.StatisticsTimeBean;
import com.yc.ai.common.bean.URLs;
import com.yc.ai.common.config.KeyBoardConfig;
import com.yc.ai.common.net.CommonParser;
import com.yc.ai.common.net.GenericDataManager;
import com.yc.ai.common.net.IRequestCallback;
import com.yc.ai.common.receiver.CommonReceiver;
import com.yc.ai.common.utils.DensityUtil;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.common.utils.NetWorkUtils;
import com.yc.ai.common.utils.TeachingLayerUtils;
import com.yc.ai.common.utils.Utils;
import com.yc.ai.common.widget.CustomToast;
import com.yc.ai.common.widget.CustomerPopupWindow;
import com.yc.ai.common.widget.TeachingLayerDialog;
import com.yc.ai.group.emotion.GifChatEmoji;
import com.yc.ai.group.emotion.GifFaceConversionUtil;
import com.yc.ai.group.face.InitGifFaceUtils;
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.group.jsonres.ResBaseJson;
import com.yc.ai.group.utils.DateUtil;
import com.yc.ai.mine.adapter.ZBJChatAdapter;
import com.yc.ai.mine.adapter.ZBJNoiteAdapter;
import com.yc.ai.mine.adapter.ZBJPrivateChatAdapter;
import com.yc.ai.mine.bean.ZBJChatModel;
import com.yc.ai.mine.bean.ZBJPrivateBean;
import com.yc.ai.mine.jonres.Administrator;
import com.yc.ai.mine.jonres.Broadcast;
import com.yc.ai.mine.jonres.RoomInfo;
import com.yc.ai.mine.jonres.VideoRoomResult;
import com.yc.ai.mine.jonres.zbjchat.ZBJChatSocketBean;
import com.yc.ai.mine.jonres.zbjchat.ZBJChatUserInfo;
import com.yc.ai.mine.jonres.zbjchat.ZBJRecvContent;
import com.yc.ai.mine.jonres.zbjchat.ZBJRecvMsg;
import com.yc.ai.mine.jonres.zbjchat.ZBJRecvMsgBean;
import com.yc.ai.mine.jsonreq.zbjchat.ZBJCommentMsg;
import com.yc.ai.mine.jsonreq.zbjchat.ZBJNoiteData;
import com.yc.ai.mine.jsonreq.zbjchat.ZBJNoiteList;
import com.yc.ai.mine.jsonreq.zbjchat.ZBJNoiteMsg;
import com.yc.ai.mine.jsonreq.zbjchat.ZBJRecvComment;
import com.yc.ai.mine.parser.M3U8AddressParser;
import com.yc.ai.mine.receiver.ZBJChatReceiver;
import com.yc.ai.mine.service.ZBJChatService;
import com.yc.ai.mine.utils.NetChangeUtil;
import com.yc.ai.topic.utils.utils;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * One instance serves as player info listener, chat broadcast target, click and touch handler,
 * request callback and network-change handler; all of these hooks are installed only after the
 * Vitamio check in onCreate passes.
 */
public class VideoRoomActivity extends CommandBaseFragmentActivity implements MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener, ZBJChatReceiver.SendZBJChatMsg, View.OnClickListener,
		IRequestCallback, View.OnTouchListener, CommonReceiver.OnEventHandler {

	private static final String tag = "VideoRoomActivity";

	/**
	 * Request ids handed to GenericDataManager.post and matched in onRequestStart,
	 * onRequestSuccess and onRequestError to tell the room-info call apart from the add and remove
	 * favorite calls.
	 */
	private static final int REQ_M3U8_ADDRESS = 0;
	private static final int REQ_ADD_ENSHRINE = 1;
	private static final int REQ_CANCLE_ENSHRINE = 2;
	
	/**
	 * 平移动画标题条高度
	 */
	private static final int TITILE_BAR_HEIGHT = 48;
	/**
	 * 视频播放区高度
	 */
	private static final int VIDEO_HEIGHT = 348;
	
	private View mBack;
	private ImageButton sc, share;
	/**
	 * Room result from the last successful REQ_M3U8_ADDRESS response; it stays null until then, so
	 * share, favorite, title and replay code all check it and do nothing before it arrives.
	 */
	private VideoRoomResult mData;
	private ScreenBroadcastReceiver mScreenReceiver;
	private TextView mTvRoomName;
	/**
	 * Cover image from the "image" intent extra, passed on unchanged to the share screen.
	 */
	private String mImage;
	
	/**
	 * Result of LibsChecker.checkVitamioLibs; when false, onCreate sets no layout and the register
	 * and unregister helpers skip their work, so onDestroy never unregisters receivers that were
	 * never registered.
	 */
	private boolean isVideoInitialize;
	private TextView mTvRoomOnlineCount;
	private TextView mTvEnshrine;
	private PlayViewHolder mPlayHolder;
	/**
	 * 加载进度条
	 */
	private RelativeLayout mLoadingView;
	/**
	 * 视频Url地址
	 */
	private Uri mPlayUri;
	/**
	 * 输入信息区
	 */
	private ChatPanelViewHolder mChatHolder;
	/**
	 * 表情区
	 */
	private EmoPanelViewHolder mEmoHolder;
	/**
	 * 群聊
	 */
	private boolean isGroupChat = false;
	/**
	 * 私聊
	 */
	private boolean isPrivChat = false;
	/**
	 * 公告
	 */
	private boolean isNotice = false;

	/**
	 * Room hash from the "c_hash" intent extra; it identifies the room in the room-info and
	 * favorite requests, in the statistics report and in the sticky post made on start.
	 */
	private String mCHash;

	/**
	 * Chat area container whose background switches between transparent and grey as the input
	 * panel gains or loses focus.
	 */
	private FrameLayout mFlChatErea;

	/**
	 * Chat column whose top padding is moved between the title bar height and the video height to
	 * reveal or cover the video.
	 */
	private LinearLayout mLLChatRoot;

	private int mChatEreaBottom = Integer.MIN_VALUE;

	/**
	 * 表情图片资料源
	 */
	private List<List<GifChatEmoji>> emojis;
	private InputMethodManager inputManager;

	private LinearLayout look_gggb;

	/**
	 * Target picker popup; it is built only after room info has loaded, so tapping the identity
	 * label before that does nothing.
	 */
	private AnimPopWindow mAnimPopWindow;

	/**
	 * Targets shown in the picker: it starts with the "所有人" entry (uid "0"), and the room admins
	 * and then the anchor are appended once room info loads.
	 */
	private List<Administrator> mAnimList;

	/**
     * 聊天内容
     */
    private List<ZBJChatModel> group_content;
    private List<ZBJPrivateBean> pri_content;
    private List<ZBJNoiteData> noite_content;
    private ZBJChatAdapter groupChatAdapter;
    private ZBJPrivateChatAdapter priChatAdapter;
    private ZBJNoiteAdapter noticeAdapter;
    private ZBJChatReceiver receiver;
    /**
     * Bottom edge of the root view's visible rect from the first layout pass, used as the
     * keyboard-closed baseline; MIN_VALUE means it has not been measured yet.
     */
    int rootBottom = Integer.MIN_VALUE;
	/**
	 * Uid of the target last chosen in the picker, sent with directed messages; it is null until a
	 * pick is made.
	 */
	private String tuid;
	
	private View mRootView;
	/**
	 * Blocks a second favorite request while one is pending; it is set before updatemEnshrine and
	 * cleared in both the success and the error callbacks.
	 */
	private boolean isEnshrineing;
	private CustomerPopupWindow mPopWindow;
	/**
	 * Menu items: index 0 is share and index 1 is the favorite toggle, whose label initTitileBar
	 * swaps.
	 */
	private List<String> mPopWindowList;
	/**
	 * Soft keyboard height in pixels, loaded from KeyBoardConfig at start and updated from layout
	 * changes; 0 means unknown. When it is known, the emoji panel gets this height and the emoji
	 * button can swap between panel and keyboard.
	 */
	int keyboardHeight = 0;
	private ImageButton mIbPauseStart;
	List<Broadcast> broad;
	/**
	 * Sender id from the intent; it is reported in the statistics only when the "mark" extra is
	 * "chatActivity".
	 */
	private String senders;
	private String marks;

	public ZBJChatService chatService;
	/**
	 * 记录进入聊天的时间
	 */
	private long mEntryTime;

	/**
	 * Everything after super.onCreate runs only when the Vitamio libraries check out; otherwise no
	 * layout, receivers, requests or listeners are set up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isVideoInitialize = LibsChecker.checkVitamioLibs(this);
		if (isVideoInitialize) {
			setContentView(R.layout.act_video_room);
			
			mCHash = getIntent().getStringExtra("c_hash");
			mImage = getIntent().getStringExtra("image");
			marks = getIntent().getStringExtra("mark");
			senders = getIntent().getStringExtra("senderId");
			// Entry time in whole seconds; getDatasPoints subtracts it from the current time to
			// get the stay length.
			mEntryTime = System.currentTimeMillis()/1000;
			
			// Teaching overlay 4 is shown only when TeachingLayerUtils returns a positive image
			// resource for it.
			int imgRes = TeachingLayerUtils.getTeachingLayerImgRes(4);
			if (imgRes>0) {
				TeachingLayerDialog dialog = new TeachingLayerDialog(this,4,imgRes);
				dialog.show();
			}
			
			// Order matters: initData binds adapters to the lists found by findView and feeds the
			// emoji helper the input and emoji views, and initSoftInputMethod resizes the emoji
			// panel, so all find methods must run first.
			findView();
			initNetChangePopWindows();
			findViewByChatPanel();
			findViewByEmoPanel();
			initData();
			initSoftInputMethod();
			
			// The group tab is the starting tab, matching the list visibility set in findView.
			isGroupChat = true;
			
			registerChatReceiver();
			// Passes this activity, which implements ZBJChatReceiver.SendZBJChatMsg, to the
			// receiver class so incoming frames reach sendZBJMsg.
			ZBJChatReceiver.sendZBJMsgCallback(this);
			
			// Registered as sticky, so a sticky event already posted on a subscribed tag, such as
			// the chat-session bean, is still delivered to this activity.
			EventBus.getDefault().registerSticky(this);
			 
			// Sticky post of the room hash, so a subscriber that registers after this point still
			// receives it.
			EventBus.getDefault().postSticky(mCHash, EventBusTagConstant.ZBJ_SEND_C_HASH);  
			LogUtils.d(tag, "mCHash = " + mCHash);
			
			mScreenReceiver = new ScreenBroadcastReceiver();
			registerScreenBroadcast();
			
			// Joins the CommonReceiver listener list, which is how onNetChange gets called;
			// onDestroy removes it again.
			CommonReceiver.EventList.add(this);
			
			
			
			// The two menu items; onPopupWindowItemClick maps position 0 to share and position 1
			// to the favorite toggle.
			mPopWindowList = new ArrayList<String>();
			mPopWindowList.add("分享");
			mPopWindowList.add("收藏");
			mPopWindow = new CustomerPopupWindow(VideoRoomActivity.this);
			mPopWindow.setDataSource(mPopWindowList);
			mPopWindow.setOnItemClick(new CustomerPopupWindow.OnPopupWindowItemClick() {
				
				@Override
				public void onPopupWindowItemClick(int position) {
					// Share needs room data, a share url and room info; new Random().nextInt(20)
					// passes a value from 0 to 19 as a string to the share screen.
					if (position== 0) {
						if (mData != null && mData.getShareurl() != null) {
							if (mData.getInfo()!= null) {
								RoomInfo info = mData.getInfo();
								if (info!=null) {
									VideoShareActivity.startAction(VideoRoomActivity.this, info.getC_chatroom_name(), mCHash,""+mData.getNum(), ""+(new Random().nextInt(20)), mImage, mData.getShareurl());
								}
							}
						}
					} else if (position == 1) {
						
						// Returns before dismiss, so the menu stays open when room data is missing
						// or a favorite request is already running.
						if (mData == null || isEnshrineing ) {
							return;
						} 
						
						isEnshrineing = true;
						// An isfav value of 0 sends the add request; any other value sends the
						// remove request.
						updatemEnshrine(mData.getIsfav() == 0);
					}
					
					mPopWindow.dismiss();
				}
			});
			
			//开始计算进入页面的时间
			mTimeBean.setEntryTime(System.currentTimeMillis());

		}
	}
	/**
	 * Posts a stay report for the given room hash with device, channel, user and token fields and
	 * a fixed "type" of "2". stoptime is the whole seconds since mEntryTime, e.g. entry at 1000 s
	 * and a call at 1075 s sends "75". A null senderId is sent as the text "null", since it is
	 * concatenated with an empty string.
	 */
	private void getDatasPoints(String hash,String senderId){
		long curTime = System.currentTimeMillis()/1000;
		LogUtils.d(tag, "curTime===="+curTime);
		long diffTime = curTime - mEntryTime;
		String strDiffTime = diffTime+"";
		LogUtils.d(tag, "strDiffTime"+strDiffTime);
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("version",UILApplication.getInstance().getVersion()));
		values.add(new BasicNameValuePair("source","android"));
		values.add(new BasicNameValuePair("spare",utils.getDivice(this)));
		values.add(new BasicNameValuePair("system_num",Utils.getDiviceID(this)));
		values.add(new BasicNameValuePair("channel",UILApplication.getInstance().getMarkType()));
		values.add(new BasicNameValuePair("stoptime",strDiffTime));
		values.add(new BasicNameValuePair("uid",UILApplication.getInstance().getUid()+""));
		values.add(new BasicNameValuePair("uid2",senderId+""));
		values.add(new BasicNameValuePair("hash",hash));
		values.add(new BasicNameValuePair("usertype",UILApplication.getInstance().getUserInfo().getType()+""));
		values.add(new BasicNameValuePair("type","2"));
		values.add(new BasicNameValuePair("tokenMark",UILApplication.getInstance().getTokenMark()));
		values.add(new BasicNameValuePair("token",UILApplication.getInstance().getToken()));
		params.addBodyParameter(values);
		httpUtils.send(HttpRequest.HttpMethod.POST,"https://mm.videoroom.example/logincount/userVideoDate",params,new RequestCallBack<String>() {

			// Failures are not reported to the user or retried.
			@Override
			public void onFailure(HttpException error, String msg) {
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String results = responseInfo.result;
				Log.e(tag, "resultsdd====="+results);
				if (!TextUtils.isEmpty(results)) {
					try {
						// A parse HttpException is only printed; the response has no effect on the
						// screen.
						ResBaseJson json = JsonUtil.getJson(ResBaseJson.class, results);
						
					} catch (com.lidroid.xutils.exception.HttpException e) {
						e.printStackTrace();
					}
					
				}
				
			}
		});
	}

	
	/**
	 * 在启动视频播放前需要检查网络是否为WIFI
	 */
	private void initNetChangePopWindows() {
		
		// On anything but Wi‑Fi the player is paused and the room request is held back until the
		// user confirms in the dialog, while cancel closes the activity; on Wi‑Fi the request goes
		// out at once.
		if(NetChangeUtil.getNetWorkType(this) != NetChangeUtil.NETWORK_WIFI){
			stopPlay();
			View view = LayoutInflater.from(this).inflate(R.layout.net_change_show, null);
			// The custom view is set on the dialog's window after show(), since AlertDialog
			// installs its own content when it is first shown.
			final Dialog dialog = new AlertDialog.Builder(this).create();
			dialog.show();
			dialog.getWindow().setContentView(view);
			Button mCannel = (Button)view.findViewById(R.id.bt_net_cannel);
			Button mSure = (Button)view.findViewById(R.id.bt_net_sure);
			mCannel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					//取消，则退出
					dialog.dismiss();
					finish();
				}
			});
			mSure.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					// Switches the button to the pause icon and then requests room info, which
					// starts the stream once it returns.
					startPlay();
					reqM3U8Address();
					dialog.dismiss();
				}
			});
		} else {
			//如果是WIFI
			reqM3U8Address();
		}
		
	}

	/**
	 * Called only after room info has filled mAnimList, so the picker's adapter is built over the
	 * full target list.
	 */
	private void initPopwindow() {
		mAnimPopWindow = new AnimPopWindow();
		
	}

	private void initData() {
		initChatRoomMsg();
		try {
			// InitGifFaceUtils 只弱引用自己：三步用同一个实例，接上 ViewPager 后由表情格子留住
			InitGifFaceUtils gifFace = InitGifFaceUtils.getInstance(getApplicationContext());
			gifFace.Init_viewPager(mChatHolder.mEtChatContent,emojis);
			gifFace.Init_Point(mEmoHolder.mLLFocus);
			gifFace.Init_Data(mEmoHolder.mVpEmo);	
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		
		// The "所有人" entry uses type -1 and uid "0"; the send button checks the label text "所有人" to
		// decide on a public message.
		mAnimList = new ArrayList<Administrator>();
		Administrator admin = new Administrator();
		admin.setNickname("所有人");
		admin.setType(-1);
		admin.setUid("0");
		mAnimList.add(admin);
	}

	
	/**
	 * Requests room info for mCHash; M3U8AddressParser turns the response into a VideoRoomResult,
	 * which onRequestSuccess reads under REQ_M3U8_ADDRESS.
	 */
	private void reqM3U8Address() {
		
		URLs urls = new URLs();
		urls.setUrl("https://mm.videoroom.example/video/getRoomInfo");
		
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		// Common parameters go first, followed by the user id and the room hash.
		values.addAll(GenericDataManager.getCommonParams());
		values.add(new BasicNameValuePair("uid", UILApplication.getInstance().getUid() + ""));
		values.add(new BasicNameValuePair("hash", mCHash));
		params.addBodyParameter(values);
		urls.setParams(params);
		
		GenericDataManager.getInstance().post(this, REQ_M3U8_ADDRESS,
				urls, new M3U8AddressParser(), this);
	}
	/**
	 * Starts the chat service and creates the three message lists and their adapters; later
	 * updates append to these fields and then call notifyDataSetChanged on the matching adapter.
	 */
	private void initChatRoomMsg() {
		LogUtils.e("VideoRoomActivity", "initChatRoomMsg");
		Intent intent = new Intent(this, ZBJChatService.class);
        startService(intent);
        
        // 初始化数据    
        emojis = GifFaceConversionUtil.getInstace().emojiLists;
        group_content = new ArrayList<ZBJChatModel>();
        pri_content = new ArrayList<ZBJPrivateBean>();
        noite_content = new ArrayList<ZBJNoiteData>();
        priChatAdapter = new ZBJPrivateChatAdapter(getApplicationContext(), pri_content);
        groupChatAdapter = new ZBJChatAdapter(getApplicationContext(), group_content);
        noticeAdapter = new ZBJNoiteAdapter(getApplicationContext(), noite_content);
        // findView ran while the adapters were still null, so the real adapters are attached here.
        mPlayHolder.group_lv.setAdapter(groupChatAdapter);
        mPlayHolder.pri_lv.setAdapter(priChatAdapter);
        mPlayHolder.noite_lv.setAdapter(noticeAdapter);
	}
	
	/**
	 * Registered on the application context for the chat action, and unregisterChatReceiver uses
	 * the same context, as it must.
	 */
	private void registerChatReceiver() {
		if (isVideoInitialize) {
			receiver = new ZBJChatReceiver(this);
	        IntentFilter zbjFilter = new IntentFilter();
	        zbjFilter.addAction("COM.YC.AI.MINE.ZBJCHATACTION");
	        getApplicationContext().registerReceiver(receiver, zbjFilter);
	        LogUtils.d(tag, "registerChatReceiver");
		}
	}
	
	private void unregisterChatReceiver() {
		if (isVideoInitialize) {
			getApplicationContext().unregisterReceiver(receiver);
			LogUtils.d(tag, "unregisterChatReceiver");
		}
	}

	/**
	 * adjustResize lets the layout shrink when the keyboard opens, which is how the global layout
	 * listener measures the keyboard. A positive stored height from an earlier session sizes the
	 * emoji panel right away.
	 */
	private void initSoftInputMethod() {
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		keyboardHeight = KeyBoardConfig.getKeyBoardHeight(this, 0);
		
		if (keyboardHeight > 0) {
			ViewGroup.LayoutParams params = mEmoHolder.mRlEmoPanel.getLayoutParams();
			params.height = keyboardHeight;
			mEmoHolder.mRlEmoPanel.setLayoutParams(params);
		}
	}
	
	/**
	 * Sets the stream URI, attaches a new MediaController, registers this activity for info and
	 * buffering callbacks and starts playback; each call replaces the previous URI, which
	 * onNetChange uses to reload the stream.
	 */
	private void play(String m3u8Address) {
		LogUtils.d(tag, "m3u8Address = " + m3u8Address);
		mPlayUri = Uri.parse(m3u8Address);
		mPlayHolder.mVideoView.setVideoURI(mPlayUri);
		
		mPlayHolder.mVideoView.setMediaController(new MediaController(this));
		mPlayHolder.mVideoView.requestFocus();
		mPlayHolder.mVideoView.setOnInfoListener(this);
		mPlayHolder.mVideoView.setOnBufferingUpdateListener(this);
		mPlayHolder.mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Keeps playback at normal speed once the stream is prepared.
                mediaPlayer.setPlaybackSpeed(1.0f);
            }
        });
		mPlayHolder.mVideoView.start();
	}
	
	/**
	 * Adding sends the hash as is, while removing sends it wrapped as a one-element JSON array,
	 * e.g. hash abc becomes ["abc"]. The request id tells onRequestSuccess which isfav value and
	 * icon to set.
	 */
	private void updatemEnshrine(boolean bEnshrine) {
		
		URLs urls = new URLs();
		int reqIndex;
		String hash;
		if (bEnshrine) {
			urls.setUrl("https://mm.videoroom.example/uservideo/addcollection");
			reqIndex = REQ_ADD_ENSHRINE;
			hash = mCHash;
		} else {
			urls.setUrl("https://mm.videoroom.example/uservideo/dellcollection");
			reqIndex = REQ_CANCLE_ENSHRINE;
			hash = "[\"" + mCHash + "\"]";
		}
		
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.addAll(GenericDataManager.getCommonParams());
		values.add(new BasicNameValuePair("uid", UILApplication.getInstance().getUid() + ""));
		values.add(new BasicNameValuePair("hash", hash));
		params.addBodyParameter(values);
		urls.setParams(params);
		
		GenericDataManager.getInstance().post(this, reqIndex,
				urls, new CommonParser(), this);
	}
	
	private void findView() {
		
		mBack = findViewById(R.id.video_room_iv_back);
		// The back view simply finishes the activity through UIHelper.finish.
		mBack.setOnClickListener(UIHelper.finish(this));
		mTvRoomName = (TextView)findViewById(R.id.video_room_tv_room_name);
		mTvRoomOnlineCount = (TextView)findViewById(R.id.video_room_tv_online_count);
		mTvEnshrine = (TextView)findViewById(R.id.video_room_tv_enshrine);
		
		sc = (ImageButton) findViewById(R.id.zbj_sc);
		share = (ImageButton) findViewById(R.id.zbj_share);
		mIbPauseStart = (ImageButton) findViewById(R.id.video_room_play_pause);
		
		
		mPlayHolder = new PlayViewHolder();
		mPlayHolder.mVideoView = (VideoView)findViewById(R.id.video_room_buffer);
		mPlayHolder.group_lv = (ListView) findViewById(R.id.group_chat);
		mPlayHolder.group_lv.setDividerHeight(0);
		look_gggb = (LinearLayout) findViewById(R.id.look_gggb);
		mPlayHolder.pri_lv = (ListView) findViewById(R.id.private_chat);
		mPlayHolder.ll_group_chat = (LinearLayout) findViewById(R.id.ll_group_chat);
		mPlayHolder.tv_group = (TextView) findViewById(R.id.tv_group);
		mPlayHolder.group_view = (ImageView) findViewById(R.id.group_view);
		mPlayHolder.ll_pri_chat = (LinearLayout) findViewById(R.id.ll_pri_chat);
		mPlayHolder.tv_pri = (TextView) findViewById(R.id.tv_pri);
		mPlayHolder.pri_view =  (ImageView) findViewById(R.id.pri_view);
		mPlayHolder.ll_noitce = (LinearLayout) findViewById(R.id.ll_noite);
		mPlayHolder.tv_noite = (TextView) findViewById(R.id.tv_noite);
		mPlayHolder.noite_view = (ImageView) findViewById(R.id.noite_view);
		//公告列表listview
		mPlayHolder.noite_lv = (ListView) findViewById(R.id.notice);
		mPlayHolder.pri_lv.setDividerHeight(0);
		// Both adapters are still null at this point; initChatRoomMsg attaches the real ones.
		mPlayHolder.pri_lv.setAdapter(priChatAdapter);
		mPlayHolder.group_lv.setAdapter(groupChatAdapter);
		// Only the group list is visible at start, matching isGroupChat set in onCreate.
		mPlayHolder.pri_lv.setVisibility(View.GONE);
		mPlayHolder.group_lv.setVisibility(View.VISIBLE);
		mPlayHolder.noite_lv.setVisibility(View.GONE);
		
		mLoadingView = (RelativeLayout)findViewById(R.id.video_room_pb_loading);
		
		mPlayHolder.ll_group_chat.setOnClickListener(this);
		mPlayHolder.ll_noitce.setOnClickListener(this);
		mPlayHolder.ll_pri_chat.setOnClickListener(this);
		look_gggb.setOnClickListener(this);
		sc.setOnClickListener(this);
		share.setOnClickListener(this);
		mFlChatErea = (FrameLayout)findViewById(R.id.video_room_fl_chat_area);
		
		mRootView = (View) findViewById(R.id.video_room_view_root);
		
		// A touch on any of the three lists closes the keyboard and emoji panel through onTouch.
		mPlayHolder.group_lv.setOnTouchListener(VideoRoomActivity.this);
		mPlayHolder.pri_lv.setOnTouchListener(VideoRoomActivity.this);
		mPlayHolder.noite_lv.setOnTouchListener(VideoRoomActivity.this);
		mLLChatRoot = (LinearLayout)findViewById(R.id.video_room_ll_chat_root);
		// The first callback records the root's visible bottom as the baseline. Later, a smaller
		// bottom is taken as the keyboard opening, e.g. a baseline of 1920 and a bottom of 1150
		// gives keyboardHeight 770, which is saved and applied to the emoji panel. Passes with the
		// bottom at or below the baseline's value change nothing.
		mLLChatRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@Override
			public void onGlobalLayout() {
				
				int h;
				Rect r = new Rect();
				mRootView.getGlobalVisibleRect(r);
				if (rootBottom == Integer.MIN_VALUE) {
					rootBottom = r.bottom;
				} else if (r.bottom < rootBottom) {
					h = rootBottom - r.bottom;
					// Logs the difference only while no height was known yet.
					if (keyboardHeight <= 0) {
						LogUtils.d(tag, " rootBottom - r.bottom = " + h);
					}
					keyboardHeight = rootBottom - r.bottom;
					KeyBoardConfig.setKeyBoardHeight(VideoRoomActivity.this, keyboardHeight);
					
					ViewGroup.LayoutParams params = mEmoHolder.mRlEmoPanel.getLayoutParams();
					params.height = keyboardHeight;
					mEmoHolder.mRlEmoPanel.setLayoutParams(params);
					
				}
				
			}
		});
		
		// The enshrine label opens the share/favorite menu just below itself.
		mTvEnshrine.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				mPopWindow.showAsDropDown(v);
			}
		});
		
		// The button toggles between pause and resume based on whether the video is playing right
		// now.
		mIbPauseStart.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				if (mPlayHolder.mVideoView.isPlaying()) {
					stopPlay();
				} else {
					startPlay();
				}
			}
		});
	}
	
	
	/**
	 * Starts the video and shows the pause icon, so the button always offers the opposite action.
	 */
	private void startPlay() {
		mPlayHolder.mVideoView.start();
		mIbPauseStart.setImageResource(R.drawable.mediacontroller_pause);
	}
	
	private void stopPlay() {
		mPlayHolder.mVideoView.pause();
		mIbPauseStart.setImageResource(R.drawable.mediacontroller_play);
	}

	private void findViewByChatPanel() {
		
		mChatHolder = new ChatPanelViewHolder();
		mChatHolder.mBtSend = (Button)findViewById(R.id.viedeo_room_bt_send);
		mChatHolder.mEtChatContent = (EditText)findViewById(R.id.video_room_et_msg);
		mChatHolder.mIbEmo = (ImageButton)findViewById(R.id.video_room_ib_emo);
		mChatHolder.mTvIdentity = (TextView)findViewById(R.id.video_room_tv_identity);
		
		mChatHolder.mIbEmo.setOnClickListener(this);
		mChatHolder.mBtSend.setOnClickListener(this);
		
		// 编辑框焦点改变监听器
	
		mChatHolder.mEtChatContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					LogUtils.d(tag, "onFocusChange keyboardHeight = " + keyboardHeight);
					if (keyboardHeight > 0) {
						getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
						mEmoHolder.mRlEmoPanel.setVisibility(View.VISIBLE);
					} else {
						mEmoHolder.mRlEmoPanel.setVisibility(View.GONE);
					}
					showTransChatInfoPanel();
				} else {
					hideTransChatInfoPanel();
				}
			}
		});
		
		// The picker is shown above the label: y is the label's top minus 200 dp minus 10 px, e.g.
		// with a top at 1500 and 200 dp worth 600 px, y is 890.
		mChatHolder.mTvIdentity.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				if (mAnimPopWindow != null) {
					int[] location = new int[2];
					v.getLocationOnScreen(location);
					
					mAnimPopWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] - DensityUtil.dip2px(VideoRoomActivity.this, 200) - 10);
				}
			}
		});
	}


	private void findViewByEmoPanel() {
		
		mEmoHolder = new EmoPanelViewHolder();
		mEmoHolder.mRlEmoPanel = (RelativeLayout)findViewById(R.id.video_room_emo_panel);
		mEmoHolder.mVpEmo = (ViewPager)findViewById(R.id.video_room_emo_contains);
		mEmoHolder.mLLFocus = (LinearLayout)findViewById(R.id.video_room_ll_emo_focus);
		
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
	}

	/**
	 * When buffering starts, playback is restarted if it has stopped; when buffering ends, it
	 * restarts only if a network check passes. Every info event is reported as handled.
	 */
	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		
		if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {// 开始缓冲
			if (!mPlayHolder.mVideoView.isPlaying()) {
				mPlayHolder.mVideoView.start();
			} 
		} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {// 缓冲结束
			
			if (NetWorkUtils.checkNet(this)) {
				mPlayHolder.mVideoView.start();
			}
			
		}
		LogUtils.d(tag, "what = " + what + ", extra = " + extra);
		return true;
	}
	
	/**
	 * Receives the chat-session bean; its user uid is what incoming messages are compared against,
	 * and the send button does nothing until it is set.
	 */
	@Subscriber(tag = EventBusTagConstant.ZBJ_NOTITY_REQ_SUCC)
	private void onReqAddressSucc(ZBJChatSocketBean bean) {		
		this.mZBJBaseInfo = bean; 
	}
	private ZBJChatSocketBean mZBJBaseInfo;
	
	/**
	 * A public message is posted as a plain string; directed messages use a String array on the
	 * same tag (see the send button).
	 */
	private void sendMsg(String message) {
		LogUtils.e("VideoRoomActivity", "sendMsgs======");
		EventBus.getDefault().postSticky(message, EventBusTagConstant.ZBJ_SEND_MSG);  
	}
	
	/**
	 * Transparent background and a title-bar-height top padding move the chat content up while
	 * typing.
	 */
	private void showTransChatInfoPanel() {
		mFlChatErea.setBackgroundResource(R.drawable.tran);
		
		mLLChatRoot.setPadding(0, DensityUtil.dip2px(this, TITILE_BAR_HEIGHT), 0, 0);
		mLLChatRoot.invalidate();
	}
	
	/**
	 * Grey background and a video-height top padding put the chat back below the video area.
	 */
	private void hideTransChatInfoPanel() {
		mFlChatErea.setBackgroundColor(Color.parseColor("#f3f3f3"));
		
		mLLChatRoot.setPadding(0, DensityUtil.dip2px(this, VIDEO_HEIGHT), 0, 0);
		mLLChatRoot.invalidate();
	}
	
	@Override
	protected void onDestroy() {
		// Teardown mirrors onCreate: the chat service is stopped, the chat and screen receivers,
		// the CommonReceiver entry and the EventBus subscription are removed.
		super.onDestroy();
		Intent intent = new Intent(this, ZBJChatService.class);
        stopService(intent);
		unregisterChatReceiver();
		unregisterScreenBroadcast();
		
		CommonReceiver.EventList.remove(this);
		EventBus.getDefault().unregister(this);
		
		// Drops the group messages held by this screen.
		if (group_content != null) {
			group_content.clear();
			group_content = null;
		}
		
		// The network type is captured for the general report, which sends it in place of the
		// sender id.
		String network = NetWorkUtils.GetNetworkType(this);
		
		// Times are in milliseconds, e.g. entry 1,000,000 and leave 1,090,000 give a keep time of
		// 90000.
		mTimeBean.setLeaveTime(System.currentTimeMillis());
		mTimeBean.setKeepTime(mTimeBean.getLeaveTime() - mTimeBean.getEntryTime());
		
		//这里是上传统计信息
		LogUtils.d(tag, "onDestroy");
		// When opened with mark "chatActivity", the friend video report with the sender id is
		// sent; any other mark, or none, sends the general report with the network type.
		if (!TextUtils.isEmpty(marks) && marks.equals("chatActivity")) {
			LogUtils.d(tag, "chatActivity");
			URLs urls = CommonUserStatisticsParams.getFriendVidioLiveParams("" + mTimeBean.getKeepTime(), 
					"", 
					"" + mTimeBean.getEntryTime(), 
					"" + mTimeBean.getLeaveTime(), 
					senders, mCHash);
			CommonUserStatistics.getInstance().statisticsFriendVidioLineTime(this, urls);
		} else {
			LogUtils.d(tag, "not chatActivity");
			URLs urls = CommonUserStatisticsParams.getVidioLiveParams("" + mTimeBean.getKeepTime(), 
					"", 
					"" + mTimeBean.getEntryTime(), 
					"" + mTimeBean.getLeaveTime(), 
					network, mCHash);
			CommonUserStatistics.getInstance().statisticsVidioLineTime(this, urls);
		}
	}
	
	
	/**
	 * Initialised at declaration, so it already exists when onCreate records the entry time.
	 */
	private StatisticsTimeBean mTimeBean = new StatisticsTimeBean();

	/**
	 * Handles one raw chat frame: text before the first "{" is cut off, the JSON is read as
	 * ZBJCommentMsg for the event of its first arg, then parsed again as the event-specific type.
	 * talk, join and leave go to the group list, p2p addressed to this user to the private list,
	 * and broadcast to the notice list. Any exception, including a missing chat-session bean, is
	 * caught and printed, dropping the frame.
	 */
	@Override
	public void sendZBJMsg(String msgs, ZBJChatUserInfo userInfos) {
		if (!TextUtils.isEmpty(msgs)) {
			LogUtils.e("VideoRoomActivity" , msgs);
			try {
				int index = msgs.indexOf("{");
				// A frame is used only if a "{" exists after at least one prefix character, e.g.
				// for "ab{...}" index is 2 and the JSON starts there; a frame starting with "{" is
				// ignored.
				if (index > 0) {
					String new_msgs = msgs.substring(index, msgs.length());
					ZBJCommentMsg commentMsgs = JsonUtil.getJson(ZBJCommentMsg.class, new_msgs);
					if (commentMsgs != null) {
						List<ZBJRecvComment> recvComment = commentMsgs.getArgs();
						String event = recvComment.get(0).getEvent();
						
						if (!TextUtils.isEmpty(event) && event.equals("talk")) {
							ZBJRecvMsgBean zbjRecvMsgBean = JsonUtil.getJson(ZBJRecvMsgBean.class, new_msgs);
							List<ZBJRecvMsg> msgLists = zbjRecvMsgBean.getArgs();
							// The message data comes from the last arg, while the event was taken
							// from the first.
							ZBJRecvContent content = msgLists.get(msgLists.size() - 1).getData();
							String msgContent = content.getMsg();
							
							String tuid = content.getTuid();
							int uid = content.getUid();
							String nickname = content.getNickname();
							String tnickname = content.getTnickname();
							// A non-empty tuid marks a directed message; when it equals this
							// user's uid, the row is labelled as sent "对我", otherwise as from
							// nickname to tnickname.
							if (!TextUtils.isEmpty(tuid)) {
								int intTuid = Integer.parseInt(tuid);
								if (intTuid ==mZBJBaseInfo.getUserinfo().getUid()) {
									ZBJChatModel chatModle = new ZBJChatModel();
									chatModle.setRecvMsgs(zbjRecvMsgBean.getArgs());
									chatModle.setMsg(msgContent);
									chatModle.setNickname(content.getNickname()+"对我");
									chatModle.setTuid(content.getTuid());
									chatModle.setUid(content.getUid()+"");
									chatModle.setMine_tuid("");
									chatModle.setEvent(event);
									chatModle.setMine_uid(mZBJBaseInfo.getUserinfo().getUid()+"");
									String time = DateUtil.getDate();
									chatModle.setTimes(time);
									chatModle.setMineMsgs(false);
									// Echoes of this user's own messages and entries with a
									// negative uid are not shown; sent messages were already added
									// locally by the send button.
									if (content.getUid() != mZBJBaseInfo.getUserinfo().getUid()) {// 如果用户id和我相同，过滤
										
										if (content.getUid() < 0) {
											
										} else {
											group_content.add(chatModle);
											groupChatAdapter.notifyDataSetChanged();
											mPlayHolder.group_lv.setSelection(group_content.size() + 1);
										}
									}
								}else{
									if (uid >= 0) {
										
										ZBJChatModel chatModle = new ZBJChatModel();
										chatModle.setRecvMsgs(zbjRecvMsgBean.getArgs());
										chatModle.setMsg(msgContent);
										chatModle.setNickname(nickname+"对"+tnickname);
										chatModle.setTuid(content.getTuid());
										chatModle.setUid(content.getUid()+"");
										chatModle.setMine_tuid("");
										chatModle.setEvent(event);
										chatModle.setMine_uid(mZBJBaseInfo.getUserinfo().getUid()+"");
										String time = DateUtil.getDate();
										chatModle.setTimes(time);
										chatModle.setMineMsgs(false);
										if (content.getUid() != mZBJBaseInfo.getUserinfo().getUid()) {// 如果用户id和我相同，过滤
											
											if (content.getUid() < 0) {
												
											} else {
												group_content.add(chatModle);
												groupChatAdapter.notifyDataSetChanged();
												mPlayHolder.group_lv.setSelection(group_content.size() + 1);
											}
										}
									}
								}
							} else {
								// A message without a target is shown under the sender's nickname
								// alone.
								ZBJChatModel chatModle = new ZBJChatModel();
								chatModle.setRecvMsgs(zbjRecvMsgBean.getArgs());
								chatModle.setMsg(msgContent);
								chatModle.setNickname(content.getNickname());
								chatModle.setTuid(content.getTuid());
								chatModle.setUid(content.getUid()+"");
								chatModle.setMine_tuid("");
								chatModle.setEvent(event);
								chatModle.setMine_uid(mZBJBaseInfo.getUserinfo().getUid()+"");
								String time = DateUtil.getDate();
								chatModle.setTimes(time);
								chatModle.setMineMsgs(false);
								if (content.getUid() != mZBJBaseInfo.getUserinfo().getUid()) {// 如果用户id和我相同，过滤
									
									if (content.getUid() < 0) {
										
									} else {
										group_content.add(chatModle);
										Log.e("VideoRoomActivity", "groupContent.size===3,"+group_content.size());
										groupChatAdapter.notifyDataSetChanged();
										mPlayHolder.group_lv.setSelection(group_content.size() + 1);
									}
								}
							}
						} else if (!TextUtils.isEmpty(event) && event.equals("leave")) {
							ZBJRecvMsgBean zbjRecvMsgBean = JsonUtil.getJson(ZBJRecvMsgBean.class, new_msgs);
							List<ZBJRecvMsg> msgLists = zbjRecvMsgBean.getArgs();
							ZBJRecvContent content = msgLists.get(msgLists.size() - 1).getData();
							String nickname = content.getNickname();
							ZBJChatModel chatModel = new ZBJChatModel();
							chatModel.setEvent(event);
							chatModel.setNickname(nickname);
							String time = DateUtil.getDate();
							chatModel.setTimes(time);
							chatModel.setMineMsgs(false);
							int uid = content.getUid();
							if (uid < 0) {
								
							} else {
								group_content.add(chatModel);
								Log.e("VideoRoomActivity", "groupContent.size===4,"+group_content.size());
								groupChatAdapter.notifyDataSetChanged();
								mPlayHolder.group_lv.setSelection(group_content.size() + 1);
							}
						} else if (!TextUtils.isEmpty(event) && event.equals("join")) {
							ZBJRecvMsgBean zbjRecvMsgBean = JsonUtil.getJson(ZBJRecvMsgBean.class, new_msgs);
							List<ZBJRecvMsg> msgLists = zbjRecvMsgBean.getArgs();
							ZBJRecvContent content = msgLists.get(msgLists.size() - 1).getData();
							String nickname = content.getNickname();
							ZBJChatModel chatModel = new ZBJChatModel();
							chatModel.setEvent(event);
							chatModel.setNickname(nickname);
							String time = DateUtil.getDate();
							chatModel.setTimes(time);
							chatModel.setMineMsgs(false);
							int uid = content.getUid();
							if (uid < 0) {
								
							} else {
								group_content.add(chatModel);
								Log.e("VideoRoomActivity", "groupContent.size===4,"+group_content.size());
								groupChatAdapter.notifyDataSetChanged();
								mPlayHolder.group_lv.setSelection(group_content.size() + 1);
							}
						} else if (!TextUtils.isEmpty(event) && event.equals("play")) {
							
							ZBJRecvMsgBean zbjRecvMsgBean = JsonUtil.getJson(ZBJRecvMsgBean.class, new_msgs);
							ZBJRecvContent content = zbjRecvMsgBean.getArgs().get(0).getData();
							String hash = content.getV_hash();
							
						} else if (!TextUtils.isEmpty(event) && event.equals("delmac")) {
							
							ZBJRecvMsgBean zbjRecvMsgBean = JsonUtil.getJson(ZBJRecvMsgBean.class, new_msgs);
							ZBJRecvContent content = zbjRecvMsgBean.getArgs().get(0).getData();
							String nickname = content.getNickname();
							int uid = content.getUid();	
							
						} else if (!TextUtils.isEmpty(event) && event.equals("p2p")) {
							
							ZBJRecvMsgBean zbjRecvMsgBean = JsonUtil.getJson(ZBJRecvMsgBean.class, new_msgs);
							List<ZBJRecvMsg> msgLists = zbjRecvMsgBean.getArgs();
							ZBJRecvContent chatBean = msgLists.get(msgLists.size() - 1).getData();
							int uid = mZBJBaseInfo.getUserinfo().getUid();
							String tuid = chatBean.getTuid();
							if (!TextUtils.isEmpty(tuid)) {
								int int_tuid = Integer.parseInt(tuid);
								if (uid == int_tuid) {
									
									ZBJPrivateBean bean = new ZBJPrivateBean();
									bean.setMsg(chatBean.getMsg());
									bean.setNickname(chatBean.getNickname());
									bean.setRid(chatBean.getRid());
									bean.setTid(chatBean.getTuid());
									bean.setTnickname(chatBean.getTnickname());
									bean.setUid(chatBean.getUid()+"");
									bean.setMuid(mZBJBaseInfo.getUserinfo().getUid()+"");
									String time = DateUtil.getDate();
									bean.setTimes(time);
									pri_content.add(bean);
									priChatAdapter.notifyDataSetChanged();
									mPlayHolder.pri_lv.setSelection(pri_content.size() + 1);
								}
							}
						} else if (!TextUtils.isEmpty(event) && event.equals("broadcast")) {
							ZBJNoiteMsg noitceMsgs = JsonUtil.getJson(ZBJNoiteMsg.class, new_msgs);
							List<ZBJNoiteList> lists = noitceMsgs.getArgs();
							ZBJNoiteData datas = lists.get(0).getData();
							LogUtils.d(tag, "broad.size====="+(broad == null ? 0 : broad.size()));
							
							noite_content.add(mData == null || mData.getInfo() == null || TextUtils.isEmpty(mData.getInfo().getC_notice()) ? 0 : 1, datas);
							noticeAdapter.notifyDataSetChanged();
						}
					}
				} 
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
			// The favorite button uses the same guard and isfav rule as the menu entry.
			case R.id.zbj_sc:
				if(mData == null || isEnshrineing ) {
				} else {
					isEnshrineing = true;
					updatemEnshrine(mData.getIsfav() == 0);
				}
				break;
			case R.id.zbj_share:
				if (mData != null && mData.getShareurl() != null) {
					if (mData.getInfo()!= null) {
						RoomInfo info = mData.getInfo();
						if (info!=null) {
							VideoShareActivity.startAction(this, info.getC_chatroom_name(), mCHash,""+mData.getNum(), ""+(new Random().nextInt(20)), mImage, mData.getShareurl());
						}
					}
				}
				break;
			// Each tab click sets exactly one of the three mode flags and shows only its list;
			// look_gggb opens the notice tab too.
			case R.id.ll_group_chat:
				isGroupChat = true;
				isNotice = false;
				isPrivChat = false;
				setVisiblity(true,false,false);
				break;
			case R.id.ll_pri_chat:
				isGroupChat = false;
				isNotice = false;
				isPrivChat = true;
				setVisiblity(false,true,false);
				break;
			case R.id.ll_noite:
				isGroupChat = false;
				isNotice = true;
				isPrivChat = false;
				setVisiblity(false,false,true);
				break;
			case R.id.look_gggb:
				isGroupChat = false;
				isNotice = true;
				isPrivChat = false;
				setVisiblity(false,false,true);
				break;

			// With no known keyboard height, the button just focuses the input and opens the
			// keyboard. Otherwise the window stops resizing and the button swaps between the emoji
			// panel and the keyboard: a visible panel brings the keyboard back, a hidden panel is
			// shown and the keyboard hidden.
			case R.id.video_room_ib_emo:
				if (keyboardHeight == 0) {
					if (!mChatHolder.mEtChatContent.hasFocus()) {
						mChatHolder.mEtChatContent.requestFocus();
					}
					inputManager.toggleSoftInputFromWindow(mChatHolder.mEtChatContent.getWindowToken(), InputMethodManager.SHOW_IMPLICIT, 0);
					showTransChatInfoPanel();
					break;
				} else {
					getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
					if (mEmoHolder.mRlEmoPanel.getVisibility() == View.VISIBLE) {
						if (!mChatHolder.mEtChatContent.hasFocus()) {
							mChatHolder.mEtChatContent.requestFocus();
						}
						inputManager.toggleSoftInputFromWindow(mChatHolder.mEtChatContent.getWindowToken(), InputMethodManager.SHOW_IMPLICIT, 0);
					} else if (mEmoHolder.mRlEmoPanel.getVisibility() == View.GONE) {
						mEmoHolder.mRlEmoPanel.setVisibility(View.VISIBLE);
						inputManager.hideSoftInputFromWindow(mChatHolder.mEtChatContent.getWindowToken(), 0);
					}
					
					showTransChatInfoPanel();
					break;
				}
			// Sending needs the chat-session bean, a target label and non-empty text; otherwise
			// nothing happens. The message is first added locally as this user's own row, the
			// group tab is shown, and then it is posted: a plain string for "所有人", or content,
			// tuid and label for a directed message.
			case R.id.viedeo_room_bt_send:
				if (mZBJBaseInfo != null) {
					
					LogUtils.e("VideoRoomActivity", "onClick------");
					String content = mChatHolder.mEtChatContent.getText().toString();
					
					String tnickname = mChatHolder.mTvIdentity.getText().toString();
					ZBJChatModel model;
					if (!TextUtils.isEmpty(tnickname)) { 
						if (tnickname.equals("所有人")) {
							if (!TextUtils.isEmpty(content)) {
								isGroupChat = true;
								isPrivChat = false;
								isNotice = false;
								setVisiblity(true,false,false);
								model = new ZBJChatModel();
								model.setMsg(content);
								model.setNickname("我");
								model.setMine_tuid("");
								model.setMine_uid(mZBJBaseInfo.getUserinfo().getUid()+"");
								model.setTuid("");
								model.setUid("");
								model.setEvent("talk");
								model.setMineMsgs(true);
								String time = DateUtil.getDate();
								model.setTimes(time);
								group_content.add(model);
								Log.e("VideoRoomActivity", "groupContent.size===1,"+group_content.size());
								groupChatAdapter.notifyDataSetChanged();
								mPlayHolder.group_lv.setSelection(group_content.size() + 1);//当定位到第n条时，显示第n+1条到最后的信息内容，若数据源只有n条，则得不到结果，屏幕空白
								sendMsg(content);
								mChatHolder.mEtChatContent.setText("");
							}
						} else if (!TextUtils.isEmpty(content)) {
							isGroupChat = true;
							isPrivChat = false;
							isNotice = false;
							setVisiblity(true,false,false);
							model = new ZBJChatModel();
							model.setMsg(content);
							model.setNickname("我对"+tnickname);
							model.setMine_tuid("");
							model.setMine_uid(mZBJBaseInfo.getUserinfo().getUid()+"");
							model.setTuid("");
							model.setUid("");
							model.setEvent("talk");
							model.setMineMsgs(true);
							String time = DateUtil.getDate();
							model.setTimes(time);
							group_content.add(model);
							Log.e("VideoRoomActivity", "groupContent.size===1,"+group_content.size());
							groupChatAdapter.notifyDataSetChanged();
							mPlayHolder.group_lv.setSelection(group_content.size() + 1);//当定位到第n条时，显示第n+1条到最后的信息内容，若数据源只有n条，则得不到结果，屏幕空白
							EventBus.getDefault().postSticky(new String[] {content, tuid, tnickname}, EventBusTagConstant.ZBJ_SEND_MSG);
							mChatHolder.mEtChatContent.setText("");
						} 
						
					}
					
					
				}
				
				break;

			default:
				break;
		}
		
	}
	/**
	 * The first true flag wins; if all three are false nothing changes.
	 */
	private void setVisiblity(boolean tv_group,boolean tv_pri,boolean tv_noite){
		if (tv_group) {
			mPlayHolder.tv_group.setTextColor(getResources().getColor(R.color.zbj_blue));
			mPlayHolder.tv_pri.setTextColor(getResources().getColor(R.color.zbj_gray));
			mPlayHolder.tv_noite.setTextColor(getResources().getColor(R.color.zbj_gray));
			
			mPlayHolder.pri_view.setVisibility(View.GONE);
			mPlayHolder.noite_view.setVisibility(View.GONE);
			mPlayHolder.group_view.setVisibility(View.VISIBLE);
			
			mPlayHolder.group_lv.setVisibility(View.VISIBLE);
			mPlayHolder.pri_lv.setVisibility(View.GONE);
			mPlayHolder.noite_lv.setVisibility(View.GONE);
		}else if (tv_pri) {
			mPlayHolder.tv_group.setTextColor(getResources().getColor(R.color.zbj_gray));
			mPlayHolder.tv_pri.setTextColor(getResources().getColor(R.color.zbj_blue));
			mPlayHolder.tv_noite.setTextColor(getResources().getColor(R.color.zbj_gray));
			
			mPlayHolder.pri_view.setVisibility(View.VISIBLE);
			mPlayHolder.noite_view.setVisibility(View.GONE);
			mPlayHolder.group_view.setVisibility(View.GONE);
			
			mPlayHolder.group_lv.setVisibility(View.GONE);
			mPlayHolder.pri_lv.setVisibility(View.VISIBLE);
			mPlayHolder.noite_lv.setVisibility(View.GONE);
		}else if (tv_noite) {
			mPlayHolder.tv_group.setTextColor(getResources().getColor(R.color.zbj_gray));
			mPlayHolder.tv_pri.setTextColor(getResources().getColor(R.color.zbj_gray));
			mPlayHolder.tv_noite.setTextColor(getResources().getColor(R.color.zbj_blue));
			
			mPlayHolder.pri_view.setVisibility(View.GONE);
			mPlayHolder.noite_view.setVisibility(View.VISIBLE);
			mPlayHolder.group_view.setVisibility(View.GONE);
			
			mPlayHolder.group_lv.setVisibility(View.GONE);
			mPlayHolder.pri_lv.setVisibility(View.GONE);
			mPlayHolder.noite_lv.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onRequestStart(int requestId) {
		// The loading view is shown only for the room-info request.
		if (requestId == REQ_M3U8_ADDRESS) {
			mLoadingView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onRequestSuccess(int requestId, RequestResult<?> result) {

		if (requestId == REQ_M3U8_ADDRESS) {
			
			mLoadingView.setVisibility(View.GONE);
			
			// The cast relies on M3U8AddressParser having produced a VideoRoomResult for this
			// request id.
			RequestResult<VideoRoomResult> roomResult = (RequestResult<VideoRoomResult>) result;
			LogUtils.d(tag, "json = " + result.getMsg());
			if (roomResult.isOK()) {
				
				VideoRoomResult entity = roomResult.getData();
				mData = entity;
				// The stream starts only when the anchor entry and its source address are present.
				if (entity.getMac() != null && entity.getMac().getSrc() != null) {
					play(entity.getMac().getSrc());
				}
				
				VideoRoomResult.Anchor anchor = entity.getMac();
				Administrator ani = new Administrator();
				if (anchor != null) {
					ani.setUid(anchor.getUid());
					ani.setNickname(anchor.getNickname());
				}
				
				// Admins are appended after the "所有人" entry and the anchor goes last, so the
				// picker lists them in that order.
				mAnimList.addAll(entity.getAdmin());
				if (anchor != null) {
					mAnimList.add(ani);
				}
				
				//公告
				broad = new ArrayList<Broadcast>();
				broad = entity.getBorad();
				// The room notice becomes the first notice row, followed by the server broadcasts
				// in their given order; broadcast frames later insert after this row.
				String c_notice = entity.getInfo().getC_notice();
				ZBJNoiteData datas = new ZBJNoiteData();
				if (!TextUtils.isEmpty(c_notice)) {
					datas.setContent(c_notice);
					noite_content.add(datas);
				} 
				if (broad != null && broad.size()>0) {
					for (int i = 0; i < broad.size(); i++) {
						ZBJNoiteData data = new ZBJNoiteData();
						Broadcast broadcast2 = broad.get(i);
						data.setContent(broadcast2.getMsgbody());
						LogUtils.d(tag, "broadcast===="+broadcast2.getMsgbody());
						noite_content.add(data);
					}
				} 
				noticeAdapter.notifyDataSetChanged();
				
				// The picker and title bar are built only now, once mAnimList and mData are
				// filled.
				initPopwindow();
				initTitileBar();
				
			}
			
		} else if (requestId == REQ_ADD_ENSHRINE) {
			// The flag is cleared whatever the outcome; isfav and the icon change only on success.
			isEnshrineing = false;
			if (result.isOK() && mData != null) {
				mData.setIsfav(1);
				sc.setImageResource(R.drawable.sc_success);
				CustomToast.showToast("收藏成功");
			}
			initTitileBar();
		} else if (requestId == REQ_CANCLE_ENSHRINE) {
			isEnshrineing = false;
			if (result.isOK() && mData != null) {
				mData.setIsfav(0);
				sc.setImageResource(R.drawable.zbj_sc);
				CustomToast.showToast("取消收藏成功");
			}
			
			initTitileBar();
		}
		
		// Any failed request, including the room-info one, shows the server's message.
		if (!result.isOK()) {
			CustomToast.showToast(result.getMsg());
		}
	}

	/**
	 * Shows the room name and an online count such as "在线(35)" for a num of 35. Removing index 1
	 * and appending the new label keeps the menu at exactly two items with share first, and the
	 * icon follows isfav.
	 */
	private void initTitileBar() {
		//将从服务器获取的数据展示到界面
		if (mData != null) {
			RoomInfo info = mData.getInfo();
			if (info!= null) {
				mTvRoomName.setText(info.getC_chatroom_name());
			}
			mTvRoomOnlineCount.setText("在线(" + mData.getNum() + ")");
			
			if (mData.getIsfav() == 0) {
				mPopWindowList.remove(1);
				mPopWindowList.add("收藏");
				sc.setImageResource(R.drawable.zbj_sc);
			} else {
				mPopWindowList.remove(1);
				mPopWindowList.add("取消收藏");
				sc.setImageResource(R.drawable.sc_success);
			}
			// The list is handed to the popup again so it shows the new label.
			mPopWindow.setDataSource(mPopWindowList);
		}
	}

	@Override
	public void onRequestError(int requestId, AppException ex) {
		LogUtils.d(tag, "requestId = " + requestId);
		// Any request other than room info is a favorite request, so its pending flag is cleared.
		if (requestId == REQ_M3U8_ADDRESS) {
			mLoadingView.setVisibility(View.GONE);
		} else {
			isEnshrineing = false;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// On ACTION_DOWN the input loses focus, the emoji panel and keyboard are closed and the
		// video-height layout is restored; returning false lets the list still scroll and handle
		// clicks.
		NBSEventTrace.onTouchEvent(v, event);
		// 按下了的时候想要进行的操作
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			
			mChatHolder.mEtChatContent.clearFocus();
            if (mEmoHolder.mRlEmoPanel.getVisibility() == View.VISIBLE) {
            	mEmoHolder.mRlEmoPanel.setVisibility(View.GONE);
            }
            inputManager.hideSoftInputFromWindow(mChatHolder.mEtChatContent.getWindowToken(), 0);
			hideTransChatInfoPanel();
		}
		return false;
	}

	class ChatPanelViewHolder {
		EditText mEtChatContent;
		Button mBtSend;
		ImageButton mIbEmo;
		/**
		 * 聊天身份
		 */
		TextView mTvIdentity;
	}
	
	class EmoPanelViewHolder {
		RelativeLayout mRlEmoPanel;
		ViewPager mVpEmo;
		LinearLayout mLLFocus;
	}
	
	class PlayViewHolder {
		VideoView mVideoView;
		ListView group_lv,pri_lv,noite_lv;
		TextView mTvLoadRate;
		TextView mTvDownloadRate;
		ProgressBar mPbLoading;
		LinearLayout ll_group_chat,ll_pri_chat,ll_noitce;
		TextView tv_group,tv_pri,tv_noite;
		ImageView group_view,pri_view,noite_view;
	}
	
	/**
	 * Registered on the activity itself, unlike the chat receiver, and matched by
	 * unregisterScreenBroadcast.
	 */
	private void registerScreenBroadcast() {
		if (isVideoInitialize) {
			LogUtils.d(tag, "registerScreenBroadcast");
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_SCREEN_ON);
			filter.addAction(Intent.ACTION_SCREEN_OFF);
			filter.addAction(Intent.ACTION_USER_PRESENT);
			Intent intent = registerReceiver(mScreenReceiver, filter);
			LogUtils.d(tag, "intent " + intent);
		}
	}

	private void unregisterScreenBroadcast() {
		if (isVideoInitialize) {
			LogUtils.d(tag, "unregisterScreenBroadcast");
			unregisterReceiver(mScreenReceiver);
		}
	}
	
	/**
	 * 通过监听屏幕的亮灭，来控制视频的播放和停止
	 */
	class ScreenBroadcastReceiver extends BroadcastReceiver {

		/**
		 * Turning the screen off pauses the video and unlocking resumes it; screen-on alone does
		 * nothing, so playback waits for the unlock.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_SCREEN_ON.equals(action)) {
				// 开屏
			} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				// 锁屏
				stopPlay();
			} else if (Intent.ACTION_USER_PRESENT.equals(action)) {
				// 解锁
				startPlay();
			}
		}
	}
	
	/**
	 * Target picker that lists mAnimList and, on a pick, writes the chosen nickname into the
	 * identity label and its uid into tuid.
	 */
	class AnimPopWindow extends PopupWindow {
		private View mViewRoot;
		private ListView mListView;
		private int mHeight;
		private int mweight;
		private AnimAdapter adapter;

		public AnimPopWindow() {
			super(VideoRoomActivity.this);
			init();
		}
		
		private void init() {
			mViewRoot = View.inflate(VideoRoomActivity.this, R.layout.pop_video_room_anim, null);
			mListView = (ListView)mViewRoot.findViewById(R.id.pop_video_room_lv_admin);
			setContentView(mViewRoot);
			setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
			setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			setFocusable(true);
			// A background drawable is set together with outside touch, so touches outside close
			// the popup.
			setBackgroundDrawable(new BitmapDrawable());
			setOutsideTouchable(true);
			
			adapter = new AnimAdapter(VideoRoomActivity.this, R.layout.pop_video_room_anim_item, mAnimList);
			mListView.setAdapter(adapter);
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					
					Administrator anim = mAnimList.get(position);
					mChatHolder.mTvIdentity.setText(anim.getNickname());
					tuid = anim.getUid() + "";
					dismiss();
				}
			});
		}
		
		public Adapter getAdapter() {
			return adapter;
		}
	}
	
	/**
	 * Inflates a fresh row for each position and shows only the target's nickname.
	 */
	class AnimAdapter extends ArrayAdapter<Administrator> {
		private int itemRes;
		
		public AnimAdapter(Context context, int resource, List<Administrator> objects) {
			super(context, resource, objects);
			itemRes = resource;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = View.inflate(VideoRoomActivity.this, itemRes, null);
			TextView tv = (TextView)view.findViewById(R.id.pop_viedeo_room_tv_name);
			tv.setText(getItem(position).getNickname());
			
			return view;
		}
		
	}

	/**
	 * After reconnecting, the user is warned on 3G or 2G, and the stream is reloaded from the
	 * stored source when room data has one; a disconnect changes nothing.
	 */
	@Override
	public void onNetChange(boolean isNetConnected) {
		if (isNetConnected) {
			LogUtils.d(tag, "onNetChange isNetConnected = " + isNetConnected);
			if(NetChangeUtil.getNetWorkType(this) == NetChangeUtil.NETWORK_3G){
				CustomToast.showToast("已切换到3G（或者4G）网络");
			} else if(NetChangeUtil.getNetWorkType(this) == NetChangeUtil.NETWORK_2G){
				CustomToast.showToast("已切换到2G网络，视频播放缓慢");
			}
			
			if (mData != null && mData.getMac() != null && mData.getMac().getSrc() != null) {
				play(mData.getMac().getSrc());
			}
		}
	}

}
