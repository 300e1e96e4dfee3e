/*
 * Turns stock, friend and topic mentions in a TextView's text into colored spans, and into
 * clickable spans when a matching entry is found in the given stock or friend list. Each entry
 * point turns the view's text into a SpannableString, adds spans using the three regexes and sets
 * the text back. The linking paths also set a movement method so the spans receive taps. The
 * static position counter is shared by all calls: find advances it once per mention, and within
 * this class only patternTextView resets it. patternCompile only rewrites an image URL.
 */
package com.yc.ai.topic.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.yc.ai.hq.ui.HQDetailActivity;
import com.yc.ai.topic.entity.SelectedEntity;
import com.yc.ai.topic.widget.TextViewFixTouchConsume;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 帖子文字中的 $股票$ 和 @好友 转成链接：点股票进入行情详情，点好友进入个人主页。
 * 股票和好友按名字在帖子带的列表（codeStr 为股票代码或用户 id）中查找。
 */
public class TopicPattern {

	/** 匹配到的第几个提及，名字在列表中找不到时按这个顺序取列表中的一项；每段文字处理前置 0 */
	public static int position = 0;

	/** $股票名$ */
	private static final Pattern STOCK_PATTERN = Pattern.compile("\\$([^$]+)\\$");
	/** @好友名，到空格、冒号或下一个 @、$ 为止 */
	private static final Pattern FRIEND_PATTERN = Pattern.compile("@([^\\s@$:：]+)");
	/** #话题# */
	private static final Pattern TITLE_PATTERN = Pattern.compile("#([^#]+)#");

	private static final int LINK_COLOR = Color.rgb(59, 125, 237);

	/**
	 * 标题中的 $股票$ 和 #话题# 着色（标题不带股票代码，不可点击）
	 */
	public static void extractTitle2Link(TextView v) {
		SpannableString s = toSpannable(v.getText());
		colorMatches(s, STOCK_PATTERN);
		colorMatches(s, TITLE_PATTERN);
		v.setText(s);
	}

	/**
	 * 没有股票和好友列表时，只给 $股票$ 和 @好友 着色
	 */
	public static void extractMention2Link(TextView v) {
		SpannableString s = toSpannable(v.getText());
		colorMatches(s, STOCK_PATTERN);
		colorMatches(s, FRIEND_PATTERN);
		v.setText(s);
	}

	/**
	 * Links exactly as extractMention2LinkForSubject does, and neither method resets position.
	 */
	public static void extractMention2Link(TextView v, List<SelectedEntity> stocks, List<SelectedEntity> friends) {
		addLinks(v, stocks, friends, false);
	}

	/**
	 * 正文（已转换过表情）中的提及转成链接，保留表情
	 */
	public static void extractMention2LinkForSubject(TextView v, List<SelectedEntity> stocks,
			List<SelectedEntity> friends) {
		addLinks(v, stocks, friends, false);
	}

	/**
	 * 楼中楼回复：“回复 名字:” 中的名字链接到被回复人 uid2，正文中的提及同上
	 */
	public static void extractMention2LinkForSubject2(int uid2, TextView v, List<SelectedEntity> stocks,
			List<SelectedEntity> friends) {
		SpannableString s = toSpannable(v.getText());
		String str = s.toString();
		// "回复 " is three characters, so the name runs from index 3 up to the first ASCII ':'. For
		// "回复 ab:hi" the colon is at 5, so "ab" is linked. The check end > 3 skips an empty name
		// and a missing colon (-1).
		if (str.startsWith("回复 ")) {
			int end = str.indexOf(':');
			if (end > 3) {
				s.setSpan(new UserSpan(String.valueOf(uid2)), 3, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		v.setText(s);
		addLinks(v, stocks, friends, true);
	}

	/**
	 * 列表条目中使用：每条的提及从第一个数起；点中链接时打开股票或用户，点其它文字仍是条目点击
	 */
	public static void patternTextView(Context context, TextView v, List<SelectedEntity> stocks,
			List<SelectedEntity> friends) {
		position = 0;
		addLinks(v, stocks, friends, true);
	}

	/**
	 * 图片地址加上要显示的宽度（大于 0 时），取对应大小的图
	 */
	public static String patternCompile(String url, int width) {
		if (TextUtils.isEmpty(url) || width <= 0 || !url.startsWith("http")) {
			return url;
		}
		return url + (url.contains("?") ? "&" : "?") + "width=" + width;
	}

	private static void addLinks(TextView v, List<SelectedEntity> stocks, List<SelectedEntity> friends,
			boolean fixTouch) {
		SpannableString s = toSpannable(v.getText());
		// Stock mentions are linked first, then friend mentions, and each lookup advances position
		// through find. When find returns null the mention is only colored. Both passes scan the
		// whole text, so an @name inside $...$ also gets a span of its own.
		Matcher m = STOCK_PATTERN.matcher(s);
		while (m.find()) {
			SelectedEntity stock = find(stocks, m.group(1));
			if (stock != null) {
				s.setSpan(new StockSpan(stock.getCodeStr(), stock.getNameStr()), m.start(), m.end(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				s.setSpan(new ForegroundColorSpan(LINK_COLOR), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		m = FRIEND_PATTERN.matcher(s);
		while (m.find()) {
			SelectedEntity friend = find(friends, m.group(1));
			if (friend != null) {
				s.setSpan(new UserSpan(friend.getCodeStr()), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				s.setSpan(new ForegroundColorSpan(LINK_COLOR), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		v.setText(s);
		// A TextViewFixTouchConsume always gets the local method, which reports link hits back to
		// it; fixTouch forces the local method for other TextViews too.
		if (fixTouch || v instanceof TextViewFixTouchConsume) {
			v.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
		} else {
			v.setMovementMethod(LinkMovementMethod.getInstance());
		}
		// setMovementMethod 使文字可获得焦点，列表条目中有可获焦点的子 View 时点击条目无效
		v.setFocusable(false);
	}

	/**
	 * 按名字（去掉空格比较）查找；找不到时取第 position 项，position 随每次查找加 1
	 */
	private static SelectedEntity find(List<SelectedEntity> list, String name) {
		if (list == null || list.isEmpty()) {
			return null;
		}
		// Spaces are removed on both sides, so "A B" matches a list name "AB". Entries with a null
		// name are skipped.
		String key = name.replace(" ", "");
		SelectedEntity found = null;
		for (SelectedEntity e : list) {
			if (e.getNameStr() != null && e.getNameStr().replace(" ", "").equals(key)) {
				found = e;
				break;
			}
		}
		// With no name match, the position-th entry is used, e.g. list.get(2) for the third
		// mention since the last reset. Once position is past the list's end, null is returned.
		// position advances on every lookup that gets this far.
		if (found == null && position < list.size()) {
			found = list.get(position);
		}
		position++;
		return found;
	}

	private static SpannableString toSpannable(CharSequence text) {
		if (text instanceof SpannableString) {
			return (SpannableString) text;
		}
		// A SpannableString is changed in place. Other text is copied into a new one with its
		// spans, and null becomes an empty string.
		return new SpannableString(text == null ? "" : text);
	}

	private static void colorMatches(SpannableString s, Pattern pattern) {
		Matcher m = pattern.matcher(s);
		while (m.find()) {
			s.setSpan(new ForegroundColorSpan(LINK_COLOR), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}

	/** 点击打开股票行情详情 */
	private static class StockSpan extends ClickableSpan {
		private final String code;
		private final String name;

		StockSpan(String code, String name) {
			this.code = code;
			this.name = name;
		}

		@Override
		public void onClick(View widget) {
			HQDetailActivity.startAction(widget.getContext(), code, name);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(LINK_COLOR);
			ds.setUnderlineText(false);
		}
	}

	/** 点击打开用户个人主页 */
	private static class UserSpan extends ClickableSpan {
		private final String uid;

		UserSpan(String uid) {
			this.uid = uid;
		}

		@Override
		public void onClick(View widget) {
			// Integer.parseInt throws NumberFormatException unless uid is a decimal integer
			// string.
			utils.turnToPersonPage(Integer.parseInt(uid), widget.getContext());
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(LINK_COLOR);
			ds.setUnderlineText(false);
		}
	}
}
