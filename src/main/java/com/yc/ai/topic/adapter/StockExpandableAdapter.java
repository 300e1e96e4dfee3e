/*
 * Backs an ExpandableListView with two fixed groups: group 0 lists hot stock forums (code, name,
 * fans, replies), and group 1 lists the latest posts (author, avatar, text, up to three pictures
 * and an optional voice clip). The group count comes from the fixed title array, while children
 * come from datas indexed by group position, so index 0 and 1 of datas must hold the lists for
 * those two groups. getChildView inflates one shared row layout and shows the sub-layout for its
 * group before binding it. Its click handlers look the entity up again through getChild when
 * clicked, so they see whatever datas holds at that moment.
 */
package com.yc.ai.topic.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.yc.ai.R;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.common.widget.CircleImageView;
import com.yc.ai.topic.activity.MyImageActivity;
import com.yc.ai.topic.activity.ReleaseActivity;
import com.yc.ai.topic.activity.StockDetailActivity;
import com.yc.ai.topic.activity.TotalStockActivity;
import com.yc.ai.topic.entity.HotStockEntity;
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
 * Group rows carry a title and, for group 0, a link to the full stock list; child rows switch
 * between the hot-stock and the post sub-layout.
 */
public class StockExpandableAdapter extends BaseExpandableListAdapter {
	private static final String tag = "StockExpandableAdapter";
	private Activity context;
	/**
	 * Group titles; the array length fixes getGroupCount at two, and each index matches the same
	 * index of datas.
	 */
	private String [] mGroupArrays = {"最热股吧", "最新帖子"};
	private LayoutInflater mInflater = null;
	/**
	 * The outer index is the group position and the inner list holds that group's children.
	 */
	private List<List<HotStockEntity>> datas;
	private DisplayImageOptions options;
	private TzListGridViewAdapter sim_adapter;
	private ExpandableListView listView;
	/**
	 * Overwritten on every getChildView call with the entity being bound; the click handlers do
	 * not read it and fetch their own entity instead.
	 */
	private HotStockEntity stock;
	/**
	 * The inflater comes from the activity's system service, and the image options are built once
	 * here and shared by every avatar load.
	 */
	public StockExpandableAdapter(Activity context,
			List<List<HotStockEntity>> datas, ExpandableListView hotListview) {
		this.datas = datas;
		this.context = context;
		listView = hotListview;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initOptions();
	}
	/**
	 * Empty URIs show ic_empty, while loading and failures show default_icon.
	 * resetViewBeforeLoading clears a recycled avatar before the new one arrives, and RGB_565 uses
	 * 2 bytes per pixel instead of ARGB_8888's 4.
	 */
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
	 * Only swaps the reference; callers need notifyDataSetChanged for the list to redraw.
	 */
	public void setData(List<List<HotStockEntity>> list){
		this.datas = list;
	}
	/**
	 * 得到父项的数目
	 */
	@Override
	public int getGroupCount() {
		return mGroupArrays.length;
	}

	/**
	 * 得到子项的数目
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		// Returns 0 when datas is null or empty. Otherwise it returns the size of the list at
		// groupPosition, so a non-empty datas needs an entry for every group the list asks about.
		if(datas != null && datas.size() > 0){
			return datas.get(groupPosition).size();
		}else{
			return 0;
		}
	}

	/**
	 * 得到父项数据
	 */
	@Override
	public Object getGroup(int groupPosition) {
		// Returns the whole child list for the group, not its title.
		return datas.get(groupPosition);
	}

	/**
	 * 得到子项数据
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return datas.get(groupPosition).get(childPosition);
	}

	/**
	 *	得到父项ID
	 */
	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions; with hasStableIds false the list does not rely on them across
		// data changes.
		return groupPosition;
	}

	/**
	 * 得到子项的ID
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The child id is only unique within its group: the first child of each group has id 0.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// convertView is reused when given, but a fresh holder is filled with findViewById on
		// every call.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.tp_stock_group_item, null);
		}
		GroupViewHolder holder = new GroupViewHolder();
		holder.mGroupName = (TextView) convertView.findViewById(R.id.stock_hot_tv);
		holder.allStock = (TextView) convertView.findViewById(R.id.topic_stock_total_tv);
		holder.allStockLayout = (RelativeLayout) convertView.findViewById(R.id.all_stock_layout);
		holder.dividerImg = (ImageView) convertView.findViewById(R.id.list_divider_img);
		holder.mGroupName.setText(mGroupArrays[groupPosition]);
		// Only the first group shows the link to the full stock list; the divider image is hidden
		// in both branches.
		if (groupPosition != 0) {
			holder.allStock.setVisibility(View.GONE);
			holder.dividerImg.setVisibility(View.GONE);
		}else{
			holder.allStock.setVisibility(View.VISIBLE);
			holder.dividerImg.setVisibility(View.GONE);
		}
		// Set on every group row but only reachable in group 0, where allStock is visible; it
		// opens TotalStockActivity.
		holder.allStock.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				Intent intent = new Intent(context,TotalStockActivity.class);
				context.startActivity(intent);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		return convertView;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		// One layout serves both groups; the branches below show the matching sub-layout and hide
		// the other.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.tp_hot_stock_item, null);
		}
		final ChildViewHolder holder = new ChildViewHolder();
		//热门股吧ui组件
		holder.stockLayout = (RelativeLayout) convertView.findViewById(R.id.hot_stock_layout);
		holder.TzLayout = (RelativeLayout) convertView.findViewById(R.id.rl_stock);
		// Group 0 binds only the hot-stock views, so the post fields of this holder stay null, and
		// group 1 does the reverse; the binding below must branch on the same group position.
		if (groupPosition == 0) {
			holder.stockCodeTv = (Button) convertView.findViewById(R.id.tp_stock_num_btn);
			holder.stockNameTv = (TextView) convertView.findViewById(R.id.tp_stock_name_tv);
			holder.commentTv = (TextView) convertView.findViewById(R.id.stock_comment_num_btn);
			holder.fansNumTv = (TextView) convertView.findViewById(R.id.tp_fans_num_tv);
			holder.iv_child_line = (ImageView) convertView.findViewById(R.id.iv_child_line);
			holder.stockLayout.setVisibility(View.VISIBLE);
			holder.TzLayout.setVisibility(View.GONE);
			holder.childdDviderImg = (ImageView) convertView.findViewById(R.id.child_list_divider_img);
			LogUtils.i(tag, "childPosition = "+childPosition);
			// Children 0 and 1 hide the divider and show iv_child_line. From child 2 on the divider
			// is shown and iv_child_line is hidden.
			holder.iv_child_line.setVisibility(View.VISIBLE);
			// iv_child_line is made visible first because a recycled row that was child 2 or later
			// may still have it hidden.
			if (childPosition == 0) {
				holder.childdDviderImg.setVisibility(View.GONE);
			} else if (childPosition == 1) {
				holder.childdDviderImg.setVisibility(View.GONE);
			} else {
				holder.childdDviderImg.setVisibility(View.VISIBLE);
				holder.iv_child_line.setVisibility(View.GONE);	
			}
		} else if (groupPosition == 1) {
			holder.stockLayout.setVisibility(View.GONE);
			holder.TzLayout.setVisibility(View.VISIBLE);
			holder.mLLLine = (LinearLayout) convertView.findViewById(R.id.ll_division_line);
			holder.mView = convertView.findViewById(R.id.v_line);
			holder.mViewLine = convertView.findViewById(R.id.view_line);
			holder.mLogo	 = (CircleImageView) convertView.findViewById(R.id.ci_essence_logo);
			holder.mGenderType	= (ImageView) convertView.findViewById(R.id.essence_gender_type);
			holder.mUserName	= (TextView) convertView.findViewById(R.id.essence_user_name);
			holder.mTitle		= (TextView) convertView.findViewById(R.id.essence_title);
			holder.mTime		= (TextView) convertView.findViewById(R.id.essence_time);
			holder.mSource		= (TextView) convertView.findViewById(R.id.essence_source);
			holder.mContent		= (TextViewFixTouchConsume) convertView.findViewById(R.id.essence_content);
			holder.mRead		= (TextView) convertView.findViewById(R.id.tv_essence_read);
			holder.mCommnet		= (TextView) convertView.findViewById(R.id.tv_essence_comment);
			holder.mEssencecomment		= (LinearLayout) convertView.findViewById(R.id.essence_comment_item);
			holder.mVoice		= (ImageView) convertView.findViewById(R.id.essence_header_voice);
			holder.mVoiceLayout	= (RelativeLayout) convertView.findViewById(R.id.essence_voice_layout);
			holder.mVoiceTime	= (TextView) convertView.findViewById(R.id.essence_voice_time_tv);
			holder.mGridView	= (MyGridView) convertView.findViewById(R.id.essence_header_gridview);
			holder.mFTSuperfannum=(TextView) convertView.findViewById(R.id.ft_super_fansnum);
			holder.mFTSuperAddFous=(TextView) convertView.findViewById(R.id.ft_superman_addfocusTv);
			holder.mLLTimeAndSource=(LinearLayout) convertView.findViewById(R.id.ll_time_source);
		}
		// The tag is set, but getChildView does not read it back; the holder is rebuilt on the
		// next call.
		convertView.setTag(holder);
		// Any exception while binding is printed, and the row is returned as far as it was filled.
		try {
			 stock = (HotStockEntity)getChild(groupPosition, childPosition);
			LogUtils.e(tag,"==================" + stock.getFriends() +"  = "+ stock.getStocks());
			if (groupPosition == 0) {	
				String stockcode = stock.getStockCode();
				// Codes longer than six characters are cut to their first six, for example
				// "12345678" becomes "123456"; a null or short code is shown as is.
				if ( stockcode != null && stockcode.length() > 6) {
					stockcode = stockcode.substring(0,6);
				}
				holder.stockCodeTv.setText(stockcode);
				holder.stockNameTv.setText(stock.getTitle());
				holder.fansNumTv.setText(context.getResources().getString(R.string.fans_text)+ stock.getFans());				
				holder.commentTv.setText(context.getResources().getString(R.string.comment_text2)+ stock.getReplies());	
			} else if ( groupPosition == 1) {				
				holder.mTitle.setText(stock.getTitle());				
				// The creation time is turned into a string by prefixing "" before formatting.
				String time = utils.getDistanceTime(""+stock.getCreatetime());
				holder.mTime.setText(time);
				// On every bind mLLLine is shown and both other line views are hidden, so recycled
				// rows always end in the same state.
				holder.mLLLine.setVisibility(View.VISIBLE);
				holder.mView.setVisibility(View.GONE);
				holder.mViewLine.setVisibility(View.GONE);
				String reply = utils.turnNumToTenThousand(stock.getReplies());
				String view = utils.turnNumToTenThousand(stock.getViews());
				int sex = stock.getSex();				
				// Only sex 1 gets the male icon; any other value, including 0, gets the female
				// icon.
				if(sex == 1){
					holder.mGenderType.setImageResource(R.drawable.home_income_person_man);
				}else{
					holder.mGenderType.setImageResource(R.drawable.home_incomeperson_women);
				}
				holder.mSource.setText("来自股吧："+stock.getCatname());
				holder.mSource.setTextColor(context.getResources().getColor(R.color.blue));
				holder.mRead.setText(view+"");
				holder.mCommnet.setText(reply+"");
				holder.mUserName.setText(stock.getuName());
				String infoStr = stock.getSubject();				
				LogUtils.e(tag, "infoStr=="+infoStr+"stock.getStocks()=="+stock.getStocks()+"stock.getFriends()=="+stock.getFriends());
				// Text is set in three steps: emoji parsing gives the CharSequence, TopicPattern
				// marks the post's stocks and friends, and underlines are stripped last.
				// TopicPattern.position is a shared static, so it is reset to 0 before each row's
				// call.
				CharSequence charSequence = TopicEmoParser.getInstance(context).parserEmoCharSequence(infoStr);
				holder.mContent.setText(charSequence);
				TopicPattern.position = 0;
				TopicPattern.patternTextView(context,holder.mContent, stock.getStocks(), stock.getFriends());
				utils.stripUnderlines(holder.mContent);
				List<String> pics = stock.getPicPath();
				// A null picture list is logged as 0 and handled by the check just below.
				LogUtils.i(tag, "pics = "+(pics == null ? 0 : pics.size()));
				if (pics != null && pics.size() > 0) {
					// At most three pictures are shown; with five paths only the first three reach
					// the grid. The grid click handler below still passes the full list to the
					// viewer.
					if (pics.size() > 3) {
						pics = pics.subList(0, 3);
					}
					holder.mGridView.setVisibility(View.VISIBLE);
					// A new grid adapter is created for each bound row, and sim_adapter only keeps
					// the most recent one.
					sim_adapter	= new TzListGridViewAdapter(context, pics, null,
							holder.mGridView);
					holder.mGridView.setAdapter(sim_adapter);	
				}else {
					// The adapter is cleared and the grid is hidden, so a recycled view does not
					// keep showing it.
					sim_adapter	= null;
					holder.mGridView.setAdapter(null);
					holder.mGridView.setVisibility(View.GONE);
				}			 
				String audioString = stock.getSing();
				// A null or empty voice string hides the voice block; otherwise the stored
				// duration is shown followed by ’’.
				if (audioString == null || audioString.equals("")) {
					holder.mVoiceLayout.setVisibility(View.GONE);
				} else {
					holder.mVoiceLayout.setVisibility(View.VISIBLE);
					holder.mVoiceTime.setText(stock.getSingTime() + "’’");
				}
				String userImg = stock.getImage();
				// An avatar is loaded only when the URL is non-empty and contains "http"; any
				// other value gets default_icon.
				if(userImg == null||userImg.equals("")||!userImg.contains("http")){
					holder.mLogo.setImageResource(R.drawable.default_icon);
				}else {
					ImageUtils.setUniversalImage(context, userImg, holder.mLogo, options);
				}
				// Each bind replaces the listeners; the final positions are captured, and the
				// entity is looked up again at click time.
				holder.mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						NBSEventTraceEngine.onItemClickEnter(view, position, this);
						ArrayList<String> picpaths = new ArrayList<String>();
						HotStockEntity entity = (HotStockEntity) getChild(groupPosition,
								childPosition);
						// Copies the entity's full picture list, not the truncated one, so tapping
						// grid item 2 opens the viewer at index 2 of all the pictures.
						picpaths.addAll(entity.getPicPath());
						Intent intent = new Intent(context,MyImageActivity.class);
						// Adds FLAG_ACTIVITY_NEW_TASK to the start request for the image viewer.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putStringArrayListExtra("data", picpaths);
						intent.putExtra("position", position);
						context.startActivity(intent);
						NBSEventTraceEngine.onItemClickExit(view, position);
					}
				});
				holder.mVoiceLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						NBSEventTraceEngine.onClickEventEnter(v, this);
						HotStockEntity stock = (HotStockEntity) getChild(
								groupPosition, childPosition);
						// The voice ImageView is stored on the entity before playback starts, and
						// the same view is passed to PlayAudioUtils.
						stock.setImg(holder.mVoice);
						PlayAudioUtils.initPlayAudio(stock, holder.mVoice);
						NBSEventTraceEngine.onClickEventExit();
					}
				});	
				
				holder.mLogo.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						NBSEventTraceEngine.onClickEventEnter(v, this);
						HotStockEntity stock = (HotStockEntity) getChild(
								groupPosition, childPosition);
						skipToPersonPage(stock);
						NBSEventTraceEngine.onClickEventExit();
					}
				});
				holder.mEssencecomment.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						NBSEventTraceEngine.onClickEventEnter(v, this);
						HotStockEntity stock = (HotStockEntity) getChild(
								groupPosition, childPosition);
						// Opens the reply screen with an empty first argument, the post's cid and
						// its type converted to a string.
						Intent intent = ReleaseActivity.startAction(context,
								"", stock.getCid(), stock.getType() + "");
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
						NBSEventTraceEngine.onClickEventExit();
					}
				});	
				
				holder.mSource.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						NBSEventTraceEngine.onClickEventEnter(v, this);
						Intent intent = new Intent(context,StockDetailActivity.class);
						Bundle bundle = new Bundle();
						// Reads datas directly, which matches what getChild would return.
						HotStockEntity stockEntity = datas.get(groupPosition).get(childPosition);
						String catcode = stockEntity.getCatcode();
						String catname = stockEntity.getCatname();
						bundle.putString("catname", catname);
						bundle.putString("catcode", catcode);
						intent.putExtras(bundle);
						LogUtils.i(tag, "catname = "+catname+"  catcode = "+catcode);
						context.startActivity(intent);
						NBSEventTraceEngine.onClickEventExit();
					}
				});
			}	
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}	
	/**
	 * Opens the person page for the entity's uid.
	 */
	private void skipToPersonPage(HotStockEntity stock) {
		//个人详情
		int uid = stock.getUid();		
		utils.turnToPersonPage(uid, context);
	}
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child can be selected.
		return true;
	}

	private class GroupViewHolder {
		private TextView mGroupName;
		private TextView allStock;
		private RelativeLayout allStockLayout;
		private ImageView dividerImg;
		
	}
	
	/**
	 * Only one of the two field sets is filled for any row, depending on its group.
	 */
	private class ChildViewHolder {
		//热门股吧ui组件
		private RelativeLayout stockLayout;		
		private Button stockCodeTv;
		private TextView stockNameTv;
		private TextView commentTv;
		private TextView fansNumTv;
		private ImageView childdDviderImg;
		private ImageView iv_child_line;
		//最新帖子ui组件		
		private RelativeLayout TzLayout;
		private LinearLayout mLLLine;
		private View mView;
		private View mViewLine;
		private CircleImageView mLogo;
		private ImageView mGenderType;
		private TextView mUserName;
		private TextView mTitle;
		private TextView mTime;
		private TextViewFixTouchConsume mContent;
		private TextView mSource;
		private TextView mMyComment;
		private TextView mRead;
		private TextView mCommnet;
		private TextView mFTSuperfannum;
		private TextView mFTSuperAddFous;
		private LinearLayout mLLTimeAndSource;

		//语音
		private RelativeLayout mVoiceLayout;
		private TextView mVoiceTime;
		private ImageView mVoice;
		private LinearLayout mEssencecomment;
		//图片
		private MyGridView mGridView;
	}
	
}
