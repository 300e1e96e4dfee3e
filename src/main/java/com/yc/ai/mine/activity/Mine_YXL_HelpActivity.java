/*
 * Shows the explanatory text for the influence score, fetched from the server. onCreate binds the
 * views and sets the title, then onLoadingYXL posts only tokenMark and token. On code 100, each
 * item's non-empty title and content are written into tv_help and tip, so when there are several
 * items the last non-empty values remain. Any other code shows the server's message as a toast.
 */
package com.yc.ai.mine.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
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
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.group.utils.CustomToast;
import com.yc.ai.mine.jonres.MineYXL_List;
import com.yc.ai.mine.jonres.Mine_YXLHelp;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 影响力帮助
 *
 *
 */
public class Mine_YXL_HelpActivity extends Mine_BaseActivity implements View.OnClickListener {

	protected static final String TAG = "Mine_YXL_HelpActivity";
	private ImageButton ib_return;
	private TextView tv_title,tv_help,tip;
	private List<MineYXL_List> lists; 
	private ImageButton ib_nextStep;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mine_yxl_help);
		initView();
		onLoadingYXL();
	}
	//加载数据
	private void onLoadingYXL() {
		HttpUtils utils =new HttpUtils();
		RequestParams params =new RequestParams();
		List<NameValuePair> values =new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("tokenMark",UILApplication.getInstance().getTokenMark()+""));
		values.add(new BasicNameValuePair("token",UILApplication.getInstance().getToken()));
		params.addBodyParameter(values);
		utils.send(HttpRequest.HttpMethod.POST, "http://app.example/usercenter/effectHelp", params,new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				if(!TextUtils.isEmpty(result)){
					Mine_YXLHelp res;
					try {
						res = JsonUtil.getJson(Mine_YXLHelp.class,result);

						if(res.getCode().equals("100")){
							lists=res.getData();
							// Each pass overwrites the same two views; an item with an empty title
							// or content keeps the earlier text in that view.
							for(int i=0;i<lists.size();i++){
								String content =lists.get(i).getContent();
								String title =lists.get(i).getTitle();
								if(!TextUtils.isEmpty(title)){
									tv_help.setText(title);
								}
								if(!TextUtils.isEmpty(content)){
									tip.setText(content);
								}

							}
						}else{
							// The server's own message is shown for any code other than 100.
							CustomToast.customToast(res.getMsg(), getApplicationContext());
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
	}

	private void initView() {
		tv_help =(TextView) findViewById(R.id.tv_help);
		tv_title =(TextView) findViewById(R.id.tv_title);
		tv_title.setText("影响力说明");
		ib_nextStep =(ImageButton) findViewById(R.id.ib_next_step);
		// The next-step button is hidden on this screen.
		ib_nextStep.setVisibility(View.GONE);
		ib_return  =(ImageButton) findViewById(R.id.ib_return_back);
		tip  =(TextView) findViewById(R.id.tip);
		ib_return.setOnClickListener(this);
		// Fake bold draws the help title heavier without needing a bold typeface.
		tv_help.getPaint().setFakeBoldText(true);
		ib_return.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.ib_return_back:
			Mine_YXL_HelpActivity.this.finish();
			break;

		default:
			break;
		}

	}
}
