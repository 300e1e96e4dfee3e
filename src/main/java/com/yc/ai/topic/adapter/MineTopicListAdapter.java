/*
 * Binds the current user's TopicEntity posts to header-style list rows, reusing inflated rows
 * through a ViewHolder kept in the tag. getView fills the title with links, relative time,
 * formatted reply and view counts, a hot tag, the level, a shortened subject with faces and
 * mentions, the source, up to three pictures, an optional voice clip and the avatar. It then
 * attaches handlers for the picture viewer, audio, the author's page, the reply screen and
 * sharing. Mention extraction relies on the static TopicPattern.position, which getView resets
 * before each use.
 */
package com.yc.ai.topic.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.yc.ai.R;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.common.widget.CircleImageView;
import com.yc.ai.mine.bean.TopicEntity;
import com.yc.ai.topic.activity.MyImageActivity;
import com.yc.ai.topic.activity.ReleaseActivity;
import com.yc.ai.topic.utils.ImageUtils;
import com.yc.ai.topic.utils.PlayAudioUtils;
import com.yc.ai.topic.utils.TopicEmoParser;
import com.yc.ai.topic.utils.TopicPattern;
import com.yc.ai.topic.utils.utils;
import com.yc.ai.topic.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class MineTopicListAdapter extends BaseAdapter {
	/**
	 * Log tag for the subject debug line and the bind-failure error.
	 */
	private static final String tag = "MineTopicListAdapter";
	/**
	 * Held as an Activity and used to inflate rows, read string resources, load avatars and start
	 * other screens.
	 */
	private Activity context;
	private List<TopicEntity> list;
	/**
	 * Only the most recent picture adapter is kept; it is set to null when a bound row has no
	 * pictures.
	 */
	private TzListGridViewAdapter sim_adapter;
	private DisplayImageOptions options;

	public MineTopicListAdapter(Activity context, List<TopicEntity> list) {
		this.context = context;
		this.list = list;
		initOptions();
	}

	/**
	 * Avatars show ic_empty for an empty URI and default_icon while loading or on failure. They
	 * are reset before each load, cached in memory and on disk, and decoded as RGB_565.
	 */
	private void initOptions() {
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_empty).showImageOnFail(R.drawable.default_icon)
				.showImageOnLoading(R.drawable.default_icon).resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).build();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when items are inserted or removed.
		return position;
	}

	/**
	 * The whole bind is wrapped in a try that logs any exception. A failure partway through
	 * leaves the row partly filled with the recycled view's old content and clears its click
	 * listeners.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHoler holder;
		// Rows are inflated and their children looked up only when no recycled view is offered.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.tp_tz_list_item_header, null);
			holder = new ViewHoler();
			holder.userLogo = (CircleImageView) convertView.findViewById(R.id.header_tz_user_logo);
			holder.userName = (TextView) convertView.findViewById(R.id.header_tz_user_name);
			holder.levelTv = (TextView) convertView.findViewById(R.id.theme_level_tv);
			holder.titleTv = (TextView) convertView.findViewById(R.id.header_tz_title_tv);
			holder.createTimeTv = (TextView) convertView.findViewById(R.id.header_time_tv);
			holder.informationTv = (TextView) convertView.findViewById(R.id.header_tz_des_tv);
			holder.commentNumTv = (TextView) convertView.findViewById(R.id.stock_tz_commit_tv);
			holder.viewNumTv = (TextView) convertView.findViewById(R.id.stock_tz_view_tv);
			holder.commentImg = (ImageView) convertView.findViewById(R.id.findgold_item_comment);
			holder.shareImg = (ImageView) convertView.findViewById(R.id.findgold_item_share);
			holder.sourceTv = (TextView) convertView.findViewById(R.id.header_resource_tv);
			holder.gridview = (MyGridView) convertView.findViewById(R.id.tp_list_item_gridview);
			holder.voiceImgImg = (ImageView) convertView.findViewById(R.id.tp_item_header_voice);
			holder.voiceLayout = (RelativeLayout) convertView.findViewById(R.id.tp_voice_item_layout);
			holder.duration = (TextView) convertView.findViewById(R.id.tp_voice_time_tv);
			holder.hotImg = (ImageView) convertView.findViewById(R.id.hot_tz_tag_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHoler) convertView.getTag();
		}
		try {
			TopicEntity stock = list.get(position);
			holder.titleTv.setText(stock.getTitle());
			// Title links are extracted from the view after its text is set, and their underlines
			// are removed afterwards.
			TopicPattern.extractTitle2Link(holder.titleTv);
			utils.stripUnderlines(holder.titleTv);
			String time = utils.getDistanceTime("" + stock.getCreatetime());
			holder.createTimeTv.setText(time);
			// Both counts go through turnNumToTenThousand before display; the raw reply count is
			// still used for the hot test below.
			String reply = utils.turnNumToTenThousand(stock.getReplies());
			String view = utils.turnNumToTenThousand(stock.getViews());
			holder.commentNumTv.setText(reply);
			// The hot tag needs more than 50 replies: 51 shows it, 50 does not.
			if (stock.getReplies() > 50) {
				holder.hotImg.setVisibility(View.VISIBLE);
			} else {
				holder.hotImg.setVisibility(View.GONE);
			}
			holder.viewNumTv.setText(view);
			holder.userName.setText(stock.getuName());
			// A null level shows the yxl_list label followed by "0".
			if (stock.getLevel() == null) {
				holder.levelTv.setText(context.getResources().getString(R.string.yxl_list)+"0");
			} else {
				holder.levelTv.setText(context.getResources().getString(R.string.yxl_list)+stock.getLevel());
			}
			String infoStr = stock.getSubject();
			// Subjects longer than 50 characters are cut to 45 plus "...", so 60 characters show
			// as 48. Text of 46 to 50 characters is left whole. A null subject is shown as empty.
			if (infoStr == null) {
				infoStr = "";
			}
			if (infoStr.length() > 50) {
				infoStr = infoStr.substring(0, 45) + "...";
			}
			LogUtils.d(tag, "infoStr = " + infoStr);
			holder.informationTv.setText(infoStr);
			// The plain text set just above is replaced by the face-parsed version of the same
			// shortened subject.
			CharSequence emoCharSequence = TopicEmoParser.getInstance(this.context).parserEmoCharSequence(infoStr);
			holder.informationTv.setText(emoCharSequence);
			// The static TopicPattern.position is shared by every row, so it is reset to 0 before
			// this row's stock and friend mentions are turned into links.
			TopicPattern.position = 0;
			TopicPattern.extractMention2Link(holder.informationTv, stock.getStocks(), stock.getFriends());
			utils.stripUnderlines(holder.informationTv);
			holder.sourceTv.setText(stock.getSource());
			List<String> pics = stock.getPicPath();
			// Only the first three paths reach the grid; with none, the grid's adapter is cleared
			// so a recycled row shows no old pictures.
			if ((pics != null) && (pics.size() > 0)) {
				if (pics.size() > 3) {
					pics = pics.subList(0, 3);
				}
				sim_adapter = new TzListGridViewAdapter(context, pics, null, holder.gridview);
				holder.gridview.setAdapter(sim_adapter);
			} else {
				sim_adapter = null;
				holder.gridview.setAdapter(null);
			}
			String audioString = stock.getSing();
			// The voice bar appears only for a non-null, non-empty clip and shows its duration
			// followed by ’’.
			if ((audioString != null) && (!audioString.equals(""))) {
				holder.voiceLayout.setVisibility(View.VISIBLE);
				holder.duration.setText(stock.getSingTime() + "’’");
			} else {
				holder.voiceLayout.setVisibility(View.GONE);
			}

			String userImg = stock.getImage();
			// The avatar is loaded only for a non-empty address containing "http"; otherwise
			// default_icon is set directly, replacing any avatar left from a recycled row.
			if ((userImg != null) && (!userImg.equals("")) && (userImg.contains("http"))) {
				ImageUtils.setUniversalImage(context, userImg, holder.userLogo, options);
			} else {
				holder.userLogo.setImageResource(R.drawable.default_icon);
			}
			// 给grideview注册监听事件
			holder.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View itemView, int index, long id) {
					NBSEventTraceEngine.onItemClickEnter(itemView, index, this);
					ArrayList<String> picpaths = new ArrayList<String>();
					// The viewer receives every picture path, and the tapped grid index matches
					// the same entry because the grid shows the first paths in order.
					picpaths.addAll(list.get(position).getPicPath());
					Intent intent = new Intent(context, MyImageActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putStringArrayListExtra("data", picpaths);
					intent.putExtra("position", index);
					context.startActivity(intent);
					NBSEventTraceEngine.onItemClickExit(itemView, index);
				}
			});
			holder.voiceLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					TopicEntity tpEntity = list.get(position);
					tpEntity.setImg(holder.voiceImgImg);
					PlayAudioUtils.initPlayAudio(tpEntity, holder.voiceImgImg);
					NBSEventTraceEngine.onClickEventExit();
				}
			});
			// The avatar and the user name both lead to the author's page.
			holder.userLogo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					TopicEntity stock = list.get(position);
					skipToPersonPage(stock.getUid());
					NBSEventTraceEngine.onClickEventExit();
				}
			});
			holder.userName.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					TopicEntity stock = list.get(position);
					skipToPersonPage(stock.getUid());
					NBSEventTraceEngine.onClickEventExit();
				}
			});

			holder.commentImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					TopicEntity stock = list.get(position);
					// Opens the reply screen with an empty first argument, the post's cid and its
					// type as a string, adding FLAG_ACTIVITY_NEW_TASK to the intent.
					Intent intent = ReleaseActivity.startAction(MineTopicListAdapter.this.context, "", stock.getCid(), "" + stock.getType());
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
					NBSEventTraceEngine.onClickEventExit();
				}
			});

			holder.shareImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					TopicEntity stock = list.get(position);
					// Sharing passes the entity, its type as a string, an empty string, 0 and this
					// adapter's Activity to utils.postShare.
					utils.postShare(stock, "" + stock.getType(),"", 0, MineTopicListAdapter.this.context);
					NBSEventTraceEngine.onClickEventExit();
				}
			});
		} catch (Exception e) {
			// The failing position is logged with the exception before the handlers are removed.
			Log.e(tag, "bind failed at position " + position, e);
			holder.gridview.setOnItemClickListener(null);
			holder.voiceLayout.setOnClickListener(null);
			holder.userLogo.setOnClickListener(null);
			holder.userName.setOnClickListener(null);
			holder.commentImg.setOnClickListener(null);
			holder.shareImg.setOnClickListener(null);
		}
		return convertView;
	}

	/**
	 * Child views of one inflated row, looked up once and stored as that row's tag.
	 */
	private class ViewHoler {
		private CircleImageView userLogo;
		private TextView userName;
		private TextView levelTv;
		private TextView titleTv;
		private TextView createTimeTv;
		private TextView commentNumTv;
		private TextView viewNumTv;
		private TextView informationTv;
		private ImageView commentImg;
		private ImageView shareImg;
		private TextView sourceTv;
		private MyGridView gridview;
		private TextView duration;
		private RelativeLayout voiceLayout;
		private ImageView voiceImgImg;
		private ImageView hotImg;

	}

	/**
	 * Hands the uid and this adapter's Activity to utils.turnToPersonPage.
	 */
	private void skipToPersonPage(int uid) {
		utils.turnToPersonPage(uid, context);
	}
}
