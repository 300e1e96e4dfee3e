/*
 * Runs the recommendation step of onboarding, where the user confirms choices made in two embedded
 * fragments. With request type 0 the Next button asks both fragments to commit. They report back
 * through bit-flag callbacks, and the screen finishes with result 101 once both flags are in. With
 * any other type it registers a visitor over HTTP, saves the returned user on a worker thread,
 * passes the fragment selections to VisitorLoginManager and then finishes with 101. Back returns
 * 100, and a home-key broadcast receiver stays registered from onCreate to onDestroy.
 */
package com.yc.ai.start.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lidroid.xutils.http.RequestParams;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.app.CommandBaseFragmentActivity;
import com.yc.ai.common.app.UIHelper;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.bean.URLs;
import com.yc.ai.common.net.GenericDataManager;
import com.yc.ai.common.net.IRequestCallback;
import com.yc.ai.common.utils.Utils;
import com.yc.ai.common.widget.CustomToast;
import com.yc.ai.find.bean.HotPointSuperManEntity;
import com.yc.ai.find.fragment.HotPointStockFragment;
import com.yc.ai.find.fragment.RecommendSuperManFragment;
import com.yc.ai.group.utils.msg.LoadQianyanAssistant;
import com.yc.ai.start.bean.UserEntity;
import com.yc.ai.start.biz.PersistenceOperRecord;
import com.yc.ai.start.db.UserDBManager;
import com.yc.ai.start.manager.AppConfig;
import com.yc.ai.start.manager.UserInfoCacheManager;
import com.yc.ai.start.manager.VisitorLoginManager;
import com.yc.ai.start.parser.UserParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RecommendActivity extends CommandBaseFragmentActivity implements
		OnClickListener, IRequestCallback {
	private final static String tag = "RecommendActivity";
	private UILApplication mApp;
	private Button bt_recommend;
	private HotPointStockFragment mStockFragment;
	private RecommendSuperManFragment mSuperManFragment;
	private LinearLayout mLLLoading;
	private RelativeLayout rl_recommend;
	private static final int PAGE_SIZE = 6;
	/**
	 * Read from the "reqtype" extra in onCreate; 0 selects the fragment commit path in onClick,
	 * and any other value selects the visitor registration path.
	 */
	private int requestType;
	
	/**
	 * Bit flags set by commitSuccfulCallback; both 1 and 2 must be present (value 3) before the
	 * screen completes.
	 */
	private int mCommitSuccful = 0;
	/**
	 * Bit flags collected by refreshLoadingState under the same two-bit rule.
	 */
	private int mLoadingState = 0;
	private static int mIsFirstLoad = 0;
	
	/**
	 * ctx is cast to Activity so that a result can come back; a context that is not an Activity
	 * throws ClassCastException.
	 */
	public static void startAction(Context ctx, int reqtype, int requestCode) {
		Intent intent = new Intent(ctx, RecommendActivity.class);
		intent.putExtra("reqtype", reqtype);
		((Activity) ctx).startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, which is why it sits between super.onCreate and the
		// layout call.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.recommend_small);
		requestType = getIntent().getIntExtra("reqtype", 0);
		initView();
		// Unregistered in onDestroy; the two calls must stay paired, or the receiver leaks or
		// unregisterReceiver throws IllegalArgumentException.
		registerReceiver(mHomeKeyEventReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		Log.d(tag, "oncrate");
	}

	private void initView() {
		mApp = (UILApplication) getApplicationContext();
		rl_recommend = (RelativeLayout) findViewById(R.id.rl_recommend);
		bt_recommend = (Button) findViewById(R.id.bt_recommend);
		bt_recommend.setOnClickListener(this);
		mLLLoading = (LinearLayout) findViewById(R.id.ll_loading);
		mStockFragment = (HotPointStockFragment) getSupportFragmentManager()
				.findFragmentById(R.id.fragment_stock);
		mSuperManFragment = (RecommendSuperManFragment) getSupportFragmentManager()
				.findFragmentById(R.id.fragment_superman);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.bt_recommend:// 点击下一步
			// Type 0: the loading overlay and the disabled button stay until commitSuccfulCallback
			// has collected both flags, refreshLoadingState has both flags, or commitErrorCallback
			// runs.
			if (requestType == 0) {
				mLLLoading.setVisibility(View.VISIBLE);
				bt_recommend.setEnabled(false);
				mSuperManFragment.commitSuperMan();
				mStockFragment.commitSelectStock();
			}else {
				bt_recommend.setEnabled(false);
				commitData();
			}
			break;
		default:
			break;
		}
	}

	private void commitData() {
		URLs urls = new URLs();
		urls.setUrl("http://api.example/visitorreg/visitorReg");
		String number = Utils.getDiviceID(this);
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("visitorId", number));
		values.add(new BasicNameValuePair("channel", UILApplication.getInstance().getMarkType()));
		values.add(new BasicNameValuePair("source", "android"));
		values.add(new BasicNameValuePair("system_num", number));// 设备编号
		params.addBodyParameter(values);
		urls.setParams(params);
		// Request id 0; the response is parsed by UserParser and reported to this activity's
		// onRequestStart, onRequestSuccess or onRequestError.
		GenericDataManager.getInstance().post(this,0, urls, new UserParser(), this);
	}
	
	public void refreshLoadingState(int state) {
		// OR-ing makes repeated reports of the same flag harmless: reports of 1, 1, then 2 give 1,
		// 1, 3, and only the last one clears the overlay. Bits above the low two are ignored by
		// the mask.
		mLoadingState |= state;
		if ((mLoadingState & 3) == 3) {
			mLLLoading.setVisibility(View.GONE);
			bt_recommend.setEnabled(true);
		}
	}
	
	public void commitSuccfulCallback(int res) {
		// Same accumulation as refreshLoadingState: reports of 2 then 1 give 3, and only then does
		// the completion block below run.
		mCommitSuccful |= res;
		Log.d(tag, "mCommitSuccful = " + mCommitSuccful);
		if ((mCommitSuccful & 3) == 3) {
			bt_recommend.setEnabled(true);
			mLLLoading.setVisibility(View.GONE);

			UIHelper.ToastMessage(this, R.string.recommend_commit_succful_text);
			mSuperManFragment.saveSuperManList();
			// 聊天室签到
			LoadQianyanAssistant.getInstance(getApplicationContext())
					.loadQianyanAssistant();
			
			
			// The in-memory user is written to the cache before readUserInfo is called on the
			// application, so the reload runs after the write.
			UserEntity userInfo = UILApplication.getInstance().getUserInfo();
			UserInfoCacheManager.writeUserInfo(this, userInfo);
			UILApplication.getInstance().readUserInfo();
			
			Intent intent = new Intent();
			// 101 tells the caller this step completed; onBackPressed uses 100 instead.
			setResult(101, intent);
			finish();
		}
	}
	
	/**
	 * A single error report ends the screen without setting a result code, so the caller gets any
	 * earlier result, by default RESULT_CANCELED; res is not consulted.
	 */
	public void commitErrorCallback(int res) {
		bt_recommend.setEnabled(true);
		mLLLoading.setVisibility(View.GONE);
		finish();
	}
	
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		setResult(100, intent);
		finish();
	}
	@Override
	protected void onDestroy() {
		unregisterReceiver(mHomeKeyEventReceiver);
		super.onDestroy();
	}

	@Override
	public void onRequestStart(int reqID) {
		mLLLoading.setVisibility(View.VISIBLE);
		bt_recommend.setEnabled(false);
	}

	@Override
	public void onRequestSuccess(int reqID, RequestResult<?> result) {
		Log.d(tag, "reqID = " + reqID);
		// On success, the returned user and both fragments' selections go to saveUser, which
		// finishes the screen; the overlay stays up until then.
		if (result.isOK()) {
			UIHelper.ToastMessage(RecommendActivity.this, R.string.recommend_commit_succful_text);
			PersistenceOperRecord.cleanMineIcon(RecommendActivity.this);
			AppConfig.completeRecommend(this);
			// Unchecked cast that relies on UserParser, the parser given in commitData, producing
			// UserEntity data.
			RequestResult<UserEntity> res = (RequestResult<UserEntity>) result;
			saveUser(res.getData(), mStockFragment.getstockListString(), 
					mSuperManFragment.getSupmanListString(), mSuperManFragment.getDatas());
		} else {
			CustomToast.showToast(result.getMsg());
			bt_recommend.setEnabled(true);
			mLLLoading.setVisibility(View.GONE);
		}
	}

	@Override
	public void onRequestError(int reqID, AppException exception) {
		// Re-enabling the button lets the user send commitData again.
		bt_recommend.setEnabled(true);
		mLLLoading.setVisibility(View.GONE);
		exception.makeToast(RecommendActivity.this);
	}

	/**
	 * Listens for ACTION_CLOSE_SYSTEM_DIALOGS, whose "reason" extra tells which system key closed
	 * the dialogs.
	 */
	private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {  
		String SYSTEM_REASON = "reason";  
		String SYSTEM_HOME_KEY = "homekey";  
		String SYSTEM_HOME_KEY_LONG = "recentapps";  
		@Override  
		public void onReceive(Context context, Intent intent) {  
			String action = intent.getAction();  
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {  
				String reason = intent.getStringExtra(SYSTEM_REASON);  
				if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {  
					// A home press records 4 under the "isFirst" key through
					// PersistenceOperRecord; a recents press returns without recording anything.
					PersistenceOperRecord.saveIsFirst(RecommendActivity.this, 4, "isFirst");
				} else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {  
						return;
				}  
			}  
		}  
	};
	
	private void saveUser(final UserEntity user, final String stocks, final String uids, final List<HotPointSuperManEntity> datas) {
		// Created on the thread that calls saveUser, so handleMessage runs on that thread's
		// looper; the UI updates and finish happen there, not on the worker.
		final Handler handler = new Handler() {  
		    @Override  
		    public void handleMessage(Message msg) {  
		    	UILApplication.getInstance().startGroupService();
		    	
		    	//调用在VisitorLoginManager中保存数据（持久化）
		    	VisitorLoginManager.getInstance().commitVisitorInfo(stocks, uids, datas);
		    	
				LoadQianyanAssistant.getInstance(getApplicationContext())
				.loadQianyanAssistant();
				
				bt_recommend.setEnabled(true);
				mLLLoading.setVisibility(View.GONE);
				Intent intent = new Intent();
				setResult(101, intent);
				finish();
		        super.handleMessage(msg);  
		    }  
		}; 
		// The worker saves the user to the database before calling readUserInfo and signals the
		// handler only after both. Every UI step waits for that message.
		new Thread(){
			public void run() {
				UserDBManager db = UserDBManager.getInstance(RecommendActivity.this);
				db.saveUser(user);
				UILApplication app = (UILApplication)getApplication();
				app.readUserInfo();
				handler.sendEmptyMessage(0);
			}
		}.start();
	}
}
