/*
 * Builds a full-screen, focusable popup menu with reply, delete, user-info and cancel rows. The
 * caller's click listener handles the first three. Cancel, or any release above the pop_layout
 * area, dismisses the popup. setHitView chooses which rows are shown.
 */
package com.yc.ai.topic.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.yc.ai.R;

public class TzReplyPopupWindow extends PopupWindow {
	private View menuView;
	private RelativeLayout replyLayout, deleteLayout, cancleLayout, userinfoLayout;

	public TzReplyPopupWindow(Context context, View.OnClickListener itemOnclick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		menuView = inflater.inflate(R.layout.tz_reply_menu_layout, null);
		replyLayout = (RelativeLayout) menuView.findViewById(R.id.tz_reply_send);
		deleteLayout = (RelativeLayout) menuView.findViewById(R.id.tz_reply_delete);
		cancleLayout = (RelativeLayout) menuView.findViewById(R.id.tz_reply_cancle);
		userinfoLayout = (RelativeLayout) menuView.findViewById(R.id.tz_reply_userinfo);
		// Field initializers run before the constructor body, so onClick is already set when it is
		// assigned here.
		cancleLayout.setOnClickListener(onClick);
		replyLayout.setOnClickListener(itemOnclick);
		deleteLayout.setOnClickListener(itemOnclick);
		userinfoLayout.setOnClickListener(itemOnclick);
		// 设置弹出窗体的View
		this.setContentView(menuView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为半透明
		new ColorDrawable(0xB0000000);
		// menuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		menuView.setOnTouchListener(new View.OnTouchListener() {

			// Every touch on the root is consumed. On release, a y position above the top of
			// pop_layout counts as a tap outside the menu and dismisses it.
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int height = menuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});
	}

	/**
	 * Type 1 shows only delete; any other value shows reply and user info and hides delete.
	 */
	public void setHitView(int type) {
		if (type == 1) {
			replyLayout.setVisibility(View.GONE);
			userinfoLayout.setVisibility(View.GONE);
			deleteLayout.setVisibility(View.VISIBLE);
		} else {
			replyLayout.setVisibility(View.VISIBLE);
			userinfoLayout.setVisibility(View.VISIBLE);
			deleteLayout.setVisibility(View.GONE);
		}
	}

	// 为弹出窗口实现监听类
	private View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Tracing calls bracket the handling. Only the cancel row's id dismisses the popup;
			// other ids fall through.
			NBSEventTraceEngine.onClickEventEnter(v, this);
			switch (v.getId()) {
			case R.id.tz_reply_cancle:
				dismiss();
				break;
			default:
				break;
			}
			NBSEventTraceEngine.onClickEventExit();
		}

	};
}
