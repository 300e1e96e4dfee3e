/*
 * Gathers UI helpers and shared integer codes. The two ToastMessage overloads forward to
 * CustomToast only when a Context is passed, finish builds a click listener that closes the given
 * Activity, and mController holds one social share service for the whole process. The remaining
 * constants are codes for chart periods and states, list view actions and load states, and
 * find-page targets. Values repeat across groups, so a code only has meaning inside its own group.
 */
package com.yc.ai.common.app;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.yc.ai.common.widget.CustomToast;

/**
 * 汇总UI相关的常量和辅助函数
 */
public class UIHelper {
    protected static final String tag = "UIHelper";
    /**
     * Created once when the class loads and shared by every caller that reads
     * UIHelper.mController.
     */
    public static UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

    /**
     * 吐丝显示
     * 
     * @param cont
     * @param msg
     */
    public static void ToastMessage(Context cont, String msg) {
        // The context is only tested for null and is not passed on, so a null context drops the
        // message silently.
        if (cont != null) {
            CustomToast.showToast(msg);
        }
    }

    public static void ToastMessage(Context cont, int msg) {
        if (cont != null) {
            CustomToast.showToast(msg);
        }
    }

    public static View.OnClickListener finish(final Activity activity) {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                activity.finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        };
    }

    public static final int FS = 1;// 分时

    public static final int TOAST_SHOW_TIME = 1500;// toast显示时间

    /**
     * These are period codes, not lengths: MIN_15 is 6 and MIN_120 is 8, so compare against these
     * names rather than against minute counts.
     */
    public static final int MIN_5 = 5;
    public static final int MIN_15 = 6;
    public static final int MIN_30 = 7;
    public static final int MIN_120 = 8;
    public static final int DAY = 2;
    public static final int WEEK = 3;
    public static final int MONTH = 4;

    public static final int STATUS_INIT = 1;// k线K线初始化状态
    public static final int STATUS_ZOOM_IN = 2;// 缩小
    public static final int STATUS_ZOOM_OUT = 3;// 放大
    public static final int STATUS_MOVE = 4;// 平移

    public enum IndicateMoveSate {
        INIT, PREPARE, MOVE, LEAVE, ZOOM
    };

    public static final int LISTVIEW_ACTION_INIT = 0x01;
    public static final int LISTVIEW_ACTION_REFRESH = 0x02;
    public static final int LISTVIEW_ACTION_SCROLL = 0x03;

    public final static int LISTVIEW_DATA_MORE = 0x01;
    public final static int LISTVIEW_DATA_LOADING = 0x02;
    public final static int LISTVIEW_DATA_FULL = 0x03;
    public final static int LISTVIEW_DATA_EMPTY = 0x04;

    /**
     * Continues the action series after SCROLL (0x03), and shares the value 0x04 with
     * LISTVIEW_DATA_EMPTY.
     */
    public static final int LISTVIEW_ACTION_CHANGE_CATALOG = 0x04;

    public static final int LISTVIEW_NO_UPDATE_STATE = 0x00;
    public static final int LISTVIEW_DOWN_UPDATE_STATE = 0x01;
    public static final int LISTVIEW_UP_UPDATE_STATE = 0x02;

    // 资讯-问答
    public static final int FIND_QUESTION_SKIP = 0;
    // 资讯-找群组
    public static final int FIND_GROUP_SKIP = 1;
    // 资讯-找牛人
    public static final int FIND_SUPER_MAN_SKIP = 2;
    // 资讯-找热点股
    public static final int FIND_HOT_STOCK_SKIP = 3;
    // 资讯-找工具
    public static final int FIND_TOOLS_SKIP = 4;

    // view的双击事件处理
    public interface OnDoubleClickListen {
        public void doubleClick();
    }
}
