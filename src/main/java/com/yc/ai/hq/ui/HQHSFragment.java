/*
 * Shows the Shanghai and Shenzhen market page: three index tiles on top, and below them an
 * always-expanded list of four categories with five rows each. onCreate builds the subscription
 * requests and registers on the EventBus. onCreateView inflates the view once and fetches the two
 * capital-flow categories over HTTP through ClientAPI; the two rank categories and all quotes
 * arrive later as EventBus pushes. onResume posts add-subscription events and onStop posts cancel
 * events. Rank pushes and flow results put codes into the shared mCategoryData map, and each such
 * change resubscribes quotes for the current set of codes; quote pushes then fill in names and
 * prices in place.
 */
package com.yc.ai.hq.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yc.ai.R;
import com.yc.ai.common.app.ClientAPI;
import com.yc.ai.common.app.EventBusTagConstant;
import com.yc.ai.hq.adapter.CategoryRankAdapter;
import com.yc.ai.hq.common.Util;
import com.yc.ai.hq.domain.LoginStateInfo;
import com.yc.ai.hq.domain.StockStreamEntity;

import component.yc.ai.hq.domain.AppRequest;
import component.yc.ai.hq.domain.HQ;
import component.yc.ai.hq.domain.MessageType;
import component.yc.ai.hq.domain.OperateFunction;
import component.yc.ai.hq.domain.RANK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 沪深行情：上证指数、深证成指、创业板指，以及领涨、领跌、主力流入、主力流出四个排行分类，
 * 各取前5只，由行情服务的推送(tag "4" 行情，tag "5" 排行)刷新
 */
public class HQHSFragment extends Fragment {
	private static final String tag = "HQHSFragment";

	/** 每个分类显示的个数 */
	private static final int CATEGORY_SIZE = 5;
	/**
	 * These are the group keys into mCategoryData and also the adapter's group positions.
	 * onCreateView fills only keys 0 to 3, so the two stream constants taken from
	 * HQRankStreamActivity must lie in that range, or loadStreamData and the child click listener
	 * get no list.
	 */
	private static final int GROUP_RANK_DESC = 0;
	private static final int GROUP_RANK_ASC = 1;
	private static final int GROUP_STREAM_IN = HQRankStreamActivity.STREAM_IN;
	private static final int GROUP_STREAM_OUT = HQRankStreamActivity.STREAM_OUT;

	/** 指数代码，与头部三个指数的位置对应 */
	private static final String[] INDEX_CODES = { "000001.SH", "399001.SZ", "399006.SZ" };
	/**
	 * These are parallel to INDEX_CODES and to the hq_index_names array; findIndexView reads all
	 * three by the same position.
	 */
	private static final int[] INDEX_LAYOUT_IDS = { R.id.ll_hq_head_szzs, R.id.ll_hq_head_szcz,
			R.id.ll_hq_head_czb };

	/**
	 * Kept across view recreation, so onCreateView inflates only once and later calls hand back
	 * the same view with its data still in it.
	 */
	private View mLayout;
	private ExpandableListView mListView;
	private CategoryRankAdapter mAdapter;
	/**
	 * Maps each group key to its rows. Every change to these lists is followed by
	 * notifyDataSetChanged on the adapter, and loadStreamData refills an existing list instead of
	 * putting a new one in the map.
	 */
	private Map<Integer, List<HQ>> mCategoryData;
	private IndexViewHolder[] mIndexHolders;

	/**
	 * Built once in onCreate and reused, so the same objects are posted for both add and cancel.
	 */
	private AppRequest mIndexRequest;
	private AppRequest mDescRankRequest;
	private AppRequest mAscRankRequest;
	/**
	 * Created lazily by addCategoryRequest once some category has a code. It stays null until
	 * then, which is why cancleRequest checks for null.
	 */
	private AppRequest mCategoryRequest;

	private int mRedColor;
	private int mGreenColor;
	private int mGrayColor;

	/**
	 * Holds the views of one index tile, plus the code whose quote pushes update it.
	 */
	private class IndexViewHolder {
		String code;
		TextView tvName;
		TextView tvLast;
		TextView tvDiff;
		TextView tvScope;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cached for refreshIndex: red for a rise, green for a fall, gray for no change.
		mRedColor = getResources().getColor(R.color.hq_red);
		mGreenColor = getResources().getColor(R.color.hq_green);
		mGrayColor = getResources().getColor(R.color.hq_gray);
		initRequest();
		// Registered here and unregistered only in onDestroy, so pushes still arrive while the
		// fragment is stopped or has no view. The null checks on mCategoryData cover pushes that
		// arrive before the view exists.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// onCreateView can be called again for the same fragment. The first call builds
		// everything; later calls reuse mLayout.
		if (mLayout == null) {
			mLayout = inflater.inflate(R.layout.hq_hs, container, false);
			findIndexView(mLayout);

			mCategoryData = new HashMap<Integer, List<HQ>>();
			// Every group starts with five blank rows, so the list has its full height and
			// onRANKEvent can read positions 0 to 4 without checking the size.
			for (int i = 0; i < 4; i++) {
				mCategoryData.put(i, genEmptyList());
			}
			mListView = (ExpandableListView) mLayout.findViewById(R.id.elv_hq_category_rank);
			mAdapter = new CategoryRankAdapter(getActivity(), mCategoryData,
					getResources().getStringArray(R.array.hq_category_rank_titles));
			mListView.setAdapter(mAdapter);
			mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
				@Override
				public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
					// 分类始终展开
					return true;
				}
			});
			mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
				@Override
				public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
						int childPosition, long id) {
					// Placeholder rows have no code, so tapping them does nothing. Rows filled
					// from data carry a code and open the detail page.
					HQ hq = mCategoryData.get(groupPosition).get(childPosition);
					if (!TextUtils.isEmpty(hq.code)) {
						HQDetailActivity.startAction(getActivity(), hq.code, hq.name);
					}
					return true;
				}
			});
			for (int i = 0; i < mAdapter.getGroupCount(); i++) {
				mListView.expandGroup(i);
			}
			// The flow categories come from a one-off HTTP fetch rather than a subscription, so
			// they load only when the view is first built.
			loadStreamData(GROUP_STREAM_IN);
			loadStreamData(GROUP_STREAM_OUT);
		} else {
			// The cached view may still be attached to its previous container. Detaching it here
			// keeps the caller from adding a view that already has a parent.
			ViewGroup parent = (ViewGroup) mLayout.getParent();
			if (parent != null) {
				parent.removeView(mLayout);
			}
		}
		return mLayout;
	}

	/**
	 * Binds each tile to its code and display name by position, and opens the detail page on tap.
	 * hq_index_names needs at least three entries.
	 */
	private void findIndexView(View layout) {
		String[] names = getResources().getStringArray(R.array.hq_index_names);
		mIndexHolders = new IndexViewHolder[INDEX_CODES.length];
		for (int i = 0; i < INDEX_CODES.length; i++) {
			View item = layout.findViewById(INDEX_LAYOUT_IDS[i]);
			IndexViewHolder holder = new IndexViewHolder();
			holder.code = INDEX_CODES[i];
			holder.tvName = (TextView) item.findViewById(R.id.tv_hq_head_name);
			holder.tvLast = (TextView) item.findViewById(R.id.tv_hq_head_last);
			holder.tvDiff = (TextView) item.findViewById(R.id.tv_hq_head_diff);
			holder.tvScope = (TextView) item.findViewById(R.id.tv_hq_head_scope);
			holder.tvName.setText(names[i]);
			mIndexHolders[i] = holder;
			// Copied into final locals so that each click listener keeps its own tile's code and
			// name.
			final String code = INDEX_CODES[i];
			final String name = names[i];
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					HQDetailActivity.startAction(getActivity(), code, name);
				}
			});
		}
	}

	/**
	 * 还没有数据时每个分类放5个空代码的占位行
	 */
	private List<HQ> genEmptyList() {
		List<HQ> list = new ArrayList<HQ>();
		for (int i = 0; i < CATEGORY_SIZE; i++) {
			list.add(new HQ());
		}
		return list;
	}

	/**
	 * The index request subscribes real-time quotes for the three index codes. The two rank
	 * requests differ only in their command id and direction.
	 */
	private void initRequest() {
		mIndexRequest = new AppRequest();
		mIndexRequest.commandid = 1000;
		mIndexRequest.opreate = OperateFunction.OF_SUBSCRIBE;
		mIndexRequest.codes = INDEX_CODES;
		// count always mirrors codes.length; every request built in this class keeps that pairing.
		mIndexRequest.count = mIndexRequest.codes.length;
		mIndexRequest.msgtype = MessageType.MT_REALHQ;

		mDescRankRequest = genRankRequest(1001, "desc");
		mAscRankRequest = genRankRequest(1002, "asc");
	}

	/**
	 * Subscribes the first CATEGORY_SIZE entries of a ranking, starting at index 0. onRANKEvent
	 * drops pushes whose start is not 0, and maps the directions desc and asc back to the two rank
	 * groups.
	 */
	private AppRequest genRankRequest(int commandId, String direction) {
		AppRequest request = new AppRequest();
		request.commandid = commandId;
		request.opreate = OperateFunction.OF_SUBSCRIBE;
		request.codes = new String[] { "60.PH" };
		request.count = request.codes.length;
		request.msgtype = MessageType.MT_REALRANK;
		request.rankindex = 0;
		request.rankcount = CATEGORY_SIZE;
		request.rankdirection = direction;
		return request;
	}

	/**
	 * Called from onResume and after a login-state change.
	 */
	private void addRequest() {
		EventBus.getDefault().post(mIndexRequest, EventBusTagConstant.HQ_EVENT_ADD_SUBSCRIPTION_TAG);
		EventBus.getDefault().post(mDescRankRequest, EventBusTagConstant.HQ_EVENT_ADD_SUBSCRIPTION_TAG);
		EventBus.getDefault().post(mAscRankRequest, EventBusTagConstant.HQ_EVENT_ADD_SUBSCRIPTION_TAG);
		// While every category holds only blank placeholders this posts nothing. onRANKEvent and
		// loadStreamData call it again once codes arrive.
		addCategoryRequest();
	}

	/**
	 * 订阅四个分类中已有代码的行情，同一个请求对象每次换成当前的代码
	 */
	private void addCategoryRequest() {
		if (mCategoryData == null) {
			return;
		}
		// Collects the distinct non-empty codes across all four groups, so a stock that sits in
		// both a rank group and a flow group is subscribed once. For example, desc rank A,B plus
		// inflow B,C gives three codes.
		List<String> codes = new ArrayList<String>();
		for (List<HQ> list : mCategoryData.values()) {
			for (HQ hq : list) {
				if (!TextUtils.isEmpty(hq.code) && !codes.contains(hq.code)) {
					codes.add(hq.code);
				}
			}
		}
		if (codes.size() == 0) {
			return;
		}
		// The same request object is reused, so cancleRequest cancels whichever codes were posted
		// last.
		if (mCategoryRequest == null) {
			mCategoryRequest = new AppRequest();
			mCategoryRequest.commandid = 1003;
			mCategoryRequest.opreate = OperateFunction.OF_SUBSCRIBE;
			mCategoryRequest.msgtype = MessageType.MT_REALHQ;
		}
		mCategoryRequest.codes = codes.toArray(new String[codes.size()]);
		mCategoryRequest.count = mCategoryRequest.codes.length;
		EventBus.getDefault().post(mCategoryRequest, EventBusTagConstant.HQ_EVENT_ADD_SUBSCRIPTION_TAG);
	}

	/**
	 * Mirrors addRequest with the cancel tag. The category request is skipped if no codes were
	 * ever posted.
	 */
	private void cancleRequest() {
		EventBus.getDefault().post(mIndexRequest, EventBusTagConstant.HQ_EVENT_CANCLE_SUBSCRIPTION_TAG);
		EventBus.getDefault().post(mDescRankRequest, EventBusTagConstant.HQ_EVENT_CANCLE_SUBSCRIPTION_TAG);
		EventBus.getDefault().post(mAscRankRequest, EventBusTagConstant.HQ_EVENT_CANCLE_SUBSCRIPTION_TAG);
		if (mCategoryRequest != null) {
			EventBus.getDefault().post(mCategoryRequest, EventBusTagConstant.HQ_EVENT_CANCLE_SUBSCRIPTION_TAG);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		addRequest();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Subscriptions are active from onResume until onStop.
		cancleRequest();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Asks for page 1 with CATEGORY_SIZE rows of inflow or outflow data. The Handler is created on
	 * the calling thread, which is the main thread when called from onCreateView, so handleMessage
	 * runs there as well.
	 */
	private void loadStreamData(final int streamType) {
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 只处理成功的数据，失败时保留占位行
				if (msg.what > 0 && isAdded()) {
					StockStreamEntity entity = (StockStreamEntity) msg.obj;
					List<HQ> list = mCategoryData.get(streamType);
					// The list is cleared and refilled rather than replaced, so the map keeps the
					// same list object. Results beyond five are dropped; fewer than five leave the
					// group shorter, with no placeholders.
					list.clear();
					List<HQ> results = entity.getmHQList();
					for (int i = 0; i < results.size() && i < CATEGORY_SIZE; i++) {
						list.add(results.get(i));
					}
					mAdapter.notifyDataSetChanged();
					// New codes are subscribed at once so their prices fill in by push.
					addCategoryRequest();
				}
			}
		};
		if (streamType == GROUP_STREAM_IN) {
			ClientAPI.post(StockStreamEntity.getStreamInParams(1, CATEGORY_SIZE), handler, StockStreamEntity.class);
		} else {
			ClientAPI.post(StockStreamEntity.getStreamOutParams(1, CATEGORY_SIZE), handler, StockStreamEntity.class);
		}
	}

	/**
	 * Resubscribes only while resumed, so a stopped page does not start pushes that onStop has
	 * already cancelled.
	 */
	@Subscriber(tag = EventBusTagConstant.LOGIN_STATE_TAG)
	private void onLoginStateEvent(LoginStateInfo info) {
		int currentLoginState = info.getCurrentState();
		if (isResumed() && (currentLoginState == 0 || currentLoginState == 1)) {
			addRequest();
		}
	}

	/**
	 * 排行推送：只用从第0位开始的结果，降序填领涨、升序填领跌
	 */
	@Subscriber(mode = ThreadMode.MAIN, tag = EventBusTagConstant.HQ_RANK_DATA_TAG)
	public void onRANKEvent(RANK rank) {
		// A null mCategoryData means the view has not been built yet. Pushes with an unknown
		// direction are also ignored below.
		if (mCategoryData == null || rank.codes == null || rank.start != 0) {
			return;
		}
		int group;
		if ("desc".equals(rank.direction)) {
			group = GROUP_RANK_DESC;
		} else if ("asc".equals(rank.direction)) {
			group = GROUP_RANK_ASC;
		} else {
			return;
		}
		List<HQ> list = mCategoryData.get(group);
		// Walks all five rows. A row keeps its HQ, and so its quoted prices, when the code at that
		// rank is unchanged; otherwise it gets a fresh HQ holding only the code, which stays blank
		// until a quote push arrives. A push with three codes turns rows 3 and 4 into placeholders
		// with an empty code. The rank groups are only ever filled by genEmptyList and by set, so
		// they always have five rows.
		for (int i = 0; i < CATEGORY_SIZE; i++) {
			HQ hq = list.get(i);
			String code = i < rank.codes.length ? rank.codes[i] : "";
			if (!code.equals(hq.code)) {
				hq = new HQ();
				hq.code = code;
				list.set(i, hq);
			}
		}
		mAdapter.notifyDataSetChanged();
		addCategoryRequest();
	}

	@Subscriber(mode = ThreadMode.MAIN, tag = EventBusTagConstant.HQ_REAL_DATA_TAG)
	public void onHQEvent(HQ data) {
		// Serves both the index tiles and the category rows. Every tile and every row with a
		// matching code is updated, since one stock can appear in several groups.
		if (mCategoryData == null || data.code == null) {
			return;
		}
		for (IndexViewHolder holder : mIndexHolders) {
			if (holder.code.equals(data.code)) {
				refreshIndex(holder, data);
			}
		}
		boolean changed = false;
		for (List<HQ> list : mCategoryData.values()) {
			for (HQ hq : list) {
				if (data.code.equals(hq.code)) {
					// Only fields flagged as present are copied, so a partial push leaves earlier
					// values in place.
					if (data.has_name) {
						hq.name = data.name;
					}
					if (data.has_last) {
						hq.last = data.last;
					}
					if (data.has_preclose) {
						hq.preclose = data.preclose;
					}
					changed = true;
				}
			}
		}
		if (changed) {
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 指数：涨红跌绿，平盘灰色；例如 3100 昨收 3000 显示 +100.00 和 3.33%
	 */
	private void refreshIndex(IndexViewHolder holder, HQ hq) {
		// Nothing changes until both last and preclose are known. A preclose of 0 is skipped so
		// the percentage never divides by zero.
		if (!(hq.has_last && hq.has_preclose) || hq.preclose == 0) {
			return;
		}
		double diff = hq.last - hq.preclose;
		int color = diff > 0 ? mRedColor : diff < 0 ? mGreenColor : mGrayColor;
		holder.tvLast.setText(Util.getTwoBitDouble(hq.last));
		holder.tvLast.setTextColor(color);
		// Only a rise gets a "+"; a fall already carries its minus sign from the number.
		holder.tvDiff.setText((diff > 0 ? "+" : "") + Util.getTwoBitDouble(diff));
		holder.tvDiff.setTextColor(color);
		holder.tvScope.setText((diff > 0 ? "+" : "") + Util.getTwoBitDouble(diff / hq.preclose * 100) + "%");
		holder.tvScope.setTextColor(color);
	}
}
