/*
 * Binds a list of user results to rows that each show a checkbox image, a name, an introduction,
 * an avatar and a mutual-follow button. The checked state comes from each result's own flag unless
 * the adapter was given a non-empty list of selected ids. In that case, membership of the result's
 * c_id in that list decides the state instead. The list is held by reference, so any change to it
 * is seen on the next bind.
 */
package com.yc.ai.group.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.yc.ai.R;
import com.yc.ai.common.widget.CircleImageView;
import com.yc.ai.group.jsonres.gz_list.Results;
import com.yc.ai.topic.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class EnjoyFriendsAdapterEX extends BaseAdapter {

	private static final String tag = "EnjoyFriendsAdapterEX";
	private List<Results> item;
	private ArrayList<String> ids = null;
	private LayoutInflater inflater;
	private Context context;
	private ListView lv;
	private int qids;
	private DisplayImageOptions options;
	/**
	 * Selected ids as decimal strings; when non-empty, it overrides each result's own checked flag
	 * in getView.
	 */
	private List<String> cid;

	public EnjoyFriendsAdapterEX(List<Results> items, Context context, ListView lv, int qid, List<String> cids) {
		this.item = items;
		this.inflater = LayoutInflater.from(context);
		this.lv = lv;
		this.context = context;
		initOptions();
		this.qids = qid;
		this.cid = cids;
	}

	private void initOptions() {
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_empty).showImageOnFail(R.drawable.default_icon).resetViewBeforeLoading(true).cacheOnDisc(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
	}

	public int getCount() {
		// A null list is treated as empty, so the list view shows no rows instead of throwing.
		return null == item ? 0 : item.size();
	}

	public Object getItem(int position) {
		return item.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Results result = item.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.enjoy_friends_adapter, null);

			viewHolder.ib_add = (ImageView) convertView.findViewById(R.id.friends_check_box);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.iv_icon = (CircleImageView) convertView.findViewById(R.id.iv_icon);
			viewHolder.tv_intro = (TextView) convertView.findViewById(R.id.tv_intro);
			viewHolder.each_gz = (Button) convertView.findViewById(R.id.each_gz);
			// Hidden when inflated; every bind then sets its visibility from the result's follow
			// state.
			viewHolder.each_gz.setVisibility(View.GONE);
			viewHolder.ib_add.setTag(Integer.valueOf(position));

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// 1 互相关注
		if (result.getIs_atteach() == 1) {
			viewHolder.each_gz.setVisibility(View.VISIBLE);
		} else {
			viewHolder.each_gz.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(result.getUname())) {
			viewHolder.tv_name.setText(result.getUname());
		} else {
			// Cleared rather than left alone, so a recycled row does not show the previous user's
			// name.
			viewHolder.tv_name.setText("");
		}

		if (result.isCheckeds()) {
			viewHolder.ib_add.setImageResource(R.drawable.checkbox_pressed);
		} else {
			viewHolder.ib_add.setImageResource(R.drawable.checkbox_normal);
		}

		int intCid = result.getC_id();
		// Example: c_id 42 is looked up as "42"; with a null or empty id list, the image set from
		// isCheckeds above stays.
		if (null != cid && cid.size() > 0) {
			if (cid.contains(intCid + "")) {
				viewHolder.ib_add.setImageResource(R.drawable.checkbox_pressed);
			} else {
				viewHolder.ib_add.setImageResource(R.drawable.checkbox_normal);
			}
		}

		String intro = result.getIntroduction();
		if (!TextUtils.isEmpty(intro)) {
			// The introduction gets a fixed label prefix; an empty introduction clears the text.
			viewHolder.tv_intro.setText("简介：" + intro);
		} else {
			viewHolder.tv_intro.setText("");
		}

		String imageUrl = result.getImage();
		if (imageUrl != null && !imageUrl.equals("") && imageUrl.contains("http://")) {
			viewHolder.iv_icon.setImageResource(R.drawable.default_icon);
			ImageUtils.setUniversalImage(context, item.get(position).getImage(), viewHolder.iv_icon, options);
		} else {
			viewHolder.iv_icon.setImageResource(R.drawable.default_icon);
		}

		return convertView;

	}

	public class ViewHolder {
		public ImageView ib_add;
		public TextView tv_name;
		public CircleImageView iv_icon;
		private TextView tv_intro;
		private Button each_gz;
	}

}
