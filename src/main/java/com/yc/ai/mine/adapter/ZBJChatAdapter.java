/*
 * Renders live-room chat events as list rows, each with a name line, a time line and a message
 * line. getView branches on the model's event. A talk row shows the nickname followed by 说:, a
 * shortened time and the message. Leave and join rows show a notice that the user left or entered
 * the room. A talk message from another user is routed by its prefix: links go through
 * Html.fromHtml, while image tags and alt fragments are rewritten by showImgMsgToView and
 * showAltMsg into a bracketed gif name. All text other than links ends in VideoEmoParser, and the
 * static getImg and getAltImg supply the regex matches the rewrites work from.
 */
package com.yc.ai.mine.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.umeng.socialize.utils.Log;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.helper.VideoEmoParser;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.group.xgit.utils.FaceManager;
import com.yc.ai.mine.bean.ZBJChatModel;
import com.yc.ai.topic.utils.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ZBJChatAdapter extends BaseAdapter {

	private static final String tag = "ZBJChatAdapter";
	private List<ZBJChatModel> content;
	private Context context;
	private LayoutInflater inflater;
	private Pattern EMOTION_URL = Pattern.compile("\\((\\S+?\\.gif)\\)");
	private FaceManager fm;

	public ZBJChatAdapter(Context context, List<ZBJChatModel> item) {
		this.content = item;
		this.context = context;
		inflater = LayoutInflater.from(context);
		fm = FaceManager.getInstance();
	}

	@Override
	public int getCount() {
		// Logs the count on every call, and the list view calls this often.
		Log.d(tag, "getCount = " + (content == null ? 0 : content.size()));
		return content == null ? 0 : content.size();
	}

	@Override
	public Object getItem(int position) {
		return content.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The model is read before the view is prepared, so position must be below getCount.
		final ZBJChatModel datas = content.get(position);
		ViewHolder holders = null;
		if (convertView == null) {
			holders = new ViewHolder();
			convertView = inflater.inflate(R.layout.zbj_chat_adapter, null);
			holders.item_msg = (TextView) convertView.findViewById(R.id.item_msg);
			holders.tv_names = (TextView) convertView.findViewById(R.id.tv_name);
			holders.tv_times = (TextView) convertView.findViewById(R.id.tv_times);
			convertView.setTag(holders);
		} else {
			holders = (ViewHolder) convertView.getTag();
		}
		String m_uid = datas.getMine_uid();
		String tuid = datas.getTuid();
		String uid = datas.getUid();
		String event = datas.getEvent();
		boolean isMine = datas.isMineMsgs();
		Log.d(tag, "isMine======" + isMine);
		// A talk row first clears all three lines and shows the name line. A branch that sets
		// nothing then leaves a blank row instead of the recycled row's old text.
		if (!TextUtils.isEmpty(event) && event.equals("talk")) {
			holders.tv_names.setVisibility(View.VISIBLE);
			holders.tv_names.setText("");
			holders.tv_times.setText("");
			holders.item_msg.setText("");
			// Own messages only need a non-empty m_uid, and they handle links and plain or
			// emoticon text; image and alt forms are not checked here.
			if (isMine) {
				if (!TextUtils.isEmpty(m_uid)) {
					LogUtils.d(tag, "isMine======" + isMine);
					String nickname = datas.getNickname();
					if (!TextUtils.isEmpty(nickname)) {
						// Talk rows start with the name line visible and empty; it is filled here.
						holders.tv_names.setVisibility(View.VISIBLE);
						String newName = nickname + "说:";
						holders.tv_names.setText(Html.fromHtml(newName));
					}
					String msg = datas.getMsg();
					LogUtils.d(tag, "nickname====" + nickname + "," + msg);

					String times = datas.getTimes();
					if (!TextUtils.isEmpty(times)) {
						// A 19-character timestamp in the form YYYY-MM-DD hh:mm:ss keeps
						// characters 10 to 18, which is " hh:mm:ss" with its leading space, and
						// shows it in brackets.
						if (times.length() == 19) {
							String newtimes = times.substring(10, 19);
							holders.tv_times.setText("(" + newtimes + ")");
						} else {
							// Any other length is turned into text by utils.getDistanceTime.
							String timeToString = utils.getDistanceTime(times);
							holders.tv_times.setText("(" + timeToString + ")");
						}
					}
					LogUtils.e(tag, "mine" + msg);

					if (!TextUtils.isEmpty(msg)) {
						// Messages that begin as an anchor tag are rendered as HTML, and
						// everything else goes through the emoticon parser.
						if (msg.startsWith("<a href")) {
							holders.item_msg.setText(Html.fromHtml(msg));
						} else {
							holders.item_msg
									.setText(convertNormalStringToSpannableString(
											msg, holders.item_msg));
						}
					}
				}
			} else {
				if (!TextUtils.isEmpty(uid)) {
					// A uid that is not a plain integer throws NumberFormatException out of
					// getView, and the same holds for tuid and m_uid at their parses below.
					int intUid = Integer.parseInt(uid);
					LogUtils.d(tag, "else=======" + intUid);
					// Others' messages take three paths: a non-negative uid with a tuid, a
					// non-negative uid without one, and a negative uid.
					if (intUid >= 0) {
						if (!TextUtils.isEmpty(tuid)) {
							Integer.parseInt(tuid);
							// When tuid is present but m_uid is empty, the row keeps the cleared
							// name, time and message lines.
							if (!TextUtils.isEmpty(m_uid)) {
								Integer.parseInt(m_uid);
								String nickname = datas.getNickname();
								if (!TextUtils.isEmpty(nickname)) {
									holders.tv_names
											.setVisibility(View.VISIBLE);
									String nameStr = nickname + "说:";
									holders.tv_names.setText(Html
											.fromHtml(nameStr));
								}
								String msg = datas.getMsg();
								String times = datas.getTimes();
								if (!TextUtils.isEmpty(times)) {
									if (times.length() == 19) {
										String newtimes = times
												.substring(10, 19);
										holders.tv_times.setText("(" + newtimes
												+ ")");
									} else {
										String timeToString = utils
												.getDistanceTime(times);
										holders.tv_times.setText("("
												+ timeToString + ")");
									}
								}

								LogUtils.d(tag, "intTuid<=0 datas.getMsgs====="
										+ datas.getMsg());
								if (!TextUtils.isEmpty(msg)) {
									if (msg.startsWith("<a href")) {
										holders.item_msg
												.setText(Html.fromHtml(msg));
									} else if (msg.startsWith("<img src")) {
										showImgMsgToView(msg,
												holders.item_msg);
									} else if (msg.startsWith("(")
											&& msg.endsWith("alt=")) {
										showAltMsg(msg, holders.item_msg);
									} else {
										holders.item_msg
												.setText(convertNormalStringToSpannableString(
														msg, holders.item_msg));
									}
								}
							}
						} else {
							// With no tuid, the row is filled the same way as above, without
							// needing m_uid.
							String nickname = datas.getNickname();
							if (!TextUtils.isEmpty(nickname)) {
								holders.tv_names.setVisibility(View.VISIBLE);
								String nameStr = nickname + "说:";
								holders.tv_names.setText(Html.fromHtml(nameStr));
							}
							String msg = datas.getMsg();
							String times = datas.getTimes();
							if (!TextUtils.isEmpty(times)) {
								if (times.length() == 19) {
									String newtimes = times.substring(10, 19);
									holders.tv_times.setText("(" + newtimes
											+ ")");
								} else {
									String timeToString = utils
											.getDistanceTime(times);
									holders.tv_times.setText("(" + timeToString
											+ ")");
								}
							}

							if (!TextUtils.isEmpty(msg)) {
								if (msg.startsWith("<a href")) {
									holders.item_msg
											.setText(Html.fromHtml(msg));
								} else if (msg.startsWith("<img src")) {
									showImgMsgToView(msg, holders.item_msg);
								} else if (msg.startsWith("(")
										&& msg.endsWith("alt=")) {
									showAltMsg(msg, holders.item_msg);
								} else {
									holders.item_msg
											.setText(convertNormalStringToSpannableString(
													msg, holders.item_msg));
								}
							}
						}
					} else {
						// A negative uid still shows name, time and message. Here an image tag
						// must also end with ">" to be rewritten; otherwise it falls through to
						// the emoticon parser.
						String nickname = datas.getNickname();
						if (!TextUtils.isEmpty(nickname)) {
							holders.tv_names.setVisibility(View.VISIBLE);
							String nameStr = nickname + "说:";
							holders.tv_names.setText(Html.fromHtml(nameStr));
						}
						String msg = datas.getMsg();
						String times = datas.getTimes();
						if (!TextUtils.isEmpty(times)) {
							if (times.length() == 19) {
								String newtimes = times.substring(10, 19);
								holders.tv_times.setText("(" + newtimes + ")");
							} else {
								String timeToString = utils
										.getDistanceTime(times);
								holders.tv_times.setText("(" + timeToString
										+ ")");
							}
						}
						LogUtils.d(tag, "else datas.getMsgs====="
								+ datas.getMsg());
						if (!TextUtils.isEmpty(msg)) {
							if (msg.startsWith("<a href")) {
								holders.item_msg.setText(Html.fromHtml(msg));
							} else if (msg.startsWith("<img src")
									&& msg.endsWith(">")) {
								showImgMsgToView(msg, holders.item_msg);
							} else if (msg.startsWith("(")
									&& msg.endsWith("alt=")) {
								showAltMsg(msg, holders.item_msg);
							} else {
								holders.item_msg
										.setText(convertNormalStringToSpannableString(
												msg, holders.item_msg));
							}
						}
					}
				}
			}
		} else if (!TextUtils.isEmpty(event) && event.equals("leave")) {
			String nickname = datas.getNickname();
			String times = datas.getTimes();
			if (!TextUtils.isEmpty(times)) {
				if (times.length() == 19) {
					String newtimes = times.substring(10, 19);
					holders.tv_times.setText("(" + newtimes + ")");
				} else {
					String timeToString = utils.getDistanceTime(times);
					holders.tv_times.setText("(" + timeToString + ")");
				}
			}
			// Leave rows hide the name line and put the notice in the message line. The time line
			// is written only when times is non-empty, so otherwise it keeps the recycled row's
			// text.
			holders.tv_names.setVisibility(View.GONE);
			holders.item_msg.setText(nickname + "离开房间");
		} else if (!TextUtils.isEmpty(event) && event.equals("join")) {
			String times = datas.getTimes();
			// As with leave, the time line is written only when times is non-empty.
			if (!TextUtils.isEmpty(times)) {
				if (times.length() == 19) {
					String newtimes = times.substring(10, 19);
					holders.tv_times.setText("(" + newtimes + ")");
				} else {
					String timeToString = utils.getDistanceTime(times);
					holders.tv_times.setText("(" + timeToString + ")");
				}
			}
			String nickname = datas.getNickname();
			// Join rows put the notice in the name line and clear the message line.
			holders.tv_names.setVisibility(View.VISIBLE);
			holders.tv_names.setText(Html.fromHtml(nickname + "进入房间"));
			// Clears the message line so a recycled talk row's text does not remain under the join
			// notice.
			holders.item_msg.setText("");
		}

		return convertView;
	}

	private void showImgMsgToView(String str, TextView tv_item) {
		List<String> imgList = getImg(str);
		String newStr = "";
		for (String string : imgList) {
			// The name begins 5 characters after "emoj", skipping that word and the next
			// character, and ends before the last quote. For example, <img src="x/emoj/a.gif">
			// yields a.gif, shown as (a.gif).
			int begin = string.indexOf("emoj") + 5;
			int end = string.lastIndexOf("\"");
			String subStr = string.substring(begin, end);
			// Each pass replaces the whole input, so only the last tag's name is kept; with no
			// match newStr stays empty.
			newStr = str.replace(str, "(" + subStr + ")");
		}

		tv_item.setText(convertNormalStringToSpannableString(newStr, tv_item));
	}

	private void showAltMsg(String strs, TextView tv_item) {
		List<String> imgLists = getAltImg(strs);
		String newStr = "";
		for (String string : imgLists) {
			int begin = string.indexOf("(");
			// The last "a" is the start of alt=, and stepping back 2 drops the quote and the
			// space. For example, (b.gif" alt= gives (b.gif, then becomes (b.gif).
			int end = string.lastIndexOf("a") - 2;
			String subStr = string.substring(begin, end);
			// As in showImgMsgToView, only the last match survives, and the whole message is
			// replaced by that one bracketed name.
			newStr = strs.replace(strs, subStr + ")");
		}
		tv_item.setText(convertNormalStringToSpannableString(newStr, tv_item));
	}

	public static List<String> getAltImg(String str) {
		// Matches "(... .gif\" alt=" with no parentheses inside.
		String regex = "\\(([^\\(\\)]+?\\.gif\" alt=)";
		List<String> list = new ArrayList<String>();
		Pattern pa = Pattern.compile(regex, Pattern.DOTALL);
		Matcher ma = pa.matcher(str);
		while (ma.find()) {
			// group() returns the whole match, including the opening bracket that showAltMsg looks
			// for.
			list.add(ma.group());
		}
		return list;
	}

	public static List<String> getImg(String s) {
		List<String> list = new ArrayList<String>();
		// The reluctant .*? stops at the first quote followed by ">", so two tags in one message
		// give two entries; DOTALL lets a tag span line breaks.
		Pattern pa = Pattern.compile("<img src=\"(.*?)\">", Pattern.DOTALL);
		Matcher ma = pa.matcher(s);
		while (ma.find()) {
			list.add(ma.group());
		}
		return list;
	}

	private CharSequence convertNormalStringToSpannableString(String message, TextView tv) {
		// The styled text comes entirely from VideoEmoParser for the application instance.
		CharSequence subject = VideoEmoParser.getInstance(UILApplication.getInstance())
				.parserEmoCharSequence(message);
		return subject;
	}

	/**
	 * Cached as the tag of each inflated zbj_chat_adapter row.
	 */
	private class ViewHolder {

		private TextView tv_names, item_msg, tv_times;
	}
}
