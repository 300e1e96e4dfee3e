/*
 * Sends search requests over HTTP POST with xUtils and delivers the parsed results to the caller's
 * Handler as Messages, through one shared instance. Each search method stores the caller's handler
 * and a kind tag in shared fields, builds RequestParams from the common token/uid fields plus its
 * own query fields, then calls getNetWorkData. getNetWorkData copies handler and tag into locals
 * before sending, so the asynchronous callback reports to the right handler. On success, the tag
 * picks the parser and the message code: 1 stock, 2 ace, 3 group, 4 article, 5 ask, with 0 for
 * failure, an empty or "[]" body, or a null parse result in the checked cases. putParam, initData
 * and packDataUrl keep a separate query string and map that the search methods do not use.
 */
package com.yc.ai.find.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yc.ai.UILApplication;
import com.yc.ai.common.net.GenericDataManager;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.find.bean.ParamsEntity;
import com.yc.ai.find.bean.QuestionEntity;
import com.yc.ai.find.bean.QuestionNewEntity;
import com.yc.ai.find.bean.SuperManEntity;
import com.yc.ai.find.parser.SearchAceParser;
import com.yc.ai.find.parser.SearchArticleParser;
import com.yc.ai.find.parser.SearchAskParser;
import com.yc.ai.find.parser.SearchGroupParser;
import com.yc.ai.find.parser.SearchStockParser;
import com.yc.ai.group.jsonres.JsonParser;
import com.yc.ai.group.jsonres.qz_list.Results;
import com.yc.ai.hq.domain.StockInfo;
import com.yc.ai.topic.entity.HotStockEntity;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ShowToast")
public class SearchDataManager {
	/**
	 * sb and map collect whatever putParam receives; nothing after construction resets them, so
	 * entries build up over the life of the singleton.
	 */
	private StringBuilder sb;
	
	private HashMap<String, Object> map;
	/**
	 * Created eagerly; the private constructor means getInstance always hands out this one object.
	 */
	private static final SearchDataManager allManager = new SearchDataManager();
	
	/**
	 * handler and fromTag are overwritten by every search call, so they describe only the most
	 * recent request.
	 */
	private Handler handler;
	private String fromTag;

	private SearchDataManager(){
		initData();
	}
	private static final String TAG = "SearchDataManager";
	
	public static SearchDataManager getInstance(){
		return allManager;
	}
	
	
	/**
	 * Starting from "?1=1", putParam("a", "b") turns sb into "?1=1&a=b"; the value is appended
	 * exactly as given.
	 */
	public void putParam(String name, String value) {
		sb.append("&").append(name).append("=").append(value);
		map.put(name, value);
	}
	
	/**
	 * 添加相关的参数的
	 * @param params
	 */
	public void addUidParams(RequestParams params) {
		String token = UILApplication.getInstance().getToken();
		params.addBodyParameter("token", token);

		// getUid is turned into a string, so a uid of -1 becomes "-1" and is caught by the check
		// below.
		String uid = "" + UILApplication.getInstance().getUid();

		// token is always sent, but uid and tokenMark are added only when uid is not "-1".
		if (uid == null || uid.equals("-1"));
		else {
	
			params.addBodyParameter("uid", uid);
			params.addBodyParameter("tokenMark", UILApplication.getInstance().getTokenMark());
			Log.d("tag", "token====" + token + "uid===" + uid);
		
		}
		

	}
	
	
	
	/**
	 * Only joins the two strings; the caller must pass a builder whose text already starts with
	 * "?" or "&".
	 */
	public String packDataUrl(String urlStr, StringBuilder sb) {

		return urlStr + sb.toString();
	}

	private void initData() {
		sb = null;
		map = null;
		// The dummy "1=1" pair lets every putParam call start with "&" without a special case for
		// the first parameter.
		sb = new StringBuilder("?1=1");
		map = new HashMap<String, Object>();
	}

	/**
	 * 自选股搜索
	 * @param mContext
	 * @param stockName
	 * @param myHandler
	 */
	public void searchStockList(Context mContext, String stockName, Handler myHandler) {
		handler = myHandler;
		fromTag = "stock";
		RequestParams params = new RequestParams();
		//添加相关公共参数
		addUidParams(params);
		//这是股票名称
		params.addBodyParameter("searchstock", stockName);
		// Stock search always asks for page 1 with 20 rows and has no paging argument.
		params.addBodyParameter("page", "1");
		params.addBodyParameter("pageSize", "20");
		getNetWorkData(mContext, "http://api.service.example/search/searchStockList", params);
	}
	
	/**
	 * 搜索精英
	 * @param mContext
	 * @param name
	 * @param myHandler
	 * @param page
	 */
	public void searchAceList(Context mContext, String name, Handler myHandler, int page) {
		handler = myHandler;
		// The tag chosen here sends the response to SearchAceParser, which replies with what 2 and
		// the server's "rows" in arg1.
		fromTag = "ace";
		RequestParams params = new RequestParams();
		//添加相关公共参数
		addUidParams(params);
		//这是专家名称
		params.addBodyParameter("effectname", name);
		//添加页码
		params.addBodyParameter("page", String.valueOf(page));
		//每页最多显示的数据
		params.addBodyParameter("pageSize", "20");
		
		getNetWorkData(mContext, "http://api.service.example/search/searchEffectList", params);
		
	}

	/**
	 * 搜索文章
	 * @param mContext
	 * @param name
	 * @param myHandler
	 * @param page
	 */
	public void searchArticleList(Context mContext, String name, Handler myHandler, int page) {
		LogUtils.i(TAG, "curPage--" + page);
		handler = myHandler;
		fromTag = "article";
		RequestParams params = new RequestParams();
		//添加相关公共参数
		addUidParams(params);
		//这是文章名称
		params.addBodyParameter("articlename", name);
		//添加页码
		params.addBodyParameter("page", String.valueOf(page));
		//每页最多显示的数据
		params.addBodyParameter("pageSize", "20");
		
		getNetWorkData(mContext, "http://api.service.example/search/searchArticleList", params);
	}
	
	/**
	 * 搜索问答
	 * @param mContext
	 * @param name
	 * @param myHandler
	 */
	public void searchAsk(Context mContext, String name, Handler myHandler) {
		handler = myHandler;
		fromTag = "ask";
		RequestParams params = new RequestParams();
		// Ask search sends the keyword as a JSON object in a single "params" field, not as
		// separate form fields.
		ParamsEntity ps = new ParamsEntity();
		ps.setKeyword(name);
      String p = JsonParser.toJson(ps);
		//添加相关公共参数
		addUidParams(params);
		//这是搜索参数
		params.addBodyParameter("params", p);
		getNetWorkData(mContext, "http://api.service.example/find/search_ask", params);
	}

	
	/**
	 * 搜索问答
	 * @param mContext
	 * @param subject
	 * @param myHandler
	 * @param PAGE
	 * @param pageSize
	 */
	public void searchAskNew(Context mContext, String subject, Handler myHandler, int PAGE, int pageSize) {
		handler = myHandler;
		// No case in getNetWorkData matches "askNew", so its responses reach the handler with what
		// left at 0 and no obj.
		fromTag = "askNew";
		RequestParams params = new RequestParams();
		//添加相关公共参数
		addUidParams(params);
		
		params.addBodyParameter("subject", subject);

		// The caller picks page and pageSize here, and both are sent as decimal strings.
		params.addBodyParameter("page", PAGE + "");

		params.addBodyParameter("pageSize", pageSize + "");

		
		getNetWorkData(mContext, "http://api.service.example/search/searchAskList", params);

		
		
	}
	/**
	 * Returns the given list unchanged.
	 */
	public List<QuestionNewEntity> setParser(List<QuestionNewEntity> result) {

		
		return result;
	}
	/**
	 * 搜索圈子
	 * @param mContext
	 * @param name
	 * @param myHandler
	 * @param page
	 */
	public void searchGroupList(Context mContext, String name, Handler myHandler, int page) {
		handler = myHandler;
		fromTag = "group";
		RequestParams params = new RequestParams();
		//添加相关公共参数
		addUidParams(params);
		//这是圈子名称
		params.addBodyParameter("circlename", name);
		//添加页码
		params.addBodyParameter("page", String.valueOf(page));
		//每页最多显示的数据
		params.addBodyParameter("pageSize", "20");
		
		
		getNetWorkData(mContext, "http://api.service.example/search/searchCricleList", params);
	}
	
	public void getNetWorkData(final Context mContext, String uri, RequestParams params) {
		Log.e("tag",  "url===============" + uri);
		// the answer goes to the screen and kind that asked, though a later search changes these fields
		final Handler handler = this.handler;
		final String fromTag = this.fromTag;
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, uri, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
			}
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			
			@Override
			public void onFailure(HttpException exception, String msg) {
				// A transport failure reaches the handler only as what 0, with no message text
				// attached.
				Message message = handler.obtainMessage();
				message.what = 0;
				handler.sendMessage(message);
			}

			@Override
			public void onSuccess(ResponseInfo<String> respose) {
				String result = respose.result;
				Message msg = handler.obtainMessage();
				LogUtils.i(TAG, "搜索接口返回滴数据====result==========" + result);

				// A null, empty or "[]" body skips parsing and is sent as what 0.
				if(null != result && !"[]".equals(result) && !"".equals(result)) {
					int pageSize = 0;
					JSONObject jsonObject;
					try {
						jsonObject = NBSJSONObjectInstrumentation.init(result);
						String code = jsonObject.getString("code");
						// Code "102" starts GenericDataManager.tryLogin, but parsing and delivery
						// of this response still go ahead.
						if(code.equals("102")&&mContext!=null) {
							GenericDataManager.tryLogin(mContext);
						}
						// rows goes into arg1 for the paged kinds; pageSize stays 0 if "code" or
						// "rows" is missing or the body is not a JSON object.
						pageSize = jsonObject.getInt("rows");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					switch (fromTag) {
					case "stock":
						List<StockInfo> lists = new SearchStockParser().parser(result);
						if(lists != null) {
							msg.what = 1;
							msg.obj = lists;
						} else {
							msg.what = 0;
						}
						break;
					case "ace":
						// Unlike stock, article and ask, ace and group send their code even when
						// the parser returns null, so the handler must check obj.
						List<SuperManEntity> acelist = new SearchAceParser().parser(result);
							msg.what = 2;
							msg.obj = acelist;
							msg.arg1 = pageSize;
						break;
					case "group":
						List<Results> resultes = new SearchGroupParser().parser(result);
						msg.what = 3;
						msg.obj = resultes;
						msg.arg1 = pageSize;
						break;
					case "article":
						// Article is the only kind that still passes rows in arg1 when it reports
						// failure with what 0.
						List<HotStockEntity> lists1 = new SearchArticleParser().parser(result);
						if(lists1 != null) {
							msg.what = 4;
							msg.obj = lists1;
							msg.arg1 = pageSize;
						} else {
							msg.what = 0;
							msg.arg1 = pageSize;
						}
						break;
					case "ask":
						List<QuestionEntity> asks = new SearchAskParser().parser(result);
						Log.e("tag", "asks==============" + asks);
						if(asks != null) {
							msg.what = 5;
							msg.obj = asks;
						} else {
							msg.what = 0;
						}
						break;
						// Unmatched tags such as "askNew" fall through and send msg with its
						// defaults.
						default:
							break;
						}
					handler.sendMessage(msg);
				} else {
					msg.what = 0;
					handler.sendMessage(msg);
				}
			}
			
		});
	}
	
	
	
	
	
}
