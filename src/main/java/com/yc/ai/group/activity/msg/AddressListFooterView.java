/*
 * Footer for an address list: inflates its own layout into this LinearLayout and shows
 * caller-supplied text in its number view.
 */
package com.yc.ai.group.activity.msg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yc.ai.R;

public class AddressListFooterView extends LinearLayout{
	
	private Context context;
	private TextView tv_numbers_num;
	private LinearLayout rl_footerView;

	public AddressListFooterView(Context context){
		super(context);
		this.context = context;
		// Inflating with a null parent means the layout root's own layout_ attributes are not
		// applied when the view is added.
		View view = LayoutInflater.from(this.context).inflate(R.layout.address_list_footerview, null);
		addView(view);

		// This must come after addView, because findViewById searches only views already attached
		// to this layout.
		tv_numbers_num = (TextView)findViewById(R.id.tv_numbers_num);
		
		rl_footerView = (LinearLayout) findViewById(R.id.rl_footerview);
	}
	
	/**
	 * Callers pass the full display string; no formatting is added.
	 */
	public void setText(String text){
		tv_numbers_num.setText(text);
		
	}

}
