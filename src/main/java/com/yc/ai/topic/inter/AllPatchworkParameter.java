/*
 * Builds URLs objects, each pairing a fixed endpoint address with xUtils RequestParams, for topic
 * lists, stock lists, new posts, replies and file uploads. Most list builders put page, pageSize
 * and sometimes uid or other ids into a NameValuePair list, then append tokenMark and token read
 * from the UILApplication singleton. The posting and reply builders call addUidParams instead; it
 * always adds token, and adds uid with tokenMark only for a signed-in uid. The upload builders
 * sign their address with the device id and a day stamp through setUpdateUrl. Callers only receive
 * the built object; no request is sent here.
 */
package com.yc.ai.topic.inter;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;

import com.lidroid.xutils.http.RequestParams;
import com.yc.ai.UILApplication;
import com.yc.ai.common.bean.URLs;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.common.utils.MD5Utils;
import com.yc.ai.group.jsonres.JsonParser;
import com.yc.ai.topic.activity.ReleaseActivity;
import com.yc.ai.topic.entity.ParamsEntity;
import com.yc.ai.topic.entity.ReplyEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AllPatchworkParameter {
	private static final String tag = "AllPatchworkParameter";

	/**
	 * Paged list request carrying only page, pageSize, tokenMark and token. page and pageSize are
	 * sent as decimal strings, so page 2 with pageSize 20 gives "2" and "20".
	 */
	public static URLs getTopicSportParams(int page, int pageSize) {
		String url = "http://api.example/articlelists/dajiawenList";
		URLs urls = new URLs();
		urls.setUrl(url);
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("page", "" + page));
		values.add(new BasicNameValuePair("pageSize", "" + pageSize));
		values.add(new BasicNameValuePair("tokenMark", UILApplication
				.getInstance().getTokenMark()));
		values.add(new BasicNameValuePair("token", UILApplication.getInstance()
				.getToken()));
		params.addBodyParameter(values);
		urls.setParams(params);
		return urls;
	}

	// 主题精华
	public static URLs getTopicEssenceParams(int page, int pageSize, String uid) {
		String url = "http://api.example/themelist/essencePost";
		URLs urls = new URLs();
		urls.setUrl(url);
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		// uid is prefixed with an empty string, so a null uid is sent as the text null rather than
		// dropped.
		values.add(new BasicNameValuePair("uid", "" + uid));
		values.add(new BasicNameValuePair("page", "" + page));
		values.add(new BasicNameValuePair("pageSize", "" + pageSize));
		values.add(new BasicNameValuePair("tokenMark", UILApplication
				.getInstance().getTokenMark()));
		values.add(new BasicNameValuePair("token", UILApplication.getInstance()
				.getToken()));
		params.addBodyParameter(values);
		urls.setParams(params);
		LogUtils.d(tag, "uid = " + uid);
		return urls;
	}

	/**
	 * Same shape as the essence request, with uid, page and pageSize, but aimed at a different
	 * endpoint and without the uid log line.
	 */
	public static URLs getFTSuperParams(int page, int pageSize, String uid) {
		String url = "http://api.example/returnmaster/publishPostMaster";
		URLs urls = new URLs();
		urls.setUrl(url);
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("uid", "" + uid));
		values.add(new BasicNameValuePair("page", "" + page));
		values.add(new BasicNameValuePair("pageSize", "" + pageSize));
		values.add(new BasicNameValuePair("tokenMark", UILApplication
				.getInstance().getTokenMark()));
		values.add(new BasicNameValuePair("token", UILApplication.getInstance()
				.getToken()));
		params.addBodyParameter(values);
		urls.setParams(params);
		return urls;
	}

	// 主题精问
	public static URLs getTopicHotterParams(int page, int pageSize, String uid) {
		String url = "http://api.example/themelist/essenceAsk";
		URLs urls = new URLs();
		urls.setUrl(url);
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("uid", "" + uid));
		values.add(new BasicNameValuePair("page", "" + page));
		values.add(new BasicNameValuePair("pageSize", "" + pageSize));
		values.add(new BasicNameValuePair("tokenMark", UILApplication
				.getInstance().getTokenMark()));
		values.add(new BasicNameValuePair("token", UILApplication.getInstance()
				.getToken()));
		params.addBodyParameter(values);
		urls.setParams(params);
		return urls;
	}

	// 获取话题列表
	public static URLs getTopicAssortment() {
		String url = "http://api.example/themelist/themeList";

		URLs urls = new URLs();
		urls.setUrl(url);
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		// Only the two token values are sent; this list takes no paging or uid.
		values.add(new BasicNameValuePair("tokenMark", UILApplication
				.getInstance().getTokenMark()));
		values.add(new BasicNameValuePair("token", UILApplication.getInstance()
				.getToken()));
		params.addBodyParameter(values);
		urls.setParams(params);
		return urls;
	}

	// 获取话题列表数据
	public static URLs getTopicListData(int page, int pageSize, String uid,
			String fid) {
		String url = "http://api.example/newpost/themePostList";

		URLs urls = new URLs();
		urls.setUrl(url);
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("uid", "" + uid));
		// fid selects the topic whose posts are listed. It is logged after the params are built,
		// like uid in the essence request.
		values.add(new BasicNameValuePair("fid", "" + fid));
		values.add(new BasicNameValuePair("page", "" + page));
		values.add(new BasicNameValuePair("pageSize", "" + pageSize));
		values.add(new BasicNameValuePair("tokenMark", UILApplication
				.getInstance().getTokenMark()));
		values.add(new BasicNameValuePair("token", UILApplication.getInstance()
				.getToken()));
		params.addBodyParameter(values);
		urls.setParams(params);
		LogUtils.d(tag, "fid = " + fid);
		return urls;
	}

	// 获取总股表
	public static URLs getTotalStockData(int page, int pageSize, String uid) {
		String url = "http://api.example/mobile/getAllStocks";

		URLs urls = new URLs();
		urls.setUrl(url);
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("uid", "" + uid));
		values.add(new BasicNameValuePair("page", "" + page));
		values.add(new BasicNameValuePair("pageSize", "" + pageSize));
		values.add(new BasicNameValuePair("tokenMark", UILApplication
				.getInstance().getTokenMark()));
		values.add(new BasicNameValuePair("token", UILApplication.getInstance()
				.getToken()));
		params.addBodyParameter(values);
		urls.setParams(params);
		return urls;
	}

	/**
	 * Stock detail page. The stock code goes in as stockcode without the empty-string prefix, so a
	 * null code is passed to BasicNameValuePair as it is.
	 */
	public static URLs getTotalStockDetialData(int page, int pageSize,
			String uid, String code) {
		String url = "http://api.example/mobile/stockMoreInfo";

		URLs urls = new URLs();
		urls.setUrl(url);
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("uid", "" + uid));
		values.add(new BasicNameValuePair("page", "" + page));
		values.add(new BasicNameValuePair("pageSize", "" + pageSize));
		values.add(new BasicNameValuePair("stockcode", code));
		values.add(new BasicNameValuePair("tokenMark", UILApplication
				.getInstance().getTokenMark()));
		values.add(new BasicNameValuePair("token", UILApplication.getInstance()
				.getToken()));
		params.addBodyParameter(values);
		urls.setParams(params);
		return urls;
	}

	/**
	 * Upload for a voice file: type 2 goes into the signed address, the file itself is the file
	 * part and its byte length is sent as length. File.length returns 0 when the file does not
	 * exist, so a bad path still builds a request, with length 0.
	 */
	public static URLs getOnUpLoadVoice(Context context, String fileUrl) {
		int types = 2;
		String requestURL = setUpdateUrl(context, types);
		String url = requestURL;
		URLs urls = new URLs();
		urls.setUrl(url);

		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("length", "" + new File(fileUrl)
				.length()));
		params.addBodyParameter("file", new File(fileUrl));
		params.addBodyParameter(values);
		urls.setParams(params);
		return urls;
	}

	/**
	 * Same as the voice upload, but with type 1 in the signed address.
	 */
	public static URLs getOnUpLoadImage(Context context, String fileUrl) {
		int types = 1;
		String requestURL = setUpdateUrl(context, types);
		String url = requestURL;
		URLs urls = new URLs();
		urls.setUrl(url);

		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("length", "" + new File(fileUrl)
				.length()));
		params.addBodyParameter("file", new File(fileUrl));
		params.addBodyParameter(values);
		urls.setParams(params);
		return urls;
	}

	/**
	 * 组成上传的URL
	 */
	private static String setUpdateUrl(Context context, int types) {
		// The signature is the MD5 of the device id, a fixed string and today's date as yyyyMMdd
		// in the device's time zone. The res value therefore changes each day and differs per
		// device, while sid carries the raw device id and type picks the upload kind.
		String datetime = DateFormat.format("yyyyMMdd",
				Long.valueOf(System.currentTimeMillis()).longValue()).toString();
		String deviedId = getImieStatus(context);
		String urlend = deviedId + "YOUR_UPLOAD_SALT" + datetime;
		String md5str = MD5Utils.getMd5(urlend);
		String lastUrl = "http://upload.example/uppf?sid=" + deviedId
				+ "&res=" + md5str + "&type=" + types;

		// Prints the full address, including the device id, to standard output.
		System.out.println("URl" + lastUrl);
		return lastUrl;
	}

	/**
	 * 
	 * 获取手机的Imie码
	 */
	private static String getImieStatus(Context context) {
		// Reads the telephony device id, which on Android needs the READ_PHONE_STATE permission;
		// the result goes straight into the upload address.
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = tm.getDeviceId();
		return deviceId;
	}

	/**
	 * Builds the new-post request: auth fields come from addUidParams, and the rest come from
	 * ParamsEntity and picUrls. stockcode is added only when it is non-null. columnId is read from
	 * a static field on ReleaseActivity, so whatever that field holds at call time is sent.
	 */
	public static URLs getpostTzData(Context context, ParamsEntity param,
			String picUrls) {
		String url = "http://api.example/newpost/posts";
		URLs urls = new URLs();
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		AllPatchworkParameter.addUidParams(params);
		params.addBodyParameter("source", param.getSource());
		params.addBodyParameter("pic", picUrls);
		params.addBodyParameter("sing", param.getAudioUrl());
		params.addBodyParameter("title", param.getTitle());
		params.addBodyParameter("subject", param.getSubject());
		params.addBodyParameter("singtime", param.getAudioSize());
		params.addBodyParameter("fid", param.getFid());
		if (param.getStockcode() != null) {
			params.addBodyParameter("stockcode", param.getStockcode());
		}
		params.addBodyParameter("columnId", ReleaseActivity.columnid + "");
		params.addBodyParameter("stockscode", param.getStocks());
		params.addBodyParameter("friends", param.getFriends());
		params.addBodyParameter(values);

		urls.setUrl(url);
		urls.setParams(params);
		return urls;
	}

	/**
	 * Reply to a post. The post id goes in as c_id, together with the subject, the type, and the
	 * stock and friend strings taken from ParamsEntity.
	 */
	public static URLs getReplyHqData(Context context, ParamsEntity param,
			String type) {
		String url = "http://api.example/themepost/add";
		URLs urls = new URLs();
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		AllPatchworkParameter.addUidParams(params);
		params.addBodyParameter("c_id", param.getId());// 别人的tid
		AllPatchworkParameter.addUidParams(params);
		params.addBodyParameter("subject", param.getSubject());
		params.addBodyParameter("type", type);
		params.addBodyParameter("stockscode", param.getStocks());// 股票代码列表
		params.addBodyParameter("friends", param.getFriends());
		params.addBodyParameter(values);

		urls.setUrl(url);
		urls.setParams(params);
		return urls;
	}

	/**
	 * Child reply. A ReplyEntity is filled from the current user name (empty when null), the
	 * subject, the current time in milliseconds as text, and the friend and stock lists, then
	 * serialised to JSON by JsonParser and sent as childpost. uid1 is the current user, uid2 the
	 * other user, tid the post and c_id the reply being answered.
	 */
	public static URLs getReplyHqZPData(Context context, ParamsEntity param,
			String type, String uid, String cid) {
		String url = "http://api.example/themepost/newchildpost";
		URLs urls = new URLs();
		RequestParams params = new RequestParams();

		ReplyEntity entity = new ReplyEntity();
		String name = UILApplication.getInstance().getUserInfo().getUname();
		if (name != null) {
			entity.setZname(name);
		} else
			entity.setZname("");
		entity.setZsubject(param.getSubject());
		entity.setTime("" + System.currentTimeMillis());
		entity.setResults(param.getFriendList());
		entity.setStocks(param.getStockList());
		String json = JsonParser.toJson(entity);
		AllPatchworkParameter.addUidParams(params);
		params.addBodyParameter("c_id", cid);// 别人的c_id
		params.addBodyParameter("childpost", json);
		params.addBodyParameter("type", type);
		params.addBodyParameter("tid", param.getId());// 别人的tid
		params.addBodyParameter("uid1",
				UILApplication.getInstance().getUid() + "");// 自己Uid
		params.addBodyParameter("uid2", uid);// 别人的uid

		urls.setUrl(url);
		urls.setParams(params);
		return urls;
	}

	/**
	 * Same endpoint and fields as getReplyHqData, except that the subject is prefixed with an
	 * empty string, so a null subject is sent as the text null.
	 */
	public static URLs getReplyTzData(Context context, ParamsEntity param,
			String type) {
		String url = "http://api.example/themepost/add";
		URLs urls = new URLs();
		RequestParams params = new RequestParams();
		params.addBodyParameter("c_id", param.getId());// 别人的tid
		AllPatchworkParameter.addUidParams(params);
		params.addBodyParameter("subject", "" + param.getSubject());
		params.addBodyParameter("type", type);
		params.addBodyParameter("stockscode", param.getStocks());// 股票代码列表
		params.addBodyParameter("friends", param.getFriends());
		urls.setUrl(url);
		urls.setParams(params);
		return urls;
	}

	/**
	 * Always adds token. uid and tokenMark are added only when the application uid, turned into
	 * text, is not "-1": uid 42 adds uid "42" plus tokenMark, while -1 leaves just token.
	 */
	public static void addUidParams(RequestParams params) {
		String token = UILApplication.getInstance().getToken();
		params.addBodyParameter("token", token);
		String uid = UILApplication.getInstance().getUid() + "";
		if (uid != null && !uid.equals("-1")) {
			params.addBodyParameter("uid", uid);
			params.addBodyParameter("tokenMark", UILApplication.getInstance()
					.getTokenMark());
			LogUtils.d("tag", "uid===" + uid);
		}

	}

}
