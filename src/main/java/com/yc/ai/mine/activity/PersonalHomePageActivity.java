/*
 * Shows a user's profile page, either another user's or the signed-in user's own. It first paints
 * the profile cached on disk. Then, when the device is online, it asks the server for fresh data,
 * writes the raw reply over that cache and repaints the same widgets. The viewed user's id comes
 * from the launching intent's extra or, failing that, from a link's query string, and is compared
 * with the signed-in id to pick the own-page or other-page setup. Both load paths set the shared
 * fields concern, setblack, cid and isShown, which later taps on btn_gz, btn_sl and tb read to
 * decide what to send. Those controls change the screen at once and then post to the server; a
 * reply code of 102 starts a new login.
 */
package com.yc.ai.mine.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.app.EventBusTagConstant;
import com.yc.ai.common.net.GenericDataManager;
import com.yc.ai.common.utils.NetWorkUtils;
import com.yc.ai.common.widget.CircleImageView;
import com.yc.ai.common.widget.CustomToast;
import com.yc.ai.find.bean.AttentionEntity;
import com.yc.ai.group.activity.ChatAcivity;
import com.yc.ai.group.db.manager.GroupRoomManager;
import com.yc.ai.group.db_save.GroupSaveContactsMsg;
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.group.jsonres.CreateQZJsonDataRes;
import com.yc.ai.group.model.Group_Room_Model;
import com.yc.ai.group.sp.SharedPreferenceEdit;
import com.yc.ai.group.utils.relogin.ReLogin;
import com.yc.ai.mine.adapter.MineGridviewAdapter;
import com.yc.ai.mine.db.MineCacheDBHelper;
import com.yc.ai.mine.jonres.BaseRes;
import com.yc.ai.mine.jonres.PersonalInfo;
import com.yc.ai.mine.jonres.UserInfo;
import com.yc.ai.mine.jsonreq.BlackListArray;
import com.yc.ai.mine.jsonreq.SLSendData;
import com.yc.ai.mine.jsonreq.SetBlackList;
import com.yc.ai.mine.model.Mine_GridViewModel;
import com.yc.ai.mine.utils.FileOperator;
import com.yc.ai.start.ui.LoginActivity;
import com.yc.ai.topic.entity.SelectedEntity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.simple.eventbus.EventBus;

/**
 * 个人主页
 */
public class PersonalHomePageActivity extends Mine_BaseActivity implements
		View.OnClickListener ,CompoundButton.OnCheckedChangeListener{
	private static final String TAG = PersonalHomePageActivity.class
			.getSimpleName();
	/**
	 * Application object, set in onCreate before getDatas runs; it supplies the signed-in user's
	 * id for cache file names and request parameters.
	 */
	private UILApplication mApp;
	private String img;
	private ImageButton ib_return;
	private Button btn_sl,btn_gz,btn_select_gz;
	private CircleImageView icon;
	private TextView tv_title, tv_report, tv_name, tv_city, tv_age, tv_yxl,
			tv_intro;
	private ImageView mine_arrow;
	private GridView gv_content;
	private String uids;
	private UserInfo infos;
	private PersonalInfo personalInfo;
	/**
	 * The six grid tiles, rebuilt in place by initGridData; clearing there keeps a cache load
	 * followed by a network load from stacking twelve tiles.
	 */
	private List<Mine_GridViewModel> models = new ArrayList<Mine_GridViewModel>();

	/**
	 * Holds the launching intent in getDatas and is overwritten with the chat intent when btn_sl
	 * is tapped.
	 */
	private Intent intent;
	/**
	 * Taken from the loaded user's getC_id; passed to the grid's target screens and used as the
	 * uid of the attention events posted after btn_gz requests.
	 */
	int cid;
	/**
	 * Relation code from the last load, 1 to 4: 1 and 3 draw btn_gz as 取消关注, 2 and 4 as 关注. Taps
	 * never change it; flag records whether the display currently differs from it.
	 */
	int concern;
	private ImageView iv_sex;
	private View pb;
	private MineGridviewAdapter adapter;
	private ToggleButton tb;
	/**
	 * Blacklist code from the last load: 2 checks tb, 1 unchecks it and disables btn_sl, and other
	 * values leave tb as it was.
	 */
	int setblack;
	private boolean isUpdateLocal; // 是否更新本地数据
	private boolean isLoadNetDataComplete; // 是否加载网络数据完成
	private boolean isLoadLocalDataComplete; // 是否加载本地数据完成
	private MineCacheDBHelper mDBHepler;
	/**
	 * Reassigned by each follow, blacklist and group-message request; the other request methods
	 * use local HttpUtils instances instead.
	 */
	private HttpUtils utils;
	private TextView ib_next;
	/**
	 * 0 while btn_gz shows the state loaded into concern, 1 after an odd number of taps;
	 * restoreGZState flips it back when a request fails.
	 */
	private int flag;
	/**
	 * Viewed user's id as a decimal string; stays null or empty when neither the extra nor the
	 * link supplies one.
	 */
	private String uid;
	private String mark;
	private int age;
	private String city;
	/**
	 * 1 when btn_sl was disabled by the blacklist state, 3 when the blacklist is off; the network
	 * load reads it to re-enable btn_sl only when the blacklist was what disabled it.
	 */
	private int isShown = 0;
	/**
	 * Only its scheme is used: an incoming link must have the same scheme before its query is
	 * read.
	 */
	private final Uri PROFILE_URI=Uri.parse("devdiv://yinc_profile1");

	/**
	 * initView must run before getDatas, which writes into the views. mApp must be set first
	 * because getDatas compares against its uid and builds the cache name from it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mine_personal_home_page);
		initView();
		infos = new UserInfo();
		mApp = (UILApplication) getApplicationContext();
		getDatas();

	}

	/**
	 * Resolves the viewed id and sets up the own-page or other-page buttons. It then paints the
	 * cache, attaches the tb listener and finally starts the network load.
	 */
	@SuppressLint("NewApi")
	private void getDatas() {
		intent = getIntent();
		uid = intent.getStringExtra("uid");
		// An explicit extra wins; the link is parsed only when the extra is missing or empty.
		if (TextUtils.isEmpty(uid)) {
			extractUidFromUri();
		}
		if (!TextUtils.isEmpty(uid)) {
			// uid must be a decimal integer here, or parseInt throws NumberFormatException.
			// Example: extra "42" with signed-in id 42 gives the own page, with btn_sl and btn_gz
			// disabled and no click listeners attached.
			if (Integer.parseInt(uid) == mApp.getUid()) {
				tv_title.setText("我的主页");
				btn_sl.setEnabled(false);
				btn_sl.setClickable(false);
				btn_gz.setEnabled(false);
				btn_gz.setClickable(false);
			} else {
				// Click listeners for the two action buttons are attached only on another user's
				// page.
				tv_title.setText("他人主页");
				btn_gz.setOnClickListener(this);
				btn_sl.setOnClickListener(this);
			}
		}
		mark = intent.getStringExtra("mark");
		if (!TextUtils.isEmpty(mark)) {
			// When mark is chatActivity, btn_sl starts disabled; the later network load can still
			// re-enable it through its setblack 2 branch if the cache had set isShown to 1.
			if (mark.equals("chatActivity")) {
				btn_sl.setEnabled(false);
				btn_sl.setClickable(false);
				btn_sl.setBackground(getResources().getDrawable(R.drawable.mine_gz_selected));
			}
		}
		// A failed cache read is only logged; the listener setup and network load below still run.
		try {
			ShowDataFromLocal();
		} catch (IOException e1) {
			e1.printStackTrace();
		}		
		// set after the cached profile, whose old state must not be sent as the user's choice
		tb.setOnCheckedChangeListener(this);
		// Offline, the page keeps whatever the cache painted and no request is made.
		if (!NetWorkUtils.checkNet(this)) {
			CustomToast.showToast(R.string.close_net_connect);
		} else {	
			if (!TextUtils.isEmpty(uid)) {
				loadDataToService(uid);
			}		
		}
	}

	/**
	 * Binds the widgets and the grid tap handler and shows the wait indicator, which
	 * ShowDataFromLocal or the network callbacks hide again.
	 */
	private void initView() {
		ib_return = (ImageButton) findViewById(R.id.ib_return_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_report = (TextView) findViewById(R.id.tv_report);
		icon = (CircleImageView) findViewById(R.id.icon);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_city = (TextView) findViewById(R.id.tv_city);
		tv_age = (TextView) findViewById(R.id.tv_age);
		tv_yxl = (TextView) findViewById(R.id.tv_yxl);
		mine_arrow = (ImageView) findViewById(R.id.mine_arrow);
		tv_intro = (TextView) findViewById(R.id.tv_intro);
		gv_content = (GridView) findViewById(R.id.gv_content);
		tb = (ToggleButton) findViewById(R.id.tb_set_comm_group);
		btn_sl = (Button) findViewById(R.id.btn_sl);
		btn_gz = (Button) findViewById(R.id.btn_gz);
		btn_select_gz = (Button) findViewById(R.id.btn_gz_select);
		pb = findViewById(R.id.pb_wait_select_result);
		// Grid positions follow the tile order in initGridData. Position 0 (自选股) opens
		// Mine_ZXGActivity with cid and a mark, position 1 (发帖) goes through
		// Mine_TZActivity.startAction with cid as text, and taps on positions 2 to 5 do nothing.
		gv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position == 1) {					
					Intent intent = new Intent(PersonalHomePageActivity.this,
							Mine_TZActivity.class);	
					Mine_TZActivity.startAction(PersonalHomePageActivity.this, cid+"");
				} else {
					if (position == 0) {
						Intent intent = new Intent(PersonalHomePageActivity.this,
								Mine_ZXGActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt("cid", cid);
						bundle.putString("mark", "PersonalHomeActivity");
						intent.putExtras(bundle);
						startActivity(intent);
				}
			}
			}
				});
		pb.setVisibility(View.VISIBLE);
		ib_return.setOnClickListener(this);
		icon.setOnClickListener(this);
		tv_report.setOnClickListener(this);
	}

	/**
	 * 从链接中解析用户id
	 */
	private void extractUidFromUri() {
		// Fills uid from a link whose scheme matches PROFILE_URI. A uid query parameter is parsed
		// as JSON into SelectedEntity and its code string becomes the id; without it, the uid2
		// parameter is taken as is. Parse failures and null pointers are logged and leave uid as
		// it was.
		try {
			Uri uri = getIntent().getData();
			if (uri != null && PROFILE_URI.getScheme().equals(uri.getScheme())) {
				String userinfo = uri.getQueryParameter("uid");
				if (userinfo == null) {
					uid = uri.getQueryParameter("uid2");
				} else {
					SelectedEntity entiy = JsonUtil.getJson(
							SelectedEntity.class, userinfo);
					uid = entiy.getCodeStr();
				}
			}
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化gridview数据
	 */
	private void initGridData() {
		// Reads six counts from personalInfo, so personalInfo must be non-null; both load paths
		// call this only after checking that it has a user.
		int mine_stock = personalInfo.getMyStockNum();
		int tz = personalInfo.getMyPasteNum();
		int pl = personalInfo.getMyReplyNum();
		int mine_circle = personalInfo.getMyCircleNum();
		int mine_gz = personalInfo.getMyconcernNum();
		int fans = personalInfo.getConcernNum();
		models.clear();
		Mine_GridViewModel mineModel = new Mine_GridViewModel();
		mineModel.setPic(R.drawable.person_zxg);
		mineModel.setName("自选股");
		mineModel.setNum(Integer.toString(mine_stock));
		models.add(mineModel);
		Mine_GridViewModel mineModel1 = new Mine_GridViewModel();
		mineModel1.setPic(R.drawable.mine_ft);
		mineModel1.setName("发帖");
		mineModel1.setNum(Integer.toString(tz));
		models.add(mineModel1);
		Mine_GridViewModel mineModel2 = new Mine_GridViewModel();
		mineModel2.setPic(R.drawable.mine_pl1);
		mineModel2.setName("评论");
		mineModel2.setNum(Integer.toString(pl));
		models.add(mineModel2);
		Mine_GridViewModel mineModel3 = new Mine_GridViewModel();
		mineModel3.setPic(R.drawable.mine_tlz1);
		mineModel3.setName("讨论组");
		mineModel3.setNum(Integer.toString(mine_circle));
		models.add(mineModel3);
		Mine_GridViewModel mineModel4 = new Mine_GridViewModel();
		mineModel4.setPic(R.drawable.mine_gz1);
		mineModel4.setName("关注");
		mineModel4.setNum(Integer.toString(mine_gz));
		models.add(mineModel4);		
		Mine_GridViewModel mineModel5 = new Mine_GridViewModel();
		mineModel5.setPic(R.drawable.mine_fs1);
		mineModel5.setName("粉丝");
		mineModel5.setNum(Integer.toString(fans));
		models.add(mineModel5);
		// A new adapter is built on every call rather than notifying the old one.
		adapter = new MineGridviewAdapter(models,getApplicationContext());
		gv_content.setAdapter(adapter);
	}

	/**
	 * 从网络加载用户资料
	 * 
	 * @param uid
	 *            ： 被查看用户的id
	 */
	private void loadDataToService(final String uid) {
		// Each call creates its own HttpUtils; the callbacks run after getDatas has already
		// returned.
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		// The viewed id goes as uid and the signed-in id as uid2, followed by the shared
		// parameters from GenericDataManager.
		values.add(new BasicNameValuePair("uid", uid));
		values.add(new BasicNameValuePair("uid2", Integer.toString(mApp.getUid())));
		values.addAll(GenericDataManager.getCommonParams());
		params.addBodyParameter(values);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example/ucenter/userInfo", params,
				new RequestCallBack<String>() {
					@SuppressLint("NewApi")
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The wait indicator is hidden on any reply, even an empty one.
						pb.setVisibility(View.GONE);
						mine_arrow.setVisibility(View.VISIBLE);
						String result = responseInfo.result;
						if (!TextUtils.isEmpty(result)) {
							try {
								// The raw reply is written before it is parsed, under the same
								// zy_<signed-in id>_<viewed id>.txt name that ShowDataFromLocal
								// reads, so an error reply also replaces the cache. Example:
								// signed-in 7 viewing 42 writes zy_7_42.txt.
								FileOperator.SaveDataToLocal(result, "zy_" + mApp.getUid() + "_" + uid
										+ ".txt", mApp);
							} catch (IOException e1) {
								e1.printStackTrace();
							}
							// If parsing throws, personalInfo keeps the value from the cache load,
							// and the block below repaints that cached profile.
							try {
								personalInfo = JsonUtil.getJson(
										PersonalInfo.class, result);
							} catch (HttpException e) {
								e.printStackTrace();
							}
							if (personalInfo != null) {
								// Code 102 starts a new login; painting below still runs if the
								// reply also carries a user.
								if (!TextUtils.isEmpty(personalInfo.getCode()) && personalInfo.getCode().equals("102")) {
									ReLogin.getInstance(getApplicationContext());
									ReLogin.tryLogin(PersonalHomePageActivity.this);
								}
							}
							if (personalInfo != null
									&& personalInfo.getUser() != null) {
								infos = personalInfo.getUser();
								cid = infos.getC_id();
								setblack = personalInfo.getSetblack();
								concern = personalInfo.getConcern();							
								// concern 1 and 3 draw the 取消关注 state and 2 and 4 the 关注 state;
								// any other value leaves btn_gz as the cache load left it.
								if (concern == 1) {
									btn_gz.setText("取消关注");
									btn_gz.setEnabled(true);
									btn_gz.setClickable(true);
									btn_sl.setText("聊天");
									btn_gz.setBackground(getResources().getDrawable(R.drawable.mine_gz_selected));
								} else if (concern == 2) {
									btn_gz.setText("关注");
									btn_gz.setEnabled(true);	
									btn_sl.setText("聊天");
									btn_gz.setClickable(true);
									btn_gz.setBackground(getResources().getDrawable(R.drawable.mine_sl_bg));
								} else if (concern == 3) {
									btn_gz.setText("取消关注");
									btn_gz.setEnabled(true);
									btn_gz.setClickable(true);
									btn_sl.setText("聊天");
									btn_gz.setBackground(getResources().getDrawable(R.drawable.mine_gz_selected));
								} else if (concern == 4) {
									btn_gz.setText("关注");
									btn_sl.setText("聊天");
									btn_gz.setEnabled(true);
									btn_gz.setClickable(true);
									btn_gz.setBackground(getResources().getDrawable(R.drawable.mine_sl_bg));
								}
								// The listener is detached while tb is set from server data, so
								// setChecked does not fire onCheckedChanged and post a blacklist
								// change; it is reattached right after.
								tb.setOnCheckedChangeListener(null);
								if (setblack == 2) {
									// the blacklist shown before is lifted: 聊天 comes back, as the switch gives it
									if (isShown == 1) {
										btn_sl.setEnabled(true);
									}
									isShown = 3;
									tb.setChecked(true);								
								} 
								else if (setblack == 1) {
									// Records that btn_sl is now off because of the blacklist, so
									// a later setblack 2 load knows to turn it back on.
									isShown = 1;
									tb.setChecked(false);
									btn_sl.setEnabled(false);
								}							
								
								tb.setOnCheckedChangeListener(PersonalHomePageActivity.this);
								if (infos != null) {
									String uname = infos.getUname();
									if (!TextUtils.isEmpty(uname)) {
										tv_name.setText(uname);
									}			
									// An empty area shows 未设置 in place of a city.
									city = infos.getArea();
									if (!TextUtils.isEmpty(city)) {
										tv_city.setText(city);
									} else {								
										tv_city.setText("未设置");
									}
									age = infos.getAge();
									int effect = infos.getEffect();
									tv_yxl.setText("影响力:" + effect);
									String intro = infos.getIntroduction();
									if (!TextUtils.isEmpty(intro)) {
										tv_intro.setText(intro);
									} else {
										tv_intro.setText("这个人好懒什么都没写");
									}	
									int sex = infos.getSex();		
									// sex 1 and 2 pick the icon and an age label for age codes 1,
									// 2 and 3, with the fourth label for any other age. sex 3
									// hides the icon, and any other sex leaves both the icon and
									// tv_age untouched.
									if (sex == 1) {
										mine_arrow.setVisibility(View.VISIBLE);
										mine_arrow.setImageResource(R.drawable.male);
										if (age == 1) {
											tv_age.setText("小鲜肉");
										} else if (age == 2) {
											tv_age.setText("高富帅");
										} else if (age == 3) {
											tv_age.setText("奶爸");
										} else {
											tv_age.setText("性感大叔");
										}
									} else if(sex == 2){
										mine_arrow.setVisibility(View.VISIBLE);
										mine_arrow.setImageResource(R.drawable.female);
										if (age == 1) {
											tv_age.setText("小萝莉");
										} else if (age == 2) {
											tv_age.setText("白富美");
										} else if (age == 3) {
											tv_age.setText("辣妈");
										} else {
											tv_age.setText("知性熟女");
										}								
									} else if (sex == 3) {
										mine_arrow.setVisibility(View.GONE);
									}
									img = infos.getImage();
									if (!TextUtils.isEmpty(img)) {
										// The image value is used as a prefix with a fixed suffix
										// appended, and the unsuffixed value is stored per uid in
										// shared preferences.
										ImageLoader.getInstance().displayImage(img+"0_80x80_p.png", icon);
										SharedPreferenceEdit.savePersonImageUrls(getApplicationContext(), img, uid);
									} else {
										icon.setBackgroundResource(R.drawable.default_icon);
									}
								}								
								initGridData();
							} else {
								// A reply without a user shows the network toast; an empty reply
								// shows nothing beyond hiding the indicator.
								CustomToast.showToast("网络在开小差，检查后再试吧");
								pb.setVisibility(View.GONE);
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						pb.setVisibility(View.GONE);
						CustomToast.showToast("网络在开小差，检查后再试吧");
					}
				});

	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onClick(View v) {
		// The click is reported to NBSEventTrace before being dispatched by view id.
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.ib_return_back:
			finish();
			break;
		case R.id.icon:
			// The full image screen gets img and the viewed uid, the latter under the key cid.
			Intent intent = new Intent(this, BigIconActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("tag", "PersonalHomePageActivity");
			bundle.putString("img", img);
			bundle.putString("cid", uid);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.tv_report:
			// Reporting needs a signed-in user; otherwise the login screen opens instead.
			if (!UILApplication.getInstance().isLogin()) {
				LoginActivity.startAction(this, true, 9);
			} else {
				Intent intent1 = new Intent(this,ReportActivity.class);
				intent1.putExtra("uid", uid);
				startActivity(intent1);
			}
			break;
		case R.id.btn_sl:
			if (!UILApplication.getInstance().isLogin()) {
				LoginActivity.startAction(this, true, 9);
			} else {
				// Opens a chat with the viewed user. The name shown in tv_name becomes the chat
				// title, and a Group_Room_Model with that name and room id uid is saved through
				// GroupRoomManager before the chat screen starts.
				String uName = tv_name.getText().toString();
				this.intent = new Intent(getApplicationContext(),
						ChatAcivity.class);
				Bundle bundle1 = new Bundle();
				GroupSaveContactsMsg.getInstance(getApplicationContext()).getUserInfos(uid);		
				if (!TextUtils.isEmpty(uid)) {
					// The viewed id is passed as an int under the key sender.
					int uids = Integer.parseInt(uid);
					bundle1.putInt("sender", uids);
				} else {
					String newUid = uids.replace(" ", "");
					int uides = Integer.valueOf(newUid);
					bundle1.putInt("uid", uides);
				}
				if (!TextUtils.isEmpty(uName)) {
					bundle1.putString("uName", uName);
				} else {
					bundle1.putString("uName", "");
				}
				Group_Room_Model roomModel = new Group_Room_Model();
				roomModel.setGroup_name(uName);
				roomModel.setRoomId(uid);
				GroupRoomManager.getInstance(getApplicationContext()).saveGroupRoom(roomModel);
				this.intent.putExtras(bundle1);
				startActivity(this.intent);
			}
			break;
		case R.id.btn_gz:
			if (!UILApplication.getInstance().isLogin()) {
				LoginActivity.startAction(this, true, 9);
			} else {			
				// The label changes at once and the request follows. The request chosen depends on
				// concern, fixed at load, and flag, the tap count modulo 2. Example: with concern
				// 2 and flag 0, a tap draws 取消关注, calls commitSeriveToGZ and sets flag to 1; the
				// next tap, with concern still 2 and flag 1, draws 关注, calls cancelGZForService
				// and sets flag back to 0.
				if (flag == 0) {
					if (concern == 1 || concern==3) {
						btn_gz.setText("关注");
						btn_gz.setBackground(getResources().getDrawable(R.drawable.mine_sl_bg));
						cancelGZForService(uid, mApp.getUid());
						// With concern 3, btn_sl's enabled state follows btn_gz: cancelling
						// disables it, and the next tap (flag 1) enables it again.
						if (concern == 3) {
							btn_sl.setText("聊天");
							btn_sl.setEnabled(false);
						}
					} else {
						if (concern == 2 || concern == 4) {
							btn_gz.setText("取消关注");
							if (concern == 4) {
								btn_sl.setText("聊天");
							}						
							btn_gz.setBackground(getResources().getDrawable(R.drawable.mine_gz_selected));					
							commitSeriveToGZ(mApp.getUid(), uid);
						}
					}
					flag = 1;		
				} else if (flag == 1) {
					if (concern == 1  || concern==3) {
						btn_gz.setText("取消关注");
						if (concern == 3) {
							btn_sl.setText("聊天");
							btn_sl.setEnabled(true);
						}						
						btn_gz.setBackground(getResources().getDrawable(R.drawable.mine_gz_selected));				
						commitSeriveToGZ(mApp.getUid(), uid);
					} else {
						if (concern == 2 || concern == 4) {
							btn_gz.setText("关注");
							cancelGZForService(uid, mApp.getUid());
							btn_sl.setText("聊天");
							btn_gz.setBackground(getResources().getDrawable(R.drawable.mine_sl_bg));
						}				
					}
					flag = 0;
				}
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 从本地缓存读取并显示用户资料
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void ShowDataFromLocal() throws IOException {
		// Reads the cache that loadDataToService's success path writes for this signed-in and
		// viewed pair; an empty result skips parsing.
		String result = FileOperator.ReadDataFromLocal("zy_" + mApp.getUid() + "_" + uid + ".txt",
				mApp);
		if (!TextUtils.isEmpty(result)) {
			try {
				personalInfo = JsonUtil.getJson(PersonalInfo.class, result);
			} catch (HttpException e) {
				e.printStackTrace();
			}
		}
		// A skipped or failed parse leaves an empty PersonalInfo, so later code, including the
		// network path's parse fallback, never meets null; the painting block runs only when it
		// holds a user.
		if (personalInfo == null) {
			personalInfo = new PersonalInfo();
		}
		if (personalInfo != null && personalInfo.getUser() != null) {
			infos = personalInfo.getUser();
			cid = infos.getC_id();
			setblack = personalInfo.getSetblack();
			concern = personalInfo.getConcern();			
			if (concern == 1) {
				btn_gz.setText("取消关注");
				btn_gz.setEnabled(true);
				btn_gz.setClickable(true);
				btn_sl.setText("聊天");
				btn_gz.setBackground(getResources().getDrawable(R.drawable.mine_gz_selected));
			} else if(concern == 2){
				btn_gz.setText("关注");
				btn_gz.setEnabled(true);
				btn_sl.setText("聊天");
				btn_gz.setClickable(true);
				btn_gz.setBackground(getResources().getDrawable(R.drawable.mine_sl_bg));
			}else if (concern == 3) {
				btn_gz.setText("取消关注");
				btn_gz.setEnabled(true);
				btn_gz.setClickable(true);
				btn_sl.setText("聊天");
				btn_gz.setBackground(getResources().getDrawable(R.drawable.mine_gz_selected));
			} else if (concern == 4) {
				btn_gz.setText("关注");
				btn_sl.setText("聊天");
				btn_gz.setEnabled(true);
				btn_gz.setClickable(true);
				btn_gz.setBackground(getResources().getDrawable(R.drawable.mine_sl_bg));
			}
			// Here isShown only records the cached blacklist state; the network load compares
			// against it later.
			if (setblack == 2) {
				isShown = 3;
				tb.setChecked(true);									
			} 
			else if (setblack == 1) {
				isShown = 1;
				tb.setChecked(false);
				btn_sl.setEnabled(false);
			}	
			if (infos != null) {
				String uname = infos.getUname();
				if (!TextUtils.isEmpty(uname)) {
					tv_name.setText(uname);
				}		
				city = infos.getArea();
				if (!TextUtils.isEmpty(city)) {
					tv_city.setText(city);
				} else {					
					tv_city.setText("未设置");
				}
				int effect = infos.getEffect();
				tv_yxl.setText("影响力:" + effect);			
				age = infos.getAge();
				String intro = infos.getIntroduction();
				if (!TextUtils.isEmpty(intro)) {
					tv_intro.setText(intro);
				} else {
					tv_intro.setText("这个人好懒什么都没写");
				}
				int sex = infos.getSex();			
				if (sex == 1) {
					mine_arrow.setVisibility(View.VISIBLE);
					mine_arrow.setImageResource(R.drawable.male);
					if (age == 1) {
						tv_age.setText("小鲜肉");
					} else if (age == 2) {
						tv_age.setText("高富帅");
					} else if (age == 3) {
						tv_age.setText("奶爸");
					} else {
						tv_age.setText("性感大叔");
					}
				} else if(sex == 2){
					mine_arrow.setVisibility(View.VISIBLE);
					mine_arrow.setImageResource(R.drawable.female);
					if (age == 1) {
						tv_age.setText("小萝莉");
					} else if (age == 2) {
						tv_age.setText("白富美");
					} else if (age == 3) {
						tv_age.setText("辣妈");
					} else {
						tv_age.setText("知性熟女");
					}				
				} else if (sex == 3) {
					mine_arrow.setVisibility(View.GONE);
				}
				img = infos.getImage();
				if (!TextUtils.isEmpty(img)) {
					ImageLoader.getInstance().displayImage(img+"0_80x80_p.png", icon);
					SharedPreferenceEdit.savePersonImageUrls(getApplicationContext(), img, uid);
				} else {
					icon.setBackgroundResource(R.drawable.default_icon);
				}
			}		
			initGridData();
		}
		// The indicator is hidden even when the cache had no user, so an offline page without a
		// cache shows its unfilled widgets.
		pb.setVisibility(View.GONE);
	}

	/**
	 * 创建圈子到服务器
	 * 
	 * @param code
	 *            : 股票代码 groupName: 组名
	 */
	private void createQZToService(int uid, String code, String groupName) {
		// Creates a circle for a stock code and title with the given user id and the session
		// tokens. On reply code 100 it goes on to enjoyFriends; otherwise it shows the server
		// message, after starting a new login for code 102. An empty reply shows nothing, and
		// network failures are ignored.
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("uid", Integer.toString(uid)));
		values.add(new BasicNameValuePair("tokenMark", ""
				+ UILApplication.getInstance().getTokenMark()));
		values.add(new BasicNameValuePair("token", UILApplication.getInstance()
				.getToken()));
		values.add(new BasicNameValuePair("stockcode", code));
		values.add(new BasicNameValuePair("title", groupName));
		params.addBodyParameter(values);
		utils.send(HttpRequest.HttpMethod.POST, "http://api.example/circle/createCircle", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						CreateQZJsonDataRes res = null;
						String result = responseInfo.result;
						try {
							if (!TextUtils.isEmpty(result)) {
								res = JsonUtil.getJson(CreateQZJsonDataRes.class, result);
							}
							if (res != null
									&& res.getCode().equals("100")) {
								enjoyFriends();
							} else {
								if (res != null) {
									if (!TextUtils.isEmpty(res.getCode()) && res.getCode().equals("102")) {
										ReLogin.getInstance(getApplicationContext());
										ReLogin.tryLogin(PersonalHomePageActivity.this);
									}
									CustomToast.showToast(res.getMsg());
								}
							}
						} catch (HttpException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
	}

	/**
	 * 邀请好友加入圈子
	 */
	private void enjoyFriends() {
		// Sends one invitation to the viewed uid. The receiver list and the message body are each
		// serialised to JSON and posted as the recevier and data fields.
		String[] revId = { uid };
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("uid", Integer
				.toString(mApp.getUid())));
		BlackListArray listsArray = new BlackListArray();
		listsArray.setRecevier(revId);
		SLSendData datas = new SLSendData();
		datas.setMsg("发送消息了。。");
		datas.setNickname("小泥人");
		datas.setPid("123");
		datas.setTitle("dafda");
		// A serialisation failure is caught below and nothing is sent.
		try {
			String list_datas = JsonUtil.getString(listsArray);
			String para = JsonUtil.getString(datas);
			values.add(new BasicNameValuePair("recevier", list_datas));
			values.add(new BasicNameValuePair("data", para));
			values.add(new BasicNameValuePair("tokenMark", ""
					+ UILApplication.getInstance().getTokenMark()));
			values.add(new BasicNameValuePair("token",
					UILApplication.getInstance().getToken()));
			params.addBodyParameter(values);
			utils.send(HttpRequest.HttpMethod.POST, "http://api.example/group/inviteFriends", params,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String result = responseInfo.result;
							try {
								BaseRes res = JsonUtil.getJson(BaseRes.class,
										result);
								// Every reply shows the server message; code 102 also starts a new
								// login.
								if (res.getCode().equals("100")) {
									CustomToast.showToast(res.getMsg());
								} else {
									if (!TextUtils.isEmpty(res.getCode()) && res.getCode().equals("102")) {
										ReLogin.getInstance(getApplicationContext());
										ReLogin.tryLogin(PersonalHomePageActivity.this);
									}
									CustomToast.showToast(res.getMsg());
								}
							} catch (HttpException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {

						}
					});
		} catch (HttpException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 取消关注
	 * 
	 * @param buid
	 *            : 被关注用户 uid:关注者
	 */
	private void cancelGZForService(String buid, int uid) {
		// buid is the viewed user and uid the signed-in user, the reverse of this method's
		// argument order in commitSeriveToGZ.
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("uid", Integer.toString(uid)));
		values.add(new BasicNameValuePair("buid", buid));
		values.add(new BasicNameValuePair("tokenMark", ""
				+ UILApplication.getInstance().getTokenMark()));
		values.add(new BasicNameValuePair("token", UILApplication.getInstance()
				.getToken()));
		params.addBodyParameter(values);
		utils.send(HttpRequest.HttpMethod.POST, "https://api.example/find/cancel_master", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						if (!TextUtils.isEmpty(result)) {
							try {
								BaseRes res = JsonUtil.getJson(BaseRes.class,
										result);
								// On code 100 an AttentionEntity with isAttr 0 is posted under
								// FIND_ATTENTION_CHANGED for subscribers elsewhere; its uid is
								// cid, not the viewed uid string. Other codes show nothing and
								// only check for 102.
								if (res.getCode().equals("100")) {
									CustomToast.showToast("取消关注成功");
									AttentionEntity entity = new AttentionEntity();
									entity.setUid(cid);
									entity.setIsAttr(0);
									EventBus.getDefault().post(entity,EventBusTagConstant.FIND_ATTENTION_CHANGED);
								} else {
									if (!TextUtils.isEmpty(res.getCode()) && res.getCode().equals("102")) {
										ReLogin.getInstance(getApplicationContext());
										ReLogin.tryLogin(PersonalHomePageActivity.this);
									}
									
								}
							} catch (HttpException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Only a transport failure rolls btn_gz back; a server error code leaves
						// the new label in place. true means btn_gz showed 取消关注 before the tap.
						restoreGZState(true);
					}
				});
	}

	/**
	 * 提交关注到服务器
	 */
	private void commitSeriveToGZ(int uid, String otherid) {
		utils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("uid", Integer.toString(uid)));
		values.add(new BasicNameValuePair("buid", otherid));
		values.add(new BasicNameValuePair("tokenMark", ""
				+ UILApplication.getInstance().getTokenMark()));
		values.add(new BasicNameValuePair("token", UILApplication.getInstance()
				.getToken()));
		params.addBodyParameter(values);
		utils.send(HttpRequest.HttpMethod.POST, "https://api.example/find/att_master", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						try {
							BaseRes res = JsonUtil.getJson(BaseRes.class,
									result);
							// Mirrors cancelGZForService with isAttr 1, but the server message is
							// shown for every code.
							if (res.getCode().equals("100")) {
								CustomToast.showToast(res.getMsg());
								AttentionEntity entity = new AttentionEntity();
								entity.setUid(cid);
								entity.setIsAttr(1);
								EventBus.getDefault().post(entity,EventBusTagConstant.FIND_ATTENTION_CHANGED);
							} else {
								if (!TextUtils.isEmpty(res.getCode()) && res.getCode().equals("102")) {
									ReLogin.getInstance(getApplicationContext());
									ReLogin.tryLogin(PersonalHomePageActivity.this);
								}
								CustomToast.showToast(res.getMsg());
							}
						} catch (HttpException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// false means btn_gz showed 关注 before the tap.
						restoreGZState(false);
					}
				});

	}

	@SuppressLint("NewApi")
	private void restoreGZState(boolean following) {
		// Undoes a tap: flag flips back and btn_gz is redrawn as it was before the request.
		// Example: with concern 1 and flag 0, a tap sets flag to 1 and sends a cancel; if that
		// fails, flag returns to 0 and the label to 取消关注.
		flag = flag == 0 ? 1 : 0;
		btn_gz.setText(following ? "取消关注" : "关注");
		btn_gz.setBackground(getResources().getDrawable(following ? R.drawable.mine_gz_selected : R.drawable.mine_sl_bg));
		// For concern 3, btn_sl goes back to the enabled state it had before the tap, matching the
		// toggle in onClick.
		if (concern == 3) {
			btn_sl.setEnabled(following);
		}
		CustomToast.showToast("网络在开小差，检查后再试吧");
	}

	@SuppressLint("NewApi")
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checked lifts the blacklist and re-enables btn_sl; unchecked adds the viewed user to it
		// and disables btn_sl. The screen changes at once and is not rolled back when a request
		// fails. It fires only from user taps, since both load paths set tb while no listener is
		// attached.
		if (isChecked) {
			if (isChecked) {
				isShown = 3;
				cancleBlackList(mApp.getUid(), uid);	
				btn_sl.setEnabled(true);
				btn_sl.setClickable(true);
				btn_sl.setBackground(getResources().getDrawable(R.drawable.mine_sl_bg));
			}
		} else {
			isShown = 1;
			setBlackList(mApp.getUid(), uid);
			btn_sl.setEnabled(false);	
			btn_sl.setClickable(false);
			btn_sl.setBackground(getResources().getDrawable(R.drawable.mine_gz_selected));
		}

	}

	/**
	 * 将用户移出私信黑名单
	 */
	private void cancleBlackList(int uid, String otherid) {
		// Both ids go as one JSON object in the params field, unlike the follow requests, which
		// post them as separate fields. Replies other than 100 only start a new login on code 102;
		// nothing is shown to the user.
		utils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		SetBlackList blackList = new SetBlackList();
		blackList.setBuid(otherid);
		blackList.setUid(Integer.toString(uid));
		try {
			String para = JsonUtil.getString(blackList);
			values.add(new BasicNameValuePair("params", para));
			values.add(new BasicNameValuePair("tokenMark", ""
					+ UILApplication.getInstance().getTokenMark()));
			values.add(new BasicNameValuePair("token",
					UILApplication.getInstance().getToken()));
			params.addBodyParameter(values);
			utils.send(HttpRequest.HttpMethod.POST, "http://api.example/usercenter/cancelBlack",
					params, new RequestCallBack<String>() {
						@Override
						public void onSuccess(
								ResponseInfo<String> responseInfo) {
							String result = responseInfo.result;
							if (!TextUtils.isEmpty(result)) {
								try {
									BaseRes res = JsonUtil.getJson(
											BaseRes.class, result);
									if (!res.getCode().equals("100")) {
										if (!TextUtils.isEmpty(res.getCode()) && res.getCode().equals("102")) {
											ReLogin.getInstance(getApplicationContext());
											ReLogin.tryLogin(PersonalHomePageActivity.this);
										}
									}
								} catch (HttpException e) {
									e.printStackTrace();
								}
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {

						}
					});
		} catch (HttpException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 将用户加入私信黑名单
	 */
	private void setBlackList(int uid, String otherid) {
		// Same request shape and reply handling as cancleBlackList, posted to the setBlack path
		// instead.
		utils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		SetBlackList blackList = new SetBlackList();
		blackList.setBuid(otherid);
		blackList.setUid(Integer.toString(uid));
		try {
			String para = JsonUtil.getString(blackList);
			values.add(new BasicNameValuePair("params", para));
			values.add(new BasicNameValuePair("tokenMark", ""
					+ UILApplication.getInstance().getTokenMark()));
			values.add(new BasicNameValuePair("token",
					UILApplication.getInstance().getToken()));
			params.addBodyParameter(values);
			utils.send(HttpRequest.HttpMethod.POST, "http://api.example/usercenter/setBlack",
					params, new RequestCallBack<String>() {

						@Override
						public void onSuccess(
								ResponseInfo<String> responseInfo) {
							String result = responseInfo.result;
							if (!TextUtils.isEmpty(result)) {
								try {
									BaseRes res = JsonUtil.getJson(
											BaseRes.class, result);
									if (!res.getCode().equals("100")) {
										if (!TextUtils.isEmpty(res.getCode()) && res.getCode().equals("102")) {
											ReLogin.getInstance(getApplicationContext());
											ReLogin.tryLogin(PersonalHomePageActivity.this);
										}
									}
								} catch (HttpException e) {
									e.printStackTrace();
								}
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {

						}
					});
		} catch (HttpException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 提交讨论组消息到服务器
	 * 
	 * @param types
	 *            : 操作类型 uid: 当前用户id qid: 讨论组id
	 */
	private void commitMsgToService(int types, String uid, int qid) {
		// Posts qid, uid and type for a discussion group; the reply is read into a local and not
		// otherwise used, and failures are ignored.
		utils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("qid", Integer.toString(qid)));
		values.add(new BasicNameValuePair("uid", uid));
		values.add(new BasicNameValuePair("type", Integer.toString(types)));
		values.add(new BasicNameValuePair("tokenMark", ""
				+ UILApplication.getInstance().getTokenMark()));
		values.add(new BasicNameValuePair("token", UILApplication.getInstance()
				.getToken()));
		params.addBodyParameter(values);
		utils.send(HttpRequest.HttpMethod.POST, "http://api.example/circle/setCircleNews", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}

}
