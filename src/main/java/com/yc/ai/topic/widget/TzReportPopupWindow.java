/*
 * Builds a full-screen, focusable popup with a report row and a cancel row over a translucent
 * background. The caller's listener handles report, while cancel or a release above pop_layout
 * dismisses the popup. Only the constructor that takes a click listener inflates the menu; the
 * other three do no more than the superclass constructor.
 */
package com.yc.ai.topic.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.yc.ai.R;

public class TzReportPopupWindow extends PopupWindow {
	private View menuView;
	private RelativeLayout reportLayout, cancleLayout;

	public TzReportPopupWindow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TzReportPopupWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TzReportPopupWindow(Context context) {
		super(context);
	}

	public TzReportPopupWindow(Context context, View.OnClickListener itemOnclick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		menuView = inflater.inflate(R.layout.tz_report_menu_layout, null);
		reportLayout = (RelativeLayout) menuView.findViewById(R.id.tz_report_send);
		cancleLayout = (RelativeLayout) menuView.findViewById(R.id.tz_report_cancle);
		// Field initializers run before this constructor body, so the onClick used for cancel is
		// already set.
		cancleLayout.setOnClickListener(onClick);
		reportLayout.setOnClickListener(itemOnclick);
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
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// menuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		menuView.setOnTouchListener(new View.OnTouchListener() {

			// Consumes every touch on the root. On release, a y above the top of pop_layout is
			// treated as outside the menu and dismisses the popup.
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

	// 为弹出窗口实现监听类
	private View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Cancel is the only id handled here, between the tracing enter and exit calls.
			NBSEventTraceEngine.onClickEventEnter(v, this);
			switch (v.getId()) {
			case R.id.tz_report_cancle:
				dismiss();
				break;
			default:
				break;
			}
			NBSEventTraceEngine.onClickEventExit();
		}

	};
}
