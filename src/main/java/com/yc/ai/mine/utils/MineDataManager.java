/*
 * Builds form-encoded POST requests for a user's list screens and turns each reply into an Android
 * Message for the caller's Handler. Each request method writes the shared handler and fromTag
 * fields, fills name/value pairs with its request values plus the application's token pair, and
 * then calls getNetWorkData. That method copies handler and fromTag at send time and writes them
 * back when the answer arrives. It then drops replies whose "code" is a non-empty value other than
 * "100", and switches on the tag to parse the body into a result type, caching several raw bodies
 * as prefix_cid.txt files.
 */
package com.yc.ai.mine.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.net.GenericDataManager;
import com.yc.ai.common.utils.NetWorkUtils;
import com.yc.ai.common.widget.CustomToast;
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.group.jsonres.fs.MineFS;
import com.yc.ai.group.jsonres.gz_list.GZ_List;
import com.yc.ai.group.jsonres.qz_list.GetQZList;
import com.yc.ai.mine.activity.BlackListActivity;
import com.yc.ai.mine.activity.MineFansActivity;
import com.yc.ai.mine.activity.MineGZActivity;
import com.yc.ai.mine.activity.Mine_PLActivity;
import com.yc.ai.mine.activity.Mine_SCActivity;
import com.yc.ai.mine.jonres.ChannelRoomResult;
import com.yc.ai.mine.jonres.MineBlack;
import com.yc.ai.mine.jonres.MinePL;
import com.yc.ai.mine.jonres.Mine_TW;
import com.yc.ai.mine.jonres.Mine_YJFKRes;
import com.yc.ai.mine.jonres.TodayHotEntity;
import com.yc.ai.mine.jonres.VideoRoomResult;
import com.yc.ai.mine.jsonreq.MineBlackList;
import com.yc.ai.mine.jsonreq.MineYJFKReq;
import com.yc.ai.topic.entity.HotStockListEntity;
import com.yc.ai.topic.parser.MineTopicListParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MineDataManager {
    /**
     * Created eagerly at class load. Every caller shares this one object and its fields, so
     * requests started from different screens overwrite each other's handler and tag until
     * getNetWorkData copies them.
     */
    private static final MineDataManager mDatamanager = new MineDataManager();
    /**
     * Routing key written by the last request method called. getNetWorkData copies it when sending
     * and writes the copy back in the callbacks, so the switch there sees the tag of the request
     * whose answer arrived.
     */
    private String fromTag;
    /**
     * Receives the result Message. The no-network branch reads this field directly, while both
     * callbacks first restore it from the value captured at send time.
     */
    private Handler handler;
    /**
     * Written by most list methods; getSpList, getVideoRoom and getChannelRoom leave whatever the
     * previous caller stored here.
     */
    private Activity activity;
    private Context context;

    /**
     * The private constructor makes getInstance the only way to reach the object.
     */
    private MineDataManager() {
    }

    /**
     * Always returns the same instance, so state written by one caller is visible to the next.
     */
    public static MineDataManager getInstance() {
        return mDatamanager;
    }
    /**
     * Posts uid, page, pageSize and the token pair for the topic list. For example, page 2,
     * pageSize 20 and cid 57 give uid=57, page=2 and pageSize=20. The context argument, not the
     * activity, is used for the network check. The reply is parsed by MineTopicListParser and is
     * not cached.
     */
    public void getTzList(Activity activity, Handler myHandler, int page, int pageSize, int cid, Context context)
    {
        // Handler and tag must be written before getNetWorkData runs, because it copies both at
        // send time. Writing them afterwards would route this answer with the previous caller's
        // tag and handler.
        handler=myHandler;
        this.activity = activity;
        RequestParams params = new RequestParams();
        List<NameValuePair> values = new ArrayList<NameValuePair>();
        values.add(new BasicNameValuePair("uid",Integer.toString(cid)));
        values.add(new BasicNameValuePair("page",Integer.toString(page)));
        values.add(new BasicNameValuePair("pageSize",Integer.toString(pageSize)));
        // Concatenating with an empty string turns the token mark into the String that
        // BasicNameValuePair needs, whatever type getTokenMark returns.
        values.add(new BasicNameValuePair("tokenMark",UILApplication.getInstance().getTokenMark()+""));
        values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
        // All pairs go into the POST body as form fields, not the query string.
        params.addBodyParameter(values);
        // Must equal the "fromtz" case label in getNetWorkData character for character, or the
        // reply reaches no case.
        fromTag="fromtz";
        getNetWorkData("https://api.service.example/newusercenter/myTopic",params,context,cid);
    }
    /**
     * Same fields as getTzList, sent to the comment endpoint. The reply is cached as pl_<cid>.txt
     * and delivered as what 2 when its typed code is "100".
     */
    public void getPlList(Activity activity, Handler myHandler, int page, int pageSize, int cid, Context context)
    {
        handler=myHandler;
        this.activity=activity;
            RequestParams params = new RequestParams();
            List<NameValuePair> values = new ArrayList<NameValuePair>();
            values.add(new BasicNameValuePair("uid",Integer.toString(cid)));
            values.add(new BasicNameValuePair("page",Integer.toString(page)));
            values.add(new BasicNameValuePair("pageSize",Integer.toString(pageSize)));
            values.add(new BasicNameValuePair("tokenMark",UILApplication.getInstance().getTokenMark()+""));
        values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
        params.addBodyParameter(values);
            fromTag="frompl";
            getNetWorkData("https://api.service.example/themepost/myComment",params,context,cid);
    }
    /**
     * Same fields as getTzList, sent to the ask endpoint. The reply is cached as tw_<cid>.txt and
     * delivered as what 3 when its typed code is "100".
     */
    public void getTwList(Activity activity, Handler myHandler, int page, int pageSize, int cid, Context context)
    {
        handler=myHandler;
        this.activity=activity;
        RequestParams params = new RequestParams();
        List<NameValuePair> values = new ArrayList<NameValuePair>();
        values.add(new BasicNameValuePair("uid",Integer.toString(cid)));
        values.add(new BasicNameValuePair("page",Integer.toString(page)));
        values.add(new BasicNameValuePair("pageSize",Integer.toString(pageSize)));
        values.add(new BasicNameValuePair("tokenMark",UILApplication.getInstance().getTokenMark()+""));
        values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
        params.addBodyParameter(values);
        fromTag="fromtw";
        getNetWorkData("https://api.service.example/usercenter/myAsk",params,context,cid);
    }
    /**
     * Same fields as getTzList, sent to the friends endpoint. The reply is logged, cached as
     * gz_<cid>.txt and delivered as what 8 when its typed code is "100".
     */
    public void getGZList(Activity activity, Handler myHandler, int page, int pageSize, int cid, Context context)
    {
        handler=myHandler;
        this.activity=activity;
        RequestParams params = new RequestParams();
        List<NameValuePair> values = new ArrayList<NameValuePair>();
        values.add(new BasicNameValuePair("uid",Integer.toString(cid)));
        values.add(new BasicNameValuePair("page",Integer.toString(page)));
        values.add(new BasicNameValuePair("pageSize",Integer.toString(pageSize)));
        values.add(new BasicNameValuePair("tokenMark",UILApplication.getInstance().getTokenMark()+""));
        values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
        params.addBodyParameter(values);
        fromTag="fromgz";
        getNetWorkData("https://api.service.example/usercenter/myFriends",params,context,cid);
    }
    /**
     * Same fields as getTzList, sent to the fans endpoint. The reply is cached as fs_<cid>.txt and
     * delivered as what 9 when its typed code is "100".
     */
    public void getFSList(Activity activity, Handler myHandler, int page, int pageSize, int cid, Context context)
    {
        handler=myHandler;
        this.activity=activity;
        RequestParams params = new RequestParams();
        List<NameValuePair> values = new ArrayList<NameValuePair>();
        values.add(new BasicNameValuePair("uid",Integer.toString(cid)));
        values.add(new BasicNameValuePair("page",Integer.toString(page)));
        values.add(new BasicNameValuePair("pageSize",Integer.toString(pageSize)));
        values.add(new BasicNameValuePair("tokenMark",UILApplication.getInstance().getTokenMark()+""));
        values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
        params.addBodyParameter(values);
        fromTag="fromfs";
        getNetWorkData("https://api.service.example/usercenter/myFans",params,context,cid);
    }
    /**
     * Sends only the token pair, with no uid or paging. The activity doubles as the Context, and 0
     * is passed as cid, which its case never reads. It does not write the activity field.
     */
    public void getSpList(final Activity activity, Handler myHandler)
    {
        RequestParams params = new RequestParams();
        handler=myHandler;
        List<NameValuePair> values = new ArrayList<NameValuePair>();
        values.add(new BasicNameValuePair("tokenMark",UILApplication.getInstance().getTokenMark()+""));
        values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
        params.addBodyParameter(values);
        // The label "formjrrd" must match its case in the switch exactly; changing either side
        // alone leaves the reply unrouted.
        fromTag="formjrrd";
        getNetWorkData("https://api.service.example/video/videoList",params,activity,0);
    }
    /**
     * Sends uid and hash with the token pair. The same uid is passed to getNetWorkData as cid.
     */
    public void getVideoRoom(final Activity activity, Handler myHandler, int uid,String c_hash)
    {
        RequestParams params = new RequestParams();
        handler=myHandler;
        List<NameValuePair> values = new ArrayList<NameValuePair>();
        values.add(new BasicNameValuePair("uid",uid+""));
        values.add(new BasicNameValuePair("hash",c_hash));
        values.add(new BasicNameValuePair("tokenMark",UILApplication.getInstance().getTokenMark()+""));
        values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
        params.addBodyParameter(values);
        fromTag="fromvideoroom";
        getNetWorkData("https://api.service.example/video/getRoomInfo",params,activity,uid);
    }
    /**
     * Sends the channel id, the logged-in uid read from the application object and the token pair.
     * The channel id goes to getNetWorkData as cid. A reply whose typed code is "100" arrives as
     * what 11 with a ChannelRoomResult.
     */
    public void getChannelRoom(final Context context, Handler myHandler, int c_id)
    {
        RequestParams params = new RequestParams();
        handler=myHandler;
        List<NameValuePair> values = new ArrayList<NameValuePair>();
        values.add(new BasicNameValuePair("c_id",c_id+""));
        values.add(new BasicNameValuePair("tokenMark",UILApplication.getInstance().getTokenMark()+""));
        // This uid comes from the application, not from a parameter, so the request always
        // describes the current user.
        values.add(new BasicNameValuePair("uid",UILApplication.getInstance().getUid()+""));
        values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
        params.addBodyParameter(values);
        fromTag="fromchannelroom";
        getNetWorkData("https://api.service.example/video/getMore",params,context,c_id);

    }
    /**
     * Like getTzList but with an extra type field. The reply is cached as tlz_<cid>.txt and
     * delivered as what 4 with a GetQZList when its code is "100".
     */
    public void getTlzList(Activity activity, Handler myHandler, int page, int pageSize, int type, int cid, Context context)
    {
        handler=myHandler;
        this.activity=activity;
        RequestParams params = new RequestParams();
        List<NameValuePair> values = new ArrayList<NameValuePair>();
        values.add(new BasicNameValuePair("uid",Integer.toString(cid)));
        values.add(new BasicNameValuePair("page",Integer.toString(page)));
        values.add(new BasicNameValuePair("type",Integer.toString(type)));
        values.add(new BasicNameValuePair("pageSize",Integer.toString(pageSize)));
        values.add(new BasicNameValuePair("tokenMark",UILApplication.getInstance().getTokenMark()+""));
        values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
        params.addBodyParameter(values);
        fromTag="fromtlz";
        getNetWorkData("https://api.service.example/circle/getCircleList",params,context,cid);
    }
    /**
     * Pages by pagetimes instead of page; the name sent must match what the collection endpoint
     * reads. The reply is not cached and is delivered as the raw body string.
     */
    public void getScList(Activity activity, Handler myHandler, int pagetimes, int pageSize, int cid, Context context)
    {
        handler=myHandler;
        this.activity=activity;
        RequestParams params = new RequestParams();
        List<NameValuePair> values = new ArrayList<NameValuePair>();
        values.add(new BasicNameValuePair("uid",Integer.toString(cid)));
        values.add(new BasicNameValuePair("pagetimes",Integer.toString(pagetimes)));
        values.add(new BasicNameValuePair("pageSize",Integer.toString(pageSize)));
        values.add(new BasicNameValuePair("tokenMark",UILApplication.getInstance().getTokenMark()+""));
        values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
        params.addBodyParameter(values);
        fromTag="fromsc";
        getNetWorkData("https://api.service.example/collection/lists",params,context,cid);
    }
    /**
     * Unlike the plain list methods, uid, page and pageSize are packed into a request object and
     * serialized to one JSON string. That string is sent under the single "params" field beside
     * the token pair. The reply is cached as hmd_<cid>.txt and delivered as what 6.
     */
    public void getBlackList(Activity activity,Handler myHandler, int page, int pageSize,int cid, Context context)
    {
        handler=myHandler;
        this.activity = activity;
        RequestParams params = new RequestParams();
        List<NameValuePair> values = new ArrayList<NameValuePair>();
        String  str_uid = Integer.toString(cid);
        String  str_pageSize = Integer.toString(pageSize);
        String  str_page = Integer.toString(page);
        MineBlackList hmd=new MineBlackList();
        hmd.setPage(str_page);
        hmd.setPageSize(str_pageSize);
        hmd.setUid(str_uid);
        String str_list = null;
        try {
            // If serialization throws, str_list stays null and the "params" pair below is still
            // added with that null value.
            str_list = JsonUtil.getString(hmd);
        } catch (HttpException e) {
            e.printStackTrace();
        }
        values.add(new BasicNameValuePair("params",str_list));
        values.add(new BasicNameValuePair("tokenMark",UILApplication.getInstance().getTokenMark()+""));
        values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
        params.addBodyParameter(values);
        fromTag="fromhmd";
        getNetWorkData("https://api.service.example/usercenter/myBlack",params,context,cid);
    }
    /**
     * Same packing as getBlackList, using the feedback request object. The reply is cached as
     * yjfk_<cid>.txt and delivered as what 7 with a Mine_YJFKRes.
     */
    public void getYJFKList(Activity activity,Handler myHandler, int page, int pageSize,int cid, Context context)
    {
        handler=myHandler;
        this.activity = activity;
        RequestParams params = new RequestParams();
        List<NameValuePair> values = new ArrayList<NameValuePair>();
        String  str_uid = Integer.toString(cid);
        String  str_pageSize = Integer.toString(pageSize);
        String  str_page = Integer.toString(page);
        MineYJFKReq yjfk=new MineYJFKReq();
        yjfk.setPage(str_page);
        yjfk.setPageSize(str_pageSize);
        yjfk.setUid(str_uid);
        String str_list = null;
        try {
            // If serialization throws, str_list stays null and the "params" pair is still added.
            str_list = JsonUtil.getString(yjfk);
        } catch (HttpException e) {
            e.printStackTrace();
        }
        values.add(new BasicNameValuePair("params",str_list));
        values.add(new BasicNameValuePair("tokenMark",UILApplication.getInstance().getTokenMark()+""));
        values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
        params.addBodyParameter(values);
        fromTag="fromyjfk";
        getNetWorkData("https://api.service.example/usercenter/myFback",params,context,cid);
    }

    /**
     * This sends the POST for every method above and posts the outcome to the caller's handler. The
     * message codes are: -1 for a transport failure, 0 for a server code other than "100", an empty
     * body or an unparsable topic list, 2 for comments, 3 for the ask list, 4 for the circle list, 5 for
     * collections, 6 for the black list, 7 for feedback, 8 for follows, 9 for fans, 10 for the
     * video list, 11 for the channel room and 14 for topics. The cid is used only to name the
     * local cache files.
     */
    public void getNetWorkData(String url, RequestParams params, final Context context, final int cid)
    {
        // These five flags are cleared before the network check. With no connection a toast is
        // shown and the handler gets what = -1, as for a failed request, so the screen ends its
        // refresh.
        Mine_PLActivity.isCompleted = false;
        Mine_SCActivity.isCompleted = false;
        BlackListActivity.isCompleted = false;
        MineGZActivity.isCompleted = false;
        MineFansActivity.isCompleted = false;
        // A new HttpUtils is made per request, so calls share no client object.
        HttpUtils httpUtils = new HttpUtils();
        // the answer goes to this request's screen as this request's kind, though another
        // screen's request may have replaced the shared fields meanwhile
        final String sentTag = fromTag;
        final Handler sentHandler = handler;
        // The check uses the context passed with this request, which is also used later for
        // caching and re-login.
        if(!NetWorkUtils.checkNet(context)){
            CustomToast.showToast(R.string.close_net_connect);
            handler.sendEmptyMessage(-1);
        }else {
            // The callback captures context and cid as finals, so caching and re-login use this
            // call's values even if another request starts meanwhile.
            httpUtils.send(HttpRequest.HttpMethod.POST,
                    url,
                    params, new RequestCallBack<String>() {

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            // The rest of this callback reads the fields, not the captured locals,
                            // so both must be written back before the first use.
                            handler = sentHandler;
                            fromTag = sentTag;
                            Message message=handler.obtainMessage();
                            // The same code as the no-network branch, so a screen can treat a
                            // missing connection and a failed request alike.
                            message.what= -1;
                            handler.sendMessage(message);
                            // Reverses the clearing done at send time, after the message has been
                            // posted.
                            Mine_PLActivity.isCompleted = true;
                            Mine_SCActivity.isCompleted = true;
                            BlackListActivity.isCompleted = true;
                            MineGZActivity.isCompleted = true;
                            MineFansActivity.isCompleted = true;
                            CustomToast.showToast("网络在开小差，检查后再试吧");
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            // Restored first for the same reason as in onFailure: the code/error
                            // branches and the switch below all read the fields.
                            handler = sentHandler;
                            fromTag = sentTag;
                            String result = responseInfo.result;
                            Log.e("onSuccess", "result=================" + result);
                            // Obtained once and filled by whichever branch runs; obtainMessage
                            // binds it to this handler, so sendMessage delivers it there.
                            Message message = handler.obtainMessage();
                            // An empty body, an empty JSON array or a null result sets the
                            // isCompleted flags back to true and is reported as what = 0.
                            if (result == null || result.equals("[]") || result.equals("")) {
                                Mine_PLActivity.isCompleted = true;
                                Mine_SCActivity.isCompleted = true;
                                BlackListActivity.isCompleted = true;
                                MineGZActivity.isCompleted = true;
                                MineFansActivity.isCompleted = true;
                                message.what = 0;
                                handler.sendMessage(message);
                                return;
                            } else {
                                try {
                                    // The body is parsed here only to read "code"; each case below
                                    // parses the body again into its own type.
                                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(result);
                                    // getString throws JSONException when "code" is missing or the
                                    // body is not a JSON object. The catch below only prints the
                                    // trace, so such a body falls through to the switch; for
                                    // example "{}" goes straight to the tag's case.
                                    String code = jsonObject.getString("code");
                                    // Only a non-empty code other than "100" stops here. For
                                    // example "101" posts what 0, while an empty string continues
                                    // to the switch like "100".
                                    if (!TextUtils.isEmpty(code) && !code.equals("100")) {
                                        Mine_PLActivity.isCompleted = true;
                                        Mine_SCActivity.isCompleted = true;
                                        BlackListActivity.isCompleted = true;
                                        MineGZActivity.isCompleted = true;
                                        MineFansActivity.isCompleted = true;
                                        message.what = 0;
                                        // 102: token expired, log in again
                                        if(code.equals("102")){
                                            // Re-login uses this request's context, and the what 0
                                            // message is still sent afterwards.
                                            GenericDataManager.tryLogin(context);
                                        }
                                        if (MineDataManager.this.activity != null) {
                                        }
                                        handler.sendMessage(message);
                                        return;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Routing depends on fromTag as it was when the request was sent
                                // (put back above when its answer came).
                                switch (fromTag) {
                                    // Labels match by exact string, and there is no default. A tag
                                    // without a label leaves the switch with no message sent.
                                    case "fromtz":
                                        // The topic list is parsed from the raw body by its own
                                        // parser rather than JsonUtil, and its body is not cached.
                                        MineTopicListParser topicListParser = new MineTopicListParser();
                                        HotStockListEntity topicList = topicListParser.parse(result);
                                        if (topicList != null) {
                                            message.what = 14;
                                            message.obj = topicList;
                                        } else {
                                            message.what = 0;
                                        }
                                        handler.sendMessage(message);
                                        break;
                                    case "formjrrd":
                                        if (!TextUtils.isEmpty(result)) {
                                            try {
                                                // JsonUtil maps the whole body onto TodayHotEntity;
                                                // a mapping failure surfaces as HttpException.
                                                TodayHotEntity todayHotEntity = JsonUtil.getJson(TodayHotEntity.class, result);
                                                if (todayHotEntity != null) {
                                                    // Only a typed result whose code is "100" produces
                                                    // what 10. Any other outcome of this case posts
                                                    // nothing.
                                                    if (!TextUtils.isEmpty(todayHotEntity.getCode()) && todayHotEntity.getCode().equals("100")) {
                                                        message.what = 10;
                                                        message.obj = todayHotEntity;
                                                        handler.sendMessage(message);
                                                    }
                                                }
                                            } catch (HttpException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        break;
                                    case "fromchannelroom":
                                        if (!TextUtils.isEmpty(result)) {
                                            try {
                                                // Same pattern as the video list: only code "100"
                                                // posts what 11 with the typed result.
                                                ChannelRoomResult channelRoomResult = JsonUtil.getJson(ChannelRoomResult.class, result);
                                                if (channelRoomResult != null) {
                                                    if (!TextUtils.isEmpty(channelRoomResult.getCode()) && channelRoomResult.getCode().equals("100")) {
                                                        message.what = 11;
                                                        message.obj = channelRoomResult;
                                                        handler.sendMessage(message);
                                                    }
                                                }
                                            } catch (HttpException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        break;
                                    case "fromvideoroom":
                                        if (!TextUtils.isEmpty(result)) {
                                            try {
                                                VideoRoomResult videoroomResult = JsonUtil.getJson(VideoRoomResult.class, result);
                                            } catch (HttpException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        break;
                                    case "fromtlz":
                                        if (!TextUtils.isEmpty(result)) {
                                            try {
                                                // The raw body is written before parsing, so the
                                                // file is saved even when the typed parse then
                                                // fails. For cid 57 the name is "tlz_57.txt"; where
                                                // it lands is up to FileOperator.
                                                FileOperator.SaveDataToLocal(result, "tlz_" + cid
                                                        + ".txt", context);
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                            GetQZList qz_result = null;
                                            try {
                                                // Maps the body onto GetQZList; if mapping throws,
                                                // qz_result stays null and no message is posted.
                                                qz_result = JsonUtil.getJson(
                                                        GetQZList.class, result);
                                            } catch (HttpException e) {
                                                e.printStackTrace();
                                            }
                                            if (qz_result != null) {
                                                if (!TextUtils.isEmpty(qz_result.getCode())
                                                        && qz_result.getCode().equals("100")) {
                                                    message.what = 4;
                                                    message.obj = qz_result;
                                                    handler.sendMessage(message);
                                                }
                                            }

                                        }
                                        break;
                                    case "frompl":
                                        if (!TextUtils.isEmpty(result)) {
                                            try {
                                                // Cached under "pl_" plus cid before parsing, for
                                                // example "pl_57.txt".
                                                FileOperator.SaveDataToLocal(result, "pl_" + cid
                                                        + ".txt", context);
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                            MinePL pl = null;
                                            try {
                                                // If mapping throws, pl stays null and no message is
                                                // posted.
                                                pl = JsonUtil.getJson(
                                                        MinePL.class, result);
                                            } catch (HttpException e) {
                                                e.printStackTrace();
                                            }
                                            if (pl != null) {
                                                if (!TextUtils.isEmpty(pl.getCode())
                                                        && pl.getCode().equals("100")) {
                                                    message.what = 2;
                                                    message.obj = pl;
                                                    handler.sendMessage(message);
                                                }
                                            }
                                        }
                                        break;
                                    case "fromsc":
                                        if (!TextUtils.isEmpty(result)) {
                                            // Collections are checked with org.json instead of a
                                            // typed class, reading "code" as a number.
                                            JSONObject resultJson = null;
                                            try {
                                                resultJson = NBSJSONObjectInstrumentation.init(result);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            // optInt gives 0 when "code" is missing or not
                                            // numeric. A null resultJson after a parse error also
                                            // gives 0, and the value is compared with
                                            // RequestResult.SUCCEED_RESULT_CODE.
                                            int code = resultJson != null ? resultJson.optInt("code") : 0;
                                            if (code==RequestResult.SUCCEED_RESULT_CODE){
                                                message.what = 5;
                                                // Unlike the other cases, obj is the raw body
                                                // string, so the receiving screen must parse it
                                                // itself.
                                                message.obj = result;
                                                handler.sendMessage(message);
                                            }
                                        }
                                        break;
                                    case "fromtw":
                                        if (!TextUtils.isEmpty(result)) {
                                            try {
                                                // Cached as "tw_" plus cid before parsing, for
                                                // example "tw_57.txt".
                                                FileOperator.SaveDataToLocal(result,"tw_" + cid + ".txt",context);
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                            Mine_TW tw = null;
                                            try {
                                                // Mapping failure leaves tw null, so nothing is
                                                // posted.
                                                tw = JsonUtil.getJson(Mine_TW.class, result);
                                            } catch (HttpException e) {
                                                e.printStackTrace();
                                            }
                                            if (tw != null) {
                                                if (!TextUtils.isEmpty(tw.getCode())
                                                        && tw.getCode().equals("100")) {
                                                    message.what = 3;
                                                    message.obj = tw;
                                                    handler.sendMessage(message);
                                                }
                                            }
                                        }
                                        break;
                                    case "fromgz":
                                        if (!TextUtils.isEmpty(result)) {
                                            // Logs the full follow-list body under the tag "gz"
                                            // before caching.
                                            Log.e("gz", result + "");
                                            try {
                                                // Cached as "gz_" plus cid, for example "gz_57.txt",
                                                // before the typed parse.
                                                FileOperator.SaveDataToLocal(result,"gz_" + cid + ".txt",context);
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                            GZ_List gz_list = null;
                                            try {
                                                // Mapping failure leaves gz_list null, so nothing is
                                                // posted.
                                                gz_list = JsonUtil.getJson(GZ_List.class, result);
                                            } catch (HttpException e) {
                                                e.printStackTrace();
                                            }
                                            if (gz_list != null) {
                                                if (!TextUtils.isEmpty(gz_list.getCode())
                                                        && gz_list.getCode().equals("100")) {
                                                    message.what = 8;
                                                    message.obj = gz_list;
                                                    handler.sendMessage(message);
                                                }
                                            }

                                        }
                                        break;
                                    case "fromfs":
                                        if (!TextUtils.isEmpty(result)) {
                                            try {
                                                // Cached as "fs_" plus cid, for example "fs_57.txt",
                                                // before the typed parse.
                                                FileOperator.SaveDataToLocal(result,"fs_" + cid + ".txt",context);
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                            MineFS fs = null;
                                            try {
                                                // Mapping failure leaves fs null, so nothing is
                                                // posted.
                                                fs = JsonUtil.getJson(MineFS.class, result);
                                            } catch (HttpException e) {
                                                e.printStackTrace();
                                            }
                                            if (fs != null) {
                                                if (!TextUtils.isEmpty(fs.getCode())
                                                        && fs.getCode().equals("100")) {
                                                    message.what = 9;
                                                    message.obj = fs;
                                                    handler.sendMessage(message);
                                                }
                                            }

                                        }
                                        break;
                                    case "fromhmd":
                                        if (!TextUtils.isEmpty(result)) {
                                            try {
                                                // Cached as "hmd_" plus cid, for example
                                                // "hmd_57.txt", before the typed parse.
                                                FileOperator.SaveDataToLocal(result,"hmd_" + cid + ".txt",context);
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                            MineBlack hmd = null;
                                            try {
                                                // Mapping failure leaves hmd null, so nothing is
                                                // posted.
                                                hmd = JsonUtil.getJson(MineBlack.class, result);
                                            } catch (HttpException e) {
                                                e.printStackTrace();
                                            }
                                            if (hmd != null) {
                                                if (!TextUtils.isEmpty(hmd.getCode())
                                                        && hmd.getCode().equals("100")) {
                                                    message.what = 6;
                                                    message.obj = hmd;
                                                    handler.sendMessage(message);
                                                }
                                            }
                                        }
                                        break;
                                    case "fromyjfk":
                                        if (!TextUtils.isEmpty(result)) {
                                            try {
                                                // Cached as "yjfk_" plus cid, for example
                                                // "yjfk_57.txt", before the typed parse.
                                                FileOperator.SaveDataToLocal(result,"yjfk_" + cid + ".txt",context);
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                            Mine_YJFKRes yjfk = null;
                                            try {
                                                // Mapping failure leaves yjfk null, so nothing is
                                                // posted.
                                                yjfk = JsonUtil.getJson(Mine_YJFKRes.class, result);
                                            } catch (HttpException e) {
                                                e.printStackTrace();
                                            }
                                            if (yjfk != null) {
                                                if (!TextUtils.isEmpty(yjfk.getCode())
                                                        && yjfk.getCode().equals("100")) {
                                                    // The feedback result reaches the handler as what 7
                                                    // with the typed object.
                                                    message.what = 7;
                                                    message.obj = yjfk;
                                                    handler.sendMessage(message);
                                                }
                                            }
                                        }
                                        break;
                                }
                            }
                        }
                    });
        }
    }
}
