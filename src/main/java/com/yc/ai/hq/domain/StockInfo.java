/*
 * Holds one stock's code, name and pinyin along with selection and attention flags, and downloads
 * the full stock list into the local database. downAllStocks sends a GET request and parses the
 * KeySpirit array. It then writes the rows through HQDBStockListManager on a new thread and
 * reports the outcome to the caller's Handler with a single Message obtained up front.
 */
package com.yc.ai.hq.domain;

import android.os.Handler;
import android.os.Message;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.bean.Entity;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.hq.db.HQDBStockListManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StockInfo extends Entity {
	private static final String tag = "StockInfo";
	public enum StockType {
		UNSELECT, SELECT
	}

	public enum AttentionType {
		ATTENTION, UNATTENTION
	}

	public StockType Type = StockType.UNSELECT;
	public AttentionType AttType = AttentionType.UNATTENTION;
	public String Code;
	public String Name;
	public String Pinyin;
	public int focus;
	public int souceMark;//1为用户服务器数据标识，大于1的为本地数据库已有的数据

	public static void downAllStocks(String strUrl, final Handler handler,
			final int arg, final HQDBStockListManager manager) {
		LogUtils.d(tag, "url = " + strUrl);
		// This one Message is sent once on whichever path runs: with what -1 and an AppException
		// on failure, or with what and arg1 both equal to arg after the database write.
		final Message message = handler.obtainMessage();

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, strUrl,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String msg) {
						message.what = -1;
						message.obj = AppException.http(exception);
						handler.sendMessage(message);
					}

					@Override
					public void onSuccess(ResponseInfo<String> content) {
						String strResult = content.result;
						final List<StockInfo> stockArrayList = new ArrayList<StockInfo>();
						try {
							JSONObject jSONObject;
							JSONArray jSONArray;
							jSONObject = NBSJSONObjectInstrumentation.init(strResult);
							jSONArray = jSONObject.getJSONArray("KeySpirit");
							int length = jSONArray.length();
							for (int i = 0; i < length; i++) {
								JSONObject dataItem = jSONArray.getJSONObject(i);
								StockInfo stockEntity = new StockInfo();
								stockEntity.Name = dataItem.getString("name");
								stockEntity.Code = dataItem.getString("code");
								stockEntity.Pinyin = dataItem.getString("pinyin");
								stockArrayList.add(stockEntity);
							}

							// If the array is empty, nothing is written and no message is sent, so
							// the handler hears nothing for that request.
							if (stockArrayList.size() > 0) {
								new Thread() {
									public void run() {
										// An arg of 1 clears the stored list before fillData runs.
										// Any other value calls fillData without clearing first.
										if (arg == 1) {
											manager.clear();
										}
										manager.fillData(stockArrayList);
										message.arg1 = arg;
										message.what = arg;
										handler.sendMessage(message);
									}
								}.start();
							}
						}  catch (Exception e) {
							// A parse failure sends what -1, and errors that are not already an
							// AppException are wrapped with AppException.run.
							if (e instanceof AppException) {
								message.what = -1;
								message.obj = (AppException) e;
								handler.sendMessage(message);
							} else {
								message.what = -1;
								message.obj = AppException.run(e);
								handler.sendMessage(message);
							}
						}
					}
				});
	}

}
