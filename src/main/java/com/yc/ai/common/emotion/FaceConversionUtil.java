/*
 * Loads the emoji table once, splits it into pages for the picker, and turns emoji text in strings
 * into inline images. getInstace creates the single instance and fills emojiMap and emojiLists
 * through getFileText. getExpressionString scans text for bracketed tokens and looks each one up
 * in emojiMap, while addFace builds a single image span for the input box. Both draw through
 * newImageSpan, which scales the drawable to 20dp.
 */
package com.yc.ai.common.emotion;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.TypedValue;

import com.yc.ai.R;
import com.yc.ai.UILApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情转换：文字中的"[微笑]"换成表情图片；表情表来自数组资源common_emoji，每项为"图片名,[文字]"
 */
public class FaceConversionUtil {

	/** 每一页表情的个数(不含最后的删除键) */
	private static final int PAGE_SIZE = 20;
	/**
	 * Matches "[", one or more non-bracket characters, then "]". In "hi[smile][x]" it finds
	 * "[smile]" and "[x]"; in "[[a]]" only the inner "[a]" matches.
	 */
	private static final Pattern EMOJI_PATTERN = Pattern.compile("\\[[^\\[\\]]+\\]");

	private static FaceConversionUtil mFaceConversionUtil;

	/** 表情文字 -> 图片资源名 */
	private final HashMap<String, String> emojiMap = new HashMap<String, String>();
	/** 分页后的表情 */
	public List<List<ChatEmoji>> emojiLists = new ArrayList<List<ChatEmoji>>();

	private FaceConversionUtil() {
	}

	/**
	 * 第一次取用时从应用的资源读入表情表
	 */
	public static synchronized FaceConversionUtil getInstace() {
		if (mFaceConversionUtil == null) {
			mFaceConversionUtil = new FaceConversionUtil();
			// Needs UILApplication already created, since resources are read through its instance.
			mFaceConversionUtil.getFileText(UILApplication.getInstance());
		}
		return mFaceConversionUtil;
	}

	/**
	 * 把文字中的表情文字换成表情图片
	 */
	public SpannableString getExpressionString(Context context, String str) {
		// A null string becomes empty, giving an empty result rather than an exception.
		SpannableString spannableString = new SpannableString(str == null ? "" : str);
		Matcher matcher = EMOJI_PATTERN.matcher(spannableString);
		while (matcher.find()) {
			String key = matcher.group();
			String faceName = emojiMap.get(key);
			// Tokens missing from the table, such as "[x]" above, stay as plain text.
			if (TextUtils.isEmpty(faceName)) {
				continue;
			}
			// The resource is looked up by name for each match; a name with no drawable leaves the
			// text unchanged.
			int resId = context.getResources().getIdentifier(faceName, "drawable", context.getPackageName());
			if (resId != 0) {
				ImageSpan span = newImageSpan(context, resId);
				if (span != null) {
					spannableString.setSpan(span, matcher.start(), matcher.end(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
		return spannableString;
	}

	/**
	 * 生成一个带图片的表情文字，用于添加到输入框
	 */
	public SpannableString addFace(Context context, int imgId, String spannableString) {
		// Empty text returns null, so callers must check before inserting.
		if (TextUtils.isEmpty(spannableString)) {
			return null;
		}
		SpannableString spannable = new SpannableString(spannableString);
		ImageSpan span = newImageSpan(context, imgId);
		if (span != null) {
			// The span covers the whole text, so the image shows in its place while the text
			// itself stays in the string.
			spannable.setSpan(span, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannable;
	}

	private static ImageSpan newImageSpan(Context context, int resId) {
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
		if (bitmap == null) {
			return null;
		}
		// Both sides are 20dp, so a non-square drawable is stretched to a square.
		int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
				context.getResources().getDisplayMetrics());
		bitmap = Bitmap.createScaledBitmap(bitmap, size, size, true);
		return new ImageSpan(context, bitmap);
	}

	/**
	 * 读入表情表并分页，每页最后一格是删除键
	 */
	public synchronized void getFileText(Context context) {
		// Clearing first lets getFileText run again to reload without stale entries.
		emojiMap.clear();
		List<ChatEmoji> emojis = new ArrayList<ChatEmoji>();
		String[] items = context.getResources().getStringArray(R.array.common_emoji);
		for (String item : items) {
			String[] text = item.split(",");
			// Items without exactly one comma are skipped, as are those whose drawable name
			// resolves to no resource.
			if (text.length != 2) {
				continue;
			}
			String fileName = text[0];
			int resID = context.getResources().getIdentifier(fileName, "drawable", context.getPackageName());
			if (resID == 0) {
				continue;
			}
			// A later item with the same text replaces the earlier map entry, but both still
			// appear in the pages.
			emojiMap.put(text[1], fileName);
			ChatEmoji emojEentry = new ChatEmoji();
			emojEentry.setId(resID);
			emojEentry.setCharacter(text[1]);
			emojis.add(emojEentry);
		}
		List<List<ChatEmoji>> lists = new ArrayList<List<ChatEmoji>>();
		// Example: 45 emojis give ceil(45/20) = 3 pages; zero emojis give no pages.
		int pageCount = (int) Math.ceil(emojis.size() / (double) PAGE_SIZE);
		for (int i = 0; i < pageCount; i++) {
			lists.add(getData(emojis, i));
		}
		// Replaced in one assignment, so readers see either the old list or the finished new one.
		emojiLists = lists;
	}

	private List<ChatEmoji> getData(List<ChatEmoji> emojis, int page) {
		int startIndex = page * PAGE_SIZE;
		// Page 2 of 45 takes indices 40 to 44 and is padded with 15 blanks to 20; the delete key
		// then becomes cell 21, so every page has 21 cells.
		int endIndex = Math.min(startIndex + PAGE_SIZE, emojis.size());
		List<ChatEmoji> list = new ArrayList<ChatEmoji>(emojis.subList(startIndex, endIndex));
		// 不足一页时用空格补齐，最后一格为删除键
		while (list.size() < PAGE_SIZE) {
			list.add(new ChatEmoji());
		}
		ChatEmoji object = new ChatEmoji();
		object.setId(R.drawable.face_del_icon);
		list.add(object);
		return list;
	}
}
