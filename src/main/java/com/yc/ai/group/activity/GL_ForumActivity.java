/*
 * Settings screen for one discussion group, identified by the "qid" intent extra. Each resume
 * reads the extras and checks the network. When online it fetches the member list, rewrites the
 * local contacts rows for the group, then queues the current user's row to myHandler (which runs
 * initView) and the member list to handler (which runs initRes). When offline only the stored row
 * is queued to myHandler. initView asks the server for the group's details and sets the three
 * toggles while applyingServerState is true, so their listeners do not send the values back.
 * Muting, the toggles, renaming, editing the intro, clearing history, leaving and changing the
 * avatar are driven from onClick and the listeners; the requests they send write local tables only
 * when the reply code is "100".
 */
package com.yc.ai.group.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.app.EventBusTagConstant;
import com.yc.ai.common.sortlistview.CharacterParser;
import com.yc.ai.common.sortlistview.PinyinComparator;
import com.yc.ai.common.sortlistview.SortModel;
import com.yc.ai.common.widget.CircleImageView;
import com.yc.ai.common.utils.ImagePathUtils;
import com.yc.ai.group.adapter.GL_ForumAdapter;
import com.yc.ai.group.adapter.GroupManagerAdapter;
import com.yc.ai.group.db.manager.ContactsMessageTab;
import com.yc.ai.group.db.manager.ContactsTabManager;
import com.yc.ai.group.db.manager.GroupRoomManager;
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.group.jsonres.EnjoyFriends;
import com.yc.ai.group.jsonres.GetUrlRes;
import com.yc.ai.group.jsonres.GroupNumber;
import com.yc.ai.group.jsonres.GroupNumbersMsg;
import com.yc.ai.group.jsonres.ResBaseJson;
import com.yc.ai.group.jsonres.TLZListResult;
import com.yc.ai.group.jsonres.TLZMsgs;
import com.yc.ai.group.jsonres.UpadateTLZ;
import com.yc.ai.group.jsonres.qz_mumber_list.Results;
import com.yc.ai.group.model.ContactsModel;
import com.yc.ai.group.model.Group_Room_Model;
import com.yc.ai.group.popup.SelectPicPopupWindow;
import com.yc.ai.group.sp.SharedPreferenceEdit;
import com.yc.ai.group.utils.BadgeView;
import com.yc.ai.group.utils.CustomToast;
import com.yc.ai.group.utils.FileUtils;
import com.yc.ai.group.utils.FuncsSet;
import com.yc.ai.group.utils.GetNetState;
import com.yc.ai.group.utils.ImageTools;
import com.yc.ai.group.utils.MobileType;
import com.yc.ai.group.utils.NumbersPinyinComparator;
import com.yc.ai.mine.db.manager.TalkOffLineMsgManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.simple.eventbus.EventBus;

/**
 * 
 * 讨论组的群组
 * 
 */
@SuppressLint("InflateParams")
public class GL_ForumActivity extends QZ_BaseActivity implements OnClickListener, OnCheckedChangeListener, OnItemClickListener, OnLongClickListener {
	protected static final String tag = "GL_ForumActivity";
	private static String TAG = GL_ForumActivity.class.getSimpleName();
	private DisplayImageOptions options;
	private CircleImageView iv_photo;
	private RelativeLayout rl_xhck, rl_peopleNum, rl_intro, rl_name, rl_set_comm_use_group, rl_clear_msg, rl_newTip;
	private FrameLayout fl_jy;
	private View pb_wait_select_result;
	/**
	 * Request codes passed to startActivityForResult. onActivityResult routes on them, so they
	 * must stay distinct from CAMERA_DATA, PHOTO_DATA and the literal 101 used for the camera
	 * step.
	 */
	public static int JUMP_INTRO = 788;// 返回简介
	public static int JUMP_NAME = 999;// 返回变更名字
	public static int JUMP_FRIENDSLIST = 10005;// 返回好友列表

	private TextView tv_confrim;
	private TextView name, tv_name, tv_content, tv_adminNum, tv_jy, tv_cancle_jy, tvTitle;
	private ImageButton ib_return;
	/**
	 * getDatas sets qids from the extras on every resume and copies it into qid only when it is
	 * nonzero. Most requests use qid, but initRes, onCheckedChanged and updateIconToService's room
	 * update use qids.
	 */
	private int qid, qids;
	private List<Results> results = new ArrayList<Results>();
	private Intent intent;
	/**
	 * Starts as the "isShown" extra; onCheckedChanged then overwrites it with 2 when the
	 * common-group toggle is checked and 1 when it is not.
	 */
	private int isShown = 0;
	private UILApplication mApp;
	ImageView addImageView;
	private ArrayList<String> friends_name = new ArrayList<String>();
	private ArrayList<String> friends_img = new ArrayList<String>();
	private List<GroupNumbersMsg> numberMsgs;
	private List<GroupNumbersMsg> numbersMsgss;
	private Activity activity;
	private ProgressBar pb_wait_result;

	/**
	 * Runs on the main looper and receives the member list posted by loadNumberByGroup. It keeps
	 * the list in numbersMsgss so onResume can redraw at once from the last load before a new
	 * reply arrives.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			numbersMsgss = (List<GroupNumbersMsg>) msg.obj;
			initRes(numbersMsgss);
		}
	};

	/**
	 * Group details from the circleList reply. The name and intro click handlers prefer its title
	 * and content over the intent extras when it is set.
	 */
	private TLZListResult msgResults;
	private ToggleButton tb_xhck;
	private ToggleButton tb_set_comm_group, tb_newMsgTip;
	private GroupManagerAdapter adapter;
	boolean removeState = false;
	/* 修改头像的请求码 */
	private static final int CAMERA_DATA = 1001;
	/**
	 * Request code for the gallery pick-and-crop result. That result is read from sdCardFile
	 * rather than from the returned intent.
	 */
	private static final int PHOTO_DATA = 1002;
	/**
	 * Camera output file set by doTakePhoto. It is read when request 101 returns, to start the
	 * crop.
	 */
	private File file;
	/**
	 * Edge length in pixels of the square crop requested from the gallery.
	 */
	private int crop = 300;
	private String pinyins;
	private boolean flag = true;
	/**
	 * Set only while initView's reply callback calls setChecked on the toggles. All three
	 * checked-change listeners return early while it is true, so showing the server's state is not
	 * sent back as a user change.
	 */
	private boolean applyingServerState = false;
	String image, namees;

	int receiverMark, seeInfo, allGad;
	String names, content;
	private CharacterParser characterParser;
	private List<SortModel> SourceDateList;
	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	@SuppressWarnings("rawtypes")
	private PinyinComparator pinyinComparator;
	/**
	 * Keeps the last letter computed by filledData; a null name returns whatever the previous call
	 * left here.
	 */
	private String sortString;
	private GL_ForumAdapter sAdapter;
	private GridView gridView;
	private BadgeView badgeView;
	/**
	 * Target file that the gallery's crop writes to. It is decoded when PHOTO_DATA returns.
	 */
	private File sdCardFile;
	private HttpUtils utils;
	private SelectPicPopupWindow picWindows;
	private ContactsModel contactsModel;

	/**
	 * Builds the image options at construction, so they are ready before initRes draws any avatar.
	 */
	public GL_ForumActivity() {
		initOptions();
	}

	/**
	 * Shows default_icon for empty or failed URIs and caches in memory and on disk. RGB_565 uses 2
	 * bytes per pixel instead of 4, and each image fades in over 300 ms.
	 */
	private void initOptions() {
		this.options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default_icon).showImageOnFail(R.drawable.default_icon).resetViewBeforeLoading(true).cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
	}

	/**
	 * Sets up only the window and the back button here. The other views are bound in initView once
	 * the user's role is known from the local table.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.qz_gl);
		// Starts empty so initView's size check works even when the offline path never fills the
		// list.
		numberMsgs = new ArrayList<GroupNumbersMsg>();
		msgResults = new TLZListResult();
		mApp = (UILApplication) getApplicationContext();
		ib_return = (ImageButton) findViewById(R.id.ib_returnback);
		ib_return.setOnClickListener(this);
		ConnectivityManager mConnectivity = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		TelephonyManager mTelephony = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		NetworkInfo info = mConnectivity.getActiveNetworkInfo();
	}

	/**
	 * Reloads on every resume, so edits made in child screens (such as adding members) show up on
	 * return. The cached list is redrawn first, so the avatars are not blank while the request is
	 * in flight.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		getDatas();
		if (numbersMsgss != null) {
			initRes(numbersMsgss);
			Log.e("11111111", "========================");
		}
	}

	private ImageView iv;

	/**
	 * Draws the avatar strip. The owner (type 3) goes in grid_item_iv1, five slots iv2–iv6 are
	 * filled with managers first and then normal members, each group sorted by pinyin, and a plus
	 * icon marks the first free slot or grid_item_add. The plus opens the member picker only when
	 * the current user's stored type is not "1".
	 */
	@SuppressWarnings("unchecked")
	private void initRes(List<GroupNumbersMsg> numbersMsgs) {
		Log.e(TAG, "initRes======");

		// The current user's stored row for qids. Its contacts type decides at the end whether the
		// plus gets a click handler, so saveToDB must have written it before this runs.
		ContactsModel ownModel = ContactsTabManager.getInstance(this).getUserMsg(qids, UILApplication.getInstance().getUid());
		activity = this;
		CircleImageView grid_item_iv1 = (CircleImageView) findViewById(R.id.grid_item_iv1);
		CircleImageView grid_item_iv2 = (CircleImageView) findViewById(R.id.grid_item_iv2);
		CircleImageView grid_item_iv3 = (CircleImageView) findViewById(R.id.grid_item_iv3);
		CircleImageView grid_item_iv4 = (CircleImageView) findViewById(R.id.grid_item_iv4);
		CircleImageView grid_item_iv5 = (CircleImageView) findViewById(R.id.grid_item_iv5);
		CircleImageView grid_item_iv6 = (CircleImageView) findViewById(R.id.grid_item_iv6);
		CircleImageView grid_item_add = (CircleImageView) findViewById(R.id.grid_item_add);
		GroupNumbersMsg msg;
		List<GroupNumbersMsg> normalNumbers = new ArrayList<GroupNumbersMsg>();
		List<GroupNumbersMsg> managerNumbers = new ArrayList<GroupNumbersMsg>();
		int i;
		// Gives each member a sort letter from filledData and splits by type: 2 is a manager, 1 is
		// a normal member, and 3 is drawn at once into the owner slot. Any other type is not
		// shown.
		for (i = 0; i < numbersMsgs.size(); i++) {
			msg = numbersMsgs.get(i);
			int type = msg.getType();
			String imageUrl = msg.getImage();
			String username = msg.getUsername();
			String sb = filledData(username);
			msg.setSortLetters(sb);
			if (type == 2)// 管理员数据
			{
				managerNumbers.add(msg);
			} else if (type == 1)// 普通用户数据
			{
				normalNumbers.add(msg);
				Log.e(TAG, "msg===normalNumbers===" + msg);
			} else if (type == 3)// 群主
			{
				Log.e(TAG, "imageUrl===" + 3 + "======" + imageUrl);
				ImageLoader.getInstance().displayImage(ImagePathUtils.formatImageUrlPath(imageUrl), grid_item_iv1, options);
			}
		}
		// 根据a-z进行排序源数据
		NumbersPinyinComparator pinyinComparator = new NumbersPinyinComparator();
		// NumbersPinyinComparator orders each list by the letters set above, so the slots are
		// filled in alphabetical order within each role.
		Collections.sort(normalNumbers, pinyinComparator);
		Collections.sort(managerNumbers, pinyinComparator);

		// Five member slots in display order; grid_item_iv1 stays reserved for the owner.
		List<ImageView> imgList = new ArrayList<ImageView>();
		imgList.add(grid_item_iv2);
		imgList.add(grid_item_iv3);
		imgList.add(grid_item_iv4);
		imgList.add(grid_item_iv5);
		imgList.add(grid_item_iv6);
		addImageView = grid_item_add;
		// 重新加载时先都显示出来，下面再按人数隐藏
		for (i = 0; i < imgList.size(); i++) {
			imgList.get(i).setVisibility(View.VISIBLE);
		}
		grid_item_add.setVisibility(View.VISIBLE);
		// Five or more managers take all five slots (the first five after sorting), no normal
		// member is shown, and the plus sits in grid_item_add.
		if (managerNumbers.size() >= 5)// 够5个管理员了，显示个数
		{
			Log.e(TAG, "managerNumbers=========");
			for (i = 0; i < imgList.size(); i++) {
				msg = managerNumbers.get(i);
				ImageView iv = imgList.get(i);
				String imageUrl = msg.getImage();
				ImageLoader.getInstance().displayImage(ImagePathUtils.formatImageUrlPath(imageUrl), iv, options);
			}
			grid_item_add.setBackgroundResource(R.drawable.add_icon);
			addImageView = grid_item_add;
		} else// 管理员不够5个的情况
		{
			Log.e(TAG, "numbers=====+<6");
			// Managers take slots from index 0; normal members continue from pos until the five
			// slots or the normal list run out. Example: 2 managers and 4 normal members give
			// iv2–iv3 managers, iv4–iv6 the first three normal members, and numberTotal 5.
			for (i = 0; i < managerNumbers.size(); i++) {
				msg = managerNumbers.get(i);
				ImageView iv = imgList.get(i);
				String imageUrl = msg.getImage();
				ImageLoader.getInstance().displayImage(ImagePathUtils.formatImageUrlPath(imageUrl), iv, options);
			}

			int numberTotal = 0;
			numberTotal += managerNumbers.size();
			int pos = managerNumbers.size();
			Log.e(TAG, "managerNumbers.size()===" + managerNumbers.size() + "normalNumbers.size()===" + normalNumbers.size());
			for (int start = 0; pos < imgList.size() && start < normalNumbers.size(); pos++, start++) {
				Log.e(TAG, "普通用户=====+<6");
				msg = normalNumbers.get(start);
				ImageView iv = imgList.get(pos);
				String imageUrl = msg.getImage();
				ImageLoader.getInstance().displayImage(ImagePathUtils.formatImageUrlPath(imageUrl), iv, options);
				numberTotal++;
			}

			// numberTotal is also the index of the first empty slot, which becomes the plus.
			// Example: 3 members put the plus in iv5 (index 3), and the numberTotal==3 branch
			// hides iv6 and grid_item_add. With 0 members the plus is iv2 and everything after it
			// is hidden.
			if (numberTotal < 5)// 管理员加内部用户不够5个，需要显示加号
			{
				Log.e(TAG, "numbersTotal");
				Log.e(TAG, "if   numberTotal.size=====" + numberTotal);
				addImageView = imgList.get(numberTotal);
				imgList.get(numberTotal).setImageResource(R.drawable.add_icon);
				if (numberTotal == 0) {
					grid_item_iv3.setVisibility(View.INVISIBLE);
					grid_item_iv4.setVisibility(View.INVISIBLE);
					grid_item_iv5.setVisibility(View.INVISIBLE);
					grid_item_iv6.setVisibility(View.INVISIBLE);
					grid_item_add.setVisibility(View.INVISIBLE);
				} else if (numberTotal == 1) {
					grid_item_iv4.setVisibility(View.INVISIBLE);
					grid_item_iv5.setVisibility(View.INVISIBLE);
					grid_item_iv6.setVisibility(View.INVISIBLE);
					grid_item_add.setVisibility(View.INVISIBLE);
				} else if (numberTotal == 2) {
					grid_item_iv5.setVisibility(View.INVISIBLE);
					grid_item_iv6.setVisibility(View.INVISIBLE);
					grid_item_add.setVisibility(View.INVISIBLE);
				} else if (numberTotal == 3) {
					grid_item_iv6.setVisibility(View.INVISIBLE);
					grid_item_add.setVisibility(View.INVISIBLE);
				} else if (numberTotal == 4) {
					grid_item_add.setVisibility(View.INVISIBLE);
				}
			} else// 管理员加内部用户达到5个，不需要显示加号
			{
				Log.e(TAG, "else   numberTotal.size=====" + numberTotal);
				grid_item_add.setImageResource(R.drawable.add_icon);
				addImageView = grid_item_add;
			}
		}

		// Only users whose stored type is not "1" get a handler on the plus, which opens the
		// picker through toSelectedManager(qids). For type "1" the plus is drawn but does nothing.
		if (!ownModel.getContacts_type().equals("1"))// 群组类型为圈主或者管理员
		{
			Log.e(TAG, "addImages-----" + addImageView.getResources().toString() + "visiable=====" + addImageView.getVisibility());
			addImageView.setOnClickListener(new OnClickListener() {
				public void onClick(View v3) {
					NBSEventTrace.onClickEvent(v3);
					if (v3.getId() == addImageView.getId()) {
						Log.e(TAG, addImageView.getId() + "getId");
						((GL_ForumActivity) activity).toSelectedManager(qids);
					}
				}
			});
		}
	}

	private String sorString;

	/**
	 * Converts the name to pinyin with CharacterParser and returns its first character
	 * upper-cased. Example: pinyin "zhang" gives "Z". Empty pinyin or a first character outside
	 * A–Z gives "#". The result is also stored in sortString.
	 */
	private String filledData(String name) {
		SortModel sortModel = new SortModel();
		sortModel.setName(name);
		// 汉字转换成拼音
		if (name != null) {
			characterParser = CharacterParser.getInstance();
			String pinyin = characterParser.getSelling(name);
			Log.e("GL_ForumActivity", "===" + pinyin);
			if (pinyin.length() > 0) {
				sortString = pinyin.substring(0, 1).toUpperCase();
			}
			// With empty pinyin the length test short-circuits, so sortString is not read before
			// it has been set for this name.
			if (pinyin.length() == 0 || !sortString.matches("[A-Z]")) {
				sortString = "#";
			}
		}

		return sortString;

	}

	/**
	 * Reads all settings extras on each call, so it depends on the launching intent carrying a
	 * bundle. It then picks the server path or the local-table path from the network check.
	 */
	private void getDatas() {
		intent = getIntent();
		Bundle bundle = intent.getExtras();
		qids = bundle.getInt("qid");
		Log.e(TAG, qids + "qids");
		names = bundle.getString("name");
		content = bundle.getString("content");
		isShown = bundle.getInt("isShown");
		allGad = bundle.getInt("allGad");
		seeInfo = bundle.getInt("seeInfo");
		Log.e(TAG, "seeInfo" + seeInfo);
		if (qids != 0) {
			qid = qids;
		}
		// Online, the server reply both saves rows and triggers initView and initRes. Offline,
		// getDataForDB triggers only initView from the stored rows.
		if (FuncsSet.checkNetWorkStatus(getApplicationContext())) {
			loadNumberByGroup(qid);
		} else {
			getDataForDB();
		}
	}

	/**
	 * Posts uid and qid to the circleList service and keeps the parsed results in msgResults. A
	 * failed request leaves msgResults unchanged.
	 */
	private void loadGroupMsg(int uid, final int qid) {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("uid", uid + ""));
		values.add(new BasicNameValuePair("qid", qid + ""));
		params.addBodyParameter(values);

		utils.send(HttpMethod.POST, "http://api.example/newcircle/circleList", params, new RequestCallBack<String>() {

			@SuppressWarnings("static-access")
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String result = arg0.result;
				try {
					Log.e(TAG, result);
					TLZMsgs tlzMsgs = JsonUtil.getJson(TLZMsgs.class, result);

					if (tlzMsgs != null) {
						msgResults = tlzMsgs.getResults();
					}

				} catch (HttpException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {

			}
		});
	}

	/**
	 * Fetches the group's members (type 1) with the session token pair. Only a reply code of "100"
	 * saves and redraws. Any other code reaches neither saveToDB nor handler, so neither initView
	 * nor initRes runs for this load.
	 */
	private void loadNumberByGroup(final int qid) {
		GetNetState.getInstance(getApplicationContext()).getNetState();
		utils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("qid", Integer.toString(qid)));
		values.add(new BasicNameValuePair("type", 1 + ""));
		values.add(new BasicNameValuePair("tokenMark", UILApplication.getInstance().getTokenMark()));
		values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
		params.addBodyParameter(values);

		utils.send(HttpMethod.POST, "https://api.example/newcircle/getMember", params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String results = arg0.result;
				GroupNumber nums;
				Log.e(TAG, "results=====" + results);
				try {
					nums = JsonUtil.getJson(GroupNumber.class, results);
					if (!TextUtils.isEmpty(nums.getCode())) {
						// saveToDB comes before the handler message because it rewrites the rows
						// that initRes reads for the current user. Its own myHandler message is
						// queued first, so initView runs before initRes.
						if (nums.getCode().equals("100")) {
							numberMsgs = nums.getResults();
							saveToDB(numberMsgs);
							Message message = new Message();
							message.obj = numberMsgs;
							handler.sendMessage(message);
						}
					}
					List<Group_Room_Model> model = GroupRoomManager.getInstance(getApplicationContext()).getAllRoomByQid(Integer.toString(qid));
					Group_Room_Model mm;
					for (int i = 0; i < model.size(); i++) {
						mm = model.get(i);
						mm.getUserId();
					}
				} catch (HttpException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// On failure only the shared failure notice runs. The local-table fallback in
				// getDatas is not taken, so the screen keeps whatever it already showed.
				GetNetState.getInstance(getApplicationContext()).loadDataFaild();
			}
		});
	}

	/**
	 * Replaces the stored contacts for the group: it deletes every row under qid and inserts one
	 * row per member, turning the int fields into strings. It then queues the current user's fresh
	 * row as message 345 for initView. A null or empty list leaves the group with no stored rows
	 * before that lookup.
	 */
	protected void saveToDB(List<GroupNumbersMsg> results) {
		ContactsTabManager.getInstance(getApplicationContext()).delByContastById(Integer.toString(qid));
		if (null != results && results.size() > 0) {
			for (int i = 0; i < results.size(); i++) {
				int uid = results.get(i).getUid();
				String image = results.get(i).getImage();
				String rname = results.get(i).getName();
				int types = results.get(i).getType();
				// This local qid shadows the field, so each row's room id comes from the member
				// record. The lookup at the end uses this.qid explicitly.
				int qid = results.get(i).getQid();
				int applyStatus = results.get(i).getApply_status();
				int apply_time = results.get(i).getApply_time();
				int gad = results.get(i).getIsgad();
				String content = results.get(i).getContent();
				results.get(i).getCreatetime();
				int effect = results.get(i).getEffect();
				int tiren = results.get(i).getIstiren();
				String remarkSrc = results.get(i).getPinyin();
				int status = results.get(i).getStatus();
				final String uname = results.get(i).getUsername();
				final ContactsModel contactsModel = new ContactsModel();
				contactsModel.setContacts_headicon(image);
				contactsModel.setContacts_id(Integer.toString(uid));
				contactsModel.setRoomId(Integer.toString(qid));
				contactsModel.setContacts_username(uname);
				contactsModel.setRoomName(rname);
				contactsModel.setContacts_type(Integer.toString(types));
				contactsModel.setApply_status(Integer.toString(applyStatus));
				contactsModel.setApply_time(Integer.toString(apply_time));
				contactsModel.setIsgad(Integer.toString(gad));
				contactsModel.setContacts_intro(content);
				contactsModel.setContacts_level(Integer.toString(effect));
				contactsModel.setIstiren(Integer.toString(tiren));
				contactsModel.setPinyin(remarkSrc);
				contactsModel.setContacts_state(Integer.toString(status));
				// For http avatars, BitmapUtils loads the image with no target view. When it
				// completes, the bitmap is written to a local file and the row is saved again with
				// that local icon path. The save below runs immediately, so a row exists even if
				// the image never loads.
				if (!TextUtils.isEmpty(image) && image.startsWith("http://")) {
					BitmapUtils uitls = new BitmapUtils(getApplicationContext());
					uitls.display(null, image, new BitmapLoadCallBack<View>() {

						@Override
						public void onLoadFailed(View arg0, String arg1, Drawable arg2) {
						}

						@Override
						public void onLoadCompleted(View arg0, String arg1, Bitmap arg2, BitmapDisplayConfig arg3, BitmapLoadFrom arg4) {

							String fileName = FileUtils.getInstance(getApplicationContext()).saveImageForMobile(arg2);
							contactsModel.setContact_loaclIcon(fileName);
							ContactsTabManager.getInstance(getApplicationContext()).save_yc_contacts(contactsModel);
						}

					});
				}
				ContactsTabManager.getInstance(getApplicationContext()).save_yc_contacts(contactsModel);
			}
		}
		Message message = myHandler.obtainMessage();
		ContactsModel model = ContactsTabManager.getInstance(getApplicationContext()).getUserMsg(this.qid, mApp.getUid());
		// 345 is the only what value myHandler acts on.
		message.what = 345;
		message.obj = model;
		myHandler.sendMessage(message);
	}

	/**
	 * Offline path: it queues the stored row for the current user the same way saveToDB does. The
	 * member strip is then drawn only from numbersMsgss kept from an earlier load.
	 */
	private void getDataForDB() {
		Message message = myHandler.obtainMessage();
		ContactsModel model = ContactsTabManager.getInstance(getApplicationContext()).getUserMsg(qid, mApp.getUid());
		message.what = 345;
		message.obj = model;
		myHandler.sendMessage(message);
	}

	/**
	 * Turns the current user's row into initView(type). The row must exist, since its contacts
	 * type is read at once.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 345:
				ContactsModel model = (ContactsModel) msg.obj;
				String type = model.getContacts_type();
				Log.e(TAG, type);
				initView(type);
				break;
			}
		}
	};

	/**
	 * Binds the settings views and shows the member count, then requests the group's details and
	 * fills the title, avatar, intro and toggles from the reply. It also shows or hides the admin
	 * rows by role and registers the click and toggle listeners. The reply arrives after this
	 * method returns, when the listeners are already in place, which is why the callback sets
	 * applyingServerState.
	 */
	private void initView(final String type) {

		rl_set_comm_use_group = (RelativeLayout) findViewById(R.id.rl_set_comm_use_group);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		name = (TextView) findViewById(R.id.name);
		tb_set_comm_group = (ToggleButton) findViewById(R.id.tb_set_comm_group);
		rl_intro = (RelativeLayout) findViewById(R.id.rl_intro);
		tv_content = (TextView) findViewById(R.id.content);
		tv_name = (TextView) findViewById(R.id.name);
		rl_name = (RelativeLayout) findViewById(R.id.rl_name);
		rl_clear_msg = (RelativeLayout) findViewById(R.id.rl_clear_msg);
		pb_wait_select_result = findViewById(R.id.pb_wait_result);
		tv_adminNum = (TextView) findViewById(R.id.admin_num);
		tv_jy = (TextView) findViewById(R.id.tv_jy);
		tv_cancle_jy = (TextView) findViewById(R.id.tv_cancle_jy);
		rl_peopleNum = (RelativeLayout) findViewById(R.id.rl_peopleNum);
		rl_newTip = (RelativeLayout) findViewById(R.id.rl_newMsgTip);
		rl_xhck = (RelativeLayout) findViewById(R.id.rl_xhck);
		tb_newMsgTip = (ToggleButton) findViewById(R.id.tb_newMsgTip);
		tb_xhck = (ToggleButton) findViewById(R.id.tb_set_xhck);
		fl_jy = (FrameLayout) findViewById(R.id.fl_jy);
		iv_photo = (CircleImageView) findViewById(R.id.iv_photo);
		pb_wait_result = (ProgressBar) findViewById(R.id.pb_wait_result);
		Log.e(TAG, numberMsgs.size() + "size");
		// numberMsgs holds members only after a successful server load, so offline the count label
		// keeps its layout text.
		if (null != numberMsgs && numberMsgs.size() > 0) {
			tv_adminNum.setText(Integer.toString(numberMsgs.size()) + "人");
		}

		Group_Room_Model roomModel = GroupRoomManager.getInstance(getApplicationContext()).getRoomByFrom(Integer.toString(qid));
		roomModel.getSeeinfo();
		roomModel.getGroup_remark();
		roomModel.getIsgad();
		roomModel.getGroup_intro();
		roomModel.getGroup_icon();
		roomModel.getNewMsgTip();
		roomModel.getGroup_name();

		intent = getIntent();
		Bundle bundle = intent.getExtras();

		// The name, image and receiverMark extras are kept in fields; the intro and mark extras
		// are read but not stored.
		namees = bundle.getString("name");
		bundle.getString("content");
		receiverMark = bundle.getInt("receiverMark");
		image = bundle.getString("image");
		bundle.getString("mark");
		HttpUtils uitls = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("uid", mApp.getUid() + ""));
		values.add(new BasicNameValuePair("qid", qid + ""));
		values.add(new BasicNameValuePair("tokenMark", UILApplication.getInstance().getTokenMark()));
		values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
		params.addBodyParameter(values);

		uitls.send(HttpMethod.POST, "https://api.example/newcircle/circleList", params, new RequestCallBack<String>() {

			@Override
			@SuppressWarnings("static-access")
			public void onSuccess(ResponseInfo<String> responseInfo) {

				String result = responseInfo.result;
				try {
					TLZMsgs tlzMsgs = JsonUtil.getJson(TLZMsgs.class, result);
					if (tlzMsgs != null) {
						// msgResults is replaced only when the reply parses. Otherwise the values
						// from an earlier reply are used below.
						msgResults = tlzMsgs.getResults();
					}
					if (null != msgResults) {
						int allGad = msgResults.getAllgad();
						msgResults.getApply_status();
						msgResults.getIsgad();
						int isShown = msgResults.getIsshow();
						msgResults.getIstiren();
						final int seeInfos = msgResults.getSeeinfo();
						msgResults.getStatus();
						String images = msgResults.getImage();
						int receiverNews = msgResults.getReceiver_news();
						final int type = msgResults.getType();
						Log.e(TAG, "types======," + type);
						String content = msgResults.getContent();
						String title = msgResults.getTitle();

						if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(title)) {
							tvTitle.setText(title);
							tv_name.setText(title);// 群名称view
						}

						if (!TextUtils.isEmpty(images) && images.startsWith("http://")) {
							ImageLoader.getInstance().displayImage(images + "0_80x80_p.png", iv_photo);
						}

						// Long intros are cut to five characters plus "...": "abcdefg" shows as
						// "abcde...". onActivityResult uses four dots for the same case.
						if (!TextUtils.isEmpty(content)) {
							if (!TextUtils.isEmpty(content) && content.length() > 5) {
								String strIntro = content.substring(0, 5);
								tv_content.setText(strIntro + "...");
							} else if (!TextUtils.isEmpty(content) && content.length() <= 5) {
								tv_content.setText(content);
							}
						}

						// allGad 1 shows the lift-mute label and 2 shows the mute label, but only
						// when the server's type is 2 or 3. A value of 0 leaves both labels as
						// they are.
						if (allGad != 0) {
							if (allGad == 1)// 禁言
							{
								if (type == 2 || type == 3) {
									fl_jy.setVisibility(View.VISIBLE);
									tv_cancle_jy.setVisibility(View.VISIBLE);
									tv_jy.setVisibility(View.GONE);
								}
							} else if (allGad == 2)// 不是禁言
							{
								if (type == 2 || type == 3) {
									fl_jy.setVisibility(View.VISIBLE);
									tv_cancle_jy.setVisibility(View.GONE);
									tv_jy.setVisibility(View.VISIBLE);
								}
							}
						}

						// The setChecked calls below fire the toggle listeners synchronously, and
						// the flag makes those listeners return without sending a request.
						applyingServerState = true;
						// isShown 1 unchecks and any other nonzero value checks. This is the
						// inverse of onCheckedChanged, which sends 2 for checked and 1 for
						// unchecked.
						if (isShown != 0) {
							if (isShown == 1)// 显示圈名称
							{
								tb_set_comm_group.setChecked(false);
							} else {
								tb_set_comm_group.setChecked(true);
							}
						}

						// receiverNews 1 turns the new-message tip on and 2 turns it off; 0 leaves
						// the toggle unchanged.
						if (receiverNews != 0) {
							if (receiverNews == 1) {
								tb_newMsgTip.setChecked(true);
							} else if (receiverNews == 2) {
								tb_newMsgTip.setChecked(false);
							}
						}
						// The info-visibility toggle follows seeinfo (1 on, 2 off), but only for
						// server types 2 and 3.
						if (seeInfos == 1) {
							if (type == 2 || type == 3) {
								tb_xhck.setChecked(true);
							}
						} else if (seeInfos == 2) {
							if (type == 2 || type == 3) {
								tb_xhck.setChecked(false);
							}
						}
						applyingServerState = false;
					}
				} catch (HttpException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {

			}
		});
		findViewById(R.id.exit_group).setOnClickListener(this);
		// Stored types "3" and "2" show the mute, common-group and info-visibility rows, and "1"
		// hides them. An empty or other type leaves the layout's default visibility.
		if (!TextUtils.isEmpty(type) && type.equals("3")) {
			fl_jy.setVisibility(View.VISIBLE);
			rl_set_comm_use_group.setVisibility(View.VISIBLE);
			rl_xhck.setVisibility(View.VISIBLE);
		} else if (!TextUtils.isEmpty(type) && type.equals("2")) {
			fl_jy.setVisibility(View.VISIBLE);
			rl_set_comm_use_group.setVisibility(View.VISIBLE);
			rl_xhck.setVisibility(View.VISIBLE);
		} else if (!TextUtils.isEmpty(type) && type.equals("1")) {
			fl_jy.setVisibility(View.GONE);
			rl_set_comm_use_group.setVisibility(View.GONE);
			rl_xhck.setVisibility(View.GONE);
		}
		rl_peopleNum.setOnClickListener(this);

		// Only type "3" can open the photo, intro and name editors; other users' taps on those
		// rows do nothing.
		if (!TextUtils.isEmpty(type) && type.equals("3")) {
			iv_photo.setOnClickListener(this);
			rl_intro.setOnClickListener(this);
			rl_name.setOnClickListener(this);
		}
		// The common-group toggle is handled by the activity's own onCheckedChanged, which sends
		// the isshow field.
		tb_set_comm_group.setOnCheckedChangeListener(this);
		tv_jy.setOnClickListener(this);
		tv_cancle_jy.setOnClickListener(this);
		rl_clear_msg.setOnClickListener(this);
		tb_xhck.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean bool) {
				if (applyingServerState) {
					return;
				}
				// Maps checked to 1 (show, via seeUserInfo) and unchecked to 2 (hide, via
				// notseeUserInfo), the same codes initView reads from seeinfo.
				int ishxck = bool ? 1 : 2;
				if (ishxck == 1)// 设置显示
				{
					setXHCK(qid);
				} else if (ishxck == 2)// 设置不显示
				{
					cancleXHCK(qid);
				}
			}
		});

		tb_newMsgTip.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean bool) {
				if (applyingServerState) {
					return;
				}
				// Maps checked to 1 (receive tips) and unchecked to 2 (no tips), matching the
				// receiver_news codes read in initView.
				int isNewTip = bool ? 1 : 2;
				if (isNewTip == 1)// 设置提示
				{
					setNewMsgTip(qid, mApp.getUid());

				} else if (isNewTip == 2)// 不提示
				{

					setCloseNewMsgTip(qid, mApp.getUid());
				}

			}
		});

	}

	/**
	 * Turns off new-message tips for this user in the group. On code "100" it stores 2 as the
	 * room's tip setting. The server's message is shown in a toast whatever the code.
	 */
	private void setCloseNewMsgTip(final int qid, int uid) {
		GetNetState.getInstance(getApplicationContext()).getNetState();
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("qid", Integer.toString(qid)));
		values.add(new BasicNameValuePair("uid", Integer.toString(uid)));
		values.add(new BasicNameValuePair("tokenMark", UILApplication.getInstance().getTokenMark()));
		values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
		params.addBodyParameter(values);
		utils.send(HttpMethod.POST, "https://api.example/newcircle/notReceiveMessages", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				GetNetState.getInstance(getApplicationContext()).loadDataFaild();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String infos = arg0.result;
				if (!TextUtils.isEmpty(infos)) {
					ResBaseJson json;
					try {
						json = JsonUtil.getJson(ResBaseJson.class, infos);
						if (json.code.equals("100") && !TextUtils.isEmpty(json.code)) {
							GroupRoomManager.getInstance(getApplicationContext()).updateNewMsgTip(2, qid);
							CustomToast.customToast(json.Msg, getApplicationContext());
						} else {
							CustomToast.customToast(json.Msg, getApplicationContext());
						}
					} catch (HttpException e) {
						e.printStackTrace();
					}

				}
			}
		});
	}

	/**
	 * Turns on new-message tips. On code "100" it stores 1 as the room's tip setting; no toast is
	 * shown either way.
	 */
	private void setNewMsgTip(final int qid, int uid) {
		GetNetState.getInstance(getApplicationContext()).getNetState();
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("qid", Integer.toString(qid)));
		values.add(new BasicNameValuePair("uid", Integer.toString(uid)));
		values.add(new BasicNameValuePair("tokenMark", UILApplication.getInstance().getTokenMark()));
		values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
		params.addBodyParameter(values);
		utils.send(HttpMethod.POST, "https://api.example/newcircle/receiveMessages", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				GetNetState.getInstance(getApplicationContext()).loadDataFaild();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String infos = arg0.result;
				if (!TextUtils.isEmpty(infos)) {
					ResBaseJson json;
					try {
						json = JsonUtil.getJson(ResBaseJson.class, infos);
						if (json.code.equals("100") && !TextUtils.isEmpty(json.code)) {
							GroupRoomManager.getInstance(getApplicationContext()).updateNewMsgTip(1, qid);
						}
					} catch (HttpException e) {
						e.printStackTrace();
					}

				}
			}
		});
	}

	// 设置显示
	public void setXHCK(final int qid) {
		// Sends the show-info setting for the group (no uid is sent). On code "100" it stores 1 in
		// the room's seeinfo column.
		GetNetState.getInstance(getApplicationContext()).getNetState();
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("qid", Integer.toString(qid)));
		values.add(new BasicNameValuePair("tokenMark", UILApplication.getInstance().getTokenMark()));
		values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
		params.addBodyParameter(values);
		utils.send(HttpMethod.POST, "https://api.example/newcircle/seeUserInfo", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				GetNetState.getInstance(getApplicationContext()).loadDataFaild();

			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String infos = arg0.result;
				if (!TextUtils.isEmpty(infos)) {
					ResBaseJson json;
					try {
						json = JsonUtil.getJson(ResBaseJson.class, infos);
						if (!TextUtils.isEmpty(json.code) && json.code.equals("100")) {
							GroupRoomManager.getInstance(getApplicationContext()).updateSeeInfo(1, qid);
						}
					} catch (HttpException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	// 取消显示
	public void cancleXHCK(final int qid) {
		// Sends the hide-info setting. On code "100" it stores 2 in the room's seeinfo column.
		GetNetState.getInstance(getApplicationContext()).getNetState();
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("qid", Integer.toString(qid)));
		values.add(new BasicNameValuePair("tokenMark", UILApplication.getInstance().getTokenMark()));
		values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
		params.addBodyParameter(values);
		utils.send(HttpMethod.POST, "https://api.example/newcircle/notseeUserInfo", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				GetNetState.getInstance(getApplicationContext()).loadDataFaild();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String infos = arg0.result;
				if (!TextUtils.isEmpty(infos)) {
					ResBaseJson json;
					try {
						json = JsonUtil.getJson(ResBaseJson.class, infos);
						if (!TextUtils.isEmpty(json.code) && json.code.equals("100")) {
							GroupRoomManager.getInstance(getApplicationContext()).updateSeeInfo(2, qid);
						}

					} catch (HttpException e) {
						e.printStackTrace();
					}

				}
			}
		});
	}

	/**
	 * Lifts the group-wide mute using the isgad value from onClick (2). On code "100" it swaps the
	 * visible label back to "mute" and stores the value as the room's allgad, which initView reads
	 * as "not muted".
	 */
	private void setCancleJYToService(final int jyValues) {
		GetNetState.getInstance(getApplicationContext()).getNetState();
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("qid", Integer.toString(qid)));
		values.add(new BasicNameValuePair("isgad", Integer.toString(jyValues)));
		values.add(new BasicNameValuePair("uid", Integer.toString(mApp.getUid())));
		values.add(new BasicNameValuePair("tokenMark", UILApplication.getInstance().getTokenMark()));
		values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
		params.addBodyParameter(values);
		utils.send(HttpMethod.POST, "https://api.example/newcircle/circleQuitGag", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				GetNetState.getInstance(getApplicationContext()).loadDataFaild();

			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String infos = arg0.result;
				if (!TextUtils.isEmpty(infos)) {
					ResBaseJson json;
					try {
						json = JsonUtil.getJson(ResBaseJson.class, infos);
						if (json != null) {
							if (!TextUtils.isEmpty(json.code) && json.code.equals("100")) {
								tv_jy.setVisibility(View.VISIBLE);
								tv_cancle_jy.setVisibility(View.GONE);
								CustomToast.customToast(json.Msg, getApplicationContext());
								GroupRoomManager.getInstance(getApplicationContext()).updateAllGadValues(jyValues, qid);
							} else {
								CustomToast.customToast(json.Msg, getApplicationContext());
							}
						}
					} catch (HttpException e) {
						e.printStackTrace();
					}

				}
			}
		});
	}

	/**
	 * Mutes the group using the isgad value from onClick (1). On code "100" it shows the lift-mute
	 * label and stores 1 as allgad. Other codes only show the server's message.
	 */
	private void setJYToService(final int jyValues) {
		GetNetState.getInstance(getApplicationContext()).getNetState();
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("qid", Integer.toString(qid)));
		values.add(new BasicNameValuePair("isgad", Integer.toString(jyValues)));
		values.add(new BasicNameValuePair("uid", Integer.toString(mApp.getUid())));
		values.add(new BasicNameValuePair("tokenMark", UILApplication.getInstance().getTokenMark()));
		values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
		params.addBodyParameter(values);
		utils.send(HttpMethod.POST, "https://api.example/newcircle/circleGag", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				GetNetState.getInstance(getApplicationContext()).loadDataFaild();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String infos = arg0.result;
				Log.e(TAG, infos);
				if (!TextUtils.isEmpty(infos)) {
					ResBaseJson json;
					try {
						json = JsonUtil.getJson(ResBaseJson.class, infos);
						if (json != null) {
							if (!TextUtils.isEmpty(json.code) && json.code.equals("100")) {
								tv_jy.setVisibility(View.GONE);
								tv_cancle_jy.setVisibility(View.VISIBLE);
								CustomToast.customToast(json.Msg, getApplicationContext());
								GroupRoomManager.getInstance(getApplicationContext()).updateAllGadValues(jyValues, qid);
							} else {
								CustomToast.customToast(json.Msg, getApplicationContext());
							}
						}
					} catch (HttpException e) {
						e.printStackTrace();
					}

				}
			}
		});
	}

	/**
	 * Central click dispatcher for the back button, mute labels, editor rows, clear-history row,
	 * exit button, avatar and member-count row registered in onCreate and initView.
	 */
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.ib_returnback:
			finish();
			break;
		case R.id.tv_jy: {
			setJYToService(1);
		}
			break;
		case R.id.tv_cancle_jy:// 取消禁言
			setCancleJYToService(2);
			break;
		case R.id.rl_name:// 群名称
		{
			// The name editor gets the server title when details have loaded, otherwise the "name"
			// extra. The result comes back as JUMP_NAME.
			intent = new Intent(getApplicationContext(), QZ_EditGroupName_Activity.class);
			if (null != msgResults) {
				names = msgResults.getTitle();
			}
			intent.putExtra("name", names);
			intent.putExtra("qid", qid);
			startActivityForResult(intent, JUMP_NAME);
		}
			break;
		case R.id.rl_intro: {
			intent = new Intent(getApplicationContext(), QZ_Intro_Activity.class);
			if (null != msgResults) {
				content = msgResults.getContent();
			}
			intent.putExtra("content", content);
			intent.putExtra("qid", qid);
			startActivityForResult(intent, JUMP_INTRO);
		}
			break;
		case R.id.rl_clear_msg:// 清空群记录
		{
			// Deletes only the local message rows for this group. It then posts "tlz_gl" plus qid
			// (for example "tlz_gl42") under the CLEAR_MSG tag, so EventBus subscribers on that
			// tag can clear their views.
			ContactsMessageTab.getInstace(getApplicationContext()).delRoomAllContactsMessage(Integer.toString(qid));
			EventBus.getDefault().post("tlz_gl" + qid, EventBusTagConstant.CLEAR_MSG);
			CustomToast.customToast("消息记录已经被清空", getApplicationContext());
		}
			break;

		case R.id.exit_group:// 退出群
		{
			// The exit request sends the user's stored role. When no row or type is stored, the
			// tap does nothing.
			ContactsModel models = ContactsTabManager.getInstance(getApplicationContext()).getUserMsg(qid, mApp.getUid());
			if (null != models && !TextUtils.isEmpty(models.getContacts_type())) {
				String types = models.getContacts_type();
				Log.e(TAG, "type=========" + types);
				exitGroup(mApp.getUid(), qid, types);
			}
		}
			break;
		case R.id.iv_photo:
			// The photo chooser pops up at the bottom of the root layout; its buttons are handled
			// by photoListener.
			picWindows = new SelectPicPopupWindow(GL_ForumActivity.this, photoListener);
			picWindows.showAtLocation((View) findViewById(R.id.qz_gl), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.rl_peopleNum: {
			Intent intent = new Intent(getApplicationContext(), QZ_NumbersEXActivity.class);
			intent.putExtra("qid", qid);
			intent.putExtra("name", names);
			startActivity(intent);
		}
			break;
		}
	}

	/**
	 * Asks the gallery to let the user pick an image, crop it to a square crop×crop, and write it
	 * to sdCardFile under /mnt/sdcard. The file name uses the calling thread's running time in
	 * milliseconds. PHOTO_DATA then decodes that file.
	 */
	@SuppressLint("SdCardPath")
	private void doPickPhotoFromGallery() {
		String tmp_filename = "tmp_pic_" + SystemClock.currentThreadTimeMillis() + ".jpg";
		sdCardFile = new File("/mnt/sdcard/", tmp_filename);
		intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(sdCardFile));
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", crop);
		intent.putExtra("outputY", crop);
		startActivityForResult(intent, PHOTO_DATA);
	}

	/**
	 * Captures a full-size photo into a new file at the external storage root. Request 101 then
	 * passes the file to startPhotoZoom, whose result comes back as CAMERA_DATA.
	 */
	private void doTakePhoto() {
		file = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());
		Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		// 拍照结果先交给裁剪，裁剪结果再以 CAMERA_DATA 返回
		startActivityForResult(intentFromCapture, 101);
	}

	/**
	 * Builds the capture file name: "IMG_", then eight date digits, an underscore, six time digits
	 * and ".jpg".
	 */
	@SuppressLint("SimpleDateFormat")
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	/**
	 * Opens the member picker for the group, passing qid (0 when unset) and the group name.
	 * onActivityResult has no branch for JUMP_FRIENDSLIST, so the strip refreshes through
	 * onResume's reload.
	 */
	public void toSelectedManager(int qid) {

		Intent intents = new Intent(getApplicationContext(), QZ_EnjoyFriendsActivityEx.class);
		Bundle bundle = new Bundle();
		if (qid != 0) {
			bundle.putInt("qid", qid);
		} else {
			bundle.putInt("qid", 0);
		}
		bundle.putString("qname", names);
		intents.putExtras(bundle);
		startActivityForResult(intents, JUMP_FRIENDSLIST);
	}

	/**
	 * Leaves the group with the user's role, showing the spinner until the reply. On code "100" it
	 * removes the group's contacts, room rows, messages and offline messages locally. With either
	 * code it returns RESULT_OK with "close"="yes" and finishes. A network failure only hides the
	 * spinner.
	 */
	public void exitGroup(final int uid, final int qid, String type) {
		GetNetState.getInstance(getApplicationContext()).getNetState();
		pb_wait_select_result.setVisibility(View.VISIBLE);
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("uid", Integer.toString(uid)));
		values.add(new BasicNameValuePair("qid", Integer.toString(qid)));
		values.add(new BasicNameValuePair("type", type));
		values.add(new BasicNameValuePair("tokenMark", UILApplication.getInstance().getTokenMark()));
		values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
		params.addBodyParameter(values);
		utils.send(HttpMethod.POST, "https://api.example/circle/quitCircle", params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String message = arg0.result;
				pb_wait_select_result.setVisibility(View.GONE);
				try {
					EnjoyFriends results = JsonUtil.getJson(EnjoyFriends.class, message);
					if (results.getCode().equals("100")) {
						CustomToast.customToast(results.getMsg(), getApplicationContext());
						ContactsTabManager.getInstance(getApplicationContext()).delByRoomWithSb(Integer.toString(uid), Integer.toString(qid));
						GroupRoomManager.getInstance(getApplicationContext()).delRoomByUidOrRoomId(Integer.toString(qid), Integer.toString(uid));
						GroupRoomManager.getInstance(getApplicationContext()).delById("" + qid);
						ContactsMessageTab.getInstace(getApplicationContext()).delRoomWithFriendsMessage(uid, qid);
						TalkOffLineMsgManager.getInstace(getApplicationContext()).delOffLinesByQid(Integer.toString(qid), uid);
						intent = new Intent(getApplicationContext(), Fragment_ChatActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("close", "yes");
						intent.putExtras(bundle);
						setResult(Activity.RESULT_OK, intent);
						finish();
					} else {
						pb_wait_select_result.setVisibility(View.GONE);
						CustomToast.customToast(results.getMsg(), getApplicationContext());
						intent = new Intent(getApplicationContext(), Fragment_ChatActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("close", "yes");
						intent.putExtras(bundle);
						setResult(Activity.RESULT_OK, intent);
						finish();
					}
				} catch (HttpException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				pb_wait_select_result.setVisibility(View.GONE);
				GetNetState.getInstance(getApplicationContext()).loadDataFaild();
			}
		});
	}

	/**
	 * Stores the isshow field (1 or 2 from onCheckedChanged) on the server. On code "100"
	 * updateTab mirrors it into the local room row; other codes only hide the spinner.
	 */
	private void commitForService(final int qid, final int isShown) {
		Log.e(TAG, "isShown====" + isShown);
		GetNetState.getInstance(getApplicationContext()).getNetState();
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("qid", Integer.toString(qid)));
		values.add(new BasicNameValuePair("uid", Integer.toString(mApp.getUid())));
		values.add(new BasicNameValuePair("field", "isshow"));
		String shown = Integer.toString(isShown);
		values.add(new BasicNameValuePair("value", shown));
		values.add(new BasicNameValuePair("tokenMark", "" + UILApplication.getInstance().getTokenMark()));
		values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
		params.addBodyParameter(values);
		utils.send(HttpMethod.POST, "https://api.example/circle/updateCircle", params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String results = arg0.result;
				try {
					UpadateTLZ tlz = JsonUtil.getJson(UpadateTLZ.class, results);
					if (tlz.getCode().equals("100")) {
						updateTab(qid, "", "", mApp.getUid(), isShown);

					} else {
						pb_wait_select_result.setVisibility(View.GONE);
					}
				} catch (HttpException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				pb_wait_select_result.setVisibility(View.GONE);
				GetNetState.getInstance(getApplicationContext()).loadDataFaild();
			}
		});
	}

	/**
	 * Reloads the stored room row and sets its id, group type "2", user id and remark (the isShown
	 * value) before saving. Other columns keep their stored values. The intro and name parameters
	 * are not written.
	 */
	private void updateTab(int qid, String intro, String name, int uid, int remark) {
		// the stored room, so that only the switch's own column changes
		Group_Room_Model model = GroupRoomManager.getInstance(getApplicationContext()).getRoomByFrom(Integer.toString(qid));
		model.setRoomId(Integer.toString(qid));
		model.setGroup_type("2");
		model.setUserId(Integer.toString(uid));
		model.setGroup_remark(Integer.toString(remark));
		GroupRoomManager.getInstance(getApplicationContext()).updateRoomMessage(model);
	}

	/**
	 * Listener for the common-group toggle. It returns early while initView applies server values;
	 * otherwise checked sends 2 and unchecked sends 1, both for qids.
	 */
	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean bool) {
		if (applyingServerState) {
			return;
		}
		isShown = bool ? 2 : 1;
		commitForService(qids, isShown);
	}

	/**
	 * Routes child-screen results by request code: intro and name edits update their labels, and
	 * the crop and gallery results become a scaled avatar that is uploaded and shown. Request 101
	 * is the camera step, which goes on to cropping.
	 */
	@SuppressLint("SdCardPath")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == JUMP_INTRO) {
			if (resultCode == Activity.RESULT_OK) {
				if (null != data) {
					content = data.getExtras().getString("content");
					// An edited intro is cut to five characters plus "...." when longer, and an
					// empty result clears the label.
					if (!TextUtils.isEmpty(content) && content.length() > 5) {
						String strContent = content.substring(0, 5);
						tv_content.setText(strContent + "....");
					} else if (!TextUtils.isEmpty(content) && content.length() <= 5) {
						tv_content.setText(content);
					} else {
						tv_content.setText("");// 简介已清空
					}
				}
			}
		} else if (requestCode == JUMP_NAME) {
			if (resultCode == Activity.RESULT_OK) {
				if (null != data) {
					names = data.getExtras().getString("name");
					tv_name.setText(names);
				}
			}
		} else if (requestCode == CAMERA_DATA) {
			if (resultCode == Activity.RESULT_OK) {
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					Bundle extras = data.getExtras();
					if (extras != null) {
						Bitmap bm = (Bitmap) extras.getParcelable("data");
						if (null != bm) {
							Bitmap bitmap = ImageTools.zoomBitmap(bm, bm.getWidth() / 5, bm.getHeight() / 5);
							if (bitmap != null) {
								String filePath = FileUtils.getInstance(getApplicationContext()).saveImageForMobile(bitmap);
								upLoadImage(filePath);
								ImageLoader.getInstance().displayImage("file://" + filePath, iv_photo);
							}
						}
					}
				}
			}
		} else if (requestCode == PHOTO_DATA) {
			if (resultCode == Activity.RESULT_OK) {
				// The crop result lives in sdCardFile, so the returned URI is not needed to find
				// the image. The full bitmap is saved once before the one-fifth copy that is
				// uploaded and displayed.
				ContentResolver resolver = getContentResolver();
				Uri originalUri = data.getData();
				try {
					Bitmap bm = NBSBitmapFactoryInstrumentation.decodeFile(sdCardFile.getAbsolutePath());
					FileUtils.getInstance(getApplicationContext()).saveImageForMobile(bm);
					if (null != bm) {
						Bitmap bitmap = ImageTools.zoomBitmap(bm, bm.getWidth() / 5, bm.getHeight() / 5);
						if (bitmap != null) {
							String filePath = FileUtils.getInstance(getApplicationContext()).saveImageForMobile(bitmap);
							upLoadImage(filePath);
							ImageLoader.getInstance().displayImage("file://" + filePath, iv_photo);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (requestCode == 101) {
			// Camera step finished. Cropping starts only if the capture file was set by
			// doTakePhoto.
			if (resultCode == Activity.RESULT_OK && file != null) {
				startPhotoZoom(Uri.fromFile(file));
			}
		}
	}

	/**
	 * Launches the system crop action for a 1:1, 300×300 image and returns the bitmap in the
	 * result extras. The result comes back under CAMERA_DATA.
	 */
	public void startPhotoZoom(Uri uri) {

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, CAMERA_DATA);

	}

	/**
	 * Only a tap on the last position of results opens the friend picker. With an empty results
	 * list, size-1 is -1, so no position matches.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		int size = results.size();
		if (position == (size - 1)) {
			intent = new Intent(getApplicationContext(), QZ_EnjoyFriendsActivity.class);
			Bundle bundle = new Bundle();
			if (qid != 0) {
				bundle.putInt("qid", qid);
			} else {
				bundle.putInt("qid", 0);
			}
			bundle.putString("qname", names);
			intent.putExtras(bundle);
			startActivityForResult(intent, JUMP_FRIENDSLIST);
		}
	}

	/**
	 * Returning false leaves the long press unconsumed, so it is handled as if no listener were
	 * set.
	 */
	@Override
	public boolean onLongClick(View v) {
		int id = v.getId();
		return false;
	}

	/**
	 * Uploads the avatar file with its byte length to the URL returned by MobileType for argument
	 * 1. When ret is 0 and a URL comes back, it saves that URL in shared preferences and sends it
	 * as the group's icon. An empty path sends nothing.
	 */
	private void upLoadImage(final String picPath) {
		if(!TextUtils.isEmpty(picPath)) {
			GetNetState.getInstance(getApplicationContext()).getNetState();
			HttpUtils utils = new HttpUtils();
			RequestParams params = new RequestParams();
			List<NameValuePair> values = new ArrayList<NameValuePair>();
			values.add(new BasicNameValuePair("length", "" + new File(picPath).length()));
			params.addBodyParameter("file", new File(picPath));
			params.addBodyParameter(values);
			String requestURL;
			requestURL = MobileType.getInstance(getApplicationContext()).setUpdateUrl(1);
			utils.send(HttpMethod.POST, requestURL, params, new RequestCallBack<String>() {
	
				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					String url = arg0.result;
					try {
						GetUrlRes urlRes = JsonUtil.getJson(GetUrlRes.class, url);
						if (urlRes.getRet() == 0) {
							String getUrl = urlRes.getUrl();
							if (!TextUtils.isEmpty(getUrl)) {
								SharedPreferenceEdit.saveUserImageUrls(getApplicationContext(), getUrl);
								updateIconToService(qid, getUrl);
								Log.e(TAG, picPath+"upLoadImage");
							}
						}
					} catch (HttpException e) {
						e.printStackTrace();
					}
				}
	
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					GetNetState.getInstance(getApplicationContext()).loadDataFaild();
				}
			});
		}
	}

	/**
	 * Sets the uploaded URL as the icon of group qid2 on the server. On code "100" it records the
	 * URL in the local room row for qids and confirms; other codes ask the user to retry. It hides
	 * pb_wait_result whenever a reply arrives.
	 */
	private void updateIconToService(int qid2, final String url) {
		GetNetState.getInstance(getApplicationContext()).getNetState();
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("qid", Integer.toString(qid2)));
		values.add(new BasicNameValuePair("image", url));
		values.add(new BasicNameValuePair("tokenMark", "" + UILApplication.getInstance().getTokenMark()));
		values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
		params.addBodyParameter(values);
		utils.send(HttpMethod.POST, "https://api.example/newcircle/updateImage", params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				pb_wait_result.setVisibility(View.GONE);
				String information = responseInfo.result;
				if (!TextUtils.isEmpty(information)) {
					ResBaseJson json;
					try {
						json = JsonUtil.getJson(ResBaseJson.class, information);
						if (!TextUtils.isEmpty(json.code) && json.code.equals("100")) {
							GroupRoomManager.getInstance(getApplicationContext()).updateRoomIcon(url, qids);
							com.yc.ai.common.widget.CustomToast.showToast("保存成功");
						} else {
							com.yc.ai.common.widget.CustomToast.showToast("保存没成功，请重试");
						}
					} catch (HttpException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				GetNetState.getInstance(getApplicationContext()).loadDataFaild();
			}
		});
	}

	// 修改头像的点击事件

	private View.OnClickListener photoListener = new OnClickListener() {

		// Handles the chooser's buttons: the popup is dismissed first, then rl_photo starts the
		// camera and rl_mobile_picture starts the gallery. Any other view only closes the popup.
		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			// 隐藏弹出窗口
			picWindows.dismiss();
			switch (v.getId()) {
			case R.id.rl_photo:// 拍照
				doTakePhoto();
				break;
			case R.id.rl_mobile_picture:// 手机图库
				doPickPhotoFromGallery();
				break;
			default:
				break;
			}

		}
	};

}
