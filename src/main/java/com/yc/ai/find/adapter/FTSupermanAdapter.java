/*
 * Binds a list of user entries to list rows that show an avatar, name, gender icon, fan count,
 * follow button, post title and text, an optional voice clip and up to three thumbnails. getView
 * reuses each row's views through a ViewHolder stored as the row's tag, then sets every value and
 * visibility again from the bean at that position. Tapping follow sends a request through
 * HomeDataManager; on success it marks the bean as followed and redraws the list. Voice taps go to
 * utils.initPlayAudio together with myHandler. A 0x1c message on that handler builds a new
 * SpeexPlayer in the shared splayer field and plays it with the shared animation.
 */
package com.yc.ai.find.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mfniu.library.speexlibrary.recorder.SpeexPlayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.common.widget.CircleImageView;
import com.yc.ai.common.widget.CustomToast;
import com.yc.ai.find.bean.FTSupermanBean;
import com.yc.ai.find.utils.HomeDataManager;
import com.yc.ai.topic.activity.MyImageActivity;
import com.yc.ai.topic.adapter.TzListGridViewAdapter;
import com.yc.ai.topic.utils.ImageUtils;
import com.yc.ai.topic.utils.TopicEmoParser;
import com.yc.ai.topic.utils.TopicPattern;
import com.yc.ai.topic.utils.utils;
import com.yc.ai.topic.widget.MyGridView;
import com.yc.ai.topic.widget.TextViewFixTouchConsume;

import java.util.ArrayList;
import java.util.List;

public class FTSupermanAdapter extends BaseAdapter {
	private static final String tag = "FTSupermanAdapter";
	private List<FTSupermanBean> mFTSupermanList;
	private Context context;
	/**
	 * A single animation drawable that every row shares for the voice icon, so only one row can
	 * show it animating at a time.
	 */
	private AnimationDrawable playAni;
	/**
	 * Stays null until myHandler gets a playback message, and is replaced by a new player on each
	 * such message.
	 */
	private SpeexPlayer splayer = null;
	private DisplayImageOptions options;
	/**
	 * Set only by the three-argument constructor, otherwise 0.
	 */
	private int page;

	public FTSupermanAdapter(Context context, List<FTSupermanBean> list) {
		this.mFTSupermanList = list;
		this.context = context;
		// The cast needs R.anim.voice_from_icon to be an animation-list resource, or a
		// ClassCastException is thrown here.
		playAni = (AnimationDrawable) context.getResources().getDrawable(R.anim.voice_from_icon);
		initOptions();
	}

	/**
	 * 方法重载，额外传入页码
	 * 
	 * @param context
	 * @param list
	 * @param page
	 */
	public FTSupermanAdapter(Context context, List<FTSupermanBean> list, int page) {
		this.mFTSupermanList = list;
		this.context = context;
		playAni = (AnimationDrawable) context.getResources().getDrawable(R.anim.voice_from_icon);
		this.page = page;
		initOptions();
	}

	/**
	 * These options apply only to avatar loading. RGB_565 uses 2 bytes per pixel instead of 4 and
	 * has no alpha channel, so transparent avatar pixels are not kept.
	 */
	private void initOptions() {
		options = new DisplayImageOptions.Builder()
				// 设置图片Uri为空时显示的图片
				.showImageForEmptyUri(R.drawable.default_icon)
				// 设置图片加载失败时显示的图片
				.showImageOnFail(R.drawable.default_icon)
				// 设置下载的图片是否缓存在内存中
				.resetViewBeforeLoading(true).cacheInMemory(false)
				// 设置下载的图片是否缓存在SD卡中
				.cacheOnDisk(true)
				// 设置图片的缩放类型
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565)
				// 考虑JPEG图片的EXIF参数
				.considerExifParams(true)
				// 设置图片显示的透明度渐变
				.displayer(new FadeInBitmapDisplayer(300)).build();// 构建完成
	}

	@Override
	public int getCount() {
		// Reads the size straight from the list passed in, so the list must not be null. Changes
		// the caller makes to it show up after notifyDataSetChanged.
		return mFTSupermanList.size();
	}

	@Override
	public Object getItem(int position) {
		return mFTSupermanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift when items are inserted or removed.
		return position;
	}

	/**
	 * Overwritten on each bind that has pictures, so it only holds the grid adapter of the most
	 * recently bound row.
	 */
	private TzListGridViewAdapter sim_adapter;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		final FTSupermanBean essenceEntity = mFTSupermanList.get(position);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.essence_comment_fragment_item, null);
			viewHolder = new ViewHolder();

			viewHolder.mLogo = (CircleImageView) convertView.findViewById(R.id.ci_essence_logo);
			viewHolder.mGenderType = (ImageView) convertView.findViewById(R.id.essence_gender_type);
			viewHolder.mUserName = (TextView) convertView.findViewById(R.id.essence_user_name);
			viewHolder.mTitle = (TextView) convertView.findViewById(R.id.essence_title);
			viewHolder.mTime = (TextView) convertView.findViewById(R.id.essence_time);
			viewHolder.mSource = (TextView) convertView.findViewById(R.id.essence_source);
			viewHolder.mContent = (TextViewFixTouchConsume) convertView.findViewById(R.id.essence_content);

			viewHolder.mRead = (TextView) convertView.findViewById(R.id.tv_essence_read);
			viewHolder.mCommnet = (TextView) convertView.findViewById(R.id.tv_essence_comment);
			viewHolder.mEssencecomment = (LinearLayout) convertView.findViewById(R.id.essence_comment_item);

			viewHolder.mVoice = (ImageView) convertView.findViewById(R.id.essence_header_voice);
			viewHolder.mVoiceLayout = (RelativeLayout) convertView.findViewById(R.id.essence_voice_layout);
			viewHolder.mVoiceTime = (TextView) convertView.findViewById(R.id.essence_voice_time_tv);

			viewHolder.mGridView = (MyGridView) convertView.findViewById(R.id.essence_header_gridview);

			viewHolder.mFTSuperfannum = (TextView) convertView.findViewById(R.id.ft_super_fansnum);
			viewHolder.mFTSuperAddFous = (TextView) convertView.findViewById(R.id.ft_superman_addfocusTv);

			viewHolder.mLLTimeAndSource = (LinearLayout) convertView.findViewById(R.id.ll_time_source);
			viewHolder.mLL = (LinearLayout) convertView.findViewById(R.id.ll);
			viewHolder.mFTSuperMan = (ImageView) convertView.findViewById(R.id.ft_superman_mark);
			viewHolder.mRLSuper = (RelativeLayout) convertView.findViewById(R.id.rl_ft_super);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// 设置heigh 为默认值
		ViewGroup.LayoutParams layoutParams = viewHolder.mRLSuper.getLayoutParams();
		// LayoutParams height is in raw pixels, not dp, so this fixed 126 gives a different
		// physical height on each screen density.
		layoutParams.height = 126;// default value
		viewHolder.mRLSuper.setLayoutParams(layoutParams);
		// A final copy, so the voice click listener below can capture the holder.
		final ViewHolder holder = viewHolder;
		LogUtils.i(tag, "position = " + position);
		// The superman mark shows only on the first row, and is hidden again on recycled rows.
		if (position == 0) {
			viewHolder.mFTSuperMan.setVisibility(View.VISIBLE);
		} else {
			viewHolder.mFTSuperMan.setVisibility(View.GONE);
		}

		essenceEntity.getImage();
		viewHolder.mUserName.setText(essenceEntity.getUname());
		// createtime is turned into a string because getDistanceTime takes text.
		viewHolder.mTime.setText(utils.getDistanceTime(essenceEntity.getCreatetime() + ""));

		// 加载头像图片
		ImageUtils.setUniversalImage(context, essenceEntity.getImage(), viewHolder.mLogo, options); // 添加异步加载处理

		// 设置阅读量和评论量
		viewHolder.mRead.setText("" + essenceEntity.getViews());
		viewHolder.mCommnet.setText("" + essenceEntity.getReplies());
		viewHolder.mTitle.setText(essenceEntity.getTitle());

		// 标题设置
		TopicPattern.extractTitle2Link(viewHolder.mTitle);
		// Runs after extractTitle2Link, so any link spans it added are shown without underlines.
		utils.stripUnderlines(viewHolder.mTitle);

		// Sex 1 picks the male icon, 2 the female icon, and any other value the unknown icon.
		int sex = essenceEntity.getSex();
		if (sex == 1) {
			viewHolder.mGenderType.setImageResource(R.drawable.home_income_person_man);
		} else if (sex == 2) {
			viewHolder.mGenderType.setImageResource(R.drawable.home_incomeperson_women);
		} else {
			viewHolder.mGenderType.setImageResource(R.drawable.home_incomeperson_unknown);
		}
		// These visibilities are forced on every bind, because a recycled row may come from any
		// earlier position.
		viewHolder.mLL.setVisibility(View.VISIBLE);
		viewHolder.mFTSuperfannum.setVisibility(View.VISIBLE);
		viewHolder.mFTSuperAddFous.setVisibility(View.VISIBLE);
		viewHolder.mEssencecomment.setVisibility(View.GONE);
		viewHolder.mLLTimeAndSource.setVisibility(View.GONE);
		// 获取粉丝数和是否为粉丝
		final FTSupermanBean ftSupermanBean = mFTSupermanList.get(position);
		viewHolder.mFTSuperfannum.setText(ftSupermanBean.getFansnum() + "");
		int isGuanzhu = ftSupermanBean.getIsguan();
		// 先判断是不是自己,是自己则不显示关注按钮
		if (ftSupermanBean.getUid() == (UILApplication.getInstance().getUid())) {
			viewHolder.mEssencecomment.setVisibility(View.GONE);
			viewHolder.mFTSuperAddFous.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.mFTSuperAddFous.setVisibility(View.VISIBLE);
			// 2 shows the blue "+关注" prompt and 1 shows the grey followed label.
			if (isGuanzhu == 2) {
				viewHolder.mFTSuperAddFous.setText("+关注");
				viewHolder.mFTSuperAddFous.setTextColor(context.getResources().getColor(R.color.font_blue));
			} else if (isGuanzhu == 1) {
				viewHolder.mFTSuperAddFous.setText("已关注");
				viewHolder.mFTSuperAddFous.setTextColor(context.getResources().getColor(R.color.qz_title));

			}
		}
		// 添加关注
		viewHolder.mFTSuperAddFous.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 是否已关注
				if (ftSupermanBean.getIsguan() != 1) {
					HomeDataManager.addPersonAttention(ftSupermanBean.getUid() + "",
							UILApplication.getInstance().getUid() + "", new HomeDataManager.AttentionCallBack() {

								@Override
								public void succeed() {
									// Updating the bean and then calling notifyDataSetChanged
									// makes getView redraw this button with the followed text and
									// colour.
									ftSupermanBean.setIsguan(1);
									notifyDataSetChanged();
									CustomToast.showToast("添加关注成功");
								}

								@Override
								public void failed(String msg) {
									CustomToast.showToast("添加关注失败");

								}
							});

				}
			}
		});

		// 内容设置
		String subject = essenceEntity.getSubject();
		// The emoticon parser runs only when the subject has both bracket characters, e.g. "hi
		// [smile]". Plain text is set as it is, and a null subject would throw here.
		if (subject.contains("[") && subject.contains("]")) {
			CharSequence charSequence = TopicEmoParser.getInstance(context).parserEmoCharSequence(subject);
			viewHolder.mContent.setText(charSequence);
		} else {
			viewHolder.mContent.setText(subject);
		}
		TopicPattern.patternTextView(context, viewHolder.mContent, essenceEntity.getStockscode(),
				essenceEntity.getFriends());
		utils.stripUnderlines(viewHolder.mContent);

		// 语音的设置
		String audioString = essenceEntity.getSing();
		// The voice block is hidden when there is no audio string or the length is 0. A singtime
		// of 5 shows as 5’’.
		if (audioString == null || audioString.equals("") || essenceEntity.getSingtime() == 0) {
			viewHolder.mVoiceLayout.setVisibility(View.GONE);
		} else {
			viewHolder.mVoiceLayout.setVisibility(View.VISIBLE);
			viewHolder.mVoiceTime.setText(essenceEntity.getSingtime() + "’’");
		}

		// gridview 的设置
		List<String> pics = essenceEntity.getPic();
		if (pics != null && pics.size() > 0) {
			// Only the first three pictures go to the grid, e.g. 5 pictures show indexes 0 to 2.
			// subList returns a view onto the bean's list, not a copy.
			if (pics.size() > 3) {
				pics = pics.subList(0, 3);
			}
			sim_adapter = new TzListGridViewAdapter(context, pics, null, viewHolder.mGridView);
			viewHolder.mGridView.setVisibility(View.VISIBLE);
			viewHolder.mGridView.setAdapter(sim_adapter);
		} else {
			viewHolder.mGridView.setVisibility(View.GONE);
			// Clearing the adapter stops a recycled row from keeping the previous row's
			// thumbnails.
			viewHolder.mGridView.setAdapter(null);
		}

		// 点击语音按钮事件
		viewHolder.mVoiceLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The bean is read again at click time. setImg stores this row's voice icon in the
				// bean so playback can animate it later.
				FTSupermanBean ftSupermanBean = mFTSupermanList.get(position);
				ftSupermanBean.setImg(holder.mVoice);
				utils.initPlayAudio(ftSupermanBean, splayer, myHandler, holder.mVoice, playAni);

			}
		});

		// 点击gridview 图片的点击事件
		viewHolder.mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position2, long id) {
				ArrayList<String> picpaths = new ArrayList<String>();
				// Opens the bean's full picture list, not the list cut to three, so the tapped
				// index 0 to 2 still points to the same picture there.
				picpaths.addAll(mFTSupermanList.get(position).getPic());
				Intent intent = new Intent(context, MyImageActivity.class); // 创建Intent
				// NEW_TASK is needed because context may not be an Activity, and startActivity
				// from a non-Activity context requires this flag.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putStringArrayListExtra("data", picpaths);
				intent.putExtra("position", position2);
				context.startActivity(intent);
			}
		});

		// 点击头像
		viewHolder.mLogo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FTSupermanBean essenceEntity = mFTSupermanList.get(position);
				skipToPersonPage(essenceEntity);
			}

		});

		return convertView;
	}



	private void skipToPersonPage(FTSupermanBean essenceEntity) {
		// 获取uid并跳转到个人主页
		int uid = essenceEntity.getUid();
		// Only the uid is used to open the profile page; no other field of the bean is passed.
		utils.turnToPersonPage(uid, context);

	}

	/**
	 * The no-argument Handler constructor binds to the Looper of the thread that builds the
	 * adapter, normally the UI thread, so handleMessage can touch views.
	 */
	Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0x1c:
				// For this message code, msg.obj must be an FTSupermanBean, or the cast throws.
				FTSupermanBean entity = (FTSupermanBean) msg.obj;

				// Nothing plays until the bean has a local audio path. When it does, a new
				// SpeexPlayer replaces the shared one, setPlay(false) resets the bean's play
				// state, and then playAudio starts it.
				if (entity.getLocalAudioUrl() != null) {
					splayer = null;
					splayer = new SpeexPlayer(entity.getLocalAudioUrl());
					entity.setPlay(false);
					utils.playAudio(entity, splayer, entity.getImg(), playAni);
				}
				break;
			default:
				break;
			}
		}
	};

	// listView item
	class ViewHolder {
		/**
		 * Holds the row's child views, looked up once at inflate time and then reused through the
		 * row's tag.
		 */
		private CircleImageView mLogo; // 头像
		private ImageView mGenderType; // 性别
		private TextView mUserName; // 用户名
		private TextView mTitle; // 标题
		private TextView mTime; // 时间
		private TextView mSource; // 来源
		private LinearLayout mLLTimeAndSource; // 时间和来源的线性布局
		private TextViewFixTouchConsume mContent; // 内容
		private RelativeLayout mVoiceLayout; // 语音布局
		private RelativeLayout mRLSuper; // 超人条目布局
		private ImageView mVoice; // 语音标志
		private TextView mVoiceTime; // 语音时间
		private MyGridView mGridView; // 展示图片
		private TextView mMyComment; // 回复按钮
		private TextView mRead; // 阅读数
		private TextView mCommnet; // 评论数
		private ImageView mFTSuperMan; // 超人标志
		private TextView mFTSuperfannum; // 超人的粉丝数
		private TextView mFTSuperAddFous; // 添加关注
		private LinearLayout mLL;
		private LinearLayout mEssencecomment;// 回复布局
	}

}
