/*
 * Shows hot stocks and super-cloud stocks on the hot-point page, and on the recommend page submits
 * the shown stocks as the user's picks. Cached JSON is shown first, then six items are requested.
 * Each good reply is saved to the cache, and both row lists are rebuilt from one
 * HotPointStockListEntity. loadFinish reports to whichever host it finds. commitSelectStock sends
 * the codes from getstockListString, so a load must have filled mStockList first, and
 * mCommitHandler passes the outcome to RecommendActivity.
 */
package com.yc.ai.find.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.app.ClientAPI;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.net.GenericDataManager;
import com.yc.ai.common.net.IRequestCallback;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.common.widget.CustomToast;
import com.yc.ai.find.bean.HotPointStockEntity;
import com.yc.ai.find.bean.HotPointStockListEntity;
import com.yc.ai.find.bean.SuperYunStockEntity;
import com.yc.ai.find.parser.HotPointStockListParser;
import com.yc.ai.find.ui.HotPointActivity;
import com.yc.ai.find.ui.SuperCloudActivity;
import com.yc.ai.find.utils.HotPointDataManager;
import com.yc.ai.hq.ui.HQToolDetailActivity;
import com.yc.ai.start.ui.RecommendActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @className: HotPointStockFragment
 * @classDescription: 热点商圈中的热门个股和超级云股；推荐页里也用它提交推荐的股票
 */
public class HotPointStockFragment extends Fragment implements IRequestCallback {

	private static final String tag = "HotPointStockFragment";
	/**
	 * Six entries asked for per request.
	 */
	private static final int PAGE_SIZE = 6;
	/** 推荐页加载、提交完成时报告的标志位 */
	private static final int RECOMMEND_FLAG = 2;

	Context mContext;
	private LinearLayout mLLStock;
	private LinearLayout mLLYun;
	/**
	 * Replaced by reference in showData. It stays empty until the cache or a reply is shown, so
	 * getstockListString returns an empty string before then.
	 */
	private List<HotPointStockEntity> mStockList = new ArrayList<HotPointStockEntity>();
	private List<SuperYunStockEntity> mYunList = new ArrayList<SuperYunStockEntity>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.find_hot_point_stock, container, false);
		mLLStock = (LinearLayout) view.findViewById(R.id.find_hot_point_stock_list);
		mLLYun = (LinearLayout) view.findViewById(R.id.find_hot_point_yun_list);
		view.findViewById(R.id.find_hot_point_stock_more).setOnClickListener(new HotPointStockClickListener(this));
		view.findViewById(R.id.find_hot_point_stock_intro).setOnClickListener(new HotPointStockIntroClickListener(this));
		// 超级云脑
		view.findViewById(R.id.find_hot_point_yun_title).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SuperCloudActivity.startAction(mContext);
			}
		});
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// mContext is set here, and the click listeners made in onCreateView read it later when
		// tapped.
		mContext = getActivity();
		// 先显示缓存，再请求最新数据
		String cache = HotPointDataManager.getHotStockCacheData(mContext);
		if (!TextUtils.isEmpty(cache)) {
			try {
				RequestResult<HotPointStockListEntity> result = new HotPointStockListParser().parse(cache);
				if (result.isOK()) {
					showData(result.getData());
				}
			} catch (AppException e) {
				// A cache that fails to parse is only logged, and the live request still runs.
				LogUtils.d(tag, "cache = " + cache);
			}
		}
		loadData();
	}

	/**
	 * 下拉刷新时重新加载
	 */
	public void notifRefrefshData() {
		loadData();
	}

	private void loadData() {
		GenericDataManager.getInstance().post(mContext, 0, HotPointStockListEntity.getParams(1, PAGE_SIZE),
				new HotPointStockListParser(), this);
	}

	@Override
	public void onRequestStart(int reqID) {
	}

	@Override
	public void onRequestSuccess(int reqID, RequestResult<?> result) {
		if (result.isOK()) {
			// The raw JSON is saved so the next onActivityCreated shows this reply first.
			HotPointDataManager.saveHotStockCacheData(mContext, result.getResultJson());
			showData((HotPointStockListEntity) result.getData());
		} else {
			CustomToast.showToast(result.getMsg());
		}
		// Runs after both branches, so the host hears of completion even on a not-OK reply.
		loadFinish();
	}

	@Override
	public void onRequestError(int reqID, AppException exception) {
		exception.makeToast(mContext);
		loadFinish();
	}

	private void loadFinish() {
		Activity activity = getActivity();
		// HotPointActivity is checked first, and RecommendActivity gets flag 2. Any other host is
		// told nothing.
		if (activity instanceof HotPointActivity) {
			((HotPointActivity) activity).refreshComplete();
		} else if (activity instanceof RecommendActivity) {
			((RecommendActivity) activity).refreshLoadingState(RECOMMEND_FLAG);
		}
	}

	private void showData(HotPointStockListEntity entity) {
		// Both fields take the entity's own lists, and getstockListString reads mStockList. As a
		// result, the codes submitted are exactly the hot-stock rows on screen.
		mStockList = entity.getEntityList();
		mYunList = entity.getYunStockList();
		LayoutInflater inflater = LayoutInflater.from(mContext);
		// Each section is cleared before it is refilled, so showing the cache and then the reply
		// does not duplicate rows.
		mLLStock.removeAllViews();
		for (final HotPointStockEntity stock : mStockList) {
			View row = inflater.inflate(R.layout.find_hot_point_stock_item, mLLStock, false);
			((TextView) row.findViewById(R.id.find_hot_point_stock_item_name)).setText(stock.getCatname());
			((TextView) row.findViewById(R.id.find_hot_point_stock_item_code)).setText(stock.getStockcode());
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each row captures its own stock and opens that stock's url with its name as
					// the title.
					HQToolDetailActivity.startAction(mContext, 1, stock.getUrl(), stock.getCatname());
				}
			});
			mLLStock.addView(row);
		}
		mLLYun.removeAllViews();
		// Super-cloud rows show name, composite index turned into text with String.valueOf, and
		// status. A tap opens the entry's own url.
		for (final SuperYunStockEntity yun : mYunList) {
			View row = inflater.inflate(R.layout.find_hot_point_yun_item, mLLYun, false);
			((TextView) row.findViewById(R.id.find_hot_point_yun_item_name)).setText(yun.getCatname());
			((TextView) row.findViewById(R.id.find_hot_point_yun_item_index)).setText(String.valueOf(yun.getCompositeIndex()));
			((TextView) row.findViewById(R.id.find_hot_point_yun_item_status)).setText(yun.getStatus());
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					HQToolDetailActivity.startAction(mContext, 1, yun.getUrl(), yun.getCatname());
				}
			});
			mLLYun.addView(row);
		}
	}

	/**
	 * 推荐的股票代码，以逗号分隔
	 */
	public String getstockListString() {
		// A comma goes in only between codes. Codes a, b, c give "a,b,c", and an empty list gives
		// an empty string.
		StringBuilder sb = new StringBuilder();
		for (HotPointStockEntity stock : mStockList) {
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append(stock.getStockcode());
		}
		return sb.toString();
	}

	/**
	 * 推荐页点击下一步：把推荐的股票加为自选股
	 */
	public void commitSelectStock() {
		// This goes through ClientAPI with a Handler rather than GenericDataManager. The result
		// therefore arrives in mCommitHandler, not in onRequestSuccess.
		ClientAPI.post(HotPointStockListEntity.getParams(UILApplication.getInstance().getUid(), getstockListString()),
				mCommitHandler, HotPointStockListEntity.class);
	}

	private Handler mCommitHandler = new Handler() {
		public void handleMessage(Message msg) {
			// getActivity is null if the fragment was detached before the reply, and then nothing
			// is reported. The cast requires the host to be RecommendActivity.
			RecommendActivity activity = (RecommendActivity) getActivity();
			if (activity == null) {
				return;
			}
			// what above 0 means success. what equal to 0 carries the server message String in
			// obj. Any negative what carries an AppException. Both failure paths end with
			// commitErrorCallback using flag 2.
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
