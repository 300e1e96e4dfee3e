/*
 * Binds a list of HotterEntity posts to rows of a list view, reusing each inflated row through a
 * ViewHolder kept in the view's tag. The constructor reads the screen width and builds the avatar
 * image options before any row is bound, and getView uses both. Each bind fills the author,
 * relative time, counts, gender icon, subject text with faces and links, an optional voice clip
 * and up to three pictures. It then attaches click handlers that open the reply screen, play the
 * audio, open the picture viewer or go to the author's page. The hotterEntity field is shared: it
 * is overwritten on every bind and inside the reply and avatar handlers.
 */
package com.yc.ai.topic.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mfniu.library.speexlibrary.recorder.SpeexPlayer;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.yc.ai.R;
import com.yc.ai.common.widget.CircleImageView;
import com.yc.ai.topic.activity.MyImageActivity;
import com.yc.ai.topic.activity.ReleaseActivity;
import com.yc.ai.topic.entity.HotterEntity;
import com.yc.ai.topic.utils.ImageUtils;
import com.yc.ai.topic.utils.PlayAudioUtils;
import com.yc.ai.topic.utils.TopicEmoParser;
import com.yc.ai.topic.utils.TopicPattern;
import com.yc.ai.topic.utils.utils;
import com.yc.ai.topic.widget.MyGridView;
import com.yc.ai.topic.widget.TextViewFixTouchConsume;

import java.util.ArrayList;
import java.util.List;

public class HottterAdapter extends BaseAdapter {
	/**
	 * The constructor replaces this empty list with the caller's list by reference, so the adapter
	 * shows whatever that list holds when it is next asked.
	 */
	private List<HotterEntity> mHotterList = new ArrayList<HotterEntity>();
	private SpeexPlayer splayer = null;
	private Context context;
	/**
	 * Holds the entity of the most recent bind or click, not of any fixed row, so code reading it
	 * later must not assume it matches a given position.
	 */
	private HotterEntity hotterEntity;
	/**
	 * Only the most recent picture adapter is kept here, because each bind with pictures creates a
	 * new one.
	 */
	private TzListGridViewAdapter sim_adapter;
	/**
	 * Screen width in pixels, passed to measureTextViewHeight when the subject holds face codes.
	 */
	private int deviceWidth;
	private AnimationDrawable playAni;

	public HottterAdapter(Context context, List<HotterEntity> list) {
		super();
		this.context = context;
		mHotterList = list;
		// The cast needs the resource to be an animation drawable; any other drawable type throws
		// ClassCastException here.
		playAni = (AnimationDrawable) context.getResources().getDrawable(R.anim.voice_from_icon);
		// The context must be an Activity, or this cast throws ClassCastException before the
		// adapter is built.
		WindowManager wm = ((Activity) context).getWindowManager();
		deviceWidth = wm.getDefaultDisplay().getWidth();
		initOptions();
	}

	/**
	 * Avatars fall back to default_icon for an empty URI or a failed load. They are cached in
	 * memory and on disk and decoded as RGB_565, which takes two bytes per pixel instead of four
	 * for ARGB_8888, then faded in over 300 ms.
	 */
	private void initOptions() {
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_icon)
				.showImageOnFail(R.drawable.default_icon).resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
	}

	@Override
	public int getCount() {
		return mHotterList.size();
	}

	@Override
	public Object getItem(int position) {
		return mHotterList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when items are inserted or
		// removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// A new row is inflated and its children looked up only when no recycled view is offered;
		// recycled rows get their holder back from the tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.hotter_fragment_item, null);
			viewHolder = new ViewHolder();
			viewHolder.mHotterLogo = (CircleImageView) convertView.findViewById(R.id.ci_hotter_logo);
			viewHolder.mGenderType = (ImageView) convertView.findViewById(R.id.hotter_gender_type);
			viewHolder.mUserName = (TextView) convertView.findViewById(R.id.hotter_user_name);
			viewHolder.mTime = (TextView) convertView.findViewById(R.id.hotter_time);
			viewHolder.mContent = (TextViewFixTouchConsume) convertView.findViewById(R.id.hotter_content);
			viewHolder.mCommnet = (TextView) convertView.findViewById(R.id.hotter_view_conment);
			viewHolder.mRead = (TextView) convertView.findViewById(R.id.hotter_commit_read);
			viewHolder.mEssencecomment = (LinearLayout) convertView.findViewById(R.id.hott_comment_item);
			viewHolder.mShare = (TextView) convertView.findViewById(R.id.hotter_share_tv);
			viewHolder.mVoice = (ImageView) convertView.findViewById(R.id.hotter_header_voice);
			viewHolder.mVoiceLayout = (RelativeLayout) convertView.findViewById(R.id.hotter_voice_layout);
			viewHolder.mVoiceTime = (TextView) convertView.findViewById(R.id.hotter_voice_time_tv);
			viewHolder.mGridView = (MyGridView) convertView.findViewById(R.id.hotter_header_gridview);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		hotterEntity = mHotterList.get(position);
		hotterEntity.getImage();

		viewHolder.mUserName.setText(hotterEntity.getUname());
		// The creation time is joined to an empty string so getDistanceTime receives it as a
		// string.
		viewHolder.mTime.setText(utils.getDistanceTime("" + hotterEntity.getCreatetime()));
		ImageUtils.setUniversalImage(context, hotterEntity.getImage(), viewHolder.mHotterLogo, options);
		// Joining to an empty string selects the CharSequence form of setText, so a numeric count
		// is not read as a resource id.
		viewHolder.mRead.setText("" + hotterEntity.getViews());
		viewHolder.mCommnet.setText("" + hotterEntity.getReplies());
		viewHolder.mShare.setText("" + hotterEntity.getIssatisfy());

		// Only sex 1 shows the male icon; every other value, including 0, shows the female icon.
		if (hotterEntity.getSex() == 1) {
			viewHolder.mGenderType.setImageResource(R.drawable.home_income_person_man);
		} else {
			viewHolder.mGenderType.setImageResource(R.drawable.home_incomeperson_women);
		}
		String subject = hotterEntity.getSubject();
		// Only subjects holding both '[' and ']' go through face parsing. The text is set and
		// measured at size 14 against the screen width before setLimitContent is given the view,
		// and the parsed result then replaces it. A null subject throws here.
		if (subject.contains("[") && subject.contains("]")) {
			viewHolder.mContent.setText(subject);
			utils.measureTextViewHeight(viewHolder.mContent, 14, deviceWidth);
			String string = utils.setLimitContent(viewHolder.mContent);
			CharSequence emoCharSequence = TopicEmoParser.getInstance(context).parserEmoCharSequence(string);
			viewHolder.mContent.setText(emoCharSequence);
		} else {
			viewHolder.mContent.setText(subject);
		}
		// Stock-code and friend links are applied in both branches, after the final text is in
		// place, and their underlines are removed next.
		TopicPattern.patternTextView(context, viewHolder.mContent, hotterEntity.getStockscode(), hotterEntity.getFriends());
		utils.stripUnderlines(viewHolder.mContent);
		final String audioString = hotterEntity.getSing();
		// The voice bar is shown only for a non-null, non-empty clip, with its duration followed
		// by the ’’ mark; otherwise it is hidden so a recycled row keeps no old clip.
		if ((audioString != null) && (!audioString.equals(""))) {
			viewHolder.mVoiceLayout.setVisibility(View.VISIBLE);
			viewHolder.mVoiceTime.setText(hotterEntity.getSingtime() + "’’");
		} else {
			viewHolder.mVoiceLayout.setVisibility(View.GONE);
		}
		List<String> pics = hotterEntity.getPic();
		// At most three pictures reach the grid: with 5 paths, subList(0, 3) keeps the first
		// three. With none, the grid is hidden and its adapter cleared so a recycled row shows no
		// old pictures.
		if ((pics != null) && (pics.size() > 0)) {
			if (pics.size() > 3) {
				pics = pics.subList(0, 3);
			}
			sim_adapter = new TzListGridViewAdapter(context, pics, null, viewHolder.mGridView);
			viewHolder.mGridView.setVisibility(View.VISIBLE);
			viewHolder.mGridView.setAdapter(sim_adapter);
		} else {
			viewHolder.mGridView.setVisibility(View.GONE);
			viewHolder.mGridView.setAdapter(null);
		}
		// Handlers are set again on every bind so each one captures this row's position and looks
		// up the entity by that position when clicked.
		viewHolder.mEssencecomment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				hotterEntity = mHotterList.get(position);
				// Opens the reply screen with an empty first argument and the post's c_id and type
				// as strings, adding FLAG_ACTIVITY_NEW_TASK to the intent.
				Intent intent = ReleaseActivity.startAction(context, "", "" + hotterEntity.getC_id(), "" + hotterEntity.getType());
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		viewHolder.mVoiceLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				HotterEntity tpEntity = mHotterList.get(position);
				// The row's voice icon is stored on the entity and also passed to initPlayAudio
				// together with that entity.
				tpEntity.setImg(viewHolder.mVoice);
				PlayAudioUtils.initPlayAudio(tpEntity, viewHolder.mVoice);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		// 给grideview注册监听事件
		viewHolder.mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View itemView, int index, long id) {
				NBSEventTraceEngine.onItemClickEnter(itemView, index, this);
				ArrayList<String> picpaths = new ArrayList<String>();
				// The viewer gets the full picture list, not the trimmed one. Because the grid
				// shows the first three in order, a tap on grid index 2 opens the third picture of
				// the full list.
				picpaths.addAll(mHotterList.get(position).getPic());
				Intent intent = new Intent(context, MyImageActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putStringArrayListExtra("data", picpaths);
				intent.putExtra("position", index);
				context.startActivity(intent);
				NBSEventTraceEngine.onItemClickExit(itemView, index);
			}
		});
		// A tap on the avatar opens the page of the post's author.
		viewHolder.mHotterLogo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				hotterEntity = mHotterList.get(position);
				skipToPersonPage(hotterEntity);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		return convertView;
	}
	 /**
	  * Passes the entity's uid and this adapter's context to utils.turnToPersonPage.
	  */
	 private void skipToPersonPage(HotterEntity hotterEntity) { 
			int uid = hotterEntity.getUid();
			utils.turnToPersonPage(uid, context);
		}

	/**
	 * Built once in initOptions and shared by every row's avatar load.
	 */
	private DisplayImageOptions options;

	/**
	 * Child views of one inflated row, looked up once and stored as that row's tag.
	 */
	class ViewHolder {
		private TextView mSource;
		private TextViewFixTouchConsume mContent;
		private TextView mTime;
		private TextView mUserName;
		private CircleImageView mHotterLogo;
		private ImageView mGenderType;
		private TextView mMyComment;
		private TextView mCommnet;
		private TextView mRead;
		private MyGridView mGridView;
		private TextView mShare;
		private RelativeLayout mVoiceLayout;
		private TextView mVoiceTime;
		private ImageView mVoice;
		private LinearLayout mEssencecomment;
	}
}
