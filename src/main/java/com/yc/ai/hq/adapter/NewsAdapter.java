/*
 * Binds CommonMessageInfo records to list rows, each row being a NewsItem view that fills itself
 * from its record.
 */
package com.yc.ai.hq.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.yc.ai.hq.domain.CommonMessageInfo;
import com.yc.ai.hq.ui.item.NewsItem;

import java.util.List;

public class NewsAdapter extends ArrayAdapter<CommonMessageInfo> {

	public NewsAdapter(Context context, int resource,
			List<CommonMessageInfo> objects) {
		
		super(context, resource, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        NewsItem itemV;
        // A new NewsItem serves as both the row view and its own tag. A recycled convertView is
        // therefore cast back from the tag and refilled, not rebuilt.
        if(convertView == null){
        	itemV = new NewsItem(getContext());
        	convertView = itemV;
        	convertView.setTag(itemV);
        }else{
        	itemV = (NewsItem) convertView.getTag();
        }
        CommonMessageInfo stock = getItem(position);
        itemV.updateItemView(stock);
		return convertView;
	}

}
