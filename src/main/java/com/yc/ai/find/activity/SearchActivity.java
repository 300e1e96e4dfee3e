/*
 * Search screen with five type tabs (stock, article, question, expert, group) that share one input
 * box and one result list. mType holds the selected tab. While the trimmed input is empty, the
 * list shows that tab's saved history from SearchHistoryDB; otherwise search sends the text to the
 * matching SearchDataManager call, which answers through mHandler. showList is the single place
 * that swaps mDatas, recolors the tabs, toggles the labels and builds a new adapter. Tapping a row
 * goes to openItem, which stores the item in history and opens its page.
 */
package com.yc.ai.find.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.yc.ai.R;
import com.yc.ai.common.app.CommandBaseActivity;
import com.yc.ai.common.app.UIHelper;
import com.yc.ai.common.widget.CustomToast;
import com.yc.ai.find.adapter.FindQuestionAdapter;
import com.yc.ai.find.adapter.FindSuperManAdapter;
import com.yc.ai.find.adapter.SearchStockLsitAdapter;
import com.yc.ai.find.bean.QuestionEntity;
import com.yc.ai.find.bean.SuperManEntity;
import com.yc.ai.find.db.SearchHistoryDB;
import com.yc.ai.find.utils.CommonConfig;
import com.yc.ai.find.utils.SearchDataManager;
import com.yc.ai.group.activity.GroupChatActivity;
import com.yc.ai.group.jsonres.qz_list.Results;
import com.yc.ai.hq.domain.StockInfo;
import com.yc.ai.hq.ui.HQDetailActivity;
import com.yc.ai.mine.activity.PersonalHomePageActivity;
import com.yc.ai.topic.activity.TzDetailActivity;
import com.yc.ai.topic.entity.HotStockEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：搜索股票、文章、问答、高手、圈子，股票、文章、高手、圈子保留搜索历史
 */
public class SearchActivity extends CommandBaseActivity {

	private EditText mEtContent;
	private ListView mLvResult;
	private TextView mTvHistory;
	private TextView mTvClear;
	private TextView mTvEmpty;
	private LinearLayout mLLTabs;
	private SearchHistoryDB mHistoryDB;
	/** 当前搜索的类型，见CommonConfig.SEARCH_TAG_* */
	private String mType = CommonConfig.SEARCH_TAG_STOCK;
	/** 列表当前显示的数据（结果或历史） */
	private List<?> mDatas = new ArrayList<Object>();

	/**
	 * @param fromTag "hotstock"-股票，"ask"-问答，"ace"-高手
	 */
	public static Intent newIntent(Context context, String fromTag) {
		Intent intent = new Intent(context, SearchActivity.class);
		intent.putExtra("fromTag", fromTag);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_activity_search);
		mHistoryDB = new SearchHistoryDB(this);
		String fromTag = getIntent().getStringExtra("fromTag");
		// Only the question and expert tags change the starting tab; any other value, including
		// null, keeps the stock tab. Calling equals on the constant makes a null extra harmless.
		if (CommonConfig.SEARCH_TAG_ASK.equals(fromTag) || CommonConfig.SEARCH_TAG_ACE.equals(fromTag)) {
			mType = fromTag;
		}
		mEtContent = (EditText) findViewById(R.id.find_search_et_content);
		mLvResult = (ListView) findViewById(R.id.find_search_lv_result);
		mTvHistory = (TextView) findViewById(R.id.find_search_tv_history);
		mTvClear = (TextView) findViewById(R.id.find_search_tv_clear);
		mTvEmpty = (TextView) findViewById(R.id.find_search_tv_empty);
		mLLTabs = (LinearLayout) findViewById(R.id.find_search_ll_tabs);

		findViewById(R.id.find_search_tv_cancel).setOnClickListener(UIHelper.finish(this));
		findViewById(R.id.find_search_tv_search).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				search();
			}
		});
		mEtContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					search();
				}
				return false;
			}
		});
		// 清空输入后显示搜索历史
		mEtContent.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			public void afterTextChanged(Editable s) {
				// Clearing the box, even down to spaces, switches back to history at once, and
				// mHandler then drops any replies for the old text.
				if (TextUtils.isEmpty(s.toString().trim())) {
					showHistory();
				}
			}
		});
		mTvClear.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Deletes history for the current tab only, then reloads it, which hides the
				// history and clear labels once the list is empty.
				mHistoryDB.delete(mType);
				showHistory();
			}
		});
		// Tab i is wired to child i of mLLTabs, so this order must match the layout and the array
		// in refreshTabs.
		String[] tags = { CommonConfig.SEARCH_TAG_STOCK, CommonConfig.SEARCH_TAG_ARTICLE, CommonConfig.SEARCH_TAG_ASK,
				CommonConfig.SEARCH_TAG_ACE, CommonConfig.SEARCH_TAG_GROUP };
		for (int i = 0; i < tags.length; i++) {
			final String type = tags[i];
			mLLTabs.getChildAt(i).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					mType = type;
					// Switching tabs reruns the search for the current text, or shows the new
					// tab's history when the box is empty.
					if (TextUtils.isEmpty(mEtContent.getText().toString().trim())) {
						showHistory();
					} else {
						search();
					}
				}
			});
		}
		mLvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// mDatas is the list last passed to showList, which is also what the adapter
				// shows, so the position matches the row.
				openItem(mDatas.get(position));
			}
		});
		showHistory();
	}

	/**
	 * 选中的tab文字变蓝
	 */
	private void refreshTabs() {
		String[] tags = { CommonConfig.SEARCH_TAG_STOCK, CommonConfig.SEARCH_TAG_ARTICLE, CommonConfig.SEARCH_TAG_ASK,
				CommonConfig.SEARCH_TAG_ACE, CommonConfig.SEARCH_TAG_GROUP };
		// Casts each tab child to TextView, so every child of mLLTabs must be one.
		for (int i = 0; i < tags.length; i++) {
			((TextView) mLLTabs.getChildAt(i)).setTextColor(getResources().getColor(
					tags[i].equals(mType) ? R.color.light_blue : R.color.umeng_socialize_list_item_textcolor));
		}
	}

	private void search() {
		String content = mEtContent.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			CustomToast.showToast("搜索信息不能为空");
			return;
		}
		SearchDataManager manager = SearchDataManager.getInstance();
		// Any type not matched above falls through to the group search. The article, expert and
		// group searches ask for page 1.
		if (CommonConfig.SEARCH_TAG_STOCK.equals(mType)) {
			manager.searchStockList(this, content, mHandler);
		} else if (CommonConfig.SEARCH_TAG_ARTICLE.equals(mType)) {
			manager.searchArticleList(this, content, mHandler, 1);
		} else if (CommonConfig.SEARCH_TAG_ASK.equals(mType)) {
			manager.searchAsk(this, content, mHandler);
		} else if (CommonConfig.SEARCH_TAG_ACE.equals(mType)) {
			manager.searchAceList(this, content, mHandler, 1);
		} else {
			manager.searchGroupList(this, content, mHandler, 1);
		}
	}

	/**
	 * what：0-失败或无数据，1-股票，2-高手，3-圈子，4-文章，5-问答
	 */
	private static final String[] KINDS = { null, CommonConfig.SEARCH_TAG_STOCK, CommonConfig.SEARCH_TAG_ACE,
			CommonConfig.SEARCH_TAG_GROUP, CommonConfig.SEARCH_TAG_ARTICLE, CommonConfig.SEARCH_TAG_ASK };
	/**
	 * KINDS maps msg.what to the tab that made the request, with index 0 left null for failure.
	 * Example: a stock search is sent and the user switches to the expert tab. The reply then
	 * arrives with what 1, and KINDS[1] is the stock tag, not the expert tag, so the reply is
	 * dropped instead of filling the expert list.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// 输入已清空时显示的是搜索历史，丢弃之前搜索的结果
			if (TextUtils.isEmpty(mEtContent.getText().toString().trim())) {
				return;
			}
			// 换了类型之后才到的结果不是当前类型的
			if (msg.what > 0 && msg.what < KINDS.length && !KINDS[msg.what].equals(mType)) {
				return;
			}
			// A failure or an empty answer still goes through showList, with an empty list, which
			// shows the empty label.
			if (msg.what == 0 || msg.obj == null) {
				showList(new ArrayList<Object>(), false);
				return;
			}
			showList((List<?>) msg.obj, false);
		}
	};

	private void showHistory() {
		List<?> history;
		if (CommonConfig.SEARCH_TAG_STOCK.equals(mType)) {
			history = mHistoryDB.selectStock(this);
		} else if (CommonConfig.SEARCH_TAG_ARTICLE.equals(mType)) {
			history = mHistoryDB.selectArticle(this);
		} else if (CommonConfig.SEARCH_TAG_ACE.equals(mType)) {
			history = mHistoryDB.selectAce(this);
		} else if (CommonConfig.SEARCH_TAG_GROUP.equals(mType)) {
			history = mHistoryDB.selectGroup(this);
		} else {// 问答没有搜索历史
			history = new ArrayList<Object>();
		}
		showList(history, true);
	}

	/**
	 * 按当前类型显示结果或历史
	 */
	@SuppressWarnings("unchecked")
	private void showList(List<?> datas, boolean isHistory) {
		mDatas = datas;
		refreshTabs();
		// The history and clear labels show only for non-empty history, and the empty label only
		// for an empty search result. An empty history shows none of them.
		mTvHistory.setVisibility(isHistory && datas.size() > 0 ? View.VISIBLE : View.GONE);
		mTvClear.setVisibility(isHistory && datas.size() > 0 ? View.VISIBLE : View.GONE);
		mTvEmpty.setVisibility(!isHistory && datas.size() == 0 ? View.VISIBLE : View.GONE);
		// A new adapter is built on every call, chosen by mType, and the list is cast to the
		// element type that tab's search or history produces.
		if (CommonConfig.SEARCH_TAG_STOCK.equals(mType)) {
			mLvResult.setAdapter(new SearchStockLsitAdapter(this, (List<StockInfo>) datas, 0, mHandler));
		} else if (CommonConfig.SEARCH_TAG_ACE.equals(mType)) {
			mLvResult.setAdapter(new FindSuperManAdapter(this, R.layout.find_super_man_item, (List<SuperManEntity>) datas));
		} else if (CommonConfig.SEARCH_TAG_ASK.equals(mType)) {
			mLvResult.setAdapter(new FindQuestionAdapter(this, R.layout.hotter_fragment_item, (List<QuestionEntity>) datas));
		} else {
			// The article and group tabs share a title-only list. Each item must be a Results or a
			// HotStockEntity, since anything else is cast to HotStockEntity.
			List<String> titles = new ArrayList<String>();
			for (Object obj : datas) {
				titles.add(obj instanceof Results ? ((Results) obj).getTitle() : ((HotStockEntity) obj).getTitle());
			}
			mLvResult.setAdapter(new ArrayAdapter<String>(this, R.layout.find_search_title_item, titles));
		}
	}

	/**
	 * 打开一条结果，并记入搜索历史
	 */
	private void openItem(Object item) {
		// Items are told apart by class, not by mType. Question results are opened but never
		// stored in history.
		if (item instanceof StockInfo) {
			StockInfo info = (StockInfo) item;
			mHistoryDB.insertStock(info);
			HQDetailActivity.startAction(this, info.Code, info.Name);
		} else if (item instanceof HotStockEntity) {
			HotStockEntity article = (HotStockEntity) item;
			mHistoryDB.insertArticle(article);
			startActivity(TzDetailActivity.newIntent(this, "", article.getType() + "", article.getCid(),
					article.getuName(), article.getImage()));
		} else if (item instanceof SuperManEntity) {
			SuperManEntity ace = (SuperManEntity) item;
			mHistoryDB.insertAce(ace);
			Intent intent = new Intent(this, PersonalHomePageActivity.class);
			intent.putExtra("uid", ace.getCid() + "");
			startActivity(intent);
		} else if (item instanceof Results) {
			Results group = (Results) item;
			mHistoryDB.insertGroup(group);
			// The group is recorded in history even when apply_status is not 1, but only status 1
			// opens the chat.
			if (group.getApply_status() == 1) {
				Intent intent = new Intent(this, GroupChatActivity.class);
				intent.putExtra("qid", group.getC_id());
				intent.putExtra("name", group.getTitle());
				intent.putExtra("content", group.getContent());
				startActivity(intent);
			}
		} else if (item instanceof QuestionEntity) {
			QuestionEntity qe = (QuestionEntity) item;
			startActivity(TzDetailActivity.newIntent(this, "ask", qe.getIssatisfy(), qe.getType() + "",
					qe.getCid() + "", qe.getUname(), qe.getIamge()));
		}
	}
}
