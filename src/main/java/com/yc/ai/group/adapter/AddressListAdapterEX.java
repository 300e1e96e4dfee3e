/*
 * Flattens a map of keyed friend sections into one scrolling list of friend rows. mDataList holds
 * each section's friends and mItemFirstPos holds the flat position where each section begins.
 * getCount sums the section sizes, and getItemDataByIndex and getPositionForSection scan the start
 * map to turn a flat position back into a section and an offset. getView binds the avatar, a
 * section header shown only on a section's first row, a check icon with an optional short group
 * name, and the display name.
 */
package com.yc.ai.group.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.umeng.socialize.utils.Log;
import com.yc.ai.R;
import com.yc.ai.common.widget.CircleImageView;
import com.yc.ai.group.jsonres.fs.FriendsLists;
import com.yc.ai.topic.utils.ImageUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.Map.Entry;

public class AddressListAdapterEX extends BaseAdapter {

	private static final String tag = "AddressListAdapterEX";
	private Context context;
	private Map<String, ArrayList<FriendsLists>> mDataList; // 数据
	/**
	 * Start positions must match the section sizes in mDataList with no gaps or overlaps, and
	 * every key here must also be a key of mDataList, because each lookup reads
	 * mDataList.get(key).size().
	 */
	private Map<String, Integer> mItemFirstPos; // 每一个key对应的行要显示的位置
	private DisplayImageOptions options;
	private LayoutInflater infalter;
	private String marks;

	public AddressListAdapterEX(Context context, Map<String, ArrayList<FriendsLists>> dataList, Map<String, Integer> posRel, String mark) {
		this.context = context;
		this.mDataList = dataList;
		this.mItemFirstPos = posRel;
		this.marks = mark;
		infalter = LayoutInflater.from(context);
		initOptions();
	}

	private void updateListView(Map<String, ArrayList<FriendsLists>> mDataList) {
		this.mDataList = mDataList;
		notifyDataSetChanged();
	}

	private void initOptions() {
		// Empty URLs show ic_empty and failed loads show default_icon; images are cached in memory
		// and on disk, decoded as RGB_565 (two bytes per pixel), and faded in over 300 ms.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_empty).showImageOnFail(R.drawable.default_icon).resetViewBeforeLoading(true)
				.cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
	}

	@Override
	public int getCount() {
		int count = 0;
		// Section keys add no rows of their own; the header is drawn inside each section's first
		// row.
		for (Entry<String, ArrayList<FriendsLists>> en : mDataList.entrySet()) {
			count += en.getValue().size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {

		return getItemDataByIndex(position);
	}

	/**
	 * 返回指定位置指定列表的值
	 */
	public FriendsLists getItemDataByIndex(int position) {
		String key = null;
		int itemIndex = 0;
		// Finds the section whose half-open range [start, start + size) holds the position, or
		// returns null if none does. Example: A starts at 0 with 3 friends and B at 3 with 2;
		// position 4 falls in B, so itemIndex is 4 - 3 = 1.
		for (Entry<String, Integer> en : mItemFirstPos.entrySet()) {
			int sectionStartPos = (int) en.getValue();
			int sectionEndPos = sectionStartPos + mDataList.get(en.getKey()).size();
			if (position >= sectionStartPos && position < sectionEndPos) {
				key = en.getKey();
				itemIndex = position - sectionStartPos;
				break;
			}
		}

		return key != null && itemIndex >= 0 ? mDataList.get(key).get(itemIndex) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		FriendsLists friendsLists = (FriendsLists) getItem(position);
		ViewHolders holders = null;

		if (convertView == null) {
			convertView = infalter.inflate(R.layout.friends_list_item, null);
			holders = new ViewHolders();
			holders.imageView = (CircleImageView) convertView.findViewById(R.id.topic_tz_user_logo);
			holders.sider_title = (TextView) convertView.findViewById(R.id.sider_title);
			holders.tp_title_catalog = (TextView) convertView.findViewById(R.id.tp_title_catalog);
			holders.check_add = (ImageView) convertView.findViewById(R.id.check_add);
			holders.tv_groupName = (TextView) convertView.findViewById(R.id.tv_group_name);

			convertView.setTag(holders);
		} else {
			holders = (ViewHolders) convertView.getTag();
		}

		int gid = friendsLists.getGid();
		Log.d(tag, "gid" + gid);

		String image = friendsLists.getImage();
		// Only strings containing http are loaded remotely; null, empty and other strings get the
		// default icon.
		if (image != null && !image.equals("") && image.contains("http")) {

			if (holders != null) {
				if (holders.imageView != null) {
					// Setting the default first keeps a recycled row from showing the previous
					// friend's avatar while the new image loads.
					holders.imageView.setImageResource(R.drawable.default_icon);
					ImageUtils.setUniversalImage(context, friendsLists.getImage(), holders.imageView, options);
				}
			}

		} else {

			holders.imageView.setImageResource(R.drawable.default_icon);
		}

		// With B starting at 3, position 3 shows B's sort letter and position 4 hides the header.
		int selectionPos = getPositionForSection(position);
		if (position == selectionPos) {
			holders.tp_title_catalog.setVisibility(View.VISIBLE);
			holders.tp_title_catalog.setText(friendsLists.getSortLetters());
		} else {
			holders.tp_title_catalog.setVisibility(View.GONE);
		}

		String groupname = friendsLists.getGroupname();
		// Checked rows always hide the group name; unchecked rows show it only when marks is empty
		// and the friend has a group name.
		if (friendsLists.isChecked()) {
			holders.check_add.setImageResource(R.drawable.tlz_pressed);
			holders.tv_groupName.setVisibility(View.GONE);
		} else {

			if (TextUtils.isEmpty(marks)) {
				holders.check_add.setImageResource(R.drawable.tlz_noraml_pressed);
				if (!TextUtils.isEmpty(groupname)) {
					holders.tv_groupName.setVisibility(View.VISIBLE);
					// Names up to four chars show in full; a six-char name shows its first four
					// chars followed by "...".
					if (groupname.length() <= 4) {
						holders.tv_groupName.setText(groupname);
					} else {

						String subname = groupname.substring(0, 4);
						holders.tv_groupName.setText(subname + "...");
					}
				} else {
					holders.tv_groupName.setVisibility(View.GONE);
				}
			} else {

				holders.check_add.setImageResource(R.drawable.tlz_noraml_pressed);
				holders.tv_groupName.setVisibility(View.GONE);

			}

		}

		// Runs after the avatar step, so a customer-service entry replaces both the avatar and the
		// name with fixed values.
		if (friendsLists.isCustomerServices()) {

			holders.sider_title.setText("钱眼小助手");

			holders.imageView.setImageResource(R.drawable.qianyan_helper);

		} else {

			holders.sider_title.setText(TextUtils.isEmpty(friendsLists.getUname()) ? "" : friendsLists.getUname());
		}

		return convertView;
	}

	/**
	 * 获取position所在组的索引
	 */
	public int getPositionForSection(int position) {

		// Uses the same range scan as getItemDataByIndex but returns the section's start position,
		// or -1 when no section holds it; with B starting at 3, positions 3 and 4 both return 3.
		String key = null;
		for (Entry<String, Integer> en : mItemFirstPos.entrySet()) {
			int sectionStartPos = (int) en.getValue();
			int sectionEndPos = sectionStartPos + mDataList.get(en.getKey()).size();
			if (position >= sectionStartPos && position < sectionEndPos) {
				key = en.getKey();
				break;
			}
		}
		return key != null ? mItemFirstPos.get(key) : -1;
	}

	private class ViewHolders {
		private CircleImageView imageView;
		private TextView sider_title;
		private TextView tp_title_catalog;
		private ImageView check_add;
		private TextView tv_groupName;
	}

}
