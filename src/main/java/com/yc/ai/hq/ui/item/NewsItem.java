/*
 * List row for one news entry. updateItemView keeps a non-null CommonMessageInfo, and bind copies
 * its title, summary and comment count into the four TextViews. CreateTime is converted from a
 * numeric string to a display time by DateUtil.
 */
package com.yc.ai.hq.ui.item;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yc.ai.R;
import com.yc.ai.common.utils.DateUtil;
import com.yc.ai.hq.domain.CommonMessageInfo;
import com.yc.ai.hq.listener.OnUpdateItemView;

/***
 * 新闻item，显示新闻的标题，时间，简述，评论数量
 * 
 * 
 */
public class NewsItem extends LinearLayout implements OnUpdateItemView<CommonMessageInfo> {
	private static final String tag = "NewsItem";
	private TextView mTvTitle; // 新闻标题
	private TextView mTvTime; //  时间
	private TextView mTvContent; // 简述
	private TextView mTvPostnum; // 评论数量
	
	private CommonMessageInfo mInfo;
	
	public NewsItem(Context context) {
		super(context);
		inflate(context, R.layout.hq_news_item, this);

		mTvTitle = (TextView) findViewById(R.id.hq_news_item_title);
		mTvTime = (TextView) findViewById(R.id.hq_news_item_time);
		mTvContent = (TextView) findViewById(R.id.hq_news_item_content);
		mTvPostnum = (TextView) findViewById(R.id.hq_news_item_postnum);
	}
	
	private void bind(CommonMessageInfo info){
		mTvTitle.setText(info.Title);
		String text = info.CreateTime;
		// CreateTime must hold a decimal long; Long.parseLong throws NumberFormatException on
		// null, empty or non-numeric text, and the exception leaves bind with the summary and
		// count unset.
		mTvTime.setText(DateUtil.getTimestampWrap((Long.parseLong(text))));
		mTvContent.setText(info.Content);
		mTvPostnum.setText("评"+info.Postnum);
	}

	@Override
	public void updateItemView(CommonMessageInfo t) {
		// A null item leaves both mInfo and the shown text unchanged.
		if (t != null) {
			mInfo = t;
			bind(t);
		}
	}
}
