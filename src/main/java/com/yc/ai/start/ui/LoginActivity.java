/*
 * Signs a user in with a mobile number and password, or through a third-party platform, and then
 * sends them to the profile-completion screen or the main tabs. Both paths post to the server
 * through GenericDataManager with this activity as the IRequestCallback; the request id tells
 * onRequestSuccess which flow replied. The agreement checkbox and two TextWatchers keep shared
 * flags that decide whether the login button is enabled. A successful reply writes the user to the
 * cache, reloads it into the application, broadcasts login success on EventBus, starts the group
 * service and redirects. A TimerService runs for as long as this activity exists.
 */
package com.yc.ai.start.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.yc.ai.common.app.EventBusTagConstant;
import com.yc.ai.common.app.UIHelper;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.bean.URLs;
import com.yc.ai.common.net.CommonParser;
import com.yc.ai.common.net.GenericDataManager;
import com.yc.ai.common.net.IRequestCallback;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.common.utils.NetWorkUtils;
import com.yc.ai.common.utils.StringUtil;
import com.yc.ai.common.utils.Utils;
import com.yc.ai.common.widget.CustomToast;
import com.yc.ai.common.widget.LoadingDialog;
import com.yc.ai.group.sp.SharedPreferenceEdit;
import com.yc.ai.start.bean.UserEntity;
import com.yc.ai.start.biz.PersistenceOperRecord;
import com.yc.ai.start.db.UserDBManager;
import com.yc.ai.start.manager.AppConfig;
import com.yc.ai.start.manager.UserInfoCacheManager;
import com.yc.ai.start.parser.UserParser;
import com.yc.ai.start.service.TimerService;
import com.yc.ai.topic.utils.utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.simple.eventbus.EventBus;

public class LoginActivity extends AuthorizationActivity implements IRequestCallback {
    
    protected static final String tag = "LoginActivity";
    /**
     * Result code for the registration screen; it is matched only in onActivityResult, so sharing
     * the value 0 with REQ_LOGIN causes no clash.
     */
    private static final int REQUEST_REG_ACTIVITY_CODE = 0;
    /**
     * Request ids 0, 1 and 2 for password login, third-party login and the source-statistics post;
     * the callbacks branch on these values.
     */
    private static final int REQ_LOGIN = 0;
    private static final int REQ_THIRD_LOGIN = REQ_LOGIN + 1;
    /** 请求统计注册来源 */
    private static final int REQ_CAL_FROM = REQ_THIRD_LOGIN + 1;
    
    /**
     * Registration source read from the "soucetype" extra (default 1); it is passed on to
     * RegisterActivity and sent as the "type" field in CalCouce.
     */
    private int mSouceType;
    
    private Button mBtLogin;
    private Button mBtSinaWeibo;
    private Button mBtQQ;
    private TextView mTvRegister;
    private TextView mTvForgetPassword;
    private TextView mTvProtocol;
    private ImageView mIvBack;
    private LoadingDialog mProgressDialog;
    private SharedPreferences sp;
    private CheckBox mCbRemember;
    private UILApplication mApp;
    private EditText mEtMobile;
    private EditText mEtPassword;
    /**
     * Set by the mobile watcher and read by updateButtonVisibily together with ispasswordOK and
     * the checkbox state.
     */
    private boolean ismobileOK = false;
    private boolean ispasswordOK = false;
    private InputMethodManager mInputManager;
    private SHARE_MEDIA platform;
    private boolean isVisitor;
    /**
     * Kept so that onDestroy can stop the same TimerService that onCreate started.
     */
    private Intent mTimeIntent;

    /**
     * Opens the screen with source type 1; the "visitors" flag decides whether the back arrow is
     * shown.
     */
    public static void startAction(Context context, boolean visitors) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("visitors", visitors);
        intent.putExtra("soucetype", 1);
        context.startActivity(intent);
    }
    
    /**
     * Same as startAction but launched for a result, so the caller gets RESULT_OK back when
     * registration succeeds (see onActivityResult).
     */
    public static void startActionForResult(Activity context, boolean visitors, int requestCode) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("visitors", visitors);
        intent.putExtra("soucetype", 1);
        context.startActivityForResult(intent, requestCode);
    }
    
    public static void startAction(Context context, boolean visitors, int souceType) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("visitors", visitors);
        intent.putExtra("soucetype", souceType);
        context.startActivity(intent);
    }
    
    /**
     * Adds FLAG_ACTIVITY_NEW_TASK so a non-Activity context can start the screen; no source type
     * is set, so onCreate falls back to 1.
     */
    public static void startActionByFlag(Context context, boolean visitors) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("visitors", visitors);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);

        mSouceType = getIntent().getIntExtra("soucetype", 1);
        isVisitor = getIntent().getBooleanExtra("visitors", false);
        mInputManager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
        // Keeps the soft keyboard hidden when the screen opens, even though the mobile field may
        // take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        mApp = (UILApplication) getApplicationContext();
        // initView must run before initData and before any request, because the listeners and
        // callbacks rely on the view fields it looks up.
        initView();
        initData();
        
        mTimeIntent = new Intent(LoginActivity.this, TimerService.class);
        // Started here and stopped in onDestroy, so the service lives only as long as this screen.
        startService(mTimeIntent);
        
        
        LogUtils.d(tag, "mSouceType = " + mSouceType);
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvRegister = (TextView) findViewById(R.id.tv_login_register);
        mEtMobile = (EditText) findViewById(R.id.et_login_tel);
        mEtPassword = (EditText) findViewById(R.id.et_login_password);
        mBtLogin = (Button) findViewById(R.id.bt_login);
        mTvForgetPassword = (TextView) findViewById(R.id.forget_name_tv);
        mBtSinaWeibo = (Button) findViewById(R.id.login_sina_btn);
        mBtQQ = (Button) findViewById(R.id.login_qq_btn);
        mCbRemember = (CheckBox) findViewById(R.id.login_cb_remember);
        mTvProtocol = (TextView) findViewById(R.id.login_tv_protocol);

        // The checkbox acts as the agreement gate: it re-evaluates the login button and attaches
        // or removes the third-party click handlers, so the platform buttons do nothing while it
        // is unchecked.
        mCbRemember.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateButtonVisibily();
                if (isChecked) {
                    mBtSinaWeibo.setBackgroundResource(R.drawable.sina_login_logo);
                    mBtQQ.setBackgroundResource(R.drawable.qq_login_logo);
                    mBtSinaWeibo.setOnClickListener(thirdLoginClickListener(SHARE_MEDIA.SINA));
                    mBtQQ.setOnClickListener(thirdLoginClickListener(SHARE_MEDIA.QQ));
                } else {
                    mBtSinaWeibo.setBackgroundResource(R.drawable.sina_login_unselect_logo);
                    mBtQQ.setBackgroundResource(R.drawable.qq_login_unselect_logo);
                    mBtSinaWeibo.setOnClickListener(null);
                    mBtQQ.setOnClickListener(null);
                }
            }
        });

        mTvProtocol.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                ProtocolActivity.startAction(LoginActivity.this,"http://mm.app.example/protocol/index");
            }
        });

        // The back arrow simply finishes the screen; it is hidden further down unless the user
        // came in as a visitor.
        mIvBack.setOnClickListener(UIHelper.finish(this));

        mTvRegister.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                String mobileNumber = mEtMobile.getText().toString().trim();

                // Passes whatever is typed, valid or not, so the registration screen can prefill
                // the number.
                RegisterActivity.startAction(LoginActivity.this, mobileNumber, isVisitor, REQUEST_REG_ACTIVITY_CODE, mSouceType);
            }
        });

        mEtMobile.setOnEditorActionListener(new OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // The IME "next" action moves focus from the mobile field to the password field.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    mEtPassword.requestFocus(mEtPassword.getText().toString().trim().length());
                }

                // Returning false lets the editor carry on with its default handling of the
                // action.
                return false;
            }
        });
        mEtMobile.addTextChangedListener(getMobileNumberWatcher());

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

        mBtLogin.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                login();
            }
        });

        mTvForgetPassword.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                String mobile = "";
                // Prefills the reset screen only when the trimmed input has at least 11
                // characters; anything shorter sends an empty string.
                if (mEtMobile.getText().toString().trim().length() >= 11) {
                    mobile = mEtMobile.getText().toString().trim();
                }
                ResetPasswordActivity.startAction(LoginActivity.this, mobile, false);
            }
        });

        // Initial handlers for the platform buttons; later checkbox toggles replace them or clear
        // them to null.
        mBtSinaWeibo.setOnClickListener(thirdLoginClickListener(SHARE_MEDIA.SINA));

        mBtQQ.setOnClickListener(thirdLoginClickListener(SHARE_MEDIA.QQ));
        
        // Registered users cannot go back from this screen; only visitors see the back arrow.
        if (!isVisitor) {
            mIvBack.setVisibility(View.GONE);
        }

    }

    /** 初始化数据 */
    private void initData() {
        mProgressDialog = new LoadingDialog(this);
        mProgressDialog.setLoadText(getResources().getString(R.string.app_login));
        // Private "config" preferences file opened for this activity.
        sp = getSharedPreferences("config", Context.MODE_PRIVATE);

    }

    /**
     * Validates in order (empty mobile, mobile format, empty password, network) and stops at the
     * first failure with a toast. The password is trimmed and MD5-hashed before sending, so the
     * raw text never reaches the request. The 6–12 length rule lives only in the watcher that
     * enables the button; this method checks just that the password is not empty.
     */
    private void login() {
        String mobileNumber = mEtMobile.getText().toString().trim();

        if (TextUtils.isEmpty(mobileNumber)) {
            CustomToast.showToast(R.string.login_mobile_error);
            return;
        }
        if (!StringUtil.isMobileNumber(mobileNumber)) {
            CustomToast.showToast(R.string.login_valid_mobile);
            return;
        }
        String password = mEtPassword.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            CustomToast.showToast(R.string.login_password_error);
            return;
        }

        if (!NetWorkUtils.checkNet(this)) {
            CustomToast.showToast(R.string.close_net_connect);
            return;
        }

        password = Utils.md5(password);
        
        login(mobileNumber, password);
    }
    
    
    private void login(String mobileNumber, String password) {
        String deviceID = Utils.getDiviceID(LoginActivity.this);
        URLs urls = UserEntity.getParams(mobileNumber, password, deviceID);
        // The reply comes back through onRequestStart, onRequestSuccess or onRequestError with id
        // REQ_LOGIN; UserParser turns the body into a RequestResult<UserEntity>.
        GenericDataManager.getInstance().post(LoginActivity.this, REQ_LOGIN, urls, new UserParser(), this);
    }

    private void saveUser(final UserEntity user) {

        user.getFirstLoad();

        final Handler handler = new Handler() {

            public void handleMessage(Message msg) {
                // 标记登录标识
                AppConfig.completeUserAuth(LoginActivity.this);
                // 登录成功
                // 设定登录用户信息
                EventBus.getDefault().post(UILApplication.getInstance().getUserInfo(), EventBusTagConstant.LOGIN_SERVER_SUCC);
                if (user.getFirstLoad() == 1) {
                    AppConfig.cleanRecommend(LoginActivity.this);
                    ImproveActivity.startAction(LoginActivity.this);

                } else {
                    AppConfig.completeRecommend(LoginActivity.this);
                    MainTabActivity.startAction(LoginActivity.this, 2);
                }
                
                UILApplication.getInstance().startGroupService();
                ClientAPI.downImage(user.getImage());
                
                PersistenceOperRecord.saveUserUID(LoginActivity.this, UILApplication.getInstance().getUid());
                SharedPreferenceEdit.saveUserName(getApplicationContext(), user.getUname());
                finish();
                super.handleMessage(msg);
            }

        };
        new Thread() {
            public void run() {
                // 保存到数据库
                LogUtils.d(tag, "Thread");
                UserDBManager db = UserDBManager
                        .getInstance(LoginActivity.this);
                db.saveUser(user);
                // 保存到UILApplication
                UILApplication app = (UILApplication) getApplication();
                app.readUserInfo();
                handler.sendEmptyMessage(0);
            }
        }.start();

    }

    /**
     * 根据第三方登录记录重定向至选择关注、完善资料或主界面
     */
    protected void redirectTo() {
        // Checks in order: platform selection not done (stored value 0, also the default) goes to
        // AttentionActivity; otherwise incomplete profile goes to ImproveActivity; otherwise the
        // main tabs open with argument 20.
        if (PersistenceOperRecord.readSelectModleThird(this, 0) == 0) {
            AttentionActivity.startAction(this);
        } else if (PersistenceOperRecord.readCompleteInfoThird(this, 0) == 0) {
            ImproveActivity.startAction(this);
        } else {
            MainTabActivity.startAction(this, 20);
        }

    }
    
    
    /**
     * 监听第三方登陆
     * 
     * @param platForm   使用第三方登录的平台
     */
    private OnClickListener thirdLoginClickListener(final SHARE_MEDIA platForm) {
        // Both platform buttons are disabled before the inherited login(platForm) starts, so a
        // second tap cannot start another authorization; onLoginCallback and onLoginAuthFail turn
        // them back on.
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
               NBSEventTrace.onClickEvent(v);
               setThirdLoginBtnEnable(false);
               login(platForm);
            }
        };

    }

    
    @Override
    public void onLoginCallback(SHARE_MEDIA platform, UserEntity user) {
        // A null user means authorization gave no account, so no server request is made; the
        // buttons are re-enabled in either case.
        super.onLoginCallback(platform, user);
        if (user != null) {
            URLs urls = ClientAPI.getThirdLoginParams(user, platform, Utils.getDiviceID(this));
            // Sends the platform account to the server under REQ_THIRD_LOGIN; onRequestSuccess
            // handles the reply.
            GenericDataManager.getInstance().post(this, REQ_THIRD_LOGIN, urls, new UserParser(), this);
        }
        
        setThirdLoginBtnEnable(true);
    }
    
    

    @Override
    public void onLoginAuthFail() {
        super.onLoginAuthFail();
        setThirdLoginBtnEnable(true);
    }

    /**
     * 设置第三方登陆控件是否可用
     * 
     * @param isEnable 是否可用
     */
    private void setThirdLoginBtnEnable(boolean isEnable) {
        mBtSinaWeibo.setEnabled(isEnable);
        mBtQQ.setEnabled(isEnable);

    }

    /**
     * 设置是否是登陆用户
     * 
     * @param islogin
     */
    private void setIsLogin(boolean islogin) {
        // Stores the "islogin" flag through AppConfig; both success branches set it to true before
        // caching the user.
        AppConfig.setConfigBooleanInfo(LoginActivity.this, "islogin", islogin);
    }
    
    private TextWatcher getMobileNumberWatcher() {

        TextWatcher mobileNumberWather = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-checks the whole trimmed text after every edit, so pasting or deleting
                // updates the flag at once.
                if (StringUtil.isMobileNumber(s.toString().trim())) {
                    ismobileOK = true;
                } else {
                    ismobileOK = false;
                }
                updateButtonVisibily();
            }
        };

        return mobileNumberWather;
    }

    private TextWatcher getPasswordWatcher() {

        TextWatcher passwordWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().trim();
                // Trimmed length must be between 6 and 12 inclusive: "abc12" (5) clears the flag,
                // "abcdef" (6) sets it, and 13 characters clear it again.
                if (text.length() >= 6 && text.length() <= 12) {
                    ispasswordOK = true;
                } else {
                    ispasswordOK = false;
                }
                updateButtonVisibily();
            }
        };

        return passwordWatcher;
    }

    /**
     * Changes enablement, not visibility: the login button is usable only when the mobile is
     * valid, the password length is in range and the agreement box is checked.
     */
    private void updateButtonVisibily() {
        if (ismobileOK && ispasswordOK && mCbRemember.isChecked()) {
            mBtLogin.setEnabled(true);
        } else {
            mBtLogin.setEnabled(false);
        }
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Stops the timer service started in onCreate, using the same intent.
    	stopService(mTimeIntent);
    }
    
    /**
     * 统计注册来源
     */
    private void CalCouce(UserEntity user) {
        // Reports where a new account came from. Only the third-party success path calls it, and
        // only when first_load is 1.
        URLs urls = new URLs();
        urls.setUrl("http://mm.app.example/logincount/regTableCount");// 注册
        
        RequestParams params = new RequestParams();
        List<NameValuePair> values = new ArrayList<NameValuePair>();
        
        values.add(new BasicNameValuePair("uid", "" + user.getCid()));

        values.add(new BasicNameValuePair("version", UILApplication.getInstance().getVersion()));

        values.add(new BasicNameValuePair("source", "android"));
        
        values.add(new BasicNameValuePair("spare", utils.getDivice(this)));

        values.add(new BasicNameValuePair("channel", UILApplication.getInstance().getMarkType()));
        
        values.add(new BasicNameValuePair("system_num", Utils.getDiviceID(this)));
        
        // The source type given at launch, 1 unless a caller passed another value.
        values.add(new BasicNameValuePair("type", "" + mSouceType));
        
        params.addBodyParameter(values);
        urls.setParams(params);
        // Posted under REQ_CAL_FROM, which the callbacks handle silently: no dialog at start,
        // nothing on success, no toast on error.
        GenericDataManager.getInstance().post(this, REQ_CAL_FROM, urls, new CommonParser(), this);
    }

    @Override
    public void onRequestStart(int requestId) {
        // The statistics request runs in the background, so only the login requests show the
        // non-cancelable loading dialog.
        if (requestId != REQ_CAL_FROM) {
            mProgressDialog.setCancelable(false);
            // Showing a dialog for a finishing activity would fail to attach a window, so it is
            // skipped then.
            if (!isFinishing()) {
                mProgressDialog.show();
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onRequestSuccess(int requestId, RequestResult<?> result) {
        // Password-login reply. On success the user is marked as logged in and needs profile
        // completion when first_load is 1.
        if (requestId == REQ_LOGIN) {
            if (!isFinishing()) {
                mProgressDialog.dismiss();
            }
            RequestResult<UserEntity> resultEntity = (RequestResult<UserEntity>) result;
            if (result.isOK()) {
                setIsLogin(true);
                UserEntity user = resultEntity.getData();
                if (user.getFirst_load() == 1) {
                    user.setImproveHandle(1);
                } else {
                    user.setImproveHandle(0);
                }
                // 保存用户到缓存中
                UserInfoCacheManager.writeUserInfo(LoginActivity.this, user);
                UILApplication.getInstance().readUserInfo();

                AppConfig.setConfigIntInfo(LoginActivity.this, "onceguide1", 2);

                // 设定登录用户信息
                EventBus.getDefault().post(UILApplication.getInstance().getUserInfo(), EventBusTagConstant.LOGIN_SERVER_SUCC);
                // Tells the group service with "yes" or "no" whether this is the user's first
                // login.
                UILApplication.getInstance().startGroupService(user.getFirst_load() == 1 ? "yes" : "no");
                // redirect finishes this screen, so it must come after every step that uses this
                // activity as a context.
                redirect(user);
            } else {
                // A failed reply shows the server's message and leaves the form as it is for
                // another try.
                UIHelper.ToastMessage(LoginActivity.this, resultEntity.getMsg());
            }
        } else if (requestId == REQ_THIRD_LOGIN) {
            if (!isFinishing()) {
                mProgressDialog.dismiss();
            }
            RequestResult<UserEntity> resultEntity = (RequestResult<UserEntity>) result;
            if (resultEntity.isOK()) {
                setIsLogin(true);
                UserEntity user = resultEntity.getData();
                if (user.getFirst_load() == 1) {
                    user.setImproveHandle(1);
                    CalCouce(user);
                } else {
                    user.setImproveHandle(0);
                }
                // 保存用户到缓存中
                UserInfoCacheManager.writeUserInfo(LoginActivity.this, user);
                UILApplication.getInstance().readUserInfo();

                AppConfig.setConfigIntInfo(LoginActivity.this, "onceguide1", 2);

                // 设定登录用户信息
                EventBus.getDefault().post(UILApplication.getInstance().getUserInfo(), EventBusTagConstant.LOGIN_SERVER_SUCC);
                UILApplication.getInstance().startGroupService(user.getFirst_load() == 1 ? "yes" : "no");
                redirect(user);
            } else {
                UIHelper.ToastMessage(LoginActivity.this, resultEntity.getMsg());
            }
        }

    }

    @Override
    public void onRequestError(int requestId, AppException ex) {
        // Errors from the statistics post are ignored; login errors close the dialog and show the
        // exception's own toast.
        if (requestId != REQ_CAL_FROM) {
            mProgressDialog.dismiss();
            ex.makeToast(this);
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.d(tag, "requestCode = " + requestCode + ", resultCode = " + resultCode);
        // A successful registration counts as login: RESULT_OK is passed back to whoever started
        // this screen and the screen closes.
        if (requestCode == REQUEST_REG_ACTIVITY_CODE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
    
    /**
     * 登录成功后重定向到其他界面
     */
    private void redirect(UserEntity entity) {
        // For a first login (improve flag 1), every activity tracked by AppManager is finished,
        // EXIT_ACTIVITY is broadcast, and ImproveActivity is started. Otherwise only the
        // EXIT_ACTIVITY broadcast is sent before opening the main tabs with argument 2. In both
        // branches finish() runs before the new activity starts, and this context can still launch
        // it because the call happens at once.
        if (entity.getImproveHandle() == 1) {
            AppManager.getAppManager().finishAllActivity();
            EventBus.getDefault().post(new Object(), EventBusTagConstant.EXIT_ACTIVITY);
            finish();
            ImproveActivity.startAction(this);
        } else {
            EventBus.getDefault().post(new Object(), EventBusTagConstant.EXIT_ACTIVITY);
            finish();
            MainTabActivity.startAction(this, 2);
        }
        
    }

}
