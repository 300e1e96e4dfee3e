/*
 * Runs one download per intent on the IntentService worker thread: it stores today's date, fetches
 * a stock list over HTTP GET, parses the "KeySpirit" JSON array into StockInfo rows and writes
 * them through HQDBStockListManager. The intent's "downloadtype" extra picks both the URL and the
 * souceMark stamped on every row. A-share rows replace the table's contents, while index rows are
 * added to what is already there. The database helper is created lazily and kept across intents.
 */
package com.yc.ai.hq.service;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yc.ai.UILApplication;
import com.yc.ai.common.utils.DateUtil;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.hq.db.HQDBStockListManager;
import com.yc.ai.hq.domain.StockInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadStockService extends IntentService{
    private static final String tag="DownloadStockService";
    /**
     * Values of the "downloadtype" extra; an intent without the extra is handled as
     * DOWNLOAD_A_STOCK.
     */
    public final static int DOWNLOAD_A_STOCK=0;
    public final static int DOWNLOAD_ZS_STOCK=1;
    private HQDBStockListManager mStockDBHelper;

    public DownloadStockService(){
        super("DownloadStockService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The date is saved before the type is read, so it is written even when the download fails
        // or the type matches neither constant.
        saveDownloadDate();
        int downloadType=intent.getIntExtra("downloadtype",DOWNLOAD_A_STOCK);
        LogUtils.d(tag,"downloadType = " + downloadType);
        if(downloadType==DOWNLOAD_A_STOCK){//下载a股数据
            if(mStockDBHelper == null){
                mStockDBHelper = new HQDBStockListManager();
            }
            // Only the A-share download clears the stock table, once its new rows are parsed. The
            // index download does not clear it before adding rows.
            downloadAStockData();
        }else if(downloadType==DOWNLOAD_ZS_STOCK){//下载指数数据
            downloadZSStockData();
        }
    }

    private void downloadAStockData(){
        // The A-share URL fills cid from the application's uid, while the index URL uses the cid
        // of the current user info.
        String url="http://hq.stocks.example/hqstatic/getKeySpirit?cid=[CID]&devicetype=android&subtype=A".replace("[CID]",""+UILApplication.getInstance().getUid());
        downloadStock(url,DOWNLOAD_A_STOCK);
        LogUtils.d(tag, "downloadAStockData");
    }

    private void downloadZSStockData(){
        String url="http://hq.stocks.example/hqstatic/getKeySpirit?cid=[CID]&devicetype=android&type=1".replace("[CID]",""+UILApplication.getInstance().getUserInfo().getCid());
        downloadStock(url,DOWNLOAD_ZS_STOCK);
        LogUtils.d(tag,"downloadZSStockData");
    }

    private void downloadStock(String url,int souceMark){
        // 30000 is the connection timeout in milliseconds; sendSync blocks this worker thread
        // until the response arrives.
        HttpUtils http=new HttpUtils(30000);
        ResponseStream stream=null;
        try {
            stream=http.sendSync(HttpRequest.HttpMethod.GET, url, null);
            // On a status other than 200 nothing is written, and the table keeps its current rows.
            if(stream.getStatusCode()==200){
                String data=stream.readString();
                parseStockData(data,souceMark);
            }
        }catch (HttpException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void parseStockData(String jsonData,int souceMark){
        List<StockInfo> stocks=new ArrayList<StockInfo>();
        try {
            // The body must be an object whose "KeySpirit" array holds objects with name, code and
            // pinyin strings. Any missing key throws JSONException, which drops the whole batch,
            // so nothing is cleared or added.
            JSONArray jsonArray= NBSJSONObjectInstrumentation.init(jsonData).getJSONArray("KeySpirit");
            StockInfo info;
            JSONObject obj;
            int len=jsonArray.length();
            for(int i=0;i<len;i++){
                obj=jsonArray.getJSONObject(i);
                info=new StockInfo();
                info.Name=obj.getString("name");
                info.Code=obj.getString("code");
                info.Pinyin=obj.getString("pinyin");
                info.souceMark=souceMark;
                stocks.add(info);
            }
            // For index downloads the helper may still be null here, because onHandleIntent only
            // creates it on the A-share path.
            if(mStockDBHelper == null){
                mStockDBHelper = new HQDBStockListManager();
            }
            if(souceMark==DOWNLOAD_A_STOCK){
                mStockDBHelper.clear();
            }
            mStockDBHelper.fillData(stocks);
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void saveDownloadDate(){
        // Stored under "lastdowndate" in the private "appconfig" preferences; commit writes
        // synchronously.
        SharedPreferences sp=getSharedPreferences("appconfig",MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        editor.putString("lastdowndate", DateUtil.genTodayDateString());
        editor.commit();
    }

    public void onDestroy() {
        super.onDestroy();
        LogUtils.d(tag, "onDestroy");
    }
}
