/*
 * Lets the user set or clear a friend's remark name. getDatas reads the friend id, current name
 * and list position from the extras and prefills the field. Next-step sends an empty name as is;
 * any other name must be 2 to 10 characters. The name is posted with the user's uid and session
 * tokens while a progress view shows. Code "100" posts the new name and position on the event bus
 * when the position is known, shows the server message and finishes. "102" starts a re-login, and
 * other codes show the server message.
 */
package com.yc.ai.group.activity.msg;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.app.EventBusTagConstant;
import com.yc.ai.common.widget.CustomToast;
import com.yc.ai.group.activity.QZ_BaseActivity;
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.group.jsonres.ResBaseJson;
import com.yc.ai.group.model.AddressBookModel;
import com.yc.ai.group.utils.relogin.ReLogin;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.simple.eventbus.EventBus;

/**
 * 给好友设置备注名
 */
public class EditRemarkNameActivity extends QZ_BaseActivity implements
		OnClickListener {

	protected static final String tag = "EditRemarkNameActivity";
	private UILApplication mApp;
	/**
	 * Extra keys that callers must use when starting this screen.
	 */
	public static String FRIENDS_ID = "friendsId";
	public static String FREINDS_NAME = "friendsNames";
	public static String FREINDS_POS = "friendsPos";

	private ImageButton ib_return, nextStep;
	private EditText remark_name;
	private Intent intent;
	private int friendsId = 0;
	private View pb_wait_select_result;
	private int mFriendsPos;//所要编辑的好友在好友列表中的位置
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.msg_edit_remarkname);
		
		// The cast assumes the application object is a UILApplication.
		mApp = (UILApplication) getApplicationContext();
		
		initView();
		// initView must run first, because getDatas writes into remark_name.
		getDatas();
	}

	/**
	 * 获取要展示的元素值
	 */
	public void getDatas() {
		intent = getIntent();
		// Callers must supply extras, as the bundle is dereferenced without a check.
		Bundle bundle = intent.getExtras();

		String uname = bundle.getString(FREINDS_NAME);
		// A missing id gives 0.
		friendsId = bundle.getInt(FRIENDS_ID);
		// -1 marks an unknown position, and no list-update event is posted later.
		mFriendsPos = bundle.getInt(FREINDS_POS, -1);
		remark_name.setText(uname);
	}

	private void initView() {
		ib_return = (ImageButton) findViewById(R.id.ib_return);
		nextStep = (ImageButton) findViewById(R.id.nextStep);
		remark_name = (EditText) findViewById(R.id.et_remark_name);

		pb_wait_select_result = (View) findViewById(R.id.pb_wait_select_result);

		ib_return.setOnClickListener(this);
		nextStep.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		
		switch (view.getId()) {
		case R.id.ib_return:
			
			finish();
			
			break;

		case R.id.nextStep:

			String names = remark_name.getText().toString();
			
			// For example, "ab" or a 10-character name is sent; "a" or an 11-character name only
			// shows the length toast.
			if (!TextUtils.isEmpty(names)) {
				if (names.length() >= 2 && names.length() <= 10) {
					commitRemarkNameToService(mApp.getUid() , friendsId, names);
				}else if(names.length() < 2 || names.length() > 10){
					CustomToast.showToast("备注名称长度2-10字");
				}
			}else {
				// An empty name skips the length check and is sent as an empty value.
				commitRemarkNameToService(mApp.getUid() , friendsId, names);
			}
			break;
		}
	}

	private void commitRemarkNameToService(int uid, final int friendsid, final String friendsname) {
		// Shown here and hidden again in both the success and failure callbacks.
		pb_wait_select_result.setVisibility(View.VISIBLE);
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("uid", uid + ""));//用户自己的ID
		values.add(new BasicNameValuePair("friendsid", friendsid+""));//好友的ID
		values.add(new BasicNameValuePair("friendsname", friendsname));
		values.add(new BasicNameValuePair("tokenMark", UILApplication
				.getInstance().getTokenMark()));
		values.add(new BasicNameValuePair("token", UILApplication.getInstance()
				.getToken()));
		params.addBodyParameter(values);

		httpUtils.send(HttpMethod.POST,
				"http://api.example/newfriends/editMyFriendsname", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						pb_wait_select_result.setVisibility(View.GONE);

						if (!TextUtils.isEmpty(result)) {
							try {
								pb_wait_select_result.setVisibility(View.GONE);
								ResBaseJson resBaseJsons = JsonUtil.getJson(ResBaseJson.class, result);

								if (null != resBaseJsons) {
									String code = resBaseJsons.getCode();
									
									if(!TextUtils.isEmpty(code)&&code.equals("100")){
										Integer pos = new Integer(mFriendsPos);
										// Only a known position (0 or more) is posted, so the list
										// can update that one entry in place.
										if(mFriendsPos >= 0){
											AddressBookModel bookModel = new AddressBookModel();
											bookModel.pos = mFriendsPos;
											bookModel.markName = friendsname;
											 // Subscribers registered under this tag receive the
											 // position and the new remark name.
											 EventBus.getDefault().post(bookModel, EventBusTagConstant.UPDATE_USER_MARK_INFO);
										}
										 
										 CustomToast.showToast(resBaseJsons.getMsg());

										finish();
									}else if(!TextUtils.isEmpty(code)&&code.equals("102")){
										// The activity stays open while the re-login runs, so the
										// user can submit again.
										ReLogin.getInstance(getApplicationContext());
										ReLogin.tryLogin(getApplicationContext());
									}else {
										CustomToast.showToast(resBaseJsons.getMsg());
									}
									

								}
							} catch (HttpException e) {
								// A parse failure is only printed, and the progress view is
								// already hidden.
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Failure shows no message; the typed name stays in the field for another
						// try.
						pb_wait_select_result.setVisibility(View.GONE);
						
					}
				});

	}

}
