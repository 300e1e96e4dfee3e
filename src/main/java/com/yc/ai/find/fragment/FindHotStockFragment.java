/*
 * Shows hot stocks. onCreateView builds the list over mHotStockList and posts a first-page request
 * with this fragment as the callback. onRequestSuccess replaces the list contents and refreshes
 * the adapter when the result is OK, and otherwise shows its message. onRequestError passes the
 * exception to makeToast.
 */
package com.yc.ai.find.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.net.GenericDataManager;
import com.yc.ai.common.net.IRequestCallback;
import com.yc.ai.common.widget.CustomToast;
import com.yc.ai.find.adapter.FindHotStockAdapter;
import com.yc.ai.find.bean.HotStockEntity;
import com.yc.ai.find.bean.HotStockListEntity;
import com.yc.ai.find.parser.FindStockParser;

import java.util.ArrayList;
import java.util.List;

/**
 * @className: FindHotStockFragment
 * @classDescription: 发现 - 热门个股
 */
public class FindHotStockFragment extends Fragment implements IRequestCallback {

	private static final int PAGE_SIZE = 20;

	/**
	 * The host activity, saved in onCreateView and reused for the request and for error messages.
	 */
	Context mContext;
	/**
	 * Shared with mAdapter and refilled in place, never reassigned.
	 */
	List<HotStockEntity> mHotStockList = new ArrayList<HotStockEntity>();
	private FindHotStockAdapter mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.find_list_frm, container, false);
		mContext = getActivity();
		ListView listView = (ListView) view.findViewById(R.id.find_list_listview);
		mAdapter = new FindHotStockAdapter(mContext, R.layout.find_hot_stock_item, mHotStockList);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new HotStockItemClickListener(this));
		// Request id 0 is passed, but the callbacks ignore it. The request runs every time the
		// view is created.
		GenericDataManager.getInstance().post(mContext, 0,
				HotStockListEntity.getParams(UILApplication.getInstance().getUid(), 1, PAGE_SIZE), new FindStockParser(), this);
		return view;
	}

	@Override
	public void onRequestStart(int reqID) {
	}

	@Override
	public void onRequestSuccess(int reqID, RequestResult<?> result) {
		// A non-OK result leaves the old rows on screen.
		if (result.isOK()) {
			mHotStockList.clear();
			mHotStockList.addAll(((HotStockListEntity) result.getData()).getEntityList());
			mAdapter.notifyDataSetChanged();
		} else {
			CustomToast.showToast(result.getMsg());
		}
	}

	@Override
	public void onRequestError(int reqID, AppException exception) {
		exception.makeToast(mContext);
	}
}
