/*
 * Drives a mobile-number registration screen. Three text watchers fold the phone number, SMS code
 * and password checks into a bit mask, and the register button is enabled only when the mask is
 * full. A bound timer service lets the send-code countdown resume when the screen is reopened.
 * Code requests are throttled through a shared-preferences counter and sent through ClientAPI.
 * Registration and third-party logins go through GenericDataManager, whose callbacks cache the
 * user, post a login event and route to the profile completion or main tab screen. The step codes
 * collected along the way are reported, with the time spent on the screen, when the activity is
 * destroyed.
 */
package com.yc.ai.start.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.lidroid.xutils.http.RequestParams;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yc.ai.MainTabActivity;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.app.AppManager;
import com.yc.ai.common.app.ClientAPI;
import com.yc.ai.common.app.CommonUserStatistics;
import com.yc.ai.common.app.CommonUserStatisticsParams;
import com.yc.ai.common.app.EventBusTagConstant;
import com.yc.ai.common.app.UIHelper;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.bean.URLs;
import com.yc.ai.common.net.GenericDataManager;
import com.yc.ai.common.net.IRequestCallback;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.common.utils.NetWorkUtils;
import com.yc.ai.common.utils.StringUtil;
import com.yc.ai.common.utils.Utils;
import com.yc.ai.common.widget.CustomToast;
import com.yc.ai.common.widget.LoadingDialog;
import com.yc.ai.common.widget.SendValidateButton;
import com.yc.ai.start.bean.AuthCodeEntity;
import com.yc.ai.start.bean.RegisterEntity;
import com.yc.ai.start.bean.UserEntity;
import com.yc.ai.start.biz.PersistenceOperRecord;
import com.yc.ai.start.db.UserDBManager;
import com.yc.ai.start.manager.AppConfig;
import com.yc.ai.start.manager.UserInfoCacheManager;
import com.yc.ai.start.parser.RegisterUserParser;
import com.yc.ai.start.parser.UserParser;
import com.yc.ai.start.service.TimerService;
import com.yc.ai.start.service.TimerService.TimerServiceBinder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.simple.eventbus.EventBus;

/**
 * 注册页面
 * 
 */
public class RegisterActivity extends AuthorizationActivity implements IRequestCallback {
	
	protected static final String tag = "RegisterActivity";
	/** 取消按钮 **/
	private TextView mTvBack;
	/** 电话号码输入框 **/
	private EditText mEtMobileNumber;
	/** 验证码输入框 **/
	private EditText mEtAuthCode;
	/** 验证码检测提示 **/
	private TextView mTvAuthCodeWarn;
	/** 验证码正常图标 **/
	private ImageButton mIbAuthCodeOK;
	/** 获取验证码按钮 **/
	private SendValidateButton mBtSendAuthCode;
	/** 密码输入框 **/
	private EditText mEtPassword;
	/** 密码检测提示 **/
	private TextView mTvPasswordWarn;
	/** 密码正常图标 **/
	private ImageButton mIbPasswordOK;
	/** 是否同意按钮 **/
	private Button mBtRegister;
	
	/** 隐藏软键盘需要使用 **/
	private InputMethodManager mInputManager;
	
	/** 判断入口 **/
	private boolean isVisitor;
	/**
	 * Number passed in by startAction; it is written into the mobile field at the end of onCreate
	 * so that the mobile watcher validates it.
	 */
	private String mMobileNumber;
	/** 新浪登录按钮 **/
	private Button mBtSina;
	/** QQ登录按钮 **/
	private Button mBtQQ;
	
	/**
	 * Step codes added to mTrackSet as the user progresses; recordTrack reports whichever were
	 * reached.
	 */
	private final int TRACK_NO = 1;
	private final int TRACK_MOBILE = 2;
	private final int TRACK_REQ_AUTHCODE = 3;
	private final int TRACK_FILL_AUTHCODE = 4;
	private final int TRACK_FILL_PASSWORD = 5;
	private final int TRACK_CLICK_REG = 6;
	private Set<Integer> mTrackSet; // 记录留存
	/**
	 * Entry time in seconds; recordTrack subtracts it from the destroy time to report the seconds
	 * spent on the screen.
	 */
	private long mEntryTime;
	
	/***********************************
	 * 移动验证相关
	 *************************************************/
	private final int REQ_THIRD_LOGIN = 0;
	/**
	 * Request ids handed to GenericDataManager and matched in onRequestStart, onRequestSuccess and
	 * onRequestError; only REQ_THIRD_LOGIN and REQ_REGISTER are handled there.
	 */
	private final int REQ_CAL_SOUCE = 1;
	private final int REQ_RECORD_OPER = 2;
	private final int REQ_REGISTER = 3;
	private LoadingDialog mProgressDiaglog;
	/**
	 * 1.手机号码验证通过 <br>
	 * 6.手机验证未通过 <br>
	 */
	private byte mVerifyValue;
	/**
	 * Each success value is one bit of mVerifyValue, and each fail value is a mask that keeps the
	 * other two bits: 6 is 110 in binary, so ANDing with it clears only the mobile bit.
	 */
	private final byte MOBILE_VERIFY_SUCCEED = 1;
	private final byte MOBILE_VERIFY_FAIL = 6;
	/**
	 * Last code returned by the code request; it is restored from preferences in onCreate and
	 * overwritten by mAuthCodeHandler.
	 */
	private String mAuthCode = "";
	
	/*********************************
	 * 第三方登录
	 ******************************************************/
	
	private SHARE_MEDIA mPlatform;
	private Bundle mQQThirdLoginBundle;
	/**
	 * Source type from the launching intent, defaulting to 0; CalCouce reports registration counts
	 * by it.
	 */
	private int mSouceType;
	
	/**
	 * Holds lastauthcode, plus the firstEntryTime and entryCount pair that requestAuthCode uses
	 * for throttling.
	 */
	private SharedPreferences mConfigInfo; // 记录验证码获取情况
	/**
	 * Null until onServiceConnected runs, so updateRegisterButtom checks it before asking for the
	 * remaining interval.
	 */
	private TimerService mTimer;
	private Intent mTimerIntent;
	private boolean flag = true;
	/**
	 * Binding completes asynchronously. When the service arrives, a countdown still running there
	 * (interval above zero) is restarted on the send button, so the button resumes the countdown
	 * the service still holds.
	 */
	private ServiceConnection mConnect = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			TimerServiceBinder binder = (TimerServiceBinder) service;
			mTimer = binder.getServiceInstance();
			int interval = mTimer.getCurrentInterval();
			if (interval > 0) {
				mBtSendAuthCode.startTickWork(interval);
			}
			LogUtils.d(tag, "interval = " + interval);
		}
	};
	/**
	 * 2.验证码验证通过 <br>
	 * 5.验证码验证失败 <br>
	 */
	private final byte AUTH_CODE_VERIFY_SUCCEED = 2;
	/**
	 * 5 is 101 in binary, keeping the mobile and password bits; the mobile watcher also ANDs with
	 * 5 to drop this bit whenever the number changes.
	 */
	private final byte AUTH_CODE_VERIFY_FAIL = 5;
	/**
	 * 4.密码验证通过 <br>
	 * 3.密码验证失败 <br>
	 */
	private final byte PASSWORD_VERIFY_SUCCEED = 4;
	/**
	 * 3 is 011 in binary, keeping the mobile and code bits.
	 */
	private final byte PASSWORD_VERIFY_FAIL = 3;
	/** 7.注册提交验证通过 **/
	private final byte VERIFY_SUCCEED = 7;
	
	private String mobileNumber;
	
	/**
	 * Persists the latest code under lastauthcode; commit writes synchronously.
	 */
	private void saveAuthCode(String authCode) {
		Editor editor = mConfigInfo.edit();
		editor.putString("lastauthcode", authCode);
		editor.commit();
	}
	
	/**
	 * Returns an empty string when nothing has been saved yet.
	 */
	private String readAuthCode() {
		return mConfigInfo.getString("lastauthcode", "");
	}
	
	/**
	 * 页面跳转
	 * 
	 * @param activity
	 * @param mobileNumber
	 * @param visitors
	 * @param requestCode
	 * @param souceType
	 */
	public static void startAction(Activity activity, String mobileNumber, boolean visitors, int requestCode, int souceType) {
		// The extras keys must match those read in onCreate: mobile, visitors and soucetype. The
		// caller receives whichever result code this screen sets before finishing.
		Intent intent = new Intent(activity, RegisterActivity.class);
		intent.putExtra("mobile", mobileNumber);
		intent.putExtra("visitors", visitors);
		intent.putExtra("soucetype", souceType);
		activity.startActivityForResult(intent, requestCode);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		mSouceType = getIntent().getIntExtra("soucetype", 0);
		// Keeps the keyboard closed on entry, even though a field takes focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		mMobileNumber = getIntent().getStringExtra("mobile");
		isVisitor = getIntent().getBooleanExtra("visitors", false);
		mProgressDiaglog = new LoadingDialog(this);
		mProgressDiaglog.setLoadText(getResources().getString(R.string.login_registering));
		mInputManager = (InputMethodManager) RegisterActivity.this.getSystemService(RegisterActivity.this.INPUT_METHOD_SERVICE);
		
		// 初始化控件
		initView();
		// Preferences file used by requestAuthCode and the two code helpers above; none of the
		// watchers fired by initView read it.
		mConfigInfo = getSharedPreferences("authcode.config", Context.MODE_PRIVATE);
		mTimerIntent = new Intent(this, TimerService.class);
		// BIND_AUTO_CREATE starts the timer service if needed; onDestroy releases the binding.
		bindService(mTimerIntent, mConnect, Activity.BIND_AUTO_CREATE);
		mAuthCode = readAuthCode();
		// The set must exist before the setText below, because the mobile watcher adds
		// TRACK_MOBILE as soon as a valid preset number is written.
		mTrackSet = new HashSet<Integer>();
		mTrackSet.add(TRACK_NO);
		mEntryTime = System.currentTimeMillis() / 1000;
		// Setting the text fires the mobile watcher, so a valid preset number sets the mobile bit
		// and enables the send button without user input.
		mEtMobileNumber.setText(mMobileNumber);
	}
	
	private void initView() {
		
		mTvBack = (TextView) findViewById(R.id.tv_register_cancle);
		mEtMobileNumber = (EditText) findViewById(R.id.et_register_tel);
		mEtAuthCode = (EditText) findViewById(R.id.et_register_authcode);
		mTvAuthCodeWarn = (TextView) findViewById(R.id.tv_register_authcode_warning);
		mIbAuthCodeOK = (ImageButton) findViewById(R.id.ib_register_authcode_ok);
		mBtSendAuthCode = (SendValidateButton) findViewById(R.id.bt_register_get_authcode);
		mEtPassword = (EditText) findViewById(R.id.et_register_password);
		mTvPasswordWarn = (TextView) findViewById(R.id.tv_register_password_warning);
		mIbPasswordOK = (ImageButton) findViewById(R.id.ib_register_password_ok);
		mBtRegister = (Button) findViewById(R.id.bt_register_agree);
		// 第三方登录
		mBtSina = (Button) findViewById(R.id.login_sina_btn);
		mBtQQ = (Button) findViewById(R.id.login_qq_btn);
		mTvBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);;
				// Result code 0, the platform's RESULT_CANCELED value, tells the caller that no
				// account was created.
				setResult(0);
				RegisterActivity.this.finish();
			}
		});
		
		mEtMobileNumber.setOnEditorActionListener(new OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// On Next, focus moves to the code field; returning false lets the platform's
				// default handling run as well.
				if (actionId == EditorInfo.IME_ACTION_NEXT) {
					RegisterActivity.this.mEtAuthCode.requestFocus(mEtAuthCode.getText().toString().trim().length());
				}
				return false;
			}
		});
		mEtMobileNumber.addTextChangedListener(getMobileNumberWatcher());
		// Passing null as the warning view means the mobile field never shows a warning on blur,
		// but the register button is still refreshed.
		mEtMobileNumber.setOnFocusChangeListener(getCommonFocusChangeListener(mEtMobileNumber, null));
		mEtAuthCode.setOnEditorActionListener(new OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_NEXT) {
					RegisterActivity.this.mEtPassword.requestFocus(mEtPassword.getText().toString().trim().length());
				}
				return false;
			}
		});
		mEtAuthCode.addTextChangedListener(getAuthCodeWatcher());
		mEtAuthCode.setOnFocusChangeListener(getCommonFocusChangeListener(mEtAuthCode, mTvAuthCodeWarn));
		mEtPassword.setOnEditorActionListener(new OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					mInputManager.hideSoftInputFromInputMethod(mEtPassword.getWindowToken(), 0);
				}
				return false;
			}
		});
		mEtPassword.addTextChangedListener(getPasswordWatcher());
		mEtPassword.setOnFocusChangeListener(getCommonFocusChangeListener(mEtPassword, mTvPasswordWarn));
		mBtSendAuthCode.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);;
				// Bit test: the request is sent only while the current number passes the mobile
				// check.
				if ((mVerifyValue & MOBILE_VERIFY_SUCCEED) == MOBILE_VERIFY_SUCCEED) {
					mobileNumber = mEtMobileNumber.getText().toString().trim();
					requestAuthCode(mobileNumber);
				}
			}
		});
		
		mBtRegister.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);;
				// Checked before hashing, so an offline tap only shows a toast and sends nothing.
				if (!NetWorkUtils.checkNet(RegisterActivity.this)) {
					CustomToast.showToast(R.string.close_net_connect);
				} else {
					String mobileNumber = mEtMobileNumber.getText().toString().trim();
					String authCode = mEtAuthCode.getText().toString().trim();
					String password = mEtPassword.getText().toString().trim();
					// Only the MD5 digest of the trimmed password is sent, under the psword field.
					password = Utils.md5(password);
					register(mobileNumber, authCode, password);
				}
			}
		});
		
		TextView tv = (TextView) findViewById(R.id.tv_protocol);
		tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);;
				ProtocolActivity.startAction(RegisterActivity.this, "http://mm.appserver.example/protocol/index");
			}
		});
		
		mBtSina.setOnClickListener(thirdLoginClickListener(SHARE_MEDIA.SINA));
		mBtQQ.setOnClickListener(thirdLoginClickListener(SHARE_MEDIA.QQ));
	}
	
	private TextWatcher getMobileNumberWatcher() {
		return new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (StringUtil.isMobileNumber(s.toString().trim())) {
					mVerifyValue |= MOBILE_VERIFY_SUCCEED;
					mBtSendAuthCode.setEnabled(true);
					mTrackSet.add(TRACK_MOBILE);
				} else {
					mVerifyValue &= MOBILE_VERIFY_FAIL;
					mBtSendAuthCode.setEnabled(false);
				}
				// Masking with 5 (101) clears the code bit on every number change, valid or not;
				// for example 7 becomes 5. The register button then stays off until the code field
				// is edited again and its watcher sets bit 2.
				mVerifyValue = (byte) (mVerifyValue & 5);
				hideAuthcodeUI();
				updateRegisterButtom();
			}
		};
	}
	
	private TextWatcher getAuthCodeWatcher() {
		return new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String authCode = s.toString().trim();
				// Any length of six or more sets bit 2 and shows the OK icon; shorter or empty
				// input clears the bit and hides both the warning and the icon.
				if (!TextUtils.isEmpty(authCode)) {
					if (authCode.length() >= 6) {
						mVerifyValue |= AUTH_CODE_VERIFY_SUCCEED;
						refreshAuthcodeUI(true);
						mTrackSet.add(TRACK_FILL_AUTHCODE);
					} else {
						mVerifyValue = (byte) (mVerifyValue & AUTH_CODE_VERIFY_FAIL);
						mTvAuthCodeWarn.setVisibility(View.GONE);
						mIbAuthCodeOK.setVisibility(View.GONE);
					}
				} else {
					mVerifyValue = (byte) (mVerifyValue & AUTH_CODE_VERIFY_FAIL);
					mTvAuthCodeWarn.setVisibility(View.GONE);
					mIbAuthCodeOK.setVisibility(View.GONE);
				}
				updateRegisterButtom();
			}
		};
	}
	
	private TextWatcher getPasswordWatcher() {
		return new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String password = s.toString().trim();
				// Empty input or 1 to 5 characters clears bit 4; 6 to 12 characters sets it.
				if (password.length() == 0) {
					mVerifyValue = (byte) (mVerifyValue & PASSWORD_VERIFY_FAIL);
					mTvPasswordWarn.setVisibility(View.GONE);
					mIbPasswordOK.setVisibility(View.GONE);
				} else if (password.length() >= 6 && password.length() <= 12) {
					mVerifyValue |= PASSWORD_VERIFY_SUCCEED;
					refreshPasswordUI(true);
					mTrackSet.add(TRACK_FILL_PASSWORD);
				} else if (password.length() > 12) {
					substringPassword();
					refreshPasswordUI(true);
				} else {
					mVerifyValue = (byte) (mVerifyValue & PASSWORD_VERIFY_FAIL);
					mTvPasswordWarn.setVisibility(View.GONE);
					mIbPasswordOK.setVisibility(View.GONE);
				}
				updateRegisterButtom();
			}
		};
	}
	
	/**
	 * Trims the field to its first 12 characters and restores the caret, clamped to the new end. A
	 * caret at 13 in a 13-character text ends at 12, while a caret at 5 stays at 5. At 12
	 * characters or fewer nothing changes.
	 */
	private void substringPassword() {
		Editable editable = mEtPassword.getText();
		int len = editable.length();
		
		if (len > 12) {
			// Read before setText, which replaces the text and its selection.
			int selEndIndex = Selection.getSelectionEnd(editable);
			String newStr = editable.toString().substring(0, 12);
			mEtPassword.setText(newStr);
			// After setText the field holds a new Editable, so it is fetched again before the
			// selection is set.
			editable = mEtPassword.getText();
			
			int newLen = editable.length();
			if (selEndIndex > newLen) {
				selEndIndex = editable.length();
			}
			Selection.setSelection(editable, selEndIndex);
		}
	}
	
	/**
	 * Shared focus handler. On blur it shows the field's warning for rejected lengths: code
	 * lengths other than six, and password lengths outside 6 to 12. Empty fields never warn. On
	 * every focus change it refreshes the register button.
	 */
	private View.OnFocusChangeListener getCommonFocusChangeListener(final EditText et, final TextView tv) {
		return new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus && tv != null) {
					
					int len = et.getText().toString().trim().length();
					if (et.equals(mEtAuthCode)) {
						if (len > 0 && len != 6) {
							mTvAuthCodeWarn.setVisibility(View.VISIBLE);
						}
					} else if (et.equals(mEtPassword)) {
						if (len > 0 && (len < 6 || len > 12)) {
							mTvPasswordWarn.setVisibility(View.VISIBLE);
						}
					}
				}
				updateRegisterButtom();
			}
		};
	};
	
	/**
	 * The button stays off while the timer service reports a running countdown, even when all
	 * three bits are set; otherwise it is on only when mVerifyValue equals 7 (1 + 2 + 4).
	 */
	private void updateRegisterButtom() {
		if (mTimer != null && mTimer.getCurrentInterval() > 0) {
			mBtRegister.setEnabled(false);
		} else {
			if (mVerifyValue == VERIFY_SUCCEED) {
				mBtRegister.setEnabled(true);
			} else {
				mBtRegister.setEnabled(false);
			}
		}
		
	}
	
	private void refreshAuthcodeUI(boolean isok) {
		if (isok) {
			mTvAuthCodeWarn.setVisibility(View.GONE);
			mIbAuthCodeOK.setVisibility(View.VISIBLE);
		} else {
			mTvAuthCodeWarn.setVisibility(View.VISIBLE);
			mIbAuthCodeOK.setVisibility(View.GONE);
		}
	}
	
	private void hideAuthcodeUI() {
		mTvAuthCodeWarn.setVisibility(View.GONE);
		mIbAuthCodeOK.setVisibility(View.GONE);
	}
	
	private void refreshPasswordUI(boolean isok) {
		if (isok) {
			mTvPasswordWarn.setVisibility(View.GONE);
			mIbPasswordOK.setVisibility(View.VISIBLE);
		} else {
			mTvPasswordWarn.setVisibility(View.VISIBLE);
			mIbPasswordOK.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Marks the session as a third-party login and disables both platform buttons. onLoginCallback
	 * or onLoginAuthFail re-enables them, so a second tap is blocked while authorization runs.
	 */
	private View.OnClickListener thirdLoginClickListener(final SHARE_MEDIA platform) {
		return new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);;
				PersistenceOperRecord.saveIsThirdLogin(RegisterActivity.this, 1);
				setThirdLoginBtnEnable(false);
				login(platform);
			}
		};
	}
	
	/**
	 * Reports one registration for mSouceType; the user argument does not enter the request.
	 */
	private void CalCouce(UserEntity user) {
		URLs urls = CommonUserStatisticsParams.getRegTableCountParams(mSouceType);
		CommonUserStatistics.getInstance().statisticsRegTableCount(this, urls);
	}
	
	/**
	 * The database save runs on a worker thread. The Handler, created on the calling thread (the
	 * main thread when called from mRegisterHandler), then does the UI work: login flags, routing
	 * by isFirstEntry, the avatar download, the group service, and finishing with result 1.
	 */
	private void saveUser(final UserEntity user, final int type) {
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				AppConfig.completeUserAuth(RegisterActivity.this);
				setIsLogin(true);
				
				int firstLoad = 0;
				Log.e("RegisterActivity", String.valueOf(firstLoad) + "firstLoad");
				// On first entry, recommendation state is cleared and the profile completion
				// screen opens; otherwise recommendation is marked complete and the main tab
				// screen opens.
				if (user.isFirstEntry()) {
					AppConfig.cleanRecommend(RegisterActivity.this);
					ImproveActivity.startAction(RegisterActivity.this);
				} else {
					AppConfig.completeRecommend(RegisterActivity.this);
					MainTabActivity.startAction(RegisterActivity.this, 2);
				}
				PersistenceOperRecord.saveUserUID(RegisterActivity.this, UILApplication.getInstance().getUid());
				// 执行耗时操作
				ClientAPI.downImage(user.getImage());
				UILApplication.getInstance().startGroupService();
				RegisterActivity.this.setResult(1);
				RegisterActivity.this.finish();
				super.handleMessage(msg);
			}
		};
		// 新开一个线程执行耗时操作
		new Thread() {
			
			@Override
			public void run() {
				// The database write, the application's readUserInfo and the message to the
				// handler run in this order, so the UI step starts only after both have finished.
				UserDBManager db = UserDBManager.getInstance(UILApplication.getInstance());
				db.saveUser(user);
				UILApplication app = (UILApplication) getApplication();
				app.readUserInfo();
				handler.sendEmptyMessage(0);
			};
		}.start();
		
	}
	
	/**
	 * Opens the follow screen while the select flag is 0; otherwise, if the complete-info flag is
	 * 0, it opens the profile completion screen. When neither flag is 0, nothing starts.
	 */
	protected void redirectTo() {
		if (PersistenceOperRecord.readSelectModle(this, 0) == 0) {
			// 关注名家
			AttentionActivity.startAction(this);
		} else if (PersistenceOperRecord.readCompleteInfo(this, 0) == 0) {
			// 补充详细信息
			ImproveActivity.startAction(this);
		}
		
	}
	
	// ///////////////////////////////////////////////////////////////////////////////
	// //////////// Request Handler
	// ///////////////////////////////////////////////////////////////////////////////
	
	private void requestAuthCode(String mobileNumber) {
		if (!NetWorkUtils.checkNet(this)) {
			CustomToast.showToast(R.string.close_net_connect);
		} else {
			// Throttle state: firstEntryTime starts a 480000 ms (eight minute) window, and
			// entryCount counts the requests in it. A missing value (0) starts a fresh window with
			// count 1.
			long firstEntryTime = mConfigInfo.getLong("firstEntryTime", 0);
			
			if (firstEntryTime <= 0) {
				Editor editor = mConfigInfo.edit();
				editor.putLong("firstEntryTime", System.currentTimeMillis());
				editor.putInt("entryCount", 1);
				editor.commit();
				mBtSendAuthCode.startTickWork();
			} else {
				
				// Within the window, counts 1 and 2 are raised and the request is sent, so the
				// third send leaves the count at 3. The fourth attempt finds 3, shows the busy
				// toast, starts a 300 countdown on the button and the service, raises the count
				// and returns without a request. Later attempts in the window are blocked the same
				// way.
				if (System.currentTimeMillis() - firstEntryTime < 480000) {
					int entryCount = mConfigInfo.getInt("entryCount", 1);
					if (entryCount >= 3) {
						CustomToast.showToast("操作过于频繁，请稍后再试");
						mBtSendAuthCode.startTickWork(300);
						Editor editor = mConfigInfo.edit();
						editor.putInt("entryCount", ++entryCount);
						editor.commit();
						mTimer.startTimer(300);
						return;
					} else {
						Editor editor = mConfigInfo.edit();
						editor.putInt("entryCount", ++entryCount);
						editor.commit();
						mBtSendAuthCode.startTickWork();
					}
				} else {
					// The window has expired, so a new one starts exactly as on the first request.
					Editor editor = mConfigInfo.edit();
					editor.putLong("firstEntryTime", System.currentTimeMillis());
					editor.putInt("entryCount", 1);
					editor.commit();
					mBtSendAuthCode.startTickWork();
				}
			}
			// Reached by every branch except the blocked one; the reply arrives in
			// mAuthCodeHandler.
			URLs urls = AuthCodeEntity.getParams(mobileNumber);
			ClientAPI.post(urls, mAuthCodeHandler, AuthCodeEntity.class);
			mTrackSet.add(TRACK_REQ_AUTHCODE);
		}
		
	}
	
	private void register(String mobileNumber, String authCode, String password) {
		// Recorded before the request, so the tap is tracked even if registration fails.
		mTrackSet.add(TRACK_CLICK_REG);
		URLs urls = new URLs();
		urls.setUrl("https://mm.appserver.example/usercenter/mobileRegister");
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("mobile", mobileNumber));
		values.add(new BasicNameValuePair("code", authCode));
		values.add(new BasicNameValuePair("psword", password));
		values.add(new BasicNameValuePair("system_num", Utils.getDiviceID(this)));
		values.add(new BasicNameValuePair("channel", UILApplication.getInstance().getMarkType()));
		values.add(new BasicNameValuePair("source", "android"));
		values.add(new BasicNameValuePair("spree", "1"));
		
		params.addBodyParameter(values);
		urls.setParams(params);
		// Results come back through this activity's IRequestCallback methods under REQ_REGISTER,
		// parsed by RegisterUserParser.
		GenericDataManager.getInstance().post(this, REQ_REGISTER, urls, new RegisterUserParser(), this);
	}
	
	/**
	 * Message convention read here: what above 0 carries an AuthCodeEntity, 0 a message string,
	 * and below 0 an AppException. An empty code in a successful reply leaves the stored code
	 * unchanged.
	 */
	private Handler mAuthCodeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			if (msg.what > 0) {
				AuthCodeEntity entity = (AuthCodeEntity) msg.obj;
				if (!TextUtils.isEmpty(entity.getAuthCode())) {
					mAuthCode = entity.getAuthCode();
					saveAuthCode(mAuthCode);
					Log.e("RegisterActivity", "mAuthCode received");
				}
			} else if (msg.what == 0) {
				CustomToast.showToast((String) msg.obj);
			} else {
				((AppException) msg.obj).makeToast(UILApplication.getInstance());
			}
		}
	};
	
	/**
	 * Stored under the islogin key through AppConfig.
	 */
	private void setIsLogin(boolean islogin) {
		AppConfig.setConfigBooleanInfo(this, "islogin", islogin);
	}
	
	/**
	 * Uses the same what convention as mAuthCodeHandler. On success it marks the login, reports
	 * the registration count and hands the user to saveUser, which finishes the screen.
	 */
	private Handler mRegisterHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mProgressDiaglog.dismiss();// 注册完成隐藏Loading
			if (msg.what > 0) {
				RegisterEntity entity = (RegisterEntity) msg.obj;
				setIsLogin(true);
				CalCouce(entity.getUserEntity());
				saveUser(entity.getUserEntity(), 1);
			} else if (msg.what == 0) {
				CustomToast.showToast((String) msg.obj);
			} else {
				((AppException) msg.obj).makeToast(UILApplication.getInstance());
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		// Unbinding pairs with the bindService in onCreate; the tracking report is sent
		// afterwards.
		super.onDestroy();
		unbindService(mConnect);
		recordTrack();
	}
	
	/**
	 * Joins the reached step codes with commas and drops the trailing comma. Steps {1, 2, 3} give
	 * "1,2,3" in the set's iteration order, and an entry at 100 s with destroy at 145 s reports
	 * "45".
	 */
	private void recordTrack() {
		long curTime = System.currentTimeMillis() / 1000;
		long diffTime = curTime - mEntryTime;
		String strDiffTime = diffTime + "";
		String typenum = "";
		// TRACK_NO is added in onCreate, so the set is not empty here and the trailing-comma
		// substring always has a character to drop.
		if (mTrackSet.size() > 0) {
			Iterator<Integer> it = mTrackSet.iterator();
			while (it.hasNext()) {
				int type = it.next();
				typenum = typenum + type + ",";
			}
			typenum = typenum.substring(0, typenum.length() - 1);
		}
		LogUtils.d(tag, "typenum = " + typenum);
		LogUtils.d(tag, "strDiffTime = " + strDiffTime);
		URLs urls = CommonUserStatisticsParams.getRegClickCountParams(typenum, strDiffTime);
		CommonUserStatistics.getInstance().statisticsRegClickCount(this, urls);
	}
	
	/**
	 * With a null user no server login is posted; the platform buttons are re-enabled in both
	 * cases.
	 */
	@Override
	public void onLoginCallback(SHARE_MEDIA platform, UserEntity user) {
		super.onLoginCallback(platform, user);
		if (user != null) {
			URLs urls = ClientAPI.getThirdLoginParams(user, platform, Utils.getDiviceID(this));
			GenericDataManager.getInstance().post(this, REQ_THIRD_LOGIN, urls, new UserParser(), this);
		}
		setThirdLoginBtnEnable(true);
	}
	
	@Override
	public void onLoginAuthFail() {
		super.onLoginAuthFail();
		setThirdLoginBtnEnable(true);
	}
	
	private void setThirdLoginBtnEnable(boolean isEnable) {
		mBtSina.setEnabled(isEnable);
		mBtQQ.setEnabled(isEnable);
	}
	
	@Override
	public void onRequestStart(int requestId) {
		// Both handled requests show the same non-cancelable dialog with different text; other ids
		// show nothing.
		if (requestId == REQ_THIRD_LOGIN) {
			mProgressDiaglog.setLoadText(getResources().getString(R.string.app_login));
			mProgressDiaglog.setCancelable(false);
			mProgressDiaglog.show();
		} else if (requestId == REQ_REGISTER) {
			mProgressDiaglog.setLoadText(getResources().getString(R.string.login_registering));
			mProgressDiaglog.setCancelable(false);
			mProgressDiaglog.show();
		}
	}
	
	@Override
	public void onRequestSuccess(int requestId, RequestResult<?> result) {
		LogUtils.d(tag, "requestId = " + requestId);
		// Third-party login: only a first load (first_load 1) routes to profile completion and
		// counts as a registration; otherwise routing goes to the main tab screen.
		if (requestId == REQ_THIRD_LOGIN) {
			mProgressDiaglog.dismiss();
			RequestResult<UserEntity> resultEntity = (RequestResult<UserEntity>) result;
			
			if (resultEntity.isOK()) {
				setIsLogin(true);
				UserEntity entity = resultEntity.getData();
				if (entity.getFirst_load() == 1) {
					entity.setImproveHandle(1);// 跳到补充信息页
					CalCouce(entity);
				} else {
					entity.setImproveHandle(0);// 跳到MainTabActivity
				}
				// The user is cached and reloaded into the application before the login event is
				// posted, so the event carries the reloaded user info.
				UserInfoCacheManager.writeUserInfo(this, entity);
				UILApplication.getInstance().readUserInfo();
				AppConfig.setConfigIntInfo(this, "onceguide1", 2);
				EventBus.getDefault().post(UILApplication.getInstance().getUserInfo(), EventBusTagConstant.LOGIN_SERVER_SUCC);
				UILApplication.getInstance().startGroupService(entity.getFirst_load() == 1 ? "yes" : "no");
				redirect(requestId, entity);
			} else {
				UIHelper.ToastMessage(this, resultEntity.getMsg());
			}
		} else if (requestId == REQ_REGISTER) {
			mProgressDiaglog.dismiss();// 注册完成隐藏Loading
			// The cast relies on RegisterUserParser producing a RequestResult of UserEntity.
			RequestResult<UserEntity> resultEntity = (RequestResult<UserEntity>) result;
			if (resultEntity.isOK()) {
				setIsLogin(true);
				UserEntity entity = resultEntity.getData();
				entity.setImproveHandle(1);
				UserInfoCacheManager.writeUserInfo(this, entity);
				UILApplication.getInstance().readUserInfo();
				AppConfig.setConfigIntInfo(this, "onceguide1", 2);
				CalCouce(entity);
				EventBus.getDefault().post(UILApplication.getInstance().getUserInfo(), EventBusTagConstant.LOGIN_SERVER_SUCC);
				UILApplication.getInstance().startGroupService(entity.getFirst_load() == 1 ? "yes" : "no");
				redirect(requestId, entity);
			} else {
				UIHelper.ToastMessage(this, resultEntity.getMsg());
			}
		}
	}
	
	@Override
	public void onRequestError(int requestId, AppException ex) {
		// Other ids are ignored; the dialog is dismissed before the error toast.
		if (requestId == REQ_THIRD_LOGIN || requestId == REQ_REGISTER) {
			mProgressDiaglog.dismiss();
			ex.makeToast(this);
		}
		
	}
	
	/**
	 * Both branches post EXIT_ACTIVITY, set RESULT_OK and finish. The profile completion branch
	 * also asks AppManager to finish all tracked activities; the other branch opens the main tab
	 * screen with 2 after finishing.
	 */
	private void redirect(final int requestId, UserEntity entity) {
		if (entity.getImproveHandle() == 1) {
			ImproveActivity.startAction(this);
			EventBus.getDefault().post(new Object(), EventBusTagConstant.EXIT_ACTIVITY);
			setResult(RESULT_OK);
			finish();
			AppManager.getAppManager().finishAllActivity();
		} else {
			EventBus.getDefault().post(new Object(), EventBusTagConstant.EXIT_ACTIVITY);
			setResult(RESULT_OK);
			finish();
			MainTabActivity.startAction(this, 2);// 跳到首页
		}
	}
}
