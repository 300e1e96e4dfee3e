/*
 * Shows a few expert users on the hot-point page, cache first and then from the network, and keeps
 * their follow state in step with EventBus changes. Rows come from FindNewSuperManAdapter.getView
 * but sit in a LinearLayout, not a list view. Because of that, every change goes through showRows,
 * which removes and rebuilds all rows. The adapter is made over mSuperManList in
 * onActivityCreated, and showData refills that same list so the adapter and showRows see the new
 * items. Each reply ends in loadFinish.
 */
package com.yc.ai.find.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.app.EventBusTagConstant;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.net.GenericDataManager;
import com.yc.ai.common.net.IRequestCallback;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.common.utils.Utils;
import com.yc.ai.common.widget.CustomToast;
import com.yc.ai.find.adapter.FindNewSuperManAdapter;
import com.yc.ai.find.bean.AttentionEntity;
import com.yc.ai.find.bean.HotPointSuperManEntity;
import com.yc.ai.find.bean.HotPointSuperManListEntity;
import com.yc.ai.find.parser.HotPointSuperManParser;
import com.yc.ai.find.ui.HotPointActivity;
import com.yc.ai.find.utils.HotPointDataManager;
import com.yc.ai.mine.activity.PersonalHomePageActivity;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * @className: HotPointSuperManFragment
 * @classDescription: 热点商圈中的超级高手
 */
public class HotPointSuperManFragment extends Fragment implements IRequestCallback {

	private static final String tag = "HotPointSuperManFragment";
	/**
	 * Four experts per request.
	 */
	private static final int PAGE_SIZE = 4;

	private Context mContext;
	private LinearLayout mLLSuperMan;
	/**
	 * The same object is given to the adapter. It is cleared and refilled, never reassigned, so
	 * the adapter's rows follow it.
	 */
	private List<HotPointSuperManEntity> mSuperManList = new ArrayList<HotPointSuperManEntity>();
	private FindNewSuperManAdapter mAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered for the fragment lifetime, and paired with the unregister in onDestroy.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.find_hot_point_superman, container, false);
		mLLSuperMan = (LinearLayout) view.findViewById(R.id.find_hot_point_superman_list);
		view.findViewById(R.id.find_hot_point_superman_more).setOnClickListener(new HotPointSuperManClickListener(this));
		view.findViewById(R.id.find_hot_point_superman_intro).setOnClickListener(new HotPointSuperManIntroClickListener(this));
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mContext = getActivity();
		// The adapter has to exist before the cache is shown, because showRows reads its rows
		// through the adapter.
		mAdapter = new FindNewSuperManAdapter(mContext, R.layout.find_new_super_man_item, mSuperManList);
		// 先显示缓存，再请求最新数据
		String cache = HotPointDataManager.getHotSupermanCacheData(mContext);
		if (!TextUtils.isEmpty(cache)) {
			try {
				RequestResult<HotPointSuperManListEntity> result = new HotPointSuperManParser().parse(cache);
				if (result.isOK()) {
					showData(result.getData().getEntityList());
				}
			} catch (AppException e) {
				// A cache that fails to parse is only logged, and the request below still runs.
				LogUtils.d(tag, "cache = " + cache);
			}
		}
		loadData();
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * 下拉刷新时重新加载
	 */
	public void notifRefrefshData() {
		loadData();
	}

	private void loadData() {
		// Sends page 1 with the current uid and the device id. The request id 0 is not read back.
		GenericDataManager.getInstance().post(mContext, 0,
				HotPointSuperManListEntity.getHotParams(1, PAGE_SIZE, UILApplication.getInstance().getUid(), Utils.getDiviceID(mContext)),
				new HotPointSuperManParser(), this);
	}

	@Override
	public void onRequestStart(int reqID) {
	}

	@Override
	public void onRequestSuccess(int reqID, RequestResult<?> result) {
		if (result.isOK()) {
			// The raw JSON becomes the cache that onActivityCreated shows next time.
			HotPointDataManager.saveHotSupermanCacheData(mContext, result.getResultJson());
			showData(((HotPointSuperManListEntity) result.getData()).getEntityList());
		} else {
			CustomToast.showToast(result.getMsg());
		}
		// Runs after both branches, so a hosting HotPointActivity always ends its refresh.
		loadFinish();
	}

	@Override
	public void onRequestError(int reqID, AppException exception) {
		exception.makeToast(mContext);
		loadFinish();
	}

	private void loadFinish() {
		Activity activity = getActivity();
		if (activity instanceof HotPointActivity) {
			((HotPointActivity) activity).refreshComplete();
		}
	}

	private void showData(List<HotPointSuperManEntity> list) {
		// clear plus addAll keeps the list object the adapter was given, instead of swapping in
		// the reply's list.
		mSuperManList.clear();
		mSuperManList.addAll(list);
		showRows();
	}

	private void showRows() {
		mLLSuperMan.removeAllViews();
		// null is passed for the old view because every row stays on screen at once, so there is
		// nothing to reuse.
		for (int i = 0; i < mAdapter.getCount(); i++) {
			final HotPointSuperManEntity entity = mAdapter.getItem(i);
			View row = mAdapter.getView(i, null, mLLSuperMan);
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 高手的个人主页
					Bundle bundle = new Bundle();
					// The expert id goes in as a string under "uid". For example, c_id 42 becomes
					// "42".
					bundle.putString("uid", entity.getC_id() + "");
					Intent intent = new Intent(mContext, PersonalHomePageActivity.class);
					intent.putExtras(bundle);
					mContext.startActivity(intent);
				}
			});
			mLLSuperMan.addView(row);
		}
	}

	/**
	 * 个人主页关注、取消关注后更新列表
	 */
	@Subscriber(mode = ThreadMode.MAIN, tag = EventBusTagConstant.FIND_ATTENTION_CHANGED)
	private void onAttentionChanged(AttentionEntity entity) {
		for (HotPointSuperManEntity superMan : mSuperManList) {
			// A row whose state already matches is skipped, so a repeated event does not count
			// twice. Example: is_att 0 and attnum 10 with isAttr 1 gives 11; a later isAttr 0
			// brings it back to 10. Any isAttr other than 1 subtracts.
			if (superMan.getC_id() == entity.getUid() && superMan.getIs_att() != entity.getIsAttr()) {
				superMan.setAttnum(superMan.getAttnum() + (entity.getIsAttr() == 1 ? 1 : -1));
				superMan.setIs_att(entity.getIsAttr());
			}
		}
		// Rows are rebuilt because the LinearLayout is not attached to the adapter, so a
		// data-change notice alone would not update it.
		showRows();
	}
}
