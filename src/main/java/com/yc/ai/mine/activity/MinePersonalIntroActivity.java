/*
 * Lets the user edit a personal introduction of up to 30 characters. onCreate builds the views,
 * then prefills the field from the cached user info. Confirming validates the length and posts the
 * text as a JSON "params" body with the token values. It then saves the text locally, returns it
 * to the caller with RESULT_OK and finishes without waiting for the reply. The asynchronous
 * callback updates the cached user entity and broadcasts it on success, or starts a relogin on
 * code "102".
 */
package com.yc.ai.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.widget.CustomToast;
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.group.sp.SharedPreferenceEdit;
import com.yc.ai.group.utils.relogin.ReLogin;
import com.yc.ai.mine.jonres.BaseRes;
import com.yc.ai.mine.jsonreq.EditIntor;
import com.yc.ai.start.bean.UserEntity;
import com.yc.ai.start.manager.UserInfoCacheManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.simple.eventbus.EventBus;

public class MinePersonalIntroActivity extends Mine_BaseActivity implements
		View.OnClickListener {
	protected static final String TAG = "MinePersonalIntroActivity";
	protected static final String tag = "MinePersonalIntroActivity";
	
	/**
	 * returnback closes the screen with no result; confirm runs validation and submission.
	 */
	private ImageButton returnback,confirm;
	private EditText et_personal_intro;
	private Intent intent;
	
	private UILApplication mApp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mine_personal_intro);
		initView();
		// mApp supplies the uid that commitToService sends.
		mApp = (UILApplication) getApplicationContext();
		encho();
	}

	/**
	 * Prefills the field with the account's intro; an empty or missing value leaves the
	 * field unchanged.
	 */
	private void encho() {
		String s = UILApplication.getInstance().getUserInfo().getIntroduction();
		if (!TextUtils.isEmpty(s)) {
			et_personal_intro.setText(s);
		}
	}

	/**
	 * 初始化组件控件
	 */
	private void initView() {
		returnback = (ImageButton) findViewById(R.id.ib_return_back);
		confirm = (ImageButton) findViewById(R.id.ib_next_step);
		et_personal_intro = (EditText) findViewById(R.id.et_personal_intro);
		et_personal_intro.addTextChangedListener(myWatcher);
		
		returnback.setOnClickListener(this);
		confirm.setOnClickListener(this);
		
		
	}

	/**
	 * 点击事件处理
	 */
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.ib_return_back:
			this.finish();
			break;
		case R.id.ib_next_step:
			String content = et_personal_intro.getText().toString();
			// A 31-character entry shows the warning and clears the whole field; exactly 30
			// passes. Length counts UTF-16 chars, not visible glyphs.
			if (content.length()>30) {
				CustomToast.showToast("个人简介内容不能超过30个字");
				content="";
				et_personal_intro.setText(content);
				
			}else if(content.length()<=0){
				CustomToast.showToast("个人简介内容不能为空");
				
			}else {
				//提交到服务器
				commitToService(content);
				SharedPreferenceEdit.saveGroupIntro(getApplicationContext(),
						content);
				intent = new Intent(getApplicationContext(), ZHGLActivity.class);
				Bundle bundle = new Bundle();
				// The caller reads the new text from the "intro" extra.
				bundle.putString("intro", content);
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				MinePersonalIntroActivity.this.finish();
			}
		default:
			break;
		}
	}

	/**
	 * 提交到服务器
	 */
	private void commitToService(final String intro) {

		HttpUtils resp = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		EditIntor intors = new EditIntor();

		// The request body is the EditIntor object serialized to JSON, carrying the uid as a
		// string.
		intors.setUid(Integer.toString(mApp.getUid()));
		intors.setIntro(intro);
		String parames;
		try {
			parames = JsonUtil.getString(intors);
			values.add(new BasicNameValuePair("params", parames));
			// Concatenating with "" turns tokenMark into its string form for the form value.
			values.add(new BasicNameValuePair("tokenMark", ""
					+ UILApplication.getInstance().getTokenMark()));
			values.add(new BasicNameValuePair("token", UILApplication
					.getInstance().getToken()));
			params.addBodyParameter(values);
			resp.send(HttpRequest.HttpMethod.POST, "https://api.example/usercenter/editMyIntro", params,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String json=responseInfo.result;
							
							try {
								BaseRes baseRes=JsonUtil.getJson(BaseRes.class, json);
								// "100" is treated as success: the intro is written into the
								// cached user entity, saved, then reloaded.
								if (baseRes.getCode().equals("100")) {
									CustomToast.showToast(baseRes.getMsg());
									//在这种先更新本地数据，在刷新UI
									UserEntity userEntity=UILApplication.getInstance().getUserInfo();
									userEntity.setIntroduction(intro);
									UserInfoCacheManager.writeUserInfo(MinePersonalIntroActivity.this, userEntity);
									// Reloading makes the application's user object match what was
									// just written to the cache.
									UILApplication.getInstance().readUserInfo();
									
									// Subscribers registered for tag "12" receive the refreshed
									// user object.
									EventBus.getDefault().post(UILApplication.getInstance().getUserInfo(),"12");
									
								}else {
									// "102" triggers a relogin; the server message is shown in
									// every non-success case.
									if (!TextUtils.isEmpty(baseRes.getCode())&&baseRes.getCode().equals("102")) {
										ReLogin.getInstance(getApplicationContext());
										ReLogin.tryLogin(MinePersonalIntroActivity.this);
									}
									CustomToast.showToast(baseRes.getMsg());
								}
							} catch (HttpException e) {
								e.printStackTrace();
								CustomToast.showToast("保存没成功，请重试");
							}

						}

						@Override
						public void onFailure(HttpException error, String msg) {
							// Network failure only shows a toast; the intro was already saved
							// locally in onClick.
							CustomToast.showToast("保存没成功，请重试");
						}
					});
		} catch (HttpException e1) {
			// If serialization fails no request is sent, yet onClick still saves locally and
			// finishes.
			e1.printStackTrace();
		}

	}

    /**
     * 输入简介的字数统计
     */
    private TextWatcher myWatcher = new TextWatcher() {
        private CharSequence temp;
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            this.temp = s;

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

            this.temp = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Remaining count is 30 minus the length, e.g. 12 characters stores "18". At 30 or
            // more characters nothing is stored, so the saved value keeps the last positive count.
            int tv_numbers = 30 - s.length();
            if (tv_numbers > 0) {
                //保存一下简介所剩的字数
                SharedPreferenceEdit.saveGroupIntroTextNum(getApplicationContext(), Integer.toString(tv_numbers));
            }

        }
    };

}
