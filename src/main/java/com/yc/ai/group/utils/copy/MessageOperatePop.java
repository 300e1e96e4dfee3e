/*
 * Shows a copy button in a PopupWindow centred over a chat item and reports a tap to an
 * OnItemClickListener, which does the copying. instance() shares one object and rebuilds it
 * whenever a different Context is passed. The parent view's screen top is captured at
 * construction, and show later uses it to decide where the bubble goes. A tap dismisses the popup
 * first and then calls onCopyClick, while onTouch restores the button background when a touch
 * ends.
 */
package com.yc.ai.group.utils.copy;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.yc.ai.R;

public class MessageOperatePop implements View.OnClickListener ,View.OnTouchListener{
	
	/*-----------------------------------------------------------------
	 * 变量列表
	 *----------------------------------------------------------------*/
	
	// 应用上下文
	private Context context = null;
	// 内容复制按钮
	private TextView copyBtn;
	
	// popup界面对象
	private PopupWindow mPopup;
	
	// 界面宽度
	private int mWidth;
	// 界面高度 
	private int mHeight;
	// 父控件顶部边距
	private int mParentTop;
	// 点击条目事件
	private OnItemClickListener mListener;
	//单例类
	private static MessageOperatePop messageOperatePop;
	
	/**
	 * 构造函数
	 * @param cont		Context		应用上下文
	 * @param parent	View		父控件
	 */
	public MessageOperatePop(Context cont, View parent) {
		View view = LayoutInflater.from(cont).inflate(R.layout.popup_copy, null);
		context = cont;
		copyBtn = (TextView) view.findViewById(R.id.tv_copy);
		copyBtn.setOnClickListener(this);
		copyBtn.setOnTouchListener(this);
		// Padding is in pixels and is set again after every background change, since setting a
		// background drawable replaces the view's padding with the drawable's.
		copyBtn.setPadding(0, 13, 0, 8);
		mWidth = (int) context.getResources().getDimension(R.dimen.message_item_popup_width_single_short);
		mHeight = (int) context.getResources().getDimension(R.dimen.message_item_popup_height);
		int[] location = new int[2];
		// The parent's top is read only here, so a parent that moves later is not reflected until
		// a new instance is built.
		parent.getLocationOnScreen(location);
	    mParentTop = location[1];			
		mPopup = new PopupWindow(view, mWidth, mHeight);
		mPopup.setOutsideTouchable(true);
		mPopup.setBackgroundDrawable(new BitmapDrawable());
	}
	
	/**
	 * The null check runs outside the lock, so two threads can each build an instance. A new
	 * instance is built when the Context changes, using that call's Context and parent.
	 */
	public static MessageOperatePop instance(Context cont, View parent) {
		// The Context is compared by reference, so any different Context object builds a new popup
		// with that call's parent.
		if(messageOperatePop == null || messageOperatePop.context != cont){
			synchronized (MessageOperatePop.class) {
				messageOperatePop = new MessageOperatePop(cont, parent);
			}
		}
		return messageOperatePop;
	}
	
	public void hidePopup(){
		// Acts on the shared instance, which may be a different object from this one once
		// instance() has rebuilt it.
		if(messageOperatePop != null){
			messageOperatePop.dismiss();
		}
	}
	
	/**
	 * 设置条目单击事件
	 * @param l
	 */
	public void setOnItemClickListener(OnItemClickListener l) 
	{
		mListener = l;
	}
	
	/**
	 * 在条目上方显示弹出框
	 */
	public void show(View item) {
		if (mPopup != null) {
			// a bubble left up on a chat that was closed still counts as showing
			mPopup.dismiss();
			if(!mPopup.isShowing()){
				boolean showTop = true;
				int[] location = new int[2];
				item.getLocationOnScreen(location);
				// below is true when the item's top is lower on screen than the parent's top; such
				// items are shifted 10 px up.
				boolean below = location[1]-mParentTop>0;
				if(below){
					location[1] -=10;
				}
				copyBtn.setVisibility(View.VISIBLE);
				Resources resource = context.getResources();
				// The width is read again from the same dimension and applied to the popup on each
				// show, so mWidth matches the window used for centring below.
				mWidth = (int) resource.getDimension(R.dimen.message_item_popup_width_single_short);
				mPopup.setWidth(mWidth);
				Drawable bgNormal = resource.getDrawable(R.drawable.copy);
				copyBtn.setBackgroundDrawable(bgNormal);
				copyBtn.setPadding(0, 13, 0, 8);

				if (showTop) {
					if (below) {
						// x centres the bubble over the item: item x 100, width 400 and mWidth 120
						// give 100 + 200 - 60 = 240; y puts its bottom at the shifted top, so item
						// y 700 and mHeight 60 give 690 - 60 = 630.
						mPopup.showAtLocation(item, Gravity.NO_GRAVITY,
								location[0] + (item.getWidth() / 2 - mWidth / 2),
								location[1] - mHeight);
					} else {
						// Items at or above the parent's top get a fixed y of half the popup
						// height instead.
						mPopup.showAtLocation(item, Gravity.NO_GRAVITY,
								location[0] + (item.getWidth() / 2 - mWidth / 2),
								(mHeight/2));
					}
				} else {
					mPopup.showAtLocation(item, Gravity.NO_GRAVITY, location[0]+ (item.getWidth() / 2 - mWidth / 2), location[1]+ item.getHeight());
				}
			}
		}
	}

	/**
	 * touch事件处理函数 
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{
		Resources resource = context.getResources();
		if((event.getAction() == MotionEvent.ACTION_UP)){
			if (R.id.tv_copy == v.getId()) {
				Drawable drawableCopy = resource.getDrawable(R.drawable.copy);
				if(drawableCopy != null){
					copyBtn.setBackgroundDrawable(drawableCopy);
					copyBtn.setPadding(0, 13, 0, 8);
				}
			}
		}
		// Returning false leaves the touch unconsumed, so the click listener still receives the
		// tap.
		return false;
	}

	/**
	 * click事件处理函数
	 */
	@Override
	public void onClick(View v) 
	{
		NBSEventTraceEngine.onClickEventEnter(v, this);
		int id = v.getId();
		if (R.id.tv_copy == id) 
		{
			// The popup closes before the listener runs, so a listener that shows it again is not
			// undone.
			dismiss();
			if (mListener != null) 
			{
				mListener.onCopyClick();
			}
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	
	/**
	 * 强制隐藏弹出框
	 */
	public void dismiss() 
	{
		// Only a showing popup is dismissed, so repeated calls do nothing.
		if (mPopup != null && mPopup.isShowing()) 
			{
				mPopup.dismiss();
		}
	}
	
	public interface OnItemClickListener 
	{
		void onCopyClick();
	}
	
}
