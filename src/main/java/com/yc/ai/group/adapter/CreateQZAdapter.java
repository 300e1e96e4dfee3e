/*
 * Lists entries with a name, intro and avatar, each with a tick box, so the user can pick several
 * of them. Ticks live in checkedItems, keyed by the Results object, not in the recycled views.
 * getView restores each box from that set, and the box's listener adds or removes the row's
 * result. Every change is also reported, with the row position read from the box's tag, to the
 * SendCheckState listener registered through checkState, if one is set. A badge button shows when
 * the item's flag is 1.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.yc.ai.R;
import com.yc.ai.common.utils.AsyncImageLoader;
import com.yc.ai.common.widget.CircleImageView;
import com.yc.ai.group.jsonres.gz_list.Results;
import com.yc.ai.topic.utils.ImageUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CreateQZAdapter extends BaseAdapter {

	private final static String tag = "CreateQZAdapter";
	private List<Results> items;
	private AsyncImageLoader ansycImageLoader;
	private LayoutInflater inflater;
	private ListView listView;
	private Context context;
	private DisplayImageOptions options;
	/**
	 * Listener set on this adapter instance.
	 */
	private SendCheckState states;
	/**
	 * Tick state for the whole list, kept across view recycling; membership follows the equals and
	 * hashCode of Results, and the set ignores a duplicate add.
	 */
	private final Set<Results> checkedItems = new HashSet<Results>();

	/**
	 * The list is kept by reference, so a change the caller makes to it shows only after
	 * notifyDataSetChanged.
	 */
	public CreateQZAdapter(List<Results> items, Context context, ListView lv) {
		this.items = items;
		inflater = LayoutInflater.from(context);
		ansycImageLoader = new AsyncImageLoader();
		this.context = context;
		listView = lv;
		initOptions();
	}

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


	@Override
	public int getCount() {
		// A null list gives zero rows instead of throwing.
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Results result = items.get(position);
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.qz_gz_list_adapter, null);

			holder.check_add = (CheckBox) convertView.findViewById(R.id.check_add);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.iv_icon = (CircleImageView) convertView.findViewById(R.id.iv_icon);
			holder.tv_intro = (TextView) convertView.findViewById(R.id.tv_intro);
			holder.each_gz = (Button) convertView.findViewById(R.id.each_gz);
			holder.each_gz.setVisibility(View.GONE);

			convertView.setTag(holder);
		} else  {
			holder = (ViewHolder) convertView.getTag();
		}

		// The position is written into the tag on every bind, because a recycled box keeps its old
		// tag and the listener reads the position from it.
		holder.check_add.setTag(position);

		if (!TextUtils.isEmpty(result.getUname())) {
			holder.tv_name.setText(result.getUname());
		} else {
			holder.tv_name.setText("");
		}
		// A value of 1 shows the badge and 2 hides it. Any other value leaves the visibility the
		// recycled row last had, and a freshly inflated row starts hidden.
		int atteach = result.getIs_atteach();
		if (atteach == 1) {//相互关注  
			holder.each_gz.setVisibility(View.VISIBLE);
		}else if(atteach == 2){ //没有关注或单向关注 
			holder.each_gz.setVisibility(View.GONE);
		}

		String intro = result.getIntroduction();
		if (!TextUtils.isEmpty(intro)) {
			holder.tv_intro.setText("简介:" + intro);
		} else {
			holder.tv_intro.setText("");
		}

		final String imgUrl = result.getImage();
		if(imgUrl != null && !imgUrl.equals("") && imgUrl.contains("http")) { 
			// The default icon goes up first, so a recycled row does not keep the previous avatar
			// while the new one loads. A null, empty or non-http value keeps only the default.
			holder.iv_icon.setImageResource(R.drawable.default_icon);
			ImageUtils.setUniversalImage(context, items.get(position).getImage(), holder.iv_icon, options);
		}else{
			holder.iv_icon.setImageResource(R.drawable.default_icon);
		}

		// The old listener is removed before the tick is restored from the checked set, so the
		// restore fires no listener.
		holder.check_add.setOnCheckedChangeListener(null);
		holder.check_add.setChecked(checkedItems.contains(result));
		holder.check_add.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {
				// The position comes from the tag, while result is the one captured at bind time.
				// Both belong to the same row, because this listener is replaced on every bind.
				int position = (Integer) buttonView.getTag();
				if (isChecked) {
					checkedItems.add(result);
					// With no listener registered, the tick is still kept in checkedItems but no
					// one is notified.
					if (states != null) {
						states.sendCheckState(result,position,true);
					}
				} else {
					checkedItems.remove(result);
					if (states != null) {
						states.sendCheckState(result,position,false);
					}
				}
			}
		});

		return convertView;
	}

	public class ViewHolder {
		public CheckBox check_add;
		public Button each_gz;
		public CircleImageView iv_icon;
		public TextView tv_levels, tv_name, tv_intro;
	}

	private OnItemClickListenerCallback callback;

	public interface OnItemClickListenerCallback {
		void onItemClick(ToggleButton view, int position, String cid,boolean isChecked);
	}

	public void setOnItemClickListener(OnItemClickListenerCallback l) {
		this.callback = l;
	}

	/**
	 * Receives the ticked or unticked result, its row position and the new state, true meaning
	 * ticked.
	 */
	public interface  SendCheckState{
		public void sendCheckState(Results result,int curTag,boolean state);
	}

	/**
	 * Registers the listener for this adapter instance.
	 */
	public void checkState(SendCheckState state)
	{
		// Replaces any earlier listener; passing null stops the notifications without clearing
		// checkedItems.
		states = state;
	}

}
