/*
 * Builds the entries for a chat tool grid. getInstance lazily creates one shared instance that
 * starts with an empty list, and initGridData appends eight GridData entries, each pairing a
 * caption with a drawable. The first four have captions and their own icons; the last four share
 * one drawable and have empty captions.
 */
package com.yc.ai.group.fragment.data;

import android.content.Context;

import com.yc.ai.R;
import com.yc.ai.group.model.GridData;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名称：InitGridData 类描述：初始化GridView数据
 */
public class InitGridData {
	private Context mContext;
	public static InitGridData instance = null;
	/**
	 * Grows by eight on every initGridData call, because nothing clears it first; calling it twice
	 * gives sixteen entries.
	 */
	private List<GridData> listsGridDatas;
	/**
	 * Scratch reference reused for each entry. A fresh GridData is created before each add, so
	 * every list element is a separate object.
	 */
	private GridData gridData;

	public InitGridData(Context context) {
		this.mContext = context;
		this.listsGridDatas = new ArrayList<GridData>();
	}

	public static InitGridData getInstance(Context context) {
		if (instance == null) {
			instance = new InitGridData(context);
		}
		return instance;
	}

	public void initGridData() {
		gridData = new GridData();
		gridData.setImg_text("照片");// 发送照片
		gridData.setImgs(R.drawable.chat_photo);
		listsGridDatas.add(gridData);

		gridData = new GridData();
		gridData.setImg_text("拍照");// 拍照发送
		gridData.setImgs(R.drawable.tlz_photograph);
		listsGridDatas.add(gridData);

		gridData = new GridData();
		gridData.setImg_text("收藏");// 收藏内容
		gridData.setImgs(R.drawable.qz_sc);
		listsGridDatas.add(gridData);

		gridData = new GridData();
		gridData.setImg_text("直播间");// 创建直播间
		gridData.setImgs(R.drawable.share_zbj);
		listsGridDatas.add(gridData);

		gridData = new GridData();
		gridData.setImg_text("");
		gridData.setImgs(R.drawable.qz_send_hb_bg);
		listsGridDatas.add(gridData);

		gridData = new GridData();
		gridData.setImg_text("");
		gridData.setImgs(R.drawable.qz_send_hb_bg);
		listsGridDatas.add(gridData);

		gridData = new GridData();
		gridData.setImg_text("");
		gridData.setImgs(R.drawable.qz_send_hb_bg);
		listsGridDatas.add(gridData);

		gridData = new GridData();
		gridData.setImg_text("");
		gridData.setImgs(R.drawable.qz_send_hb_bg);
		listsGridDatas.add(gridData);
	}
}
