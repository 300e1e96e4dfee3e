/*
 * Lets the user edit a discussion group's introduction and save it to the server. initView fills
 * the field from the "content" extra and then from the locally stored room record for qid, so a
 * non-empty stored intro wins when both exist. A text watcher keeps the "n/30" counter in step
 * with the field. The next-step button posts qid, the text and the session tokens. On code "100"
 * it writes the intro into the local room table, returns it as "content" with RESULT_OK and
 * finishes.
 */
package com.yc.ai.group.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.widget.CustomToast;
import com.yc.ai.group.db.manager.GroupRoomManager;
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.group.jsonres.ResBaseJson;
import com.yc.ai.group.model.Group_Room_Model;
import com.yc.ai.group.sp.SharedPreferenceEdit;
import com.yc.ai.group.utils.GetNetState;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 编辑讨论组介绍
 * 
 */
@SuppressLint("ResourceAsColor")
public class QZ_Intro_Activity extends QZ_BaseActivity implements
		OnClickListener {

	private static String TAG = QZ_Intro_Activity.class.getSimpleName();
	private static int RETURN_TYPES = 55555;
	private ImageButton ib_last_step,ib_next_step;
	private EditText et_group_intro;
	private TextView tv_num,tv_title;
	/**
	 * Group id from the launching intent; it keys both the local room lookup and the server
	 * request.
	 */
	int qid;
	private Intent intent;
	private Intent itent;
	private int time;
	private int values;
	private int roomId;
	private HttpUtils httpUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.qz_edit_intro);

		initView();
	}

	private void initView() {
		intent = getIntent();
		String content = intent.getStringExtra("content");
		// A missing extra gives 0.
		qid = intent.getIntExtra("qid", 0);
		
		// The room is looked up by qid as a string and may be null, which skips the prefill below.
		Group_Room_Model models = GroupRoomManager.getInstance(
				getApplicationContext()).getRoomByFrom(Integer.toString(qid));
		
		ib_last_step = (ImageButton) findViewById(R.id.ib_return_back);
		ib_next_step = (ImageButton) findViewById(R.id.ib_next_step);
		et_group_intro = (EditText) findViewById(R.id.et_group_intro);
		tv_num = (TextView) findViewById(R.id.tv_num);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("讨论组介绍");
		
		// The watcher is attached before any setText, so prefilled text also updates the counter.
		et_group_intro.addTextChangedListener(myWatcher);
		if (!TextUtils.isEmpty(content)) {
			et_group_intro.setText(content);
		}

		ib_next_step.setOnClickListener(this);
		ib_last_step.setOnClickListener(this);

		// This runs after the intent content is applied, so a non-empty stored intro overrides it.
		if (models != null) {
			String names = models.getGroup_intro();
			if (!TextUtils.isEmpty(names)) {
				et_group_intro.setText(names);
			}

		}
	}

	/**
	 * Restores the intro draft and character count from shared preferences; an empty stored value
	 * leaves the field or counter unchanged.
	 */
	private void encho() {
		String intro = SharedPreferenceEdit
				.getGroupIntro(getApplicationContext());
		String num = SharedPreferenceEdit
				.getGroupIntroTextNum(getApplicationContext());

		if (!"".equals(intro) && intro != "") {
			et_group_intro.setText(intro);
		}
		if (!"".equals(num) && num != "") {
			// For example, a stored "12" shows "12/30".
			tv_num.setText(num + "/30");
		}
	}

	/**
	 * 监听输入框，并且显示当前输入的字符个数
	 */
	private TextWatcher myWatcher = new TextWatcher() {

		private CharSequence temp;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			temp = s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			temp = s;

		}

		@Override
		public void afterTextChanged(Editable s) {
			// For example, 12 characters show "12/30"; 30 is only the displayed denominator and is
			// not enforced here.
			int tv_numbers = s.length();

			if (tv_numbers > 0) {
				tv_num.setText(Integer.toString(tv_numbers) + "/30");
				// Only non-zero counts are saved, so clearing the field keeps the last non-zero
				// count in preferences.
				SharedPreferenceEdit.saveGroupIntroTextNum(
						getApplicationContext(),
						Integer.toString(tv_numbers));

			} else {
				tv_num.setText(Integer.toString(tv_numbers) + "/30");
			}
		}
	};

	@Override
	public void onClick(View view) {
		// Reports the click to the instrumentation tracer before the click is dispatched.
		NBSEventTrace.onClickEvent(view);

		switch (view.getId()) {
		case R.id.ib_return_back:
			finish();
			break;

		case R.id.ib_next_step:
			// The text is sent as typed, including an empty string.
			String content = et_group_intro.getText().toString();
			
			commitToServiceUpdateIntro(qid, content);
			break;
		}
	}

	private void commitToServiceUpdateIntro(final int qid, final String content) {
		GetNetState.getInstance(getApplicationContext()).getNetState();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("qid", Integer.toString(qid)));
		values.add(new BasicNameValuePair("content", content));
		// Concatenating with "" turns the token mark into a string whatever its type.
		values.add(new BasicNameValuePair("tokenMark", "" +UILApplication.getInstance().getTokenMark()));
		values.add(new BasicNameValuePair("token", UILApplication.getInstance()
				.getToken()));
		params.addBodyParameter(values);
		httpUtils.send(HttpMethod.POST,
				"http://api.example/newcircle/updateContent",
				params, new RequestCallBack<String>() {


					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// On failure the screen stays open, so the user can press next-step again.
						GetNetState.getInstance(getApplicationContext()).loadDataFaild();
						
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						// An empty response body does nothing and shows no toast.
						if (!TextUtils.isEmpty(result)) {

							ResBaseJson json;
							try {
								json = JsonUtil.getJson(ResBaseJson.class, result);
							
							// Only code "100" counts as saved; any other code shows the retry
							// toast.
							if (!TextUtils.isEmpty(json.code) && json.code.equals("100")) {
								{
									CustomToast.showToast("保存成功");
									updateDB(qid, content);
									
									// The result intent replaces the stored launch intent; the
									// caller reads the new text from its "content" extra.
									QZ_Intro_Activity.this.intent = new Intent(getApplicationContext(), GL_ForumActivity.class);
									Bundle bundle = new Bundle();
							        bundle.putString("content", content);
							        intent.putExtras(bundle);
									setResult(RESULT_OK,intent);
									finish();
								}
							}else {
								CustomToast.showToast("保存没成功，请重试");
								
							}
							} catch (HttpException e) {
								e.printStackTrace();
								CustomToast.showToast("保存没成功，请重试");
							}
						}
					}

				});
	}

	//更新数据库中小组介绍
	private void updateDB(int qid, String content) {
		// The intro text comes first in this call, then the group id.
		GroupRoomManager.getInstance(getApplicationContext())
				.updateRoomIntro(content, qid);
	}

}
