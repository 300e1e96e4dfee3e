/*
 * Records notices about stocks, in two forms: a stock added to a watch list, and a stock shared.
 * Both go into chat history through SaveMsgUtils. Each method first checks whether the
 * application's uid is the sender. It then picks an event code and a time string. It chooses the
 * room as the receiver id, or as the sender id for incoming private messages. For incoming private
 * messages it also adds or updates an SLMsgTab entry, and it finishes with the unread update in
 * MineTalkUnReadMsg. getInstance creates the instance lazily and keeps the context from its first
 * call.
 */
package com.yc.ai.group.db.save.msg;

import android.content.Context;

import com.yc.ai.UILApplication;
import com.yc.ai.common.utils.StringUtil;
import com.yc.ai.group.db.manager.SLMsgTab;
import com.yc.ai.group.db.save.mine.MineTalkUnReadMsg;
import com.yc.ai.group.jsonres.RecvMsgRes;
import com.yc.ai.group.model.SLMarkModel;
import com.yc.ai.group.utils.DateUtil;
import com.yc.ai.group.utils.savesl_mark.SaveSLMarkUtils;

import java.util.List;

/**
 * @Description: 收消息 添加 分享 自选股 离线消息保存
 */
public class SaveStockMsg {
    private Context context;
    /**
     * Holds the application, read for the current user's uid on every call.
     */
    private UILApplication mApp;
    private static SaveStockMsg instance;

    public SaveStockMsg(Context context) {
        this.context = context;
        mApp= (UILApplication) context.getApplicationContext();
    }

    public static SaveStockMsg getInstance(Context context) {
        if (instance == null) {
            instance = new SaveStockMsg(context);
        }
        return instance;
    }
    // 添加自选股
    public void saveAddStockMsg(RecvMsgRes msgRecv) {
        int uid=mApp.getUid();
        String times="";
        int receiverTypes =msgRecv.getReceiver().type;
        // The sender is compared with the application uid to decide whether the notice is the
        // user's own.
        if (uid == msgRecv.getSender()) {
            // 1、 自己发出的添加自选股通知
            int event = 17;
            String title = msgRecv.data;
            int timeStamp = msgRecv.timestamp;
            int receiver = msgRecv.receiver.id;
            int sender =msgRecv.sender;
            // The user's own notices fall back to DateUtil.getDate when the timestamp is 0, so
            // their time is never empty.
            if (timeStamp != 0) {
                String strTamp = Integer.toString(timeStamp);
                times = StringUtil.getStrTimes(strTamp);
            } else {
                times = DateUtil.getDate();
            }
            // 自己通知好友
            if (receiverTypes == 1) {
                SaveMsgUtils.getInstance(context).saveMessage(event, sender, title, "", times, receiver);
            } else if (receiverTypes == 0) {// 私信 1--1
                SaveMsgUtils.getInstance(context).saveMessage(event, sender, title, "", times, receiver);
            }
        } else if (uid != msgRecv.sender) {
            // 2、 好友发到自己(用户)
            int event = 18;
            String title = msgRecv.data;
            int timeStamp = msgRecv.timestamp;
            int receiver = msgRecv.receiver.id;
            int sender =msgRecv.sender;
            // Incoming notices keep their own time string, which stays "" when the timestamp is 0.
            String times_group="";
            if (timeStamp != 0) {
                String strTamp_group = Integer.toString(timeStamp);
                times_group = StringUtil.getStrTimes(strTamp_group);
            }
            // 别人向自己 显示私信列表
            if (msgRecv.getReceiver().type == 0 && msgRecv.getReceiver().type == 0) {
                //  私信 别人给自己回复到直信列表
                List<SLMarkModel> listsSLMarkModels = SLMsgTab.getInstance(context).getMsgByReceiverIdOrSenderId(sender, mApp.getUid());
                // 展示私信栏 添加私信号  发送者
                if (listsSLMarkModels != null && listsSLMarkModels.size() > 0) {
                    if (listsSLMarkModels != null && listsSLMarkModels.size() >= 0) {
                        SLMsgTab.getInstance(context).updateIsFrinedsSource("receiver", mApp.getUid(), sender);
                    }
                } else {
                    // 参数 ：私信号 房间号  来源，粉丝
                    SaveSLMarkUtils.getInstance(context).saveSLMark(sender, receiver, "receiver", 1);
                }
            }
            // 别人对自己进行回复
            if (receiverTypes == 1) {
                SaveMsgUtils.getInstance(context).saveMessage(event, sender, title, "", times_group, receiver);
            } else if (receiverTypes == 0) {
                // 私信 以发送者作为房间号
                SaveMsgUtils.getInstance(context).saveMessage(event, sender, title, "", times_group, sender);
            }
        }
        // 聊天列表 msg_tag 未读取消息
        MineTalkUnReadMsg.getInstance(context).saveTalkUnReadMsg(msgRecv,context);
    }
    // 分享自选股
    public void saveShareStockMsg(RecvMsgRes msgRecv) {
        int uid=mApp.getUid();
        String times="";
        int receiverTypes =msgRecv.getReceiver().type;
        if (uid == msgRecv.getSender()) {
            // 1、 自己发出的分享
            int event =11;
            String title =msgRecv.data;
            int timeStamp =msgRecv.timestamp;
            int receiver=msgRecv.receiver.id;
            int sender =msgRecv.sender;
            // A zero timestamp is replaced with the current date for the user's own shares.
            if(timeStamp!=0){
                String strTamp= Integer.toString(timeStamp);
                times= StringUtil.getStrTimes(strTamp);
            }else {
                times= DateUtil.getDate();
            }
            // 自己通知好友
            if(receiverTypes==1){
                // Whether the receiver type is 1 or 0, the user's own share is stored under the
                // receiver id.
                SaveMsgUtils.getInstance(context).saveMessage(event,sender,title,"",times,receiver);
            }else if(receiverTypes==0){// 私信 1--1
                SaveMsgUtils.getInstance(context).saveMessage(event,sender,title,"",times,receiver);
            }
        }else if(uid!=msgRecv.sender){
            // 2、 好友发到自己(用户)
            int event =12;
            String title =msgRecv.data;
            int timeStamp =msgRecv.timestamp;
            int receiver=msgRecv.receiver.id;
            int sender =msgRecv.sender;
            String times_group="";
            // Incoming shares with timestamp 0 are saved with an empty time.
            if(timeStamp!=0){
                String strTamp_group = Integer.toString(timeStamp);
                times_group = StringUtil.getStrTimes(strTamp_group);
            }
            // 别人向自己 显示私信列表
            if(msgRecv.getReceiver().type==0){
                //  私信 别人给自己回复到直信列表
                List<SLMarkModel> listsSLMarkModels= SLMsgTab.getInstance(context).getMsgByReceiverIdOrSenderId(sender, mApp.getUid());
                // 展示私信栏 添加私信号  发送者
                if(listsSLMarkModels!=null&&listsSLMarkModels.size()>0){
                    if(listsSLMarkModels!=null&&listsSLMarkModels.size()>=0){
                        SLMsgTab.getInstance(context).updateIsFrinedsSource("receiver", mApp.getUid(), sender);
                    }
                }else {
                    // 参数 ：私信号 房间号  来源，粉丝
                    SaveSLMarkUtils.getInstance(context).saveSLMark(sender, receiver, "receiver",1);
                }
            }
            // 别人对自己进行回复
            if(receiverTypes==1){
                SaveMsgUtils.getInstance(context).saveMessage(event,sender,title,"",times_group,receiver);
            }else if(receiverTypes==0){
                // 私信 以发送者作为房间号
                SaveMsgUtils.getInstance(context).saveMessage(event,sender,title,"",times_group,sender);
            }
        }
        // 聊天列表 msg_tag 未读取消息
        MineTalkUnReadMsg.getInstance(context).saveTalkUnReadMsg(msgRecv,context);
    }
}
