/*
 * Shows HQ quotes as rank rows split into four titled groups. A group header is made visible on
 * rows whose position is a multiple of five. Rows are inflated once from the given layout, and
 * their views are cached in a ViewHolder. A quote with an empty code shows placeholder text and
 * hides its button. Otherwise the name, code, last price and percent change are shown, with the
 * change coloured by sign.
 */
package com.yc.ai.hq.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.yc.ai.R;

import component.yc.ai.hq.domain.HQ;

import java.util.List;

public class RankWithGroupAdapter extends ArrayAdapter<HQ> {
	
	private int mLayoutView;
	private View.OnClickListener onClickListener;
	/**
	 * The four group titles. Their count also sets the header spacing through length + 1.
	 */
	private String[] mtitleName;
	
	public RankWithGroupAdapter(Context context, int resource, List<HQ> objects) {
		super(context, resource, objects);
		
		mLayoutView = resource;
		
		mtitleName = new String[]{"领涨股","领跌股","主力注入","主力流出"};
	}
	
	/**
	 * Stores the given listener in onClickListener.
	 */
	public void setOnClickListener(View.OnClickListener listener){
		onClickListener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HQ hq = getItem(position);
		getCount();
		View itemV;

		ViewHolder holder;
		if(convertView == null){
			
			itemV = LayoutInflater.from(getContext()).inflate(mLayoutView, null);
			holder = new ViewHolder();
			holder.rlGroupTitle = (RelativeLayout) itemV.findViewById(R.id.rl_hq_rank_item_group_title);
			holder.tvGroupName = (TextView) itemV.findViewById(R.id.tv_hq_rank_item_group_name);
			holder.tvStockName = (TextView) itemV.findViewById(R.id.tv_hq_rank_item_stock_name);
			holder.tvStockCode = (TextView) itemV.findViewById(R.id.tv_hq_rank_item_stock_code);
			holder.tvStockPrice = (TextView) itemV.findViewById(R.id.tv_hq_rank_item_stock_price);
			holder.tvStockScope = (TextView) itemV.findViewById(R.id.tv_hq_rank_item_stock_scope);
			holder.tvEntryGB = (TextView) itemV.findViewById(R.id.tv_hq_rank_item_stock_gb);
			// Created once per new row view. It reads the quote from the button's tag, which is
			// refreshed on every bind, and shows its name in a short toast.
			holder.tvEntryGB.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					HQ hq = (HQ) v.getTag();
					Toast.makeText(getContext(), "name:" + hq.name, Toast.LENGTH_SHORT).show();
					NBSEventTraceEngine.onClickEventExit();
				}
			});
			itemV.setTag(holder);
		}else{
			itemV = convertView;
			holder = (ViewHolder) itemV.getTag();
		}
		
		// Retagged on each bind so a recycled row's button refers to the quote at this position.
		holder.tvEntryGB.setTag(hq);
		
		// A header appears every 5 rows (titles plus one). With positions 0, 5, 10, 15 the title
		// index 5/4 is 1 and 10/4 is 2, which match groups two and three.
		if(position%(mtitleName.length+1)==0){
			holder.rlGroupTitle.setVisibility(View.VISIBLE);
			holder.tvGroupName.setText(mtitleName[position/mtitleName.length]);
		}else{
			holder.rlGroupTitle.setVisibility(View.GONE);
		}
		
		// With an empty code, all four text fields get the default placeholder string. The button
		// becomes INVISIBLE, so it keeps its space in the layout.
		if(TextUtils.isEmpty(hq.code)){
			//当前股票code为空
			holder.tvStockName.setText(R.string.tv_hq_head_defaulttext);
			holder.tvStockCode.setText(R.string.tv_hq_head_defaulttext);
			holder.tvStockPrice.setText(R.string.tv_hq_head_defaulttext);
			holder.tvStockScope.setText(R.string.tv_hq_head_defaulttext);
			holder.tvEntryGB.setVisibility(View.INVISIBLE);
		} else {
			//当前股票信息已更新
			holder.tvStockName.setText(hq.name);
			holder.tvStockCode.setText(hq.code);
			holder.tvStockPrice.setText(hq.last+"");
			// For example, last 9.8 with preclose 10.0 gives -2.00%.
			final double scope = (hq.last - hq.preclose) / hq.preclose * 100;
			holder.tvStockScope.setText(String.format("%.2f",scope) + "%");
			
			// Red covers both rises and no change; only a negative difference switches to green
			// #00FF56. Only the change text is coloured, and the price keeps the layout's colour.
			int color = Color.RED;
			if(hq.last - hq.preclose < 0 ){
				color = Color.parseColor("#00FF56");
			}
			holder.tvStockScope.setTextColor(color);
			// VISIBLE is restored here because a recycled row may have made the button INVISIBLE.
			holder.tvEntryGB.setVisibility(View.VISIBLE);
		}
		return itemV;
	}
	
	class ViewHolder{
		RelativeLayout rlGroupTitle;
		TextView tvGroupName;
		TextView tvStockName;
		TextView tvStockCode;
		TextView tvStockPrice,tvStockScope;
		TextView tvEntryGB;
		LinearLayout llIndicator;
	}
}
