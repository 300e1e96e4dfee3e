/*
 * Backs a stock picker list with one flat list copied at construction: self-selected stocks first,
 * then all stocks. mSections maps each first sort letter in the all-stocks part to its earliest
 * position. getView uses that map to show a letter header only on the first row of each letter
 * group, plus a self-stock header on row 0 when there are self stocks. getPositionForSection lets
 * a side bar jump to a letter group.
 */
package com.yc.ai.common.sortlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yc.ai.R;
import com.yc.ai.topic.entity.StockEntity;
import com.yc.ai.topic.entity.StockListEntity;
import com.yc.ai.topic.utils.CheckStatusInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选股列表：先列自选股，再列全部股票；全部股票按拼音首字母分组，每组第一行显示字母
 */
public class SortAdapter extends BaseAdapter {

	private final Context mContext;
	/** 自选股的条数 */
	private final int mSelfCount;
	/**
	 * Self stocks occupy indices 0 to mSelfCount - 1; all stocks follow.
	 */
	private final List<StockEntity> list = new ArrayList<StockEntity>();
	/** 首字母 -> 全部股票中该字母的第一个位置 */
	private final Map<Character, Integer> mSections = new HashMap<Character, Integer>();

	/**
	 * @param checkStatus 选股页面(勾选状态由页面在点击行时处理)
	 */
	public SortAdapter(Context context, CheckStatusInterface checkStatus, StockListEntity entity) {
		mContext = context;
		List<StockEntity> self = entity.getSelfstocks();
		mSelfCount = self == null ? 0 : self.size();
		if (self != null) {
			list.addAll(self);
		}
		if (entity.getAllStocks() != null) {
			list.addAll(entity.getAllStocks());
		}
		// Walks backwards so the last put for a letter is its smallest index. Example: all stocks
		// at 3, 4, 5 with letters A, A, B put B→5, A→4, then A→3. Starting at mSelfCount keeps
		// self stocks out of the map; a header appears only at a letter's first row, so groups
		// should be contiguous.
		for (int i = list.size() - 1; i >= mSelfCount; i--) {
			mSections.put(sectionOf(list.get(i)), i);
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		// Inflates a row only when none is recycled and caches its child views in a ViewHolder
		// tag, so reused rows skip findViewById.
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.common_sort_stock_item, parent, false);
			holder = new ViewHolder();
			holder.catalog = (TextView) view.findViewById(R.id.common_sort_catalog);
			holder.name = (TextView) view.findViewById(R.id.common_sort_name);
			holder.code = (TextView) view.findViewById(R.id.common_sort_code);
			holder.check = (ImageView) view.findViewById(R.id.stock_check_box);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		StockEntity entity = list.get(position);
		String catalog = null;
		// Row 0 gets the self-stock header only when self stocks exist; otherwise row 0 is an
		// all-stocks row and may get a letter header.
		if (position == 0 && mSelfCount > 0) {
			catalog = mContext.getString(R.string.common_self_stock);
		} else if (position >= mSelfCount && position == getPositionForSection(sectionOf(entity))) {
			catalog = entity.getSortLetters();
		}
		// Visibility is set on every bind because a recycled row may still show a header from its
		// previous position.
		holder.catalog.setVisibility(catalog == null ? View.GONE : View.VISIBLE);
		holder.catalog.setText(catalog);
		holder.name.setText(entity.getStockName());
		holder.code.setText(entity.getStockCode());
		// The check icon mirrors each entity's click flag; the adapter itself never changes that
		// flag.
		holder.check.setImageResource(entity.isClickFlag() ? R.drawable.checkbox_pressed : R.drawable.checkbox_normal);
		return view;
	}

	private static char sectionOf(StockEntity entity) {
		String letters = entity.getSortLetters();
		// Null or empty sort letters group under '#'.
		return letters == null || letters.length() == 0 ? '#' : letters.charAt(0);
	}

	/**
	 * 全部股票中第一个首字母为section的位置，没有时为-1
	 */
	public int getPositionForSection(char section) {
		Integer position = mSections.get(section);
		// Returns -1 for a letter with no stocks in the all-stocks part.
		return position == null ? -1 : position;
	}

	private static class ViewHolder {
		TextView catalog;
		TextView name;
		TextView code;
		ImageView check;
	}
}
