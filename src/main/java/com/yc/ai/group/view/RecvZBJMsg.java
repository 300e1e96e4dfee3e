/*
 * Shows received live-room and course cards from '#'-separated message data. Both show methods
 * fill the room name and a cover picture loaded through Universal Image Loader, and set a click
 * that starts either VideoRoomActivity or ActualCourseRoomActivity with the parsed fields as
 * extras. getView must run first because it creates the holder. getView also hides the
 * viewer-count and elapsed-time views; showMsgToView sets their text but never makes them visible
 * again.
 */
package com.yc.ai.group.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yc.ai.R;
import com.yc.ai.group.model.ChatModel;
import com.yc.ai.mine.activity.ActualCourseRoomActivity;
import com.yc.ai.mine.activity.VideoRoomActivity;

public class RecvZBJMsg extends LinearLayout {

	private static final String tag = "RecvZBJMsg";

	private RecvZBJHolders zbjHolders;
	/**
	 * Read when the course click fires rather than captured at bind time, so it holds the value
	 * from the latest showRecvSZJDContent call on this layout.
	 */
	private String szjd_peonum;

	public RecvZBJMsg(Context context) {
		super(context);
	}

	public RecvZBJMsg(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RecvZBJMsg(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public View getView(Context context) {
		View v = inflate(context, R.layout.recv_zbj_msg, null);
		zbjHolders = new RecvZBJHolders();
		zbjHolders.zbj_url = (ImageView) v.findViewById(R.id.zbj_url);
		zbjHolders.rl_content = (RelativeLayout) v.findViewById(R.id.rl_content);
		zbjHolders.tv_aline_num = (TextView) v.findViewById(R.id.tv_aline_num);
		zbjHolders.tv_roomName = (TextView) v.findViewById(R.id.tv_room_name);
		zbjHolders.tv_time = (TextView) v.findViewById(R.id.tv_time);
		zbjHolders.tv_aline_num.setVisibility(View.GONE);
		zbjHolders.tv_time.setVisibility(View.GONE);
		return v;
	}

	public void showMsgToView(final ChatModel model,final Context context) {
		String data = model.getData();

		if(!TextUtils.isEmpty(data)){
			// A limit of -1 keeps trailing empty fields. The live card needs at least five fields
			// (name#hash#count#time#image); with fewer, nothing is updated, not even the click
			// listener.
			String[] contents = data.split("#", -1);
			if (contents.length > 4) {
				String names = contents[0];
				if (!TextUtils.isEmpty(names)) {
					zbjHolders.tv_roomName.setText(names);
				}
				String zbjNums = contents[2];
				if(!TextUtils.isEmpty(zbjNums)){
					// A count of "35" shows as "在线35人"; an empty count leaves the earlier text.
					zbjHolders.tv_aline_num.setText("在线" + zbjNums + "人");
				}
				String time = contents[3];
				if(!TextUtils.isEmpty(time)){
					// A time of "12" shows as "已开播12分钟".
					zbjHolders.tv_time.setText("已开播" + time + "分钟");
				}
				final String imageUrls = contents[4];
				if (!TextUtils.isEmpty(imageUrls)) {
					// Uses the loader's default display options, not a custom set.
					ImageLoader.getInstance().displayImage(imageUrls, zbjHolders.zbj_url);
				}else {
					// An empty image field falls back to the bundled room picture.
					zbjHolders.zbj_url.setImageResource(R.drawable.sc_room);
				}

				final String vhash = contents[1];
				zbjHolders.rl_content.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						NBSEventTraceEngine.onClickEventEnter(view, this);
						// The room hash goes in as "c_hash" and the cover address as "image".
						Intent intent = new Intent(context, VideoRoomActivity.class);
						intent.putExtra("c_hash", vhash);
						intent.putExtra("image", imageUrls);
						context.startActivity(intent);
						NBSEventTraceEngine.onClickEventExit();
					}
				});
			}

		}
	}
	
	/**
	 * Course data is roomName#video#shareUrl#image#hash#content with an optional seventh field for
	 * the viewer count; an empty content at the end is kept as a field, fewer than six fields
	 * throws.
	 */
	public void showRecvSZJDContent(final ChatModel model,final Context context) {
		String content = model.getData();
		if (!TextUtils.isEmpty(content)) {
			// Indexes up to five are read unconditionally, so content with fewer than six fields
			// throws before anything is shown.
			String[] split_content = content.split("#", -1);
			final String roomName = split_content[0];
			final String imageUrls = split_content[3];
			final String szjdUrls = split_content[1];
			final String szjd_shareUrls = split_content[2];
			final String hash = split_content[4];
			final String szjd_content = split_content[5];
			// Without a seventh field the count becomes null, and the "peo_num" extra is sent as
			// null.
			if (split_content.length > 6) {
				szjd_peonum = split_content[6];
			} else {
				szjd_peonum = null;
			}
			if (!TextUtils.isEmpty(roomName)) {
				zbjHolders.tv_roomName.setText(roomName);
			}
			if (!TextUtils.isEmpty(imageUrls)) {
				ImageLoader.getInstance().displayImage(imageUrls, zbjHolders.zbj_url);
			}else {
				zbjHolders.zbj_url.setImageResource(R.drawable.sc_room);
			}
			// The click sends the video, name, content, picture, hash and share address captured
			// at this bind, plus the fixed mark "szjd".
			zbjHolders.rl_content.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					NBSEventTraceEngine.onClickEventEnter(view, this);
					Intent intent = new Intent(context, ActualCourseRoomActivity.class);
					intent.putExtra("video", szjdUrls);
					intent.putExtra("szjd_name", roomName);
					intent.putExtra("szjd_content", szjd_content);
					intent.putExtra("picUrl", imageUrls);
					intent.putExtra("hash", hash);
					intent.putExtra("share_url", szjd_shareUrls);
					intent.putExtra("peo_num", szjd_peonum);
					intent.putExtra("mark", "szjd");
					context.startActivity(intent);
					NBSEventTraceEngine.onClickEventExit();
				}
			});
		}
	}

	private class RecvZBJHolders {
		private RelativeLayout rl_content;
		private ImageView zbj_url;
		private TextView tv_roomName;
		private TextView tv_aline_num;
		private TextView tv_time;
	}
}
