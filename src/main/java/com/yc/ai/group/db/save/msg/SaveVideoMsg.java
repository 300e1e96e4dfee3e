/*
 * Stores one video message from a RecvMsgRes, following the same steps as the text saver but with
 * video types. A message from the current user is saved as outgoing type 24 under the receiver id.
 * A message from another nonzero uid is saved as incoming type 25. Incoming one-to-one messages
 * first update or create the sender's mark, then are filed under the sender uid. After any branch,
 * the message goes to MineTalkUnReadMsg.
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
 * 保存视频
 */
public class SaveVideoMsg {


    /**
     * Shared lazily built instance; once it exists, contexts passed to later getInstance calls are
     * ignored.
     */
    public static SaveVideoMsg instance;
    private UILApplication mApp;
    private Context context;

    public SaveVideoMsg(Context mContext){
        this.context = mContext;
        // The cast throws ClassCastException unless the application context is a UILApplication.
        this.mApp = (UILApplication) context.getApplicationContext();
    }

    public static SaveVideoMsg getInstance(Context mContext) {
        if (instance == null) {
            instance = new SaveVideoMsg(mContext);
        }
        return instance;
    }





    public void saveVideoMsg(RecvMsgRes msgRes){
        int my_uid = mApp.getUid();    //当前用户uid
        int roomType = msgRes.getReceiver().type;  //房间类型
        if (my_uid == msgRes.sender) { //发送人
            int message_type = 24;   //视频消息   发送
            // data is stored exactly as received; no file is fetched for video, unlike the voice
            // saver.
            String msg_content = msgRes.data; //视频  文件
            int timeStamp = msgRes.timestamp; //时间戳
            int roomId = msgRes.receiver.id;  //房间id
            int sender_uid = msgRes.sender; //发送人uid
            String str_time;
            // Zero timestamp means "use now" via DateUtil; any other value is stringified and
            // formatted by StringUtil.
            if(timeStamp != 0){
                String str_time_s = Integer.toString(timeStamp);
                str_time = StringUtil.getStrTimes(str_time_s);
            }else{
                str_time = DateUtil.getDate();
            }
            if (roomType == 1) { //群聊
                SaveMsgUtils.getInstance(context).saveMessage(message_type, sender_uid, msg_content, "", str_time, roomId);
            } else if (roomType == 0) { //单聊
                SaveMsgUtils.getInstance(context).saveMessage(message_type, sender_uid, msg_content, "", str_time, roomId);
            }
        } else if (my_uid != msgRes.sender && msgRes.sender != 0) { //接收人【群聊和单聊】
            // Left as an empty string when the timestamp is 0, since this branch does not fall
            // back to the current date.
            String str_time ="";
            int message_type = 25;   //视频消息   接收
            String msg_content = msgRes.data; //视频  文件
            int timeStamp = msgRes.timestamp; //时间戳
            int roomId = msgRes.receiver.id;  //房间id
            int sender_uid = msgRes.sender; //发送人uid
            if(timeStamp != 0){
                String str_time_s = Integer.toString(timeStamp);
                str_time = StringUtil.getStrTimes(str_time_s);
            }
            if(msgRes.getReceiver().type == 0){ //单聊
                // Marks between this sender and the current user are updated with source
                // "receiver" when present; otherwise one is created with flag 1.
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
                SaveMsgUtils.getInstance(context).saveMessage(message_type, sender_uid, msg_content, "", str_time, roomId);
            } else if(roomType == 0){ //单聊
                // The one-to-one key is the sender uid, not the receiver id used for outgoing
                // messages.
                SaveMsgUtils.getInstance(context).saveMessage(message_type, sender_uid, msg_content, "", str_time, sender_uid);
            }
        } else if (my_uid != msgRes.sender && msgRes.sender == 0){
        }
        // Reached in all three sender cases, including sender 0, where nothing was stored above.
        MineTalkUnReadMsg.getInstance(context).saveTalkUnReadMsg(msgRes,context);
    }
}
