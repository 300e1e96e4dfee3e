/*
 * Shows a small copy bubble in a PopupWindow next to a chat message; tapping it puts the message
 * text on the clipboard and closes the bubble. getCopy and getRecvCopy differ only in where they
 * anchor the bubble. Both share one popupWindow field and dismiss the old bubble before showing a
 * new one, so each instance has at most one open. Clipboard writes go through the static copy,
 * which trims the text, or through onCopyClick, which picks the API by platform level.
 */
package com.yc.ai.group.utils.copy;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.PopupWindow;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.yc.ai.R;

public class CopyUtils {
	
	private Context context;
	/**
	 * Cached by getInstance with the first Context it is given.
	 */
	private static CopyUtils instance;
	/**
	 * Tracks the bubble shown last, so the next show or a tap can dismiss it.
	 */
	private PopupWindow popupWindow;
	private static final String tag = "CopyUtils";
	public CopyUtils(Context context) {
		this.context = context;
	}
	
	public  static CopyUtils getInstance(Context context){
		if(instance == null){
			instance = new CopyUtils(context);
		}
		return instance;
	}
	
	public void getCopy(View v ,final String text ,int width ,int heigh){
		if(popupWindow != null){
			popupWindow.dismiss();
		}
		View popupWindowView = LayoutInflater.from(context).inflate(R.layout.popup_copy, null);
		// The whole inflated view is the click target, not a child of it.
		popupWindowView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NBSEventTraceEngine.onClickEventEnter(view, this);
				copy(text ,context);
				// An earlier popup is dismissed before a new one is shown, so the field points
				// to this popup.
				if(popupWindow != null){
				popupWindow.dismiss();
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		popupWindow = new PopupWindow(popupWindowView ,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT );
		popupWindow.setOutsideTouchable(true);
		// A background drawable is set because without one a PopupWindow ignores outside touches,
		// so setOutsideTouchable alone would not let a tap elsewhere close it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		int[] location = new int[2] ;
		v.getLocationInWindow(location); //获取在当前窗口内的绝对坐标  
		int x = location[0];
		int y = location[1];
		int xOffset = dip2px(context, x/2);
		Log.d(tag, "width====="+width);
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);  
		int widths = wm.getDefaultDisplay().getWidth();  
		// With RIGHT|TOP gravity the x offset counts from the right edge, so for width 600, heigh
		// 80 and anchor y 500 the bubble sits 300 in from the right at y 420.
		popupWindow.showAtLocation(v, Gravity.RIGHT|Gravity.TOP,width/2,y-heigh);
		AlphaAnimation aa = new AlphaAnimation(0.5f, 1.0f);
		aa.setDuration(200);
		// Scales from half size to full with the pivot at the bubble's left edge and vertical
		// middle, together with a fade from half to full opacity, both over 200 ms.
		ScaleAnimation sa = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		sa.setDuration(200);
		// false lets each animation keep its own interpolator instead of sharing the set's.
		AnimationSet set = new AnimationSet(false);
		set.addAnimation(sa);
		set.addAnimation(aa);
		popupWindowView.startAnimation(set);
	}
	
	/**
	 * 点击复制内容到剪贴板中
	 * @param content
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onCopyClick(String content){
		// Any exception from the clipboard is swallowed, so a failed copy leaves no trace.
		try {
			ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			// From Honeycomb on, a plain-text ClipData labelled data is set; lower levels fall
			// back to setText.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				android.content.ClipData s = ClipData.newPlainText("data", content);
				manager.setPrimaryClip(s);
			} else {
				manager.setText(content);
			}
		} catch (Exception e) {

		}
	}
	
	public void getRecvCopy(View v ,final String text ,int width ,int heigh){
		if(popupWindow != null){
			popupWindow.dismiss();
		}
		View popupWindowView = LayoutInflater.from(context).inflate(R.layout.popup_copy, null);
		popupWindowView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NBSEventTraceEngine.onClickEventEnter(view, this);
				copy(text ,context);
				if(popupWindow != null){
				popupWindow.dismiss();
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		popupWindow = new PopupWindow(popupWindowView ,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT );
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		int[] location = new int[2] ;
		v.getLocationInWindow(location); //获取在当前窗口内的绝对坐标  
		int x = location[0];
		int y = location[1];
		int xOffset = dip2px(context, x/2);
		// The bubble for a received message is anchored from the left edge at a third of width, so
		// width 600 places it 200 in; the y offset matches getCopy.
		popupWindow.showAtLocation(v, Gravity.LEFT|Gravity.TOP, (width)/3, y-heigh);
		AlphaAnimation aa = new AlphaAnimation(0.5f, 1.0f);
		aa.setDuration(200);
		ScaleAnimation sa = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		sa.setDuration(200);
		AnimationSet set = new AnimationSet(false);
		set.addAnimation(sa);
		set.addAnimation(aa);
		popupWindowView.startAnimation(set);
	}
	
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds positive results to the nearest pixel: density 1.5 and
		// 15 dp give 22.5 + 0.5 = 23 px, and density 2 with 10 dp gives 20.
		return (int) (dpValue * scale + 0.5f);
	}

  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public static void copy(String content, Context context) {
      // 得到剪贴板管理器
      ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
      // Trims leading and trailing whitespace first, so "  hi \n" is copied as hi; content must be
      // non-null, and unlike onCopyClick there is no version check or catch.
      cmb.setText(content.trim());
  }
}
