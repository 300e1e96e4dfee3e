/*
 * Shows a fixed list of custom entries, each row drawing a name and an icon taken from a drawable
 * resource id, and reuses recycled views through a holder.
 */
package com.yc.ai.group.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yc.ai.R;
import com.yc.ai.group.bean.Friends_Custom;

import java.util.List;

public class FriendsCustomAdapter extends BaseAdapter {
	private Context mContext;
	private List<Friends_Custom> items;
	private LayoutInflater inflater;
	
	public FriendsCustomAdapter(Context context,List<Friends_Custom> item) {
		this.mContext=context;
		this.items=item;
		inflater=LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null list yields zero rows.
		return null == items ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Friends_Custom item=items.get(position);
		Holders holders=null;
		if (convertView==null) {
			holders=new Holders();
			convertView=inflater.inflate(R.layout.friends_custom_adapter, null);
			holders.ivIcons=(ImageView) convertView.findViewById(R.id.iv_icon);
			holders.tvNames=(TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holders);
		}else{
			holders=(Holders) convertView.getTag();
		}
		
		String name=item.getName();
		// An empty name clears the text, so a recycled row does not show the previous item's
		// name.
		if (!TextUtils.isEmpty(name)) {
			holders.tvNames.setText(name);
		} else {
			holders.tvNames.setText("");
		}
		int resource=item.getResource();
		// The resource id is applied as the view's background, not its image content, and it is
		// set on every bind so recycled rows never keep an old icon.
		holders.ivIcons.setBackgroundResource(resource);
		return convertView;
	}
	
	/**
	 * Cached child views, stored as the row's tag when the row is first inflated.
	 */
	private class Holders{
		private ImageView ivIcons;
		private TextView tvNames;
	}
}
