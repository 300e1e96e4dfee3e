/*
 * Builds the discover screen. Five entry areas each open FindMainActivity with a fixed index from
 * 0 to 4, a title-bar icon opens SearchActivity, and the latest questions are fetched once on
 * creation. loadNewQuestion posts the request with xUtils HttpUtils and parses the JSON in the
 * success callback into a QuestionListEntity. It packs the outcome into one Message whose what is
 * 1, 0 or -1. mHandler then writes up to four question titles into the four text views, or toasts
 * the error message or exception.
 */
package com.yc.ai.find.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yc.ai.R;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.app.CommandBaseFragmentActivity;
import com.yc.ai.common.bean.URLs;
import com.yc.ai.common.widget.CustomToast;
import com.yc.ai.find.activity.SearchActivity;
import com.yc.ai.find.bean.QuestionEntity;
import com.yc.ai.find.bean.QuestionListEntity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *描述：发现框架Activity 
 */
public class FrameFindActivity extends CommandBaseFragmentActivity{

	protected static final String tag = "FrameFindActivity";
	
	private boolean isPullRefresh;
	private LinearLayout mLLStock;
	private RelativeLayout mRLGroup;
	private RelativeLayout mRLSuper;
	private RelativeLayout mRLHotStock;
	private RelativeLayout mRLTools;
	private TextView mTvFirst;
	private TextView mTvTwo;
	private TextView mTvThird;
	private TextView mTvFour;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.frame_find);
		
		initView();
		initData();
	}
	private void initView() {
		mLLStock = (LinearLayout) findViewById(R.id.ll_frame_find_stock);
		mRLGroup = (RelativeLayout) findViewById(R.id.rl_frame_find_group);
		mRLSuper = (RelativeLayout) findViewById(R.id.rl_frame_find_super);
		mRLHotStock = (RelativeLayout) findViewById(R.id.rl_frame_find_hot_stock);
		mRLTools = (RelativeLayout) findViewById(R.id.rl_frame_find_tools);
		mTvFirst = (TextView) findViewById(R.id.tv_first_question);
		mTvTwo = (TextView) findViewById(R.id.tv_two_question);
		mTvThird = (TextView) findViewById(R.id.tv_third_question);
		mTvFour = (TextView) findViewById(R.id.tv_four_question);
		
		// Each area gets its own index, 0 for the stock area through 4 for the tools area, passed
		// on unchanged as skipType.
		mLLStock.setOnClickListener(getClickListener(0));
		mRLGroup.setOnClickListener(getClickListener(1));
		mRLSuper.setOnClickListener(getClickListener(2));
		mRLHotStock.setOnClickListener(getClickListener(3));
		mRLTools.setOnClickListener(getClickListener(4));
		
		//搜索
		findViewById(R.id.iv_hq_title_bar_right).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				Intent intent = new Intent(FrameFindActivity.this, SearchActivity.class);
				startActivity(intent);
			}
		});
	}
	private void initData() {
		loadNewQuestion(false);
	}
	
	/**
	 * The final parameter is captured by the returned listener, so each view keeps the index it
	 * was given.
	 */
	private View.OnClickListener getClickListener(final int skipType) {
		return new View.OnClickListener() {
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				FindMainActivity.startAction(FrameFindActivity.this, skipType);
			}
		};
	}
	
	private void loadNewQuestion(boolean isPullRefresh) {
		this.isPullRefresh = isPullRefresh;
		URLs urls = QuestionListEntity.getParams();
		// The message is taken from mHandler before the request starts and filled in by whichever
		// callback runs, so what and obj are both set before the single sendMessage.
		final Message message = mHandler.obtainMessage();
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, urls.getUrl(), urls.getParams(),new RequestCallBack<String>() {
			public void onFailure(HttpException error, String msg) {
				message.what = -1;
				message.obj = AppException.http(error);
				mHandler.sendMessage(message);
			}
			public void onSuccess(ResponseInfo<String> responseInfo) {
				final QuestionListEntity questionList = new QuestionListEntity();
				final List<QuestionEntity> questions = questionList.getEntityList();
				String json = responseInfo.result;
				Log.d(tag, "json = " + json);
				try {
					JSONObject obj = NBSJSONObjectInstrumentation.init(json);
					// A missing code key throws JSONException here, which ends in the -1 branch
					// below.
					String resultCode  = obj.getString("code");
					// code is read as a string, and only the exact text "100" counts as success;
					// any other value goes to the Msg branch.
					if (resultCode.equals("100")) {
						JSONArray array = obj.getJSONArray("data");
						// Each element must hold an integer c_id and a string title; one missing
						// key aborts the whole parse, and the handler gets the JSON exception
						// instead of a partial list.
						for (int i = 0; i < array.length(); i++) {
							JSONObject o = array.getJSONObject(i);
							QuestionEntity entity = new QuestionEntity();
							entity.setCid(o.getInt("c_id"));
							entity.setTitle(o.getString("title"));
							questions.add(entity);
						}
						message.obj = questionList;
						message.what = 1;
					} else {
						// A non-success response without a Msg key throws here too, so it is
						// reported as a JSON error rather than as a failure message.
						String resultMsg  = obj.getString("Msg");
						// a code that is not a number is kept as 0, and its message still shown
						questionList.setResultCode(obj.optInt("code"));
						questionList.setResultMsg(resultMsg);
						message.obj = resultMsg;
						message.what = 0;
					}
				} catch (JSONException e) {
					message.obj = AppException.json(e);
					message.what = -1;
				}
				mHandler.sendMessage(message);
			}
		});
	}
	/**
	 * 描述：创建一个Handler对象
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Sizes 1 to 4 fill that many text views in order; an empty list or one with more than
			// four items leaves all four views unchanged, e.g. five titles show nothing new.
			if (msg.what > 0) {// 成功
				Log.d(tag, "数据加载成功");
					QuestionListEntity listEntity = (QuestionListEntity) msg.obj;
					List<QuestionEntity> qusttionList = listEntity.getEntityList();
					if (qusttionList.size() == 1) {
						mTvFirst.setText(qusttionList.get(0).getTitle());
					} else if (qusttionList.size() == 2) {
						mTvFirst.setText(qusttionList.get(0).getTitle());
						mTvTwo.setText(qusttionList.get(1).getTitle());
					} else if (qusttionList.size() == 3) {
						mTvFirst.setText(qusttionList.get(0).getTitle());
						mTvTwo.setText(qusttionList.get(1).getTitle());
						mTvThird.setText(qusttionList.get(2).getTitle());
					} else if (qusttionList.size() == 4) {
						mTvFirst.setText(qusttionList.get(0).getTitle());
						mTvTwo.setText(qusttionList.get(1).getTitle());
						mTvThird.setText(qusttionList.get(2).getTitle());
						mTvFour.setText(qusttionList.get(3).getTitle());
					}

			} else if (msg.what == 0) {// 数据访问失败，显示错误信息
				CustomToast.showToast((String) msg.obj);
			} else {// 异常
				((AppException) msg.obj).makeToast(FrameFindActivity.this);
			}
		}
	};
}
