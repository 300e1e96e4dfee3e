/*
 * Saves SZJD chat messages to the history table, using event code 26 for messages the current user
 * sent and 27 for messages from others. It picks the room id in the same way as the other receive
 * handlers. For incoming private messages, it records or updates the sender in SLMsgTab. Sender 0
 * is treated as a system message and is not stored in history. Every message still goes to
 * MineTalkUnReadMsg, and the singleton keeps the context from its first getInstance call.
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
 * @Description:  收消息 保存到聊天记录
 */
public class SaveSZJDMsg {
    public static SaveSZJDMsg instance;

    public SaveSZJDMsg(Context context) {
        this.context = context;
        mApp= (UILApplication) context.getApplicationContext();
    }

    public static SaveSZJDMsg getInstance(Context context) {
        if (instance == null) {
            instance = new SaveSZJDMsg(context);
        }
        return instance;
    }
    private Context context;
    private UILApplication mApp;
    public void saveSZJDMsg(RecvMsgRes msgRecv ){
        String times="";
        int uid=mApp.getUid();
        int receiverTypes =msgRecv.getReceiver().type;
        if(uid==msgRecv.sender){
            //  自己发出的消息
            int event = 26;
            String title =msgRecv.data;
            int timeStamp =msgRecv.timestamp;
            int receiver=msgRecv.receiver.id;
            int sender =msgRecv.sender;
            // When the timestamp is 0, the current date from DateUtil is used.
            if(timeStamp!=0){
                String strTamp= Integer.toString(timeStamp);
                times= StringUtil.getStrTimes(strTamp);
            }else {
                times= DateUtil.getDate();
            }
            if(receiverTypes==1){
                SaveMsgUtils.getInstance(context).saveMessage(event,sender,title,"",times,receiver);
            }else if(receiverTypes==0){// 私信 1--1
                SaveMsgUtils.getInstance(context).saveMessage(event,sender,title,"",times,receiver);
            }
        }else if(uid!=msgRecv.sender&&msgRecv.sender!=0){
            //   别人发来的消息
            int event =27;
            String title =msgRecv.data;
            int timeStamp =msgRecv.timestamp;
            int receiver=msgRecv.receiver.id;
            int sender=msgRecv.sender;
            // No fallback is used here, so a zero timestamp leaves times empty.
            if(timeStamp!=0){
                String strTamp= Integer.toString(timeStamp);
                times= StringUtil.getStrTimes(strTamp);
            }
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
            if(receiverTypes==1){
                SaveMsgUtils.getInstance(context).saveMessage(event,sender,title,"",times,receiver);
            }else if(receiverTypes==0){
                // 私信 以发送者作为房间号
                SaveMsgUtils.getInstance(context).saveMessage(event,sender,title,"",times,sender);
            }
        }else if(uid!=msgRecv.sender&&msgRecv.sender==0){
            // 系统消息
        }
        // 聊天列表 msg_tag 未读取消息
        MineTalkUnReadMsg.getInstance(context).saveTalkUnReadMsg(msgRecv,context);
    }
}
