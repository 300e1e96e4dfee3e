/*
 * Holds the string tags that identify EventBus messages, grouped loosely by feature: connection
 * and login state, quote subscriptions and data, chat, topics and menu navigation. Each tag is a
 * decimal string, and every value from "0" to "62" is used exactly once; SEND_HEART_BEAT_STATE
 * takes "62" although it sits between "38" and "39". A tag only tells messages apart if it is
 * unique, so a new one should take the next unused value, "63", and not reuse an existing number.
 * Poster and subscriber must refer to the same constant for a message to be delivered.
 */
package com.yc.ai.common.app;

/**
 * EventBus 消息tag 定义
 */
public class EventBusTagConstant {
    //连接状态
    public static final String CONNECT_STATE_TAG    = "0";
    //登录状态
    public static final String LOGIN_STATE_TAG      = "1";
    //缠股订阅
    public static final String HQ_EVENT_ADD_SUBSCRIPTION_TAG = "2";
    /**
     * Counterpart of HQ_EVENT_ADD_SUBSCRIPTION_TAG ("2") for the cancel direction; the two values
     * must stay distinct so adding and cancelling are not confused.
     */
    public static final String HQ_EVENT_CANCLE_SUBSCRIPTION_TAG = "3";

    //缠股数据
    public static final String HQ_REAL_DATA_TAG = "4";
    /**
     * Shares the quote data group with HQ_REAL_DATA_TAG; each data kind has its own tag, "4" to
     * "7".
     */
    public static final String HQ_RANK_DATA_TAG = "5";
    /**
     * A separate tag from the other quote data tags, so subscribers can receive this data kind on
     * its own.
     */
    public static final String HQ_KDATA_DATA_TAG = "6";
    /**
     * Last of the four consecutive quote data tags; "8" begins the select-stock group.
     */
    public static final String HQ_TICK_DATA_TAG = "7";
    //行情自选股添加
    public static final String HQ_ADD_SELECT_STOCK_TAG = "8";
    //行情自选股删除
    public static final String HQ_CANCLE_SELECT_STOCK_TAG = "9";
    //通知横屏的行情tab加关注
    public static final String HQ_NOTIFY_LANDSCAPE_TAB_TAG = "10";
    //发现页关注点击成功后传tag到发现页
    public static final String FIND_ATTENTION_CHANGED = "11";
    //修改用户头像
    public static final String UPDATE_USER_IMAGE="12";
    //后台登录成功
    public static final String LOGIN_SERVER_SUCC="13";
    //个人信息修改资料
    public static final String UPDATE_USER_MARK_INFO="14";
    //重连后发送C_hash包
    public static final String ZBJ_SEND_C_HASH="15";
    //展点房请求C_hash协议后 orgs更新后通知列表
    public static final String ZBJ_NOTITY_REQ_SUCC="16";
    //展点房暂时用于输入结束.
    public static final String ZBJ_SEND_MSG="17";
    //进入文件夹
    public static final String OPEN_LEFT_MENU = "18";
    //关闭自选股页面
    public static final String CLOSE_STOCK = "19";
    //推荐关注的更新
    public static final String IMAGE_UPDATE="20";
    //退出页面更新页面
    public static final String EXIT_ACTIVITY = "21";
    //切换左菜单的选项
    public static final String SWITCH_LEFT_MENU = "22";
    //推荐
    public static final String REFRECOMMEND="23";
    //通知推荐页刷新数据
    public static final String NOTIFICOMMEND="24";
    //详情评论刷新数据
    public static final String CHILDREPLAY="25";
    //提问
    public static final String QUESTION="26";
    //发现页通知关注人
    public static final String FINDGOID="27";
    //点击自选股
    public static final String STOCK="28";
    //点击话题
    public static final String TOPIC="29";
    //切换顶部tab（头条、更多）
    public static final String CHANGE_TAB = "30";
    //打开左侧菜单
    public static final String MAIN_OPEN_LEFT_MENU = "31";
    //话题中心专属：判断是否刷新话题中心数据
    public static final String IS_REFUSH_TOPTIC = "32";
    //清空淘股论消息(在别人分享股票过来后)
    public static final String SEND_DATA_TO_QFCHAT = "33";
    // 清空 话题中心 消息红点
    public static final String CLEAR_MSG = "34";
    // topic 列表退出登录 清空 topic未读消息
    public static final String TOPIC_LIST_EXIT = "35";
    //缠股添加自选股数据同步
    public static final String HOME_STOCK_ADD_SUBSCRIPTION_TAG = "36";
    //缠股取消自选股数据同步
    public static final String HOME_STOCK_CANCLE_SUBSCRIPTION_TAG = "37";
    /** 消息服务器连接状态 */
    public static final String CONNECT_MSG_SERVER_STATE = "38";
    /** 发送心跳状态 */
    public static final String SEND_HEART_BEAT_STATE = "62";
    /** 接收聊天消息 */
    public static final String RECV_CHAT_MESSAGE = "39";

    /** 淘股论通知 主页listView 和 表情网格界面SurfaceView 的 handler。 */
    public static final String HOME_HANDLER_STOP = "40";
    /**关闭淘股论*/
    public static final String CLOSE_MSG = "41";
    /**热门化-具体话题页面的用户点击数统计、课程promptaction统计 */
    public static final String CLICK_NUMS = "42";
    /**是否淘股论页面 */
    public static final String IS_MSG_PAGE = "43";
    /**网络状态 */
    public static final String IS_CONN_STATE = "44";
    /**话题-用户点击“大字体”的处理 */
    public static final String TOPIC_TEXT_BIG = "45";
    /**话题-用户点击“小字体”的处理 */
    public static final String TOPIC_TEXT_SMALL = "46";
    /**话题-用户点击想看图文消息或者图片缩略图，跳转到图片列表页面 */
    public static final String TOPIC_IMAGE_LIST = "47";
    /**话题-用户点击想看图文消息或者图片缩略图，跳转到提问图片列表页面 */
    public static final String TOPIC_IMAGE_LIST_ASK = "48";
    /**话题-用户提问-没有问答卡片展示 发送关闭对话框通知*/
    public static final String HOME_DIALOG_DISMISS = "49";
    /**行情页面关闭回调 停止数据刷新操作*/
    public static final String NOTITY_HQ_CLOSE_REFRESH = "50";
    /** 群聊-打开群聊主页后,发送加载60条群聊消息至群聊fragment*/
    public static final String SEND_STR = "51";
    /** 用户点击推送消息大段黄色栏目，发送通/否定请求至群聊fragment*/
    public static final String SEND_STOCK_MSG = "52";
    /** 用户点击推送消息展点通知栏目，发送通/否定请求至群聊fragment*/
    public static final String SEND_ZBJ_MSG = "53";

    /** 群聊-展点通结束时，加入小组群聊界面 后台放开聊天按钮*/
    public static final String DEL_JOIN_MSG = "54";
    /** 群聊-展点通结束时，小组公告 后台放开聊天按钮*/
    public static final String REMOVE_GROUP_MSG = "55";

    /** 精彩节目页面，通知主页面切换至话题页面 */
    public static final String MAIN_CHANGETAB = "56";

    //首页更多里面到行情滑动的tag
    public static final String HOME_MORE_TOHQ = "57";

    /**添加好友-搜索*/
    public static final String SEARCH_FRIEND = "58";
    /**添加好友-送股问题-搜索*/
    public static final String SEARCH_FRIEND_ASK = "59";
    /**用户本地退出登录*/
    public static final String USER_LOGOUT = "60";
    /**首页轮播的状态*/
    public static final String HOME_CAROUSEL_STATE = "61";
}
