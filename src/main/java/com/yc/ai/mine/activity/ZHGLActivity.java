/*
 * Shows the signed-in user's account profile and lets the user change parts of it or log out.
 * onCreate binds the views, reads the cached UserEntity from UILApplication and fills the labels.
 * Tapping a row either opens a child activity, whose result returns through onActivityResult by
 * request code, or opens a popup. Sex and age choices are posted to the server; on code "100" the
 * label is updated, the cached user info is rewritten and reloaded, and it is broadcast on
 * EventBus under tag "12". Logout disables push, posts to the logout endpoint and then returns to
 * GuideActivity with all activities finished.
 */
package com.yc.ai.mine.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.app.AppManager;
import com.yc.ai.common.utils.NetWorkUtils;
import com.yc.ai.common.widget.CustomToast;
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.group.popup.SelectAgePopupWindow;
import com.yc.ai.group.popup.SelectSexPopupWindow;
import com.yc.ai.group.service.QZService;
import com.yc.ai.group.sp.SharedPreferenceEdit;
import com.yc.ai.group.utils.relogin.ReLogin;
import com.yc.ai.mine.jonres.BaseRes;
import com.yc.ai.mine.jonres.UserInfo;
import com.yc.ai.mine.jsonreq.EditAge;
import com.yc.ai.mine.jsonreq.EditSex;
import com.yc.ai.mine.utils.Utils;
import com.yc.ai.mine.widget.TosAdapterView;
import com.yc.ai.mine.widget.TosGallery;
import com.yc.ai.mine.widget.WheelTextView;
import com.yc.ai.mine.widget.WheelView;
import com.yc.ai.start.bean.UserEntity;
import com.yc.ai.start.manager.AppConfig;
import com.yc.ai.start.manager.UserInfoCacheManager;
import com.yc.ai.start.ui.GuideActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.simple.eventbus.EventBus;

/**
 * 帐号管理
 */
public class ZHGLActivity extends Mine_BaseActivity implements OnClickListener{
	private ImageButton ib_returnback;
	private ImageButton confrim;
	private RelativeLayout rl_username;
	private RelativeLayout rl_sex;
	private RelativeLayout rl_age;
	private RelativeLayout rl_city;
	private RelativeLayout rl_intro;
	private RelativeLayout rl_tel;
	private RelativeLayout rl_loginAccount;
	private UserInfo infos;
	private TextView tv1;
	private TextView tv2;
	private TextView tv3;
	private TextView tv4;
	private Intent intent;
	private String intro;
	private TextView tv_account;
	private TextView tv_age;
	private TextView tv_sex;
	private TextView tv_city;
	private TextView tv_tel;
	private TextView tv_intro;
	private Dialog dialog;
	/**
	 * Request codes for startActivityForResult; the values 25, 60 and 50 differ so
	 * onActivityResult can tell the returning screens apart.
	 */
	public int JUMP_PRESONAL_INTRO = 25;
	public int JUMP_USERNAME = 60;
	private int JUMP_CITY = 50;
	private Button btn_exit;
	private HttpUtils httpUtils;
	private RelativeLayout rl_modifyPass;
	private View modify_pa_border;
	private WheelView mAges = null;
	/**
	 * Wheel labels for the age popup; index i maps to the age code i + 1 that formatData stores
	 * and commitAgeToService sends.
	 */
	private String[] ages = {"20岁以下", "20岁-30岁", "30岁-40岁", "40岁以上"};
	private View mDecorView = null;
	/**
	 * Current user id, copied from the application in onCreate.
	 */
	int cid = 0;
	private TextView mTextView = null;
	protected static final String tag = "ZHGLActivity";
	protected static final String TAG = "ZHGLActivity";
    /**
     * Progress indicator shown while the logout request runs and hidden again on the success,
     * error-code and parse-exception paths.
     */
    private View pb_wait_select_result;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mine_zhgl);
		// Must run before the account-type check and fillPersonInfo, since both use views that
		// initView looks up.
		initView();
		// mApp must be set here, because later click handlers call mApp.getUid() and
		// NetWorkUtils.checkNet(mApp).
		mApp = (UILApplication) this.getApplicationContext();
		userInfo =UILApplication.getInstance().getUserInfo();
		// Only accounts of type 1 keep the change-password row; for any other type the row and its
		// border line are hidden.
		if(userInfo.getType()!=1){
			rl_modifyPass.setVisibility(View.GONE);
			modify_pa_border.setVisibility(View.GONE);
		}
	
		Log.e("fir", userInfo.getType()+"");
		// 得到当前用户ID
		cid = mApp.getUid();
		fillPersonInfo();
	    encho();
	}
	

	private void encho() {
		String groupName= SharedPreferenceEdit.getGroupName(getApplicationContext());
		
	}


	/**
	 * Converts the wheel's selected position into the age code; for example "30岁-40岁" at index 2
	 * gives age = 3, which ageListener later sends.
	 */
	private void formatData() {
		int pos = mAges.getSelectedItemPosition();
		String ages = this.ages[pos];
		age = pos + 1;
	}

	private void initView() {
		ib_returnback = (ImageButton) findViewById(R.id.ib_return_back);
		confrim = (ImageButton) findViewById(R.id.ib_confirm);
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		tv_age = (TextView) findViewById(R.id.tv_age);
		tv_city = (TextView) findViewById(R.id.tv_city);
		modify_pa_border= findViewById(R.id.modify_pa_border);
	
		rl_username = (RelativeLayout) findViewById(R.id.rl_username);
		tv_username = (TextView) findViewById(R.id.et_username);
		tv_tel=(TextView) findViewById(R.id.tv_tel);
		tv_intro=(TextView) findViewById(R.id.tv_intro);
		rl_city=(RelativeLayout) findViewById(R.id.rl_city);
		tv_account=(TextView) findViewById(R.id.tv_account);
		rl_sex = (RelativeLayout) findViewById(R.id.rl_sex);
		rl_intro = (RelativeLayout) findViewById(R.id.rl_intro);
		rl_tel = (RelativeLayout) findViewById(R.id.rl_tel);
		rl_loginAccount = (RelativeLayout) findViewById(R.id.rl_loginAccount);
		rl_modifyPass = (RelativeLayout) findViewById(R.id.rl_modifyPass);
		btn_exit=(Button) findViewById(R.id.btn_exit);
		pb_wait_select_result=findViewById(R.id.pb_wait_select_result);
		rl_username.setOnClickListener(this);
		ib_returnback.setOnClickListener(this);
		confrim.setOnClickListener(this);
		rl_intro.setOnClickListener(this);
		rl_city.setOnClickListener(this);
		rl_age=(RelativeLayout) findViewById(R.id.rl_age);
		rl_age.setOnClickListener(this);
		rl_modifyPass.setOnClickListener(this);
		rl_sex.setOnClickListener(this);
		btn_exit.setOnClickListener(this);
		// The confirm button is hidden, so the screen starts with only the back button in the
		// title bar.
		confrim.setVisibility(View.GONE);
	}
	@Override
	@SuppressLint("NewApi")
	public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			switch (v.getId()) {
			// 返回
			case R.id.ib_return_back:
				finish();
				break;
			case R.id.rl_intro:
				intent = new Intent(getApplicationContext(), MinePersonalIntroActivity.class);
				startActivityForResult(intent, JUMP_PRESONAL_INTRO);
				break;
			// 保存
			case R.id.ib_confirm:
				commitToService();
				break;
			// 用户名
			case R.id.rl_username:
				intent = new Intent(getApplicationContext(), Mine_EditUserNameActivity.class);
				startActivityForResult(intent, JUMP_USERNAME);
				break;
			case R.id.rl_sex:
				// The sex popup hands its clicks to sexListener, which dismisses it and commits
				// code 1 or 2.
				popupWindows = new SelectSexPopupWindow(this, sexListener);
				popupWindows.showAtLocation((View) findViewById(R.id.zhgl), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

				break;
			case R.id.rl_age:
				// A new popup, adapter and wheel are built on every tap, so the wheel always
				// starts from the same state.
				popupWindows_age = new SelectAgePopupWindow(this , age, ageListener);
				mAges = (WheelView) popupWindows_age.getContentView().findViewById(R.id.wheel1);
				ageAdapter = new NumberAdapter(ages);
				mAges.setAdapter(ageAdapter);
				// Preselects index 1 ("20岁-30岁") and sets age to 2 so that confirming without
				// scrolling sends the code that matches the visible selection.
				mAges.setSelection(1, true);
				age = 2;
				// Highlights the preselected item in blue; mListener recolors the items after each
				// later selection.
				setSelectedViewColor(mAges.getSelectedView()) ;
				mAges.setOnItemSelectedListener(mListener);
				mAges.setUnselectedAlpha(0.5f) ;
				mDecorView = getWindow().getDecorView() ;
				popupWindows_age.showAtLocation((View) findViewById(R.id.zhgl), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				break;
				
			case R.id.rl_city:
				intent = new Intent(getApplicationContext(), CityActivity.class);
				startActivityForResult(intent, JUMP_CITY);
				break;	
			case R.id.rl_modifyPass:
				intent=new Intent(getApplicationContext(),ModifyPasswordActivity.class);
				// Started without a request code, so no result comes back from the password
				// screen.
				startActivity(intent);
				break;
				
			case R.id.btn_exit:
				onCreateDialog();
				break;
				
			default:
				break;
			}
		

	}

	/**
	 * Finds the WheelTextView inside an inflated age_item row; the id is looked up in that row,
	 * not in the activity layout.
	 */
	private WheelTextView getSelectedView(View convertView) {
		return (WheelTextView)convertView.findViewById(R.id.tv_age) ;
	}

	// 为WheelView的item设置颜色
	private void setSelectedViewColor(View view){
		WheelTextView vw = (WheelTextView)view.findViewById(R.id.tv_age) ;
		vw.setTextColor(getResources().getColor(R.color.blue));
	}
	private void setSelectedViewColor(View view, int colorId){
		WheelTextView vw = (WheelTextView)view.findViewById(R.id.tv_age) ;
		vw.setTextColor(getResources().getColor(colorId));
	}
	/**
	 * Logs the user out: push delivery is turned off first, then the server logout is posted with
	 * the uid and session tokens.
	 */
	private void exitCommit(int uid) {
		// 关闭友盟推送
		PushAgent mPushAgent = PushAgent.getInstance(ZHGLActivity.this);
		// Push is disabled if it is enabled or the device is registered, so a registered device is
		// unregistered even when push is currently off.
		if (mPushAgent.isEnabled()||  UmengRegistrar.isRegistered(ZHGLActivity.this)) {
			Log.d(TAG, "isEnabled");
			mPushAgent.disable(UILApplication.mUnregisterCallback);
		}
		pb_wait_select_result.setVisibility(View.VISIBLE);
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("uid", Integer.toString(uid)));
		values.add(new BasicNameValuePair("tokenMark", UILApplication.getInstance().getTokenMark()+""));
		values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
		params.addBodyParameter(values);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://mm.example/usercenter/mobileLogout", params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				Log.d(TAG, "result = " + result);
				try {
					BaseRes res = JsonUtil.getJson(BaseRes.class, result);
					// Code "100" means the server accepted the logout; the server's own message is
					// shown before the app returns to the guide screen.
					if (res !=null && res.getCode().equals("100")) {
						Intent intent = new Intent(getApplicationContext(),QZService.class);
						stopService(intent);
						CustomToast.showToast(res.getMsg());
						 pb_wait_select_result.setVisibility(View.GONE);
						setIsLogin(false);
						GuideActivity.startAction(ZHGLActivity.this, 2);
						AppManager.getAppManager().finishAllActivity();
					} else {
						setIsLogin(false);
						if (res != null && !TextUtils.isEmpty(res.getCode()) && res.getCode().equals("102")) {
							ReLogin loginUtils = ReLogin.getInstance(getApplicationContext());
							loginUtils.tryLogin(ZHGLActivity.this);
						} 
						Intent intent = new Intent(getApplicationContext(),QZService.class);
						stopService(intent);
						 pb_wait_select_result.setVisibility(View.GONE);
						CustomToast.showToast("退出成功");
						GuideActivity.startAction(ZHGLActivity.this, 2);
						AppManager.getAppManager().finishAllActivity();
					}
				} catch (HttpException e) {
					e.printStackTrace();
					pb_wait_select_result.setVisibility(View.GONE);
					setIsLogin(false);
					stopService(new Intent(getApplicationContext(),QZService.class));
					GuideActivity.startAction(ZHGLActivity.this, 2);
					AppManager.getAppManager().finishAllActivity();
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				setIsLogin(false);
				Intent intent = new Intent(getApplicationContext(),QZService.class);
				stopService(intent);
				GuideActivity.startAction(ZHGLActivity.this, 2);
				AppManager.getAppManager().finishAllActivity();
				CustomToast.showToast("退出成功");
			}
		});
	}

	/**
	 * Besides writing the "islogin" flag, every call sets "onceguide1" to 1 in AppConfig.
	 */
	private void setIsLogin(boolean isLogin){
		AppConfig.setConfigBooleanInfo(this, "islogin", isLogin);
		AppConfig.setConfigIntInfo(this,"onceguide1",1);
	}

	/**
	 * The request body carries the EditAge object serialized to JSON under "params", plus
	 * tokenMark and token as separate fields.
	 */
	private void commitAgeToService(int age) {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		EditAge editAge = new EditAge();
		editAge.setUid(Integer.toString(mApp.getUid())); 
		editAge.setAge(Integer.toString(age)); 
		String param;
		try {
			param = JsonUtil.getString(editAge);
			values.add(new BasicNameValuePair("params", param));
			values.add(new BasicNameValuePair("tokenMark", UILApplication.getInstance().getTokenMark()+""));
			values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
			params.addBodyParameter(values);
			httpUtils.send(HttpRequest.HttpMethod.POST,"http://mm.example/newusercenter/editMyAge", params, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String result = responseInfo.result;
					try {
						BaseRes res=JsonUtil.getJson(BaseRes.class, result);
						if (res.getCode().equals("100")) {
							CustomToast.showToast(res.getMsg());
			                // Maps the committed code to a label: 1, 2 and 3 get their own text,
			                // and any other value shows "40岁以上".
			                if (age==1) {
			                	tv_age.setText("20岁以下");
							}else if(age==2){
								tv_age.setText("20-30岁");
							}else if(age==3){
								tv_age.setText("30-40岁");
							}else{
								tv_age.setText("40岁以上");
							}
			            	// Updates the shared UserEntity, saves it, writes it to the cache,
			            	// reloads it into the application, and posts the reloaded object so
			            	// other screens with tag "12" refresh.
			            	UserEntity userinfo = UILApplication.getInstance().getUserInfo();
			            	userinfo.setAge(age);
			            	userinfo.save(ZHGLActivity.this);
							UserInfoCacheManager.writeUserInfo(ZHGLActivity.this, userinfo);
							UILApplication.getInstance().readUserInfo();
							EventBus.getDefault().post(UILApplication.getInstance().getUserInfo(),"12");
						}else {
							// Code "102" triggers ReLogin.tryLogin; for every non-100 code the
							// server message is shown.
							if (!TextUtils.isEmpty(res.getCode()) && res.getCode().equals("102")) {
								ReLogin loginUtils = ReLogin.getInstance(getApplicationContext());
								loginUtils.tryLogin(ZHGLActivity.this);
							} 
							CustomToast.showToast(res.getMsg());
						}
					} catch (HttpException e) {
						e.printStackTrace();
					}

				}

				// Network failures leave the label and cached user unchanged and show nothing.
				@Override
				public void onFailure(HttpException error, String msg) {

				}

			});
		} catch (HttpException e1) {
			e1.printStackTrace();
		}
	}
	 private NumberAdapter ageAdapter;  
	 
	 private SelectSexPopupWindow popupWindows;
	 private SelectAgePopupWindow popupWindows_age;
	 private UILApplication mApp;
	 
	  /**
	   * Handles the sex popup: the popup is dismissed first, then male sends code 1 and female
	   * sends code 2; other ids only dismiss it.
	   */
	  private OnClickListener sexListener = new OnClickListener() {
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				popupWindows.dismiss();
				switch (v.getId()) {
				case R.id.rl_male:
					commitSexToService(1);
					break;
				case R.id.rl_femal:
					commitSexToService(2);
					break;
				default:
					break;
				}
			}
		};
		private UserEntity userInfo;
		private TextView tv_username;
	
		/**
		 * Starts at 2 to match the wheel's default selection; formatData and the rl_age click
		 * handler overwrite it.
		 */
		private int age = 2 ;
	
	/**
	 * Same request shape as commitAgeToService, but with an EditSex object sent to the sex
	 * endpoint.
	 */
	private void commitSexToService(int sex) {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		EditSex editSex = new EditSex();
		editSex.setSex(Integer.toString(sex)); 
		editSex.setUid(Integer.toString(mApp.getUid())); 
		String param;
		try {
			param = JsonUtil.getString(editSex);
			values.add(new BasicNameValuePair("params", param));
			values.add(new BasicNameValuePair("tokenMark", UILApplication.getInstance().getTokenMark()+""));
			values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
			params.addBodyParameter(values);
			httpUtils.send(HttpRequest.HttpMethod.POST,"http://mm.example/usercenter/editMySex", params, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String result = responseInfo.result;
					try {
						BaseRes res=JsonUtil.getJson(BaseRes.class, result);
						if (res.getCode().equals("100")) {
							CustomToast.showToast(res.getMsg());
							// Only codes 1 and 2 change the label, and both are the only values
							// sexListener sends.
							if (sex==1) {
								tv_sex.setText("男");
							}else if (sex==2) {
								tv_sex.setText("女");
							}
							// Unlike the age path, the entity is written to the cache and reloaded
							// without calling save on it, and the result is then broadcast under
							// tag "12".
							UserEntity userinfo = UILApplication.getInstance().getUserInfo();
							userinfo.setSex(sex);
							UserInfoCacheManager.writeUserInfo(ZHGLActivity.this, userinfo);
							UILApplication.getInstance().readUserInfo();
							EventBus.getDefault().post(UILApplication.getInstance().getUserInfo(),"12");
							
						}else {
							if (!TextUtils.isEmpty(res.getCode()) && res.getCode().equals("102")) {
								ReLogin loginUtils = ReLogin.getInstance(getApplicationContext());
								loginUtils.tryLogin(ZHGLActivity.this);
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
		} catch (HttpException e1) {
			e1.printStackTrace();
		}
	}

	/*
	 * 提交
	 */
	private void commitToService() {
		httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("uid", Integer.toString(mApp.getUid())));
		values.add(new BasicNameValuePair("name", "sssss"));
		values.add(new BasicNameValuePair("Introduction", intro));
		values.add(new BasicNameValuePair("sex", "2"));
		values.add(new BasicNameValuePair("tokenMark", UILApplication.getInstance().getTokenMark()+""));
		values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
		params.addBodyParameter(values);
		httpUtils.send(HttpRequest.HttpMethod.POST,"http://mm.example/ucenter/updateuserinfo", params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				
			}
			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each branch acts only on RESULT_OK; the introduction is also kept in intro so
		// commitToService can send it.
		if (requestCode == JUMP_PRESONAL_INTRO) {
			if (resultCode == RESULT_OK) {
				if (null != data) {
					intro = data.getExtras().getString("intro");
					tv_intro.setText(intro);
				}
			}
		}else if (requestCode == JUMP_USERNAME) {
			if (resultCode == RESULT_OK) {
				if (null != data) {
					// The name extra is only shown here; nothing is sent to the server from this
					// screen.
					String username = data.getExtras().getString("name");
					tv_username.setText(username);
				}
			}
		}else if (requestCode==JUMP_CITY) {
			if (resultCode == RESULT_OK) {
				// Shows the "city" extra returned by CityActivity in the city label.
				String city=data.getExtras().getString("city");
				tv_city.setText(city);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}

	/**
	 * Shows the logout confirmation dialog using a custom layout.
	 */
	protected void onCreateDialog() {
		View layout = getLayoutInflater().inflate(R.layout.zhgl_exit_dialog, null);
		dialog = new AlertDialog.Builder(ZHGLActivity.this).create();
		// show() comes before setContentView, because AlertDialog installs its own content when it
		// is shown and would replace a layout set earlier.
		dialog.show();
		dialog.getWindow().setContentView(layout);
		final Button positionButton = (Button) layout.findViewById(R.id.positiveButton);
		final Button negativeButton = (Button) layout.findViewById(R.id.negativeButton);
		/* 确定按钮 */
		positionButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// Disabling the button blocks a second tap from starting another logout request
				// before the dialog closes.
				positionButton.setEnabled(false);
				dialog.dismiss();
				exitCommit(mApp.getUid());
			}
		});
		negativeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				dialog.dismiss();

			}
		});

	}
	/**
	 * Fills the labels from the application's cached UserEntity.
	 */
	private void fillPersonInfo() {
		UserEntity userinfo = UILApplication.getInstance().getUserInfo();
	    tv_username.setText(userinfo.getUname());
		int age=userinfo.getAge();
		String city=userinfo.getAreaText();
		tv_city.setText(city);
		tv_age.setText(userinfo.getPersonAge());
		// Sex codes 1, 2 and 3 map to male, female and private; any other code leaves the label as
		// the layout set it.
		if (userinfo.getSex()==1) {
			tv_sex.setText("男");
		}else if(userinfo.getSex()==2) {
			tv_sex.setText("女");
		}else if (userinfo.getSex()==3) {
			tv_sex.setText("保密");
		}
		String tel=userinfo.getMobile();
		tv_tel.setText(tel);
		String loginAccount=userinfo.getAccountText();
		tv_account.setText(loginAccount);
		String introduce=userinfo.getIntroductionText();
		tv_intro.setText(introduce);
	}
	/**
	 * Recolors the wheel items when the selection changes: each child whose index equals the
	 * selected view's tag turns blue and the rest turn black, then formatData updates age.
	 */
	private TosAdapterView.OnItemSelectedListener mListener =
			new TosAdapterView.OnItemSelectedListener(){
		@Override
		public void onItemSelected(TosAdapterView<?> parent, View view,
				int position, long id) {
			// The tag is the adapter position set in NumberAdapter.getView.
			int pos = Integer.parseInt(view.getTag().toString()) ;
			int count = parent.getChildCount() ;
			for(int i = 0; i < count; i++){
				View item = parent.getChildAt(i) ;
				if(i != pos){
					setSelectedViewColor(item,  R.color.age_black) ;
				}else{
					setSelectedViewColor(item,  R.color.blue) ;
				}
			}
			formatData() ;
		}
		@Override
		public void onNothingSelected(TosAdapterView<?> parent) {

		}
	};
	/**
	 * Adapter for the age wheel; each row shows one label and stores its position as the view tag.
	 */
	private class NumberAdapter extends BaseAdapter{
		int mHeight = 50 ;
		String[] mData = null ;
		
		public NumberAdapter(String[] data){
			// 50 is in dp and is converted to pixels once, in the constructor, before any rows are
			// built.
			mHeight = Utils.dipToPx(ZHGLActivity.this, mHeight) ;
			mData = data ;
		}
		@Override
		public int getCount() {
			return null != mData ? mData.length : 0 ;
		}
		@Override
		public View getItem(int position) {
			// Returns a newly inflated row, not a cached one.
			return getView(position, null, null) ;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			WheelTextView itemView = null ;
			
			// convertView is ignored and every call inflates a fresh row, so a row never carries
			// an old tag or color.
			convertView = View.inflate(ZHGLActivity.this, R.layout.age_item, null) ;
			itemView = getSelectedView(convertView) ;
			// Width -1 is MATCH_PARENT; the height is the pixel value computed in the constructor.
			convertView.setLayoutParams(new TosGallery.LayoutParams(-1, mHeight)) ;
			String number = mData[position] ;
			itemView.setText(number);
			convertView.setTag(position);
			return convertView;
		}
	}
	/**
	 * Handles the age popup buttons: cancel only dismisses; confirm sends the current age if a
	 * network connection exists, otherwise shows a no-network toast, and dismisses the popup in
	 * both cases.
	 */
	private OnClickListener ageListener = new OnClickListener() {
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			switch (v.getId()) {
			case R.id.btn_cancel:
				popupWindows_age.dismiss();
				break;
			case R.id.btn_position:
				boolean net = NetWorkUtils.checkNet(mApp);
	            if (net) {
	            	 commitAgeToService(age);
				}else {
					CustomToast.showToast(R.string.close_net_connect);
				}
				
				popupWindows_age.dismiss();
				break;
			default:
				break;
			}
		}
	};
	
	
}
