/*
 * Lists group entries (Results) as rows with a round icon, a member count, a title and divider
 * lines. getView reuses rows through a ViewHoler tag and loads the icon with options built once.
 * It chooses which dividers show from the row's position and the isShow flag that updataList sets.
 */
package com.yc.ai.mine.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.yc.ai.R;
import com.yc.ai.common.widget.CircleImageView;
import com.yc.ai.group.jsonres.qz_list.Results;

import java.util.List;

public class MineTLZListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<Results> items;
	private DisplayImageOptions options;
	/**
	 * Set only by updataList. getView reads it to pick which row gets the closing divider.
	 */
	private boolean isShow = false;

	public MineTLZListAdapter(List<Results> item, Context context) {
		super();
		this.items = item;
		this.context = context;
		inflater = LayoutInflater.from(context);
		initOptions();
	}

	/**
	 * group_default_icon covers empty, failed and in-progress loads. resetViewBeforeLoading stops
	 * a recycled row from showing the previous icon while the new one loads.
	 */
	private void initOptions() {
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.group_default_icon).showImageOnFail(R.drawable.group_default_icon)
				.showImageOnLoading(R.drawable.group_default_icon).resetViewBeforeLoading(true).cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true).build();
	}
	
	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * This only stores the flag. Rows already on screen keep their dividers until they are bound
	 * again, for example after notifyDataSetChanged().
	 */
	public void updataList(boolean isShow){
		this.isShow = isShow;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoler holer;
		Results result = items.get(position);
		if (convertView == null) {
			holer = new ViewHoler();
			convertView = inflater.inflate(R.layout.mine_tlz_list_adapter, null);
			holer.iv = (CircleImageView) convertView.findViewById(R.id.iv_icons);
			holer.tv_num = (TextView) convertView.findViewById(R.id.tv_personNum);
			holer.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
			holer.line = convertView.findViewById(R.id.line);
			holer.line1 = convertView.findViewById(R.id.line1);
			holer.line2 = convertView.findViewById(R.id.line2);
			convertView.setTag(holer);
		} else {
			holer = (ViewHoler) convertView.getTag();
		}
		// The icon address is the entry's image string with "0_80x80_p.png" appended, so "a/b/"
		// becomes "a/b/0_80x80_p.png".
		String image = result.getImage() + "0_80x80_p.png";
		ImageLoader.getInstance().displayImage(image, holer.iv, options);
		int num = result.getNum();
		String str_num = Integer.toString(num);
		if (!TextUtils.isEmpty(str_num)) {
			holer.tv_num.setText(str_num);
		}
		String title = result.getTitle();
		if (!TextUtils.isEmpty(title)) {
			holer.tv_username.setText(title);
		} else {
			holer.tv_username.setText("");
		}
		
		 // line1 appears only on the first row, which gives the list a single top divider.
		 if (position == 0) {
		 	holer.line1.setVisibility(View.VISIBLE);
		} else {
			holer.line1.setVisibility(View.GONE);
		}
		// With isShow false, the row at items.size() - 1 hides line and shows line2; with five
		// rows that is position 4. With isShow true the match is against items.size() instead.
		// Every other row shows line and hides line2.
		if( (isShow && position == items.size()) || ((!isShow) && (position == items.size() - 1))){
			holer.line.setVisibility(View.GONE);
			holer.line2.setVisibility(View.VISIBLE);
		}else {
			holer.line.setVisibility(View.VISIBLE);
			holer.line2.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	private class ViewHoler {
		private CircleImageView iv;
		private View line1;
		private View line2;
		private TextView tv_username, tv_num;
		private View line;
	}
}
