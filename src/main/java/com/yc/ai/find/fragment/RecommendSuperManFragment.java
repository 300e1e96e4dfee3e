/*
 * Shows experts to follow on the recommend page, and when the user moves on, follows all of them
 * in one request. onCreateView loads six experts for the current uid. Each reply, good or bad,
 * reports flag 1 to a hosting RecommendActivity. commitSuperMan sends the ids joined by
 * getSupmanListString and gets the result through mCommitHandler. saveSuperManList can then store
 * the last good reply as the hot-point expert cache, with mResultJson linking the load to the
 * save.
 */
package com.yc.ai.find.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.app.ClientAPI;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.net.GenericDataManager;
import com.yc.ai.common.net.IRequestCallback;
import com.yc.ai.common.widget.CustomToast;
import com.yc.ai.find.adapter.RecommendSuperManAdapter;
import com.yc.ai.find.bean.HotPointSuperManEntity;
import com.yc.ai.find.bean.HotPointSuperManListEntity;
import com.yc.ai.find.parser.CommonSuperManParser;
import com.yc.ai.find.utils.HotPointDataManager;
import com.yc.ai.start.ui.RecommendActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @className: RecommendSuperManFragment
 * @classDescription: 推荐页中推荐关注的高手
 */
public class RecommendSuperManFragment extends Fragment implements IRequestCallback {

	private static final int PAGE_SIZE = 6;
	/** 推荐页加载、提交完成时报告的标志位 */
	private static final int RECOMMEND_FLAG = 1;

	private Context mContext;
	private List<HotPointSuperManEntity> mDatas = new ArrayList<HotPointSuperManEntity>();
	private RecommendSuperManAdapter mAdapter;
	/**
	 * Raw JSON of the last good reply. It is null until one arrives.
	 */
	private String mResultJson;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.find_recommend_super_man, container, false);
		mContext = getActivity();
		ListView listView = (ListView) view.findViewById(R.id.find_recommend_super_man_listview);
		mAdapter = new RecommendSuperManAdapter(mContext, R.layout.find_new_super_man_item, mDatas);
		listView.setAdapter(mAdapter);
		// Always page 1. The request id 0 is not read back.
		GenericDataManager.getInstance().post(mContext, 0,
				HotPointSuperManListEntity.getParams(1, PAGE_SIZE, UILApplication.getInstance().getUid()),
				new CommonSuperManParser(), this);
		return view;
	}

	@Override
	public void onRequestStart(int reqID) {
	}

	@Override
	public void onRequestSuccess(int reqID, RequestResult<?> result) {
		if (result.isOK()) {
			// Kept so that saveSuperManList can store this exact reply later.
			mResultJson = result.getResultJson();
			mDatas.clear();
			mDatas.addAll(((HotPointSuperManListEntity) result.getData()).getEntityList());
			mAdapter.notifyDataSetChanged();
		} else {
			CustomToast.showToast(result.getMsg());
		}
		// Reported after both branches and on error, so the page's loading state settles whatever
		// the outcome.
		if (getActivity() instanceof RecommendActivity) {
			((RecommendActivity) getActivity()).refreshLoadingState(RECOMMEND_FLAG);
		}
	}

	@Override
	public void onRequestError(int reqID, AppException exception) {
		exception.makeToast(mContext);
		if (getActivity() instanceof RecommendActivity) {
			((RecommendActivity) getActivity()).refreshLoadingState(RECOMMEND_FLAG);
		}
	}

	/**
	 * 推荐的高手
	 */
	public List<HotPointSuperManEntity> getDatas() {
		// Returns the backing list itself. Callers see later reloads, and any edit they make
		// changes what getSupmanListString sends.
		return mDatas;
	}

	/**
	 * 推荐的高手uid，以逗号分隔
	 */
	public String getSupmanListString() {
		// A comma goes in only between ids. Ids 12 and 34 give "12,34", and an empty list gives an
		// empty string.
		StringBuilder sb = new StringBuilder();
		for (HotPointSuperManEntity entity : mDatas) {
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append(entity.getC_id());
		}
		return sb.toString();
	}

	/**
	 * 推荐页点击下一步：关注推荐的高手
	 */
	public void commitSuperMan() {
		// The result arrives through mCommitHandler, not onRequestSuccess.
		ClientAPI.post(HotPointSuperManListEntity.getParams(UILApplication.getInstance().getUid(), getSupmanListString()),
				mCommitHandler, HotPointSuperManListEntity.class);
	}

	/**
	 * 关注成功后保存为热门高手的缓存，热点页先显示他们
	 */
	public void saveSuperManList() {
		// Does nothing if no load has succeeded yet.
		if (mResultJson != null) {
			HotPointDataManager.saveHotSupermanCacheData(mContext, mResultJson);
		}
	}

	private Handler mCommitHandler = new Handler() {
		public void handleMessage(Message msg) {
			// null if the fragment was detached before the reply, and then nothing is reported.
			// The cast requires the host to be RecommendActivity.
			RecommendActivity activity = (RecommendActivity) getActivity();
			if (activity == null) {
				return;
			}
			// what above 0 means success. what equal to 0 carries a message String in obj, and any
			// negative what carries an AppException. Both failure paths end with
			// commitErrorCallback using flag 1.
			if (msg.what > 0) {// 成功
				activity.commitSuccfulCallback(RECOMMEND_FLAG);
			} else {
				if (msg.what == 0) {
					CustomToast.showToast((String) msg.obj);
				} else {
					((AppException) msg.obj).makeToast(activity);
				}
				activity.commitErrorCallback(RECOMMEND_FLAG);
			}
		}
	};
}
