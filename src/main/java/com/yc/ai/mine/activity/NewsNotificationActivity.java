/*
 * Shows and edits notification preferences: a three-way mode and two switches. The mode is the
 * open field (1, 2 or 3), marked by iv_open, iv_open_night or iv_close. The voice and shake
 * switches are stored as 1 for on and 2 for off. On creation the views are bound, the per-user
 * SharedPreferences cache is read to fill the screen at once, and then the server copy is
 * requested. Its reply overwrites the fields, redraws the screen and rewrites the cache. Every
 * user change updates the fields, posts all three values to the server and writes the cache.
 */
package com.yc.ai.mine.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.lidroid.xutils.http.RequestParams;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.bean.URLs;
import com.yc.ai.common.net.CommonParser;
import com.yc.ai.common.net.GenericDataManager;
import com.yc.ai.common.net.IRequestCallback;
import com.yc.ai.mine.bean.NewsSettingResult;
import com.yc.ai.mine.parser.NewsSettingResultParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 消息提醒、免打扰时段的设置页面
 */
public class NewsNotificationActivity extends Mine_BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, IRequestCallback {
	/**
	 * Request codes passed to GenericDataManager and handed back in the callbacks, telling a
	 * settings load apart from a settings submit.
	 */
	private static final int Request_MessageSetting = 0;
	private static final int Request_SubmitSetting = 1;
	private static NewsNotificationActivity mInstance;
	@SuppressWarnings("unused")
	private int mCurrentMessageTipsType;
	@SuppressWarnings("unused")
	private int mCurrentMessageWay;
	private ImageButton ib_return_back;
	private RelativeLayout rl_open;
	private RelativeLayout open_night;
	private RelativeLayout close;
	private ImageView iv_open;
	private ImageView iv_open_night;
	private ImageView iv_close;
	private ToggleButton tb_voice;
	private ToggleButton tb_shake;
	/**
	 * These start values match the ReadCache defaults: voice off (2), shake on (1), mode 3.
	 */
	private int voice = 2;
	private int shake = 1;
	private int open = 3;
	private int uid = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.news_notify);
		// initView must come first because ReadCache draws into the views. The cached values stay
		// on screen until the network reply arrives.
		initView();
		ReadCache();
		loadNetData();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		rl_open = (RelativeLayout) findViewById(R.id.rl_open);
		open_night = (RelativeLayout) findViewById(R.id.open_night);
		close = (RelativeLayout) findViewById(R.id.close);
		ib_return_back = (ImageButton) findViewById(R.id.ib_return_back);
		iv_open = (ImageView) findViewById(R.id.iv_open);
		iv_open_night = (ImageView) findViewById(R.id.iv_open_night);
		iv_close = (ImageView) findViewById(R.id.iv_close);
		tb_voice = (ToggleButton) findViewById(R.id.tb_voice);
		tb_shake = (ToggleButton) findViewById(R.id.tb_shake);

		ib_return_back.setOnClickListener(this);
		rl_open.setOnClickListener(this);
		open_night.setOnClickListener(this);
		close.setOnClickListener(this);
		tb_voice.setOnCheckedChangeListener(this);
		tb_shake.setOnCheckedChangeListener(this);

	}

	/**
	 * 网络请求加载相关的数据
	 */
	public void loadNetData() {
		// 获取消息提醒信息
		if (UILApplication.getInstance().getUserInfo() != null) {
			// Only reached when user info is present; otherwise the screen keeps the cached
			// values.
			URLs url = new URLs();
			url.setUrl("http://api.app.example/noticesetting/getsetting");
			RequestParams params = new RequestParams();
			List<NameValuePair> bodyParams = new ArrayList<NameValuePair>();
			bodyParams.add(new BasicNameValuePair("uid", UILApplication.getInstance().getUid() + ""));
			// The common parameters from GenericDataManager are appended after uid.
			bodyParams.addAll(GenericDataManager.getCommonParams());
			params.addBodyParameter(bodyParams);
			url.setParams(params);
			GenericDataManager.getInstance().post(this, Request_MessageSetting, url, new NewsSettingResultParser(), this);
		}
	}

	// 提交缓存
	public void UpCache() {
		// The file name is the uid followed by "news_file", so uid 42 gives "42news_file" and each
		// account on the device keeps its own settings.
		SharedPreferences settings = getSharedPreferences((UILApplication.getInstance().getUid() + "") + "news_file", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		editor.putInt("open", open);
		editor.putInt("voice", voice);
		editor.putInt("shake", shake);
		editor.putInt("uid", UILApplication.getInstance().getUid());
		// SharedPreferences.commit writes synchronously on the calling thread.
		editor.commit();
	}

	// 读取缓存
	public void ReadCache() {
		SharedPreferences settings = getSharedPreferences((UILApplication.getInstance().getUid() + "") + "news_file", Context.MODE_PRIVATE);
		// Missing keys fall back to mode 3, voice 2 and shake 1, the same as the field defaults.
		open = settings.getInt("open", 3);
		voice = settings.getInt("voice", 2);
		shake = settings.getInt("shake", 1);
		uid = settings.getInt("uid", 0);
		// Mode 1 disables both switches; modes 2 and 3 leave their enabled state as it is, and any
		// other value changes no marker.
		if (open == 1) {
			iv_open.setVisibility(View.VISIBLE);
			iv_open_night.setVisibility(View.GONE);
			iv_close.setVisibility(View.GONE);

			tb_shake.setEnabled(false);
			tb_voice.setEnabled(false);

		} else if (open == 2) {
			iv_open.setVisibility(View.GONE);
			iv_open_night.setVisibility(View.VISIBLE);
			iv_close.setVisibility(View.GONE);

		} else if (open == 3) {
			iv_open.setVisibility(View.GONE);
			iv_open_night.setVisibility(View.GONE);
			iv_close.setVisibility(View.VISIBLE);
		}
		// Values other than 1 and 2 leave the drawable as the layout set it.
		if (voice == 1) {
			tb_voice.setButtonDrawable(R.drawable.ios7_switch_on);
		} else if (voice == 2) {
			tb_voice.setButtonDrawable(R.drawable.ios7_switch_off);
		}
		if (shake == 1) {
			tb_shake.setButtonDrawable(R.drawable.ios7_switch_on);
		} else if (shake == 2) {
			tb_shake.setButtonDrawable(R.drawable.ios7_switch_off);
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.ib_return_back:
			finish();
			break;
		// Choosing mode 1 forces voice and shake off and locks both switches before the three
		// values are submitted and cached.
		case R.id.rl_open:
			iv_open.setVisibility(View.VISIBLE);
			iv_open_night.setVisibility(View.GONE);
			iv_close.setVisibility(View.GONE);

			tb_shake.setEnabled(false);
			tb_voice.setEnabled(false);

			voice = 2;
			shake = 2;
			tb_voice.setButtonDrawable(R.drawable.ios7_switch_off);
			tb_shake.setButtonDrawable(R.drawable.ios7_switch_off);
			open = 1;
			CommitToService(open, voice, shake);
			UpCache();
			break;
		case R.id.open_night:

			iv_open.setVisibility(View.GONE);
			iv_open_night.setVisibility(View.VISIBLE);
			iv_close.setVisibility(View.GONE);

			// Modes 2 and 3 unlock the switches but keep the current voice and shake values, so
			// after mode 1 both stay off until toggled.
			tb_shake.setEnabled(true);
			tb_voice.setEnabled(true);

			open = 2;
			CommitToService(open, voice, shake);
			UpCache();
			break;
		case R.id.close:
			iv_open.setVisibility(View.GONE);
			iv_open_night.setVisibility(View.GONE);
			iv_close.setVisibility(View.VISIBLE);

			tb_shake.setEnabled(true);
			tb_voice.setEnabled(true);

			open = 3;
			CommitToService(open, voice, shake);
			UpCache();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The new state comes from the stored field, not from isChecked: 1 becomes 2, any other
		// value becomes 1, and the drawable is swapped to match.
		switch (buttonView.getId()) {
		case R.id.tb_voice:
			if (voice != 1) {
				tb_voice.setButtonDrawable(R.drawable.ios7_switch_on);
				voice = 1;
			} else {
				voice = 2;
				tb_voice.setButtonDrawable(R.drawable.ios7_switch_off);
			}
			break;
		case R.id.tb_shake:
			if (shake != 1) {
				shake = 1;
				tb_shake.setButtonDrawable(R.drawable.ios7_switch_on);
			} else {
				shake = 2;
				tb_shake.setButtonDrawable(R.drawable.ios7_switch_off);
			}
			break;

		default:
			break;
		}
		// Runs after every callback to this listener, so each toggle submits and caches all three
		// values.
		CommitToService(open, voice, shake);
		UpCache();
	}

	@Override
	public void onRequestStart(int requestCode) {

	}

	/**
	 * 将用户的开关是否打开的信息传递到后台
	 */
	public void CommitToService(int open, int voice, int shake) {
		// Skipped when no user info is present; changes then reach only the cache through UpCache.
		if (UILApplication.getInstance().getUserInfo() != null) {
			URLs url = new URLs();
			url.setUrl("http://api.app.example/noticesetting/setting");
			RequestParams params = new RequestParams();
			List<NameValuePair> bodyParams = new ArrayList<NameValuePair>();
			bodyParams.add(new BasicNameValuePair("uid", UILApplication.getInstance().getUid() + ""));
			bodyParams.add(new BasicNameValuePair("open", open + ""));
			bodyParams.add(new BasicNameValuePair("voice", voice + ""));
			bodyParams.add(new BasicNameValuePair("shake", shake + ""));
			bodyParams.addAll(GenericDataManager.getCommonParams());
			params.addBodyParameter(bodyParams);
			url.setParams(params);
			GenericDataManager.getInstance().post(this, Request_SubmitSetting, url, new CommonParser(), this);
		}
	}

	@Override
	public void onRequestSuccess(int requestCode, RequestResult<?> result) {
		switch (requestCode) {
		case Request_MessageSetting:
			// The cast relies on this request code being loaded with NewsSettingResultParser in
			// loadNetData.
			RequestResult<NewsSettingResult> temp = (RequestResult<NewsSettingResult>) result;
			if (result.isOK()) {
				NewsSettingResult data = temp.getData();
				if (data != null) {
					String temp_open = "" + data.getReceivenotice();
					if (!TextUtils.isEmpty(temp_open)) {
						open = data.getReceivenotice();
					}
					String temp_voice = "" + data.getVoice();
					if (!TextUtils.isEmpty(temp_voice)) {
						voice = data.getVoice();
					}
					String temp_shake = "" + data.getShake();
					if (!TextUtils.isEmpty(temp_shake)) {
						shake = data.getShake();
					}
					// Same redraw as ReadCache, except that modes 2 and 3 also re-enable both
					// switches here.
					if (open == 1) {
						iv_open.setVisibility(View.VISIBLE);
						iv_open_night.setVisibility(View.GONE);
						iv_close.setVisibility(View.GONE);

						tb_shake.setEnabled(false);
						tb_voice.setEnabled(false);

					} else if (open == 2) {
						iv_open.setVisibility(View.GONE);
						iv_open_night.setVisibility(View.VISIBLE);
						iv_close.setVisibility(View.GONE);

						tb_shake.setEnabled(true);
						tb_voice.setEnabled(true);
					} else if (open == 3) {
						iv_open.setVisibility(View.GONE);
						iv_open_night.setVisibility(View.GONE);
						iv_close.setVisibility(View.VISIBLE);

						tb_shake.setEnabled(true);
						tb_voice.setEnabled(true);
					}
					if (voice == 1) {
						tb_voice.setButtonDrawable(R.drawable.ios7_switch_on);
					} else if (voice == 2) {
						tb_voice.setButtonDrawable(R.drawable.ios7_switch_off);
					}
					if (shake == 1) {
						tb_shake.setButtonDrawable(R.drawable.ios7_switch_on);
					} else if (shake == 2) {
						tb_shake.setButtonDrawable(R.drawable.ios7_switch_off);
					}
					// The server values replace the cache, so the next visit starts from them.
					UpCache();
				}

			}
			break;
		case Request_SubmitSetting:
			if (result.isOK()) {

			}
			break;
		}
	}

	@Override
	public void onRequestError(int requestCode, AppException exception) {

	}

}
