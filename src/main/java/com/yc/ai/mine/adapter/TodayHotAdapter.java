/*
 * Binds a list of Channel objects to list rows. Each row shows a channel name, its people count
 * and up to four of its top rooms as tappable blocks. getView inflates today_hot_item once per row
 * view and sizes the four blocks from the screen width. It caches the child views in a ViewHolder
 * whose four RoomModel entries line up with blocks l1 to l4. On every bind it rewires the click
 * listeners for the current position, fills each block that has a room through SetChannelRoomData,
 * and hides the rest. Taps open ChannelRoomActivity for the whole channel or VideoRoomActivity for
 * a single room.
 */
package com.yc.ai.mine.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap.Config;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.yc.ai.R;
import com.yc.ai.common.utils.DensityUtil;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.mine.activity.ChannelRoomActivity;
import com.yc.ai.mine.activity.VideoRoomActivity;
import com.yc.ai.mine.jonres.Channel;
import com.yc.ai.mine.jonres.Room;

import java.util.List;
import java.util.Random;

public class TodayHotAdapter extends BaseAdapter implements OnClickListener {

	private Activity context;
	private DisplayImageOptions options;
	/**
	 * Reassigned on every room tap by RoomClickListener, so it carries nothing from one tap to the
	 * next.
	 */
	private Intent intent;
	private LayoutInflater inflater;
	/**
	 * Suffix appended to every room icon URL before loading. It is null until setImageSize runs,
	 * and Java concatenation then appends the text null.
	 */
	private String imageSize;
	private List<Channel> lists;

	public TodayHotAdapter(Activity context, List<Channel> list) {
		this.context = context;
		initOptions();
		lists = list;
		inflater = LayoutInflater.from(context);
	}

	private void initOptions() {
		// The same zbj_room drawable is shown while loading, on failure and for an empty URI.
		// resetViewBeforeLoading clears a recycled ImageView so it never shows the previous room's
		// icon, and RGB_565 halves bitmap memory compared with ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.zbj_room)
				.showImageOnFail(R.drawable.zbj_room)
				.showImageOnLoading(R.drawable.zbj_room).resetViewBeforeLoading(true)
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Config.RGB_565)
				.considerExifParams(true).build();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view asks for no rows.
		return lists == null ? 0 : lists.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the Channel at position.
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setImageSize(String imgsize) {
		this.imageSize = imgsize;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final List<Channel> list = lists;
		// Only a freshly inflated row runs initImage and initModel; a recycled row gets its cached
		// holder back from the tag and keeps the block sizes set the first time.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.today_hot_item, null);
			holder.channel_name = (TextView) convertView
					.findViewById(R.id.channel_name);
			holder.num = (TextView) convertView.findViewById(R.id.num);
			holder.l1 = (LinearLayout) convertView.findViewById(R.id.l1);
			holder.l2 = (LinearLayout) convertView.findViewById(R.id.l2);
			holder.l3 = (LinearLayout) convertView.findViewById(R.id.l3);
			holder.l4 = (LinearLayout) convertView.findViewById(R.id.l4);

			initImage(holder.l1);
			initImage(holder.l2);
			initImage(holder.l3);
			initImage(holder.l4);
			holder.look_all = (ImageButton) convertView
					.findViewById(R.id.look_all);
			holder.lin_look = (LinearLayout) convertView
					.findViewById(R.id.lin_look);
			holder.channel_space = (LinearLayout) convertView
					.findViewById(R.id.channel_space);
			initModel(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Listeners are replaced on every bind because a recycled row view may last have shown
		// another position; each closure captures this call's position.
		holder.lin_look.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (position != lists.size()) {
					Intent intent = new Intent(context,
							ChannelRoomActivity.class);
					// The channel is read from the list captured at bind time and sent as the
					// extras c_id and c_name.
					int c_id = list.get(position).getC_id();
					String c_name = list.get(position).getC_name();
					intent.putExtra("c_id", c_id);
					intent.putExtra("c_name", c_name);
					context.startActivity(intent);
				}
			}
		});
		// The first argument is the top_list slot the block shows, so l1 opens room 0 and l4 opens
		// room 3.
		holder.l1.setOnClickListener(new RoomClickListener(0, position));
		holder.l2.setOnClickListener(new RoomClickListener(1, position));
		holder.l3.setOnClickListener(new RoomClickListener(2, position));
		holder.l4.setOnClickListener(new RoomClickListener(3, position));

		// getTop_list must not return null, because the size checks below would then throw a
		// NullPointerException.
		Channel item = list.get(position);
		List<Room> top_list = item.getTop_list();
		holder.channel_name.setText(item.getC_name());
		holder.num.setText("(" + item.getR_sum() + "人)");
		Room room1 = null;
		// Only the first four rooms are used. For example, a list of two rooms fills l1 and l2 and
		// leaves room3 and room4 null.
		if (top_list.size() >= 1) {
			room1 = top_list.get(0);
		}
		Room room2 = null;
		if (top_list.size() >= 2) {
			room2 = top_list.get(1);
		}
		Room room3 = null;
		if (top_list.size() >= 3) {
			room3 = top_list.get(2);
		}
		Room room4 = null;
		if (top_list.size() >= 4) {
			room4 = top_list.get(3);
		}
		// The whole room area collapses when the first four slots are all empty or null.
		if (room1 == null && room2 == null && room3 == null && room4 == null) {
			holder.channel_space.setVisibility(View.GONE);
		} else {
			holder.channel_space.setVisibility(View.VISIBLE);
		}
		// A null entry inside the list also hides its block, even when entries after it are shown.
		if (room1 != null) {
			holder.l1.setVisibility(View.VISIBLE);
			SetChannelRoomData(0, top_list, holder);
		} else {
			holder.l1.setVisibility(View.GONE);
		}
		if (room2 != null) {
			holder.l2.setVisibility(View.VISIBLE);
			SetChannelRoomData(1, top_list, holder);
		} else {
			holder.l2.setVisibility(View.GONE);
		}
		if (room3 != null) {
			holder.l3.setVisibility(View.VISIBLE);
			SetChannelRoomData(2, top_list, holder);
		} else {
			holder.l3.setVisibility(View.GONE);
		}
		if (room4 != null) {
			holder.l4.setVisibility(View.VISIBLE);
			SetChannelRoomData(3, top_list, holder);
		} else {
			holder.l4.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Pairs the ids room_picN, room_nameN, per_numN and timeN with models[N-1]. SetChannelRoomData
	 * depends on that index matching block lN.
	 */
	private void initModel(ViewHolder holder, View convertView) {
		holder.models[0].room_pic = (ImageView) convertView
				.findViewById(R.id.room_pic1);
		holder.models[0].room_name = (TextView) convertView
				.findViewById(R.id.room_name1);
		holder.models[0].per_num = (TextView) convertView
				.findViewById(R.id.per_num1);
		holder.models[0].time = (TextView) convertView.findViewById(R.id.time1);

		holder.models[1].room_pic = (ImageView) convertView
				.findViewById(R.id.room_pic2);
		holder.models[1].room_name = (TextView) convertView
				.findViewById(R.id.room_name2);
		holder.models[1].per_num = (TextView) convertView
				.findViewById(R.id.per_num2);
		holder.models[1].time = (TextView) convertView.findViewById(R.id.time2);

		holder.models[2].room_pic = (ImageView) convertView
				.findViewById(R.id.room_pic3);
		holder.models[2].room_name = (TextView) convertView
				.findViewById(R.id.room_name3);
		holder.models[2].per_num = (TextView) convertView
				.findViewById(R.id.per_num3);
		holder.models[2].time = (TextView) convertView.findViewById(R.id.time3);

		holder.models[3].room_pic = (ImageView) convertView
				.findViewById(R.id.room_pic4);
		holder.models[3].room_name = (TextView) convertView
				.findViewById(R.id.room_name4);
		holder.models[3].per_num = (TextView) convertView
				.findViewById(R.id.per_num4);
		holder.models[3].time = (TextView) convertView.findViewById(R.id.time4);
	}

	private void initImage(LinearLayout linear) {
		WindowManager wm = (WindowManager) this.context
				.getSystemService(Context.WINDOW_SERVICE);
		// Each block gets half of the screen width minus 30 dp, plus a 10 dp left margin. If
		// dip2px returns 90 for 30, a 1080-pixel display gives 990 / 2 = 495 pixels per block.
		int width = wm.getDefaultDisplay().getWidth();
		int linWidth = width - DensityUtil.dip2px(context, 30);
		LayoutParams lp1 = new LayoutParams(linWidth / 2,
				LayoutParams.WRAP_CONTENT);
		lp1.leftMargin = DensityUtil.dip2px(context, 10);
		linear.setLayoutParams(lp1);
	}

	/**
	 * Built once per inflated row and stored as its tag; models holds the same four RoomModel
	 * instances as roomModel1 to roomModel4.
	 */
	public class ViewHolder {
		private TextView channel_name, num;
		private LinearLayout l1, l2, l3, l4;
		private RoomModel roomModel1 = new RoomModel(), roomModel2 = new RoomModel(),
				roomModel3 = new RoomModel(), roomModel4 = new RoomModel();
		private RoomModel[] models = new RoomModel[] { roomModel1, roomModel2,
				roomModel3, roomModel4 };
		private ImageButton look_all;
		private LinearLayout lin_look, channel_space;
	}

	private class RoomModel {
		private ImageView room_pic;
		private TextView room_name;
		private TextView per_num;
		private TextView time;
	}

	/**
	 * Index i must be below top_list.size().
	 */
	private void SetChannelRoomData(int i, List<Room> top_list,
			ViewHolder holder) {
		// The icon URL is the room's icon string with imageSize appended, and it is loaded through
		// the shared ImageLoader instance using this adapter's options.
		String imageUrl = top_list.get(i).getRoomicon() + imageSize;
		ImageLoader.getInstance().displayImage(imageUrl,
				holder.models[i].room_pic, options);
		holder.models[i].room_name.setText(top_list.get(i).getRoomname());
		holder.models[i].per_num.setText(top_list.get(i).getNums() + "人");
		// The shown minutes are a fresh random value from 1 to 20 on every bind, so the same room
		// can show a different figure after scrolling.
		int time = new Random().nextInt(20) + 1;
		holder.models[i].time.setText("已开播" + time + "分钟");
	}

	/**
	 * Holds a block's slot index and row position, so a tap looks up the room in the current list
	 * at click time.
	 */
	private class RoomClickListener implements OnClickListener {

		private int index = 0;
		private int position;

		public RoomClickListener(int i, int position) {
			this.index = i;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			intent = new Intent(context, VideoRoomActivity.class);
			final List<Channel> list = lists;
			Channel item = list.get(position);
			List<Room> top_list = item.getTop_list();
			// A block is visible only when top_list has more than index entries, so the lookup
			// stays in range for any block that can be tapped.
			Room room = top_list.get(index);
			if (room != null) {
				String c_hash = room.getC_hash();
				String image = room.getRoomicon();
				intent.putExtra("c_hash", c_hash);
				intent.putExtra("image", image);
				// The room's c_hash and icon are passed as the extras c_hash and image.
				LogUtils.e("c_hash", "" + c_hash);
				context.startActivity(intent);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// No case matches any view id, so every click reaches default and does nothing; rows rely
		// on the listeners set in getView.
		switch (v.getId()) {

		default:
			break;
		}
	}
}
