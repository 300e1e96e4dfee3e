/*
 * Shows one fixed list of expert users with pull-down refresh and keeps their follow state in step
 * with changes posted on EventBus. loadData always asks for page 1 with 20 items for the current
 * uid, and each good reply replaces the whole list. Pull-up does nothing. The fragment is
 * registered from onCreate until onDestroy, so onAttentionChanged can edit the entities in
 * mSuperManList in place and then have the adapter redraw.
 */
package com.yc.ai.find.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.app.EventBusTagConstant;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.net.GenericDataManager;
import com.yc.ai.common.net.IRequestCallback;
import com.yc.ai.common.widget.CustomToast;
import com.yc.ai.common.widget.pullableview.PullToRefreshLayout;
import com.yc.ai.find.adapter.FindNewSuperManAdapter;
import com.yc.ai.find.bean.AttentionEntity;
import com.yc.ai.find.bean.HotPointSuperManEntity;
import com.yc.ai.find.bean.HotPointSuperManListEntity;
import com.yc.ai.find.parser.HotPointSuperManParser;
import com.yc.ai.find.widget.MyPullableListView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * @className: FindSuperManFragment
 * @classDescription: 发现 - 高手列表
 */
public class FindSuperManFragment extends Fragment implements IRequestCallback {

	private static final int PAGE_SIZE = 20;

	Context mContext;
	/**
	 * This same list object is handed to the adapter. It is cleared and refilled but never
	 * reassigned, so the adapter keeps reading the current rows.
	 */
	List<HotPointSuperManEntity> mSuperManList = new ArrayList<HotPointSuperManEntity>();
	private PullToRefreshLayout mRefresh;
	private FindNewSuperManAdapter mAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration covers the whole fragment lifetime and is paired with the unregister in
		// onDestroy.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.find_super_man_frm, container, false);
		mContext = getActivity();
		mRefresh = (PullToRefreshLayout) view.findViewById(R.id.find_super_man_refresh_view);
		MyPullableListView listView = (MyPullableListView) view.findViewById(R.id.find_super_man_listview);
		mAdapter = new FindNewSuperManAdapter(mContext, R.layout.find_new_super_man_item, mSuperManList);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new SuperManItemClickListener(this));
		mRefresh.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				loadData();
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			}
		});
		loadData();
		return view;
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	private void loadData() {
		// The request id is fixed at 0 and is not read back. With no paging, every call fetches
		// the first 20 experts again.
		GenericDataManager.getInstance().post(mContext, 0,
				HotPointSuperManListEntity.getParams(1, PAGE_SIZE, UILApplication.getInstance().getUid()),
				new HotPointSuperManParser(), this);
	}

	@Override
	public void onRequestStart(int reqID) {
	}

	@Override
	public void onRequestSuccess(int reqID, RequestResult<?> result) {
		mRefresh.refreshFinish(PullToRefreshLayout.SUCCEED);
		if (result.isOK()) {
			// Replacing instead of appending fits, since every request is for page 1.
			mSuperManList.clear();
			mSuperManList.addAll(((HotPointSuperManListEntity) result.getData()).getEntityList());
			mAdapter.notifyDataSetChanged();
		} else {
			CustomToast.showToast(result.getMsg());
		}
	}

	@Override
	public void onRequestError(int reqID, AppException exception) {
		// On error only the refresh indicator is finished, and the rows already shown are kept.
		mRefresh.refreshFinish(PullToRefreshLayout.FAIL);
		exception.makeToast(mContext);
	}

	/**
	 * 个人主页关注、取消关注后更新列表
	 */
	@Subscriber(mode = ThreadMode.MAIN, tag = EventBusTagConstant.FIND_ATTENTION_CHANGED)
	private void onAttentionChanged(AttentionEntity entity) {
		// Rows match on c_id equal to the event uid. A row whose is_att already equals the event
		// value is skipped, so a repeated event does not count twice. Example: is_att 0 and attnum
		// 10 with event isAttr 1 gives attnum 11 and is_att 1; a later isAttr 0 brings attnum back
		// to 10. Any isAttr other than 1 counts as an unfollow.
		for (HotPointSuperManEntity superMan : mSuperManList) {
			if (superMan.getC_id() == entity.getUid() && superMan.getIs_att() != entity.getIsAttr()) {
				superMan.setAttnum(superMan.getAttnum() + (entity.getIsAttr() == 1 ? 1 : -1));
				superMan.setIs_att(entity.getIsAttr());
			}
		}
		// Notifies after the loop whether or not any row matched.
		mAdapter.notifyDataSetChanged();
	}
}
