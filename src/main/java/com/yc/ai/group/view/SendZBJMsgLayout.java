/*
 * Builds and binds chat cards for two kinds of shared content, a live video room and a practice
 * course video, both packed in ChatModel.data as '#'-separated fields. getView inflates a card and
 * stores its views in the holers field. Each show method then writes into that field and sets a
 * click listener that opens VideoRoomActivity or ActualCourseRoomActivity with the parsed fields
 * as extras, so getView must run first for each row. The two send methods wrap the unchanged data
 * in a SHARE_VIDEO request for the shared SendMsgToSocket. Group and private variants differ
 * mainly in their holder type and, for room cards, the NEW_TASK flag.
 */
package com.yc.ai.group.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.group.adapter.GroupChatAdapter;
import com.yc.ai.group.adapter.PrivateChatAdapter;
import com.yc.ai.group.common.Constant.System_Event_Type;
import com.yc.ai.group.jsonreq.chat.SendMsgReq;
import com.yc.ai.group.model.ChatModel;
import com.yc.ai.group.sendmsg.SendMsgToSocket;
import com.yc.ai.mine.activity.ActualCourseRoomActivity;
import com.yc.ai.mine.activity.VideoRoomActivity;

public class SendZBJMsgLayout extends LinearLayout {
	private static final String tag = "SendZBJMsgLayout";

	private static SendZBJMsgLayout instance;

	/**
	 * Views of the card most recently inflated by getView; every getView call replaces it, and the
	 * show methods write to it rather than to their holder arguments.
	 */
	private SendZBJHolders holers;

	private Intent intent;

	private UILApplication mApp;

	private String szjd_peonum;

	/**
	 * Lazy singleton with no locking. The first caller's application context is kept.
	 */
	public static SendZBJMsgLayout getInstance(Context context) {
		if (instance == null) {
			instance = new SendZBJMsgLayout(context.getApplicationContext());
		}

		return instance;
	}

	public SendZBJMsgLayout(Context context) {
		super(context);
	}

	/**
	 * Inflates a fresh card on every call and hides the online count and start time; the room show
	 * methods still set those texts, which stay hidden unless the views are shown again.
	 */
	public View getView(Context context) {
		View view = View.inflate(context, R.layout.send_zbj_layout, null);
		holers = new SendZBJHolders();
		holers.rl_contents = (RelativeLayout) view.findViewById(R.id.rl_content);
		holers.zbj_url = (ImageView) view.findViewById(R.id.zbj_url);
		holers.tv_aline_num = (TextView) view.findViewById(R.id.tv_aline_num);
		holers.tv_room_name = (TextView) view.findViewById(R.id.tv_room_name);
		holers.tv_time = (TextView) view.findViewById(R.id.tv_time);
		holers.tv_aline_num.setVisibility(GONE);
		holers.tv_time.setVisibility(GONE);

		return view;
	}

	/**
	 * 显示发给自己的直播间
	 * 
	 * @param model
	 * @param chatHolders
	 * @param context
	 * @param position
	 */
	public void showPriContentToView(ChatModel model, final PrivateChatAdapter.PrivateChatHolder chatHolders, final Context context, int position) {
		// Room data is name#hash#online#minutes#image; the -1 limit keeps trailing empty fields,
		// so Room#h1#12#30# still splits into 5 parts and falls back to the sc_room image.
		String content = model.data;
		if (!TextUtils.isEmpty(content)) {

			final String[] zbjContent = content.split("#", -1);
			// 包含5条信息
			if (zbjContent.length > 4) {

				// 设置直播间名
				String zbjName = zbjContent[0];
				// Empty fields skip their setText and keep the inflated text; an online field of
				// 12 would read 在线12人.
				if (!TextUtils.isEmpty(zbjName)) {
					holers.tv_room_name.setText(zbjName);
				}

				// 设置直播间人数
				String zbjNums = zbjContent[2];
				if (!TextUtils.isEmpty(zbjNums)) {

					holers.tv_aline_num.setText("在线" + zbjNums + "人");
				}

				// 设置直播间开播时间
				String time = zbjContent[3];
				if (!TextUtils.isEmpty(time)) {
					holers.tv_time.setText("已开播" + time + "分钟");
				}

				// 视频图片
				final String imageUrls = zbjContent[4];
				if (!TextUtils.isEmpty(imageUrls)) {
					ImageLoader.getInstance().displayImage(imageUrls, holers.zbj_url);
				} else {
					holers.zbj_url.setImageResource(R.drawable.sc_room);
				}
				// vhash and imageUrls are final locals, so each listener keeps the values of the
				// row it was bound for.
				final String vhash = zbjContent[1];
				holers.rl_contents.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						NBSEventTraceEngine.onClickEventEnter(v, this);
						// No NEW_TASK flag is set here, so the given context must be able to start
						// activities without one, such as an Activity.
						intent = new Intent(context, VideoRoomActivity.class);
						// 将直播间的hash传到直播间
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
	 * 显示直播间信息
	 * 
	 * @param model
	 * @param holder
	 * @param context
	 * @param position
	 */
	public void showContentToSendMsgView(ChatModel model, GroupChatAdapter.Holder holder, final Context context, int position) {
		// Same parsing as showPriContentToView; empty data or fewer than 5 parts leaves the card
		// untouched and without a click listener.
		String content = model.data;
		if (!TextUtils.isEmpty(content)) {

			final String[] zbjContent = content.split("#", -1);
			// 包含5条信息
			if (zbjContent.length > 4) {

				// 设置直播间名
				String zbjName = zbjContent[0];
				if (!TextUtils.isEmpty(zbjName)) {
					holers.tv_room_name.setText(zbjName);
				}

				// 设置直播间人数
				String zbjNums = zbjContent[2];
				if (!TextUtils.isEmpty(zbjNums)) {

					holers.tv_aline_num.setText("在线" + zbjNums + "人");
				}

				// 设置直播间开播时间
				String time = zbjContent[3];
				if (!TextUtils.isEmpty(time)) {
					holers.tv_time.setText("已开播" + time + "分钟");
				}

				// 视频图片
				final String imageUrls = zbjContent[4];
				if (!TextUtils.isEmpty(imageUrls)) {
					ImageLoader.getInstance().displayImage(imageUrls, holers.zbj_url);
				} else {
					holers.zbj_url.setImageResource(R.drawable.sc_room);
				}

				final String vhash = zbjContent[1];
				holers.rl_contents.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						NBSEventTraceEngine.onClickEventEnter(v, this);
						intent = new Intent(context, VideoRoomActivity.class);
						// 将直播间的hash传到直播间
						intent.putExtra("c_hash", vhash);
						intent.putExtra("image", imageUrls);
						// FLAG_ACTIVITY_NEW_TASK lets the start succeed when the context is not an
						// Activity, such as an application context.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
						NBSEventTraceEngine.onClickEventExit();
					}
				});
			}
		}
	}

	/**
	 * sendMsgToSocket:发送直播间消息. <br/> 
	 * 
	 * @param model
	 * @param holders
	 * @param context
	 * @param position 
	 */
	public void sendMsgToSocket(ChatModel model,GroupChatAdapter.Holder holders,Context context,int position) {
		// The send goes through the shared
		// SendMsgToSocket instance built from this view's context, not the context parameter.
		SendMsgReq msg = new SendMsgReq();
		msg.setData(model.data);
		msg.setEvent(System_Event_Type.SHARE_VIDEO);
		msg.setReceiver(model.getReceiver());
		msg.setSender(model.getSender());
		SendMsgToSocket.getInstance(getContext()).asyntaskSendDatas(msg, position, holders, model);
	}

	/**
	 * sendPriSendMsgToSocket:在私聊中发送直播间消息. <br/> 
	 * 
	 * @param model
	 * @param chatHolder
	 * @param context
	 * @param position 
	 */
	public void sendPriSendMsgToSocket(ChatModel model,PrivateChatAdapter.PrivateChatHolder chatHolder,Context context,int position) {
		// Builds the same SHARE_VIDEO request as sendMsgToSocket, passing the private-chat holder
		// instead of the group one.
		SendMsgReq msg = new SendMsgReq();
		msg.setData(model.data);
		msg.setEvent(System_Event_Type.SHARE_VIDEO);
		msg.setReceiver(model.getReceiver());
		msg.setSender(model.getSender());
		SendMsgToSocket.getInstance(getContext()).asyntaskSendDatas(msg, position, chatHolder, model);
	}

	/**
	 * 显示实操分级
	 * 
	 * @param model
	 * @param holder
	 * @param context
	 * @param position
	 */
	public void showSZJDContentToView(ChatModel model, GroupChatAdapter.Holder holder, final Context context, int position) {
		
		// Course data is title#video#share#image#hash#description with an optional like count as a
		// seventh field; the -1 limit lets empty trailing fields count toward the six.
		String content = model.getData();
		if (!TextUtils.isEmpty(content)) {
			String[] split_content = content.split("#", -1);
			// With fewer than six parts it returns before touching any view or setting a listener,
			// so the card keeps its inflated state.
			if (split_content.length < 6) {
				return;
			}
			
			//1标题
			final String szjdName = split_content[0];
			if (!TextUtils.isEmpty(szjdName)) {
				holers.tv_room_name.setText(szjdName);
			}
			//2图片地址
			final String imageUrls = split_content[3];
			//3视频地址
			final String szjdUrls = split_content[1];
			//4分享地址
			final String szjd_shareUrls = split_content[2];
			//5hash
			final String hash = split_content[4];
			//6视频描述
			final String szjd_content = split_content[5];
			//7视频点赞人数
			szjd_peonum = null;
			if(split_content.length>6){
				
				// szjd_peonum is a field, not a local variable. It is cleared for each row, so data
				// with only 6 parts leaves it null.
				szjd_peonum = split_content[6];
			}
			final String peoNum = szjd_peonum;
			
			Log.e(tag, "imageURLS===="+imageUrls);
			
			if (!TextUtils.isEmpty(imageUrls)) {
				ImageLoader.getInstance().displayImage(imageUrls, holers.zbj_url);
			} else {
				holers.zbj_url.setImageResource(R.drawable.sc_room);
			}

			// Each extra carries one parsed field plus mark szjd; peo_num is null when the data
			// had only six parts.
			holers.rl_contents.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					intent = new Intent(context, ActualCourseRoomActivity.class);
					
					intent.putExtra("video", szjdUrls);
					intent.putExtra("szjd_name", szjdName);
					intent.putExtra("szjd_content", szjd_content);
					intent.putExtra("picUrl", imageUrls);
					intent.putExtra("hash", hash);
					intent.putExtra("share_url", szjd_shareUrls);
					// The like count is the one captured when this row was bound.
					intent.putExtra("peo_num", peoNum);
					intent.putExtra("mark", "szjd");
					
					context.startActivity(intent);
					NBSEventTraceEngine.onClickEventExit();
				}
			});

		}
	}

	
	public void showPriSZJDContentToView(ChatModel model, PrivateChatAdapter.PrivateChatHolder chatHolders, final Context context, int position) {
			
			// Private-chat twin of showSZJDContentToView, with the same field order, the six-part
			// minimum and the optional like count; it only lacks the image log line.
			String content = model.getData();
			if (!TextUtils.isEmpty(content)) {
				String[] split_content = content.split("#", -1);
				if (split_content.length < 6) {
					return;
				}
				
				//1标题
				final String szjdName = split_content[0];
				if (!TextUtils.isEmpty(szjdName)) {
					holers.tv_room_name.setText(szjdName);
				}
				//2图片地址
				final String imageUrls = split_content[3];
				//3视频地址
				final String szjdUrls = split_content[1];
				//4分享地址
				final String szjd_shareUrls = split_content[2];
				//5hash
				final String hash = split_content[4];
				//6视频描述
				final String szjd_content = split_content[5];
				//7视频点赞人数
				szjd_peonum = null;
				if(split_content.length>6){
					
					// A seventh field, even an empty one left by a trailing '#', replaces the null
					// like count.
					szjd_peonum = split_content[6];
				}
				final String peoNum = szjd_peonum;
				
				
				
				if (!TextUtils.isEmpty(imageUrls)) {
					ImageLoader.getInstance().displayImage(imageUrls, holers.zbj_url);
				} else {
					holers.zbj_url.setImageResource(R.drawable.sc_room);
				}

				holers.rl_contents.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						NBSEventTraceEngine.onClickEventEnter(v, this);
						intent = new Intent(context, ActualCourseRoomActivity.class);
						
						intent.putExtra("video", szjdUrls);
						intent.putExtra("szjd_name", szjdName);
						intent.putExtra("szjd_content", szjd_content);
						intent.putExtra("picUrl", imageUrls);
						intent.putExtra("hash", hash);
						intent.putExtra("share_url", szjd_shareUrls);
						intent.putExtra("peo_num", peoNum);
						intent.putExtra("mark", "szjd");
						
						context.startActivity(intent);
						NBSEventTraceEngine.onClickEventExit();
					}
				});

			
		}
	}
	/**
	 * Holds one card's views; one instance at a time lives in holers.
	 */
	class SendZBJHolders {
		private RelativeLayout rl_contents;
		private ImageView zbj_url;
		private TextView tv_aline_num;
		private TextView tv_room_name;
		private TextView tv_time;
	}
}
