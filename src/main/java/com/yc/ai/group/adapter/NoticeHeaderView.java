/*
 * A header view that inflates the tip layout into itself and exposes setText to change the tip
 * line.
 */
package com.yc.ai.group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yc.ai.R;

public class NoticeHeaderView extends RelativeLayout  {
	private Context context;
	private TextView tv_tip_content;
	private RelativeLayout rl_tip;
	public NoticeHeaderView(Context context) {
		super(context);
		this.context = context;
		// Inflated without a parent, so the root's layout attributes are dropped and addView gives
		// it default layout parameters. The lookups below then find their views inside this added
		// child.
		View view = LayoutInflater.from(this.context).inflate(R.layout.qz_add_header_view, null);
		addView(view);
		tv_tip_content = (TextView) findViewById(R.id.tv_tip_content);
		rl_tip = (RelativeLayout) findViewById(R.id.rl_tip);
	}
	public void setText(final String text){
		tv_tip_content.setText(text);
	}
}
