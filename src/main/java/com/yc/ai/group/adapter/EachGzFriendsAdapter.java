/*
 * Shows a friend list built from two groups: the "call" entries first, then the rest under
 * alphabetical letter headers. The constructor joins the two lists into one row list and records
 * the size of the first group in selfSize. getView uses that boundary to choose the header for
 * each row. Rows in the first group share one header, shown only on row 0 with a string resource.
 * Rows in the second group show their sort letter wherever the first character changes from the
 * row above. Each row also shows an avatar, a name and a checkbox image taken from the item's
 * click flag.
 */
package com.yc.ai.group.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.yc.ai.R;
import com.yc.ai.common.widget.CircleImageView;
import com.yc.ai.group.model.EachGzFriendListEntity;
import com.yc.ai.group.model.FriendsModel;
import com.yc.ai.group.utils.EachGzFriendsStatusInterface;
import com.yc.ai.topic.utils.ImageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EachGzFriendsAdapter extends BaseAdapter implements SectionIndexer {
	
	private List<FriendsModel> lists = null;
	private FriendsModel entity;
	/**
	 * Number of rows in the top group; rows at index selfSize and above form the lettered block.
	 * Example: 3 call entries and 10 others give rows 0–2 in the top group, and row 3 carries the
	 * first letter header.
	 */
	private int selfSize=0;
	private EachGzFriendsStatusInterface callback;
	private Context mContext;
	private DisplayImageOptions options;
	@SuppressLint("UseSparseArrays")
	private Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();

	public EachGzFriendsAdapter(EachGzFriendsStatusInterface callback,Context mContext, EachGzFriendListEntity list) {
		this.mContext = mContext;
		lists=new ArrayList<FriendsModel>();
		// The call list is added first, so indices 0..selfSize-1 hold exactly those entries.
		lists.addAll(list.getCallList());
		lists.addAll(list.getAllList());
		selfSize=list.getCallList().size();
		this.callback=callback;
		initOptions();
	}

	/**
	 * Replaces the row list without touching selfSize, so the first selfSize rows of the new list
	 * are still drawn as the top group.
	 */
	public void updateListView(List<FriendsModel> list) {
		this.lists = list;
		notifyDataSetChanged();
	}

	private void initOptions() {
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.default_icon)
				.resetViewBeforeLoading(true).cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
	}
	
	/**
	 * Appends both lists after the current rows and leaves selfSize unchanged, so every appended
	 * entry falls in the lettered block.
	 */
	public void updateListView(EachGzFriendListEntity list) {
		this.lists.addAll(list.getCallList());
		this.lists.addAll(list.getAllList());
		notifyDataSetChanged();
	}

	public int getCount() {
		return this.lists.size();
	}

	public Object getItem(int position) {
		return lists.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View view, ViewGroup arg2) {
		ViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.tp_friends_item, null);
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.sider_title);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.tp_title_catalog);
			viewHolder.imgLogo = (CircleImageView) view.findViewById(R.id.topic_tz_user_logo);
			viewHolder.imageView=(ImageView) view.findViewById(R.id.stock_check_box);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// The field is overwritten on every bind and holds the item of the row bound most
		// recently.
		this.entity = lists.get(position);
		if (position>=selfSize) {
			// The first lettered row always gets a header, because the row above it belongs to the
			// top group and has no letter to compare with.
			if (position==selfSize) {
				viewHolder.tvLetter.setVisibility(View.VISIBLE);
				viewHolder.tvLetter.setText(this.entity.getSortLetters());
			}else{
				// A later row shows a header only if its letter differs from the row above it,
				// which also lies in the lettered block.
				int section = getSectionForPosition(position);
				if (getSectionForPosition(position - 1) != section) {
					viewHolder.tvLetter.setVisibility(View.VISIBLE);
					viewHolder.tvLetter.setText(this.entity.getSortLetters());
				} else {
					viewHolder.tvLetter.setVisibility(View.GONE);
				}
			}
			
		}else{
			// Only row 0 shows the top group's header; the other rows hide it so a recycled view
			// does not keep a stale header.
			if (position==0) {
				viewHolder.tvLetter.setVisibility(View.VISIBLE);
				viewHolder.tvLetter.setText(mContext.getResources().getString(R.string.add_friends_nearly));
			}else{
				 viewHolder.tvLetter.setVisibility(View.GONE);
			}
		}
		String userImg=this.entity.getImage();
		// Only a non-empty URL containing "http" is loaded; anything else resets the avatar to the
		// default icon, which also clears an image left on a recycled view.
		if (userImg != null && !userImg.equals("") && userImg.contains("http")) {
			ImageUtils.setUniversalImage(mContext, userImg, viewHolder.imgLogo,options);
		}else {
			viewHolder.imgLogo.setImageResource(R.drawable.default_icon);
		}
		viewHolder.tvTitle.setText(this.entity.getUname());
		if (this.entity.isClickFlag()) {
			viewHolder.imageView.setImageResource(R.drawable.checkbox_pressed);
		}else {
			viewHolder.imageView.setImageResource(R.drawable.checkbox_normal);
		}
		return view;
	}
	
	static final class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;
		CircleImageView imgLogo;
		private ImageView imageView;
	}
	
	/**
	 * Returns the character code of the first sort letter as the section, e.g. "B" gives 66; an
	 * empty sort string throws.
	 */
	public int getSectionForPosition(int position) {
		return lists.get(position).getSortLetters().charAt(0);
	}

	/**
	 * Scans rows in order and returns the first index whose upper-cased first letter equals the
	 * section code, so section 67 matches an item sorted under "c" or "C"; -1 when nothing
	 * matches.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = lists.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 提取英文的首字母，非英文字母用#代替。
	 */
	private String getAlpha(String str) {
		// Example: " zhang" trims to "zhang" and yields "Z", while "3abc" yields "#"; a string
		// that is empty after trimming throws.
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}

	@Override
	public Object[] getSections() {
		return null;
	}
}
