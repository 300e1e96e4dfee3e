/*
 * Saves a received chat message to the history table under event code 9 when the current user sent
 * it and 10 otherwise. The room id comes from the sender and the receiver type. For incoming
 * private messages, it also adds or updates the sender's entry in SLMsgTab. Every message then
 * passes to MineTalkUnReadMsg for the unread state. The current user is the application's uid.
 * getInstance creates the instance lazily and keeps the first context.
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
 * @Description: 收消息 保存到聊天记录
 */
public class SaveSCMsg {
    private static SaveSCMsg instance;
        private Context context;
        private UILApplication mApp;
        public SaveSCMsg(Context context) {
            this.context = context;
            mApp= (UILApplication) context.getApplicationContext();
        }
    public static SaveSCMsg getInstance(Context context) {
        if (instance == null) {
            instance = new SaveSCMsg(context);
        }
        return instance;
    }
    public void saveSCMsg(RecvMsgRes msgRecv){
        String times="";
        int uid=mApp.getUid();
        int receiverTypes =msgRecv.getReceiver().type;
        // A message counts as the user's own when its sender equals the application's uid.
        if(uid==msgRecv.getSender()){
            // 1、 自己发出的消息
            int event = 9;
            String title =msgRecv.data;
            int timeStamp =msgRecv.timestamp;
            int receiver=msgRecv.receiver.id;
            int sender =msgRecv.sender;
            // A zero timestamp falls back to DateUtil.getDate, so the user's own messages always
            // get a time string.
            if(timeStamp!=0){
                String strTamp= Integer.toString(timeStamp);
                times= StringUtil.getStrTimes(strTamp);
            }else {
                times= DateUtil.getDate();
            }
            // 自己发出
            if(receiverTypes==1){
                // Group messages (type 1) and private messages (type 0) both use the receiver id
                // as the room. Any other receiver type saves nothing to history.
                SaveMsgUtils.getInstance(context).saveMessage(event,sender,title,"",times,receiver);
            }else if(receiverTypes==0){// 私信 1--1
                // 私信回复  发送者

                SaveMsgUtils.getInstance(context).saveMessage(event,sender,title,"",times,receiver);
            }
        }else if(uid!=msgRecv.sender){
            //   2、 别人发来的消息
            int event =10;
            String title =msgRecv.data;
            int timeStamp =msgRecv.timestamp;
            int receiver=msgRecv.receiver.id;
            int sender=msgRecv.sender;
            // Incoming messages with timestamp 0 get no fallback, so times stays "".
            if(timeStamp!=0){
                String strTamp= Integer.toString(timeStamp);
                times= StringUtil.getStrTimes(strTamp);
            }
            // 其他人向自己显示私信列表
            if(msgRecv.getReceiver().type==0&&msgRecv.getReceiver().type==0){
                //  私信 别人给自己回复到直信列表
                List<SLMarkModel> listsSLMarkModels= SLMsgTab.getInstance(context).getMsgByReceiverIdOrSenderId(sender, mApp.getUid());
                // 展示私信栏 添加私信号  发送者
                if(listsSLMarkModels!=null&&listsSLMarkModels.size()>0){
                    if(listsSLMarkModels!=null&&listsSLMarkModels.size()>=0){
                        SLMsgTab.getInstance(context).updateIsFrinedsSource("receiver", mApp.getUid(), sender);
                    }
                }else {
                    // 参数 ：私信号 房间号  来源，粉丝
                    SaveSLMarkUtils.getInstance(context).saveSLMark(sender, receiver, "receiver", 1);
                }
            }
            // 别人对自己进行回复
            if(receiverTypes==1){
                SaveMsgUtils.getInstance(context).saveMessage(event,sender,title,"",times,receiver);
            }else if(receiverTypes==0){
                // 私信 以发送者作为房间号
                SaveMsgUtils.getInstance(context).saveMessage(event,sender,title,"",times,sender);
            }
        }
        // 聊天列表 msg_tag 未读取消息
        MineTalkUnReadMsg.getInstance(context).saveTalkUnReadMsg(msgRecv,context);
    }
}
