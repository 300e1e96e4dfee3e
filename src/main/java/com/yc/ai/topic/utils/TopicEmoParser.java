/*
 * Turns emoticon codes in text into inline images. A singleton, built once from the application
 * context, reads the "emoji" asset into parallel lists of drawable names and code texts plus a
 * code-to-name map. It then compiles one alternation regex from all the codes. The constructor
 * must read the asset before genPattern runs, since the pattern is built from the loaded codes.
 * parserEmoCharSequence finds each code and covers it with an ImageSpan of the drawable found by
 * name.
 */
package com.yc.ai.topic.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.yc.ai.common.utils.CommonUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TopicEmoParser {
	
	private static final String tag = "TopicEmoParser";

	/**
	 * 保存原始静态资源
	 */
	private static final String GIF_ASSET_FILE_NAME = "emoji";

	/**
	 * 表情解析器实例对象
	 */
	private static TopicEmoParser mInstance;

	/**
	 * 表情资源id列表
	 */
	private List<String> mEmoDrawableIds = new ArrayList<String>();

	/**
	 * PC文本内容列表
	 */
	private List<String> mEmoTexts = new ArrayList<String>();
	
	/**
	 * 一一对应的关系
	 */
	private HashMap<String, String> mEmoTextRel = new HashMap<String, String>();
	

	/**
	 * 正则表达式，用于识别消息文本内容中是否包含表情数据
	 */
	private Pattern mPattern;

	/**
	 * 上下文对象
	 */
	private Context mCtx;

	/**
	 * 私有构造函数
	 */
	private TopicEmoParser(Context ctx) {
		mCtx = ctx;
		genEmoResource();
		genPattern();
	}

	/**
	 * 获取TopicEmoParser单例对象
	 */
	public static TopicEmoParser getInstance(Context ctx) {
		// A null ctx with no instance yet returns null. Keeping the application context rather
		// than ctx means the singleton does not hold a passed-in Activity.
		if (mInstance == null && ctx != null) {
			mInstance = new TopicEmoParser(ctx.getApplicationContext());
		}
		return mInstance;
	}

	/**
	 * 从assets中获取PC文本
	 */
	private void genEmoResource() {

		try {

			InputStream inStream = mCtx.getAssets().open(GIF_ASSET_FILE_NAME);

			BufferedReader reader = new BufferedReader(new InputStreamReader(
					inStream, "UTF-8"));

			String strLine;
			String[] arr, arr2;
			while ((strLine = reader.readLine()) != null) {
				// Each line is expected as "name.ext,code". Example: "smile.png,[smile]" gives the
				// name "smile" and the text "[smile]". Lines that do not split into exactly two
				// parts, such as codes that contain a comma, are skipped.
				arr = strLine.split(",");
				if (arr.length == 2) {
					arr2 = arr[0].trim().split("\\.");
					mEmoDrawableIds.add(arr2[0].trim());
					mEmoTexts.add(arr[1].trim());
					// A repeated code overwrites its map entry, but both lists keep every line.
					mEmoTextRel.put(arr[1].trim(),arr2[0].trim());// 添加对应的表情res和文本
				}
			}

			reader.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 使用PC文本生成用于匹配表情的正则表达式
	 */
	private void genPattern() {
		StringBuilder sBuilder = new StringBuilder(mEmoDrawableIds.size() * 3);
		sBuilder.append('(');
		for (String strEmo : mEmoTexts) {
			// Pattern.quote makes each code match literally, so characters such as "[" need no
			// escaping. With codes "a" and "b" the pattern becomes "(\Qa\E|\Qb\E)". Alternation
			// tries codes in asset order, so when one code is a prefix of another, the earlier
			// line wins.
			sBuilder.append(Pattern.quote(strEmo)).append('|');
		}

		if (sBuilder.length() > 1) {
			// Swaps the trailing "|" for the closing parenthesis.
			sBuilder.replace(sBuilder.length() - 1, sBuilder.length(), ")");
		}

		mPattern = Pattern.compile(sBuilder.toString());

	}

	/**
	 * 解析过滤表情文本
	 */
	public CharSequence parserEmoCharSequence(CharSequence text) {
		if (!TextUtils.isEmpty(text)) {
			SpannableStringBuilder builder = new SpannableStringBuilder(text);
			Matcher matcher = mPattern.matcher(text);
			ImageSpan imageSpan = null;
			while (matcher.find()) {
				String emoText = matcher.group();// 获取到匹配的文本
				int start = matcher.start();
				int end = matcher.end();
				String resourceStringId = mEmoTextRel.get(emoText);

				// The name must match a drawable in this package, because getIdentifier returns 0
				// when none does.
				int resId = mCtx.getResources().getIdentifier(resourceStringId, "drawable",
								mCtx.getPackageName());

				Drawable drawable = mCtx.getResources().getDrawable(
						resId);
				// 表情图按元素尺寸的 0.8 倍显示
				int size = (int) (CommonUtil.getElementSzie(mCtx) * 0.8);
				// Square bounds: an element size of 50 gives 40 by 40.
				drawable.setBounds(0, 0, size, size);
				imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
				
				// With EXCLUSIVE_EXCLUSIVE, text typed at either edge of the code is not covered
				// by the image.
				builder.setSpan(imageSpan, start, end,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			}
			return builder;
		} else {
			// Null or empty input is returned unchanged.
			return text;
		}
	}
	
	/**
	 * 获取表情id资源列表
	 */
	public List<String> getEmoResList(){
		// Returns the internal list itself, so changes made by callers change the parser's data.
		return mEmoDrawableIds;
	}
	
	/**
	 * 获取表情原始文本列表
	 */
	public List<String> getEmoTextList(){
		return mEmoTexts;
	}

}
