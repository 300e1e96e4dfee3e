/*
 * Feeds a carousel list with HomeCarouselEntity rows that repeat without end. With more than one
 * entry, getCount reports Integer.MAX_VALUE and every position is wrapped back into the list with
 * position % mMax. getCount reloads mMax from the list size on each call, and getItem, getItemId
 * and getView divide by that stored value.
 */
package com.yc.ai.find.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yc.ai.R;
import com.yc.ai.find.bean.HomeCarouselEntity;

import java.util.List;

/**
 * 首页循环滚动适配器
 */
public class HomeAutoScrollAdapter extends BaseAdapter {
	private List<HomeCarouselEntity> mDatas;
	private LayoutInflater inflater;
	private Context mContext;
	private int mMax;

	public HomeAutoScrollAdapter(Context mContext, List<HomeCarouselEntity> mDatas) {
		this.mDatas = mDatas;
		this.inflater = LayoutInflater.from(mContext);
		this.mContext = mContext;
		mMax = mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public int getCount() {
		mMax = mDatas == null ? 0 : mDatas.size();
		// With 3 entries this returns Integer.MAX_VALUE, and position 7 maps to 7 % 3 = 1, the
		// second entry. With 0 or 1 entries the real size is returned and nothing repeats.
		return mMax > 1 ? Integer.MAX_VALUE : mMax;
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position % mMax);
	}

	@Override
	public long getItemId(int position) {
		return position % mMax;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_listview_carousel_home, null);
			viewHolder.mTitleView = (TextView) convertView.findViewById(R.id.home_carousel_titleTv);
			viewHolder.mInfoView = (TextView) convertView.findViewById(R.id.home_carousel_textTv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		HomeCarouselEntity entity = mDatas.get(position % mMax);
		// Types 99 and 100 fill both views. Type 8 puts the title in the info view and any other
		// type puts the text there; both of those cases clear the title view.
		if (entity.getType() == 99 || entity.getType() == 100) {
			viewHolder.mTitleView.setText(entity.getTitle() == null ? "" : entity.getTitle());
			viewHolder.mInfoView.setText(entity.getText() == null ? "" : entity.getText());
		} else {
			if (entity.getType() == 8) {
				viewHolder.mInfoView.setText(entity.getTitle() == null ? "" : entity.getTitle());
				viewHolder.mTitleView.setText("");
			} else {
				viewHolder.mInfoView.setText(entity.getText() == null ? "" : entity.getText());
				viewHolder.mTitleView.setText("");
			}
		}
		return convertView;
	}

	static class ViewHolder {
		TextView mTitleView;
		TextView mInfoView;
	}

	/**
	 * Rounds to the nearest pixel: 10.3 dip at density 2.0 gives 20.6 + 0.5 = 21.1, cast to 21.
	 */
	private int dip2px(float dipValue) {
		final float scale = mContext.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}
}
