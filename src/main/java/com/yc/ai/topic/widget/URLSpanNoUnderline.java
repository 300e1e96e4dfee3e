/*
 * A URLSpan that keeps the inherited link styling but turns the underline off after that styling
 * is applied.
 */
package com.yc.ai.topic.widget;

import android.text.TextPaint;
import android.text.style.URLSpan;

/**
 * 不带下划线的链接
 */
public class URLSpanNoUnderline extends URLSpan {

	public URLSpanNoUnderline(String url) {
		super(url);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		ds.setUnderlineText(false);
	}
}
