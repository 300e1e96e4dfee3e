/*
 * Binds a list of HotStockEntity items into tp_total_stock_item rows that show a shortened stock
 * code, a name, a reply count and a fan count. getView inflates each row once and keeps its child
 * views in a ViewHoler stored as the row's tag, so recycled rows skip the findViewById lookups.
 */
package com.yc.ai.topic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.yc.ai.R;
import com.yc.ai.topic.entity.HotStockEntity;

import java.util.List;

public class TotalStockAdapter extends BaseAdapter {
	
	private static final String TAG = "TotalStockAdapter";
	private Context context;
	
	/**
	 * Held by reference; setData swaps it.
	 */
	private List<HotStockEntity> list ;
	
	public TotalStockAdapter(Context context, List<HotStockEntity> list ) {
		this.context = context;
		this.list = list;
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
	
	
	/**
	 * Only replaces the reference, so the caller has to call notifyDataSetChanged for the list to
	 * redraw.
	 */
	public void setData(List<HotStockEntity> list) {
		this.list = list;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoler holder;
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.tp_total_stock_item, null);
			holder = new ViewHoler();
			holder.stockCodeBtn = (Button) convertView.findViewById(R.id.tp_stock_num_btn);
			holder.stockNameTv = (TextView) convertView.findViewById(R.id.tp_stock_name_tv);
			holder.commentNumTv = (TextView) convertView.findViewById(R.id.stock_comment_num_btn);
			holder.fansNumTv = (TextView) convertView.findViewById(R.id.tp_fans_num_tv);
			holder.arrowBtn = (ImageView) convertView.findViewById(R.id.stock_arrow_btn);
			holder.child_list_divider_img = (ImageView) convertView.findViewById(R.id.child_list_divider_img);
			convertView.setTag(holder);
		}else{
			holder = (ViewHoler) convertView.getTag();
		}
		try {
			HotStockEntity stock = list.get(position);
			String stockCode = stock.getStockCode();
			// Keeps the first 6 characters, so a 9-character code like ABCDEF.GH shows as ABCDEF;
			// null codes and codes of 6 or fewer characters are left as they are.
			if(stockCode != null && stockCode.length() > 6) {
				stockCode = stockCode.substring(0, 6);
			}
			holder.stockCodeBtn.setText(stockCode);
			
			holder.stockNameTv.setText(stock.getuName());
			// Each count is appended to a label string from resources, so 12 replies show as the
			// comment_text2 text followed by 12.
			holder.commentNumTv.setText(context.getResources().getString(R.string.comment_text2) + stock.getReplies());
			holder.fansNumTv.setText(context.getResources().getString(R.string.fans_text) + stock.getFans());
			holder.child_list_divider_img.setVisibility(View.GONE);
		} catch (Exception e) { 
			
		}
		return convertView;
	}
	
	/**
	 * Child views of one row, found once when the row is inflated and fetched again through getTag
	 * when it is recycled.
	 */
	private class ViewHoler {
		Button stockCodeBtn ;
		TextView stockNameTv ;
		TextView commentNumTv;
		TextView fansNumTv;
		ImageView arrowBtn;
		ImageView child_list_divider_img;
	}
	
	
}
