/*
 * Lists address-book search results as rows, each with a round avatar and a user name. updateList
 * swaps in a new result list and redraws it, and each row is rebuilt from the list's current
 * contents whenever the view asks for it.
 */
package com.yc.ai.group.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.yc.ai.R;
import com.yc.ai.common.widget.CircleImageView;
import com.yc.ai.group.jsonres.addresslist.SearchAddressResult;
import com.yc.ai.topic.utils.ImageUtils;

import java.util.List;

public class SearchAddressAdapter extends BaseAdapter {

	private List<SearchAddressResult> results;
	private Context context;
	private LayoutInflater infalter;
	private DisplayImageOptions options;

	public SearchAddressAdapter(Context context, List<SearchAddressResult> items) {
		this.context = context;
		// The adapter keeps the caller's list itself, with no copy, so later changes to that list
		// show up on the next redraw.
		this.results = items;
		this.infalter = LayoutInflater.from(context);
		initOptions();
	}

	public void updateList(List<SearchAddressResult> list){
		// Replaces the reference rather than the contents, so the list passed earlier is left
		// untouched.
		this.results = list;
		notifyDataSetChanged();
	}
	
	private void initOptions() {
		// Unlike the friend adapter, an empty URI shows ic_empty while a failed load shows
		// default_icon.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.default_icon)
				.resetViewBeforeLoading(true).cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
	}

	@Override
	public int getCount() {
		// A null result list shows as zero rows rather than throwing.
		return results == null ? 0 : results.size();
	}

	@Override
	public Object getItem(int position) {
		return results.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final SearchAddressResult item = results.get(position);
		ViewHolders holders;

		// Rows are inflated only when no recycled view is offered, and the holder kept in the tag
		// saves repeating findViewById.
		if (convertView == null) {
			holders = new ViewHolders();
			convertView = infalter.inflate(R.layout.search_address_adapter,
					null);
			holders.icons = (CircleImageView) convertView
					.findViewById(R.id.icons);
			holders.tv_names = (TextView) convertView
					.findViewById(R.id.tv_names);
			convertView.setTag(holders);
		} else {
			holders = (ViewHolders) convertView.getTag();
		}
		
		// An empty name clears the text a recycled row already had.
		String uname = item.getUname();
		if(!TextUtils.isEmpty(uname)){
			holders.tv_names.setText(uname);
		} else {
			holders.tv_names.setText("");
		}

		String image = item.getImage();
		// Called on every bind, so a recycled row's avatar is replaced. With an empty image value,
		// ic_empty is shown.
		ImageUtils.setUniversalImage(context, image, holders.icons, options);
		
		return convertView;
	}

	private class ViewHolders {
		private CircleImageView icons;
		private TextView tv_names;
	}
}
