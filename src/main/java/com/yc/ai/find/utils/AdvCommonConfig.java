/*
 * Stores one ad text value in a private preference file and reads it back. It also routes a tapped
 * ad to a screen chosen by the ad's status. clickTo always starts an ad keep-time measurement
 * first, then switches on AdvEntity.getStatus to launch an activity with extras taken from the
 * entity. handleUrl adds the current uid to the link used by status 99. A status outside the
 * switch launches nothing, but the timing has already started.
 */
package com.yc.ai.find.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.yc.ai.UILApplication;
import com.yc.ai.hq.ui.HQFundActivity;
import com.yc.ai.mine.activity.ActualCourseRoomActivity;
import com.yc.ai.mine.activity.VideoRoomActivity;
import com.yc.ai.start.bean.AdvEntity;
import com.yc.ai.start.ui.LoginActivity;
import com.yc.ai.start.ui.MoneyActivity;
import com.yc.ai.start.ui.WonderfulSportActivity;
import com.yc.ai.topic.activity.TzDetailActivity;
import com.yc.ai.topic.utils.SPCopyUtils;

public class AdvCommonConfig {

    private static final String tag = "AdvCommonConfig";

    public static final String FILE_NAME = "advstatus";

    public static final String KEY_NAME = "advtxt";

    public static final String FIND_TOOLS_NAME = "findtools";

    public static final String VIDEO_PLAYER_NAME = "videoplayer";

    public static final String TOPIC_LIST_NAME = "topiclist";


    /**
     * Wraps text in "#" on both sides, so "abc" becomes "#abc#". Because of string concatenation,
     * a null txt gives "#null#".
     */
    public static String handleString(String txt) {
        return "#" + txt + "#";

    }

    /**
     * 保存参数
     */
    public static void writeSharedPreference(Context ctx, String txt) {

        // Writing and reading use the same FILE_NAME and KEY_NAME, so they share one value. commit
        // writes synchronously and blocks until the store is saved.
        SharedPreferences sPreferences = ctx.getSharedPreferences(
                AdvCommonConfig.FILE_NAME, Context.MODE_PRIVATE);
        sPreferences.edit().putString(KEY_NAME, txt).commit();

    }

    /**
     * 获取参数
     */
    public static String readSharedPreference(Context ctx) {
        SharedPreferences sPreferences = ctx.getSharedPreferences(
                AdvCommonConfig.FILE_NAME, Context.MODE_PRIVATE);
        // Returns an empty string until something has been written.
        return sPreferences.getString(KEY_NAME, "");
    }

    public static void clickTo(Context context, AdvEntity model) {

        // Timing starts before the status is checked. It therefore also runs for unknown statuses
        // and when a visitor is redirected to login.
        StatAdvKeepTimeUtils.getInstance().start("1", model);

        int jiemugameid = model.getStatus();

        switch (jiemugameid) {
            case 1: //华彩球会

                WonderfulSportActivity.startAction(context, WonderfulSportActivity.FROM_HOME_ADV);

                break;
            case 2: //牛基直播
                HQFundActivity.startAction(context, HQFundActivity.FROM_HOME_ADV);
                break;
            case 3: //牛币商城
                // Visitors are sent to LoginActivity and the method returns early, so
                // MoneyActivity opens only for non-visitor users.
                if (UILApplication.getInstance().isVisitor()) {
                    LoginActivity.startAction(context, true, 12);
                    return;
                }
                MoneyActivity.startAction(context, 2);
                break;
            case 6://广告-精选
                // Statuses 6 and 7 both open TzDetailActivity with the ad's c_id. They differ only
                // in the second and third arguments: "" and "6" here, "ask" and "1" below.
                context.startActivity(TzDetailActivity.newIntent(context, "", "6", model.getC_id(), "", ""));
                break;
            case 7://广告-专栏
                context.startActivity(TzDetailActivity.newIntent(context, "ask", "1", model.getC_id(), "", ""));
                break;

            // Records the entry time together with status, category, data1 and link before
            // VideoRoomActivity is opened. The intent carries the hash and the "HotPointAdv" mark.
            case 4://双线回报

                //设置开启直播房间时间
                SPCopyUtils.writeVideoRoomEnterTime(context, System.currentTimeMillis(), "1", model.getStatus() + "", model.getCategory(), model.getData1(), model.getLink());

                //进入直播房间
                Intent intent = new Intent(context, VideoRoomActivity.class);
                intent.putExtra("c_hash", model.getHash());
                intent.putExtra("mark","HotPointAdv");
                context.startActivity(intent);
                break;
            case 5://实战教学
                // Copies the course fields of the entity into extras under fixed keys, together
                // with the "HotPointAdv" mark.
                Intent intent_actual = new Intent(context, ActualCourseRoomActivity.class);
                intent_actual.putExtra("mark", "HotPointAdv");//注明我是从热点播报进入的
                intent_actual.putExtra("hash", model.getHash());
                intent_actual.putExtra("name", model.getName());
                intent_actual.putExtra("teacher", model.getTeacher());
                intent_actual.putExtra("ke_content", model.getKe_content());
                intent_actual.putExtra("add_time", model.getAdd_time());
                intent_actual.putExtra("ke_views", model.getKe_views());
                intent_actual.putExtra("video", model.getVideo());
                intent_actual.putExtra("catalog", model.getCatalog());
                intent_actual.putExtra("shareurl", model.getShareurl());
                context.startActivity(intent_actual);
                break;
            case 99:

                // Link ads open WonderfulSportActivity with the link after handleUrl has added the
                // uid.
                WonderfulSportActivity.startAction(context, WonderfulSportActivity.FROM_HOME_ADV, AdvCommonConfig.handleUrl(model.getLink()));

                break;
        }
    }

    private static String handleUrl(String url) {

        // The separator depends on whether a query string already exists. With uid 7, "a?b=1"
        // becomes "a?b=1&uid=7" and "a" becomes "a?uid=7". A null url throws NullPointerException
        // at contains.
        if (url.contains("?"))
            return url + "&uid=" + UILApplication.getInstance().getUid();
        else
            return url + "?uid=" + UILApplication.getInstance().getUid();

    }


}
