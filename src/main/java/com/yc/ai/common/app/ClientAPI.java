/*
 * Sends the app's HTTP requests, mostly through xUtils HttpUtils, and reports results either as
 * Android Handler messages or through OnSetStockViewListener callbacks. The get, post and
 * findPassword paths take a URLs holder carrying address and RequestParams, send it asynchronously
 * and fill one Message whose what is 1 for success, 0 for a server-reported failure and -1 for an
 * exception. getParams and getThirdLoginParams only build URLs objects. The stock attention
 * methods update the server when logged in and, when logged out or once the server accepts, record
 * the change in the local selected-stock table on a new thread, which then posts an EventBus
 * event.
 */
package com.yc.ai.common.app;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yc.ai.UILApplication;
import com.yc.ai.common.bean.Entity;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.bean.URLs;
import com.yc.ai.common.net.CommonParser;
import com.yc.ai.common.net.GenericDataManager;
import com.yc.ai.common.net.IRequestCallback;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.find.bean.HotStockEntity;
import com.yc.ai.group.jsonres.JsonParser;
import com.yc.ai.group.sp.SharedPreferenceEdit;
import com.yc.ai.group.utils.FileUtils;
import com.yc.ai.hq.db.HQDBStockSelectManager;
import com.yc.ai.hq.domain.StockInfo;
import com.yc.ai.start.bean.LoginReqParamEntity;
import com.yc.ai.start.bean.UserEntity;

import java.io.File;
import java.lang.reflect.Method;

import org.simple.eventbus.EventBus;

public class ClientAPI {
    private static final String tag = "ClientAPI";
    /**
     * Request IDs handed to GenericDataManager.post for the add and cancel stock requests.
     */
    private static int REQUEST_ADD_STOCK = 0;//自选股
    private static int REQUEST_CANCLE_STOCK = 1;//取消自选股

    /**
     * GET with the result delivered to handler; cls must expose a public static parse(String)
     * returning an Entity, found by reflection in connect.
     */
    public static void get(URLs urls, Handler handler, Class<?> cls) {
        connect(HttpRequest.HttpMethod.GET, urls, handler, cls);
    }

    /**
     * Same as get, but arg is copied into the message's arg1 on every outcome so one handler can
     * tell requests apart.
     */
    public static void get(URLs urls, Handler handler, int arg, Class<?> cls) {
        connect(HttpRequest.HttpMethod.GET, urls, arg, handler, cls);
    }

    /**
     * POST counterpart of get, with the same message codes.
     */
    public static void post(URLs urls, Handler handler, Class<?> cls) {
        connect(HttpRequest.HttpMethod.POST, urls, handler, cls);
    }

    /**
     * Builds the find-password request: the code, mobile number and pwd (used as both new and
     * confirmation password) are serialized to JSON and sent as one body field named params.
     */
    public static URLs getParams(String mobileNumber, String authCode,
                                 String pwd) {
        URLs urls = new URLs();
        urls.setUrl("http://api.example/usercenter/findpsword");
        RequestParams params = new RequestParams();
        LoginReqParamEntity entity = new LoginReqParamEntity();
        entity.setCode(authCode);
        entity.setMobile(mobileNumber);
        entity.setNewpsword(pwd);
        entity.setConfirmPsword(pwd);
        String param = JsonParser.toJson(entity);
        params.addBodyParameter("params", param);
        urls.setParams(params);
        return urls;
    }

    /**
     * Builds a third-party login request: shared fields go first, then platform-specific token and
     * account fields and the matching login endpoint. The device ID goes in system_num and the
     * app's mark type as channel.
     */
    public static URLs getThirdLoginParams(UserEntity info,
                                           SHARE_MEDIA platform, String deviceID) {
        URLs urls = new URLs();
        LogUtils.d("tag", "平台===" + platform);
        RequestParams params = new RequestParams();
        /**
         * 登陆来源
         */
        params.addBodyParameter("channel", UILApplication.getInstance()
                .getMarkType());
        params.addBodyParameter("source", "android");
        params.addBodyParameter("image", info.getImage());
        params.addBodyParameter("sex", info.getSex() + "");
        params.addBodyParameter("uname", info.getUname());
        params.addBodyParameter("system_num", deviceID);
        /**
         * 统计来源
         */
        params.addBodyParameter("spree", "1");
        params.addBodyParameter("version_num", UILApplication.getInstance()
                .getVersion());

        // SINA sends the token and account; QQ sends the token and the separate QQ account value
        // from UserEntity.
        if (platform.equals(SHARE_MEDIA.SINA)) {
            params.addBodyParameter("sina_token", info.getToken());
            params.addBodyParameter("sina_account", info.getAccount());
            LogUtils.d(tag, "sina_account = " + info.getAccount());
            urls.setUrl("http://api.example/usercenter/sinaLogin");

        } else if (platform.equals(SHARE_MEDIA.QQ)) {
            params.addBodyParameter("qq_token", info.getToken());
            params.addBodyParameter("qq_account", info.getQq_account());
            urls.setUrl("http://api.example/usercenter/qqLogin");
            LogUtils.d(tag, "qq_account = " + info.getQq_account());

        }

        urls.setParams(params);
        return urls;
    }

    /**
     * POST counterpart of the arg-tagging get.
     */
    public static void post(URLs urls, Handler handler, int arg, Class<?> cls) {
        connect(HttpRequest.HttpMethod.POST, urls, arg, handler, cls);
    }

    /**
     * Each callback below fills and sends this one Message, obtained from handler before the
     * request starts.
     */
    private static void connect(HttpRequest.HttpMethod method, URLs urls,
                                final Handler handler, final Class<?> cls) {
        final Message message = handler.obtainMessage();
        HttpUtils http = new HttpUtils();
        http.send(method, urls.getUrl(), urls.getParams(),
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // what = -1 marks a transport failure; obj carries the HttpException
                        // wrapped by AppException.http.
                        message.what = -1;
                        message.obj = AppException.http(error);
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> response) {
                        String json = response.result;
                        LogUtils.d("LoginActivity", "json-====" + json);
                        try {
                            // cls must declare a public parse(String) method; it is invoked with a
                            // null receiver, so it has to be static, otherwise the call throws and
                            // lands in the catch below.
                            Method m = cls.getMethod("parse", String.class);
                            Entity resultEntity = (Entity) m.invoke(null, json);
                            if (resultEntity.isOK()) {
                                // 成功请求数据
                                resultEntity.setOriginalData(json);
                                message.what = 1;
                                message.obj = resultEntity;
                            } else {
                                // what = 0: the server answered but isOK() is false; obj is the
                                // server's message string, not the entity.
                                message.what = 0;
                                message.obj = resultEntity.getResultMsg();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            // An AppException is forwarded as is; any other exception, including
                            // reflection failures, is wrapped by AppException.run.
                            if (e instanceof AppException) {
                                message.what = -1;
                                message.obj = e;
                            } else {
                                message.what = -1;
                                message.obj = AppException.run(e);
                            }
                        }
                        handler.sendMessage(message);
                    }
                });
    }

    /**
     * Identical to the other connect except that arg is written to arg1 in every branch and the
     * response is not logged.
     */
    private static void connect(HttpRequest.HttpMethod method, URLs urls, final int arg,
                                final Handler handler, final Class<?> cls) {
        final Message message = handler.obtainMessage();
        HttpUtils http = new HttpUtils();
        http.send(method, urls.getUrl(), urls.getParams(),
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        message.what = -1;
                        message.obj = AppException.http(error);
                        message.arg1 = arg;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> response) {
                        String json = response.result;
                        try {
                            Method m = cls.getMethod("parse", String.class);
                            Entity resultEntity = (Entity) m.invoke(null, json);
                            if (resultEntity.isOK()) {
                                message.what = 1;
                                message.obj = resultEntity;
                                message.arg1 = arg;
                            } else {
                                message.what = 0;
                                message.obj = resultEntity.getResultMsg();
                                message.arg1 = arg;
                            }

                        } catch (Exception e) {
                            if (e instanceof AppException) {
                                message.what = -1;
                                message.obj = e;
                                message.arg1 = arg;
                            } else {
                                message.what = -1;
                                message.arg1 = arg;
                                message.obj = AppException.run(e);
                            }
                        }
                        handler.sendMessage(message);
                    }
                });
    }

    /**
     * 找回密码
     */
    public static void findPassword(URLs urls, final Handler handler) {
        // Unlike connect, parsing is fixed to Entity.parse and needs no result class.
        final Message message = handler.obtainMessage();
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, urls.getUrl(), urls.getParams(),
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        message.what = -1;
                        message.obj = AppException.http(error);
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> response) {
                        String json = response.result;
                        try {
                            // A null or empty body counts as an error (what = -1) rather than a
                            // parse attempt.
                            if (null != json && !json.equals("")) {
                                Entity entity = Entity.parse(json);
                                if (entity.isOK()) {
                                    message.what = 1;
                                    message.obj = entity;
                                } else {
                                    message.what = 0;
                                    message.obj = entity.getResultMsg();
                                }

                            } else {
                                message.what = -1;
                                message.obj = AppException.json(new Exception("empty response"));
                            }

                        } catch (Exception e) {
                            // Parse errors here are wrapped by AppException.json, not
                            // AppException.run as in connect.
                            message.what = -1;
                            message.obj = AppException.json(e);
                        }
                        handler.sendMessage(message);
                    }
                });
    }

    /**
     * 添加自选股
     *
     * @param stockCode GMMC000001
     * @param stockName 深证成指
     */
    public static void addStockAttention(Context ctx, final String stockCode, final String stockName, final OnSetStockViewListener callBack) {
        // Logged-out users keep watch lists only locally: the stock is saved to the database and
        // the callback succeeds at once, with no network call.
        if(!UILApplication.getInstance().isLogin()){//未登录
            saveStockInfoToDB(stockCode, stockName);
            if (callBack != null) {
                callBack.succeed();
            }
        }else{
            // Server request carrying the user's uid, code and name; GenericDataManager later
            // reports through the IRequestCallback below with REQUEST_ADD_STOCK as its ID.
            URLs urls = HotStockEntity.getAllStockParams(UILApplication.getInstance().getUid(), stockCode, stockName);
            GenericDataManager.getInstance().post(ctx, REQUEST_ADD_STOCK, urls, new CommonParser(), new IRequestCallback() {

                @Override
                public void onRequestStart(int requestId) {
                }

                @Override
                public void onRequestSuccess(int requestId,
                                             RequestResult<?> result) {
                    // The callback is told of success before the local save starts; the save
                    // itself runs on its own thread, so callers cannot assume the database row or
                    // the EventBus event exists yet.
                    if (result.isOK()) {
                        if (callBack != null) {
                            callBack.succeed();
                        }
                        saveStockInfoToDB(stockCode, stockName);
                    } else {
                        // A rejected request leaves the local database unchanged and passes the
                        // server's message to failed.
                        String error = result.getMsg();
                        if (callBack != null) {
                            callBack.failed(error);
                        }
                    }
                }

                @Override
                public void onRequestError(int requestId, AppException ex) {
                    // Transport or parse errors reach the caller as the exception's error message;
                    // the database is untouched.
                    String error = ex.getErrorMessage();
                    if (callBack != null) {
                        callBack.failed(error);
                    }
                }
            });
        }
    }

    /**
     * Writes the stock to the selected-stock table for the current uid on a new thread, then posts
     * a HotStockEntity marked CUSTOMER_STOCK under HQ_ADD_SELECT_STOCK_TAG for subscribers of that
     * tag.
     */
    private static void saveStockInfoToDB(final String code, final String name) {
        new Thread() {
            @Override
            public void run() {
                StockInfo stockInfo = new StockInfo();
                stockInfo.Code = code;
                stockInfo.Name = name;
                HQDBStockSelectManager manager = new HQDBStockSelectManager();
                manager.add(UILApplication.getInstance().getUid(), stockInfo);
                HotStockEntity entity = new HotStockEntity();
                entity.setCatName(stockInfo.Name);
                entity.setStockCode(stockInfo.Code);
                entity.setIsshow(HotStockEntity.CUSTOMER_STOCK);
                EventBus.getDefault().post(entity, EventBusTagConstant.HQ_ADD_SELECT_STOCK_TAG);
            }
        }.start();
    }

    /**
     * 取消自选股
     *
     * @param stockCode GMMC000001
     */
    public static void cancleStockAttention(Context ctx, final String stockCode, final OnSetStockViewListener callBack) {
        // Mirrors addStockAttention: logged out, only the local row is removed and the callback
        // succeeds right away.
        if(!UILApplication.getInstance().isLogin()){//未登录
            removeStockFromDB(stockCode);
            if (callBack != null) {
                callBack.succeed();
            }
        }else{//登录时
            URLs urls = HotStockEntity.getCancleStockParams(UILApplication.getInstance().getUid(), stockCode);
            GenericDataManager.getInstance().post(ctx, REQUEST_CANCLE_STOCK, urls, new CommonParser(), new IRequestCallback() {

                @Override
                public void onRequestStart(int requestId) {
                }

                @Override
                public void onRequestSuccess(int requestId,
                                             RequestResult<?> result) {
                    // Same order as adding: succeed is called before the background removal
                    // begins.
                    if (result.isOK()) {
                        if (callBack != null) {
                            callBack.succeed();
                        }
                        removeStockFromDB(stockCode);
                    } else {
                        String error = result.getMsg();
                        if (callBack != null) {
                            callBack.failed(error);
                        }
                    }
                }

                @Override
                public void onRequestError(int requestId, AppException ex) {
                    String error = ex.getErrorMessage();
                    if (callBack != null) {
                        callBack.failed(error);
                    }
                }
            });
        }
    }

    /**
     * Removes the row matched by code and current uid on a new thread, then posts
     * HQ_CANCLE_SELECT_STOCK_TAG with a HotStockEntity built from that StockInfo.
     */
    private static void removeStockFromDB(final String stockCode) {
        new Thread() {
            @Override
            public void run() {
                StockInfo stockInfo = new StockInfo();
                stockInfo.Code = stockCode;
                HQDBStockSelectManager manager = new HQDBStockSelectManager();
                manager.remove(UILApplication.getInstance().getUid(), stockInfo);
                HotStockEntity entity = new HotStockEntity();
                entity.setCatName(stockInfo.Name);
                entity.setStockCode(stockInfo.Code);
                EventBus.getDefault().post(entity, EventBusTagConstant.HQ_CANCLE_SELECT_STOCK_TAG);
            }
        }.start();
    }

    /**
     * Result callback for the stock attention methods; failed receives the server message or the
     * exception's error message.
     */
    public interface OnSetStockViewListener {
        public void succeed();

        public void failed(String error);
    }

    /**
     * Downloads an image into the local image directory, keeping the last path segment as the file
     * name, and on success stores the saved path as both the mine icon and the user image
     * preference.
     */
    public static void downImage(String url) {
        if (!TextUtils.isEmpty(url)) {
            // Example: for a/b/face.png the name is face.png; with no slash, lastIndexOf gives -1
            // and the whole string is used.
            String fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
            String filePath = FileUtils.getInstance(UILApplication.getInstance()).getLocalImagePath() + fileName;
            LogUtils.d(tag, "filePath = " + filePath);
            HttpUtils http = new HttpUtils();
            // The two true flags ask xUtils to resume a partial file and rename by the server-sent
            // name.
            http.download(url, filePath, true, true, new RequestCallBack<File>() {
                @Override
                public void onSuccess(ResponseInfo<File> responseInfo) {
                    // The path is read from the result file rather than filePath, since renaming
                    // can change it.
                    String path = responseInfo.result.getPath();
                    LogUtils.d(tag, "path = " + path);
                    SharedPreferenceEdit.saveMineIcon(UILApplication.getInstance(), path);
                    SharedPreferenceEdit.saveUserImageUrls(UILApplication.getInstance(), path);
                }

                // A failed download is ignored, leaving both preferences unchanged.
                @Override
                public void onFailure(HttpException error, String msg) {
                }
            });
        }
    }

}
