/*
 * Top level of the today-hot response: a status code and message, the size suffix for room images
 * and the channel list. The class is Serializable, so serializing it succeeds only if Channel and
 * every other field type are serializable too.
 */
package com.yc.ai.mine.jonres;

import java.io.Serializable;
import java.util.List;

/**
 * 今日热点（video/videoList）返回的json
 * list:所有的频道，每个频道带正在直播的房间
 */
@SuppressWarnings("serial")
public class TodayHotEntity implements Serializable {

	private String code;
	/**
	 * Capitalised as Msg, so a mapper that matches field names expects a key spelled Msg, not msg.
	 */
	private String Msg;
	/** 房间图片地址的尺寸后缀 **/
	private String imgext;
	/** 所有的频道 **/
	private List<Channel> list;

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return Msg;
	}

	public String getImgext() {
		return imgext;
	}

	public List<Channel> getList() {
		return list;
	}
}
