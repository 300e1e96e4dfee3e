/*
 * Lets the user type a question and find similar ones. Pressing the keyboard's search action trims
 * the text and refuses empty input with a toast. Otherwise it shows a loading dialog and posts the
 * query through ClientAPI, naming mHandler as the target. mHandler closes the dialog, refills the
 * shared mQuestionList on success or toasts the problem, then updates the result-count title and
 * the adapter. mQuestionList is the same list object the adapter was built with, so it is only
 * cleared and refilled, never reassigned.
 */
package com.yc.ai.find.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.yc.ai.R;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.app.ClientAPI;
import com.yc.ai.common.app.CommandBaseActivity;
import com.yc.ai.common.app.UIHelper;
import com.yc.ai.common.bean.URLs;
import com.yc.ai.common.widget.CustomToast;
import com.yc.ai.common.widget.LoadingDialog;
import com.yc.ai.find.adapter.FindQuestionAdapter;
import com.yc.ai.find.bean.QuestionEntity;
import com.yc.ai.find.bean.QuestionListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 *描述：搜索提问 
 */
public class FindQuestionSearchActivity extends CommandBaseActivity {

	protected static final String tag = "FindQuestionSearchActivity";

	private EditText mEtContent;
	private Button mBtCancel;
	private ListView mLvResult;
	private TextView mTvTitle;
	private LoadingDialog mProgressDialog;
	private FindQuestionAdapter mAdapter;
	/**
	 * Backing list given to mAdapter in initData; it must stay the same instance so that
	 * notifyDataSetChanged shows the new results.
	 */
	private List<QuestionEntity> mQuestionList;

	public static void startAction(Context context) {
		Intent intent = new Intent(context, FindQuestionSearchActivity.class);
		context.startActivity(intent);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.find_search_question);
		initView();
		initData();
	}
	private void initView() {
		mEtContent = (EditText) findViewById(R.id.tv_find_search_question_context);
		mBtCancel = (Button) findViewById(R.id.bt_find_search_question_cancel);
		mLvResult = (ListView) findViewById(R.id.lv_find_search_question_result);
		mTvTitle = (TextView) findViewById(R.id.tv_find_search_question_title);

		mBtCancel.setOnClickListener(UIHelper.finish(this));
		// 监听输入法enter动作
		mEtContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				Log.d(tag, "onEditorAction");
				// Only the search IME action is handled; any other action id falls through to the
				// unconsumed return below.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {// 判断是否为搜索操作
					// Because of the trim, input made only of spaces counts as empty and is
					// refused instead of sent.
					String content = mEtContent.getText().toString().trim();
					if (TextUtils.isEmpty(content)) {
						CustomToast.showToast("搜索信息不能为空");
					} else {
						searchData(content);
					}
				}
				return false;// 不消费该事件
			}
		});

		mLvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
	}
	private void initData() {
		mQuestionList = new ArrayList<QuestionEntity>();
		mAdapter = new FindQuestionAdapter(this, R.layout.find_question_item, mQuestionList);
		mLvResult.setAdapter(mAdapter);
		mProgressDialog = new LoadingDialog(this);
		mProgressDialog.setLoadText("正在搜索 ...");
	}

	/**
	 * 描述：搜索问题
	 *
	 */
	private void searchData(String content) {
		// The dialog is dismissed first thing in mHandler.handleMessage, whatever the outcome.
		mProgressDialog.show();
		URLs urls = QuestionListEntity.getSearchQuestionParams(content);
		ClientAPI.post(urls, mHandler, QuestionListEntity.class);
	}
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			mProgressDialog.dismiss();
			// A positive what carries a QuestionListEntity, 0 carries a message string, and a
			// negative value carries an AppException; the casts below rely on this.
			if (msg.what > 0) {// 成功
				QuestionListEntity entitys = (QuestionListEntity) msg.obj;
				// Clearing before addAll replaces earlier results instead of appending to them.
				mQuestionList.clear();
				mQuestionList.addAll(entitys.getEntityList());
			} else if (msg.what == 0) {// 失败
				CustomToast.showToast((String) msg.obj);
			} else {// 异常
				((AppException) msg.obj).makeToast(FindQuestionSearchActivity.this);
			}
			// This runs for all three outcomes; after a failure the list is untouched, so the
			// title keeps the previous count, e.g. 相似提问5个 after an earlier search that returned 5.
			mTvTitle.setText("相似提问" + mQuestionList.size() + "个");
			mAdapter.notifyDataSetChanged();
		}
	};

}
