/*
 * Binds a list of tick entries to rows showing time, price and volume. Each row is inflated from
 * the layout resource given to the constructor, and its three text views are cached in a holder
 * stored as the row's tag.
 */
package com.yc.ai.hq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.yc.ai.R;
import com.yc.ai.hq.common.Util;
import com.yc.ai.hq.domain.TickEntity;

import java.util.List;

public class GGPKAdapter extends ArrayAdapter<TickEntity> {
	private LayoutInflater mInflater;
	private int mResourceID;

	public GGPKAdapter(Context context, int resource,
			List<TickEntity> objects) {
		super(context, resource, objects);
		mResourceID = resource;
		mInflater = LayoutInflater.from(getContext());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder h = null;
		if (convertView == null) {
			h = new Holder();
			// Inflated without a parent, so the root element's layout parameters from the resource
			// are not applied.
			convertView = mInflater.inflate(mResourceID, null);
			h.mTvTime = (TextView) convertView.findViewById(R.id.tv_pk_time);
			h.mTvPrice = (TextView) convertView.findViewById(R.id.tv_pk_price);
			h.mTvVol = (TextView) convertView.findViewById(R.id.tv_post_vol);
			convertView.setTag(h);
		} else {
			h = (Holder) convertView.getTag();
		}
		// Time comes from the entry's date through Util.getDateFormat, price through
		// Util.getTwoBitDouble, and volume is divided by 100 before display.
		TickEntity t = getItem(position);
		String date = Util.getDateFormat(t.getDate());
		h.mTvPrice.setText(Util.getTwoBitDouble(t.getPrice()));
		h.mTvTime.setText(date);
		h.mTvVol.setText("" + t.getVol() / 100L);
		return convertView;
	}

	class Holder {
		TextView mTvTime;
		TextView mTvPrice;
		TextView mTvVol;
	}
}
