/*
 * Lists HotStockEntity stocks with name, code, follower count, and a price and change taken from
 * each entity's HQ quote. getView inflates a row once and caches its views in a ViewHolder. It
 * hides the divider on the last row, colours name and code by the entity's isshow value, then
 * passes the quote to updateItem. updateItem separates suspended, unpriced and priced quotes and
 * colours price and range red, green or gray. Those three colours are loaded once in the
 * constructor.
 */
package com.yc.ai.hq.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.yc.ai.R;
import com.yc.ai.find.bean.HotStockEntity;
import com.yc.ai.hq.common.Util;

import component.yc.ai.hq.domain.HQ;

import java.util.List;

public class SelectStockAdapter extends ArrayAdapter<HotStockEntity> {

	private int mLayoutID;
	private static final String tag  = "SelectStockAdapter";

	private int redColor;
	private int greenColor;
	private int grayColor;

	public SelectStockAdapter(Context context,  int resource,
			List<HotStockEntity> objects) {
		
		super(context, resource, objects);
		mLayoutID = resource;
		redColor = this.getContext().getResources().getColor(R.color.hq_red);
		greenColor = this.getContext().getResources().getColor(R.color.hq_green);
		grayColor = this.getContext().getResources().getColor(R.color.hq_gray);
	}

	
	
    public static class ViewHolder {
		TextView tvStockName;
		TextView tvStockCode;
		TextView tvFollowNum;
		TextView tvPrice;
		TextView tvRange;
		View ViewdividerLine;
	}

	
    
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View itemV;
        if(convertView == null){
            holder = new ViewHolder();
            itemV = View.inflate(getContext(),mLayoutID,null);
            holder.tvStockName = (TextView) itemV.findViewById(R.id.tv_hq_select_stock_name);
            holder.tvStockCode = (TextView) itemV.findViewById(R.id.tv_hq_select_stock_code);
            holder.tvFollowNum = (TextView) itemV.findViewById(R.id.tv_hq_select_stock_follow);
            holder.tvPrice = (TextView) itemV.findViewById(R.id.tv_hq_select_stock_price);
            holder.tvRange = (TextView) itemV.findViewById(R.id.tv_hq_select_stock_range);
            holder.ViewdividerLine = itemV.findViewById(R.id.divider_line);


            itemV.setTag(holder);
        }else{
            itemV = convertView;
            holder = (ViewHolder) itemV.getTag();
        }
        // Only the last row drops its divider. VISIBLE is set on the others because a recycled
        // view may still be GONE.
        if (position== getCount() - 1){
        	 holder.ViewdividerLine.setVisibility(View.GONE);
        }else{
        	holder.ViewdividerLine.setVisibility(View.VISIBLE);
        }
		HotStockEntity info = getItem(position);
		holder.tvStockName.setText(info.getCatName());
		holder.tvStockCode.setText(info.getStockCode());
		// The int fan count is turned into a String first, since setText with a bare int would
		// treat it as a string resource id.
		holder.tvFollowNum.setText(info.getFans()+"");

		// An isshow of SYSTEM_STOCK highlights the name and code; any other value uses the normal colours,
		// which are set every time so recycled rows reset.
		if (info.getIsshow() == HotStockEntity.SYSTEM_STOCK){
			holder.tvStockName.setTextColor(getContext().getResources().getColor(R.color.tab_button_text_select));
			holder.tvStockCode.setTextColor(getContext().getResources().getColor(R.color.tab_button_text_select));
			
		}else{
			holder.tvStockName.setTextColor(getContext().getResources().getColor(R.color.black_text_color));
			holder.tvStockCode.setTextColor(getContext().getResources().getColor(R.color.black_font));
		}
		updateItem(info.getHq(),holder);
		return itemV;
	}


	/**
	 * A null hq puts back the layout's gray "--" over the price and range the recycled view had.
	 */
	public void updateItem(HQ hq ,ViewHolder holder){

		if(hq != null){

			// A "T" trade type shows the previous close in gray and the hq_stop string in place of
			// a change.
			if(hq.trade_type.equals("T")){//停牌
				holder.tvPrice.setText(Util.getTwoBitDouble(hq.preclose));
				holder.tvPrice.setTextColor(grayColor);

				holder.tvRange.setText(R.string.hq_stop);
				holder.tvRange.setTextColor(grayColor);
			}else{
				// The last price is written first and is overwritten just below when last is not
				// positive.
				holder.tvPrice.setText(Util.getTwoBitDouble(hq.last));

				// A last of zero or less counts as no price. The previous close is shown instead,
				// with "0.00%" as the range, both in gray.
				if(hq.last <= 0){//无价
					holder.tvRange.setTextColor(grayColor);
					holder.tvPrice.setTextColor(grayColor);
					holder.tvPrice.setText(Util.getTwoBitDouble(hq.preclose));
					holder.tvRange.setText("0.00%");
				}else{
					// For example, last 12.1 with preclose 11.0 gives 10.0, shown as "10.00%" in
					// red. An exact zero stays gray.
					double scope = (hq.last - hq.preclose)/ hq.preclose *100;
					if(scope == 0){
						holder.tvRange.setTextColor(grayColor);
						holder.tvPrice.setTextColor(grayColor);
					}else if( scope > 0){
						holder.tvRange.setTextColor(redColor);
						holder.tvPrice.setTextColor(redColor);
					}else {
						holder.tvRange.setTextColor(greenColor);
						holder.tvPrice.setTextColor(greenColor);
					}

					holder.tvRange.setText(Util.getTwoBitDouble(scope)+"%");
				}
			}
		}else{
			holder.tvPrice.setText(R.string.hq_default_text);
			holder.tvPrice.setTextColor(grayColor);
			holder.tvRange.setText(R.string.hq_default_text);
			holder.tvRange.setTextColor(grayColor);
		}
	}

}
