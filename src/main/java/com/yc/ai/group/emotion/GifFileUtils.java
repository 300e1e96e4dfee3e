/*
 * Reads the asset "gif_emoji" as UTF-8 and returns its lines in order, one list entry per line.
 */
package com.yc.ai.group.emotion;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * gif文件工具
 *
 */
public class GifFileUtils {

	public static List<String> getEmojiFile(Context context) {
		List<String> list = null;
		InputStream in = null;
		try {
			list = new ArrayList<String>();
			in = context.getResources().getAssets()
					.open("gif_emoji");
			BufferedReader br = new BufferedReader(new InputStreamReader(in,
					"UTF-8"));

			String str;
			while ((str = br.readLine()) != null) {
				list.add(str);
			}
		} catch (Exception e) {
			// Any failure, including a missing asset, returns null instead of a partial list; an
			// empty file gives an empty list.
			list = null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
		return list;
	}
}
