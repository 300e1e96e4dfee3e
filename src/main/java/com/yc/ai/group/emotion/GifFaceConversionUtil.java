/*
 * Builds the paged gif emoji table once. Each line of the emoji file is split into a file name and
 * its text form, the name without its extension is resolved to a drawable id, and the emojis are
 * cut into pages of 20, each with a delete key added at the end. The pages stay in the singleton's
 * emojiLists for as long as the instance lives.
 */
package com.yc.ai.group.emotion;

import android.content.Context;
import android.text.TextUtils;

import com.yc.ai.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间 gif 表情表：从 assets/gif_emoji 读出（每行 "文件名,文字形式"），按每页 20 个分页，
 * 每页末尾加一个删除键
 */
public class GifFaceConversionUtil {

	/** 每页表情个数（不含删除键） */
	private int pageSize = 20;

	private static GifFaceConversionUtil mFaceConversionUtil;

	/** 全部表情 */
	private List<GifChatEmoji> emojis = new ArrayList<GifChatEmoji>();

	/** 分页后的表情 */
	public List<List<GifChatEmoji>> emojiLists = new ArrayList<List<GifChatEmoji>>();

	private GifFaceConversionUtil() {
	}

	public static GifFaceConversionUtil getInstace() {
		if (mFaceConversionUtil == null) {
			mFaceConversionUtil = new GifFaceConversionUtil();
		}
		return mFaceConversionUtil;
	}

	/**
	 * 读取表情文件并分页，只读一次
	 */
	public synchronized void getFileText(Context context) {
		// The guard checks the page list, so if parsing yields no emojis nothing is kept and the
		// next call reads the file again.
		if (!emojiLists.isEmpty()) {
			return;
		}
		parseData(GifFileUtils.getEmojiFile(context), context);
	}

	private void parseData(List<String> data, Context context) {
		if (data == null) {
			return;
		}
		for (String line : data) {
			String[] text = line.split(",");
			// Lines with fewer than two comma fields, or with an empty field, are skipped; fields
			// after the second are ignored.
			if (text.length < 2 || TextUtils.isEmpty(text[0]) || TextUtils.isEmpty(text[1])) {
				continue;
			}
			String fileName = text[0].trim();
			int dot = fileName.lastIndexOf(".");
			// For example, "cake_thumb.gif" becomes "cake_thumb"; a name with no dot, or with only
			// a leading dot, is used whole.
			String resName = dot > 0 ? fileName.substring(0, dot) : fileName;
			int resId = context.getResources().getIdentifier(resName, "drawable",
					context.getPackageName());
			// getIdentifier returns 0 when no drawable has that name, so such lines are dropped.
			if (resId == 0) {
				continue;
			}
			GifChatEmoji emoji = new GifChatEmoji();
			emoji.setId(resId);
			emoji.setCharacter(text[1].trim());
			emojis.add(emoji);
		}
		// For example, 45 emojis give ceil(2.25) = 3 pages of 20, 20 and 5, which hold 21, 21 and
		// 6 items once the delete key is added.
		int pageCount = (int) Math.ceil(emojis.size() / (double) pageSize);
		List<List<GifChatEmoji>> pages = new ArrayList<List<GifChatEmoji>>();
		for (int i = 0; i < pageCount; i++) {
			pages.add(getData(i));
		}
		emojiLists.addAll(pages);
	}

	private List<GifChatEmoji> getData(int page) {
		int startIndex = page * pageSize;
		int endIndex = Math.min(startIndex + pageSize, emojis.size());
		List<GifChatEmoji> list = new ArrayList<GifChatEmoji>(emojis.subList(startIndex, endIndex));
		GifChatEmoji del = new GifChatEmoji();
		del.setId(R.drawable.face_del_icon);
		list.add(del);
		return list;
	}
}
