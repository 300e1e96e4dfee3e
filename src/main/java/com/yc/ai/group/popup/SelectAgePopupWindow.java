/*
 * Bottom popup for picking an age. The constructor inflates the layout and sends clicks on both
 * the cancel and confirm buttons to the caller's listener, so the caller must dismiss the popup on
 * cancel as well. It then shows full width, wrap height, focusable, with the bottom animation and
 * a translucent dark background.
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
 * 选择年龄：滚轮 wheel1 由调用者填充，取消（btn_cancel）和确定（btn_position）交给调用者的监听
 */
public class SelectAgePopupWindow extends PopupWindow {

	public SelectAgePopupWindow(Activity context, int age, OnClickListener itemsOnClick) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.circles_select_age_popup, null);
		// Unlike the picture and sex popups, cancel does not dismiss here; it goes to the shared
		// listener.
		view.findViewById(R.id.btn_cancel).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.btn_position).setOnClickListener(itemsOnClick);
		setContentView(view);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		// Focusable, so the popup takes key input and Back dismisses it.
		setFocusable(true);
		setAnimationStyle(R.style.AnimBottom);
		// A non-null background lets outside touches dismiss the popup; 0xb0000000 is black with
		// alpha 0xb0, about 69% opaque.
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
	}
}
