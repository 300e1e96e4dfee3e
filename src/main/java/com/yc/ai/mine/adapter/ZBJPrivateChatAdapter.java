/*
 * Binds a list of ZBJPrivateBean private-chat records to list rows. Each row has a sender label, a
 * recipient label, the message and a time. getView inflates a new row or reuses a recycled one
 * through Holder, then takes one of two paths: a bean flagged as sent always shows "我" and the
 * peer's nickname, while a received bean is drawn only when its muid matches its tid. Message text
 * is routed by its prefix: link markup goes through Html.fromHtml, big-emoticon img tags and
 * "alt=" fragments are first rewritten to "(name.gif)" by showImgMsgToView and showAltMsg, and all
 * other text ends in VideoEmoParser.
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

import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.helper.VideoEmoParser;
import com.yc.ai.group.xgit.utils.FaceManager;
import com.yc.ai.mine.bean.ZBJPrivateBean;
import com.yc.ai.topic.utils.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 私信的所用的Adapter
 */
public class ZBJPrivateChatAdapter extends BaseAdapter {

	/**
	 * Rows are held by reference and the list may be null, which getCount reports as zero rows.
	 */
	private List<ZBJPrivateBean> item;
	private LayoutInflater inflater;
	private FaceManager fm;
	private Pattern EMOTION_URL;
	private Context context;
	
	public ZBJPrivateChatAdapter(Context context, List<ZBJPrivateBean> item){
		// Matches a parenthesised run of non-whitespace ending in ".gif", the same "(name.gif)"
		// form that showImgMsgToView and showAltMsg build.
		EMOTION_URL = Pattern.compile("\\((\\S+?\\.gif)\\)");
		this.item = item;
		this.context = context;
		inflater = LayoutInflater.from(context);
		fm = FaceManager.getInstance();
	}
	
	@Override
	public int getCount() {
		return item == null ? 0 : item.size();
	}

	@Override
	public Object getItem(int position) {
		return item.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so an id names the same bean only while the list
		// order is unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holders = null;
		ZBJPrivateBean pautoBean = item.get(position); 
		// Holder pattern: a new row is inflated and its four TextViews are looked up once, then
		// cached as the view's tag so a recycled convertView skips findViewById.
		if (convertView == null) {
			holders = new Holder();
			// Inflating with a null parent means the layout root's own layout params are not
			// applied.
			convertView = inflater.inflate(R.layout.zbj_private_adapter, null);
			holders.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holders.tv_tnickname = (TextView) convertView.findViewById(R.id.tv_tnickname);
			holders.item_msg = (TextView) convertView.findViewById(R.id.item_msg);
			holders.tv_times = (TextView) convertView.findViewById(R.id.tv_times);
			convertView.setTag(holders);
		} else {
			holders = (Holder) convertView.getTag();
		}
		String mUid = pautoBean.getMuid();
		boolean isSend = pautoBean.isSend();
		String tuid = pautoBean.getTid();
		
		// Sent rows skip the muid/tid check and the two emoticon-tag forms; only link markup gets
		// special handling here.
		if (isSend) {
			String msg = pautoBean.getMsg();
			String times = pautoBean.getTimes();
			if(!TextUtils.isEmpty(times)){
				// A 19-character stamp in the "yyyy-MM-dd HH:mm:ss" layout keeps everything from
				// index 10, that is the separating space plus "HH:mm:ss". Any other non-empty
				// value goes to utils.getDistanceTime instead.
				if(times.length() == 19){
					String newtimes = times.substring(10,times.length());
					holders.tv_times.setText(newtimes);
				}else{
					String timeToString = utils.getDistanceTime(times);
					holders.tv_times.setText(timeToString);
				}
			}
			if(!TextUtils.isEmpty(msg)){
				// Only a message that begins exactly with "<a href" is treated as HTML, so leading
				// whitespace sends it down the plain-text path.
				if(msg.startsWith("<a href")){//网页链接
					holders.item_msg.setText(Html.fromHtml(msg));				
				}else{
					//普通的字符串
					holders.item_msg.setText(convertNormalStringToSpannableString(msg, holders.item_msg));
				}
			}
			String nickname = pautoBean.getNickname();			
			holders.tv_name.setText("我");
            String tnickname = pautoBean.getTnickname();
            // The peer's nickname gets a "说:" suffix, while the sender label is the fixed "我".
            holders.tv_tnickname.setText(tnickname+"说:");	
		}else{
			// A received message is drawn only when mUid is non-empty and equals the tid;
			// otherwise the row is left blank.
			holders.tv_name.setText("");
			// All four views are cleared first because convertView may be a recycled row that
			// still shows another message's text.
			holders.tv_tnickname.setText("");
			holders.item_msg.setText("");
			holders.tv_times.setText("");
			if(!TextUtils.isEmpty(mUid)){
				String tid = pautoBean.getTid();
				if(mUid.equals(tid)){
					String msg = pautoBean.getMsg();
					String times = pautoBean.getTimes();
					if(!TextUtils.isEmpty(times)){
						if(times.length() == 19){
							String newtimes = times.substring(10,times.length());
							holders.tv_times.setText(newtimes);
						}else{
							String timeToString = utils.getDistanceTime(times);
							holders.tv_times.setText(timeToString);
						}
					}
					if(!TextUtils.isEmpty(msg)){
						if(msg.startsWith("<a href")){//网页链接
							holders.item_msg.setText(Html.fromHtml(msg));
						}else if(msg.startsWith("<img src")&&msg.endsWith(">")){//大表情
							showImgMsgToView(msg, holders.item_msg);
						}else if(msg.startsWith("(")&&msg.endsWith("alt=")){//小表情
							showAltMsg(msg, holders.item_msg);
						}else{
							//普通的字符串
							holders.item_msg.setText(convertNormalStringToSpannableString(msg, holders.item_msg));
						}
					}
					if(!TextUtils.isEmpty(mUid)){
						// Both ids must be decimal integer strings; otherwise Integer.parseInt
						// throws NumberFormatException out of getView.
						int intUid = Integer.parseInt(mUid);
						if(!TextUtils.isEmpty(tuid)){
							int intTuid = Integer.parseInt(tuid);
							// When the ids are equal, the second label reads "我说:". Otherwise it
							// shows tnickname with no suffix.
							if(intUid == intTuid){
								String nickname = pautoBean.getNickname();			
								holders.tv_name.setText(nickname);
								String tnickname = pautoBean.getTnickname();
								holders.tv_tnickname.setText("我说:"); 			
							}else{
								String nickname = pautoBean.getNickname();			
								holders.tv_name.setText(nickname);
								String tnickname = pautoBean.getTnickname();
								holders.tv_tnickname.setText(tnickname); 
							}
						}else{
							String nickname = pautoBean.getNickname();			
							holders.tv_name.setText(nickname);
							String tnickname = pautoBean.getTnickname();
							holders.tv_tnickname.setText(tnickname); 
						}
					}else{
						String nickname = pautoBean.getNickname();			
						holders.tv_name.setText(nickname);
						String tnickname = pautoBean.getTnickname();
						holders.tv_tnickname.setText(tnickname);
					}
				}
			}
		}
		return convertView;
	}
	/**
	 * Rewrites a big-emoticon tag into "(name)" form. For example, in <img src="face/emoj/12.gif">
	 * the start lands just past "emoj/" and the end on the closing quote, so subStr is "12.gif"
	 * and the text becomes "(12.gif)". Each match replaces the whole message, so only the last
	 * tag's result is kept.
	 */
	private void showImgMsgToView(String msg,TextView tv_item) {
		List<String> imgList = getImg(msg);
		String newStr = "";
		for (String str : imgList) {
			// Takes the text of the tag starting 5 characters after "emoj".
			int begin = str.indexOf("emoj")+5;
			int end = str.lastIndexOf("\"");
			String subStr = str.substring(begin, end);
			newStr = msg.replace(msg, "("+subStr+")");
		}
		tv_item.setText(convertNormalStringToSpannableString(newStr,tv_item));
	}
	
	/**
	 * Rewrites a fragment such as (12.gif" alt= into "(12.gif)". Here begin is 0 at the "(", the
	 * last "a" (the one in "alt") is at 9, and end is therefore 7, giving "(12.gif" before ")" is
	 * appended.
	 */
	private void showAltMsg(String msg,TextView tv_item){
		List<String> imgLists = getAltImg(msg);
		String newStr = "";
		for (String str : imgLists) {
			int begin = str.indexOf("(");
			// Stepping back 2 from the "a" of "alt" drops the space and the closing quote that
			// precede it.
			int end = str.lastIndexOf("a")-2;
			String subStr = str.substring(begin,end);
			newStr = msg.replace(msg, subStr+")");
		}
		tv_item.setText(convertNormalStringToSpannableString(newStr,tv_item));
	}

	/**
	 * Matches "(name.gif\" alt=" with no parentheses inside the name; returns the full matches
	 * in order, empty when none.
	 */
	public static List<String> getAltImg(String text) {
		String regex = "\\(([^\\(\\)]+?\\.gif\" alt=)";
		List<String> list = new ArrayList<String>();
		Pattern pa = Pattern.compile(regex, Pattern.DOTALL);
		Matcher ma = pa.matcher(text);
		while (ma.find()) {
			list.add(ma.group());
		}
		return list;
	}
	
	/**
	 * Collects each complete <img src="..."> tag in order. The lazy group stops at the first
	 * "\">", so adjacent tags match separately.
	 */
	public static List<String> getImg(String html) {
		List<String> list = new ArrayList<String>();
		Pattern pa = Pattern.compile("<img src=\"(.*?)\">", Pattern.DOTALL);
		Matcher ma = pa.matcher(html);
		while (ma.find()) {
			list.add(ma.group());
		}
		return list;
	}
	
	private class Holder {
		private TextView tv_name,tv_tnickname,item_msg,tv_times;
	}
	
	/**
	 * Plain text and rewritten emoticon text both end here. Parsing uses the VideoEmoParser
	 * obtained with the application instance rather than the adapter's context.
	 */
	private CharSequence convertNormalStringToSpannableString(String message,TextView tv) {
		CharSequence subject = VideoEmoParser.getInstance(
				UILApplication.getInstance())
				.parserEmoCharSequence(message);
		return subject;
	}
}
