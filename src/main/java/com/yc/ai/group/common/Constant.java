/*
 * Holds the chat client's server endpoints and the integer codes the group chat uses for server
 * event types and local message kinds, all as static members read without an instance. The
 * endpoint strings are assembled from host and port pieces when the class is initialised. The two
 * nested classes ZBJ_ChatActionConstant and QZ_ActionConstant carry the action strings for the
 * live room and group chat broadcasts.
 */
package com.yc.ai.group.common;

public class Constant {

    /**
     * Socket host and port for the group chat connection; both are mutable statics, so a
     * reassignment is seen by every later reader.
     */
    public static String QZ_SOCKET_IP = "192.168.10.34";
    public static int QZ_SOCKET_PORT = 8888;
    /**
     * The ip and port words here are literal text; nothing in this class replaces them with real
     * values.
     */
    public static String QZ_METHOD_CLIENT = "http://ip:port/" + "getphoneconns";
    public static String QZ_CLIENT = "http://chat.example:9080/" + "getphoneconns";
    public static String QZ_SOCKET_IPES = "192.168.10.38";
    public static String QZ_SOCKET_PORTES = "9080";
    public static String QZ_SOCKET_URLS = "chat.example";
    public static int UID = 66;
    /**
     * Concatenated once during class initialisation, so changing QZ_SOCKET_IPES or
     * QZ_SOCKET_PORTES afterwards does not change this URL; the same holds for
     * QZ_GET_OnLine_Dynamic_Urls below.
     */
    public static String QZ_GET_Dynamic_Urls =
            "http://" + QZ_SOCKET_IPES + ":" + QZ_SOCKET_PORTES + "/" + "getphoneconns";
    /**
     * 群聊动态Url
     */
    public static String QZ_GET_OnLine_Dynamic_Urls =
            "http://" + QZ_SOCKET_URLS + ":" + QZ_SOCKET_PORTES + "/" + "getphoneconns";

    /**
     * 直播间聊天广播
     */
    public static class ZBJ_ChatActionConstant {
        /**
         * As a static final String this is a compile-time constant and is inlined into the code
         * that uses it, so senders and receivers must be rebuilt together if it changes.
         */
        public static final String ZBJ_CHAT_ACTION = "COM.YC.AI.MINE.ZBJCHATACTION";
    }

    /**
     * 群聊广播
     */
    public static class QZ_ActionConstant {
        // 广播接受聊天的消息
        public static final String CHAT_ACTION = "COM.YC.AI.GROUP.CHATACTION";
    }

    /**
     * 群聊 消息通知类型
     */
    public class System_Event_Type {

        /**
         * The enclosing class is not static, yet it may hold static fields because each one is a
         * compile-time int constant; a non-constant static member would not compile here before
         * Java 16.
         */
        public static final int QianYanDoctor = 10000;

        /**
         * Codes in the 2000s describe chat content events, while the 1000s below cover login,
         * membership, stock and moderation events; each is compared as a plain int.
         */
        public static final int Event_OneToOne = 2000;// 一对一
        public static final int SEND_TEXT = 2001;// 发文字
        public static final int SEND_PIC = 2002;// 发图片
        public static final int SEND_VOICE = 2003;// 发送语音聊天
        public static final int SEND_FACE = 2004;// 发表情
        public static final int SEND_COLLECT = 2005;// 收藏
        public static final int SHARE_STOCK = 2006; // 分享股票
        public static final int SEND_STOCK = 2007;// 发股票
        public static final int SEND_VoiceBiaiqanText = 2008;// 语音转换文本
        public static final int EVENT_TJSTOCK = 2009;// 推荐给某人股票
        public static final int CLOSE_STOCK = 2010;// 关闭股票
        public static final int SHARE_VIDEO = 2011; // 分享直播间视频
        public static final int SHARE_SZJD = 2012;// 分享操盘手的交易记录
        public static final int SEND_HB = 2013;// 发布红包
        public static final int SEND_HB_MSG = 2014;// 发布红包

        // 用户的操作
        public static final int Socket_CheckOut = 1001;// 用户点登陆

        // 管理用户
        public static final int Event_ApplyEnjoy = 1101;// 申请加入群聊

        // 股票栏目
        public static final int Event_Stock_Msg = 1212;// 推送股票消息

        public static final int Event_Stock_GG = 1213;// 推送股票公告

        public static final int Event_Comment_Receive = 1512;// 接受评论

        public static final int Event_XiTongJoin = 1814;
        public static final int Event_XiTongQuit = 1815;
        public static final int Event_JoinTLZ = 1816;// 加入特立子

        // 加入股票
        public static final int ENJOY_GROUP = 1813;
        // 确认加入股票
        public static final int GROUP_CONFIRM = 1814;
        // 踢人
        public static final int EVENT_QUITSTOCK = 1807;
        public static final int ENJOY_FRIENDS = 1811;// 加入好友
        // 确认加入好友
        public static final int FRIENDS_COMFIRM = 1812;
        // 申请升梁
        public static final int ENJOY_SL = 1821;
        // 同意升梁
        public static final int Accpect_SL = 1822;
        // 踢任
        public static final int GROUP_TIREN = 1823;
        // 删除好友
        public static final int DEL_FRINEDS = 1824;
        // 全部禁言
        public static final int ALLNumber_JY = 1215;
        public static final int CancleNumber_JY = 1216;
        // 监测到其他链接
        public static final int Event_Other = 3008;
    }

    /**
     * 消息标识类型
     */
    public class Msg_Type {
        /**
         * Message kinds use a small range apart from the event codes; from 1 to 14 a sending code
         * is odd and its receiving twin is the next even number, for example SEND_IMG 3 and
         * RECV_IMG 4.
         */
        public static final int MESSAGE_TYPE_TIME_TITLE = 40;// 时间
        public static final int RECV_ZBJ_VIDEO = 25;// 直播间推送的视频

        public static final int Event_ApplyEnjoy = 30;// 收发红包

        public static final int RECV_HB = 29;// 接受红包
        public static final int MINE_SEND_HB = 28;// 发送红包
        public static final int SEND_SZJD = 26;// 盛大交大
        public static final int RECV_SZJD = 27;
        public static final int SEND_ZBJ_VIDEO = 24;// 发送直播间视频
        public static final int SEND_SL = 22;// 申请升梁
        public static final int AgreeSL = 23;// 同意升梁
        public static final int RECV_MSG = 2;// 接受文字
        public static final int RECV_IMG = 4;// 接受图片
        public static final int SEND_MSG = 1;// 发送文字
        public static final int SEND_IMG = 3;// 发送图片
        public static final int SEND_VOICE = 5;// 发送语音聊天
        public static final int RECV_VOICE = 6;// 接受语音聊天
        public static final int SEND_FACE = 7;// 发送表情
        public static final int RECV_FACE = 8;// 接受表情
        public static final int SEND_COLLECT = 9;// 发送收藏
        public static final int RECV_COLLECT = 10;// 接受收藏
        public static final int SEND_SHARE_STOCK = 11;// 发送分享股票
        public static final int RECV_SHARE_STOCK = 12;// 接受分享股票
        public static final int SEND_ADDMARK = 13;// 发送添加便签
        public static final int RECV_ADD_MARK = 14;// 接受添加便签
        public static final int RECV_XITONG_ENJOY = 15;// 接受系统提示的信息
        public static final int RECV_XITONG_QUIT = 16;// 接受系统提示的信息
        public static final int SEND_STOCK = 17;// 发送股票
        public static final int RECV_STOCK = 18;// 接受股票
        public static final int CLOSE_STOCK = 19;// 关闭股票
        public static final int RECV_COLSE_STOCK = 20;// 接受关闭股票

        public static final int RECV_HB_MSG = 31;// 收发红包
        public static final int MINE_SEND_HB_MSG = 30;// 发送红包

    }
}
