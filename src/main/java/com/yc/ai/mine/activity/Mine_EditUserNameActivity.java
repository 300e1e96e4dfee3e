/*
 * Lets the user change their display name: the edit box is pre-filled with the cached name, and
 * saving posts the new name to the user-center service. The input must be 2 to 10 characters
 * before any request is sent. On a success code the same name is written into the cached user
 * entity, persisted, announced over EventBus, and returned to the calling screen as a result. A
 * re-login code starts a fresh login; any other reply or failure shows a toast and keeps the
 * screen open.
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
import android.widget.TextView;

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
import com.yc.ai.group.utils.relogin.ReLogin;
import com.yc.ai.mine.jonres.BaseRes;
import com.yc.ai.mine.jsonreq.EditUserName;
import com.yc.ai.start.bean.UserEntity;
import com.yc.ai.start.manager.UserInfoCacheManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.simple.eventbus.EventBus;

public class Mine_EditUserNameActivity extends Mine_BaseActivity implements View.OnClickListener{
	protected static final String tag = "Mine_EditUserNameActivity";
	private TextView tv_title;
	private ImageButton  ib_next,ib_return;
	private EditText et_group_name;
	private UILApplication mApp;
	private Intent intent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mine_edit_username);
		initView();
		mApp = (UILApplication) getApplicationContext();
		encho();
	}
	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		ib_return = (ImageButton) findViewById(R.id.ib_return_back);
		ib_next =(ImageButton) findViewById(R.id.ib_next_step);
		et_group_name=(EditText) findViewById(R.id.et_group_name);
		et_group_name.addTextChangedListener(textWatcher);
		ib_return.setOnClickListener(this);
		ib_next.setOnClickListener(this);
	}
	/**
	 * Copies the stored user name into the edit box; an empty stored name leaves the box
	 * untouched.
	 */
	private void encho(){
		String p=UILApplication.getInstance().getUserInfo().getUname();
		if("".equals(p) || p == ""){
			
		}else{
		et_group_name.setText(p);
		}
	}
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.ib_return_back:
			finish();
			break;
		case R.id.ib_next_step:
			//保存名字
			String group_name=et_group_name.getText().toString();
			// String.length counts UTF-16 units, so each Chinese character counts as one. "a" (1)
			// and an 11-character name are rejected, while 2 through 10 inclusive pass.
			if(group_name.length()<2 || group_name.length()>10){
				CustomToast.showToast("用户名称应符合2~10个字");
				return;
			}else{
				commitToService(group_name);
			}
			break;

		default:
			break;
		}
	}
	/**
	 * Wraps uid and the new name into a JSON string sent as the "params" form field, alongside
	 * tokenMark and token, in an asynchronous POST. Results arrive only through the callback, so
	 * this method returns before the server answers.
	 */
	private void commitToService(final String group_name) {
		HttpUtils utils=new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> values=new ArrayList<NameValuePair>();
			EditUserName json_data=new EditUserName();
			json_data.setUid(Integer.toString(mApp.getUid()));
			json_data.setUname(group_name);
		try {
			String jsonstr=JsonUtil.getString(json_data);
			values.add(new BasicNameValuePair("params", jsonstr));
			// The empty-string concatenation turns the tokenMark value into its string form for
			// the form field.
			values.add(new BasicNameValuePair("tokenMark", UILApplication.getInstance().getTokenMark()+""));
			values.add(new BasicNameValuePair("token",UILApplication.getInstance().getToken()));
			params.addBodyParameter(values);

			utils.send(HttpRequest.HttpMethod.POST,"http://api.example/usercenter/editMyName",params,new RequestCallBack<String>() {

					@SuppressWarnings("deprecation")
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result=responseInfo.result;
						try {
							// A reply that cannot be parsed into a BaseRes is treated the same as
							// a failed save.
							BaseRes br=JsonUtil.getJson(BaseRes.class, result);
							if(br == null){
								CustomToast.showToast("保存没成功，请重试");
								return;
							}
							// Comparing from the literal side means a null code falls through to
							// the else branch instead of throwing.
							if("100".equals(br.getCode())){
								CustomToast.showToast(br.getMsg());
								//在保存一份
								UserEntity userInfo = UILApplication.getInstance().getUserInfo();
								userInfo.setUname(group_name);
								userInfo.save(Mine_EditUserNameActivity.this);
								UserInfoCacheManager.writeUserInfo(Mine_EditUserNameActivity.this, userInfo);
								UILApplication.getInstance().readUserInfo();
								//用EventBus通知其他页面更新昵称
								EventBus.getDefault().post(UILApplication.getInstance().getUserInfo(), "12");
								
								// This Intent is only handed to setResult, never started; the
								// caller reads the new name from its "name" extra with RESULT_OK.
								intent = new Intent(getApplicationContext(),ZHGLActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("name", group_name);
								intent.putExtras(bundle);
								setResult(RESULT_OK, intent);
								finish();
							}else{
								// Code "102" first triggers a re-login attempt, and the server
								// message is still shown afterwards.
								if(!TextUtils.isEmpty(br.getCode()) && br.getCode().equals("102")){
									ReLogin.getInstance(getApplicationContext());
									ReLogin.tryLogin(Mine_EditUserNameActivity.this);
									}
								CustomToast.showToast(br.getMsg());
							}
						} catch (HttpException e) {
							e.printStackTrace();
							CustomToast.showToast("保存没成功，请重试");
						}
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						CustomToast.showToast("保存没成功，请重试");
					}
				});
		} catch (HttpException e) {
			e.printStackTrace();
		}

	}
	private    TextWatcher   textWatcher   =   new   TextWatcher()   {   

		   private   CharSequence   temp;
		   private   int   editStart;
		   private   int   editEnd;

		   @Override
		   public   void   onTextChanged(CharSequence   s,   int   start,   int   before,   int   count)   {

		   		   temp   =   s;   
		   		   
		   }   

		   @Override
		   public   void   beforeTextChanged(CharSequence   s,   int   start,   int   count,   int   after)   {
		     
		   		   temp   =   s;
		   }

		   @Override
		   public   void   afterTextChanged(Editable   s)   {
		  
		   		// Characters left under the 10-character cap; for example, 7 typed leaves 3.
		   		int   number   =   10   -   s.length();
		   }   
		  };  
}
