/*
 * Shows a list of top-earning users, cache first and then one network request for the first 20.
 * All loading starts in onCreateView and uses getActivity directly, with no stored context. The
 * same showData handles both the parsed cache and the live reply, and each good reply is saved as
 * the next cache.
 */
package com.yc.ai.find.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.yc.ai.R;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.net.GenericDataManager;
import com.yc.ai.common.net.IRequestCallback;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.common.widget.CustomToast;
import com.yc.ai.find.adapter.HomeIncomePersonAdapter;
import com.yc.ai.find.bean.HomeIncomePersonEntity;
import com.yc.ai.find.parser.HomeIncomePersonParser;
import com.yc.ai.find.utils.HomeDataManager;

import java.util.ArrayList;
import java.util.List;

/**
 * @className: IncomePersonFragment
 * @classDescription: 收益达人列表
 */
public class IncomePersonFragment extends Fragment implements IRequestCallback {

	private static final String tag = "IncomePersonFragment";
	private static final int PAGE_SIZE = 20;

	/**
	 * This list is handed to the adapter and refilled in place, never reassigned.
	 */
	List<HomeIncomePersonEntity> incomepersonList = new ArrayList<HomeIncomePersonEntity>();
	private HomeIncomePersonAdapter mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.find_list_frm, container, false);
		ListView listView = (ListView) view.findViewById(R.id.find_list_listview);
		mAdapter = new HomeIncomePersonAdapter(getActivity(), incomepersonList, R.layout.item_incomeperson_home);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new IncomePersonFragmentItemClickListener(this));
		// 先显示缓存，再请求最新数据
		String cache = HomeDataManager.getIncomePersonCacheData(getActivity());
		if (!TextUtils.isEmpty(cache)) {
			try {
				// Cached JSON goes through the same parser as the live reply. showData ignores a
				// not-OK result, so an error reply in the cache shows nothing. A parse failure is
				// only logged, and the request is still sent.
				showData(new HomeIncomePersonParser().parse(cache));
			} catch (AppException e) {
				LogUtils.d(tag, "cache = " + cache);
			}
		}
		// Always asks for page 1. The request id 0 is not read back.
		GenericDataManager.getInstance().post(getActivity(), 0, HomeDataManager.getIncomePersonParams(1, PAGE_SIZE),
				new HomeIncomePersonParser(), this);
		return view;
	}

	private void showData(RequestResult<List<HomeIncomePersonEntity>> result) {
		if (result.isOK()) {
			// Rows are replaced, not appended, so the live reply takes the place of the cached
			// rows.
			incomepersonList.clear();
			incomepersonList.addAll(result.getData());
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRequestStart(int reqID) {
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onRequestSuccess(int reqID, RequestResult<?> result) {
		if (result.isOK()) {
			// The raw JSON is saved before display so the next onCreateView shows it first.
			HomeDataManager.saveIncomePersonCacheData(getActivity(), result.getResultJson());
			// The unchecked cast matches the type HomeIncomePersonParser.parse returns, as the
			// cache path above shows.
			showData((RequestResult<List<HomeIncomePersonEntity>>) result);
		} else {
			CustomToast.showToast(result.getMsg());
		}
	}

	@Override
	public void onRequestError(int reqID, AppException exception) {
		// On error only a toast is shown, and any cached rows stay visible.
		exception.makeToast(getActivity());
	}
}
