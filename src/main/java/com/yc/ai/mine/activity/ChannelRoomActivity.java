/*
 * Lists every live room in one channel, two rooms per row. onCreate reads the channel id and name
 * from the intent, sets up the list and asks MineDataManager to fetch the rooms, which are
 * delivered to mHandler. The handler pairs the rooms into AllChannelsParser rows in mRooms, and
 * RoomAdapter draws each row's left and right halves. Tapping a half opens VideoRoomActivity for
 * that room.
 */
package com.yc.ai.mine.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.yc.ai.R;
import com.yc.ai.common.app.CommandBaseActivity;
import com.yc.ai.common.app.UIHelper;
import com.yc.ai.mine.jonres.ChannelRoomResult;
import com.yc.ai.mine.jonres.RecommendRoom;
import com.yc.ai.mine.parser.AllChannelsParser;
import com.yc.ai.mine.utils.MineDataManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道里的全部直播间，两个一行，点击进入直播间
 */
public class ChannelRoomActivity extends CommandBaseActivity {

	private static final String tag = "ChannelRoomActivity";
	private ListView mListView;
	private RoomAdapter mAdapter;
	/**
	 * One entry per row; the right side is null when the room count is odd.
	 */
	private List<AllChannelsParser> mRooms = new ArrayList<AllChannelsParser>();
	/**
	 * Suffix appended to every avatar address. It starts empty and is replaced only when a result
	 * carries a non-null value.
	 */
	private String mImgext = "";
	private DisplayImageOptions options;

	/**
	 * Created on the main thread, so results are handled there. Only message 11 is handled, and
	 * its obj must be a ChannelRoomResult.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 11) {
				ChannelRoomResult result = (ChannelRoomResult) msg.obj;
				if (result.getImgext() != null) {
					mImgext = result.getImgext();
				}
				// Rows are rebuilt from scratch for each result, so a repeated reply replaces the
				// list instead of adding to it.
				mRooms.clear();
				List<RecommendRoom> list = result.getList();
				if (list != null) {
					// 两个房间拼成一行
					for (int i = 0; i < list.size(); i += 2) {
						AllChannelsParser pair = new AllChannelsParser();
						pair.setLeft(list.get(i));
						// With 5 rooms, i takes the values 0, 2 and 4, giving rows (0,1), (2,3)
						// and (4) with no right side.
						if (i + 1 < list.size()) {
							pair.setRight(list.get(i + 1));
						}
						mRooms.add(pair);
					}
				}
				// A null list still triggers a refresh, which leaves the grid empty.
				mAdapter.notifyDataSetChanged();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.channel_room);
		// A missing "c_id" falls back to 0, which is passed to the fetch unchanged.
		int c_id = getIntent().getIntExtra("c_id", 0);
		String c_name = getIntent().getStringExtra("c_name");

		findViewById(R.id.live_channel_room_back).setOnClickListener(UIHelper.finish(this));
		((TextView) findViewById(R.id.live_channel_room_title)).setText(c_name);
		mListView = (ListView) findViewById(R.id.live_channel_room_lv);
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.zbj_room)
				.showImageOnFail(R.drawable.zbj_room).showImageOnLoading(R.drawable.zbj_room)
				.resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).build();
		mAdapter = new RoomAdapter();
		mListView.setAdapter(mAdapter);

		// The adapter is already set at this point, so any reply handled later can notify it.
		MineDataManager.getInstance().getChannelRoom(this, mHandler, c_id);
	}

	/**
	 * Passes the room's hash and avatar as "c_hash" and "image"; the avatar sent here has no
	 * mImgext suffix.
	 */
	private void openRoom(RecommendRoom room) {
		Intent intent = new Intent(this, VideoRoomActivity.class);
		intent.putExtra("c_hash", room.getC_hash());
		intent.putExtra("image", room.getC_avatar());
		startActivity(intent);
	}

	private class RoomAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mRooms.size();
		}

		@Override
		public Object getItem(int position) {
			return mRooms.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Row views are reused, so bindRoom sets every field and listener on each call,
				// not only on new views.
				convertView = View.inflate(ChannelRoomActivity.this, R.layout.live_channel_room_item, null);
			}
			AllChannelsParser pair = mRooms.get(position);
			bindRoom(pair.getLeft(), (LinearLayout) convertView.findViewById(R.id.l1),
					(ImageView) convertView.findViewById(R.id.room_pic1),
					(TextView) convertView.findViewById(R.id.room_name1),
					(TextView) convertView.findViewById(R.id.per_num1));
			bindRoom(pair.getRight(), (LinearLayout) convertView.findViewById(R.id.l2),
					(ImageView) convertView.findViewById(R.id.room_pic2),
					(TextView) convertView.findViewById(R.id.room_name2),
					(TextView) convertView.findViewById(R.id.per_num2));
			return convertView;
		}

		/**
		 * A null room hides its half with INVISIBLE, which keeps the half's space, and clears the
		 * listener so a reused row cannot open an old room.
		 */
		private void bindRoom(final RecommendRoom room, LinearLayout layout, ImageView pic, TextView name,
				TextView num) {
			if (room == null) {
				layout.setVisibility(View.INVISIBLE);
				layout.setOnClickListener(null);
				return;
			}
			layout.setVisibility(View.VISIBLE);
			// The options reset the view before loading, so a recycled row does not show the
			// previous avatar while the new one loads.
			ImageLoader.getInstance().displayImage(room.getC_avatar() + mImgext, pic, options);
			name.setText(room.getC_chatroom_name());
			num.setText(room.getC_sum() + "人");
			layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					openRoom(room);
				}
			});
		}
	}
}
