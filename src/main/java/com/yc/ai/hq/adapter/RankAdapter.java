/*
 * Fills ranked stock rows from a list of HQ quotes. Each new row view is inflated from the given
 * layout, and its child views are cached in a ViewHolder. getView sets the name and code, then
 * updateItem chooses the price text, the change text and a red, green or gray colour from last and
 * preclose. Each row's button carries its HQ as a tag, and tapping it opens StockDetailActivity
 * for that stock. The three colours are read from resources once in the constructor and reused for
 * every row.
 */
package com.yc.ai.hq.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.yc.ai.R;
import com.yc.ai.hq.common.Util;
import com.yc.ai.topic.activity.StockDetailActivity;
import com.yc.ai.topic.entity.HotStockEntity;

import component.yc.ai.hq.domain.HQ;

import java.util.List;

public class RankAdapter extends ArrayAdapter<HQ>  {

	/**
	 * Layout resource passed to the constructor and inflated for every new row view.
	 */
	private int mLayoutID;
	private int redColor;
	private int greenColor;
	private int grayColor;
	
	public RankAdapter(Context context,  int resource,
			List<HQ> objects) {
		super(context, resource, objects);
		mLayoutID = resource;
		redColor = this.getContext().getResources().getColor(R.color.hq_red);
		greenColor = this.getContext().getResources().getColor(R.color.hq_green);
		grayColor = this.getContext().getResources().getColor(R.color.hq_gray);
	}

	public static class ViewHolder{
		TextView tvStockName;
		TextView tvStockCode;
		TextView tvStockPrice;
		TextView tvStockScope;
		Button tvEntryGB;
		View viewBottomDivisionPading;
		View viewBottomDivision;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final HQ hq;
		View view;
		ViewHolder holder;
        if(convertView == null){
        	holder = new ViewHolder();
        	view = LayoutInflater.from(getContext()).inflate(mLayoutID, null);
        	holder.tvStockName = (TextView) view.findViewById(R.id.tv_hq_category_rank_item_name);
        	holder.tvStockCode = (TextView) view.findViewById(R.id.tv_hq_category_rank_item_code);
        	holder.tvStockPrice = (TextView) view.findViewById(R.id.tv_hq_category_rank_item_price);
        	holder.tvStockScope = (TextView) view.findViewById(R.id.tv_hq_category_rank_item_scope);
        	holder.tvEntryGB = (Button) view.findViewById(R.id.tv_hq_category_rank_item_gb);
        	
        	holder.viewBottomDivision = view.findViewById(R.id.bottom_division);
        	holder.viewBottomDivisionPading = view.findViewById(R.id.bottom_division_with_padding);        	
        	// The listener is attached only when the row is first built. It reads the stock from
        	// the button's tag instead of capturing a position, because the tag is reset on every
        	// bind.
        	holder.tvEntryGB.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
		        	HQ hqs = (HQ) v.getTag();
		        	
		        	// The detail screen opens only when the tagged quote has both a code and a
		        	// name; otherwise the tap has no effect beyond the trace calls.
		        	if(hqs != null && !TextUtils.isEmpty(hqs.code) && !TextUtils.isEmpty(hqs.name)){
		    			HotStockEntity stock = new HotStockEntity();
		    			stock.setTitle(hqs.name);
		    			stock.setStockCode(hqs.code);
		    			Bundle bundle = new Bundle();
		    			// The stock is passed under the "data" key as a Serializable
		    			// HotStockEntity holding only title and code.
		    			bundle.putSerializable("data",stock);
		    			Intent intent = new Intent(getContext(),StockDetailActivity.class);
		    			intent.putExtras(bundle);  
		    			getContext().startActivity(intent);
		        	}
		        	NBSEventTraceEngine.onClickEventExit();
				}
			});
        	view.setTag(holder);
        }else{
        	view = convertView;
        	holder = (ViewHolder) view.getTag();
        }
       
        hq = getItem(position);
    	holder.tvStockName.setText(hq.name);
    	holder.tvStockCode.setText(hq.code);
    	updateItem(hq, holder);
        
        
    	// Retagging on each bind keeps a recycled button pointing at this row's current quote.
    	holder.tvEntryGB.setTag(hq);

    	
    	// The plain divider is hidden on every row. The padded one shows on all rows but the last,
    	// so with 3 items rows 0 and 1 show it and row 2 does not.
    	holder.viewBottomDivision.setVisibility(View.GONE);
    	if(position == getCount() - 1){
    		holder.viewBottomDivisionPading.setVisibility(View.GONE);
    	}else{
    		holder.viewBottomDivisionPading.setVisibility(View.VISIBLE);
    	}		
		return view;
	}

	
	public void updateItem(HQ hqDo, ViewHolder holder) {
    	// A last of exactly 0 means no current price. The previous close is shown in gray with
    	// "0.00" as the change, and the method returns before any percentage is computed.
    	if(hqDo.last == 0){
    		//当前无价格 
    		holder.tvStockPrice.setText(Util.getTwoBitDouble(hqDo.preclose));
    		holder.tvStockPrice.setTextColor(grayColor);
    		holder.tvStockScope.setText("0.00");
    		holder.tvStockScope.setTextColor(grayColor);
    		return;
    	}
    	// Percent change from the previous close: last 10.5 over preclose 10.0 gives "5.00%".
    	String strDiff = String.format("%.2f" ,((hqDo.last-hqDo.preclose)/hqDo.preclose) * 100)+ "%";
    	double diff = hqDo.last-hqDo.preclose;
        // In stream mode the price field shows the percent change coloured by direction. The scope
        // field shows amt truncated to an int plus "万"; it is red only when amt is positive and
        // green otherwise, zero included.
        if (hqDo.isStream) {
        	if(diff > 0){
        		holder.tvStockPrice.setTextColor(redColor);

        	}else if(diff < 0){
        		holder.tvStockPrice.setTextColor(greenColor);
        	}else{
        		holder.tvStockPrice.setTextColor(grayColor);
        	}
        	holder.tvStockPrice.setText(strDiff);
            holder.tvStockScope.setText((int) hqDo.amt + "万");
            
            if (hqDo.amt > 0) {
            	holder.tvStockScope.setTextColor(redColor);
            	
            }else {
            	holder.tvStockScope.setTextColor(greenColor);
            }
        }else{
        	
        	// A zero change stays gray, as in the category list; a rise turns red and a fall green.
        	holder.tvStockPrice.setText("" + hqDo.last);
        	// Both fields are reset to gray first, so a recycled row does not keep an earlier red
        	// or green when diff is zero.
        	holder.tvStockPrice.setTextColor(grayColor);
        	holder.tvStockScope.setTextColor(grayColor);
        	if (diff > 0) {
        		holder.tvStockPrice.setTextColor(redColor);
        		holder.tvStockScope.setTextColor(redColor);
            }else if (diff < 0) {
            	holder.tvStockPrice.setTextColor(greenColor);
            	holder.tvStockScope.setTextColor(greenColor);
            }
        	holder.tvStockScope.setText(strDiff);
        }
	}
}
