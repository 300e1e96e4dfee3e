/*
 * Binds a list of QuestionEntity posts to list rows, keeping a view holder on each row's tag so
 * that recycled rows skip the findViewById lookups. getView fills the avatar, name, relative time,
 * three counters, gender icon and abstract text with emoticons and stock/friend styling. It also
 * fills an optional voice bar and at most three thumbnails, then attaches click handlers. Each
 * handler looks up the entity by its captured position when clicked. From there it opens the reply
 * screen, starts audio playback, opens an image viewer or opens the author's page.
 */
package com.yc.ai.find.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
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
import com.yc.ai.UILApplication;
import com.yc.ai.common.widget.CircleImageView;
import com.yc.ai.find.bean.QuestionEntity;
import com.yc.ai.topic.activity.MyImageActivity;
import com.yc.ai.topic.activity.ReleaseActivity;
import com.yc.ai.topic.adapter.TzListGridViewAdapter;
import com.yc.ai.topic.utils.ImageUtils;
import com.yc.ai.topic.utils.PlayAudioUtils;
import com.yc.ai.topic.utils.TopicEmoParser;
import com.yc.ai.topic.utils.TopicPattern;
import com.yc.ai.topic.utils.utils;
import com.yc.ai.topic.widget.MyGridView;
import com.yc.ai.topic.widget.TextViewFixTouchConsume;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现精华帖adapter
 */
public class FindQuestionAdapter extends BaseAdapter {

	private Context context;

	private int mLayoutID;

	private UILApplication mApp;

	private List<QuestionEntity> lists;

	private DisplayImageOptions options;

	private static final String tag = "FindQuestionAdapter";

	private TzListGridViewAdapter sim_adapter;

	private QuestionEntity hotterEntity;

	private int deviceWidth;

	public static int flag = 0;

	private SpeexPlayer splayer = null;

	/**
	 * The context must be an Activity, because it is cast to reach the Application and the display
	 * width; any other Context throws ClassCastException. The list is kept by reference, so the
	 * caller's later edits show after notifyDataSetChanged.
	 */
	public FindQuestionAdapter(Context context, int layoutId,
			List<QuestionEntity> list) {
		this.context = context;
		this.mLayoutID = layoutId;
		this.mApp = (UILApplication) ((Activity) context).getApplication();
		this.lists = list;
		deviceWidth = ((Activity) context).getWindowManager()
				.getDefaultDisplay().getWidth();
		initOptions();
	}

	/**
	 * default_icon is shown while loading, on failure and for an empty URI. Bitmaps are cached in
	 * memory and on disk, decoded as RGB_565 (2 bytes per pixel) and faded in over 300 ms.
	 */
	private void initOptions() {
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_icon)
				.showImageOnFail(R.drawable.default_icon)
				.showImageOnLoading(R.drawable.default_icon)
				.resetViewBeforeLoading(true).cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();// 设置图片淡入的动画时间
	}

	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		ViewHoler viewHolder = null;
		// Inflation and view lookup happen only for a new row; a recycled row reuses the holder
		// stored on its tag.
		if (view == null) {
			view = View.inflate(context, R.layout.hotter_fragment_item, null);
			viewHolder = new ViewHoler();
			viewHolder.mHotterLogo = (CircleImageView) view
					.findViewById(R.id.ci_hotter_logo);
			viewHolder.mGenderType = (ImageView) view
					.findViewById(R.id.hotter_gender_type);
			viewHolder.mUserName = (TextView) view
					.findViewById(R.id.hotter_user_name);
			viewHolder.mTime = (TextView) view.findViewById(R.id.hotter_time);
			viewHolder.mContent = (TextViewFixTouchConsume) view
					.findViewById(R.id.hotter_content);
			viewHolder.mCommnet = (TextView) view
					.findViewById(R.id.hotter_view_conment);

			viewHolder.mRead = (TextView) view
					.findViewById(R.id.hotter_commit_read);
			viewHolder.mEssencecomment = (LinearLayout) view
					.findViewById(R.id.hott_comment_item);

			viewHolder.mShare = (TextView) view
					.findViewById(R.id.hotter_share_tv);
			viewHolder.mVoice = (ImageView) view
					.findViewById(R.id.hotter_header_voice);
			viewHolder.mVoiceLayout = (RelativeLayout) view
					.findViewById(R.id.hotter_voice_layout);
			viewHolder.mVoiceTime = (TextView) view
					.findViewById(R.id.hotter_voice_time_tv);
			viewHolder.mGridView = (MyGridView) view
					.findViewById(R.id.hotter_header_gridview);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHoler) view.getTag();
		}
		// hotterEntity is a single field shared by all rows and is overwritten on every bind, so
		// the click handlers below fetch lists.get(position) again instead of relying on it.
		hotterEntity = lists.get(position);

		hotterEntity.getIamge();

		viewHolder.mUserName.setText(hotterEntity.getUname());
		viewHolder.mTime.setText(utils.getDistanceTime("" + hotterEntity.getCreatetime()));
		ImageUtils.setUniversalImage(context, hotterEntity.getIamge(),
				viewHolder.mHotterLogo, options);
		viewHolder.mRead.setText("" + hotterEntity.getViews());
		viewHolder.mCommnet.setText("" + hotterEntity.getReplies());
		viewHolder.mShare.setText("" + hotterEntity.getIssatisfy());

		// Only sex 1 gets the male icon; every other value, including 0, gets the female icon.
		if (hotterEntity.getSex() == 1) { // 男
			viewHolder.mGenderType.setImageResource(R.drawable.home_income_person_man);
		} else { // 女
			viewHolder.mGenderType.setImageResource(R.drawable.home_incomeperson_women);
		}
		String subject = hotterEntity.getAbstracts();
		// getAbstracts must not return null. Emoticon parsing runs only when both brackets appear,
		// so "nice [smile]" is parsed while "a[b" is set as plain text.
		if (subject.contains("[") && subject.contains("]")) {
			CharSequence text = TopicEmoParser.getInstance(context).parserEmoCharSequence(subject);
			viewHolder.mContent.setText(text);

		} else {
			viewHolder.mContent.setText(subject);
		}
		// This receives the TextView itself, so it runs after the text has been set; underline
		// stripping then follows on the styled result.
		TopicPattern.patternTextView(context, viewHolder.mContent,
				hotterEntity.getStockList(),
				hotterEntity.getFriendList());
		utils.stripUnderlines(viewHolder.mContent);
		String audioString = hotterEntity.getSingPath();
		// A null or empty audio path hides the voice bar. Otherwise the duration gets a trailing
		// ’’, so 12 shows as "12’’".
		if (audioString == null || audioString.equals("")) {
			viewHolder.mVoiceLayout.setVisibility(View.GONE);
		} else {
			viewHolder.mVoiceLayout.setVisibility(View.VISIBLE);
			viewHolder.mVoiceTime.setText(hotterEntity.getSingDuration()+ "’’");
		}
		// A final copy of the holder lets the anonymous listeners below capture it.
		final ViewHoler holer = viewHolder;

		List<String> pics = hotterEntity.getPicList();
		if (pics != null && pics.size() > 0) {
			// Caps the thumbnails at three; a post with 5 pictures shows the first 3. subList only
			// narrows this local reference for the grid adapter.
			if (pics.size() > 3) {
				pics = pics.subList(0, 3);
			}
			// A new grid adapter is built on every bind for the row's current pictures.
			sim_adapter = new TzListGridViewAdapter(context, pics, null,
					viewHolder.mGridView);
			viewHolder.mGridView.setVisibility(View.VISIBLE);
			viewHolder.mGridView.setAdapter(sim_adapter);
		} else {
			viewHolder.mGridView.setVisibility(View.GONE);

			// Clearing the adapter stops a recycled row from keeping the previous post's
			// thumbnails.
			viewHolder.mGridView.setAdapter(null);
		}
		// Listeners are set again on every bind, replacing the ones left by the view's previous
		// position.
		viewHolder.mEssencecomment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				hotterEntity = lists.get(position);
				Intent intent = ReleaseActivity.startAction(context, "",
						hotterEntity.getCid() + "", hotterEntity.getType() + "");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		viewHolder.mVoiceLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				QuestionEntity tmpQuestionEntity = lists.get(position);
				// Stores the row's voice icon on the entity, then hands the entity and the icon to
				// PlayAudioUtils.
				tmpQuestionEntity.setImg(holer.mVoice);
				PlayAudioUtils.initPlayAudio(tmpQuestionEntity, holer.mVoice);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		viewHolder.mGridView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View v,
							int index, long id) {
						NBSEventTraceEngine.onItemClickEnter(v, index, this);
						// Copies the full picture list, not the three shown, into an ArrayList as
						// putStringArrayListExtra needs. Because the grid shows the first three in
						// order, a tapped index 0–2 points to the same picture in the full list.
						ArrayList<String> picpaths=new ArrayList<String>();
						picpaths.addAll(lists.get(position).getPicList());
						Intent intent = new Intent(context, MyImageActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putStringArrayListExtra("data", picpaths);
						intent.putExtra("position", index);
						context.startActivity(intent);
						NBSEventTraceEngine.onItemClickExit(v, index);
					}
				});
		viewHolder.mHotterLogo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				hotterEntity = lists.get(position);
				skipToPersonPage(hotterEntity);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		return view;
	}

	@Override
	public int getCount() {
		return lists.size();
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
	 * Opens the author's page, using only the entity's uid.
	 */
	private void skipToPersonPage(QuestionEntity entity) {
		int uid = entity.getUid();
		utils.turnToPersonPage(uid, context);
	}

	/**
	 * 内部类
	 */
	private class ViewHoler {
		private CircleImageView mHotterLogo;
		private ImageView mGenderType;

		private TextViewFixTouchConsume mContent;
		private TextView mUserName;
		private TextView mTime;
		private TextView mCommnet;
		private TextView mMyComment;
		private TextView mRead;

		private TextView mSource;
		private TextView mShare;
		private ImageView mVoice;
		private RelativeLayout mVoiceLayout;
		private TextView mVoiceTime;
		private MyGridView mGridView;
		private LinearLayout mEssencecomment;

	}

}
