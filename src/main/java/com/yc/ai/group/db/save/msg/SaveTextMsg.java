/*
 * Stores one text message from a RecvMsgRes in local chat storage. It compares the current user's
 * uid, read from the application object, with the message sender. A message from the user is
 * stored as outgoing type 1. A message from any other nonzero uid is stored as incoming type 2.
 * Before an incoming one-to-one message is stored, a mark row for its sender is updated or
 * created. Every call ends by passing the message to MineTalkUnReadMsg.
 */
package com.yc.ai.group.db.save.msg;

import android.content.Context;

import com.umeng.socialize.utils.Log;
import com.yc.ai.UILApplication;
import com.yc.ai.common.utils.StringUtil;
import com.yc.ai.group.db.manager.SLMsgTab;
import com.yc.ai.group.db.save.mine.MineTalkUnReadMsg;
import com.yc.ai.group.jsonres.RecvMsgRes;
import com.yc.ai.group.model.SLMarkModel;
import com.yc.ai.group.utils.DateUtil;
import com.yc.ai.group.utils.savesl_mark.SaveSLMarkUtils;

import java.util.List;

public class SaveTextMsg {

    /**
     * Created on the first getInstance call and reused afterwards, so the context given on that
     * first call is the one every later save uses.
     */
    public static SaveTextMsg instance;
    private UILApplication mApp;
    private Context context;
    private static final String tag = "SaveTextMsg";


    public SaveTextMsg(Context mContext){
        this.context = mContext;
        this.mApp = (UILApplication) context.getApplicationContext();
    }

    public static SaveTextMsg getInstance(Context mContext) {
        if (instance == null) {
            instance = new SaveTextMsg(mContext);
        }
        return instance;
    }





    /**
     * Three cases: the current user sent it, another nonzero uid sent it, or the sender is 0; the
     * last stores nothing but still reaches the unread step at the end.
     */
    public void saveTextMsg(RecvMsgRes msgRes){
        int my_uid = mApp.getUid();    //当前用户uid
        int roomType = msgRes.getReceiver().type;  //房间类型
        if (my_uid == msgRes.sender) { //发送人
            int message_type = 1;   //文本消息  发送
            String msg_content = msgRes.data; //文本内容
            int timeStamp = msgRes.timestamp; //时间戳
            int roomId = msgRes.receiver.id;  //房间id
            int sender_uid = msgRes.sender; //发送人uid
            String str_time;
            Log.e(tag,"timeStamp====="+timeStamp);
            // A zero timestamp falls back to DateUtil's current date; otherwise the seconds value
            // is turned into its decimal string for StringUtil to format.
            if(timeStamp != 0){
                String time = Integer.toString(timeStamp);
                str_time = StringUtil.getStrTimes(time);
            }else{
                str_time = DateUtil.getDate();
            }
            if (roomType == 1) { //群聊
                SaveMsgUtils.getInstance(context).saveMessage(message_type, sender_uid, msg_content, "", str_time, roomId);
            } else if (roomType == 0) { //单聊
                SaveMsgUtils.getInstance(context).saveMessage(message_type, sender_uid, msg_content, "", str_time, roomId);
            }
        } else if (my_uid != msgRes.sender && msgRes.sender != 0) { //接收人 【群聊和单聊】
            // Starts empty, and stays empty when the timestamp is 0, because this branch has no
            // current-date fallback.
            String str_time ="";
            int message_type = 2; //文本消息 接收
            String msg_content = msgRes.data; //文本内容
            int timeStamp = msgRes.timestamp; //时间戳
            int roomId = msgRes.receiver.id;  //房间id
            int sender_uid = msgRes.sender; //发送人uid
            if(timeStamp != 0){
                String time = Integer.toString(timeStamp);
                str_time = StringUtil.getStrTimes(time);
            }
            if(msgRes.getReceiver().type == 0){ //单聊
                // Looks up marks linking this sender and the current user: if any exist they are
                // updated with source "receiver", otherwise a new mark is saved for the sender and
                // room with flag 1.
                List<SLMarkModel> listsSLMarkModels = SLMsgTab.getInstance(context).getMsgByReceiverIdOrSenderId(sender_uid,mApp.getUid());
                if(listsSLMarkModels != null && listsSLMarkModels.size() > 0){
                    if(listsSLMarkModels != null && listsSLMarkModels.size() >= 0){
                        SLMsgTab.getInstance(context).updateIsFrinedsSource("receiver",mApp.getUid(), sender_uid);
                    }
                }else{
                    SaveSLMarkUtils.getInstance(context).saveSLMark(sender_uid,roomId,"receiver",1);
                }
            }
            if (roomType == 1) { //群聊
                SaveMsgUtils.getInstance(context).saveMessage(message_type, sender_uid, msg_content, "", str_time, roomId); //保存文本消息
            } else if(roomType == 0){ //单聊
                // Incoming one-to-one messages are filed under the sender's uid instead of the
                // receiver id, so each peer's messages share one conversation key.
                SaveMsgUtils.getInstance(context).saveMessage(message_type, sender_uid, msg_content, "", str_time, sender_uid); //保存文本消息
            }
        } else if (my_uid != msgRes.sender && msgRes.sender == 0){
        }
        MineTalkUnReadMsg.getInstance(context).saveTalkUnReadMsg(msgRes,context);
    }

}
