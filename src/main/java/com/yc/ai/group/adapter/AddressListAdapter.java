/*
 * Builds rows for a contact list that shows one group of entries first and the rest after, with a
 * letter header over each run of equal sort letters. The constructor joins the two lists from
 * AddressListFriendsEntity into one and records the first group's length in selfSize. getView uses
 * that boundary to choose between a fixed string header and a letter header. The SectionIndexer
 * methods find where a letter run starts, and getView calls them to decide whether a row opens its
 * run.
 */
package com.yc.ai.group.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.yc.ai.R;
import com.yc.ai.common.widget.CircleImageView;
import com.yc.ai.group.model.AddressListEntity;
import com.yc.ai.group.model.AddressListFriendsEntity;
import com.yc.ai.topic.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class AddressListAdapter  extends BaseAdapter implements SectionIndexer {
	
	/**
	 * Holds the first group followed by the second; each row position indexes straight into it.
	 */
	private List<AddressListEntity> lists = null;
	private AddressListEntity entity;
	private Context mContext;
	/**
	 * Number of leading rows that belong to the first group; rows from this index on get letter
	 * headers instead of the fixed string header.
	 */
	private int selfSize = 0;
	private DisplayImageOptions options;
	
	public AddressListAdapter(Context mContext, AddressListFriendsEntity list) {
		this.mContext = mContext;
		lists = new ArrayList<AddressListEntity>();
		lists.addAll(list.getCallList());
		lists.addAll(list.getAllList());
		selfSize = list.getCallList().size();
		initOptions();
		
	}
	
	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 * @param list
	 */
		public void updateListView(List<AddressListEntity> list){
			// The list is stored as given, not copied, and selfSize keeps its constructor value,
			// so the first selfSize rows of the new list still follow the first group's header
			// rules.
			this.lists = list;
			notifyDataSetChanged();
		}
			
		@Override
		public int getCount() {
			return this.lists.size();
		}
		
		@Override
		public Object getItem(int position) {
			return lists.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
			
		/**
		 * Header rule, traced for a first group of 2 and a second group with sort letters A, A, B:
		 * row 0 shows the fixed string and row 1 hides its header. Row 2 equals selfSize and shows
		 * A. Row 3 maps to section 'A', whose first row is 2, so its header hides. Row 4 is the
		 * first B and shows it.
		 */
		@Override
		public View getView(final int position, View view, ViewGroup arg2) {
			ViewHolder viewHolder = null;
			if (view == null) {
				viewHolder = new ViewHolder();
				view = LayoutInflater.from(mContext).inflate(R.layout.address_list_item, null);
				viewHolder.tvTitle = (TextView) view.findViewById(R.id.sider_title);
				viewHolder.tvLetter = (TextView) view.findViewById(R.id.tp_title_catalog);
				viewHolder.imgLogo=(CircleImageView) view.findViewById(R.id.topic_tz_user_logo);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
			
			// Field shared across calls, but it only carries the current row's entity within this
			// method.
			entity = lists.get(position);
			if(position >= selfSize){
				if (position == selfSize) {
					viewHolder.tvLetter.setVisibility(View.VISIBLE);
					viewHolder.tvLetter.setText(entity.getSortLetters());
				} else {
					int section = getSectionForPosition(position);
					// A letter header shows only on the first row whose sort letter matches, found
					// by a linear scan from the start of the full list.
					if(position == getPositionForSection(section)){
						viewHolder.tvLetter.setVisibility(View.VISIBLE);
						viewHolder.tvLetter.setText(entity.getSortLetters());
					}else{
						viewHolder.tvLetter.setVisibility(View.GONE);
					}
				}
			}else{
				if(position == 0){
					viewHolder.tvLetter.setVisibility(View.VISIBLE);
					viewHolder.tvLetter.setText(mContext.getResources().getString(R.string.add_friends_nearly));
				}else{
					viewHolder.tvLetter.setVisibility(View.GONE);
				}
			}
			final String userImg = entity.getImage();
			// Only a non-empty value containing "http" is loaded with the image options. Anything
			// else, including null, shows the default icon, which also replaces any picture left
			// on a recycled row.
			if(userImg != null && !userImg.equals("") && userImg.contains("http")) { 
				ImageUtils.setUniversalImage(mContext, userImg, viewHolder.imgLogo, options);
			} else{
				viewHolder.imgLogo.setImageResource(R.drawable.default_icon);
			}
			viewHolder.tvTitle.setText(entity.getUname());
			return view;
	}
			
		final static class ViewHolder {
			TextView tvLetter;
			TextView tvTitle;
			private CircleImageView imgLogo;
		}
	
	/**
	 * No section array is supplied; the index methods below work on raw character codes instead.
	 */
	@Override
	public Object[] getSections() {
		return null;
	}
		
	/**
	 * Returns the index of the first row at or after selfSize whose upper-cased first sort letter
	 * equals section as a char code, or -1 when none does. Each call walks the list, so getView's
	 * header check costs time linear in the list length. An empty sort string throws on charAt(0).
	 */
	@Override
	public int getPositionForSection(int section) {
		for (int i = selfSize; i < getCount(); i++) {
			String sortStr = lists.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * The section is the char code of the row's first sort letter as stored, without upper-casing;
	 * an empty sort string throws.
	 */
	@Override
	public int getSectionForPosition(int position) {
		return lists.get(position).getSortLetters().charAt(0);
	}
	
	/**
	 * Image options: a placeholder for an empty URI, the default icon on failure, the view cleared
	 * before each load, memory and disk caching, RGB_565 bitmaps, EXIF orientation applied and a
	 * 300 ms fade-in.
	 */
	private void initOptions(){
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.ic_empty)
		.showImageOnFail(R.drawable.default_icon)
		.resetViewBeforeLoading(true)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.considerExifParams(true)
		.displayer(new FadeInBitmapDisplayer(300))
		.build();
	}
}
