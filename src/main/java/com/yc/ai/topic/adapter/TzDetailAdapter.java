/*
 * Binds a list of reply entries (TzEntity) to rows of a ListView, filling avatar, name, floor,
 * relative time, comment text with emoji and mention links, and grade, plus an adopt button when
 * `from` is "ask". Clicking an unadopted row's button calls AllManager.adoptAnswer with this
 * adapter's adapterHandler and the row position. When the handler receives what == 1, it marks
 * that entry satisfied, increments satisfyNum and refreshes, so the row redraws with the adopted
 * badge. The field `stock` is shared scratch state: getView, the adopt click and the handler each
 * reassign it. Tapping the avatar or name opens the person page for the entry's author id.
 */
package com.yc.ai.topic.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.common.widget.CircleImageView;
import com.yc.ai.topic.entity.TzEntity;
import com.yc.ai.topic.inter.AllManager;
import com.yc.ai.topic.utils.ImageUtils;
import com.yc.ai.topic.utils.TopicEmoParser;
import com.yc.ai.topic.utils.TopicPattern;
import com.yc.ai.topic.utils.utils;

import java.util.List;

public class TzDetailAdapter extends BaseAdapter {

	private DisplayImageOptions options;

	private static final String TAG = "TotalStockAdapter";
	private List<TzEntity> list;
	/**
	 * Holds whichever entry was touched last, not a particular row, because getView, the adopt
	 * click and adapterHandler all overwrite it.
	 */
	private TzEntity stock;
	private Activity context;
	private Handler myHandler;
	private String from;
	/**
	 * Compared with the logged-in uid to decide whether the viewer asked the question and so may
	 * adopt answers.
	 */
	private int authorId = 0;
	private EditText replay_et;

	/**
	 * Count of adopted answers. Once it reaches 3, rows the asker has not adopted hide their
	 * button; adapterHandler raises it by one per successful adoption.
	 */
	private int satisfyNum = 0;
	private ListView listView;

	public TzDetailAdapter(Activity context, List<TzEntity> lists,
			ListView listview, Handler handler, String from, int satisfyNum,
			int authorId, EditText replay_et) {
		this.context = context;
		this.satisfyNum = satisfyNum;
		LogUtils.d("tag", "satisfyNum==========" + satisfyNum);
		// With a null list, neither list nor authorId is set, so getCount returns 0 until setData
		// supplies a list.
		if (lists != null) {
			this.authorId = authorId;
			list = lists;
		}

		this.from = from;
		this.listView = listview;
		this.replay_et = replay_et;
		initOptions();

	}

	private void initOptions() {
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.default_icon)
				.showImageOnLoading(R.drawable.default_icon)
				.resetViewBeforeLoading(true).cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.build();
	}

	/**
	 * A null list is ignored without a refresh, keeping the previous list and author id; otherwise
	 * the given list reference replaces the old one.
	 */
	public void setData(List<TzEntity> lists, int ahthorId) {

		if (lists != null) {
			this.authorId = ahthorId;
			list = lists;
			notifyDataSetChanged();
		}

	}

	/**
	 * Clears the list object held by reference, so a caller that passed this list in sees it
	 * emptied too.
	 */
	public void clearDataList() {
		if (list != null) {
			list.clear();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHoler holder = null;
		// Only a newly inflated row looks up its views; recycled rows reuse the holder stored in
		// the tag.
		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(
					R.layout.tp_tz_detail_item, null);
			holder = new ViewHoler();
			// 昵称text
			holder.userName = (TextView) convertView
					.findViewById(R.id.topic_tz_user_name);
			holder.userLogo = (CircleImageView) convertView
					.findViewById(R.id.topic_tz_user_logo);
			holder.floorTv = (TextView) convertView
					.findViewById(R.id.tp_tz_floor_tv);
			holder.moreBtn = (TextView) convertView
					.findViewById(R.id.tp_tz_more_btn);
			holder.replyTimeTv = (TextView) convertView
					.findViewById(R.id.tp_tz_time_tv);
			holder.commentTv = (TextView) convertView
					.findViewById(R.id.tp_tz_dlz_tv);
			holder.gradeTv = (TextView) convertView
					.findViewById(R.id.tp_tz_grade_tv);
			holder.replyName = (TextView) convertView
					.findViewById(R.id.tp_tz_reply_name);

			convertView.setTag(holder);

		} else {
			holder = (ViewHoler) convertView.getTag();
		}
		// Any exception while binding is only printed, and the row is still returned, possibly
		// only partly filled.
		try {

			stock = list.get(position);
			// An issub of 2 marks a reply to another user: the reply name is shown, the text is
			// prefixed with that user's name, and mentions are linked using uid2.
			if (stock.getIssub() == 2) {
				holder.replyName.setVisibility(View.VISIBLE);
			} else {
				holder.replyName.setVisibility(View.GONE);
			}
			holder.userName.setText(stock.getUsername());
			holder.replyName.getText();

			// 设置用户头像
			String userImg = stock.getImgurl();
			// Only URLs containing "http" are loaded. The placeholder is set first so a recycled
			// row does not keep showing the previous avatar while the new one loads.
			if (userImg != null && !userImg.equals("") && userImg.contains("http")) {
				holder.userLogo.setImageResource(R.drawable.default_icon);
				ImageUtils.setUniversalImage(context, userImg, holder.userLogo,
						options);
			} else {
				holder.userLogo.setImageResource(R.drawable.default_icon);
			}

			// 几楼
			holder.floorTv.setText(stock.getUserfloor());
			String time = utils.getDistanceTime("" + stock.getCreatetime());
			holder.replyTimeTv.setText(time);

			if (stock.getSubject() != null && stock.getSubject().length() > 0) {
				if (stock.getIssub() == 2) {
					String subject = "回复 " + stock.getUserName2() + ":"
							+ stock.getSubject();
					CharSequence charSequence = TopicEmoParser.getInstance(
							context).parserEmoCharSequence(subject);
					holder.commentTv.setText(charSequence);
					TopicPattern.extractMention2LinkForSubject2(
							stock.getUid2(), holder.commentTv,
							stock.getStocks(), stock.getFriends());
				} else {
					String subject = stock.getSubject();
					CharSequence charSequence = TopicEmoParser.getInstance(
							context).parserEmoCharSequence(subject);
					holder.commentTv.setText(charSequence);
					TopicPattern.patternTextView(context, holder.commentTv,
							stock.getStocks(), stock.getFriends());
				}
				// Resets the static counter on TopicPattern after each row's pattern pass, so this
				// row's state does not carry into the next binding.
				TopicPattern.position = 0;
				utils.stripUnderlines(holder.commentTv);
			} else {
				holder.commentTv.setText("");
			}

			holder.gradeTv.setText(context.getResources().getString(
					R.string.yxl_list)
					+ stock.getGrade());

			// Outside "ask" mode the button is hidden and its tag cleared. In "ask" mode every
			// visual property is first reset to the plain text label at wrap size, because a
			// recycled row may still carry the 140x125 badge.
			if (from != null && from.equals("ask")) {

				holder.moreBtn.setVisibility(View.GONE);
				holder.moreBtn.setTag("");
				holder.moreBtn.setVisibility(View.VISIBLE);

				holder.moreBtn.setText(context.getResources().getString(
						R.string.ask_adopt));

				holder.moreBtn.setTag("adopt");
				holder.moreBtn.setBackgroundResource(0);
				holder.moreBtn.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
				holder.moreBtn.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

				// The viewer is the asker, so other users' answers can be adopted.
				if (authorId == UILApplication.getInstance().getUid()) {
					// The asker's own reply never gets an adopt button.
					if (stock.getAuthorid() == authorId) {
						holder.moreBtn.setVisibility(View.GONE);
					} else {
						holder.moreBtn.setVisibility(View.VISIBLE);
						// 是否已经采纳过
						boolean issatify = stock.isSatisfy();
						if (issatify) {
							holder.moreBtn.setText("");
							holder.moreBtn
									.setBackgroundResource(R.drawable.ask_adopt);
							ViewGroup.LayoutParams layoutParams = holder.moreBtn
									.getLayoutParams();
							// The adopted badge gets a fixed pixel size of 140x125 that is not
							// scaled for density.
							layoutParams.height = 125;
							layoutParams.width = 140;
							holder.moreBtn.setLayoutParams(layoutParams);
							holder.moreBtn.setTag("satisfy");
						} else {
							// Example: after three adoptions satisfyNum is 3, so every remaining
							// unadopted row hides its button; below 3 they keep the adopt label.
							if (satisfyNum >= 3) {
								holder.moreBtn.setVisibility(View.GONE);
								holder.moreBtn.setTag("");
							}
						}

					}
				} else {
					// Viewers other than the asker can never adopt: the button appears only as the
					// badge on adopted answers and is hidden otherwise.
					holder.moreBtn.setTag("satisfy");
					// 是否已经采纳过
					boolean issatify = stock.isSatisfy();
					if (issatify) {
						holder.moreBtn.setVisibility(View.VISIBLE);
						holder.moreBtn.setText("");
						holder.moreBtn
								.setBackgroundResource(R.drawable.ask_adopt);
						ViewGroup.LayoutParams layoutParams = holder.moreBtn
								.getLayoutParams();
						layoutParams.height = 125;
						layoutParams.width = 140;
						holder.moreBtn.setLayoutParams(layoutParams);
						holder.moreBtn.setGravity(Gravity.CENTER_VERTICAL);
					} else {
						holder.moreBtn.setVisibility(View.GONE);
					}

				}

			} else {
				holder.moreBtn.setTag("");
				holder.moreBtn.setVisibility(View.GONE);
			}

			// The listener is replaced on every bind and captures this row's position. It re-reads
			// the entry when clicked, and a request is sent only if that entry is not yet
			// satisfied.
			holder.moreBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					stock = list.get(position);
					if (!stock.isSatisfy()) {
						// The position is passed along so the reply handled by adapterHandler can
						// find the entry to mark.
						AllManager.getInstance().adoptAnswer(context, stock.getCid(),
								adapterHandler, "ask", position);// 采纳回答
					}
					NBSEventTraceEngine.onClickEventExit();
				}
			});

			// 点击用户头像跳转到用户首页
			holder.userLogo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					skipToPersonPage(list.get(position));
					NBSEventTraceEngine.onClickEventExit();
				}
			});

			holder.userName.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					skipToPersonPage(list.get(position));
					NBSEventTraceEngine.onClickEventExit();
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	/**
	 * 跳转到个人页面
	 * 
	 * @param stock
	 *            用户对象
	 */
	private void skipToPersonPage(TzEntity stock) {
		// Opens the page for the entry's authorid, whichever view was tapped.
		int uid = stock.getAuthorid();
		utils.turnToPersonPage(uid, context);
	}

	private class ViewHoler {
		private CircleImageView userLogo;
		private TextView userName;
		private TextView floorTv;
		private TextView moreBtn;
		private TextView replyTimeTv;
		private TextView commentTv;
		private TextView gradeTv;
		private TextView replyName;
	}

	/**
	 * The no-argument Handler constructor binds it to the looper of the thread that builds the
	 * adapter, so its updates run on that thread.
	 */
	Handler adapterHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// What 1 carries the adopted row's position as a boxed Integer. Example: adopting row
			// 4 with satisfyNum at 2 marks entry 4 satisfied and makes satisfyNum 3. The refresh
			// then shows the badge on row 4 and hides the other unadopted buttons.
			case 1:
				int position = (Integer) msg.obj;
				satisfyNum = satisfyNum + 1;
				stock = list.get(position);

				stock.setSatisfy(true);

				notifyDataSetChanged();

				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
}
