/*
 * Question search screen. The search button or the keyboard's search action calls search, which
 * trims the input and rejects it with a toast if it is empty. Otherwise it posts a request for the
 * first page of up to PAGE_SIZE results, with this activity as the callback. onRequestSuccess
 * refills the list the adapter was built on, refreshes it, and shows the empty label when nothing
 * came back. Failures go to CustomToast or to the exception's makeToast, and tapping a row opens
 * its detail page.
 */
package com.yc.ai.find.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.yc.ai.R;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.app.CommandBaseActivity;
import com.yc.ai.common.app.UIHelper;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.net.GenericDataManager;
import com.yc.ai.common.net.IRequestCallback;
import com.yc.ai.common.widget.CustomToast;
import com.yc.ai.find.bean.QuestionSearchEntity;
import com.yc.ai.find.bean.QuestionSearchListEntity;
import com.yc.ai.find.parser.QuestionSearchListParse;
import com.yc.ai.topic.activity.TzDetailActivity;
import com.yc.ai.topic.adapter.QuestionAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：问答搜索
 */
public class NewSearchActivity extends CommandBaseActivity implements IRequestCallback {

	private static final int PAGE_SIZE = 20;

	private EditText mEtContent;
	private TextView mTvEmpty;
	/**
	 * Shared with mAdapter. It is cleared and refilled in place, never reassigned, so the adapter
	 * keeps seeing the same list.
	 */
	private List<QuestionSearchEntity> mQuestionList = new ArrayList<QuestionSearchEntity>();
	private QuestionAdapter mAdapter;

	public static Intent newIntent(Context context, String fromTag) {
		Intent intent = new Intent(context, NewSearchActivity.class);
		intent.putExtra("fromTag", fromTag);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_activity_search_new);
		mEtContent = (EditText) findViewById(R.id.find_search_new_et_content);
		mTvEmpty = (TextView) findViewById(R.id.find_search_new_tv_empty);
		ListView listView = (ListView) findViewById(R.id.find_search_new_lv_result);
		mAdapter = new QuestionAdapter(this, mQuestionList);
		listView.setAdapter(mAdapter);
		findViewById(R.id.find_search_new_tv_cancel).setOnClickListener(UIHelper.finish(this));
		findViewById(R.id.find_search_new_tv_search).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				search();
			}
		});
		mEtContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					search();
				}
				// Returning false leaves the key event to the editor's default handling after the
				// search starts.
				return false;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes mQuestionList directly, since no header rows are added to
				// this list.
				QuestionSearchEntity qe = mQuestionList.get(position);
				startActivity(TzDetailActivity.newIntent(NewSearchActivity.this, "ask", qe.getIssatisfy(),
						qe.getType() + "", qe.getC_id() + "", qe.getUname(), qe.getImage()));
			}
		});
	}

	private void search() {
		String content = mEtContent.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			CustomToast.showToast("搜索信息不能为空");
			return;
		}
		// Always asks for page 1, so each search replaces the results rather than extending them.
		// Request id 0 is passed, but no callback here checks it.
		GenericDataManager.getInstance().post(this, 0, QuestionSearchListEntity.getParams(content, 1, PAGE_SIZE),
				new QuestionSearchListParse(), this);
	}

	@Override
	public void onRequestStart(int reqID) {
	}

	@Override
	public void onRequestSuccess(int reqID, RequestResult<?> result) {
		// Only an OK result touches the list, so a failed search leaves the previous results on
		// screen.
		if (result.isOK()) {
			mQuestionList.clear();
			mQuestionList.addAll(((QuestionSearchListEntity) result.getData()).getEntities());
			mAdapter.notifyDataSetChanged();
			mTvEmpty.setVisibility(mQuestionList.isEmpty() ? View.VISIBLE : View.GONE);
		} else {
			CustomToast.showToast(result.getMsg());
		}
	}

	@Override
	public void onRequestError(int reqID, AppException exception) {
		exception.makeToast(this);
	}
}
