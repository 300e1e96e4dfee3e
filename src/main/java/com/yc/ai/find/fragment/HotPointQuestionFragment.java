/*
 * Shows a short list of hot questions on the hot-point page, first from cached JSON and then from
 * the network. onActivityCreated parses the cache with the same parser used for the live reply.
 * Each good reply overwrites that cache before the rows are rebuilt. Every reply, good or bad,
 * ends in loadFinish, which tells a hosting HotPointActivity that its refresh is over. Rows are
 * inflated by hand into a LinearLayout rather than shown through an adapter.
 */
package com.yc.ai.find.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yc.ai.R;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.net.GenericDataManager;
import com.yc.ai.common.net.IRequestCallback;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.common.widget.CustomToast;
import com.yc.ai.find.bean.QuestionEntity;
import com.yc.ai.find.bean.QuestionListEntity;
import com.yc.ai.find.parser.HotPointQuestionParser;
import com.yc.ai.find.ui.HotPointActivity;
import com.yc.ai.find.utils.HotPointDataManager;
import com.yc.ai.topic.activity.TzDetailActivity;

import java.util.List;

/**
 * @className: HotPointQuestionFragment
 * @classDescription: 热点商圈中的热门问答
 */
public class HotPointQuestionFragment extends Fragment implements IRequestCallback {

	private static final String tag = "HotPointQuestionFragment";
	/**
	 * Three questions per request.
	 */
	private static final int PAGE_SIZE = 3;

	private Context mContext;
	private LinearLayout mLLQuestion;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.find_hot_point_question, container, false);
		mLLQuestion = (LinearLayout) view.findViewById(R.id.find_hot_point_question_list);
		view.findViewById(R.id.find_hot_point_question_more).setOnClickListener(new HotPointQuestionClickListener(this));
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// mContext is set here and not in onCreateView, so loadData and notifRefrefshData can only
		// run once the activity has been created.
		mContext = getActivity();
		// 先显示缓存，再请求最新数据
		String cache = HotPointDataManager.getHotQuestionCacheData(mContext);
		if (!TextUtils.isEmpty(cache)) {
			try {
				RequestResult<QuestionListEntity> result = new HotPointQuestionParser().parse(cache);
				if (result.isOK()) {
					showData(result.getData().getEntityList());
				}
			} catch (AppException e) {
				// A cache that fails to parse is only logged. The live request below still runs
				// and replaces that cache on success.
				LogUtils.d(tag, "cache = " + cache);
			}
		}
		loadData();
	}

	/**
	 * 下拉刷新时重新加载
	 */
	public void notifRefrefshData() {
		// The host calls this on pull-down, and it sends the same request as the first load.
		loadData();
	}

	private void loadData() {
		GenericDataManager.getInstance().post(mContext, 0, QuestionListEntity.getHotQuestionParams(1, PAGE_SIZE),
				new HotPointQuestionParser(), this);
	}

	@Override
	public void onRequestStart(int reqID) {
	}

	@Override
	public void onRequestSuccess(int reqID, RequestResult<?> result) {
		if (result.isOK()) {
			// The raw reply JSON is stored before display and becomes what the next
			// onActivityCreated shows first.
			HotPointDataManager.saveHotQuestionCacheData(mContext, result.getResultJson());
			showData(((QuestionListEntity) result.getData()).getEntityList());
		} else {
			CustomToast.showToast(result.getMsg());
		}
		// Runs after both branches, so the host's refresh indicator stops even when the server
		// answers with a not-OK result.
		loadFinish();
	}

	@Override
	public void onRequestError(int reqID, AppException exception) {
		exception.makeToast(mContext);
		loadFinish();
	}

	private void loadFinish() {
		Activity activity = getActivity();
		// Hosts other than HotPointActivity are told nothing.
		if (activity instanceof HotPointActivity) {
			((HotPointActivity) activity).refreshComplete();
		}
	}

	private void showData(List<QuestionEntity> questions) {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		// Old rows are removed first, so showing the cache and then the live data does not stack
		// two lists.
		mLLQuestion.removeAllViews();
		for (final QuestionEntity qe : questions) {
			// Each row is inflated against the container for its layout params but not attached,
			// and it is added only after its texts and click listener are set. A reply count of 5
			// is shown as 5 followed by the answer suffix.
			View row = inflater.inflate(R.layout.find_hot_point_question_item, mLLQuestion, false);
			((TextView) row.findViewById(R.id.find_hot_point_question_item_title)).setText(qe.getTitle());
			((TextView) row.findViewById(R.id.find_hot_point_question_item_replies)).setText(qe.getReplies() + "个回答");
			// Each listener captures its own final qe, so a tap opens the detail page of that
			// row's question.
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 问答详情
					startActivity(TzDetailActivity.newIntent(mContext, "ask", qe.getIssatisfy(), qe.getType() + "",
							qe.getCid() + "", qe.getUname(), qe.getIamge()));
				}
			});
			mLLQuestion.addView(row);
		}
	}
}
