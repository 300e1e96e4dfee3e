/*
 * Builds request descriptors for the statistics endpoints: each public static method fills a new
 * URLs with a fixed endpoint and a RequestParams body of name/value pairs, and returns it without
 * sending anything. Most builders start from generateCommonParams(), which reads app version,
 * source, device fields, channel, uid and user type from the UILApplication singleton and adds
 * GenericDataManager's shared pairs. Event fields such as stoptime follow.
 * getDownloadChannalParams, getGuidePageParams and getRegClickCountParams instead add a smaller
 * set of those fields by hand, without uid, usertype or the GenericDataManager pairs.
 * getMainModuleStay chooses an endpoint from a module index and can delegate to another builder or
 * return null. Apart from the log tag nothing is stored, so every call reads current application
 * values.
 */
package com.yc.ai.common.app;

import com.lidroid.xutils.http.RequestParams;
import com.yc.ai.UILApplication;
import com.yc.ai.common.bean.URLs;
import com.yc.ai.common.net.GenericDataManager;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.common.utils.Utils;
import com.yc.ai.topic.utils.utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 共通的用户统计
 */

public class CommonUserStatisticsParams {
    /**
     * Log tag shared by the LogUtils calls that several builders make before building their
     * request.
     */
    private final static String tag = "CommonUserStatisticsParams";

    /**
     * 公共参数
     * @return
     */
    public static  List<NameValuePair> generateCommonParams() {
        // A fresh list on every call, so each builder can append its own pairs without affecting
        // other requests; pairs keep the order in which they are added.
        List<NameValuePair> values = new ArrayList<>();
        values.add(new BasicNameValuePair("version", UILApplication.getInstance().getVersion()));
        values.add(new BasicNameValuePair("source", UILApplication.getInstance().getSource()));
        // Both device-related values are computed on each call from the application instance
        // passed as the context.
        values.add(new BasicNameValuePair("spare", utils.getDivice(UILApplication.getInstance())));
        values.add(new BasicNameValuePair("system_num", Utils.getDiviceID(UILApplication.getInstance())));
        values.add(new BasicNameValuePair("channel", UILApplication.getInstance().getMarkType()));
        // Concatenating with an empty string turns uid and user type into their string form,
        // whatever their declared type.
        values.add(new BasicNameValuePair("uid", UILApplication.getInstance().getUid() + ""));
        values.add(new BasicNameValuePair("usertype", UILApplication.getInstance().getUserType() + ""));
        // The shared pairs go after the app-specific ones; ArrayList.addAll keeps duplicates, so a
        // key that also appears above is sent twice rather than replaced.
        values.addAll(GenericDataManager.getCommonParams());
        return values;
    }

    //银行工具使用时长
    public static URLs getBankToolsParams(String stoptime,String toolUrl,String entryTime,String leavetime){
        // All four arguments are logged before the request is built.
        LogUtils.i(tag,"getBankToolsParams,stoptime--"+stoptime+",toolUrl--"+toolUrl+",entryTime--"+entryTime+",leavetime--"+leavetime);
        URLs urls = new URLs();
        urls.setUrl("http://stats.example/logincount/userData");
        RequestParams params = new RequestParams();
        List<NameValuePair> values = new ArrayList<NameValuePair>();
        // Common pairs come first and the event's own fields follow, in the order used by every
        // builder that calls generateCommonParams.
        values.addAll(generateCommonParams());
        values.add(new BasicNameValuePair("stoptime", stoptime));
        values.add(new BasicNameValuePair("tool_url", toolUrl));
        values.add(new BasicNameValuePair("addtime", entryTime));
        values.add(new BasicNameValuePair("leavetime", leavetime));
        // eventtype is fixed at "1" here and in getCloudHeadParams; getHQByTypeKeepTimeParams
        // fills the same key from its type argument.
        values.add(new BasicNameValuePair("eventtype", "1"));
        // The whole list becomes the request body through RequestParams.addBodyParameter.
        params.addBodyParameter(values);
        // The URLs object carries both endpoint and body; sending it is up to the caller.
        urls.setParams(params);
        return urls;
    }

    //云头条（进入视频）使用时长
    public static URLs getCloudHeadParams(String stoptime,String toolUrl,String entryTime,String leavetime){
        URLs urls = new URLs();
        urls.setUrl("http://stats.example/logincount/userCloudBrainDate");
        RequestParams params = new RequestParams();
        List<NameValuePair> values = new ArrayList<NameValuePair>();
        values.addAll(generateCommonParams());
        values.add(new BasicNameValuePair("stoptime", stoptime));
        // The toolUrl argument is sent under the video_url key here, not tool_url as in
        // getBankToolsParams.
        values.add(new BasicNameValuePair("video_url", toolUrl));
        values.add(new BasicNameValuePair("addtime", entryTime));
        values.add(new BasicNameValuePair("leavetime", leavetime));
        values.add(new BasicNameValuePair("eventtype", "1"));
        params.addBodyParameter(values);
        urls.setParams(params);
        return urls;
    }

    //视频直播点击进入的使用时长
    public static URLs getVidioLiveParams(String keeptime,String vidioUrl,String entryTime,String leavetime,String netWork,String hash){
        URLs urls = new URLs();
        urls.setUrl("http://stats.example/logincount/userLiveRoomDate");
        // keeptime is logged under the stoptime label because that is the body key it is sent as.
        LogUtils.d(tag, "stoptime = " + keeptime);
        LogUtils.d(tag, "entryTime = " + entryTime);
        LogUtils.d(tag, "leavetime = " + leavetime);
        RequestParams params = new RequestParams();
        List<NameValuePair> values = new ArrayList<>();
        values.addAll(generateCommonParams());
        values.add(new BasicNameValuePair("stoptime", keeptime));
        values.add(new BasicNameValuePair("video_url", vidioUrl));
        values.add(new BasicNameValuePair("addtime", entryTime));
        values.add(new BasicNameValuePair("leavetime", leavetime));

        // network and hash take the place of the fixed eventtype that the tool and cloud builders
        // send.
        values.add(new BasicNameValuePair("network", netWork));
        values.add(new BasicNameValuePair("hash", hash));
        params.addBodyParameter(values);
        urls.setParams(params);
        return urls;
    }

    //进入直播的使用时长
    public static URLs getActualLiveParams(String keeptime,String netWork,String hash){
        // Only the duration, network and hash are added to the common pairs; no media URL or
        // entry/leave times are sent.
        URLs urls = new URLs();
        urls.setUrl("http://stats.example/logincount/guMinJiDiData");
        RequestParams params = new RequestParams();
        List<NameValuePair> values = new ArrayList<>();
        values.addAll(generateCommonParams());
        values.add(new BasicNameValuePair("stoptime", keeptime));
        values.add(new BasicNameValuePair("network", netWork));
        values.add(new BasicNameValuePair("hash", hash));
        params.addBodyParameter(values);
        urls.setParams(params);
        return urls;
    }

    //好友的视频直播的使用时长
    public static URLs getFriendVidioLiveParams(String keeptime,String vidioUrl,String entryTime,String leavetime,String uid2,String hash){
        URLs urls = new URLs();
        urls.setUrl("http://stats.example/logincount/userVideoDate");
        RequestParams params = new RequestParams();
        List<NameValuePair> values = new ArrayList<>();
        values.addAll(generateCommonParams());
        values.add(new BasicNameValuePair("stoptime", keeptime));
        values.add(new BasicNameValuePair("video_url", vidioUrl));
        values.add(new BasicNameValuePair("addtime", entryTime));
        values.add(new BasicNameValuePair("leavetime", leavetime));

        // uid2 is sent alongside the uid already supplied by the common pairs, so the request
        // names two users.
        values.add(new BasicNameValuePair("uid2", uid2));
        values.add(new BasicNameValuePair("hash", hash));
        params.addBodyParameter(values);
        urls.setParams(params);
        return urls;
    }

    //进入程序停留时长
    public static URLs getStayLongParams(String keepTime){
        // App stay time: the common pairs plus a single stoptime value, passed through as given.
        URLs urls = new URLs();
        urls.setUrl("http://stats.example/logincount/qianyanStay");
        RequestParams params = new RequestParams();
        List<NameValuePair> values = new ArrayList<NameValuePair>();
        values.addAll(generateCommonParams());
        values.add(new BasicNameValuePair("stoptime",keepTime));
        params.addBodyParameter(values);
        urls.setParams(params);
        return urls;
    }

    //登录统计
    public static URLs getLoginCountParams(String network){
        URLs urls = new URLs();
        urls.setUrl("http://stats.example/logincount/countLogin");
        RequestParams params = new RequestParams();
        List<NameValuePair> values = new ArrayList<NameValuePair>();
        values.addAll(generateCommonParams());
        // network is the only event field for a login count.
        values.add(new BasicNameValuePair("network",network));
        params.addBodyParameter(values);
        urls.setParams(params);
        return urls;
    }

    //来源渠道统计
    public static URLs getDownloadChannalParams(String deviceNumber){
        URLs urls = new URLs();
        urls.setUrl("http://stats.example/downloadchannel/channel");
        RequestParams params = new RequestParams();
        List<NameValuePair> values = new ArrayList<NameValuePair>();
        // Sent without generateCommonParams: channel goes under the key type, version under
        // version_num, source under scoure, and system_num comes from the caller's deviceNumber
        // instead of Utils.getDiviceID.
        values.add(new BasicNameValuePair("type", UILApplication.getInstance().getMarkType()));
        values.add(new BasicNameValuePair("system_num",deviceNumber));
        values.add(new BasicNameValuePair("version_num",UILApplication.getInstance().getVersion()));
        values.add(new BasicNameValuePair("scoure", UILApplication.getInstance().getSource()));
        values.add(new BasicNameValuePair("spare",utils.getDivice(UILApplication.getInstance())));
        params.addBodyParameter(values);
        urls.setParams(params);
        return urls;
    }

    //首次进入引导页统计
    public static URLs getGuidePageParams(String typenum){
        URLs urls = new URLs();
        urls.setUrl("http://stats.example/logincount/guidePage");
        RequestParams params = new RequestParams();
        List<NameValuePair> values = new ArrayList<NameValuePair>();

        // Same first five fields as generateCommonParams, but no uid, usertype or
        // GenericDataManager pairs are added.
        values.add(new BasicNameValuePair("version", UILApplication.getInstance().getVersion()));
        values.add(new BasicNameValuePair("source", UILApplication.getInstance().getSource()));
        values.add(new BasicNameValuePair("spare", utils.getDivice(UILApplication.getInstance())));
        values.add(new BasicNameValuePair("system_num", Utils.getDiviceID(UILApplication.getInstance())));
        values.add(new BasicNameValuePair("channel", UILApplication.getInstance().getMarkType()));
        values.add(new BasicNameValuePair("typenum",typenum));
        params.addBodyParameter(values);
        urls.setParams(params);
        return urls;
    }

    //注册表单统计次数
    public static URLs getRegTableCountParams(int mSouceType){
        URLs urls = new URLs();
        urls.setUrl("http://stats.example/logincount/regTableCount");
        RequestParams params = new RequestParams();
        List<NameValuePair> values = new ArrayList<NameValuePair>();
        values.addAll(generateCommonParams());
        // The int source type is sent as a decimal string, e.g. 3 becomes "3".
        values.add(new BasicNameValuePair("type", "" + mSouceType));
        params.addBodyParameter(values);
        urls.setParams(params);
        return urls;
    }

    //注册窗口点击统计
    public static URLs getRegClickCountParams(String typenum,String strDiffTime){
        URLs urls = new URLs();
        urls.setUrl("http://stats.example/logincount/regClickCount");
        RequestParams params = new RequestParams();
        List<NameValuePair> values = new ArrayList<>();
        // typenum goes first and the hand-built common fields follow; the body has no uid,
        // usertype or GenericDataManager pairs.
        values.add(new BasicNameValuePair("typenum",typenum));
        values.add(new BasicNameValuePair("version", UILApplication.getInstance().getVersion()));
        values.add(new BasicNameValuePair("source", UILApplication.getInstance().getSource()));
        values.add(new BasicNameValuePair("spare", utils.getDivice(UILApplication.getInstance())));
        values.add(new BasicNameValuePair("system_num", Utils.getDiviceID(UILApplication.getInstance())));
        values.add(new BasicNameValuePair("channel", UILApplication.getInstance().getMarkType()));
        // The caller's already formatted time difference is sent unchanged as stoptime.
        values.add(new BasicNameValuePair("stoptime", strDiffTime));
        params.addBodyParameter(values);
        urls.setParams(params);
        return urls;
    }

    //提问页停留统计
    public static URLs getQuestionKeepTimeParams(long keepTime){
        // keepTime is logged before the request is built.
        LogUtils.i(tag,"getQuestionKeepTimeParams--keepTime---"+keepTime);
        URLs urls = new URLs();
        urls.setUrl("http://stats.example/logincount/userAskStay");
        RequestParams params = new RequestParams();
        List<NameValuePair> values = new ArrayList<NameValuePair>();
        values.addAll(generateCommonParams());
        // The long duration is sent as a decimal string, e.g. 15000 becomes "15000"; this method
        // does not convert units.
        values.add(new BasicNameValuePair("stoptime", keepTime+""));
        params.addBodyParameter(values);
        urls.setParams(params);
        return urls;
    }

    //话题（提问弹出页）停留统计
    public static URLs getTopicKeepTimeParams(long keepTime){
        LogUtils.i(tag,"getTopicKeepTimeParams--keepTime---"+keepTime);
        URLs urls = new URLs();
        urls.setUrl("http://stats.example/logincount/userPostStay");
        RequestParams params = new RequestParams();
        List<NameValuePair> values = new ArrayList<NameValuePair>();
        values.addAll(generateCommonParams());
        values.add(new BasicNameValuePair("stoptime", keepTime+""));
        // themetype is fixed at "10"; getTopicByTypeKeepTimeParams posts to the same endpoint with
        // a caller-chosen themetype.
        values.add(new BasicNameValuePair("themetype","10"));
        params.addBodyParameter(values);
        urls.setParams(params);
        return urls;
    }

    //首页广告点击统计
    public static URLs getAdvSkipData(String isskip,String status,int cate,String data1,String link,long stoptime){
        // Every argument is logged, with cate and stoptime shown in their numeric form.
        LogUtils.i(tag,"getAdvSkipData---isskip---"+isskip+",status---"+status+",cate---"+cate+",data1---"+data1+",link---"+link+",stoptime---"+stoptime);
        URLs urls = new URLs();
        urls.setUrl("http://stats.example/logincount/advertisingPosition");
        RequestParams params = new RequestParams();
        List<NameValuePair> values = new ArrayList<NameValuePair>();
        values.addAll(generateCommonParams());
        values.add(new BasicNameValuePair("isskip", isskip));
        values.add(new BasicNameValuePair("status", status));
        // cate and stoptime are numeric arguments turned into strings; the other four are passed
        // through unchanged.
        values.add(new BasicNameValuePair("cate", cate+""));
        values.add(new BasicNameValuePair("data1", data1));
        values.add(new BasicNameValuePair("link", link));
        values.add(new BasicNameValuePair("stoptime", stoptime+""));
        params.addBodyParameter(values);
        urls.setParams(params);
        return urls;
    }

    //金币停留统计
    public static URLs getGoldKeepTimeParams(long keepTime){
        LogUtils.i(tag,"getGoldKeepTimeParams--keepTime---"+keepTime);
        URLs urls = new URLs();
        urls.setUrl("http://stats.example/logincount/userGoldStay");
        RequestParams params = new RequestParams();
        List<NameValuePair> values = new ArrayList<NameValuePair>();
        values.addAll(generateCommonParams());
        values.add(new BasicNameValuePair("stoptime", keepTime+""));
        params.addBodyParameter(values);
        urls.setParams(params);
        return urls;
    }

    //自选股停留统计
    public static URLs getStockKeepTimeParams(long keepTime){
        LogUtils.i(tag,"getStockKeepTimeParams--keepTime---"+keepTime);
        URLs urls = new URLs();
        urls.setUrl("http://stats.example/logincount/userStockStay");
        RequestParams params = new RequestParams();
        List<NameValuePair> values = new ArrayList<NameValuePair>();
        values.addAll(generateCommonParams());
        values.add(new BasicNameValuePair("stoptime", keepTime+""));
        params.addBodyParameter(values);
        urls.setParams(params);
        return urls;
    }

    //达人停留统计
    public static URLs getSupermanKeepTimeParams(long keepTime){
        URLs urls = new URLs();
        urls.setUrl("http://stats.example/logincount/userDarenStay");
        RequestParams params = new RequestParams();
        List<NameValuePair> values = new ArrayList<NameValuePair>();
        values.addAll(generateCommonParams());
        values.add(new BasicNameValuePair("stoptime", keepTime+""));
        params.addBodyParameter(values);
        urls.setParams(params);
        return urls;
    }

    //热点行情、热门化、消息盒子、话题、展点房 ---停留时间统计
    public static URLs getMainModuleStay(long keepTime,int module){
        LogUtils.i(tag,"getMainModuleStay--,keepTime--"+keepTime+",module"+module);
        // Endpoint chosen by the switch below; it stays empty only if no case assigns it.
        String url = "";
        // Modules 0, 3 and 4 only pick an endpoint and fall through to the shared build below;
        // module 1 delegates and module 2 returns at once.
        switch (module){
            case 0://热点行情
                url = "http://stats.example/logincount/userHotspotStay";
                break;
            case 1://热门化
                // Module 1 reuses the topic builder, so it posts to the topic stay endpoint with
                // themetype "10".
                return getTopicKeepTimeParams(keepTime);
            case 2://金币
                // Module 2 yields no request at all, so callers must handle a null result.
                return null;
            case 3://消息
                url = "http://stats.example/logincount/userMessageStay";
                break;
            case 4://展点房
                url="http://stats.example/logincount/userDsroomStay";
                break;
        }
        // Shared build for modules 0, 3 and 4: e.g. getMainModuleStay(5000, 3) posts the common
        // pairs plus stoptime "5000" to the message stay endpoint.
        URLs ls = new URLs();
        ls.setUrl(url);
        RequestParams params = new RequestParams();
        List<NameValuePair> values = new ArrayList<NameValuePair>();
        values.addAll(generateCommonParams());
        values.add(new BasicNameValuePair("stoptime", keepTime+""));
        params.addBodyParameter(values);
        ls.setParams(params);
        return ls;
    }

    //热门化具体话题的停留时间统计
    public static URLs getTopicByTypeKeepTimeParams( String type,long keepTime){
        LogUtils.i(tag,"getTopicByTypeKeepTimeParams--keepTime---"+keepTime+",type---"+type);
        URLs urls = new URLs();
        urls.setUrl("http://stats.example/logincount/userPostStay");
        RequestParams params = new RequestParams();
        List<NameValuePair> values = new ArrayList<NameValuePair>();
        values.addAll(generateCommonParams());
        values.add(new BasicNameValuePair("stoptime", keepTime+""));
        // Unlike getTopicKeepTimeParams, which always sends "10", this builder sends the caller's
        // type under themetype.
        values.add(new BasicNameValuePair("themetype",type));
        params.addBodyParameter(values);
        urls.setParams(params);
        return urls;
    }

    //收益达人的具体分类统计
    public static URLs getIncomePersonKeepTimeParams(String type,long keepTime){
        LogUtils.i(tag,"type---"+type+",keeptime---"+keepTime);
        URLs urls = new URLs();
        urls.setUrl("http://stats.example/logincount/userShouyiDarenStay");
        RequestParams params = new RequestParams();
        List<NameValuePair> values = new ArrayList<NameValuePair>();
        values.addAll(generateCommonParams());
        values.add(new BasicNameValuePair("stoptime", keepTime+""));
        // The type argument is sent under the darentype key.
        values.add(new BasicNameValuePair("darentype",type));
        params.addBodyParameter(values);
        urls.setParams(params);
        return urls;
    }

    //行情不同功能块的停留(涨、跌...)
    public static URLs getHQByTypeKeepTimeParams(String type,long keepTime){
        LogUtils.i(tag,"getHQByTypeKeepTimeParams---type---"+type+",keeptime---"+keepTime);
        URLs urls = new URLs();
        urls.setUrl("http://stats.example/logincount/userQuotationStay");
        RequestParams params = new RequestParams();
        List<NameValuePair> values = new ArrayList<NameValuePair>();
        values.addAll(generateCommonParams());
        values.add(new BasicNameValuePair("stoptime", keepTime+""));
        // Here the type argument fills eventtype, the key that other builders set to the fixed
        // "1".
        values.add(new BasicNameValuePair("eventtype",type));
        params.addBodyParameter(values);
        urls.setParams(params);
        return urls;
    }

    //精彩活动的停留
    public static URLs getWonderfulSportsKeepTimeParams(String url,long keepTime){
        LogUtils.i(tag,"getWonderfulSportsKeepTimeParams---,keeptime---"+keepTime+",url---"+url);
        URLs urls = new URLs();
        urls.setUrl("http://stats.example/logincount/userActivityStay");
        RequestParams params = new RequestParams();
        List<NameValuePair> values = new ArrayList<NameValuePair>();
        values.addAll(generateCommonParams());
        values.add(new BasicNameValuePair("stoptime", keepTime+""));
        // The activity's URL is passed through as activity_url so durations can be grouped per
        // activity.
        values.add(new BasicNameValuePair("activity_url",url));
        params.addBodyParameter(values);
        urls.setParams(params);
        return urls;
    }

    //首页轮播图的停留时长
    public static URLs getHomeCarouselKeepTimeParams(String link,long keepTime,String type){
        LogUtils.i(tag,"getHomeCarouselKeepTimeParams---,keeptime---"+keepTime+",link---"+link+",type---"+type);
        URLs urls = new URLs();
        urls.setUrl("http://stats.example/logincount/userCarouselStay");
        RequestParams params = new RequestParams();
        List<NameValuePair> values = new ArrayList<NameValuePair>();
        values.addAll(generateCommonParams());
        values.add(new BasicNameValuePair("stoptime", keepTime+""));
        // link and type are passed through unchanged, after the stringified stoptime.
        values.add(new BasicNameValuePair("link",link));
        values.add(new BasicNameValuePair("type",type));
        params.addBodyParameter(values);
        urls.setParams(params);
        return urls;
    }

}
