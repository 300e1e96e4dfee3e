/*
 * Shows a list of stock entries as rows, each giving the stock code on a button and the stock name
 * in a title view. Rows are recycled through a holder kept in the view's tag, and the catalog
 * letter header is hidden on every row.
 */
package com.yc.ai.topic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.yc.ai.R;
import com.yc.ai.topic.entity.StockEntity;

import java.util.List;

public class SearchStockAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The caller's list is held by reference and read directly by every callback, so a null list
	 * makes getCount throw.
	 */
	private List<StockEntity> lists;

	public SearchStockAdapter(Context cxt, List<StockEntity> lists) {
		context = cxt;
		this.lists = lists;
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row position, so it changes whenever the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHoler holer = null;
		// Inflation and view lookups happen only for new rows; recycled rows get their cached
		// holder back from the tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.tp_siderbar_item, null);
			holer = new ViewHoler();
			holer.tvTitle = (TextView) convertView.findViewById(R.id.sider_title);
			holer.tvLetter = (TextView) convertView.findViewById(R.id.tp_title_catalog);
			holer.stockNumBtn=(Button)convertView.findViewById(R.id.stock_num_btn);
			holer.imageView=(ImageView)convertView.findViewById(R.id.stock_check_box);
			convertView.setTag(holer);
		} else {

			holer = (ViewHoler) convertView.getTag();
		}
		// Hidden for every row, including reused ones, so no header shows in this list.
		holer.tvLetter.setVisibility(View.GONE);
		holer.stockNumBtn.setText(lists.get(position).getStockCode());
		holer.tvTitle.setText(lists.get(position).getStockName());

		return convertView;
	}

	private class ViewHoler {
		TextView tvLetter,tvTitle;
		private Button stockNumBtn;
		private ImageView imageView;
	}
}
