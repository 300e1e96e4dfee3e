/*
 * Binds StockInfo search results to SearchStockItem rows, each built with the input type given to
 * the constructor. A row view is its own tag, so a recycled view is cast back and refilled with
 * the stock at that position through its OnUpdateItemView interface.
 */
package com.yc.ai.hq.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.yc.ai.hq.domain.StockInfo;
import com.yc.ai.hq.listener.OnUpdateItemView;
import com.yc.ai.hq.ui.item.SearchStockItem;

import java.util.List;

public class SearchStockAdapter extends ArrayAdapter<StockInfo> {

	/**
	 * item view id
	 */
	private int mLayoutID;
	/**
	 * Input type handed to every new SearchStockItem. It is set once in the constructor, so all
	 * rows, recycled or new, share it.
	 */
	private int mInputType;
	/**
	 * 
	 * @param context
	 * @param resource item view id
	 * @param objects resource data
	 * @param iType inputType
	 */
	public SearchStockAdapter(Context context, int resource,
			List<StockInfo> objects,int iType) {
		
		super(context, resource, objects);
		mLayoutID = resource;
		mInputType = iType;
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OnUpdateItemView<StockInfo> ui = null;
        SearchStockItem itemV;
        if(convertView == null){
        	itemV = new SearchStockItem(getContext(),mInputType);
        	convertView = itemV;
        	convertView.setTag(itemV);
        }else{
        	itemV = (SearchStockItem) convertView.getTag();
        }
        StockInfo stock = getItem(position);
        // The row is updated through the OnUpdateItemView<StockInfo> interface rather than its
        // concrete type.
        ui = itemV;
        ui.updateItemView(stock);
		return convertView;
	}

}
