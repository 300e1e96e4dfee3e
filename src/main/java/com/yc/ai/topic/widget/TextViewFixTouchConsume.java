/*
 * Pairs a TextView with LocalLinkMovementMethod so the view claims a touch only when it lands on a
 * ClickableSpan. onTouchEvent clears linkHit, lets TextView pass the event to the movement method,
 * which sets linkHit on a link, and returns that flag.
 */
package com.yc.ai.topic.widget;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 列表条目中带链接（$股票$、@好友）的 TextView：只有点中链接时才消费触摸事件，
 * 点在其它文字上时事件交给条目本身（条目点击仍然有效）
 */
public class TextViewFixTouchConsume extends TextView {

	/** 本次触摸是否点中了链接 */
	boolean linkHit;

	public TextViewFixTouchConsume(Context context) {
		super(context);
	}

	public TextViewFixTouchConsume(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TextViewFixTouchConsume(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		linkHit = false;
		super.onTouchEvent(event);
		return linkHit;
	}

	@Override
	public boolean hasFocusable() {
		// Reporting no focusable content keeps a containing list row clickable even though a
		// movement method is set.
		return false;
	}

	/**
	 * 与 TextViewFixTouchConsume 配合使用：点中 ClickableSpan 时执行其 onClick 并标记 linkHit
	 */
	public static class LocalLinkMovementMethod extends LinkMovementMethod {
		private static LocalLinkMovementMethod sInstance;

		/**
		 * One shared instance; it holds no per-view state, so any view can use it.
		 */
		public static LocalLinkMovementMethod getInstance() {
			if (sInstance == null) {
				sInstance = new LocalLinkMovementMethod();
			}
			return sInstance;
		}

		@Override
		public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
			int action = event.getAction();
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
				// Converts the touch to layout coordinates by removing padding and adding scroll,
				// then to a character offset. On ACTION_UP the first span at that offset is run;
				// on ACTION_DOWN a link only claims the touch.
				int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
				int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
				Layout layout = widget.getLayout();
				if (layout == null) {
					return false;
				}
				int line = layout.getLineForVertical(y);
				int off = layout.getOffsetForHorizontal(line, x);
				ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
				if (links.length != 0) {
					if (action == MotionEvent.ACTION_UP) {
						links[0].onClick(widget);
					}
					if (widget instanceof TextViewFixTouchConsume) {
						((TextViewFixTouchConsume) widget).linkHit = true;
					}
					return true;
				}
				return false;
			}
			// Other actions, such as moves, fall through to LinkMovementMethod.
			return super.onTouchEvent(widget, buffer, event);
		}
	}
}
