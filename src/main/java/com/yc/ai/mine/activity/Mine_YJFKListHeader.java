/*
 * A list header that inflates its layout into itself on construction, so adding it needs only a
 * Context.
 */
package com.yc.ai.mine.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.yc.ai.R;

/**
 * 反馈信息列表的表头：提示用户反馈会得到回复
 */
public class Mine_YJFKListHeader extends LinearLayout {

	public Mine_YJFKListHeader(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.mine_yjfk_list_header, this);
	}
}
