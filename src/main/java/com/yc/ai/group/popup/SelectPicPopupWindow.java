/*
 * Bottom popup offering camera or gallery. The two choice rows send clicks to the caller's
 * listener, while cancel dismisses the popup itself, so the listener never sees cancel. Display
 * setup matches the other popups: full width, wrap height, focusable, bottom animation and a
 * translucent dark background.
 */
package com.yc.ai.group.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.yc.ai.R;

/**
 * 选择头像：拍照（rl_photo）或手机图库（rl_mobile_picture），点击交给调用者的监听
 */
public class SelectPicPopupWindow extends PopupWindow {

	public SelectPicPopupWindow(Activity context, OnClickListener itemsOnClick) {
		super(context);
		// Inflating with a null parent drops the root's XML layout params; the width and height
		// set below decide the size instead.
		View view = LayoutInflater.from(context).inflate(R.layout.circles_select_pic_popup, null);
		view.findViewById(R.id.rl_photo).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.rl_mobile_picture).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Handled locally, so the caller's listener never receives cancel clicks.
				dismiss();
			}
		});
		setContentView(view);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setAnimationStyle(R.style.AnimBottom);
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
	}

}
