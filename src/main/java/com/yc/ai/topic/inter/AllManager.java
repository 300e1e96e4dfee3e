/*
 * Builds form-encoded requests for the app's topic, stock, friend, posting, favourite and upload
 * endpoints through one shared instance, and reports each outcome to the caller's Handler as a
 * Message whose what code tells the screen what happened. Request methods first store the caller's
 * Activity, Handler and a string tag in instance fields, add token, uid and paging parameters, and
 * then call getNetWorkData, getSuccessOrFailData or postFileToPc. Those senders copy the fields
 * into final locals before sending, so each callback answers the request that started it.
 * getNetWorkData checks the JSON "code" (100 means success) and then switches on the tag to pick a
 * parser and a what value, while getSuccessOrFailData reports only 1 or 0. Methods that return
 * URLs send nothing and only bundle a URL with its parameters for another loader.
 */
package com.yc.ai.topic.inter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.bean.URLs;
import com.yc.ai.common.net.GenericDataManager;
import com.yc.ai.common.utils.ConfigCacheUtil;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.common.utils.MD5Utils;
import com.yc.ai.group.jsonres.JsonParser;
import com.yc.ai.topic.activity.AskReleaseActivity;
import com.yc.ai.topic.activity.FriendListActivity;
import com.yc.ai.topic.activity.ReleaseActivity;
import com.yc.ai.topic.activity.StockListActivity;
import com.yc.ai.topic.entity.HotStockListEntity;
import com.yc.ai.topic.entity.ParamsEntity;
import com.yc.ai.topic.entity.ReplyEntity;
import com.yc.ai.topic.entity.StockEntity;
import com.yc.ai.topic.entity.TzListEntity;
import com.yc.ai.topic.parser.ChanceTZParser;
import com.yc.ai.topic.parser.FriendListParser;
import com.yc.ai.topic.parser.NewStockListParser;
import com.yc.ai.topic.parser.NewTzListParser;
import com.yc.ai.topic.parser.NewestTZParser;
import com.yc.ai.topic.parser.SelfStockParser;
import com.yc.ai.topic.parser.StockListParser;
import com.yc.ai.topic.parser.TrendsAceParser;
import com.yc.ai.topic.parser.TrendsStockParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllManager {

	/**
	 * Connect timeout in milliseconds. Only getNetWorkData(String, RequestParams) passes it to
	 * HttpUtils; the other senders use the HttpUtils defaults.
	 */
	private static final int CONNECT_TIME_OUT = 8000;

	/**
	 * The single shared instance, created lazily by getInstance. Every caller shares the fields
	 * below, so a request method must set them before it calls a sender.
	 */
	private static AllManager allManager;

	private static final String TAG = "AllManager";

	/**
	 * Selects the response branch in getNetWorkData. It also decides whether getSuccessOrFailData
	 * shows a toast ("fromfavourite" suppresses it) and whether it echoes position ("ask").
	 */
	private String fromTag;
	private Handler handlertz;

	/**
	 * Receives the result messages. getSuccessOrFailData checks it for null before using it.
	 * getNetWorkData, the stock-list senders and postMessage call it directly, so any request
	 * routed through them needs a handler.
	 */
	private Handler handler;

	/**
	 * Used for toasts, for GenericDataManager.tryLogin on code 102, for the casts to
	 * StockListActivity and FriendListActivity, for the stock-list cache, and for reading the
	 * device id that goes into the upload URL.
	 */
	private Activity activity;
	/**
	 * Public and written only by getTzDetailList. No other method here reads it.
	 */
	public int page = 1;
	/**
	 * Row index for an adoption. The five-argument adoptAnswer sets it, and getSuccessOrFailData
	 * sends it back as msg.obj when the tag is "ask". Other requests leave the old value in place.
	 */
	private int position;


	public static AllManager getInstance() {
		if (allManager == null) {
			allManager = new AllManager();
		}
		return allManager;
	}

	/**
	 * The token is always sent. uid and tokenMark are added only when the user id is not -1. For
	 * example, getUid() returning -1 gives the string "-1", so only the token goes out.
	 */
	public void addUidParams(RequestParams params) {
		String token = UILApplication.getInstance().getToken();
		params.addBodyParameter("token", token);
		String uid = UILApplication.getInstance().getUid() + "";
		if (uid != null && !uid.equals("-1")) {
			params.addBodyParameter("uid", uid);
			params.addBodyParameter("tokenMark", UILApplication.getInstance().getTokenMark());
			LogUtils.d("tag","uid==="+uid);
		}
	}

	/**
	 * The page size is fixed at 10. For example, page 3 sends page=3 and pageSize=10.
	 */
	public void addPageParams(RequestParams params, int page) {
		params.addBodyParameter("page", page + "");
		params.addBodyParameter("pageSize", "10");
		LogUtils.d("tag","page===sssssssssssss==="+page);
	}
	/**
	 * 与 addPageParams 相同，但每页条数的参数名为 pagesize
	 */
	public void addPage2Params(RequestParams params, int page) {
		params.addBodyParameter("page", page + "");
		params.addBodyParameter("pagesize", "10");
	}

	/***********************
	 * 登录模块的接口
	 * 
	 ***********************/
	/**
	 * 登录
	 * 
	 * @param context
	 * @param cellphone
	 * @param pwd
	 */
	public void getLoginActivityData(Activity context, String cellphone, String pwd) {
		// Only records the activity. No request is sent here.
		this.activity = context;
	}

	/**
	 * 获取验证码
	 * 
	 * @param context
	 */
	public void getSmsActivityData(Activity context) {
		// Only records the activity. No request is sent here.
		this.activity = context;
	}


	/**************************
	 * /股票观点tab界面下的接口
	 * 
	 *********************************/
	/**
	 * 股票观点tab下的帖子列表
	 * 
	 * @param handler
	 */
	public void getTopicListData(Activity context, String fid, Handler handler, int page) {
		// The "topiclist" branch forwards an empty message: its what stays 0 and it carries no
		// parsed data. Only non-100 codes produce the special what values.
		this.handler = handler;
		this.activity = context;
		RequestParams params = new RequestParams();
		addUidParams(params);
		addPageParams(params, page);
		fromTag = "topiclist";
		params.addBodyParameter("fid", fid);
		String url = "http://api.example/newpost/themePostList";
		getNetWorkData(url, params);
	}
	/**
	 * 发现金股列表
	 */
	public URLs getFindGoldLista(Context context, int page) {
		// Sends nothing. It returns the dongtaiList URL with token, uid and paging parameters for
		// a separate loader to post.
		RequestParams params = new RequestParams();
		addUidParams(params);
		addPageParams(params, page);
		URLs urls = new URLs();
		urls.setParams(params);
		urls.setUrl("http://api.example/articlelists/dongtaiList");
		return urls;
	}

	/**
	 * 个人中心我的帖子
	 * 
	 * @param id
	 * @param handler
	 * @param page
	 */
	public void getMineTieziList(Activity context, String id, Handler handler, int page) {
		this.handler = handler;
		this.activity = context;
		RequestParams params = new RequestParams();
		addUidParams(params);
		addPageParams(params, page);
		// Adds "pagesize" as well as addPageParams' "pageSize", so both spellings reach the server
		// with value 10.
		params.addBodyParameter("pagesize", "10");
		// "fromtrends" has no success branch in getNetWorkData, so a code-100 reply sends nothing.
		// Code 1077 is turned into what 120 only for this tag.
		fromTag = "fromtrends";
		params.addBodyParameter("type", id);
		String urladd = "http://api.example/newusercenter/myTopic";
		getNetWorkData(urladd, params);
	}
	/**
	 * 跳转热点界面 从行情界面跳转
	 */
	public void getCidFromCode(Activity context, Handler handler, String stockcode) {
		this.handler = handler;
		// The "fromhqstock" branch reads c_id from the nested "results" object and sends what 42
		// with that id as a string.
		this.fromTag = "fromhqstock";
		this.activity = context;
		RequestParams params = new RequestParams();
		addUidParams(params);
		params.addBodyParameter("stockcode", stockcode);
		String URL = "http://api.example/mobile/getThemeByStockcode";
		getNetWorkData(URL, params);
	}
	
	public URLs getHotStockData(Context context, int page) {
		RequestParams params = new RequestParams();
		addUidParams(params);
		addPageParams(params, page);
		URLs urls = new URLs();
		urls.setParams(params);
		urls.setUrl("http://api.example/newpost/stockslist");
		return urls;
	}

	/**
	 * 热点刷新 actionbar上的刷新
	 */
	public void refreshHotStockData(Activity context, Handler handler, int creatime) {

		this.handler = handler;
		// "refreshhot" falls into the empty default branch, so a successful reply posts nothing.
		// Only failures and non-100 codes reach the handler.
		this.fromTag = "refreshhot";
		this.activity = context;
		RequestParams params = new RequestParams();
		addUidParams(params);
		addPageParams(params, 1);
		getNetWorkData("http://api.example/newpost/stockslist", params);
	}

	/*********************
	 * 帖子首页模块的接口
	 * 
	 *************************/
	/**
	 * 获取最新吐槽列表
	 */
	public void getNewestTZData(Activity ac, Handler handler, int page) {
		this.handler = handler;
		this.activity = ac;
		fromTag = "fromtz";
		RequestParams params = new RequestParams();
		// Asks for column 1 and pages with the lowercase "pagesize" helper. The "fromtz" branch
		// answers with what 5 and a HotStockListEntity.
		params.addBodyParameter("columnId", "1");
		addUidParams(params);
		addPage2Params(params, page);
		getNetWorkData("http://api.example/theme/paste", params);
	}

	/*******************
	 * 股票详情模块
	 * 
	 ****************************/
	/**
	 * 股票「更多」接口
	 * 
	 * @param code
	 *            股票代码
	 * @param page
	 *            当前页数
	 */
	public void getStockDetailList(Activity context, Handler handler, String code, int page) {
		this.activity = context;
		this.handler = handler;
		// "fromsd" is not a case in getNetWorkData's switch, so a successful reply sends no
		// message.
		this.fromTag = "fromsd";
		RequestParams params = new RequestParams();
		addUidParams(params);
		params.addBodyParameter("stockcode", code);
		addPage2Params(params, page);
		getNetWorkData("http://api.example/mobile/stockMoreInfo", params);
	}

	/*********************
	 * 吐槽详情模块
	 * 
	 *****************************/
	/**
	 * 吐槽详情的接口 可共用观点详情的接口
	 * 
	 * @param activity
	 * @param cid
	 * @param handler
	 * @param page
	 * @param from 为 "ask" 时请求问答详情
	 */
	public void getTzDetailList(Activity activity, String cid, Handler handler, int page, String type, String from) {
		this.handler = handler;
		this.fromTag = "fromtzd";
		this.activity = activity;
		// Stored in the public page field before sending; that field is written here and nowhere
		// else.
		this.page = page;
		RequestParams params = new RequestParams();
		params.addBodyParameter("c_id", cid);
		addUidParams(params);
		addPageParams(params, page);
		String url;
		// from "ask" selects the dajia_show endpoint with type fixed to "1" and ignores the type
		// argument. Any other value, including null, uses the show endpoint with the caller's
		// type. Both kinds of reply arrive as what 7.
		if (from != null && from.equals("ask")) {
			url = "http://api.example/newarticlests/dajia_show";
			params.addBodyParameter("type", "1");
		} else {

			url = "http://api.example/newarticlests/show";
			params.addBodyParameter("type", type);
		}

		getNetWorkData(url, params);
	}

	/**
	 * Sends nothing. It returns the URL and parameters for the same two detail endpoints as
	 * getTzDetailList and adds source=2.
	 */
	public URLs getTzDetailListEx(Context context, String cid, int page, String type, String from,int themelisttime) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("c_id", cid);
		params.addBodyParameter("source", "2");
		addUidParams(params);
		addPageParams(params, page);
		LogUtils.i(TAG, "page = " + page+" themelisttime = " +themelisttime);
		// themelisttime is sent only after the first page. For example, page 1 omits it, while
		// page 2 with 5000 sends themelisttime=5000.
		if (page > 1) {
			params.addBodyParameter("themelisttime", themelisttime + "");
		}
		URLs urls = new URLs();
		String url;
		if (from != null && from.equals("ask")) {
			url = "http://api.example/newarticlests/dajia_show";
			urls.setUrl(url);
			params.addBodyParameter("type", "1");
		} else {
			url = "http://api.example/newarticlests/show";
			urls.setUrl(url);
			params.addBodyParameter("type", type);
		}
		urls.setParams(params);
		return urls;
	}

	/*********************
	 * 向大家提问详情模块
	 * 
	 *****************************/
	/**
	 * 问答详情的接口 可共用观点详情的接口
	 * 
	 * @param context
	 * @param cid
	 * @param handler
	 * @param page
	 */
	public void getAskDetailList(Activity context, String cid, Handler handler, int page, String type) {
		this.handler = handler;
		// Shares the "fromtzd" tag with getTzDetailList, so its reply is parsed by NewTzListParser
		// and delivered as what 7.
		this.fromTag = "fromtzd";
		this.activity = context;
		RequestParams params = new RequestParams();
		addUidParams(params);
		addPageParams(params, page);
		String url = "http://api.example/newarticlests/show";
		params.addBodyParameter("c_id", cid);
		params.addBodyParameter("type", type);
		getNetWorkData(url, params);
	}
	/**
	 * 根据行情列表界面的代码来获取 贴子
	 */
	public void getHQTzDetailList(Activity context, String cid, Handler handler, int page, String type) {
		this.handler = handler;
		// The "fromthqtz" branch sends what 30 with a TzListEntity unless both its list and its
		// header data are null, in which case it sends nothing.
		this.fromTag = "fromthqtz";
		this.activity = context;
		RequestParams params = new RequestParams();
		params.addBodyParameter("c_id", cid);
		params.addBodyParameter("type", type);
		addUidParams(params);
		addPageParams(params, page);
		String url = "http://api.example/newarticlests/show";
		getNetWorkData(url, params);
	}
	/**********************
	 * 通用方法
	 * 
	 *************************/
	public void getNetWorkData(String url, RequestParams params) {
		// the answer goes to the screen and kind that asked, though a later request changes these fields
		final Handler handler = this.handler;
		final String fromTag = this.fromTag;
		final Activity activity = this.activity;
		// A new client is made for each request with the 8000 ms connect timeout.
		HttpUtils httpUtils = new HttpUtils(CONNECT_TIME_OUT);
		// An expiry of 0 keeps xUtils from answering a POST from its HTTP cache, so every call
		// reaches the server.
		httpUtils.configCurrentHttpCacheExpiry(0);
		httpUtils.configDefaultHttpCacheExpiry(0);
		httpUtils.configRequestThreadPoolSize(10);
		httpUtils.configResponseTextCharset("utf-8");
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// A network or HTTP error is reported as what 0 with no payload, whatever the tag.
				Message msg = handler.obtainMessage();
				msg.what = 0;
				handler.sendMessage(msg);
			}

			@Override
			public void onSuccess(ResponseInfo<String> respose) {
				String json = respose.result;

				Message msg = handler.obtainMessage();
				// A null, empty or "[]" body counts as no data and is reported as what 0 before
				// any parsing.
				if (json == null || json.equals("[]") || json.equals("")) {
					msg.what = 0;
					handler.sendMessage(msg);
				} else {
					LogUtils.d("tag", "返回的数据="+json+",fromTag = " +fromTag);
					LogUtils.d("tag", "fromTag ======" +fromTag);
					// 处理 token 操作
					try {
						JSONObject object = NBSJSONObjectInstrumentation.init(json);
						String code = object.getString("code");
						// Any code other than "100" ends the request here with one message. 102
						// with an activity triggers a re-login, and the message still goes out
						// with what 0. 1139 gives 121 for every tag. 1077 gives 120 only for
						// "fromtrends", and 103 gives 123 only for "fromchance". The order
						// matters: 102 without an activity falls through to the last else, which
						// gives 0.
						if (!code.equals("100")) {
							if (code.equals("102") && activity != null) {// 通用的token失效操作
								GenericDataManager.tryLogin(activity);
							} else if (code.equals("1139")) {
								msg.what = 121;
							} else if (fromTag.equals("fromtrends") && code.equals("1077")) {
								msg.what = 120;
							} else if (fromTag.equals("fromchance") && code.equals("103")) {
								msg.what = 123;
							} else {
								msg.what = 0;
								if (activity != null) {
								}
							}
							handler.sendMessage(msg);
							return;
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					// 按请求来源区分处理
					switch (fromTag) {
					case "fromtzd":
						// Sends the parsed data list, not the whole entity, as msg.obj with what
						// 7.
						NewTzListParser tzdParser = new NewTzListParser();
						msg.obj = tzdParser.parse(json).getData();
						msg.what = 7;
						handler.sendMessage(msg);
						break;
					case "topiclist":
						LogUtils.d(TAG, "FROM_TRENDS=========" + json);
						handler.sendMessage(msg);
						break;
					case "fromtz":
						NewestTZParser newerParser = new NewestTZParser();
						HotStockListEntity lists2 = newerParser.parse(json);
						// A null parse result sends no message at all, so the screen receives
						// neither 5 nor 0.
						if (lists2 != null && lists2.getHotstocks().size() >=0) {
							msg.obj = lists2;
							msg.what = 5;
							handler.sendMessage(msg);
						}
						break;
					case "fromstock":
						// Sends what 14 with the entity, or what 0 when the parser returns null.
						TrendsStockParser stockp = new TrendsStockParser();
						HotStockListEntity stocks = stockp.parse(json);
						if (stocks != null) {
							msg.what = 14;
							msg.obj = stocks;
						} else {
							msg.what = 0;
						}
						handler.sendMessage(msg);
						break;
					case "fromfinance":
						NewestTZParser financeParser = new NewestTZParser();
						HotStockListEntity finances = financeParser.parse(json);
						// Sends what 15 only when both the entity and its hot-stock list exist.
						// Otherwise the handler receives nothing.
						if (finances != null && finances.getHotstocks() != null) {
							msg.obj = finances;
							msg.what = 15;
							handler.sendMessage(msg);
						}
						break;
					// For the refresh tags ("fromfinfresh", "frominfofresh", "policyfresh"), a
					// reply whose hot-stock list is empty and whose paste list is null or empty
					// shows a "no more data" toast instead of a message. Such a reply therefore
					// sends nothing to the handler. These branches need a non-null hot-stock list
					// and an activity for the toast.
					case "fromfinfresh":
						NewestTZParser financefre = new NewestTZParser();
						HotStockListEntity financefres = financefre.parse(json);
						if (financefres != null) {
							if((financefres.getHotstocks().size() == 0)&&(financefres.getPastes() == null || financefres.getPastes().size() == 0)){
								Toast.makeText(activity, activity.getString(R.string.xlistview_header_hint_nomoredata), Toast.LENGTH_LONG).show();
							}else {
								msg.obj = financefres;
								// Refresh results use their own what codes (25, 26 and 27), so a
								// screen can tell a refresh from a first load (15, 16 and 17).
								msg.what = 25;
								handler.sendMessage(msg);
							}
						}
						break;
					case "frominformation":
						NewestTZParser informationParser = new NewestTZParser();
						HotStockListEntity informations =  informationParser.parse(json);
						if (informations != null && informations.getHotstocks() != null) {
							msg.obj = informations;
							msg.what = 16;
							handler.sendMessage(msg);
						}
						break;
					case "frominfofresh":
						NewestTZParser informationsfresh = new NewestTZParser();
						HotStockListEntity freshInformations =  informationsfresh.parse(json);
						if (freshInformations != null) {
							if((freshInformations.getHotstocks().size() == 0)&&(freshInformations.getPastes() == null || freshInformations.getPastes().size() == 0)){
								Toast.makeText(activity, activity.getString(R.string.xlistview_header_hint_nomoredata), Toast.LENGTH_LONG).show();
							}else {
								msg.obj = freshInformations;
								msg.what = 26;
								handler.sendMessage(msg);
							}
						}
						break;
					// Policy results share what 17 with "fromchance" and "fromfindgold", so a
					// handler that sees 17 gets a HotStockListEntity without knowing which list it
					// came from.
					case "frompolicy":
						NewestTZParser policyParser = new NewestTZParser();
						HotStockListEntity policies = policyParser.parse(json);
						if (policies != null && policies.getHotstocks() != null) {
							msg.obj = policies;
							msg.what = 17;
							handler.sendMessage(msg);
						}
						break;
					case "policyfresh":
						NewestTZParser refreshP = new NewestTZParser();
						HotStockListEntity refreshps = refreshP.parse(json);
						if (refreshps != null) {
							if((refreshps.getHotstocks().size() == 0)&&(refreshps.getPastes() == null || refreshps.getPastes().size() == 0)){
								Toast.makeText(activity, activity.getString(R.string.xlistview_header_hint_nomoredata), Toast.LENGTH_LONG).show();
							}else {
								msg.obj = refreshps;
								msg.what = 27;
								handler.sendMessage(msg);
							}
						}
						break;
					// The parsed list goes straight to StockListActivity.setData instead of the
					// handler, so the stored activity must be a StockListActivity.
					case "selfstock":
						if (json != null) {
							SelfStockParser selfparser = new SelfStockParser();
							List<StockEntity> selflists = selfparser.parse(json);
							((StockListActivity) activity).setData(selflists);
						}

						break;
					// Parses the body a second time to reach the nested "results" object. Its
					// integer c_id becomes a string; for example, 42 becomes "42" and is sent with
					// what 42. If the code is 100 but results is empty, the message leaves with
					// what 0.
					case "fromhqstock":
						try {
							if (json != null && !json.equals("[]")) {
								JSONObject object = NBSJSONObjectInstrumentation.init(json);
								String code = object.getString("code");
								if (code != null && code.equals("100")) {
									String results = object.getString("results");
									if ((results != null) & (!(results.equals("")))) {
										JSONObject obg = NBSJSONObjectInstrumentation.init(results);
										String cid = obg.getInt("c_id") +"";
										msg.what = 42;
										msg.obj = cid;
									}
								} else {
									msg.what = 0;
								}

							}
						} catch (JSONException e) {
							msg.what = 0;
							e.printStackTrace();
						}
						handler.sendMessage(msg);
						break;
					case "fromthqtz":
						NewStockListParser hqParser = new NewStockListParser();
						TzListEntity hqlists = hqParser.parse(json);
						if (hqlists.getTzList() == null && hqlists.getHeaderData() == null) {
						} else {
							msg.obj = hqlists;
							msg.what = 30;
							handler.sendMessage(msg);
						}
						break;
					case "fromace":
						// Ace results reuse what 14, the same code as "fromstock".
						TrendsAceParser aceParser = new TrendsAceParser();
						HotStockListEntity acelists = aceParser.parse(json);
						if (acelists.getHotstocks() != null && acelists.getHotstocks().size() >=0) {
							msg.obj = acelists;
							msg.what = 14;
							handler.sendMessage(msg);
						}
						break;
				    // A 103 code for this tag was already turned into what 123 above. Here only a
				    // code-100 reply is parsed with ChanceTZParser and sent as 17.
				    case "fromchance":
						ChanceTZParser chanceParser = new ChanceTZParser();
						HotStockListEntity chancelists =chanceParser.parse(json);
						if (chancelists.getHotstocks() != null && chancelists.getHotstocks().size() >=0) {
							msg.obj = chancelists;
							msg.what = 17;
							handler.sendMessage(msg);
						}
						break;
					case "fromfindgold":
						LogUtils.d("tag","\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7FROM_FIND_GOLD \u901a\u77e5ui");
						// The gold-finding list is parsed by the same parser as the chance list
						// and is also sent as what 17.
						ChanceTZParser findgoldParser = new ChanceTZParser();
						HotStockListEntity findsList =findgoldParser.parse(json);
						if (findsList.getHotstocks() != null && findsList.getHotstocks().size() >=0) {
							msg.obj = findsList;
							msg.what = 17;
							handler.sendMessage(msg);
						}
						break;
					// The friend list is handed directly to FriendListActivity.setData, so the
					// stored activity must be that type. No handler message is sent.
					case "fromfriend":
						FriendListParser friendParser = new FriendListParser();
						((FriendListActivity) activity).setData(friendParser.parse(json).getData());
						break;
					// These tags and any unknown tag fall through to an empty default, so nothing
					// is sent on success.
					case "fromhot":
					case "fromtrends":
					case "refreshhot":
					default:
					}
				}
			}
		});
	}

	/**
	 * 全部股票列表
	 */
	public void getStockTotalData(Activity context, Handler handler, int page) {
		// The "fromtotal" tag routes to the private single-argument overload, which posts to the
		// fixed getAllStocks URL.
		this.fromTag = "fromtotal";
		this.handler = handler;
		this.activity = context;
		RequestParams params = new RequestParams();
		addUidParams(params);
		addPageParams(params, page);
		getNetWorkData(params);
	}

	/**
	 * Unlike the public sender, this one keeps the HttpUtils default timeout and cache settings
	 * and checks neither the code nor an empty body. It expects the body to be a bare JSON array.
	 */
	private void getNetWorkData(RequestParams params) {
		final Handler handler = this.handler;
		final String fromTag = this.fromTag;
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example/mobile/getAllStocks", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Message msg = handler.obtainMessage();
				msg.what = 0;
				handler.sendMessage(msg);
			}

			@Override
			public void onSuccess(ResponseInfo<String> respose) {
				String json = respose.result;
				switch (fromTag) {
				// "fromsd" ignores the reply. Every other tag builds the stock list.
				case "fromsd":
					break;
				case "fromtotal":
				default:
					// Each array element becomes a StockEntity. For example, stockcode 600000
					// becomes the string "600000", and fans and articles become the focus and
					// comment counts.
					List<StockEntity> lists = new ArrayList<StockEntity>();
					try {
						JSONArray array = NBSJSONArrayInstrumentation.init(json);
						for (int i = 0; i < array.length(); i++) {
							JSONObject obj = (JSONObject) array.get(i);
							StockEntity entity = new StockEntity();
							entity.setStockCode(obj.getInt("stockcode") + "");
							entity.setStockName(obj.getString("catname"));
							entity.setFocusNum(obj.getInt("fans"));
							entity.setCommentNum(obj.getInt("articles"));
							lists.add(entity);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Message msg = handler.obtainMessage();
					msg.what = 2;
					msg.obj = lists;
					handler.sendMessage(msg);
				}

			}
		});
	}

	/**
	 * A blocking post on the calling thread, so Android forbids running it on the main thread. It
	 * returns the body with "\n" after each line. A non-200 status, a protocol error or an IO
	 * error yields an empty string.
	 */
	public String postMobileDataPost(String url, List<NameValuePair> listparams) {
		StringBuffer sb = new StringBuffer();
		HttpClient httpClient = new DefaultHttpClient();
		BufferedReader reader = null;
		try {
			HttpPost httppost = new HttpPost(url);

			httppost.setEntity(new UrlEncodedFormEntity(listparams, "UTF-8"));
			HttpResponse response;
			if (!(httpClient instanceof HttpClient)) {
				response = httpClient.execute(httppost);
			} else {
				response = NBSInstrumentation.execute(httpClient,
						httppost);
			}

			// Only a 200 status reads the body, so other statuses leave the buffer empty.
			if (response.getStatusLine().getStatusCode() == 200) {
				reader = new BufferedReader(new InputStreamReader(
						response.getEntity().getContent(), "UTF-8"), 8192);
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
				}
				reader.close();
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Each call creates its own client, and the shutdown here releases its connections
			// whether or not the request succeeded.
			httpClient.getConnectionManager().shutdown();
		}
		return sb.toString();
	}

	/*********************
	 * 股票列表界面的接口
	 * 
	 *****************************/
	/**
	 * 抓取全部股票列表
	 */
	public void getStockList(Activity activity, Handler handler, String from, String url) {
		this.activity = activity;
		this.handler = handler;
		fromTag = from;
		// For "allstock", a cached list is parsed on a background thread and sent as what 10. On a
		// cache miss the list is fetched with a GET from the caller's url, and the result goes to
		// StockListActivity.getSelfStockData instead of the handler.
		if (fromTag.equals("allstock")) {
			final String cache = ConfigCacheUtil.getUrlCache("stocklist", ConfigCacheUtil.ConfigCacheModel.CONFIG_CACHE_MODEL_MEDIUM, activity);
			if (null != cache) {
				// The parse runs off the UI thread. sendMessage delivers the result on the
				// handler's own thread.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						StockListParser parser = new StockListParser();
						List<StockEntity> lists = parser.parse(cache);
						Message msg = handler.obtainMessage();
						msg.what = 10;
						msg.obj = lists;
						handler.sendMessage(msg);
					}
				}).start();
			} else {
				getStockListData(url);
			}
		} else {
			// Any other tag posts the caller's url through getNetWorkData with page 1, so the tag
			// must match a case there to produce a message.
			RequestParams params = new RequestParams();
			addUidParams(params);
			addPage2Params(params, 1);
			getNetWorkData(url, params);
		}
	}

	/**
	 * 获取我的好友数据
	 * 
	 */
	public void getFriendList(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
		// Requests the first ten friends. The "fromfriend" branch passes the parsed list to
		// FriendListActivity.setData.
		fromTag = "fromfriend";
		RequestParams params = new RequestParams();
		addUidParams(params);
		addPageParams(params, 1);
		getNetWorkData("http://api.example/usercenter/myFriends", params);
	}
	
	/**
	 * Sends nothing. It returns the friends URL with a page size of 20 rather than the usual 10.
	 */
	public URLs getFriendListEx(Context context,int page ){
		RequestParams params = new RequestParams();
		addUidParams(params);
		params.addBodyParameter("page", page + "");
		params.addBodyParameter("pageSize", 20 + "");
		URLs urls = new URLs();
		urls.setParams(params);
		urls.setUrl("http://api.example/usercenter/myFriends");
		return urls ;
	}

	/*********************
	 * 全部股票列表数据请求，成功后写入缓存
	 ****************************/
	private void getStockListData(String url) {
		final Handler handler = this.handler;
		final String fromTag = this.fromTag;
		final Activity activity = this.activity;
		HttpUtils httpUtils = new HttpUtils();
		// A GET with no parameters, so no token or uid is attached.
		httpUtils.send(HttpRequest.HttpMethod.GET, url, null, new RequestCallBack<String>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Message msg = handler.obtainMessage();
				msg.what = 0;
				handler.sendMessage(msg);
			}

			@Override
			public void onSuccess(ResponseInfo<String> respose) {
				String json = respose.result;
				switch (fromTag) {
				// Only "allstock" is handled, and any other tag is ignored. The activity must be a
				// StockListActivity.
				case "allstock":
					if (json != null) {
						StockListParser parser = new StockListParser();
						List<StockEntity> lists = parser.parse(json);
						((StockListActivity) activity).getSelfStockData(lists);
						// An empty or null list is not cached, so the next call fetches again
						// instead of reusing an empty result.
						if (lists != null && lists.size() > 0) {
							ConfigCacheUtil.setUrlCache(json, "stocklist");
						}
					}
					break;
				}

			}

		});
	}

	/*********************
	 * 最新吐槽界面的接口
	 ****************************/
	/**
	 * 按栏目获取帖子列表，creatTime 不为 0 时从第一页按时间刷新
	 * 
	 * @param handler
	 */
	public void getFinanceList(Activity context, String id, Handler handler, String from, int creatTime, RelativeLayout actionbar, int page) {
		this.activity = context;
		this.fromTag = from;
		this.handler = handler;
		RequestParams params = new RequestParams();
		params.addBodyParameter("columnId", id);
		// A non-zero creatTime replaces the caller's page with 1 and adds createtime. For example,
		// creatTime 0 with page 3 sends page=3, while creatTime 123 with page 3 sends page=1 and
		// createtime=123.
		if (creatTime != 0) {
			page = 1;
			params.addBodyParameter("createtime", creatTime + "");
		}
		addUidParams(params);
		addPage2Params(params, page);
		getNetWorkData("http://api.example/theme/paste", params);
	}

	/**
	 * 机会列表
	 */
	public void getChanceList(Activity context, Handler handler, int page) {
		this.activity = context;
		// With this tag, a 103 code is reported as what 123, and a code-100 reply is parsed by
		// ChanceTZParser as what 17.
		this.fromTag = "fromchance";
		this.handler = handler;
		RequestParams params = new RequestParams();
		addUidParams(params);
		params.addBodyParameter("page", page + "");
		params.addBodyParameter("pageSize", 10 + "");
		getNetWorkData("http://api.example/newpost/themeList", params);
	}

	/**
	 * 发现金股列表请求接口
	 */
	public void getViewpointList(Activity context, Handler handler, int creatTime) {
		this.activity = context;
		this.fromTag = "fromfindgold";
		this.handler = handler;
		LogUtils.d("tag", "handler===" + handler + "activity==" + activity + "time===" + creatTime);
		RequestParams params = new RequestParams();
		addUidParams(params);
		// No page number is sent. The list position comes from createtime together with isDown=2
		// and pageSize=10.
		params.addBodyParameter("createtime", creatTime + "");
		params.addBodyParameter("isDown", "2");
		params.addBodyParameter("pageSize", 10 + "");
		getNetWorkData("http://api.example/articlelists/guandianList", params);
	}

	/********************* 删除帖子 ****************************/
	public void deleteTz(Activity activity, String cid) {
		this.activity = activity;
		// a delete answers no caller: the handler and kind of an earlier request must not take it
		handler = null;
		fromTag = "fromdelete";
		RequestParams params = new RequestParams();
		params.addBodyParameter("c_id", cid);
		addUidParams(params);
		// With a null handler, success only shows the server's "Msg" toast. Failure is silent
		// unless the code is 102, which triggers a re-login.
		getSuccessOrFailData("http://api.example/theme/pastedelete", params);
	}

	/**
	 * 发布帖子接口
	 * 
	 * @param param 帖子的参数
	 * @param handler
	 * @param imgUrls 图片地址
	 */
	public void postTzData(Activity activity, ParamsEntity param, Handler handler, String imgUrls) {
		this.handler = handler;
		this.activity = activity;
		fromTag = "fromrelease";
		RequestParams params = new RequestParams();
		addUidParams(params);
		// The audio url and its size go out as "sing" and "singtime". stockcode is added only when
		// set. The column id comes from ReleaseActivity's static field, so that screen must have
		// set it first.
		params.addBodyParameter("source", param.getSource());
		params.addBodyParameter("pic", imgUrls);
		params.addBodyParameter("sing", param.getAudioUrl());
		params.addBodyParameter("title", param.getTitle());
		params.addBodyParameter("subject", param.getSubject());
		params.addBodyParameter("singtime", param.getAudioSize());
		params.addBodyParameter("fid", param.getFid());
		if (param.getStockcode() != null) {
			params.addBodyParameter("stockcode", param.getStockcode());
		}
		// The column id is read when the request is built.
		params.addBodyParameter("columnId", "" + ReleaseActivity.columnid);
		params.addBodyParameter("stockscode", param.getStocks());
		params.addBodyParameter("friends", param.getFriends());
		// The handler receives what 1 on code 100 and what 0 otherwise, and success also shows the
		// server's "Msg" toast.
		getSuccessOrFailData("http://api.example/newpost/posts", params);
	}

	// 问答部分发布请求
	public void postTzDataNew(Activity activity, ParamsEntity param, Handler handler, String imgsurl) {
		this.handler = handler;
		this.activity = activity;
		fromTag = "fromrelease";
		RequestParams params = new RequestParams();
		LogUtils.e("TAG", "postTzDataNew" + param.getSubject() + "ask==" + AskReleaseActivity.columnid);
		addUidParams(params);
		params.addBodyParameter("source", param.getSource());
		params.addBodyParameter("pic", imgsurl);

		params.addBodyParameter("sing", param.getAudioUrl());
		// Question posts send an empty title. The column id comes from AskReleaseActivity's static
		// field instead of ReleaseActivity's.
		params.addBodyParameter("title", "");
		params.addBodyParameter("subject", param.getSubject());
		params.addBodyParameter("singtime", param.getAudioSize());
		params.addBodyParameter("fid", param.getFid());
		if (param.getStockcode() != null) {
			params.addBodyParameter("stockcode", param.getStockcode());
		}
		params.addBodyParameter("columnId", "" + AskReleaseActivity.columnid);
		params.addBodyParameter("stockscode", param.getStocks());
		params.addBodyParameter("friends", param.getFriends());
		getSuccessOrFailData("http://api.example/newpost/posts", params);
	}

	/**
	 * 删除吐槽帖子
	 * 
	 * @param activity
	 * @param uid
	 * @param cid
	 *            文章的id
	 * @param handler
	 */
	public void deleteTz(Activity activity, int uid, String cid, Handler handler) {
		this.handler = handler;
		this.activity = activity;
		fromTag = "fromdelete";
		RequestParams params = new RequestParams();
		addUidParams(params);
		params.addBodyParameter("c_id", cid);

		// Posts to delMyComm, unlike the two-argument deleteTz, which posts to pastedelete. The
		// handler receives 1 or 0.
		getSuccessOrFailData("http://api.example/usercenter/delMyComm", params);
	}

	/**
	 * 删除 问答列表
	 */
	public void deleteTzNew(Activity activity, int uid, String cid, Handler handler, String type) {
		this.handler = handler;
		this.activity = activity;
		fromTag = "fromdelete";
		RequestParams params = new RequestParams();
		addUidParams(params);
		params.addBodyParameter("c_id", cid);
		// Same endpoint as deleteTz with a handler, plus the caller's type.
		params.addBodyParameter("type", type);
		getSuccessOrFailData("http://api.example/usercenter/delMyComm", params);
	}

	/**
	 * 回复帖子
	 */
	public void replyTzData(Activity activity, ParamsEntity param, Handler handler, String type) {
		this.handler = handler;
		this.activity = activity;
		// "replytz" and "replyhqtz" differ only in tag. Both post to themepost/add and receive 1
		// or 0 with a success toast.
		fromTag = "replytz";
		RequestParams params = new RequestParams();
		params.addBodyParameter("c_id", param.getId());
		addUidParams(params);
		// String concatenation turns a null subject into the text "null" here, whereas replyHqData
		// passes the value unchanged.
		params.addBodyParameter("subject", param.getSubject() + "");
		params.addBodyParameter("type", type);
		params.addBodyParameter("stockscode", param.getStocks());
		params.addBodyParameter("friends", param.getFriends());
		getSuccessOrFailData("http://api.example/themepost/add", params);
	}

	/**
	 * 查看第一条评论 中的回复
	 * 
	 * @param activity
	 * @param param
	 * @param handler
	 * @param type
	 */
	public void replyHqData(Activity activity, ParamsEntity param, Handler handler, String type) {
		this.handler = handler;
		this.activity = activity;
		fromTag = "replyhqtz";
		RequestParams params = new RequestParams();
		params.addBodyParameter("c_id", param.getId());
		addUidParams(params);
		params.addBodyParameter("subject", param.getSubject());
		params.addBodyParameter("type", type);
		params.addBodyParameter("stockscode", param.getStocks());
		params.addBodyParameter("friends", param.getFriends());
		getSuccessOrFailData("http://api.example/themepost/add", params);
	}

	/**
	 * 添加求证
	 * 
	 * @param activity
	 * @param param
	 * @param handler
	 * @param from
	 */
	public void replyHqZPData(Activity activity, ParamsEntity param, Handler handler, String from) {
		this.handler = handler;
		this.activity = activity;
		fromTag = "replyzhq";
		// The reply is serialized to JSON and sent as a single childpost field. The user's name,
		// or "" when it is null, goes in as zname.
		ReplyEntity entity = new ReplyEntity();
		String name = UILApplication.getInstance().getUserInfo().getUname();
		if (name != null) {
			entity.setZname(name);
		} else {
			entity.setZname("");
		}
		entity.setZsubject(param.getSubject());
		// The timestamp is the current time in milliseconds, written as a decimal string.
		entity.setTime("" + System.currentTimeMillis());
		entity.setResults(param.getFriendList());
		entity.setStocks(param.getStockList());
		String json = JsonParser.toJson(entity);
		RequestParams params = new RequestParams();
		addUidParams(params);
		params.addBodyParameter("c_id", param.getId());
		params.addBodyParameter("childpost", json);
		getSuccessOrFailData("http://api.example/themepost/newchildpost", params);
	}
	/**
	 * 回复人的帖子 作者回复求证人的帖子
	 * @param activity
	 * @param param
	 * @param handler
	 * @param type
	 * @param uid 被回复人的uid
	 * @param cid
	 */
	public void replyHqZPData(Activity activity, ParamsEntity param, Handler handler, String type, String uid,String cid) {
		// In this overload, c_id is the cid argument and tid is param's id. uid1 is the current
		// user and uid2 is the user being answered, in addition to the uid that addUidParams adds.
		this.handler = handler;
		this.activity = activity;
		fromTag = "replyzhq";
		ReplyEntity entity = new ReplyEntity();
		String name = UILApplication.getInstance().getUserInfo().getUname();
		if (name != null) {
			entity.setZname(name);
		} else {
			entity.setZname("");
		}
		entity.setZsubject(param.getSubject());
		entity.setTime("" + System.currentTimeMillis());
		entity.setResults(param.getFriendList());
		entity.setStocks(param.getStockList());
		String json = JsonParser.toJson(entity);
		RequestParams params = new RequestParams();
		addUidParams(params);
		params.addBodyParameter("c_id", cid);
		params.addBodyParameter("childpost",json);
		params.addBodyParameter("type", type);
		params.addBodyParameter("tid", param.getId());
		params.addBodyParameter("uid1", UILApplication.getInstance().getUid()+"");
		params.addBodyParameter("uid2", uid);
		getSuccessOrFailData("http://api.example/themepost/newchildpost", params);
	}

	/********************** 收藏入口 **************************/
	/**
	 * 添加收藏
	 * 
	 * @param activity
	 * @param uid
	 * @param tie
	 * @param state
	 *            类型 评论和帖子
	 */
	public void addFavourite(Activity activity, int uid, String tie, String state) {
		this.activity = activity;
		// a collect answers no caller: the handler of an earlier request (an adoption's) must not take it
		handler = null;
		// The "fromfavourite" tag suppresses the success toast in getSuccessOrFailData.
		fromTag = "fromfavourite";
		RequestParams params = new RequestParams();
		params.addBodyParameter("tid", "" + tie);
		params.addBodyParameter("type", state);
		addUidParams(params);
		getSuccessOrFailData("http://api.example/collection/add", params);
	}

	/*********************** 采纳答案 **********************************/
	public void adoptAnswer(Activity activity, String cid) {
		this.activity = activity;
		// With no handler and the "fromadopt" tag, success only shows the server's "Msg" toast.
		handler = null;
		fromTag = "fromadopt";

		RequestParams params = new RequestParams();
		addUidParams(params);
		params.addBodyParameter("c_id", cid);
		params.addBodyParameter("type", "1");
		getSuccessOrFailData("http://api.example/articlelists/adopt", params);
	}

	public void adoptAnswer(Activity activity, String cid, Handler handler, String ask, int position) {
		this.activity = activity;
		this.handler = handler;
		// When ask is "ask", success sends what 1 with the stored position as msg.obj, so the
		// screen knows which row was adopted. Any other value sends a plain what 1.
		fromTag = ask;
		this.position = position;
		RequestParams params = new RequestParams();
		addUidParams(params);
		params.addBodyParameter("c_id", cid);
		params.addBodyParameter("type", "1");

		getSuccessOrFailData("http://api.example/articlelists/adopt", params);
	}

	/**
	 * 取消收藏
	 * 
	 * @param activity
	 * @param uid
	 * @param tie
	 */
	public void deleteFavourite(Activity activity, int uid, String tie, String type) {
		this.activity = activity;
		// a collect answers no caller: the handler of an earlier request (an adoption's) must not take it
		handler = null;
		fromTag = "fromfavourite";
		LogUtils.d("tag", "tie====" + tie + "type==" + type);

		RequestParams params = new RequestParams();
		params.addBodyParameter("tid", tie);
		params.addBodyParameter("type", type);
		addUidParams(params);
		getSuccessOrFailData("http://api.example/collection/delete", params);

	}

	/*********************** 关注相关接口 **************************************/
	/**
	 * 关注列表界面的关注股票
	 */
	public void setFocus(Activity activity, String code, String name, String url) {

		this.activity = activity;
		// No handler is set, so the outcome shows only as the server's toast. The caller supplies
		// the endpoint url.
		handler = null;
		fromTag = "fromfocus";
		RequestParams params = new RequestParams();
		params.addBodyParameter("stockcode", code);
		params.addBodyParameter("stockname", name);
		addUidParams(params);
		getSuccessOrFailData(url, params);
	}

	/*********************** 推送注册相关接口 **************************************/

	public void registerToUmengPush(Activity activity, String token, String url) {
		this.activity = activity;
		// Registers the push token with system=2. The reply only shows a toast.
		handler = null;
		fromTag = "frompush";
		RequestParams params = new RequestParams();
		params.addBodyParameter("youMengToken", token);
		params.addBodyParameter("system", "2");
		addUidParams(params);
		getSuccessOrFailData(url, params);
	}

	/**
	 * 通用的http成功失败方法可以处理 reply 接口，post帖子接口
	 * 
	 * @param url
	 * @param params
	 */
	public void getSuccessOrFailData(String url, RequestParams params) {
		// the answer goes to the screen, kind and row that asked, though a later request changes these fields
		final Handler handler = this.handler;
		final String fromTag = this.fromTag;
		final Activity activity = this.activity;
		// position is captured with the other fields, so a later adoption does not change the row
		// this reply reports.
		final int position = this.position;
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> obj) {
				LogUtils.d(TAG, "==" + obj.result + " fromTag = " + fromTag);
				String msg = obj.result;
				// A null or empty body sends no message, so the handler is not told the outcome.
				if (msg != null && !msg.equals("")) {
					try {
						JSONObject object = NBSJSONObjectInstrumentation.init(msg);
						String code = object.getString("code");
						// Code 100 sends what 1 (with position as obj for "ask"), then shows the
						// server's "Msg" as a toast unless the tag is "fromfavourite". The toast
						// needs a non-null activity.
						if (code != null && code.equals("100")) {
							if (handler != null) {
								if (fromTag != null && fromTag.equals("ask")) {
									Message m = handler.obtainMessage();
									m.what = 1;
									m.obj = position;
									handler.sendMessage(m);
								} else {
									handler.sendEmptyMessage(1);
								}
							}
							if (!(fromTag == null)) {
								if (!(fromTag.equals("fromfavourite"))) {
									Toast.makeText(activity, object.getString("Msg"), Toast.LENGTH_SHORT).show();
								}
							}
						} else {
							// code不是100 反馈给前端
							if (handler != null) {
								// Any other code sends 0 when a handler exists. Code 102 with an
								// activity also starts a re-login.
								handler.sendEmptyMessage(0);
							}
							// 通用性的操作
							if (code.equals("102") && activity != null) {
								GenericDataManager.tryLogin(activity);
							}
						}
					} catch (JSONException e) {
						// A body that is not JSON, or that lacks "code" or "Msg", is only logged,
						// and no message is sent.
						e.printStackTrace();
					}
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtils.i(TAG, "MSG " + msg);
				// A transport failure sends what 0 only when a handler was set.
				if (handler != null) {
					handler.sendEmptyMessage(0);
				}
			}
		});

	}

	/**
	 * 上传图片
	 */

	public void upLoadImg(Activity activity, String path, Handler handler) {
		this.activity = activity;
		this.handler = handler;
		// A null or empty path sends nothing and gives no message to the handler.
		if ((path != null) && (!(path.equals("")))) {
			RequestParams params = new RequestParams();
			List<NameValuePair> listparams = new ArrayList<NameValuePair>();
			// The file's size in bytes goes along as "length". File.length() gives 0 for a missing
			// file.
			listparams.add(new BasicNameValuePair("length", "" + new File(path).length()));
			params.addBodyParameter("file", new File(path));
			params.addBodyParameter(listparams);
			// Type 1 marks an image. A successful upload reply reaches the handler through
			// postMessage as what 28 with the file url.
			String requestURL1 = setUpdateUrl(1);
			postFileToPc(requestURL1, params);
		}

	}

	/**
	 * 上传录音
	 * 
	 * @param context
	 * @param path
	 * @param handler
	 */
	public void onUpLoadVoice(Activity context, String path, Handler handler) {
		this.activity = context;
		this.handler = handler;
		RequestParams params = new RequestParams();
		List<NameValuePair> listparams = new ArrayList<NameValuePair>();
		// Unlike upLoadImg there is no check for an empty path. Type 2 marks audio.
		listparams.add(new BasicNameValuePair("length", "" + new File(path).length()));
		params.addBodyParameter("file", new File(path));
		params.addBodyParameter(listparams);
		String requestURL = setUpdateUrl(2);
		postFileToPc(requestURL, params);
	}

	/**
	 * type 代表类型 1表示图片 2表示音频
	 * sid为设备的imei号
	 */
	private String setUpdateUrl(int type) {
		// The signature res is the MD5 of the device id, a fixed string and today's date as
		// yyyyMMdd. Because the date is part of the hash, the URL changes daily.
		String date = DateFormat.format("yyyyMMdd",Long.valueOf(System.currentTimeMillis())).toString();
		String sid = getImieStatus();
		String urlend = sid + "UPLOAD_SALT_PLACEHOLDER" + date;
		String res = MD5Utils.getMd5(urlend);
		String lastUrl = "http://upload.example/uppf?sid=" + sid + "&res=" + res + "&type=" + type;
		System.out.println("URl" + lastUrl);
		return lastUrl;
	}

	private String getImieStatus() {
		// Requires the stored activity and the phone-state permission. getDeviceId can return
		// null, which the URL then carries as the text "null".
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(activity.TELEPHONY_SERVICE);
		String imeistring = tm.getDeviceId();
		return imeistring;
	}

	/**
	 * Failures are only logged, so the handler receives nothing when an upload fails.
	 */
	private void postFileToPc(String requestURL, RequestParams params) {
		final Handler handler = this.handler;
		HttpUtils httpUtils = new HttpUtils();
		LogUtils.d("tag", "result=\u951f\u8f83\u8fbe\u62f7\u56fe\u7247\u951f\u65a4\u62f7\u59cb\u56fe\u7247\u951f\u8f83\u8fbe\u62f7\u951f\u7f34\u7678\u62f7=");
		httpUtils.send(HttpRequest.HttpMethod.POST, requestURL, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> obj) {
				String result = obj.result;
				LogUtils.d("tag", "result=\u56fe\u7247\u951f\u8f83\u8fbe\u62f7\u951f\u7f34\u7678\u62f7=" + result);
				postMessage(result, handler);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtils.d("tag", "result=\u56fe\u7247\u951f\u8f83\u8fbe\u62f7\u5931\u951f\u65a4\u62f7=" + msg);
			}
		});
	}

	/**
	 * 处理请求返回的数据 进行逻辑处理 主要通知主线程的hander来进行相应操作
	 */
	private static void postMessage(String result, Handler handler) {
		// ret 0 sends what 28 with the uploaded file's url. Any other ret still sends a message,
		// with what 0. A JSON error sends nothing.
		try {
			JSONObject object = NBSJSONObjectInstrumentation.init(result);
			int ret = object.getInt("ret");
			Message msg = handler.obtainMessage();
			if (ret == 0) {
				String url = object.getString("url");
				msg.what = 28;
				msg.obj = url;
			}
			handler.sendMessage(msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/*********************** ReplyEntity类封装Reply请求参数信息 **************************************/
	public static  URLs reply(Context context,ParamsEntity param,String type,String uid,String cid){
		// Sends nothing. It returns the childpost URL with parameters built from
		// GenericDataManager.getCommonParams instead of addUidParams. Unlike replyHqZPData, it
		// sets no zname on the reply entity.
		ReplyEntity entity = new ReplyEntity();
		entity.setZsubject(param.getSubject());
		entity.setTime("" + System.currentTimeMillis());
		entity.setResults(param.getFriendList());
		entity.setStocks(param.getStockList());
		String json = JsonParser.toJson(entity);
		RequestParams  requestParams = new RequestParams();
		List<NameValuePair> listparams = new ArrayList<NameValuePair>();
		listparams.addAll(GenericDataManager.getCommonParams());
		listparams.add(new BasicNameValuePair("c_id",cid));
		listparams.add(new BasicNameValuePair("childpost",json));
		listparams.add(new BasicNameValuePair("tid",param.getId()));
		listparams.add(new BasicNameValuePair("type",type));
		listparams.add(new BasicNameValuePair("uid1",UILApplication.getInstance().getUid()+""));
		listparams.add(new BasicNameValuePair("uid2",uid));
		requestParams.addBodyParameter(listparams);
		URLs urls = new URLs();
		urls.setParams(requestParams);
		urls.setUrl("http://api.example/themepost/newchildpost");
		return  urls;
	}
}
